package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.21.1 component.type.ItemEnchantmentsComponent (intermediary class_9304): enchantment levels. */
public record class_9304(Map<class_6880<class_1887>, Integer> levels) {
    public static final class_9304 EMPTY = new class_9304(Map.of());

    public int method_57541() { return levels.size(); }    // getSize

    /** With the enchantment at the higher of its current level and {@code level} (at most 255), as the game's Builder.add does. */
    public class_9304 with(class_6880<class_1887> enchantment, int level) {
        Map<class_6880<class_1887>, Integer> map = new LinkedHashMap<>(levels);
        if (level > 0) map.merge(enchantment, Math.min(level, 255), Math::max);
        return new class_9304(java.util.Collections.unmodifiableMap(map));
    }
}
