package net.minecraft;

/** Stand-in for Minecraft 1.21.1 village.TradeOffers (intermediary class_3853). */
public class class_3853 {
    /** Stand-in for village.TradeOffers$Factory. */
    @FunctionalInterface
    public interface class_1652 {
        class_1914 method_7246(class_1297 entity, class_5819 random);    // create
    }
}
