package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.util.math.MatrixStack (intermediary class_4587). */
public class class_4587 {
    public void method_22903() { throw new UnsupportedOperationException("TODO stand-in"); }    // push
    public void method_46416(float a0, float a1, float a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // translate
    public void method_22905(float a0, float a1, float a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // scale
    public net.minecraft.class_4587.class_4665 method_23760() { throw new UnsupportedOperationException("TODO stand-in"); }    // peek
    public void method_22909() { throw new UnsupportedOperationException("TODO stand-in"); }    // pop
    public void method_22907(org.joml.Quaternionf a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // multiply
    /** Stand-in for client.util.math.MatrixStack$Entry. */
    public static class class_4665 {
        public org.joml.Matrix4f method_23761() { throw new UnsupportedOperationException("TODO stand-in"); }    // getPositionMatrix
    }
}
