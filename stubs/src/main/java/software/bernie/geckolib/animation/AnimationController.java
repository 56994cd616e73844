// Stand-in for GeckoLib: a named controller whose handler picks the animation each frame; the running animation is kept.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation current;
    private RawAnimation next;
    private double startTick;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public void setAnimation(RawAnimation animation) {
        next = animation;
    }

    public RawAnimation getCurrentRawAnimation() {
        return current;
    }

    /** Ticks since the running animation began. */
    public double getAnimationTick(double tick) {
        return tick - startTick;
    }

    /** Runs the handler: a new animation starts at this tick, a stopped controller plays nothing. */
    public PlayState process(AnimationState<T> state, double tick) {
        state.controller = this;
        next = null;
        PlayState result = handler.handle(state);
        RawAnimation chosen = result == PlayState.STOP ? null : next;
        if (chosen != current) startTick = tick;
        current = chosen;
        return result;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
