package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.ToolItem (intermediary class_1831): a tool of a material, damageable by the material's durability unless set. */
public class class_1831 extends net.minecraft.class_1792 {
    public class_1831(class_1832 material, net.minecraft.class_1792.class_1793 settings) { super(settings.maxDamageIfAbsent(material.method_8025())); }

    @Override public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { return true; }    // postHit

    /** The base attack damage and speed modifiers with the vanilla base modifier ids, for the main hand. */
    static class_9285 modifiers(float attackDamage, float attackSpeed) {
        return class_9285.method_57480()
                .method_57487(class_5134.field_23721, new class_1322(class_2960.method_60655("minecraft", "base_attack_damage"), attackDamage, class_1322.class_1323.field_6328), class_9274.field_49217)
                .method_57487(class_5134.field_23723, new class_1322(class_2960.method_60655("minecraft", "base_attack_speed"), attackSpeed, class_1322.class_1323.field_6328), class_9274.field_49217)
                .method_57486();
    }
}
