package net.minecraft;

/** Stand-in for Minecraft 1.21.1 village.TradeOffer (intermediary class_1914): what is bought, what is sold, uses and rewards. */
public class class_1914 {
    public final class_9306 firstBuyItem;
    private final class_1799 sellItem;
    public final int maxUses, merchantExperience;
    public final float priceMultiplier;
    public int uses;

    public class_1914(net.minecraft.class_9306 firstBuyItem, net.minecraft.class_1799 sellItem, int maxUses, int merchantExperience, float priceMultiplier) {
        this.firstBuyItem = firstBuyItem;
        this.sellItem = sellItem;
        this.maxUses = maxUses;
        this.merchantExperience = merchantExperience;
        this.priceMultiplier = priceMultiplier;
    }

    public class_1799 method_8250() { return sellItem.method_7972(); }    // getSellItem
    public class_1799 method_8246() { return firstBuyItem.itemStack(); }    // getOriginalFirstBuyItem
    public void method_8244() { uses++; }    // use
}
