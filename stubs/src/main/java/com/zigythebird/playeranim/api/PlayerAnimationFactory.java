// Stand-in for the player-animation library: the registered layer factories, each making one layer per player.
package com.zigythebird.playeranim.api;

import com.zigythebird.playeranimcore.animation.layered.IAnimation;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.class_2960;
import net.minecraft.class_742;

public final class PlayerAnimationFactory {
    public static final PlayerAnimationFactory ANIMATION_DATA_FACTORY = new PlayerAnimationFactory();
    private final Map<class_2960, Factory> factories = new LinkedHashMap<>();

    private record Factory(class_2960 id, int priority, Function<class_742, IAnimation> create) {
    }

    public void registerFactory(class_2960 layerId, int priority, Function<class_742, IAnimation> factory) {
        factories.put(layerId, new Factory(layerId, priority, factory));
    }

    /** A player's layers by id, lowest priority first; a factory returning null adds none. */
    public Map<class_2960, IAnimation> createLayers(class_742 player) {
        Map<class_2960, IAnimation> layers = new LinkedHashMap<>();
        factories.values().stream().sorted(Comparator.comparingInt(Factory::priority)).forEach(f -> {
            IAnimation layer = f.create().apply(player);
            if (layer != null) layers.put(f.id(), layer);
        });
        return layers;
    }
}
