package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.BlockItem (intermediary class_1747): the item of a block, named after it. */
public class class_1747 extends net.minecraft.class_1792 {
    private final class_2248 block;

    /**
     * Using it never places its block, unlike Minecraft.
     */
    public class_1747(net.minecraft.class_2248 block, net.minecraft.class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
    }

    public class_2248 method_7711() { return block; }    // getBlock
    @Override public String method_7876() { return key("block", class_7923.field_41175.method_10221(block)); }    // getTranslationKey
}
