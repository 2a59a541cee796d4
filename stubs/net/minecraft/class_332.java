package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 client.gui.DrawContext (intermediary class_332): drawing does nothing. Its matrix
 * stack and vertex consumers work as the callers use them; text drawing returns the x after the text.
 */
public class class_332 {
    private final class_4587 matrices = new class_4587();
    private final class_4597.class_4598 vertexConsumers = new class_4597.class_4598();

    public net.minecraft.class_4587 method_51448() { return matrices; }    // getMatrices
    public net.minecraft.class_4597.class_4598 method_51450() { return vertexConsumers; }    // getVertexConsumers
    public void method_51452() { }    // draw
    public void method_49601(int x, int y, int width, int height, int color) { }    // drawBorder
    public void method_25294(int x1, int y1, int x2, int y2, int color) { }    // fill
    public void method_44379(int x1, int y1, int x2, int y2) { }    // enableScissor
    public void method_44380() { }    // disableScissor
    public void method_25292(int x1, int x2, int y, int color) { }    // drawHorizontalLine
    public void method_25301(int x, int y1, int y2, int color) { }    // drawVerticalLine
    public void method_51427(net.minecraft.class_1799 stack, int x, int y) { }    // drawItem
    public void method_25290(net.minecraft.class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { }    // drawTexture
    public void method_27534(net.minecraft.class_327 renderer, net.minecraft.class_2561 text, int centerX, int y, int color) { }    // drawCenteredTextWithShadow
    public void method_25300(net.minecraft.class_327 renderer, java.lang.String text, int centerX, int y, int color) { }    // drawCenteredTextWithShadow
    public void method_51434(net.minecraft.class_327 renderer, java.util.List<class_2561> text, int x, int y) { }    // drawTooltip
    public int method_51439(net.minecraft.class_327 renderer, net.minecraft.class_2561 text, int x, int y, int color, boolean shadow) { return x + renderer.method_27525(text); }    // drawText
    /**
     * Returns x unchanged; the game returns the x after the drawn text, as the other drawText
     * methods here do.
     */
    public int method_51430(net.minecraft.class_327 renderer, net.minecraft.class_5481 text, int x, int y, int color, boolean shadow) { return x; }    // drawText
    public int method_51433(net.minecraft.class_327 renderer, java.lang.String text, int x, int y, int color, boolean shadow) { return x + text.length() * 6; }    // drawText
}
