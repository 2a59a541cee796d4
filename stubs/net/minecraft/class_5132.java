package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.21.1 entity.attribute.DefaultAttributeContainer (intermediary class_5132): an entity type's attributes and base values. */
public class class_5132 {
    /** Base values by attribute; null means the attribute's default. */
    final Map<class_6880<class_1320>, Double> bases;

    private class_5132(Map<class_6880<class_1320>, Double> bases) { this.bases = bases; }

    public static class_5133 method_26861() { return new class_5133(); }    // builder

    /** Stand-in for entity.attribute.DefaultAttributeContainer$Builder. */
    public static class class_5133 {
        private final Map<class_6880<class_1320>, Double> bases = new LinkedHashMap<>();

        /**
         * An earlier base value survives here; the game's add replaces it with the attribute's
         * default.
         */
        public class_5133 method_26867(class_6880<class_1320> attribute) { bases.putIfAbsent(attribute, null); return this; }    // add
        public class_5133 method_26868(class_6880<class_1320> attribute, double base) { bases.put(attribute, base); return this; }    // add
        public class_5132 method_26866() { return new class_5132(new LinkedHashMap<>(bases)); }    // build
    }
}
