package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.effect.StatusEffectInstance (intermediary class_1293). */
public class class_1293 {
    public class_1293(net.minecraft.class_6880 a0, int a1, int a2, boolean a3, boolean a4, boolean a5) { }
    public class_1293(net.minecraft.class_6880 a0, int a1, int a2, boolean a3, boolean a4) { }
}
