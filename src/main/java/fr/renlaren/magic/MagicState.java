/*
 * Stores one boolean per player that marks magic mode. It starts false and is synced only to the
 * client of the player it belongs to. `in` reads the flag and creates it with the default on the
 * first read, and `set` overwrites it.
 */
package fr.renlaren.magic;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_9135;

/** Client-synced flag + toggle for the magic-only gameplay mode. */
public final class MagicState {
    /**
     * This builder has no persistent codec, unlike the mana and spell attachments, so Fabric keeps
     * the flag in memory only and does not write it to saved data.
     */
    private static final AttachmentType<Boolean> ACTIVE = AttachmentRegistry.<Boolean>builder()
            .initializer(() -> Boolean.FALSE)
            .syncWith(class_9135.field_48547.method_56430(), AttachmentSyncPredicate.targetOnly())
            .buildAndRegister(class_2960.method_60655("arcage", "magic_mode"));

    private MagicState() {}

    public static boolean in(class_1657 player) {
        return Boolean.TRUE.equals(player.getAttachedOrCreate(ACTIVE));
    }

    public static void set(class_1657 player, boolean active) {
        player.setAttached(ACTIVE, active);
    }
}
