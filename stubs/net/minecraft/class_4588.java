package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.render.VertexConsumer (intermediary class_4588): takes vertices and draws nothing. */
public interface class_4588 {
    default net.minecraft.class_4588 method_22918(org.joml.Matrix4f matrix, float x, float y, float z) { return this; }    // vertex
    default net.minecraft.class_4588 method_39415(int argb) { return this; }    // color
    default net.minecraft.class_4588 method_22922(int uv) { return this; }    // overlay
    default net.minecraft.class_4588 method_60803(int uv) { return this; }    // light
    default net.minecraft.class_4588 method_22914(float x, float y, float z) { return this; }    // normal
}
