// Stand-in for Fabric API (attachments): which players receive a synced attachment.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.function.BiPredicate;
import net.minecraft.class_3222;

@FunctionalInterface
public interface AttachmentSyncPredicate extends BiPredicate<AttachmentTarget, class_3222> {
    static AttachmentSyncPredicate targetOnly() {
        return (target, player) -> target == player;
    }
}
