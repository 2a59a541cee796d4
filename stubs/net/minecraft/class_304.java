package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.option.KeyBinding (intermediary class_304). */
public class class_304 {
    public boolean method_1436() { throw new UnsupportedOperationException("TODO stand-in"); }    // wasPressed
    public class_304(java.lang.String a0, net.minecraft.class_3675.class_307 a1, int a2, java.lang.String a3) { }
}
