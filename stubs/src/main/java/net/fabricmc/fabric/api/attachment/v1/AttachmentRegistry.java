// Stand-in for Fabric API (attachments): registers attachment types by id.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.class_2960;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class AttachmentRegistry {
    /**
     * This public map of registered types exists only in this stub; Fabric API keeps its
     * attachment registry internal.
     */
    public static final Map<class_2960, AttachmentType<?>> TYPES = new LinkedHashMap<>();

    private AttachmentRegistry() {
    }

    public static <A> Builder<A> builder() {
        return new Builder<>();
    }

    public static final class Builder<A> {
        private Supplier<A> initializer;
        private Codec<A> codec;
        private boolean copyOnDeath;
        private class_9139<? super class_9129, A> syncCodec;
        private AttachmentSyncPredicate syncPredicate;

        public Builder<A> persistent(Codec<A> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<A> copyOnDeath() {
            copyOnDeath = true;
            return this;
        }

        public Builder<A> initializer(Supplier<A> initializer) {
            this.initializer = initializer;
            return this;
        }

        public Builder<A> syncWith(class_9139<? super class_9129, A> codec, AttachmentSyncPredicate predicate) {
            syncCodec = codec;
            syncPredicate = predicate;
            return this;
        }

        public AttachmentType<A> buildAndRegister(class_2960 id) {
            if (TYPES.containsKey(id)) throw new IllegalArgumentException("Attachment type " + id + " is already registered");
            AttachmentType<A> type = new AttachmentType<>(id, initializer, codec, copyOnDeath, syncCodec, syncPredicate);
            TYPES.put(id, type);
            return type;
        }
    }
}
