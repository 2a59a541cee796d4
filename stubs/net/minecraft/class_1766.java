package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.MiningToolItem (intermediary class_1766). */
public class class_1766 extends net.minecraft.class_1831 {
    /**
     * Unlike the game's MiningToolItem, this takes no tag of blocks it is suited for.
     */
    public class_1766(class_1832 material, net.minecraft.class_1792.class_1793 settings) { super(material, settings); }
    @Override public void method_59978(class_1799 stack, class_1309 target, class_1309 attacker) { stack.damage(2, attacker, class_1304.field_6173); }    // postDamageEntity
}
