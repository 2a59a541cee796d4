package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.21.1 entity.attribute.AttributeContainer (intermediary class_5131): the instances an entity type has. */
public class class_5131 {
    private final Map<class_6880<class_1320>, class_1324> instances = new LinkedHashMap<>();

    public class_5131(class_5132 defaults) {
        defaults.bases.forEach((a, v) -> instances.put(a, new class_1324(a, v != null ? v : a.comp_349().method_6169())));
    }

    public net.minecraft.class_1324 method_45329(class_6880<class_1320> attribute) { return instances.get(attribute); }    // getCustomInstance
    public boolean method_45331(net.minecraft.class_6880 attribute) { return instances.containsKey(attribute); }    // hasAttribute
    public double method_26852(net.minecraft.class_6880 attribute) {    // getValue
        class_1324 i = instances.get(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return i.method_6194();
    }
}
