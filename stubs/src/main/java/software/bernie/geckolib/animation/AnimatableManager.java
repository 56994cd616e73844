// Stand-in for GeckoLib: the controllers of one animatable.
package software.bernie.geckolib.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(this));
    }

    public Map<String, AnimationController<?>> getAnimationControllers() {
        return controllers;
    }

    public record ControllerRegistrar(AnimatableManager<?> manager) {
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> c : controllers) manager.controllers.put(c.getName(), c);
            return this;
        }
    }
}
