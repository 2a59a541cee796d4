package net.minecraft;

/** Stand-in for Minecraft 1.21.1 village.Merchant (intermediary class_1915): the party a player trades with. */
public interface class_1915 {
    class_1916 method_8264();    // getOffers
    /**
     * Only counts the use, unlike the game's merchants.
     */
    default void method_8262(class_1914 offer) { offer.method_8244(); }    // trade
}
