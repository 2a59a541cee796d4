/*
 * Runs health, equipment modifiers, status effects, damage and death on plain fields and maps; the
 * comments below note where this stub does less than the game's living entity.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

/**
 * Stand-in for Minecraft 1.21.1 entity.LivingEntity (intermediary class_1309): attributes from the entity type, health and
 * absorption, equipment whose item attribute modifiers follow the equipped stacks (updated each tick, as the game does),
 * status effects, the game's damage pipeline (hurt cooldown, armour and toughness, Resistance, absorption), knockback and
 * death (onDeath fires ServerLivingEntityEvents.AFTER_DEATH; non-players are removed 20 ticks later).
 */
public abstract class class_1309 extends net.minecraft.class_1297 {
    private static final class_1304[] ARMOR = {class_1304.field_6166, class_1304.field_6172, class_1304.field_6174, class_1304.field_6169};
    private final class_5131 attributes;
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_1304, class_1799> lastEquipment = new EnumMap<>(class_1304.class);
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private float health, absorption;
    public int field_6235;    // hurtTime
    public int field_6254;    // maxHurtTime
    public int field_6213;    // deathTime
    protected boolean field_6272;    // dead
    protected float field_6253;    // lastDamageTaken
    protected class_1799 field_6277 = class_1799.field_8037;    // activeItemStack
    protected int field_6222;    // itemUseTimeLeft
    private class_1268 activeHand = class_1268.field_5808;
    private final io.wispforest.accessories.api.AccessoriesCapability accessories = new io.wispforest.accessories.api.AccessoriesCapability();

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        attributes = type.createAttributes();
        health = method_6063();
    }

    // Attributes
    /** The attributes every living entity has (1.21.1 createLivingAttributes, limited to the attributes the stand-in knows). */
    public static class_5132.class_5133 method_26827() {    // createLivingAttributes
        return class_5132.method_26861().method_26867(class_5134.field_23716).method_26867(class_5134.field_23718).method_26867(class_5134.field_23719)
                .method_26867(class_5134.field_23724).method_26867(class_5134.field_23725).method_26867(class_5134.field_23722);
    }
    public net.minecraft.class_5131 method_6127() { return attributes; }    // getAttributes
    public net.minecraft.class_1324 method_5996(net.minecraft.class_6880 attribute) { return attributes.method_45329(attribute); }    // getAttributeInstance
    public double method_45325(net.minecraft.class_6880 attribute) { return attributes.method_26852(attribute); }    // getAttributeValue
    public int method_6096() { return (int) Math.floor(method_45325(class_5134.field_23724)); }    // getArmor

    // Health
    public float method_6063() { return (float) method_45325(class_5134.field_23716); }    // getMaxHealth
    public float method_6032() { return health; }    // getHealth
    public void method_6033(float h) { health = Math.max(0, Math.min(h, method_6063())); }    // setHealth
    public void method_6025(float amount) { if (health > 0) method_6033(health + amount); }    // heal
    public float method_6067() { return absorption; }    // getAbsorptionAmount
    public void method_6073(float a) { absorption = Math.max(0, a); }    // setAbsorptionAmount
    public boolean method_29504() { return health <= 0; }    // isDead
    @Override public boolean method_5805() { return !method_31481() && health > 0; }    // isAlive

    // Equipment
    public net.minecraft.class_1799 method_6118(net.minecraft.class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }    // getEquippedStack
    public void method_5673(net.minecraft.class_1304 slot, net.minecraft.class_1799 stack) { equipment.put(slot, stack); }    // equipStack
    public net.minecraft.class_1799 method_5998(net.minecraft.class_1268 hand) { return method_6118(slotOf(hand)); }    // getStackInHand
    public void method_6122(net.minecraft.class_1268 hand, net.minecraft.class_1799 stack) { method_5673(slotOf(hand), stack); }    // setStackInHand
    public net.minecraft.class_1799 method_6047() { return method_6118(class_1304.field_6173); }    // getMainHandStack
    public net.minecraft.class_1799 method_6079() { return method_6118(class_1304.field_6171); }    // getOffHandStack
    public java.lang.Iterable<net.minecraft.class_1799> method_5661() {    // getArmorItems
        List<class_1799> list = new ArrayList<>();
        for (class_1304 s : ARMOR) list.add(method_6118(s));
        return list;
    }
    /** Added to every living entity by the Accessories mod (stand-in in io/wispforest/accessories): its accessory slots. */
    public io.wispforest.accessories.api.AccessoriesCapability accessoriesCapability() { return accessories; }
    private static class_1304 slotOf(class_1268 hand) { return hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171; }

    /** Moves the attribute modifiers of changed equipment: the old stacks' come off, the new stacks' go on (the game's per-tick equipment check). */
    public void updateEquipmentModifiers() {
        Map<class_1304, class_1799> changed = new EnumMap<>(class_1304.class);
        for (class_1304 slot : class_1304.values()) {
            class_1799 now = method_6118(slot), last = lastEquipment.getOrDefault(slot, class_1799.field_8037);
            if (class_1799.method_7973(now, last)) continue;
            forEachModifier(last, slot, (a, m) -> { class_1324 i = attributes.method_45329(a); if (i != null) i.method_6200(m.comp_2447()); });
            changed.put(slot, now);
        }
        changed.forEach((slot, now) -> {
            forEachModifier(now, slot, (a, m) -> {
                class_1324 i = attributes.method_45329(a);
                if (i != null) { i.method_6200(m.comp_2447()); i.method_26835(m); }
            });
            lastEquipment.put(slot, now.method_7972());
        });
        if (health > method_6063()) method_6033(method_6063());
    }
    private static void forEachModifier(class_1799 stack, class_1304 slot, java.util.function.BiConsumer<class_6880<class_1320>, class_1322> action) {
        if (stack.method_7960()) return;
        class_9285 component = stack.method_57824(class_9334.field_49636);
        if (component != null) for (class_9285.class_9287 e : component.comp_2393()) if (e.comp_2397().method_57286(slot)) action.accept(e.comp_2395(), e.comp_2396());
    }

    // Item use
    public void method_6019(class_1268 hand) {    // setCurrentHand
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) return;
        field_6277 = stack;
        field_6222 = stack.method_7935(this);
        activeHand = hand;
    }
    public boolean method_6115() { return !field_6277.method_7960(); }    // isUsingItem
    public class_1799 method_6030() { return field_6277; }    // getActiveItem
    public void method_6075() {    // stopUsingItem
        if (!field_6277.method_7960()) field_6277.method_7909().method_7840(field_6277, method_37908(), this, field_6222);
        method_6021();
    }
    public void method_6021() { field_6277 = class_1799.field_8037; field_6222 = 0; }    // clearActiveItem
    private void tickActiveItem() {
        if (!method_6115()) return;
        if (method_5998(activeHand) != field_6277) { method_6021(); return; }
        if (--field_6222 == 0) {
            class_1799 result = field_6277.method_7909().method_7861(field_6277, method_37908(), this);
            if (result != field_6277) method_6122(activeHand, result);
            method_6021();
        }
    }

    // Status effects
    public boolean method_6092(net.minecraft.class_1293 effect) {    // addStatusEffect
        // Unlike the game, every effect is accepted here, because there is no canHaveStatusEffect
        // check, so no entity type's immunity to an effect applies.
        class_1293 old = effects.get(effect.method_5579());
        class_1291 type = effect.method_5579().comp_349();
        if (old == null) {
            effects.put(effect.method_5579(), effect);
            type.applyModifiers(attributes, effect.method_5578());
            type.onApplied(this, effect.method_5578());
            return true;
        }
        if (!old.method_5590(effect)) return false;
        type.applyModifiers(attributes, old.method_5578());
        return true;
    }
    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }    // hasStatusEffect
    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }    // getStatusEffect
    public java.util.Collection<class_1293> method_6026() { return effects.values(); }    // getStatusEffects
    public boolean method_6016(class_6880<class_1291> effect) {    // removeStatusEffect
        class_1293 removed = effects.remove(effect);
        if (removed == null) return false;
        effect.comp_349().removeModifiers(attributes);
        effect.comp_349().onRemoved(this, removed.method_5578());
        if (health > method_6063()) method_6033(method_6063());
        return true;
    }
    public boolean method_6012() {    // clearStatusEffects
        boolean any = false;
        for (class_6880<class_1291> e : new ArrayList<>(effects.keySet())) any |= method_6016(e);
        return any;
    }

    // Damage
    @Override public boolean method_5753() { return method_6059(class_1294.field_5918); }    // isFireImmune
    protected boolean isInvulnerableTo(class_1282 source) { return false; }

    @Override
    public boolean method_5643(net.minecraft.class_1282 source, float amount) {    // damage
        // Unlike the game, shields never block, a sleeping entity is not woken, and the attacker
        // is not recorded for revenge or kill credit.
        if (isInvulnerableTo(source) || method_37908().field_9236 || method_29504()) return false;
        if (source.isIn("is_fire") && method_6059(class_1294.field_5918)) return false;
        boolean fresh = field_6008 <= 10 || source.isIn("bypasses_cooldown");
        if (!fresh) {
            if (amount <= field_6253) return false;
            method_6074(source, amount - field_6253);
            field_6253 = amount;
        } else {
            field_6253 = amount;
            field_6008 = 20;
            method_6074(source, amount);
            field_6254 = field_6235 = 10;
        }
        class_243 from = source.method_5510();
        if (fresh && from != null && !source.isIn("no_knockback")) {
            double dx = from.field_1352 - method_23317(), dz = from.field_1350 - method_23321();
            if (dx * dx + dz * dz < 1.0E-8) { dx = (Math.random() - Math.random()) * 0.01; dz = (Math.random() - Math.random()) * 0.01; }
            method_6005(0.4, dx, dz);
        }
        if (method_29504()) method_6078(source);
        return true;
    }

    /** Armour, Resistance and absorption, then health. */
    protected void method_6074(class_1282 source, float amount) {    // applyDamage
        // Unlike the game, armour takes no durability damage here, and Protection-type
        // enchantments do not reduce the amount.
        if (!source.isIn("bypasses_armor")) {
            float armor = method_6096(), toughness = (float) method_45325(class_5134.field_23725);
            float f = 2.0F + toughness / 4.0F;
            float g = Math.max(armor * 0.2F, Math.min(armor - amount / f, 20.0F));
            amount *= 1.0F - g / 25.0F;
        }
        class_1293 resistance = effects.get(class_1294.field_5907);
        if (resistance != null && !source.isIn("bypasses_resistance"))
            amount = Math.max(amount * (25 - (resistance.method_5578() + 1) * 5) / 25.0F, 0.0F);
        float left = Math.max(amount - absorption, 0.0F);
        method_6073(absorption - (amount - left));
        if (left != 0.0F) method_6033(health - left);
    }

    public void method_6005(double strength, double x, double z) {    // takeKnockback
        strength *= 1.0 - method_45325(class_5134.field_23718);
        if (strength <= 0) return;
        field_6037 = true;
        class_243 v = method_18798(), d = new class_243(x, 0, z).method_1029().method_1021(strength);
        // Unlike the game, which keeps the vertical speed of an entity that is off the ground,
        // this stub always applies the upward push.
        method_18800(v.field_1352 / 2 - d.field_1352, Math.min(0.4, v.field_1351 / 2 + strength), v.field_1350 / 2 - d.field_1350);
    }

    /** Death: drops, then Fabric's AFTER_DEATH. */
    public void method_6078(class_1282 source) {    // onDeath
        if (method_31481() || field_6272) return;
        field_6272 = true;
        dropOnDeath(source);
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
    }
    /**
     * Non-players drop nothing in this stub, unlike the game, which drops their loot, equipment
     * and experience.
     */
    protected void dropOnDeath(class_1282 source) {}

    @Override public void method_5768() { method_5643(method_48923().genericKill(), Float.MAX_VALUE); }    // kill

    @Override
    public void method_5773() {    // tick
        super.method_5773();
        if (field_6235 > 0) field_6235--;
        updateEquipmentModifiers();
        for (class_1293 e : new ArrayList<>(effects.values())) if (!e.tick(this)) method_6016(e.method_5579());
        tickActiveItem();
        class_243 v = method_18798();
        // Unlike the game, there is no gravity, collision or vertical movement here, and the 0.546
        // decay, which is the game's ground friction (0.6 × 0.91), applies every tick, airborne or
        // not.
        if (v.method_1027() > 1.0E-7) {
            method_5814(method_23317() + v.field_1352, method_23318(), method_23321() + v.field_1350);
            method_18800(v.field_1352 * 0.546, 0, v.field_1350 * 0.546);
        }
        if (method_29504() && !(this instanceof class_1657) && ++field_6213 >= 20) method_5650(class_5529.field_26998);
    }
}
