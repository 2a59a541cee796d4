package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.ScreenHandlerType (intermediary class_3917). */
public class class_3917<T extends net.minecraft.class_1703> {
    private final class_3918<T> factory;

    public class_3917(class_3918<T> factory, class_7699 requiredFeatures) {
        this.factory = factory;
    }

    /** create(syncId, playerInventory), as the client does when the server opens a screen. */
    public T method_17419(int syncId, class_1661 playerInventory) {
        return factory.create(syncId, playerInventory);
    }

    /** Stand-in for screen.ScreenHandlerType$Factory. */
    @FunctionalInterface
    public interface class_3918<T extends net.minecraft.class_1703> {
        T create(int syncId, class_1661 playerInventory);
    }
}
