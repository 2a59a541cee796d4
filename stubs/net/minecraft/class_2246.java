package net.minecraft;

/** Stand-in for Minecraft 1.21.1 block.Blocks (intermediary class_2246): the vanilla blocks the mod uses, registered in Registries.BLOCK. */
public class class_2246 {
    /**
     * Apart from the chest, each block here is a plain Block, whereas Minecraft gives these blocks
     * their own classes, such as AirBlock, AnvilBlock and BeaconBlock.
     */
    public static final class_2248 field_10124 = register("air", new class_4970.class_2251().method_22488());    // AIR
    public static final class_2248 field_10535 = register("anvil", new class_4970.class_2251().method_9629(5.0F, 1200.0F).method_9626(class_2498.field_11531));    // ANVIL
    public static final class_2248 field_10485 = register("enchanting_table", new class_4970.class_2251().method_9629(5.0F, 1200.0F).method_9631(s -> 7));    // ENCHANTING_TABLE
    public static final class_2248 field_10327 = register("beacon", new class_4970.class_2251().method_9629(3.0F, 3.0F).method_9631(s -> 15));    // BEACON
    public static final class_2248 field_9980 = register("crafting_table", new class_4970.class_2251().method_9629(2.5F, 2.5F));    // CRAFTING_TABLE
    public static final class_2248 field_16329 = register("smithing_table", new class_4970.class_2251().method_9629(2.5F, 2.5F));    // SMITHING_TABLE
    public static final class_2248 field_10034 = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", "chest"),
            new class_2281(new class_4970.class_2251().method_9629(2.5F, 2.5F)));    // CHEST

    private static class_2248 register(String id, class_4970.class_2251 settings) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", id), new class_2248(settings));
    }
}
