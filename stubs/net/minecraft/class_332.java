package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.DrawContext (intermediary class_332). */
public class class_332 {
    public void method_49601(int a0, int a1, int a2, int a3, int a4) { throw new UnsupportedOperationException("TODO stand-in"); }    // drawBorder
    public void method_25294(int a0, int a1, int a2, int a3, int a4) { throw new UnsupportedOperationException("TODO stand-in"); }    // fill
    public void method_44379(int a0, int a1, int a2, int a3) { throw new UnsupportedOperationException("TODO stand-in"); }    // enableScissor
    public void method_44380() { throw new UnsupportedOperationException("TODO stand-in"); }    // disableScissor
    public void method_27534(net.minecraft.class_327 a0, net.minecraft.class_2561 a1, int a2, int a3, int a4) { throw new UnsupportedOperationException("TODO stand-in"); }    // drawCenteredTextWithShadow
    public void method_25292(int a0, int a1, int a2, int a3) { throw new UnsupportedOperationException("TODO stand-in"); }    // drawHorizontalLine
    public void method_25301(int a0, int a1, int a2, int a3) { throw new UnsupportedOperationException("TODO stand-in"); }    // drawVerticalLine
    public void method_51427(net.minecraft.class_1799 a0, int a1, int a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // drawItem
    public net.minecraft.class_4587 method_51448() { throw new UnsupportedOperationException("TODO stand-in"); }    // getMatrices
    public net.minecraft.class_4597.class_4598 method_51450() { throw new UnsupportedOperationException("TODO stand-in"); }    // getVertexConsumers
    public void method_51452() { throw new UnsupportedOperationException("TODO stand-in"); }    // draw
    public void method_25290(net.minecraft.class_2960 a0, int a1, int a2, float a3, float a4, int a5, int a6, int a7, int a8) { throw new UnsupportedOperationException("TODO stand-in"); }    // drawTexture
    public int method_51439(net.minecraft.class_327 a0, net.minecraft.class_2561 a1, int a2, int a3, int a4, boolean a5) { throw new UnsupportedOperationException("TODO stand-in"); }    // drawText
    public void method_25300(net.minecraft.class_327 a0, java.lang.String a1, int a2, int a3, int a4) { throw new UnsupportedOperationException("TODO stand-in"); }    // drawCenteredTextWithShadow
    public void method_51434(net.minecraft.class_327 a0, java.util.List a1, int a2, int a3) { throw new UnsupportedOperationException("TODO stand-in"); }    // drawTooltip
    public int method_51430(net.minecraft.class_327 a0, net.minecraft.class_5481 a1, int a2, int a3, int a4, boolean a5) { throw new UnsupportedOperationException("TODO stand-in"); }    // drawText
    public int method_51433(net.minecraft.class_327 a0, java.lang.String a1, int a2, int a3, int a4, boolean a5) { throw new UnsupportedOperationException("TODO stand-in"); }    // drawText
}
