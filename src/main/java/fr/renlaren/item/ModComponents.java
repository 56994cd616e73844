/*
 * Registers one Integer component, "arcage:spell", with Codec.INT for saving and
 * class_9135.field_49675 for the network, when the class initializes. register() only logs, so
 * calling it serves to load the class and run that registration.
 */
package fr.renlaren.item;

import com.mojang.serialization.Codec;

import fr.renlaren.RenlaRen;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9135;
import net.minecraft.class_9331;

public final class ModComponents {

    // Sort associe a l'objet, stocke comme entier.

    public static final class_9331<Integer> SPELL = class_2378.method_10230(class_7923.field_49658,
                    class_2960.method_60655("arcage", "spell"),
                    class_9331.<Integer>method_57873()
                            .method_57881(Codec.INT)
                            .method_57882(class_9135.field_49675)
                            .method_57880());

    private ModComponents() {
    }

    public static void register() {
        RenlaRen.LOGGER.info("Composants enregistres.");
    }
}
