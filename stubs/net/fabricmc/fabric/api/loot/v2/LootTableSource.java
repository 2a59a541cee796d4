package net.fabricmc.fabric.api.loot.v2;

/** Stand-in for Fabric API's LootTableSource: where a loaded loot table came from. */
public enum LootTableSource {
    /**
     * Fabric API's LootTableSource also has REPLACED and DATA_PACK.
     */
    VANILLA, MOD
}
