package net.fabricmc.fabric.api.object.builder.v1.trade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.class_3852;
import net.minecraft.class_3853;

/**
 * Stand-in for Fabric API's TradeOfferHelper: the offer factories that mods add, per villager
 * profession and level and per wandering-trader level. The stand-in villagers draw from them.
 */
public final class TradeOfferHelper {
    private TradeOfferHelper() {}

    public static final Map<class_3852, Map<Integer, List<class_3853.class_1652>>> VILLAGER_OFFERS = new HashMap<>();
    public static final Map<Integer, List<class_3853.class_1652>> WANDERING_TRADER_OFFERS = new HashMap<>();

    public static void registerVillagerOffers(class_3852 profession, int level, Consumer<List<class_3853.class_1652>> factories) {
        List<class_3853.class_1652> list = new ArrayList<>();
        factories.accept(list);
        VILLAGER_OFFERS.computeIfAbsent(profession, p -> new HashMap<>()).computeIfAbsent(level, l -> new ArrayList<>()).addAll(list);
    }

    public static void registerWanderingTraderOffers(int level, Consumer<List<class_3853.class_1652>> factories) {
        List<class_3853.class_1652> list = new ArrayList<>();
        factories.accept(list);
        WANDERING_TRADER_OFFERS.computeIfAbsent(level, l -> new ArrayList<>()).addAll(list);
    }
}
