// Stand-in for owo-lib (io.wispforest.owo.ui.core): easing curves for animations.
package io.wispforest.owo.ui.core;

@FunctionalInterface
public interface Easing {
    Easing CUBIC = x -> x < .5f ? 4 * x * x * x : 1 - (float) Math.pow(2 - 2 * x, 3) / 2;

    float apply(float x);
}
