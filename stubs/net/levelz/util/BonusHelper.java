package net.levelz.util;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

/**
 * Stand-in for the LevelZ mod's BonusHelper, reduced to its damage-reflection bonus: a player with the bonus
 * reflects a share of the damage he takes to the attacker, as thorns damage from him. LevelZ applies the bonus
 * whenever a player is damaged, so when the attacker is a player too, the reflected hit applies the attacker's own
 * bonus in turn, which re-enters this method.
 */
public class BonusHelper {
    /** The share of damage each player reflects (what his LevelZ skill levels grant); players not here reflect none. */
    public static final Map<class_1657, Float> REFLECTED_SHARE = new WeakHashMap<>();

    public static void damageReflectionBonus(class_1657 player, class_1282 source, float amount) {
        Float share = REFLECTED_SHARE.get(player);
        if (share == null || !(source.method_5529() instanceof class_1309 attacker) || attacker == player) return;
        float reflected = amount * share;
        class_1282 thorns = player.method_48923().method_48818(player);
        if (attacker.method_5643(thorns, reflected) && attacker instanceof class_1657 attackingPlayer) {
            damageReflectionBonus(attackingPlayer, thorns, reflected);
        }
    }
}
