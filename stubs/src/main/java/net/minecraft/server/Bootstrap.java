// Stand-in for Minecraft 1.21.1: Bootstrap (registers the vanilla content before any mod runs).
package net.minecraft.server;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2378;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_3417;
import net.minecraft.class_5134;
import net.minecraft.class_5743;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.world.OreFeature;

public final class Bootstrap {
    private static boolean initialized;

    private Bootstrap() {
    }

    public static synchronized void initialize() {
        if (initialized) return;
        initialized = true;
        Object[] vanilla = {class_5134.field_23716, class_1294.field_5909, class_3417.field_14545, class_2398.field_11205, class_2390.TYPE,
                class_5743.TYPE, class_2246.field_10124, class_1802.AIR, class_1299.PLAYER, class_7706.field_40195};
        class_2378.register(class_7923.field_41144, "ore", new OreFeature());
        Resources.LOGGER.debug("Bootstrapped {} registries", vanilla.length);
    }
}
