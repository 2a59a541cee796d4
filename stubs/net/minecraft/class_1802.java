package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 item.Items (intermediary class_1802): the vanilla items the mod names, plus a set of
 * vanilla weapons, tools and armour for the registry scans, registered as "minecraft:&lt;name&gt;" with their vanilla
 * classes, durability, stack size, modifiers and rarity (block items are plain items here).
 */
public class class_1802 {
    public static final net.minecraft.class_1792 field_8162 = plain("air", 64, null);    // AIR
    public static final net.minecraft.class_1792 field_27063 = plain("amethyst_shard", 64, null);    // AMETHYST_SHARD
    public static final net.minecraft.class_1792 field_27064 = plain("amethyst_block", 64, null);    // AMETHYST_BLOCK
    public static final net.minecraft.class_1792 field_8434 = plain("prismarine_crystals", 64, null);    // PRISMARINE_CRYSTALS
    public static final net.minecraft.class_1792 field_8477 = plain("diamond", 64, null);    // DIAMOND
    public static final net.minecraft.class_1792 field_8695 = plain("gold_ingot", 64, null);    // GOLD_INGOT
    public static final net.minecraft.class_1792 field_8397 = plain("gold_nugget", 64, null);    // GOLD_NUGGET
    public static final net.minecraft.class_1792 field_23847 = plain("gilded_blackstone", 64, null);    // GILDED_BLACKSTONE
    public static final net.minecraft.class_1792 field_8759 = plain("lapis_lazuli", 64, null);    // LAPIS_LAZULI
    public static final net.minecraft.class_1792 field_8725 = plain("redstone", 64, null);    // REDSTONE
    public static final net.minecraft.class_1792 field_38746 = plain("echo_shard", 64, null);    // ECHO_SHARD
    /**
     * Unlike the game's EnderPearlItem, this plain item throws no pearl and starts no cooldown
     * when used.
     */
    public static final net.minecraft.class_1792 field_8634 = plain("ender_pearl", 16, null);    // ENDER_PEARL
    /**
     * The game's bottle is an ExperienceBottleItem thrown on use and has a glint override; this
     * plain one has neither.
     */
    public static final net.minecraft.class_1792 field_8287 = plain("experience_bottle", 64, class_1814.field_8907);    // EXPERIENCE_BOTTLE
    public static final net.minecraft.class_1792 field_8600 = plain("stick", 64, null);    // STICK
    public static final net.minecraft.class_1792 field_8648 = plain("bamboo", 64, null);    // BAMBOO
    public static final net.minecraft.class_1792 field_20391 = plain("stone", 64, null);    // STONE
    public static final net.minecraft.class_1792 field_20412 = plain("cobblestone", 64, null);    // COBBLESTONE
    public static final net.minecraft.class_1792 field_23843 = plain("blackstone", 64, null);    // BLACKSTONE
    public static final net.minecraft.class_1792 field_28866 = plain("deepslate", 64, null);    // DEEPSLATE
    public static final net.minecraft.class_1792 field_29025 = plain("cobbled_deepslate", 64, null);    // COBBLED_DEEPSLATE
    public static final net.minecraft.class_1792 field_8620 = plain("iron_ingot", 64, null);    // IRON_INGOT
    public static final net.minecraft.class_1792 field_8091 = sword("wooden_sword", class_1834.field_8922);    // WOODEN_SWORD
    public static final net.minecraft.class_1792 field_8894 = plain("blaze_rod", 64, null);    // BLAZE_ROD
    public static final net.minecraft.class_1792 field_8613 = plain("dragon_breath", 64, class_1814.field_8907);    // DRAGON_BREATH
    /**
     * The game's EnderEyeItem flies toward a stronghold or fills an end portal frame; this plain
     * item does neither.
     */
    public static final net.minecraft.class_1792 field_8449 = plain("ender_eye", 64, null);    // ENDER_EYE
    /**
     * The game's enchanted golden apple also has a glint override and a food component, so here it
     * neither glints nor can be eaten.
     */
    public static final net.minecraft.class_1792 field_8367 = plain("enchanted_golden_apple", 64, class_1814.field_8904);    // ENCHANTED_GOLDEN_APPLE
    public static final net.minecraft.class_1792 field_8155 = plain("quartz", 64, null);    // QUARTZ
    public static final net.minecraft.class_1792 field_8070 = plain("ghast_tear", 64, null);    // GHAST_TEAR
    /**
     * The game's nether star has uncommon rarity and a glint override; this one keeps the default
     * rarity and no glint.
     */
    public static final net.minecraft.class_1792 field_8137 = plain("nether_star", 64, null);    // NETHER_STAR
    /**
     * The game gives the heart of the sea uncommon rarity; here it keeps the default.
     */
    public static final net.minecraft.class_1792 field_8207 = plain("heart_of_the_sea", 64, null);    // HEART_OF_THE_SEA
    /**
     * The foods here, from the pufferfish, golden carrot, golden apple and stew to every raw and
     * cooked meat, lack the food component the game gives them, so none can be eaten.
     */
    public static final net.minecraft.class_1792 field_8323 = plain("pufferfish", 64, null);    // PUFFERFISH
    public static final net.minecraft.class_1792 field_8071 = plain("golden_carrot", 64, null);    // GOLDEN_CARROT
    public static final net.minecraft.class_1792 field_8597 = plain("glistering_melon_slice", 64, null);    // GLISTERING_MELON_SLICE
    public static final net.minecraft.class_1792 field_8463 = plain("golden_apple", 64, class_1814.field_8903);    // GOLDEN_APPLE
    public static final net.minecraft.class_1792 field_8090 = armor("turtle_helmet", class_1738.class_8051.field_41934, 2, 0, 0, 25);    // TURTLE_HELMET
    /**
     * The game's stew is a SuspiciousStewItem carrying its effects component; this is a plain item
     * of stack size one.
     */
    public static final net.minecraft.class_1792 field_8766 = plain("suspicious_stew", 1, null);    // SUSPICIOUS_STEW
    public static final net.minecraft.class_1792 field_8748 = plain("mutton", 64, null);    // MUTTON
    public static final net.minecraft.class_1792 field_8347 = plain("cooked_mutton", 64, null);    // COOKED_MUTTON
    public static final net.minecraft.class_1792 field_8046 = plain("beef", 64, null);    // BEEF
    public static final net.minecraft.class_1792 field_8176 = plain("cooked_beef", 64, null);    // COOKED_BEEF
    public static final net.minecraft.class_1792 field_8389 = plain("porkchop", 64, null);    // PORKCHOP
    public static final net.minecraft.class_1792 field_8261 = plain("cooked_porkchop", 64, null);    // COOKED_PORKCHOP
    public static final net.minecraft.class_1792 field_8726 = plain("chicken", 64, null);    // CHICKEN
    public static final net.minecraft.class_1792 field_8544 = plain("cooked_chicken", 64, null);    // COOKED_CHICKEN
    public static final net.minecraft.class_1792 field_8504 = plain("rabbit", 64, null);    // RABBIT
    public static final net.minecraft.class_1792 field_8752 = plain("cooked_rabbit", 64, null);    // COOKED_RABBIT
    public static final net.minecraft.class_1792 field_33400 = plain("raw_iron", 64, null);    // RAW_IRON
    public static final net.minecraft.class_1792 field_33401 = plain("raw_copper", 64, null);    // RAW_COPPER
    public static final net.minecraft.class_1792 field_33402 = plain("raw_gold", 64, null);    // RAW_GOLD
    public static final net.minecraft.class_1792 field_8371 = sword("iron_sword", class_1834.field_8923);    // IRON_SWORD
    public static final net.minecraft.class_1792 field_8687 = plain("emerald", 64, null);    // EMERALD
    public static final net.minecraft.class_1792 field_8743 = armor("iron_helmet", class_1738.class_8051.field_41934, 2, 0, 0, 15);    // IRON_HELMET
    public static final net.minecraft.class_1792 field_8523 = armor("iron_chestplate", class_1738.class_8051.field_41935, 6, 0, 0, 15);    // IRON_CHESTPLATE
    public static final net.minecraft.class_1792 field_8396 = armor("iron_leggings", class_1738.class_8051.field_41936, 5, 0, 0, 15);    // IRON_LEGGINGS
    public static final net.minecraft.class_1792 field_8660 = armor("iron_boots", class_1738.class_8051.field_41937, 2, 0, 0, 15);    // IRON_BOOTS
    public static final net.minecraft.class_1792 field_8805 = armor("diamond_helmet", class_1738.class_8051.field_41934, 3, 2, 0F, 33);    // DIAMOND_HELMET
    public static final net.minecraft.class_1792 field_8058 = armor("diamond_chestplate", class_1738.class_8051.field_41935, 8, 2, 0F, 33);    // DIAMOND_CHESTPLATE
    public static final net.minecraft.class_1792 field_8348 = armor("diamond_leggings", class_1738.class_8051.field_41936, 6, 2, 0F, 33);    // DIAMOND_LEGGINGS
    public static final net.minecraft.class_1792 field_8285 = armor("diamond_boots", class_1738.class_8051.field_41937, 3, 2, 0F, 33);    // DIAMOND_BOOTS
    public static final net.minecraft.class_1792 field_8283 = armor("chainmail_helmet", class_1738.class_8051.field_41934, 2, 0, 0, 15);    // CHAINMAIL_HELMET
    public static final net.minecraft.class_1792 field_8873 = armor("chainmail_chestplate", class_1738.class_8051.field_41935, 5, 0, 0, 15);    // CHAINMAIL_CHESTPLATE
    public static final net.minecraft.class_1792 field_8218 = armor("chainmail_leggings", class_1738.class_8051.field_41936, 4, 0, 0, 15);    // CHAINMAIL_LEGGINGS
    public static final net.minecraft.class_1792 field_8313 = armor("chainmail_boots", class_1738.class_8051.field_41937, 1, 0, 0, 15);    // CHAINMAIL_BOOTS
    public static final net.minecraft.class_1792 field_8862 = armor("golden_helmet", class_1738.class_8051.field_41934, 2, 0, 0, 7);    // GOLDEN_HELMET
    public static final net.minecraft.class_1792 field_8678 = armor("golden_chestplate", class_1738.class_8051.field_41935, 5, 0, 0, 7);    // GOLDEN_CHESTPLATE
    public static final net.minecraft.class_1792 field_8416 = armor("golden_leggings", class_1738.class_8051.field_41936, 3, 0, 0, 7);    // GOLDEN_LEGGINGS
    public static final net.minecraft.class_1792 field_8753 = armor("golden_boots", class_1738.class_8051.field_41937, 1, 0, 0, 7);    // GOLDEN_BOOTS

