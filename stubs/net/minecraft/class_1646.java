package net.minecraft;

import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;

/**
 * Stand-in for Minecraft 1.21.1 entity.passive.VillagerEntity (intermediary class_1646): a profession and level
 * (stand-in for VillagerData); each level reached adds 2 random offers from that level's pool in TradeOfferHelper.
 */
public class class_1646 extends net.minecraft.class_3988 {
    private class_3852 profession = class_3852.field_17051;
    private int level = 1;

    public class_1646(class_1299<? extends class_1646> type, class_1937 world) { super(type, world); }

    public class_3852 getProfession() { return profession; }
    public int getLevel() { return level; }
    /** Sets the profession and level, as the game's setVillagerData does; the offers of every level up to it are filled. */
    public void setProfession(class_3852 profession, int level) {
        this.profession = profession;
        this.level = Math.max(1, Math.min(level, 5));
        field_17721 = null;
        method_8264();
    }
    @Override
    protected void method_7237() {    // fillRecipes
        Map<Integer, List<class_3853.class_1652>> pools = TradeOfferHelper.VILLAGER_OFFERS.getOrDefault(profession, Map.of());
        // The game fills only the current level's pool, once per level-up.
        for (int l = 1; l <= level; l++) method_19170(field_17721, pools.getOrDefault(l, List.of()), 2);
    }
}
