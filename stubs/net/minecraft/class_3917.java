package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.ScreenHandlerType (intermediary class_3917): makes a handler from a sync id and a player inventory. */
public class class_3917<T extends net.minecraft.class_1703> {
    // The vanilla types of the stand-in's vanilla handlers (plain names; the mod never names them).
    public static final class_3917<class_1707> GENERIC_9X3 = new class_3917<>((id, inv) -> class_1707.createGeneric9x3(id, inv, new class_1277(27)), class_7701.field_40182);
    public static final class_3917<class_1722> HOPPER = new class_3917<>(class_1722::new, class_7701.field_40182);
    public static final class_3917<class_1733> SHULKER_BOX = new class_3917<>(class_1733::new, class_7701.field_40182);
    public static final class_3917<class_4862> SMITHING = new class_3917<>(class_4862::new, class_7701.field_40182);
    public static final class_3917<StandInMerchantScreenHandler> MERCHANT = new class_3917<>((id, inv) -> new StandInMerchantScreenHandler(id, inv, class_1916::new), class_7701.field_40182);

    private final class_3918<T> factory;

    /**
     * The feature set is dropped here; the game's type keeps it for feature checks.
     */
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
