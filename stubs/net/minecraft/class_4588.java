package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.render.VertexConsumer (intermediary class_4588). */
public interface class_4588 {
    default net.minecraft.class_4588 method_22918(org.joml.Matrix4f a0, float a1, float a2, float a3) { throw new UnsupportedOperationException("TODO stand-in"); }    // vertex
    default net.minecraft.class_4588 method_39415(int a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // color
    default net.minecraft.class_4588 method_22922(int a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // overlay
    default net.minecraft.class_4588 method_60803(int a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // light
    default net.minecraft.class_4588 method_22914(float a0, float a1, float a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // normal
}
