// Stand-in for the player-animation library: a player's layers, made by the registered factories on first access.
package com.zigythebird.playeranim.api;

import com.zigythebird.playeranimcore.animation.layered.IAnimation;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.class_2960;
import net.minecraft.class_742;

public final class PlayerAnimationAccess {
    private static final Map<class_742, Map<class_2960, IAnimation>> LAYERS = new WeakHashMap<>();

    private PlayerAnimationAccess() {
    }

    /** The player's layer of that id, or null when no factory made one. */
    public static IAnimation getPlayerAnimationLayer(class_742 player, class_2960 layerId) {
        return LAYERS.computeIfAbsent(player, PlayerAnimationFactory.ANIMATION_DATA_FACTORY::createLayers).get(layerId);
    }
}
