package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 item.ArmorItem (intermediary class_1738): armour of a type, whose default attribute
 * modifiers (armour, toughness, knockback resistance, id "minecraft:armor.&lt;type&gt;") apply in the type's slot.
 * Durability is the type's base times the material's multiplier.
 */
public class class_1738 extends net.minecraft.class_1792 implements net.minecraft.class_5151 {
    private final class_8051 type;

    public class_1738(class_8051 type, int protection, float toughness, float knockbackResistance, int durabilityMultiplier, net.minecraft.class_1792.class_1793 settings) {
        // Unlike the game's ArmorItem, which takes a material and gets its durability only from
        // its settings, this sets max damage here unless the settings already do: iron helmet 11 ×
        // 15 = 165.
        super(settings.maxDamageIfAbsent(type.baseDurability * durabilityMultiplier).method_57348(modifiers(type, protection, toughness, knockbackResistance)));
        this.type = type;
    }

    private static class_9285 modifiers(class_8051 type, int protection, float toughness, float knockbackResistance) {
        class_2960 id = class_2960.method_60655("minecraft", "armor." + type.name);
        class_9274 slot = class_9274.of(type.slot);
        class_9285.class_9286 b = class_9285.method_57480()
                .method_57487(class_5134.field_23724, new class_1322(id, protection, class_1322.class_1323.field_6328), slot)
                .method_57487(class_5134.field_23725, new class_1322(id, toughness, class_1322.class_1323.field_6328), slot);
        if (knockbackResistance > 0) b.method_57487(class_5134.field_23718, new class_1322(id, knockbackResistance, class_1322.class_1323.field_6328), slot);
        return b.method_57486();
    }

    public net.minecraft.class_1738.class_8051 method_48398() { return type; }    // getType
    public class_1304 method_7685() { return type.slot; }    // getSlotType

    /** Stand-in for item.ArmorItem$Type. */
    public enum class_8051 {
        field_41934(class_1304.field_6169, "helmet", 11), field_41935(class_1304.field_6174, "chestplate", 16),    // HELMET, CHESTPLATE
        /**
         * The game's enum also has BODY.
         */
        field_41936(class_1304.field_6172, "leggings", 15), field_41937(class_1304.field_6166, "boots", 13);    // LEGGINGS, BOOTS

        final class_1304 slot;
        final String name;
        final int baseDurability;

        class_8051(class_1304 slot, String name, int baseDurability) {
            this.slot = slot;
            this.name = name;
            this.baseDurability = baseDurability;
        }
    }
}
