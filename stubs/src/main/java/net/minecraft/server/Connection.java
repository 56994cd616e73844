// Stand-in for Minecraft 1.21.1: the loopback connection of one player (packets queued both ways, read on the next tick).
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Deque;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class Connection {
    public final Deque<Object> toClient = new ArrayDeque<>();
    public final Deque<Object> toServer = new ArrayDeque<>();

    public record Payload(class_8710 payload) {
    }

    public record Chat(class_2561 text, boolean overlay) {
    }

    /** A chat command typed by the player, without its slash. */
    public record Command(String line) {
    }

    /** Something the player did on the client, run by the server on that player. */
    public record Action(java.util.function.Consumer<net.minecraft.class_3222> action) {
    }

    /** The server opened a container for the player: its screen opens on the client. */
    public record OpenScreen(int syncId, class_2561 title) {
    }

    /** The player was recreated after death, under the same entity id. */
    public record Respawn(int entityId) {
    }

    public record Attachment(int entityId, AttachmentType<?> type, class_9129 data) {
    }

    @SuppressWarnings("unchecked")
    public static <A> Attachment attachment(class_1297 entity, AttachmentType<A> type) {
        class_9129 buf = new class_9129();
        A value = entity.getAttached(type);
        buf.writeBoolean(value != null);
        if (value != null) ((class_9139<class_9129, A>) type.syncCodec()).encode(buf, value);
        return new Attachment(entity.method_5628(), type, buf);
    }

    @SuppressWarnings("unchecked")
    public static <A> void apply(Attachment packet, class_1297 entity) {
        AttachmentType<A> type = (AttachmentType<A>) packet.type();
        entity.setAttached(type, packet.data().readBoolean() ? ((class_9139<class_9129, A>) type.syncCodec()).decode(packet.data()) : null);
    }
}
