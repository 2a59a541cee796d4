package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.hit.BlockHitResult (intermediary class_3965); the side is left out. */
public class class_3965 extends net.minecraft.class_239 {
    private final class_2338 blockPos;

    public class_3965(class_243 pos, class_2338 blockPos) { super(pos); this.blockPos = blockPos; }

    public net.minecraft.class_2338 method_17777() { return blockPos; }    // getBlockPos
}
