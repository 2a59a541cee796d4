package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.Drawable (intermediary class_4068). */
public interface class_4068 {
    void method_25394(net.minecraft.class_332 context, int mouseX, int mouseY, float delta);    // render
}
