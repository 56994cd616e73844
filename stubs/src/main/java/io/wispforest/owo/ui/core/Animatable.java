// Stand-in for owo-lib (io.wispforest.owo.ui.core): a value that can be interpolated toward another.
package io.wispforest.owo.ui.core;

public interface Animatable<A extends Animatable<A>> {
    A interpolate(A next, float delta);
}
