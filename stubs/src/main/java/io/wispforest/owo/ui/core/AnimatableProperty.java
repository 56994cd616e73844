// Stand-in for owo-lib (io.wispforest.owo.ui.core): a property whose value can be animated over time.
package io.wispforest.owo.ui.core;

public class AnimatableProperty<A extends Animatable<A>> {
    private A value;
    private Animation running;

    public AnimatableProperty(A value) {
        this.value = value;
    }

    public A get() {
        return value;
    }

    public void set(A value) {
        this.value = value;
    }

    public Animation animate(int duration, Easing easing, A to) {
        return new Animation(duration, easing, to);
    }

    void update(float millis) {
        if (running != null) running.advance(millis);
    }

    public final class Animation {
        private final int duration;
        private final Easing easing;
        private final A to;
        private A from;
        private float elapsed;

        Animation(int duration, Easing easing, A to) {
            this.duration = duration;
            this.easing = easing;
            this.to = to;
        }

        /** Runs from the property's current value to the target. */
        public Animation forwards() {
            from = value;
            elapsed = 0;
            running = this;
            return this;
        }

        private void advance(float millis) {
            elapsed += millis;
            float t = duration <= 0 ? 1 : Math.min(1, elapsed / duration);
            value = t < 1 ? from.interpolate(to, easing.apply(t)) : to;
            if (t >= 1) running = null;
        }
    }
}
