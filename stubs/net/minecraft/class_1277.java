package net.minecraft;

/** Stand-in for Minecraft 1.21.1 inventory.SimpleInventory (intermediary class_1277): a fixed list of stacks; every change calls markDirty. */
public class class_1277 implements class_1263 {
    private final class_2371<class_1799> stacks;

    public class_1277(int size) { stacks = class_2371.method_10213(size, class_1799.field_8037); }

    public int method_5439() { return stacks.size(); }
    public class_1799 method_5438(int slot) { return slot >= 0 && slot < stacks.size() ? stacks.get(slot) : class_1799.field_8037; }

    /**
     * Unlike the game's SimpleInventory, this stub does not cap the stack's count to the slot's
     * maximum.
     */
    public void method_5447(int slot, class_1799 stack) {
        stacks.set(slot, stack);
        method_5431();
    }

    public class_1799 method_5434(int slot, int amount) {
        class_1799 taken = class_1263.super.method_5434(slot, amount);
        if (!taken.method_7960()) method_5431();
        return taken;
    }
}
