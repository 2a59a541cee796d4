package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1 entity.effect.StatusEffect (intermediary class_1291): attribute modifiers (scaled by
 * amplifier + 1) while active, and an optional periodic update effect.
 */
public class class_1291 {
    private final Map<class_6880<class_1320>, class_1322> modifiers = new LinkedHashMap<>();

    public class_1291 method_5566(class_6880<class_1320> attribute, class_2960 id, double amount, class_1322.class_1323 operation) {    // addAttributeModifier
        modifiers.put(attribute, new class_1322(id, amount, operation));
        return this;
    }
    /** Whether the update effect runs this tick. */
    public boolean method_5552(int duration, int amplifier) { return false; }    // canApplyUpdateEffect
    /** The periodic effect; false ends the effect. */
    public boolean method_5572(class_1309 entity, int amplifier) { return true; }    // applyUpdateEffect
    /** Called when the effect starts on an entity. */
    public void onApplied(class_1309 entity, int amplifier) {}
    /** Called when the effect ends on an entity. */
    public void onRemoved(class_1309 entity, int amplifier) {}

    void applyModifiers(class_5131 attributes, int amplifier) {
        modifiers.forEach((a, m) -> {
            class_1324 i = attributes.method_45329(a);
            if (i != null) {
                i.method_6200(m.comp_2447());
                i.method_26837(new class_1322(m.comp_2447(), m.comp_2449() * (amplifier + 1), m.comp_2448()));
            }
        });
    }
    void removeModifiers(class_5131 attributes) {
        modifiers.forEach((a, m) -> {
            class_1324 i = attributes.method_45329(a);
            if (i != null) i.method_6200(m.comp_2447());
        });
    }
}
