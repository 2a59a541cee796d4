package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.ShieldItem (intermediary class_1819): used (raised) from the off hand slot. */
public class class_1819 extends net.minecraft.class_1792 implements net.minecraft.class_5151 {
    public class_1819(net.minecraft.class_1792.class_1793 settings) { super(settings); }

    @Override public int method_7881(class_1799 stack, class_1309 user) { return 72000; }    // getMaxUseTime
    @Override public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) { return class_1811.startUsing(user, hand); }    // use
    public class_1304 method_7685() { return class_1304.field_6171; }    // getSlotType
}
