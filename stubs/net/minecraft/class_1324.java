package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Minecraft 1.21.1 entity.attribute.EntityAttributeInstance (intermediary class_1324): a base value and
 * modifiers by id. The value is base + ADD_VALUE sums, then + base * ADD_MULTIPLIED_BASE sums,
 * then * (1 + each ADD_MULTIPLIED_TOTAL), clamped to the attribute's range, as the game computes it.
 */
public class class_1324 {
    private final class_6880<class_1320> attribute;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private double base;

    public class_1324(class_6880<class_1320> attribute, double base) {
        this.attribute = attribute;
        this.base = base;
    }

    public double method_6201() { return base; }    // getBaseValue
    public void method_6192(double value) { base = value; }    // setBaseValue
    public java.util.Set<net.minecraft.class_1322> method_6195() { return Set.copyOf(modifiers.values()); }    // getModifiers
    public net.minecraft.class_1322 method_6199(net.minecraft.class_2960 id) { return modifiers.get(id); }    // getModifier
    public boolean method_6196(class_2960 id) { return modifiers.containsKey(id); }    // hasModifier

    public void method_26835(net.minecraft.class_1322 m) {    // addTemporaryModifier
        if (modifiers.putIfAbsent(m.comp_2447(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
    /** The stand-in saves no entities, so persistent and temporary modifiers behave alike. */
    public void method_26837(net.minecraft.class_1322 m) { method_26835(m); }    // addPersistentModifier
    public boolean method_6200(net.minecraft.class_2960 id) { return modifiers.remove(id) != null; }    // removeModifier

    public double method_6194() {    // getValue
        double d = base;
        for (class_1322 m : modifiers.values()) if (m.comp_2449() != 0 && m.comp_2448() == class_1322.class_1323.field_6328) d += m.comp_2449();
        double e = d;
        for (class_1322 m : modifiers.values()) if (m.comp_2448() == class_1322.class_1323.field_6330) e += d * m.comp_2449();
        for (class_1322 m : modifiers.values()) if (m.comp_2448() == class_1322.class_1323.field_6331) e *= 1.0 + m.comp_2449();
        return attribute.comp_349().method_6165(e);
    }
}
