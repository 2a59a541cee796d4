package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.render.OverlayTexture (intermediary class_4608). */
public class class_4608 {
    public static final int field_21444 = 10 << 16;    // DEFAULT_UV: u 0, v 10
}
