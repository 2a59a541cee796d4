package net.minecraft;

/** Stand-in for Minecraft 1.21.1 block.Block (intermediary class_2248): a block with one default state. */
public class class_2248 extends net.minecraft.class_4970 implements net.minecraft.class_1935 {
    public static final com.mojang.serialization.MapCodec<class_2248> field_46280 = method_54094(class_2248::new);    // CODEC
    private final class_2680 defaultState = new class_2680(this);
    private class_1792 item;

    public class_2248(net.minecraft.class_4970.class_2251 settings) { super(settings); }

    /**
     * Ignores the factory; the game's codec decodes settings into a block.
     */
    protected static <B extends class_2248> com.mojang.serialization.MapCodec<B> method_54094(java.util.function.Function<class_2251, B> factory) { return new com.mojang.serialization.MapCodec<>(); }    // createCodec
    @Override protected com.mojang.serialization.MapCodec<? extends class_2248> method_53969() { return field_46280; }    // getCodec
    public final class_2680 method_9564() { return defaultState; }    // getDefaultState

    /** The block item registered for this block, or AIR. */
    public class_1792 method_8389() {    // asItem
        if (item == null) {
            item = class_1802.field_8162;
            for (class_1792 i : class_7923.field_41178) if (i instanceof class_1747 b && b.method_7711() == this) item = i;
        }
        return item;
    }
}
