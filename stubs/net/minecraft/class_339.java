package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.gui.widget.ClickableWidget (intermediary class_339). */
public abstract class class_339 implements net.minecraft.class_4068, net.minecraft.class_364, net.minecraft.class_6379 {
    public boolean field_22764;    // visible
    public boolean field_22763;    // active
    public void method_25355(net.minecraft.class_2561 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setMessage
}
