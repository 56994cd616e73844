// Stand-in for GeckoLib: what a controller's handler sees, and how it picks the animation to play.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    AnimationController<T> controller;

    public AnimationState(T animatable, float partialTick) {
    }

    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
