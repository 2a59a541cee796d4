package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.TridentItem (intermediary class_1835): a melee weapon that is charged by using it. */
public class class_1835 extends net.minecraft.class_1792 {
    public class_1835(net.minecraft.class_1792.class_1793 settings) { super(settings); }

    @Override public int method_7881(class_1799 stack, class_1309 user) { return 72000; }    // getMaxUseTime
    /**
     * Always starts charging; the game refuses when nearly broken.
     */
    @Override public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) { return class_1811.startUsing(user, hand); }    // use
    @Override public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { return true; }    // postHit
    @Override public void method_59978(class_1799 stack, class_1309 target, class_1309 attacker) { stack.damage(1, attacker, class_1304.field_6173); }    // postDamageEntity
}
