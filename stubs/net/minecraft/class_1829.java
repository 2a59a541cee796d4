package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.SwordItem (intermediary class_1829). */
public class class_1829 extends net.minecraft.class_1831 {
    /**
     * No TOOL component is set, unlike the game's SwordItem constructor.
     */
    public class_1829(net.minecraft.class_1832 material, net.minecraft.class_1792.class_1793 settings) { super(material, settings); }

    /** Attack damage modifier = baseAttackDamage + the material's bonus (the player's own base adds 1), attack speed modifier = attackSpeed. */
    public static net.minecraft.class_9285 method_57394(net.minecraft.class_1832 material, int baseAttackDamage, float attackSpeed) {    // createAttributeModifiers
        return modifiers(baseAttackDamage + material.method_8028(), attackSpeed);
    }
    @Override public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { return true; }    // postHit
    @Override public void method_59978(class_1799 stack, class_1309 target, class_1309 attacker) { stack.damage(1, attacker, class_1304.field_6173); }    // postDamageEntity
}
