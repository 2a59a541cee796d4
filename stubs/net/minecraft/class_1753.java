package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.BowItem (intermediary class_1753): released after drawing, it shoots an arrow where its user looks. */
public class class_1753 extends net.minecraft.class_1811 {
    public class_1753(net.minecraft.class_1792.class_1793 a0) { super(a0); }

    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {    // onStoppedUsing
        float f = (method_7881(stack, user) - remainingUseTicks) / 20.0F;
        float pull = Math.min((f * f + f * 2.0F) / 3.0F, 1.0F);
        if (world.field_9236 || pull < 0.1F) return;
        // Shoots even without arrows and wears neither bow nor ammunition, unlike Minecraft.
        class_1667 arrow = new class_1667(class_1299.field_6122, world);
        arrow.method_7432(user);
        arrow.method_5814(user.method_23317(), user.method_33571().field_1351 - 0.1, user.method_23321());
        arrow.method_18799(user.method_5828(1.0F).method_1021(pull * 3.0F));
        world.method_8649(arrow);
    }
}
