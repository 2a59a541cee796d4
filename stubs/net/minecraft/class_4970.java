package net.minecraft;

import java.util.function.ToIntFunction;

/** Stand-in for Minecraft 1.21.1 block.AbstractBlock (intermediary class_4970): settings and the overridable block behaviour. */
public abstract class class_4970 {
    protected final class_2251 field_23155;    // settings

    protected class_4970(class_2251 settings) { field_23155 = settings; }

    protected abstract com.mojang.serialization.MapCodec<? extends class_2248> method_53969();    // getCodec
    /**
     * The factory is ignored and an empty codec is returned here; in the game this builds a codec
     * that reads the block settings and passes them to the factory.
     */
    protected static <B extends class_2248> com.mojang.serialization.MapCodec<B> method_54094(java.util.function.Function<class_2251, B> factory) { return new com.mojang.serialization.MapCodec<>(); }    // createCodec
    protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }    // getRenderType
    /** Right-click with an empty or unused hand (1.21 onUse). */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) { return class_1269.field_5811; }    // onUse
    /** The state at pos was replaced by newState; the default removes a block entity that no longer belongs. */
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {    // onStateReplaced
        if (state.method_31709() && !state.method_27852(newState.method_26204())) world.method_8544(pos);
    }

    /** Stand-in for block.AbstractBlock$Settings. */
    public static class class_2251 {
        float hardness, resistance;
        boolean opaque = true;
        ToIntFunction<class_2680> luminance = s -> 0;
        class_3620 mapColor;
        class_2498 sounds;
        class_3619 pistonBehavior;

        public static class_2251 method_9637() { return new class_2251(); }    // create
        public static net.minecraft.class_4970.class_2251 method_9630(net.minecraft.class_4970 block) {    // copy
            class_2251 from = block.field_23155, s = new class_2251();
            s.hardness = from.hardness; s.resistance = from.resistance; s.opaque = from.opaque; s.luminance = from.luminance;
            s.mapColor = from.mapColor; s.sounds = from.sounds; s.pistonBehavior = from.pistonBehavior;
            return s;
        }
        public net.minecraft.class_4970.class_2251 method_31710(net.minecraft.class_3620 color) { mapColor = color; return this; }    // mapColor
        public net.minecraft.class_4970.class_2251 method_9626(net.minecraft.class_2498 group) { sounds = group; return this; }    // sounds
        public net.minecraft.class_4970.class_2251 method_9629(float hardness, float resistance) { this.hardness = hardness; this.resistance = Math.max(0, resistance); return this; }    // strength
        public net.minecraft.class_4970.class_2251 method_22488() { opaque = false; return this; }    // nonOpaque
        @SuppressWarnings("unchecked")
        public net.minecraft.class_4970.class_2251 method_9631(java.util.function.ToIntFunction f) { luminance = f; return this; }    // luminance
        public net.minecraft.class_4970.class_2251 method_50012(net.minecraft.class_3619 behavior) { pistonBehavior = behavior; return this; }    // pistonBehavior
        public float hardness() { return hardness; }
        public float resistance() { return resistance; }
        public int luminance(class_2680 state) { return luminance.applyAsInt(state); }
    }
    /** Stand-in for block.AbstractBlock$AbstractBlockState. */
    public static abstract class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) { this.block = block; }

        public class_2248 method_26204() { return block; }    // getBlock
        public boolean method_27852(net.minecraft.class_2248 b) { return block == b; }    // isOf
        /**
         * Here only blocks that extend class_2237 report a block entity; in the game the check is
         * whether the block implements the block-entity-provider interface.
         */
        public boolean method_31709() { return block instanceof class_2237; }    // hasBlockEntity
        /**
         * Here only field_10124 counts as air; in the game every block whose settings mark it as
         * air counts, cave air and void air among them.
         */
        public boolean method_26215() { return block == class_2246.field_10124; }    // isAir
    }
}
