package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.screen.Screen (intermediary class_437). */
public abstract class class_437 extends net.minecraft.class_362 implements net.minecraft.class_4068 {
    protected void method_25426() { throw new UnsupportedOperationException("TODO stand-in"); }    // init
    public void method_25419() { throw new UnsupportedOperationException("TODO stand-in"); }    // close
    public net.minecraft.class_327 field_22793;    // textRenderer
    public net.minecraft.class_310 field_22787;    // client
    public net.minecraft.class_2561 field_22785;    // title
    public void method_25420(net.minecraft.class_332 a0, int a1, int a2, float a3) { throw new UnsupportedOperationException("TODO stand-in"); }    // renderBackground
    public boolean method_25441() { throw new UnsupportedOperationException("TODO stand-in"); }    // hasControlDown
    public <T extends net.minecraft.class_364 & net.minecraft.class_4068 & net.minecraft.class_6379> T method_37063(T a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // addDrawableChild
    public <T extends net.minecraft.class_364 & net.minecraft.class_6379> T method_25429(T a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // addSelectableChild
}
