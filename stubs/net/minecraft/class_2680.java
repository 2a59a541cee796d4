package net.minecraft;

/** Stand-in for Minecraft 1.21.1 block.BlockState (intermediary class_2680): one state per block (no properties). */
public class class_2680 extends net.minecraft.class_4970.class_4971 {
    public class_2680(class_2248 block) { super(block); }

    @Override public String toString() { return "Block{" + class_7923.field_41175.method_10221(method_26204()) + "}"; }
}
