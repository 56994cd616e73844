// Stand-in for owo-lib (io.wispforest.owo.ui.core): how a component is sized along one axis.
package io.wispforest.owo.ui.core;

public record Sizing(Method method, int value) implements Animatable<Sizing> {
    public enum Method { FIXED, CONTENT, FILL }

    public static Sizing fixed(int value) {
        return new Sizing(Method.FIXED, value);
    }

    public static Sizing content() {
        return new Sizing(Method.CONTENT, 0);
    }

    /** A percentage of the parent's content area. */
    public static Sizing fill(int percent) {
        return new Sizing(Method.FILL, percent);
    }

    @Override
    public Sizing interpolate(Sizing next, float delta) {
        if (next.method != method) return delta < 1 ? this : next;
        return new Sizing(method, Math.round(value + (next.value - value) * delta));
    }
}
