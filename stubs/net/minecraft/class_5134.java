package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.21.1 entity.attribute.EntityAttributes (intermediary class_5134): the vanilla attributes with their 1.21.1 ids, defaults and ranges. */
public class class_5134 {
    /** Registered into Registries.ATTRIBUTE when class_7923 loads (kept apart so that loading this class alone loads no registry). */
    static final List<class_6880.class_6883<class_1320>> ALL = new ArrayList<>();
    public static final net.minecraft.class_6880<net.minecraft.class_1320> field_23716 = of("max_health", 20.0, 1.0, 1024.0);    // GENERIC_MAX_HEALTH
    public static final net.minecraft.class_6880<net.minecraft.class_1320> field_23718 = of("knockback_resistance", 0.0, 0.0, 1.0);    // GENERIC_KNOCKBACK_RESISTANCE
    public static final net.minecraft.class_6880<net.minecraft.class_1320> field_23719 = of("movement_speed", 0.7, 0.0, 1024.0);    // GENERIC_MOVEMENT_SPEED
    public static final net.minecraft.class_6880<net.minecraft.class_1320> field_23721 = of("attack_damage", 2.0, 0.0, 2048.0);    // GENERIC_ATTACK_DAMAGE
    public static final net.minecraft.class_6880<net.minecraft.class_1320> field_23722 = of("attack_knockback", 0.0, 0.0, 5.0);    // GENERIC_ATTACK_KNOCKBACK
    public static final net.minecraft.class_6880<net.minecraft.class_1320> field_23723 = of("attack_speed", 4.0, 0.0, 1024.0);    // GENERIC_ATTACK_SPEED
    public static final net.minecraft.class_6880<net.minecraft.class_1320> field_23724 = of("armor", 0.0, 0.0, 30.0);    // GENERIC_ARMOR
    public static final net.minecraft.class_6880<net.minecraft.class_1320> field_23725 = of("armor_toughness", 0.0, 0.0, 20.0);    // GENERIC_ARMOR_TOUGHNESS
    public static final net.minecraft.class_6880<net.minecraft.class_1320> field_23726 = of("luck", 0.0, -1024.0, 1024.0);    // GENERIC_LUCK

    private static class_6880<class_1320> of(String name, double fallback, double min, double max) {
        class_6880.class_6883<class_1320> entry = new class_6880.class_6883<>(class_5321.method_29179(class_7924.of("attribute"), class_2960.method_60655("minecraft", "generic." + name)),
                new class_1329("attribute.name.generic." + name, fallback, min, max));
        ALL.add(entry);
        return entry;
    }
}
