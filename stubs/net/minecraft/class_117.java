package net.minecraft;

/** Stand-in for Minecraft 1.21.1 loot.function.LootFunction (intermediary class_117): changes each stack a loot table generates. */
public interface class_117 extends java.util.function.BiFunction<class_1799, class_47, class_1799> {
    class_5339<? extends class_117> method_29321();    // getType

    /** Stand-in for loot.function.LootFunction$Builder. */
    interface class_118 {
        class_117 method_515();    // build
    }
}
