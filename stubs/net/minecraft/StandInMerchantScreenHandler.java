package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 screen.MerchantScreenHandler, under a plain name (the stand-ins' class_1728 is the
 * merchant inventory): slots 0-1 payment, 2 the trade output, then the player's slots. Selecting an offer shows its
 * result in the output when a payment slot holds its price; closing gives the payment back.
 */
public class StandInMerchantScreenHandler extends class_1703 {
    private final class_1915 merchant;
    private final class_1728 trade = new class_1728();

    public StandInMerchantScreenHandler(int syncId, class_1661 playerInventory, class_1915 merchant) {
        super(class_3917.MERCHANT, syncId);
        this.merchant = merchant;
        method_7621(new class_1735(trade, 0, 136, 37));
        method_7621(new class_1735(trade, 1, 162, 37));
        method_7621(new class_1727(playerInventory.field_7546, merchant, trade, 2, 220, 37));
        addPlayerSlots(playerInventory, 108, 84, 142);
    }

    /** The client's click on an offer of the trade list (SelectMerchantTradeC2SPacket). */
    public void selectOffer(int index) {
        // Unlike the game, this stub does not refill the payment slots from the player's
        // inventory.
        trade.offer = merchant.method_8264().get(index);
        class_1799 price = trade.offer.method_8246();
        for (int i = 0; i < 2; i++) {
            class_1799 pay = trade.method_5438(i);
            if (pay.method_31574(price.method_7909()) && pay.method_7947() >= price.method_7947()) {
                trade.method_5447(2, trade.offer.method_8250());
                return;
            }
        }
    }

    public void method_7595(class_1657 player) {    // onClosed
        super.method_7595(player);
        trade.method_5447(2, class_1799.field_8037);
        method_7607(player, trade);
    }
}
