package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

/** Stand-in for Minecraft 1.21.1 network.codec.PacketCodecs (intermediary class_9135): the basic codecs. */
public interface class_9135 {
    class_9139<ByteBuf, Integer> field_49675 = class_9139.method_56437((buf, v) -> buf.writeInt(v), ByteBuf::readInt);    // INTEGER

    /** string(maxLength): a var-int byte length, then UTF-8 bytes. */
    static class_9139<ByteBuf, String> method_56364(int maxLength) {
        return class_9139.method_56437((buf, s) -> {
            if (s.length() > maxLength) throw new IllegalArgumentException("String too long: " + s.length() + " > " + maxLength);
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            // The byte length goes out as a fixed four-byte int here; the game writes it as a
            // var-int.
            buf.writeInt(bytes.length);
            buf.writeBytes(bytes);
        }, buf -> {
            byte[] bytes = new byte[buf.readInt()];
            buf.readBytes(bytes);
            String s = new String(bytes, StandardCharsets.UTF_8);
            if (s.length() > maxLength) throw new IllegalArgumentException("String too long: " + s.length() + " > " + maxLength);
            return s;
        });
    }
}
