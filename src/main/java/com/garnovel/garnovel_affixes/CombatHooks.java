package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.compat.RpgClassCompat;
import com.garnovel.garnovel_affixes.gem.GemCombatRuntime;
import com.garnovel.garnovel_affixes.staff.StaffAffixProcessor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * The combat dispatch. A player's hit on a living entity reaches it from LivingEntity.damage
 * (mixin/LivingEntityCombatMixin): a melee swing (marked by AttackEntityCallback), a shot from a
 * bow or crossbow (a persistent projectile he owns), or spell damage while he holds a staff. The
 * runtimes change the amount first, the hit is dealt, then their hit hooks run.
 */
public final class CombatHooks {
    private enum Kind { MELEE, RANGED, SPELL }

    /** The entity each player swung at, until his hit reaches it. */
    private static final Map<UUID, class_1297> SWINGS = new HashMap<>();
    /** One entry per damage call in progress: the dispatched hit, or NONE for any other damage. */
    private static final Deque<Hit> HITS = new ArrayDeque<>();
    /**
     * A null kind marks a damage call that is not a dispatched hit.
     */
    private static final Hit NONE = new Hit(null, null, null, null, 0F, 0F, false);

    /** trueHit: the hit already landed as true damage, so the rest of the damage call is absorbed. */
    private record Hit(Kind kind, class_1657 player, class_1799 weapon, class_3218 world, float healthBefore, float damage, boolean trueHit) {}

    private CombatHooks() {}

    public static void init() {
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Only server-side swings are recorded. There is one entry per player, and a new swing
            // replaces the old one.
            if (!world.method_8608()) SWINGS.put(player.method_5667(), entity);
            // The swing is never cancelled here.
            return class_1269.field_5811;
        });
    }

    /**
     * Gives the amount a player's hit deals once the runtimes have changed it; any other damage
     * keeps its amount. The mod's own magic damage is never a new spell hit: it is what the hooks
     * deal, also later from their ticks.
     */
    public static float beforeDamage(class_1309 target, class_1282 source, float amount) {
        // A non-empty stack means this damage happens inside another damage call.
        Hit outer = HITS.peek();
        // An entry is pushed on every call because afterDamage removes one per call, so the two
        // calls must always pair.
        HITS.push(NONE);
        if (outer != null) {
            // Without clearing the hurt cooldown the target would absorb the hooks' extra hits.
            if (outer.kind() != null) target.field_6008 = 0;
            return amount;
        }
        if (!(source.method_5529() instanceof class_1657 player) || !(target.method_37908() instanceof class_3218 world)) return amount;
        class_1799 weapon = player.method_6047();
        Kind kind;
        // A hit counts as melee only when the recorded swing matches this target. Removing the
        // entry also clears it for the next hit.
        if (source.method_5526() == player && SWINGS.remove(player.method_5667()) == target) kind = Kind.MELEE;
        else if (source.method_5526() instanceof class_1665) kind = Kind.RANGED;
        else if (RpgClassCompat.isSpellDamage(source) && !"garnovel_magic".equals(source.method_5525())
                && EquipmentCategoryResolver.resolve(weapon) == EquipmentCategoryResolver.Category.STAFF) kind = Kind.SPELL;
        else return amount;
        // Unidentified gear gives none of its effects.
        if (UnidentifiedHandler.isUnidentified(weapon)) return amount;
        float healthBefore = target.method_6032();
        float damage = amount;
        if (kind == Kind.MELEE) {
            // thorn_cleaver's extra hit must not let the hurt cooldown absorb the hit itself.
            int hurtCooldown = target.field_6008;
            damage = WeaponAffixCombatRuntime.applyPreDamage(player, target, weapon, damage, world);
            target.field_6008 = hurtCooldown;
            damage = NonameRuntime.applyDamageMultiplier(player, weapon, damage);
            damage = BlackGoldGreatswordRuntime.applyDamageMultiplier(player, weapon, damage);
        }
        // For example, an enhancement bonus of 0.2 turns 10 damage into 12.
        if (kind == Kind.SPELL) damage *= 1.0F + (float) EnhancementHelper.getEnhanceStaffSpellBonus(weapon);
        // Spells never crit here. With a crit damage of 0.6, a crit multiplies the damage by 2.1.
        if (kind != Kind.SPELL && player.method_59922().method_43057() < player.method_45325(GarnovelAttributes.CRIT_CHANCE_ENTRY)) {
            damage *= 1.5F + (float) player.method_45325(GarnovelAttributes.CRIT_DAMAGE_ENTRY);
        }
        damage = WingInfusionRuntime.modifyOutgoingDamage(player, target, weapon, damage);
        boolean trueHit = WingInfusionRuntime.shouldUseTrueDamage(player);
        // A true hit lands here; what is left of this damage call is then absorbed by the hurt cooldown.
        if (trueHit) DamageUtil.dealTrueDamage(world, target, player, damage);
        // NONE is swapped for the hit, so afterDamage finds it on top of the stack.
        HITS.pop();
        HITS.push(new Hit(kind, player, weapon, world, healthBefore, damage, trueHit));
        // A true hit returns 0, because its damage was already dealt above.
        return trueHit ? 0F : damage;
    }

    /** Once a dispatched hit has landed, its hit hooks run with the health the target had before it. */
    public static void afterDamage(class_1309 target, boolean landed) {
        Hit hit = HITS.peek();
        try {
            // A true hit counts as landed only if the target's health fell. For any other hit the
            // landed flag decides.
            if (hit == null || hit.kind() == null || (hit.trueHit() ? target.method_6032() >= hit.healthBefore() : !landed)) return;
            float damage = hit.damage();
            class_1657 player = hit.player();
            class_1799 weapon = hit.weapon();
            class_3218 world = hit.world();
            switch (hit.kind()) {
                case MELEE -> {
                    GemCombatRuntime.onMeleeHit(player, target, weapon, damage);
                    SoulEaterRuntime.onMeleeHit(player, target, weapon, damage);
                    NonameRuntime.onMeleeHit(player, target, weapon, damage);
                    WhiteDragonScytheRuntime.onMeleeHit(player, target, weapon, damage);
                    BlackGoldGreatswordRuntime.onNormalHit(player, target, weapon, damage);
                    WingInfusionRuntime.onPostHit(world, player, target, weapon, damage, hit.healthBefore());
                }
                case RANGED -> {
                    // The gem ranged hook takes only a server player.
                    if (player instanceof class_3222 serverPlayer) GemCombatRuntime.onRangedHit(serverPlayer, target, weapon, damage);
                    WingInfusionRuntime.onRangedPostHit(world, player, target, weapon, damage, hit.healthBefore());
                }
                case SPELL -> {
                    StaffAffixProcessor.onStaffHit(player, target, weapon, damage);
                    WingInfusionRuntime.onStaffPostHit(world, player, target, weapon, damage, hit.healthBefore());
                }
            }
        } finally {
            // The hit stays on top while its hooks run, so their extra hits are not new hits.
            HITS.poll();
        }
    }
}
