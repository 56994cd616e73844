// Stand-in for Fabric API (attachments): the registered description of one kind of attached data.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;
import net.minecraft.class_2960;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record AttachmentType<A>(class_2960 identifier, Supplier<A> initializer, Codec<A> persistenceCodec, boolean copyOnDeath,
        class_9139<? super class_9129, A> syncCodec, AttachmentSyncPredicate syncPredicate) {
    public boolean isPersistent() {
        return persistenceCodec != null;
    }
}
