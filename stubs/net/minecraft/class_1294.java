package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.effect.StatusEffects (intermediary class_1294), with the vanilla effects' mechanics the stand-in models. */
public class class_1294 {
    private static class_6880<class_1291> of(class_1291 effect) { return class_6880.method_40223(effect); }
    private static class_1291 plain() { return new class_1291(); }
    private static class_1291 modifier(class_6880<class_1320> attribute, String id, double amount, class_1322.class_1323 op) {
        return new class_1291().method_5566(attribute, class_2960.method_60655("minecraft", id), amount, op);
    }
    /** An effect whose update runs every (interval >> amplifier) ticks. */
    private static class_1291 periodic(int interval, java.util.function.BiPredicate<class_1309, Integer> update) {
        return new class_1291() {
            @Override public boolean method_5552(int duration, int amplifier) {
                int i = interval >> amplifier;
                return i <= 0 || duration % i == 0;
            }
            @Override public boolean method_5572(class_1309 entity, int amplifier) { return update.test(entity, amplifier); }
        };
    }

    public static final net.minecraft.class_6880<net.minecraft.class_1291> field_5904 = of(modifier(class_5134.field_23719, "effect.speed", 0.2, class_1322.class_1323.field_6331));    // SPEED
    public static final net.minecraft.class_6880<net.minecraft.class_1291> field_5909 = of(modifier(class_5134.field_23719, "effect.slowness", -0.15, class_1322.class_1323.field_6331));    // SLOWNESS
    public static final net.minecraft.class_6880<net.minecraft.class_1291> field_5910 = of(modifier(class_5134.field_23721, "effect.strength", 3.0, class_1322.class_1323.field_6328));    // STRENGTH
    public static final net.minecraft.class_6880<net.minecraft.class_1291> field_5911 = of(modifier(class_5134.field_23721, "effect.weakness", -4.0, class_1322.class_1323.field_6328));    // WEAKNESS
    public static final net.minecraft.class_6880<net.minecraft.class_1291> field_5914 = of(modifier(class_5134.field_23716, "effect.health_boost", 4.0, class_1322.class_1323.field_6328));    // HEALTH_BOOST
    public static final net.minecraft.class_6880<net.minecraft.class_1291> field_5924 = of(periodic(50, (e, a) -> {    // REGENERATION
        if (e.method_6032() < e.method_6063()) e.method_6025(1.0F);
        return true;
    }));
    public static final net.minecraft.class_6880<net.minecraft.class_1291> field_5899 = of(periodic(25, (e, a) -> {    // POISON
        if (e.method_6032() > 1.0F) e.method_5643(e.method_48923().magic(), 1.0F);
        return true;
    }));
    public static final net.minecraft.class_6880<net.minecraft.class_1291> field_5920 = of(periodic(40, (e, a) -> {    // WITHER
        e.method_5643(e.method_48923().wither(), 1.0F);
        return true;
    }));
    /**
     * In the game, absorption also runs its update every tick and ends early once the entity's
     * absorption amount reaches zero; this stub keeps the effect for its full duration.
     */
    public static final net.minecraft.class_6880<net.minecraft.class_1291> field_5898 = of(new class_1291() {    // ABSORPTION
        @Override public void onApplied(class_1309 e, int amplifier) { e.method_6073(Math.max(e.method_6067(), 4 * (amplifier + 1))); }
        @Override public void onRemoved(class_1309 e, int amplifier) { e.method_6073(0); }
    });
    public static final net.minecraft.class_6880<net.minecraft.class_1291> field_5907 = of(plain());    // RESISTANCE (damage reduction in LivingEntity)
    public static final net.minecraft.class_6880<net.minecraft.class_1291> field_5918 = of(plain());    // FIRE_RESISTANCE (fire immunity in LivingEntity)
    public static final net.minecraft.class_6880<net.minecraft.class_1291> field_5919 = of(plain());    // BLINDNESS
    public static final net.minecraft.class_6880<net.minecraft.class_1291> field_38092 = of(plain());    // DARKNESS
    public static final net.minecraft.class_6880<net.minecraft.class_1291> field_5902 = of(plain());    // LEVITATION
}
