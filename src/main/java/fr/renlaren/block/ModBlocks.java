/*
 * Registers the mod's blocks under the arcage namespace, each paired with a class_1747 item of the
 * same id, as static fields built when the class is first initialised. Calling register() only
 * logs, but it forces that initialisation, so all three blocks are in the registries from then on.
 */
package fr.renlaren.block;

import fr.renlaren.RenlaRen;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2431;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_6019;
import net.minecraft.class_7923;

/**
 * Enregistre les blocs du mod (minerais d'arcane et bloc arcanique) et
 * leurs blocs-objets.
 */
public final class ModBlocks {

    /**
     * The ranges 3–7 here and 4–9 for the deepslate variant go to class_2431 as class_6019
     * providers; both ores copy their settings from a vanilla block and call method_29292.
     */
    public static final class_2248 ARCANE_ORE = register("arcane_ore", new class_2431(
            class_6019.method_35017(3, 7),
            class_4970.class_2251.method_9630(class_2246.field_10212)
                    .method_9626(class_2498.field_11544)
                    .method_29292()
                    .method_9629(3.5F, 3.0F)));

    public static final class_2248 DEEPSLATE_ARCANE_ORE = register("deepslate_arcane_ore", new class_2431(
            class_6019.method_35017(4, 9),
            class_4970.class_2251.method_9630(class_2246.field_29027)
                    .method_9626(class_2498.field_29033)
                    .method_29292()
                    .method_9629(4.5F, 3.0F)));

    /**
     * The method_9631 lambda gives 7 for every block state of the altar, whatever its properties.
     */
    public static final class_2248 ARCANE_BLOCK = register("arcane_block", new ArcaneBlock(
            class_4970.class_2251.method_9630(class_2246.field_27159)
                    .method_29292()
                    .method_9629(5.0F, 6.0F)
                    .method_9631(state -> 7)));

    private ModBlocks() {
    }

    private static class_2248 register(String name, class_2248 block) {
        class_2960 id = class_2960.method_60655("arcage", name);
        // The item is registered in field_41178 before the block goes into field_41175, and the
        // block returned by that second call is what the static field keeps.
        class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
        return class_2378.method_10230(class_7923.field_41175, id, block);
    }

    public static void register() {
        RenlaRen.LOGGER.info("Blocs enregistres.");
    }
}
