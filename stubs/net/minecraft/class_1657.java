/*
 * Equipment reads and writes the inventory's lists; the damage, drop and attack code does less
 * than the game's player in the ways noted below.
 */
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1 entity.player.PlayerEntity (intermediary class_1657): inventory-backed equipment,
 * abilities, hunger, item cooldowns, experience levels, the player's own screen handler, received messages (kept in
 * {@link #messages} / {@link #overlayMessages}), dropping items and the vanilla attack.
 */
public abstract class class_1657 extends net.minecraft.class_1309 {
    private final class_1661 inventory = new class_1661(this);
    public final class_1723 field_7498;    // playerScreenHandler
    public net.minecraft.class_1703 field_7512;    // currentScreenHandler
    private final class_1656 abilities = new class_1656();
    private final class_1702 hungerManager = new class_1702();
    private final class_1796 itemCooldownManager = new class_1796();
    private final GameProfile gameProfile;
    public int field_7520;    // experienceLevel
    /** Chat and overlay (action bar) messages this player received, oldest first. */
    public final List<class_2561> messages = new ArrayList<>(), overlayMessages = new ArrayList<>();

    public class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile profile) {
        super(class_1299.field_6097, world);
        gameProfile = profile;
        method_5826(profile.getId());
        method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0);
        field_7498 = new class_1723(inventory, !world.field_9236, this);
        field_7512 = field_7498;
    }

    public static class_5132.class_5133 method_26956() {    // createPlayerAttributes
        return class_1309.method_26827().method_26868(class_5134.field_23721, 1.0).method_26868(class_5134.field_23719, 0.1)
                .method_26867(class_5134.field_23723).method_26867(class_5134.field_23726);
    }

    public net.minecraft.class_1661 method_31548() { return inventory; }    // getInventory
    public net.minecraft.class_1656 method_31549() { return abilities; }    // getAbilities
    public net.minecraft.class_1702 method_7344() { return hungerManager; }    // getHungerManager
    public net.minecraft.class_1796 method_7357() { return itemCooldownManager; }    // getItemCooldownManager
    public com.mojang.authlib.GameProfile method_7334() { return gameProfile; }    // getGameProfile
    public boolean method_7337() { return abilities.field_7477; }    // isCreative
    @Override public boolean method_31747() { return true; }    // isPlayer
    @Override public String method_5820() { return gameProfile.getName(); }    // getNameForScoreboard
    @Override public float method_5751() { return 1.62F; }    // getStandingEyeHeight

    public void method_7316(int levels) {    // addExperienceLevels
        field_7520 = Math.max(0, field_7520 + levels);
    }
    public void method_7353(net.minecraft.class_2561 message, boolean overlay) { (overlay ? overlayMessages : messages).add(message); }    // sendMessage
    public java.util.OptionalInt method_17355(net.minecraft.class_3908 factory) { return java.util.OptionalInt.empty(); }    // openHandledScreen
    public void method_7346() { field_7512 = field_7498; }    // closeHandledScreen

    // Equipment lives in the inventory.
    @Override
    public class_1799 method_6118(class_1304 slot) {    // getEquippedStack
        class_1661 inv = method_31548();
        return switch (slot) {
            case field_6173 -> inv.method_7391();
            case field_6171 -> inv.field_7544.get(0);
            default -> inv.field_7548.get(armorIndex(slot));
        };
    }
    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {    // equipStack
        class_1661 inv = method_31548();
        switch (slot) {
            case field_6173 -> inv.field_7547.set(inv.field_7545, stack);
            case field_6171 -> inv.field_7544.set(0, stack);
            default -> inv.field_7548.set(armorIndex(slot), stack);
        }
    }
    private static int armorIndex(class_1304 slot) {
        return switch (slot) { case field_6166 -> 0; case field_6172 -> 1; case field_6174 -> 2; default -> 3; };
    }

    public net.minecraft.class_1542 method_7328(net.minecraft.class_1799 stack, boolean retainOwnership) { return method_7329(stack, false, retainOwnership); }    // dropItem
    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {    // dropItem
        // Unlike the game, which tosses the item and sets a 40-tick pickup delay, this stub
        // ignores throwRandomly and gives the drop no velocity or pickup delay.
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(method_37908(), method_23317(), method_33571().field_1351 - 0.3, method_23321(), stack);
        if (retainOwnership) item.setThrower(this);
        if (!method_37908().field_9236) method_37908().method_8649(item);
        return item;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {    // damage
        // Unlike the game, damage that scales with difficulty is not scaled here, so it is not
        // zeroed on Peaceful, lowered on Easy or raised on Hard.
        if (abilities.field_7480 && !source.isIn("bypasses_invulnerability")) return false;
        if (method_37908().field_9236 || method_29504()) return false;
        return amount != 0.0F && super.method_5643(source, amount);
    }

    @Override
    protected void dropOnDeath(class_1282 source) {
        if (method_37908().method_8503() != null && method_37908().method_8503().keepInventory) return;
        // Unlike the game, stacks with Curse of Vanishing are dropped rather than destroyed, and
        // no experience is dropped.
        class_1661 inv = method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (!stack.method_7960()) {
                method_7329(stack, true, false);
                inv.method_5447(i, class_1799.field_8037);
            }
        }
    }

    /** The vanilla melee hit: attack damage, the hit, knockback, then the weapon's postHit and postDamageEntity. */
    public void method_7324(class_1297 target) {    // attack
        if (!target.method_5805()) return;
        updateEquipmentModifiers();
        // Unlike the game, the damage is not scaled by the attack cooldown, and there are no
        // critical hits, sweeps, enchantment damage bonuses or sprint knockback.
        float damage = (float) method_45325(class_5134.field_23721);
        class_1799 weapon = method_6047();
        if (!target.method_5643(method_48923().method_48802(this), damage)) return;
        float knockback = (float) method_45325(class_5134.field_23722);
        if (knockback > 0) {
            double yaw = Math.toRadians(method_36454());
            if (target instanceof class_1309 living) living.method_6005(knockback * 0.5F, Math.sin(yaw), -Math.cos(yaw));
            else target.method_5762(-Math.sin(yaw) * knockback * 0.5F, 0.1, Math.cos(yaw) * knockback * 0.5F);
            method_18799(method_18798().method_18805(0.6, 1.0, 0.6));
        }
        if (target instanceof class_1309 living && !weapon.method_7960()) {
            if (weapon.method_7909().method_7873(weapon, living, this)) weapon.method_7909().method_59978(weapon, living, this);
            if (weapon.method_7960()) method_6122(class_1268.field_5808, class_1799.field_8037);
        }
    }

    @Override
    public void method_5773() {    // tick
        super.method_5773();
        if (!method_37908().field_9236 && field_7512 != field_7498 && !field_7512.method_7597(this)) method_7346();
        itemCooldownManager.method_7903();
        class_1661 inv = method_31548();
        for (class_2371<class_1799> list : List.of(inv.field_7547, inv.field_7548, inv.field_7544))
            for (int i = 0; i < list.size(); i++) {
                class_1799 stack = list.get(i);
                if (!stack.method_7960()) stack.method_7909().method_7888(stack, method_37908(), this, i, inv.field_7545 == i);
            }
    }
}
