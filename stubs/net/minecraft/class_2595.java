package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 block.entity.ChestBlockEntity (intermediary class_2595): 27 slots and, as a
 * LootableContainerBlockEntity, a loot table rolled into them when a player first opens the chest.
 */
public class class_2595 extends class_2586 implements class_3908 {
    private static final class_2591<class_2595> TYPE = new class_2591<>(class_2595::new, java.util.Set.of(class_2246.field_10034));
    private final class_1277 inventory = new class_1277(27);
    private class_5321<class_52> lootTable;
    private long lootTableSeed;

    public class_2595(class_2338 pos, class_2680 state) { super(TYPE, pos, state); }

    public void setLootTable(class_5321<class_52> table, long seed) {
        lootTable = table;
        lootTableSeed = seed;
    }

    @Override public class_2561 method_5476() { return class_2561.method_43471("container.chest"); }    // getDisplayName

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        if (lootTable != null) {
            // Loot rolls only on opening here; the game also rolls it when a slot is read, as by a
            // hopper.
            class_52.get(lootTable).fill(inventory, lootTableSeed);
            lootTable = null;
        }
        return class_1707.createGeneric9x3(syncId, playerInventory, inventory);
    }
}
