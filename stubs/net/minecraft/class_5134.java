package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.attribute.EntityAttributes (intermediary class_5134). */
public class class_5134 {
    public static net.minecraft.class_6880<net.minecraft.class_1320> field_23723;    // GENERIC_ATTACK_SPEED
    public static net.minecraft.class_6880<net.minecraft.class_1320> field_23719;    // GENERIC_MOVEMENT_SPEED
    public static net.minecraft.class_6880<net.minecraft.class_1320> field_23721;    // GENERIC_ATTACK_DAMAGE
    public static net.minecraft.class_6880<net.minecraft.class_1320> field_23724;    // GENERIC_ARMOR
    public static net.minecraft.class_6880<net.minecraft.class_1320> field_23716;    // GENERIC_MAX_HEALTH
    public static net.minecraft.class_6880<net.minecraft.class_1320> field_23725;    // GENERIC_ARMOR_TOUGHNESS
    public static net.minecraft.class_6880<net.minecraft.class_1320> field_23718;    // GENERIC_KNOCKBACK_RESISTANCE
    public static net.minecraft.class_6880<net.minecraft.class_1320> field_23722;    // GENERIC_ATTACK_KNOCKBACK
    public static net.minecraft.class_6880<net.minecraft.class_1320> field_23726;    // GENERIC_LUCK
}
