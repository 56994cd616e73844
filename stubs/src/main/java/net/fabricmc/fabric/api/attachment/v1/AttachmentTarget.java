// Stand-in for Fabric API (attachments): something that holds attached data; every entity is one.
package net.fabricmc.fabric.api.attachment.v1;

public interface AttachmentTarget {
    <T> T getAttached(AttachmentType<T> type);

    <T> T setAttached(AttachmentType<T> type, T value);

    default <T> T getAttachedOrCreate(AttachmentType<T> type) {
        T value = getAttached(type);
        if (value != null) return value;
        if (type.initializer() == null) throw new IllegalArgumentException("Attachment " + type.identifier() + " has no initializer");
        value = type.initializer().get();
        setAttached(type, value);
        return value;
    }
}