    static {
        sword("stone_sword", class_1834.field_8927);
        sword("golden_sword", class_1834.field_8929);
        sword("diamond_sword", class_1834.field_8930);
        sword("netherite_sword", class_1834.field_22033);
        reg("iron_axe", new class_1743(class_1834.field_8923, settings(class_1834.field_8923).method_57348(class_1831.modifiers(6 + class_1834.field_8923.method_8028(), -3.1F))));
        reg("diamond_axe", new class_1743(class_1834.field_8930, settings(class_1834.field_8930).method_57348(class_1831.modifiers(5 + class_1834.field_8930.method_8028(), -3.0F))));
        reg("netherite_axe", new class_1743(class_1834.field_22033, settings(class_1834.field_22033).method_57348(class_1831.modifiers(5 + class_1834.field_22033.method_8028(), -3.0F))));
        reg("iron_pickaxe", new class_1766(class_1834.field_8923, settings(class_1834.field_8923).method_57348(class_1831.modifiers(1 + class_1834.field_8923.method_8028(), -2.8F))));
        armor("leather_helmet", class_1738.class_8051.field_41934, 1, 0, 0, 5);
        armor("leather_chestplate", class_1738.class_8051.field_41935, 3, 0, 0, 5);
        armor("leather_leggings", class_1738.class_8051.field_41936, 2, 0, 0, 5);
        armor("leather_boots", class_1738.class_8051.field_41937, 1, 0, 0, 5);
        armor("netherite_helmet", class_1738.class_8051.field_41934, 3, 3, 0.1F, 37);
        armor("netherite_chestplate", class_1738.class_8051.field_41935, 8, 3, 0.1F, 37);
        armor("netherite_leggings", class_1738.class_8051.field_41936, 6, 3, 0.1F, 37);
        armor("netherite_boots", class_1738.class_8051.field_41937, 3, 3, 0.1F, 37);
        reg("bow", new class_1753(new class_1792.class_1793().method_7895(384)));
        reg("crossbow", new class_1764(new class_1792.class_1793().method_7895(465)));
        reg("trident", new class_1835(new class_1792.class_1793().method_7895(250).method_57348(class_1831.modifiers(8.0F, -2.9F))));
        reg("mace", new class_9362(new class_1792.class_1793().method_7895(500).method_7894(class_1814.field_8904).method_57348(class_1831.modifiers(5.0F, -3.4F))));
        reg("shield", new class_1819(new class_1792.class_1793().method_7895(336)));
        reg("arrow", new class_1744(new class_1792.class_1793()));
        // The game's netherite ingot is fireproof; plain() never sets that, so this one is not.
        plain("netherite_ingot", 64, null);
        reg("netherite_upgrade_smithing_template", new class_8052(new class_1792.class_1793().method_7894(class_1814.field_8907)));
    }

    private static class_1792 reg(String id, class_1792 item) { return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", id), item); }
    private static class_1792 plain(String id, int maxCount, class_1814 rarity) {
        class_1792.class_1793 s = new class_1792.class_1793().method_7889(maxCount);
        return reg(id, new class_1792(rarity == null ? s : s.method_7894(rarity)));
    }
    private static class_1792.class_1793 settings(class_1834 material) {
        class_1792.class_1793 s = new class_1792.class_1793();
        return material == class_1834.field_22033 ? s.method_24359() : s;
    }
    private static class_1792 sword(String id, class_1834 material) { return reg(id, new class_1829(material, settings(material).method_57348(class_1829.method_57394(material, 3, -2.4F)))); }
    private static class_1792 armor(String id, class_1738.class_8051 type, int protection, float toughness, float knockbackResistance, int durabilityMultiplier) {
        class_1792.class_1793 s = new class_1792.class_1793();
        return reg(id, new class_1738(type, protection, toughness, knockbackResistance, durabilityMultiplier, id.startsWith("netherite") ? s.method_24359() : s));
    }
}
