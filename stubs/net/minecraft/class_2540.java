package net.minecraft;

import io.netty.buffer.ByteBuf;

/** Stand-in for Minecraft 1.21.1 network.PacketByteBuf (intermediary class_2540): a ByteBuf with the game's var-int encoding. */
public class class_2540 extends ByteBuf {
    public int method_10816() {    // readVarInt
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    public class_2540 method_10804(int value) {    // writeVarInt
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public class_2540 method_53002(int value) {    // writeInt
        writeInt(value);
        return this;
    }
}
