package net.minecraft;

/** Stand-in for Minecraft 1.21.1 inventory.Inventory (intermediary class_1263): numbered item slots. */
public interface class_1263 {
    int method_5439();    // size
    class_1799 method_5438(int slot);    // getStack
    void method_5447(int slot, class_1799 stack);    // setStack

    default boolean method_5442() {    // isEmpty
        for (int i = 0; i < method_5439(); i++) if (!method_5438(i).method_7960()) return false;
        return true;
    }

    default class_1799 method_5434(int slot, int amount) {    // removeStack
        class_1799 stack = method_5438(slot);
        return stack.method_7960() || amount <= 0 ? class_1799.field_8037 : stack.method_7971(amount);
    }

    default class_1799 method_5441(int slot) {    // removeStack
        class_1799 stack = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return stack;
    }

    default void method_5448() {    // clear
        for (int i = 0; i < method_5439(); i++) method_5447(i, class_1799.field_8037);
    }

    /** canPlayerUse(BlockEntity, PlayerEntity): the block entity is still in its world and the player is within 8 blocks of it. */
    static boolean method_49105(class_2586 blockEntity, class_1657 player) {
        class_1937 world = blockEntity.method_10997();
        class_2338 pos = blockEntity.method_11016();
        return world != null && world.method_8321(pos) == blockEntity && player.method_19538().method_1025(pos.center()) <= 64;
    }

    default int method_5444() { return 99; }    // getMaxCountPerStack
    /**
     * The game gives no default here; this stub lets any player use an inventory that does not
     * override it.
     */
    default boolean method_5443(class_1657 player) { return true; }    // canPlayerUse
    default void method_5431() { }    // markDirty
    default void method_5435(class_1657 player) { }    // onOpen
    default void method_5432(class_1657 player) { }    // onClose
}
