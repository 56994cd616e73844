// Stand-in for Minecraft 1.21.1: PacketByteBuf (a growable byte buffer, read in the order it was written).
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class class_2540 {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    private interface Read<T> {
        T read(DataInputStream in) throws IOException;
    }

    private interface Write {
        void write(DataOutputStream out) throws IOException;
    }

    private void write(Write w) {
        try {
            w.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private <T> T read(Read<T> r) {
        try {
            // Snapshots the bytes at the first read, so later writes are never read, unlike the
            // game's buffer.
            if (in == null) in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return r.read(in);
        } catch (IOException e) {
            throw new IllegalStateException("Read past the end of the packet", e);
        }
    }

    public void writeInt(int v) {
        write(o -> o.writeInt(v));
    }

    public int readInt() {
        return read(DataInputStream::readInt);
    }

    public void writeByte(int v) {
        write(o -> o.writeByte(v));
    }

    public byte readByte() {
        return read(DataInputStream::readByte);
    }

    public void writeBoolean(boolean v) {
        write(o -> o.writeBoolean(v));
    }

    public boolean readBoolean() {
        return read(DataInputStream::readBoolean);
    }

    public void writeFloat(float v) {
        write(o -> o.writeFloat(v));
    }

    public float readFloat() {
        return read(DataInputStream::readFloat);
    }

    public void writeDouble(double v) {
        write(o -> o.writeDouble(v));
    }

    public double readDouble() {
        return read(DataInputStream::readDouble);
    }

    public void writeString(String v) {
        // Writes a two-byte length and modified UTF-8; the game writes a VarInt length and UTF-8.
        write(o -> o.writeUTF(v));
    }

    public String readString() {
        return read(i -> i.readUTF());
    }
}
