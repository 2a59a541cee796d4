package net.minecraft;

/** Stand-in for Minecraft 1.21.1 village.TradeOfferList (intermediary class_1916). */
public class class_1916 extends java.util.ArrayList<class_1914> {
}
