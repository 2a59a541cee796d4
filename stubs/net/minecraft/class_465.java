package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.screen.ingame.HandledScreen (intermediary class_465). */
public abstract class class_465<T extends net.minecraft.class_1703> extends net.minecraft.class_437 implements net.minecraft.class_3936<T> {
    public int field_2792;    // backgroundWidth
    public int field_2779;    // backgroundHeight
    public int field_25269;    // playerInventoryTitleX
    public int field_25270;    // playerInventoryTitleY
    public int field_25267;    // titleX
    public int field_25268;    // titleY
    public int field_2776;    // x
    public int field_2800;    // y
    protected void method_37432() { throw new UnsupportedOperationException("TODO stand-in"); }    // handledScreenTick
    protected void method_2389(net.minecraft.class_332 a0, float a1, int a2, int a3) { throw new UnsupportedOperationException("TODO stand-in"); }    // drawBackground
    protected void method_2388(net.minecraft.class_332 a0, int a1, int a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // drawForeground
    public net.minecraft.class_2561 field_29347;    // playerInventoryTitle
    public void method_2380(net.minecraft.class_332 a0, int a1, int a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // drawMouseoverTooltip
    public T field_2797;    // handler
    public class_465(net.minecraft.class_1703 a0, net.minecraft.class_1661 a1, net.minecraft.class_2561 a2) { }
}
