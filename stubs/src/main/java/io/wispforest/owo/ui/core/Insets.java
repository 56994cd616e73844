// Stand-in for owo-lib (io.wispforest.owo.ui.core): padding and margins.
package io.wispforest.owo.ui.core;

public record Insets(int top, int bottom, int left, int right) implements Animatable<Insets> {
    public static Insets of(int top, int bottom, int left, int right) {
        return new Insets(top, bottom, left, right);
    }

    public static Insets top(int top) {
        return of(top, 0, 0, 0);
    }

    public static Insets bottom(int bottom) {
        return of(0, bottom, 0, 0);
    }

    public static Insets left(int left) {
        return of(0, 0, left, 0);
    }

    public static Insets right(int right) {
        return of(0, 0, 0, right);
    }

    public static Insets horizontal(int inset) {
        return of(0, 0, inset, inset);
    }

    public int horizontal() {
        return left + right;
    }

    public int vertical() {
        return top + bottom;
    }

    @Override
    public Insets interpolate(Insets next, float delta) {
        return of(Math.round(top + (next.top - top) * delta), Math.round(bottom + (next.bottom - bottom) * delta),
                Math.round(left + (next.left - left) * delta), Math.round(right + (next.right - right) * delta));
    }
}
