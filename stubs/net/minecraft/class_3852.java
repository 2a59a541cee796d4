package net.minecraft;

/** Stand-in for Minecraft 1.21.1 village.VillagerProfession (intermediary class_3852); only the id is kept. */
public record class_3852(String id) {
    public static final net.minecraft.class_3852 field_17051 = new class_3852("none");    // NONE
    public static final net.minecraft.class_3852 field_17052 = new class_3852("armorer");    // ARMORER
    public static final net.minecraft.class_3852 field_17055 = new class_3852("cleric");    // CLERIC
    public static final net.minecraft.class_3852 field_17064 = new class_3852("toolsmith");    // TOOLSMITH
    public static final net.minecraft.class_3852 field_17065 = new class_3852("weaponsmith");    // WEAPONSMITH
}
