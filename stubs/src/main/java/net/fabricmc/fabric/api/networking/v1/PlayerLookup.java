// Stand-in for Fabric API: the players tracking an entity.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Outside server worlds: empty list here; Fabric throws instead.
 */
public final class PlayerLookup {
    private PlayerLookup() {
    }

    public static Collection<class_3222> tracking(class_1297 entity) {
        return entity.method_37908() instanceof class_3218 world ? List.copyOf(world.trackersOf(entity)) : List.of();
    }
}
