package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 screen.slot.TradeOutputSlot (intermediary class_1727): the output of a merchant inventory.
 * Nothing can be put in; taking the output pays the selected offer's price from a payment slot and completes the trade.
 */
public class class_1727 extends class_1735 {
    private final class_1915 merchant;
    private final class_1728 merchantInventory;

    public class_1727(class_1657 player, class_1915 merchant, class_1728 merchantInventory, int index, int x, int y) {
        super(merchantInventory, index, x, y);
        this.merchant = merchant;
        this.merchantInventory = merchantInventory;
    }

    @Override
    public boolean method_7680(class_1799 stack) { return false; }

    @Override
    public void method_7667(class_1657 player, class_1799 stack) {    // onTakeItem
        class_1914 offer = merchantInventory.offer;
        if (offer != null) {
            // Only one price item is charged here; the game also charges an offer's second.
            class_1799 price = offer.method_8246();
            for (int i = 0; i < 2; i++) {
                class_1799 pay = merchantInventory.method_5438(i);
                if (!pay.method_31574(price.method_7909()) || pay.method_7947() < price.method_7947()) continue;
                merchantInventory.method_5434(i, price.method_7947());
                merchant.method_8262(offer);
                break;
            }
        }
        method_7668();
    }
}
