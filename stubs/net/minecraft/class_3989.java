package net.minecraft;

import java.util.List;
import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;

/** Stand-in for Minecraft 1.21.1 entity.passive.WanderingTraderEntity (intermediary class_3989): 5 random offers from pool 1 and 1 from pool 2. */
public class class_3989 extends net.minecraft.class_3988 {
    public class_3989(class_1299<? extends class_3989> type, class_1937 world) { super(type, world); }

    @Override
    protected void method_7237() {    // fillRecipes
        method_19170(field_17721, TradeOfferHelper.WANDERING_TRADER_OFFERS.getOrDefault(1, List.of()), 5);
        method_19170(field_17721, TradeOfferHelper.WANDERING_TRADER_OFFERS.getOrDefault(2, List.of()), 1);
    }
}
