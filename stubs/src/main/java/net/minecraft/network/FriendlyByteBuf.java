// Stand-in for Minecraft's FriendlyByteBuf: a netty buffer with the reads and writes the mod uses.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public void writeInt(int value) {
        source.writeInt(value);
    }

    public int readInt() {
        return source.readInt();
    }

    public void writeLong(long value) {
        source.writeLong(value);
    }

    public long readLong() {
        return source.readLong();
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    public void skipBytes(int length) {
        source.skipBytes(length);
    }

    /** UTF-8 bytes after their length; a string over maxLength characters is refused. */
    public void writeUtf(String value, int maxLength) {
        if (value.length() > maxLength) throw new IllegalArgumentException("String too long: " + value.length());
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The byte count goes out as a fixed four-byte int, whereas Minecraft writes a VarInt, so
        // these bytes differ from the real encoding.
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
    }

    public String readUtf(int maxLength) {
        byte[] bytes = new byte[source.readInt()];
        source.readBytes(bytes);
        String value = new String(bytes, StandardCharsets.UTF_8);
        if (value.length() > maxLength) throw new IllegalArgumentException("String too long: " + value.length());
        return value;
    }
}
