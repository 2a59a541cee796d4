package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.21.1 item.Item (intermediary class_1792): default components from its settings, plain vanilla behaviour. */
public class class_1792 implements net.minecraft.class_1935 {
    /** The default components of this item's stacks. */
    final Map<class_9331<?>, Object> components;
    private final boolean fireproof;
    private String translationKey;

    public class_1792(net.minecraft.class_1792.class_1793 settings) {
        // Unlike the game's Item, this copies the components unchecked, while the game throws when
        // settings give both durability and a stack size above one.
        components = Map.copyOf(settings.components);
        fireproof = settings.fireproof;
    }

    public class_1792 method_8389() { return this; }    // asItem
    public net.minecraft.class_1799 method_7854() { return new class_1799(this); }    // getDefaultStack
    public void method_7888(net.minecraft.class_1799 stack, net.minecraft.class_1937 world, net.minecraft.class_1297 entity, int slot, boolean selected) { }    // inventoryTick
    /** Whether the hit counts for postDamageEntity. */
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { return false; }    // postHit
    public void method_59978(net.minecraft.class_1799 stack, net.minecraft.class_1309 target, net.minecraft.class_1309 attacker) { }    // postDamageEntity
    /**
     * The game's use starts eating when the stack has a food component; here every item just
     * passes.
     */
    public net.minecraft.class_1271<class_1799> method_7836(net.minecraft.class_1937 world, net.minecraft.class_1657 user, net.minecraft.class_1268 hand) { return class_1271.method_22430(user.method_5998(hand)); }    // use
    public int method_7881(class_1799 stack, class_1309 user) { return 0; }    // getMaxUseTime
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) { return stack; }    // finishUsing
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) { }    // onStoppedUsing
    public String method_7876() {    // getTranslationKey
        if (translationKey == null) translationKey = key("item", class_7923.field_41178.method_10221(this));
        return translationKey;
    }
    static String key(String type, class_2960 id) { return type + "." + id.method_12836() + "." + id.method_12832().replace('/', '.'); }
    public net.minecraft.class_2561 method_7864(net.minecraft.class_1799 stack) { return class_2561.method_43471(method_7876()); }    // getName
    public boolean method_7870(net.minecraft.class_1799 stack) { return stack.method_7914() == 1 && stack.method_57824(class_9334.MAX_DAMAGE) != null; }    // isEnchantable
    public boolean method_7878(net.minecraft.class_1799 stack, net.minecraft.class_1799 ingredient) { return false; }    // canRepair
    public boolean method_7886(net.minecraft.class_1799 stack) { return stack.method_58657().method_57541() > 0; }    // hasGlint
    public void method_7851(net.minecraft.class_1799 stack, net.minecraft.class_1792.class_9635 context, java.util.List<net.minecraft.class_2561> tooltip, net.minecraft.class_1836 type) { }    // appendTooltip
    public boolean method_24358() { return fireproof; }    // isFireproof
    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    /** Stand-in for item.Item$Settings. */
    public static class class_1793 {
        /**
         * The game's default components also include an empty lore and a repair cost of zero,
         * absent here.
         */
        final Map<class_9331<?>, Object> components = new HashMap<>(Map.of(class_9334.MAX_STACK_SIZE, 64, class_9334.field_50073, class_1814.field_8906,
                class_9334.field_49636, class_9285.DEFAULT, class_9334.ENCHANTMENTS, class_9304.EMPTY));
        boolean fireproof;

        public net.minecraft.class_1792.class_1793 method_7889(int maxCount) { components.put(class_9334.MAX_STACK_SIZE, maxCount); return this; }    // maxCount
        /** Also makes the item unstackable. */
        public net.minecraft.class_1792.class_1793 method_7895(int maxDamage) {    // maxDamage
            components.put(class_9334.MAX_DAMAGE, maxDamage);
            components.put(class_9334.DAMAGE, 0);
            return method_7889(1);
        }
        class_1793 maxDamageIfAbsent(int maxDamage) { return components.containsKey(class_9334.MAX_DAMAGE) ? this : method_7895(maxDamage); }
        public net.minecraft.class_1792.class_1793 method_24359() { fireproof = true; return this; }    // fireproof
        public net.minecraft.class_1792.class_1793 method_7894(net.minecraft.class_1814 rarity) { components.put(class_9334.field_50073, rarity); return this; }    // rarity
        public net.minecraft.class_1792.class_1793 method_57348(net.minecraft.class_9285 modifiers) { components.put(class_9334.field_49636, modifiers); return this; }    // attributeModifiers
    }
    /** Stand-in for item.Item$TooltipContext. */
    public interface class_9635 {
    }
}
