package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 block.BlockWithEntity (intermediary class_2237), with the BlockEntityProvider methods:
 * the world creates the block entity when the block is placed and ticks it through getTicker.
 */
public abstract class class_2237 extends net.minecraft.class_2248 {
    protected class_2237(class_4970.class_2251 settings) { super(settings); }

    @Override protected abstract com.mojang.serialization.MapCodec<? extends class_2237> method_53969();    // getCodec
    @Override protected class_2464 method_9604(class_2680 state) { return class_2464.field_11455; }    // getRenderType
    public abstract class_2586 method_10123(class_2338 pos, class_2680 state);    // createBlockEntity
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) { return null; }    // getTicker
}
