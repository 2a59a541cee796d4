package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.SimpleNamedScreenHandlerFactory (intermediary class_747): a factory with a title. */
public class class_747 implements class_3908 {
    private final class_1270 factory;
    private final class_2561 name;

    public class_747(class_1270 factory, class_2561 name) {
        this.factory = factory;
        this.name = name;
    }

    public class_2561 method_5476() { return name; }    // getDisplayName
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) { return factory.createMenu(syncId, playerInventory, player); }
}
