package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.hit.EntityHitResult (intermediary class_3966). */
public class class_3966 extends net.minecraft.class_239 {
    public net.minecraft.class_1297 method_17782() { throw new UnsupportedOperationException("TODO stand-in"); }    // getEntity
}
