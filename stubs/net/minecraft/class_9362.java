package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.MaceItem (intermediary class_9362). */
public class class_9362 extends net.minecraft.class_1792 {
    public class_9362(net.minecraft.class_1792.class_1793 settings) { super(settings); }

    /**
     * Only returns true; the game's mace also applies its falling smash effects here.
     */
    @Override public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { return true; }    // postHit
    @Override public void method_59978(class_1799 stack, class_1309 target, class_1309 attacker) { stack.damage(1, attacker, class_1304.field_6173); }    // postDamageEntity
}
