package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 village.MerchantInventory (intermediary class_1728): slots 0-1 payment, 2 output, and the
 * offer being traded. The stand-in has no merchant screen, so whoever selects the offer also fills the output.
 */
public class class_1728 extends class_1277 {
    public class_1914 offer;

    public class_1728() { super(3); }
}
