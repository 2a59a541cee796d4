package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.21.1 entity.passive.MerchantEntity (intermediary class_3988): a Merchant whose offers are filled on first use. */
public abstract class class_3988 extends net.minecraft.class_1296 implements net.minecraft.class_1915 {
    protected class_1916 field_17721;    // offers

    protected class_3988(class_1299<? extends class_3988> type, class_1937 world) { super(type, world); }

    public class_1916 method_8264() {    // getOffers
        if (field_17721 == null) {
            field_17721 = new class_1916();
            method_7237();
        }
        return field_17721;
    }
    protected abstract void method_7237();    // fillRecipes
    /**
     * Only use() runs here; the game's trade also calls afterUsing and triggers the villager trade
     * criterion.
     */
    @Override public void method_8262(class_1914 offer) { offer.method_8244(); }    // trade
    /** Right-click (the game's interactMob): a merchant with offers opens its trade screen. */
    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {    // interact
        if (method_8264().isEmpty()) return class_1269.field_5811;
        player.method_17355(new class_747((syncId, inventory, p) -> new StandInMerchantScreenHandler(syncId, inventory, this), class_2561.method_43473()));
        return class_1269.field_5812;
    }

    /** Adds offers from count distinct random factories of the pool (all of them when the pool is smaller), skipping null offers. */
    protected void method_19170(class_1916 offers, List<class_3853.class_1652> pool, int count) {    // fillRecipesFromPool
        List<class_3853.class_1652> left = new ArrayList<>(pool);
        while (count > 0 && !left.isEmpty()) {
            class_1914 offer = left.remove(field_5974.method_43048(left.size())).method_7246(this, field_5974);
            if (offer != null) {
                offers.add(offer);
                count--;
            }
        }
    }
}
