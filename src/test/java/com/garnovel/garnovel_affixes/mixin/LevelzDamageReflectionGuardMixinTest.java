package com.garnovel.garnovel_affixes.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garnovel.garnovel_affixes.GameTestSupport;
import net.levelz.util.BonusHelper;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/**
 * Two players with reflection both ways show that the nested reflection is stopped without turning
 * reflection off.
 */
class LevelzDamageReflectionGuardMixinTest {
    @Test
    void reflectedDamageIsNotReflectedBack() {
        class_3222 hit = GameTestSupport.newPlayer(), attacker = GameTestSupport.newPlayer();
        // Both reflect half, so the attacker's echo would land unless the guard cancels it.
        BonusHelper.REFLECTED_SHARE.put(hit, 0.5F);
        BonusHelper.REFLECTED_SHARE.put(attacker, 0.5F);
        float hitHealth = hit.method_6032(), attackerHealth = attacker.method_6032();

        BonusHelper.damageReflectionBonus(hit, hit.method_48923().method_48802(attacker), 8);
        // The attacker takes half of the 8; his own bonus would send 2 back, but that nested call is cancelled.
        assertEquals(attackerHealth - 4, attacker.method_6032());
        assertEquals(hitHealth, hit.method_6032());

        // The guard is cleared on return: once the attacker's hurt time is over, the next hit reflects again.
        GameTestSupport.tick(20);
        attackerHealth = attacker.method_6032();
        hitHealth = hit.method_6032();
        BonusHelper.damageReflectionBonus(hit, hit.method_48923().method_48802(attacker), 8);
        assertEquals(attackerHealth - 4, attacker.method_6032());
        assertEquals(hitHealth, hit.method_6032());
    }
}
