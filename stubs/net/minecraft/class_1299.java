package net.minecraft;

import java.util.function.BiFunction;

/** Stand-in for Minecraft 1.21.1 entity.EntityType (intermediary class_1299): a factory, the dimensions and the vanilla default attributes of each type. */
public class class_1299<T extends net.minecraft.class_1297> {
    private final BiFunction<class_1299<T>, class_1937, T> factory;
    private final float width, height;
    private final java.util.function.Supplier<class_5132.class_5133> attributeBuilder;
    private class_5132 attributes;

    private class_1299(BiFunction<class_1299<T>, class_1937, T> factory, float width, float height, java.util.function.Supplier<class_5132.class_5133> attributes) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.attributeBuilder = attributes;
    }

    private static class_5132.class_5133 mob() { return class_1309.method_26827(); }
    private static class_5132.class_5133 hostile() { return mob().method_26867(class_5134.field_23721); }

    public static final class_1299<class_1657> field_6097 = new class_1299<>(null, 0.6F, 1.8F, class_1657::method_26956);    // PLAYER
    public static final class_1299<class_1542> field_6052 = new class_1299<>(class_1542::new, 0.25F, 0.25F, null);    // ITEM
    public static final class_1299<class_1538> field_6112 = new class_1299<>(class_1538::new, 0.0F, 0.0F, null);    // LIGHTNING_BOLT
    public static final class_1299<class_1667> field_6122 = new class_1299<>(class_1667::new, 0.5F, 0.5F, null);    // ARROW
    public static final class_1299<class_1677> field_6049 = new class_1299<>(class_1677::new, 0.3125F, 0.3125F, null);    // SMALL_FIREBALL
    /**
     * The game's zombie also sets a follow range of 35 and a reinforcement-spawn chance, which
     * this stub leaves out.
     */
    public static final class_1299<class_1642> field_6051 = new class_1299<>(class_1642::new, 0.6F, 1.95F, () -> hostile()    // ZOMBIE
            .method_26868(class_5134.field_23719, 0.23).method_26868(class_5134.field_23721, 3.0).method_26868(class_5134.field_23724, 2.0));
    public static final class_1299<class_1628> field_6079 = new class_1299<>(class_1628::new, 1.4F, 0.9F, () -> hostile()    // SPIDER
            .method_26868(class_5134.field_23716, 16.0).method_26868(class_5134.field_23719, 0.3));
    public static final class_1299<class_7260> field_38095 = new class_1299<>(class_7260::new, 0.9F, 2.9F, () -> hostile()    // WARDEN
            .method_26868(class_5134.field_23716, 500.0).method_26868(class_5134.field_23719, 0.3).method_26868(class_5134.field_23718, 1.0)
            .method_26868(class_5134.field_23722, 1.5).method_26868(class_5134.field_23721, 30.0));
    public static final class_1299<class_1639> field_6076 = new class_1299<>(class_1639::new, 0.7F, 2.4F, () -> hostile()    // WITHER_SKELETON
            .method_26868(class_5134.field_23719, 0.25));
    /**
     * The game's wither also has a flying speed of 0.6 and a follow range of 40.
     */
    public static final class_1299<class_1528> field_6119 = new class_1299<>(class_1528::new, 0.9F, 3.5F, () -> hostile()    // WITHER
            .method_26868(class_5134.field_23716, 300.0).method_26868(class_5134.field_23719, 0.6).method_26868(class_5134.field_23724, 4.0));
    public static final class_1299<class_1510> field_6116 = new class_1299<>(class_1510::new, 16.0F, 8.0F, () -> mob()    // ENDER_DRAGON
            .method_26868(class_5134.field_23716, 200.0));
    public static final class_1299<class_1493> field_6055 = new class_1299<>(class_1493::new, 0.6F, 0.85F, () -> mob()    // WOLF
            .method_26868(class_5134.field_23719, 0.3).method_26868(class_5134.field_23716, 8.0).method_26868(class_5134.field_23721, 4.0));
    /**
     * The game's villager also has a follow range of 48.
     */
    public static final class_1299<class_1646> field_6077 = new class_1299<>(class_1646::new, 0.6F, 1.95F, () -> mob()    // VILLAGER
            .method_26868(class_5134.field_23719, 0.5));
    public static final class_1299<class_3989> field_17713 = new class_1299<>(class_3989::new, 0.6F, 1.95F, class_1299::mob);    // WANDERING_TRADER

    /** A new entity of this type in the world (not yet spawned), or null for types that cannot be created this way. */
    public T method_5883(net.minecraft.class_1937 world) { return factory == null ? null : factory.apply(this, world); }    // create
    public float width() { return width; }
    public float height() { return height; }

    /** The attribute container a new entity of this type starts with (the type's default attributes are built on first use, as the game's DefaultAttributeRegistry does). */
    public class_5131 createAttributes() {
        if (attributes == null) attributes = attributeBuilder.get().method_26866();
        return new class_5131(attributes);
    }
}
