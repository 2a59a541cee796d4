package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.RangedWeaponItem (intermediary class_1811): using it starts charging (arrows are not checked). */
public abstract class class_1811 extends net.minecraft.class_1792 {
    public class_1811(net.minecraft.class_1792.class_1793 settings) { super(settings); }

    @Override public int method_7881(class_1799 stack, class_1309 user) { return 72000; }    // getMaxUseTime
    @Override public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) { return startUsing(user, hand); }    // use

    static class_1271<class_1799> startUsing(class_1657 user, class_1268 hand) {
        user.method_6019(hand);
        return new class_1271<>(class_1269.field_21466, user.method_5998(hand));
    }
}
