package net.minecraft;

/** Stand-in for Minecraft 1.21.1 block.ChestBlock (intermediary class_2281): a single chest; using it opens its block entity. */
public class class_2281 extends class_2237 {
    public class_2281(class_4970.class_2251 settings) { super(settings); }

    @Override protected com.mojang.serialization.MapCodec<? extends class_2237> method_53969() { return method_54094(class_2281::new); }    // getCodec
    @Override public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_2595(pos, state); }    // createBlockEntity

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {    // onUse
        // Opens even with a block above, which the game refuses.
        if (!world.field_9236 && world.method_8321(pos) instanceof class_2595 chest) player.method_17355(chest);
        return class_1269.field_5812;
    }
}
