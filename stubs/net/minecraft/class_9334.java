package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Stand-in for Minecraft 1.21.1 component.DataComponentTypes (intermediary class_9334): the data component types item stacks use, with their NBT forms. */
public class class_9334 {
    private static final String[] RARITIES = {"common", "uncommon", "rare", "epic"};
    public static final net.minecraft.class_9331<net.minecraft.class_9279> field_49628 = of("custom_data", class_9279::method_57461, (n, r) -> class_9279.method_57456((class_2487) n));    // CUSTOM_DATA
    public static final class_9331<Integer> MAX_STACK_SIZE = ofInt("max_stack_size");
    public static final class_9331<Integer> MAX_DAMAGE = ofInt("max_damage");
    public static final class_9331<Integer> DAMAGE = ofInt("damage");
    public static final net.minecraft.class_9331<net.minecraft.class_9300> field_49630 = of("unbreakable", u -> {    // UNBREAKABLE
        class_2487 n = new class_2487();
        n.method_10556("show_in_tooltip", u.showInTooltip());
        return n;
    }, (n, r) -> new class_9300(((class_2487) n).method_10577("show_in_tooltip")));
    public static final net.minecraft.class_9331<net.minecraft.class_2561> field_49631 = of("custom_name", t -> ((class_5250) t).toNbt(), (n, r) -> class_5250.fromNbt((class_2487) n));    // CUSTOM_NAME
    public static final net.minecraft.class_9331<net.minecraft.class_1814> field_50073 = of("rarity", v -> class_2519.method_23256(RARITIES[v.ordinal()]),    // RARITY
            (n, r) -> class_1814.values()[java.util.Arrays.asList(RARITIES).indexOf(n.method_10714())]);
    public static final class_9331<class_9304> ENCHANTMENTS = of("enchantments", e -> {
        class_2487 n = new class_2487();
        e.levels().forEach((k, level) -> n.method_10569(k.method_40230().orElseThrow().method_29177().toString(), level));
        return n;
    }, (n, r) -> {
        class_9304 e = class_9304.EMPTY;
        class_2378<class_1887> registry = ((class_5455) r).method_30530(class_7924.field_41265);
        for (String id : ((class_2487) n).method_10541()) e = e.with(registry.method_40290(class_5321.method_29179(class_7924.field_41265, class_2960.method_60654(id))), ((class_2487) n).method_10550(id));
        return e;
    });
    public static final net.minecraft.class_9331<net.minecraft.class_9285> field_49636 = of("attribute_modifiers", c -> {    // ATTRIBUTE_MODIFIERS
        class_2499 list = new class_2499();
        for (class_9285.class_9287 e : c.comp_2393()) {
            class_2487 n = new class_2487();
            n.method_10582("type", e.comp_2395().method_40230().orElseThrow().method_29177().toString());
            n.method_10582("id", e.comp_2396().comp_2447().toString());
            n.method_10549("amount", e.comp_2396().comp_2449());
            // Operation and slot are written as ordinals here; the game's codec writes their
            // string names, such as add_value and mainhand.
            n.method_10569("operation", e.comp_2396().comp_2448().ordinal());
            n.method_10569("slot", e.comp_2397().ordinal());
            list.add(n);
        }
        return list;
    }, (n, r) -> {
        class_9285.class_9286 b = class_9285.method_57480();
        for (class_2520 e : (class_2499) n) {
            class_2487 c = (class_2487) e;
            b.method_57487(class_7923.field_41190.method_55841(class_2960.method_60654(c.method_10558("type"))).orElseThrow(),
                    new class_1322(class_2960.method_60654(c.method_10558("id")), c.method_10574("amount"), class_1322.class_1323.values()[c.method_10550("operation")]),
                    class_9274.values()[c.method_10550("slot")]);
        }
        return b.method_57486();
    });

    private static class_9331<Integer> ofInt(String id) { return of(id, v -> new class_2514(class_2520.INT_TYPE, v), (n, r) -> ((class_2514) n).method_10702().intValue()); }
    private static <T> class_9331<T> of(String id, Function<T, class_2520> write, BiFunction<class_2520, class_7225.class_7874, T> read) { return new Type<>("minecraft:" + id, write, read); }

    /** A vanilla component type: its id and NBT form. */
    record Type<T>(String id, Function<T, class_2520> write, BiFunction<class_2520, class_7225.class_7874, T> read) implements class_9331<T> {
        /**
         * Component types are found by id in this map, whereas the game registers them in its data
         * component type registry.
         */
        static final Map<String, Type<?>> BY_ID = new HashMap<>();

        Type {
            BY_ID.put(id, this);
        }
        @Override public String toString() { return id; }
    }
}
