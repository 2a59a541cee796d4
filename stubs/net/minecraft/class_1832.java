package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.ToolMaterial (intermediary class_1832). */
public interface class_1832 {
    int method_8025();    // getDurability
    float method_8028();    // getAttackDamage
}
