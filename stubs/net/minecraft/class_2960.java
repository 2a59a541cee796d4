package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.Identifier (intermediary class_2960). */
public class class_2960 {
    public static net.minecraft.class_2960 method_60655(java.lang.String a0, java.lang.String a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // of
    public java.lang.String method_12836() { throw new UnsupportedOperationException("TODO stand-in"); }    // getNamespace
    public static net.minecraft.class_2960 method_60654(java.lang.String a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // of
    public java.lang.String method_12832() { throw new UnsupportedOperationException("TODO stand-in"); }    // getPath
    public static net.minecraft.class_9139<io.netty.buffer.ByteBuf, net.minecraft.class_2960> field_48267;    // PACKET_CODEC
}
