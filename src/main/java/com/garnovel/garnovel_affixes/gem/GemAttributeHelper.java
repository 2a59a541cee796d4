package com.garnovel.garnovel_affixes.gem;

import com.garnovel.garnovel_affixes.BindingHelper;
import com.garnovel.garnovel_affixes.GarnovelAttributes;
import com.garnovel.garnovel_affixes.UniqueItemHelper;
import com.garnovel.garnovel_affixes.compat.RpgClassCompat;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9274;
import net.minecraft.class_9285;
import net.minecraft.class_9334;

/**
 * Primeste un ItemStack cu socket-uri + gem-uri si injecta
 * modificatori de atribut pe DataComponentTypes.ATTRIBUTE_MODIFIERS.
 *
 * <h2>Tabelul complet de efecte</h2>
 * <p>Valorile sunt cele de baza; majoritatea sunt scalate dupa raritate
 * prin {@code GemEffects.scaled}.</p>
 * <table border="1">
 *   <tr><th>Gem</th><th>Slot compat.</th><th>Atribut</th><th>Operatie</th></tr>
 *   <tr><td>Hex          </td><td>Melee       </td><td>ATTACK_DAMAGE</td><td>+1.5 flat</td></tr>
 *   <tr><td>Hex          </td><td>Ranged      </td><td>ATTACK_DAMAGE</td><td>+1 flat</td></tr>
 *   <tr><td>Hex          </td><td>Chestplate  </td><td>TOUGHNESS</td><td>+2 flat</td></tr>
 *   <tr><td>Hex          </td><td>Boots       </td><td>ATTACK_SPEED</td><td>+0.04</td></tr>
 *   <tr><td>Hex          </td><td>Accessory   </td><td>critical_strike:damage (fallback CRIT_DAMAGE)</td><td>+9</td></tr>
 *   <tr><td>Hex          </td><td>Staff (spell)</td><td>spell generic</td><td>+10%</td></tr>
 *   <tr><td>Welt         </td><td>Melee       </td><td>CRIT_DAMAGE (GarnovelAttributes)</td><td>+0.12</td></tr>
 *   <tr><td>Welt         </td><td>Ranged      </td><td>ATTACK_DAMAGE %</td><td>+8%</td></tr>
 *   <tr><td>Welt         </td><td>Chestplate  </td><td>KNOCKBACK_RESISTANCE</td><td>+0.08</td></tr>
 *   <tr><td>Welt         </td><td>Boots       </td><td>MOVEMENT_SPEED %</td><td>+5%</td></tr>
 *   <tr><td>Welt         </td><td>Helmet      </td><td>rage (fallback CRIT_CHANCE)</td><td>+8 flat</td></tr>
 *   <tr><td>Welt         </td><td>Accessory   </td><td>MAX_HEALTH %</td><td>+5%</td></tr>
 *   <tr><td>Welt         </td><td>Staff (spell)</td><td>spell crit chance</td><td>+25</td></tr>
 *   <tr><td>Ragnarok     </td><td>Melee       </td><td>ATTACK_DAMAGE %</td><td>+10%</td></tr>
 *   <tr><td>Ragnarok     </td><td>Leggings    </td><td>LUCK</td><td>+1</td></tr>
 *   <tr><td>Ragnarok     </td><td>Accessory   </td><td>spell crit chance</td><td>+5</td></tr>
 *   <tr><td>Ragnarok     </td><td>Staff (spell)</td><td>spell fire/lightning</td><td>+20% fire, +20% light</td></tr>
 *   <tr><td>Earth        </td><td>Melee       </td><td>ATTACK_KNOCKBACK</td><td>+0.4</td></tr>
 *   <tr><td>Earth        </td><td>Ranged      </td><td>ATTACK_SPEED</td><td>+0.03</td></tr>
 *   <tr><td>Earth        </td><td>Leggings    </td><td>ARMOR</td><td>+2</td></tr>
 *   <tr><td>Earth        </td><td>Accessory   </td><td>spell generic</td><td>+6%</td></tr>
 *   <tr><td>Earth        </td><td>Staff (spell)</td><td>spell nature/frost/earth/air</td><td>+20% each</td></tr>
 *   <tr><td>BOL          </td><td>Melee       </td><td>CRIT_CHANCE (GarnovelAttributes)</td><td>+0.05</td></tr>
 *   <tr><td>BOL          </td><td>Chestplate  </td><td>MAX_HEALTH</td><td>+4</td></tr>
 *   <tr><td>BOL          </td><td>Leggings    </td><td>critical_strike:chance (fallback CRIT_CHANCE)</td><td>+4</td></tr>
 *   <tr><td>BOL          </td><td>Accessory   </td><td>ARMOR</td><td>+1</td></tr>
 *   <tr><td>BOL          </td><td>Staff (spell)</td><td>spell arcane/healing/soul</td><td>+10% each</td></tr>
 *   <tr><td>Azka         </td><td>Melee       </td><td>ATTACK_DAMAGE flat</td><td>+1</td></tr>
 *   <tr><td>Azka         </td><td>Leggings    </td><td>MAX_HEALTH</td><td>+2.5</td></tr>
 *   <tr><td>Azka         </td><td>Helmet      </td><td>LUCK</td><td>+1</td></tr>
 *   <tr><td>Azka         </td><td>Accessory   </td><td>ATTACK_DAMAGE %</td><td>+10%</td></tr>
 *   <tr><td>Azka         </td><td>Staff (spell)</td><td>spell haste</td><td>+10</td></tr>
 *   <tr><td>Barbadis     </td><td>Accessory   </td><td>critical_strike:damage (fallback CRIT_DAMAGE)</td><td>+6</td></tr>
 *   <tr><td>Eternity     </td><td>Melee       </td><td>ATTACK_DAMAGE % + MAX_HEALTH %</td><td>+100% dmg, -50% hp</td></tr>
 *   <tr><td>Eternity     </td><td>Ranged      </td><td>ATTACK_DAMAGE % + MAX_HEALTH %</td><td>+100% dmg, -50% hp</td></tr>
 *   <tr><td>Eternity     </td><td>All armor   </td><td>MAX_HEALTH % + ARMOR %</td><td>-50% hp, +100% armor</td></tr>
 *   <tr><td>Eternity     </td><td>Staff (spell)</td><td>ATTACK_DAMAGE % + MAX_HEALTH %</td><td>+100% dmg, -50% hp</td></tr>
 * </table>
 *
 * <p>Atributele RPG (spell crit chance, spell haste, rage etc.) vin prin
 * RpgClassCompat ca Optional — daca nu exista, modificatorul e sarit.</p>
 */
public final class GemAttributeHelper {

    private GemAttributeHelper() {}

    // ===== Reset + rebuild =====

    /**
     * Reconstruieste din ZERO toti modificatorii gem/socket de pe un item
     * pe baza datelor curente (socket-uri + slot-type). Pastreaza intacti
     * modificatorii non-gem (vanilla defaults si alti modificatori existenti).
     *
     * <p>Idempotenta: modificatorii gem vechi sunt scosi si adaugati din nou,
     * iar duplicatele sunt eliminate. Piesele de armura sunt sarite.</p>
     *
     * @param stack ItemStack de pe player (vanilla armatura, weapon, etc.)
     */
    public static void rebuildSocketModifiers(class_1799 stack) {
        // An empty or null stack is left untouched; nothing is read or written.
        if (stack == null || stack.method_7960()) return;

        GemSlotType slotType = GemHelper.resolveSlotType(stack);
        // Armour pieces return here before any rebuild, so the armour branch of applyGemBonus is
        // never reached from this method and armour gem modifiers are not written by it.
        if (slotType == GemSlotType.HELMET
                || slotType == GemSlotType.CHESTPLATE
                || slotType == GemSlotType.LEGGINGS
                || slotType == GemSlotType.BOOTS) {
            return;
        }

        // Vanilla defaults — referinta pentru a distinge non-gem de gem
        class_1799 dummy = new class_1799(stack.method_7909());
        class_9285 vanillaDefaults =
                dummy.method_57824(class_9334.field_49636);

        // The current component may lack the defaults or contain modifiers added by other sources;
        // both are handled by the key set below.
        class_9285 current = stack.method_57824(class_9334.field_49636);

        // The component is rebuilt into a new builder rather than edited, so stale gem modifiers
        // are dropped simply by not copying them.
        class_9285.class_9286 builder = class_9285.method_57480();
        // Pastreaza modificatorii non-gem de pe current. Filtram si facem
        // dedup pe (attribute, modifier id, slot): daca exista doua
        // modificatoare identice logic, pastram primul.
        Set<String> addedKeys = new HashSet<>();
        if (current != null) {
            for (class_9285.class_9287 entry : current.comp_2393()) {
                // Only gem entries are filtered out here; every other modifier, including ones
                // from other namespaces, is copied once.
                if (!isGemModifier(entry.comp_2396().comp_2447())) {
                    String key = modifierKey(entry);
                    if (addedKeys.contains(key)) continue;
                    builder.method_57487(entry.comp_2395(), entry.comp_2396(), entry.comp_2397());
                    addedKeys.add(key);
                }
            }
        }
        // Vanilla defaults-uri NU se aduna de doua ori: daca current le contine
        // deja, nu le mai adaugam de la dummy.
        if (vanillaDefaults != null) {
            // Defaults are added after current entries, so a default already present on the stack
            // (same key) is not doubled; a default that was removed from current is restored.
            for (class_9285.class_9287 entry : vanillaDefaults.comp_2393()) {
                String key = modifierKey(entry);
                if (addedKeys.contains(key)) continue;
                builder.method_57487(entry.comp_2395(), entry.comp_2396(), entry.comp_2397());
                addedKeys.add(key);
            }
        }
        // Adauga gem bonuses noi
        addSocketBonuses(stack, builder);
        // Writing the component replaces the whole modifier list; calling this twice in a row
        // yields the same result.
        stack.method_57379(class_9334.field_49636, builder.method_57486());
    }

    /**
     * A modifier counts as a gem modifier only when its namespace is "garnovel_affixes" and its path
     * starts with "gem_"; every id built by mod() in this class follows that rule, so renaming an
     * id without the "gem_" prefix would make it survive rebuilds and accumulate.
     */
    private static boolean isGemModifier(class_2960 id) {
        return id != null && "garnovel_affixes".equals(id.method_12836()) && id.method_12832().startsWith("gem_");
    }

    /** Cheie de dedup: (attribute, modifier id, slot) serializat ca String. */
    private static String modifierKey(class_9285.class_9287 entry) {
        // Example key: "<attribute>|garnovel_affixes:gem_melee_damage_hex_radiance_0|<slot>". The
        // attribute and slot parts use their toString forms, so two entries collide only when all
        // three parts match.
        return entry.comp_2395().toString()
                + "|" + entry.comp_2396().comp_2447()
                + "|" + entry.comp_2397();
    }

    // ===== Main builder =====

    private static void addSocketBonuses(class_1799 stack,
                                        class_9285.class_9286 builder) {
        // The slot type is resolved again here instead of being passed in; it must agree with the
        // check in rebuildSocketModifiers.
        GemSlotType slotType = GemHelper.resolveSlotType(stack);
        List<GemHelper.GemEntry> gems = GemHelper.getGemEntries(stack);

        // The loop index is the socket index and becomes part of each modifier id, so socket order
        // must stay stable between rebuilds for ids to match.
        for (int i = 0; i < gems.size(); i++) {
            GemHelper.GemEntry entry = gems.get(i);
            // Null or empty sockets are skipped but still consume an index, so later gems keep
            // their socket-based ids.
            if (entry == null || entry.isEmpty()) continue;
            addSingleGemBonus(builder, stack, slotType, entry, i);
        }
    }

    private static void addSingleGemBonus(class_9285.class_9286 builder,
                                          class_1799 stack,
                                          GemSlotType slotType,
                                          GemHelper.GemEntry entry,
                                          int index) {
        String gemId = entry.gemId();
        GemRarity rarity = entry.rarity();
        // Sufix unic per socket index pentru a evita coliziuni de id
        String suffix = gemId + "_" + index;
        // Multiplicator de efect: same-gem * binding * unique
        double pairBonus = GemHelper.sameGemBonusMultiplier(stack, gemId)
                * BindingHelper.gemEffectMultiplier(stack)
                * UniqueItemHelper.gemEffectMultiplier(stack);
        // Raritatea efectiva, ajustata de UniqueItemHelper
        GemRarity effective = UniqueItemHelper.effectiveGemRarity(stack, rarity);

        applyGemBonus(builder, slotType, gemId, effective, suffix, pairBonus);

        // Flawless: aplica si gem-ul mimicat (raritate FLAWLESS, multiplicator 0.5)
        if (rarity == GemRarity.FLAWLESS) {
            String mimicGemId = GemHelper.getSocketString(stack, index, "special_mimic_gem_id");
            // A missing or blank mimic id adds nothing.
            if (mimicGemId != null && !mimicGemId.isBlank()) {
                // The mimic ignores same-gem, binding and unique multipliers and uses a fixed 0.5;
                // its "_mimic" suffix keeps its ids apart from the primary gem in the same socket.
                applyGemBonus(builder, slotType, mimicGemId, GemRarity.FLAWLESS, suffix + "_mimic", 0.5);
            }
        }
    }

    /** Helper partajat — aplica bonus-ul unui gem pentru slotType/gemId dat. */
    private static void applyGemBonus(class_9285.class_9286 builder,
                                       GemSlotType slotType,
                                       String gemId,
                                       GemRarity rarity,
                                       String suffix,
                                       double pairBonus) {
        // Each slot type maps to one builder; a gem id that a builder does not list adds nothing.
        switch (slotType) {
            case MELEE_WEAPON -> addMeleeBonuses(builder, gemId, rarity, suffix, pairBonus);
            case RANGED_WEAPON -> addRangedBonuses(builder, gemId, rarity, suffix, pairBonus);
            case HELMET, CHESTPLATE, LEGGINGS, BOOTS
                    -> addArmorBonuses(builder, slotType, gemId, rarity, suffix, pairBonus);
            case ACCESSORY -> addAccessoryBonuses(builder, gemId, rarity, suffix, pairBonus);
            case STAFF -> addStaffBonuses(builder, gemId, rarity, suffix, pairBonus);
            default -> {} // alte tipuri — niciun bonus
        }
    }

    // ===== Melee (sword, axe, etc.) =====

    private static void addMeleeBonuses(class_9285.class_9286 b, String gemId, GemRarity rarity, String suffix, double sameGemBonus) {
        // Unknown gem ids fall through with no modifier.
        switch (gemId) {
            // Hex Radiance — ATTACK_DAMAGE flat +1.5
            case "hex_radiance" -> b.method_57487(class_5134.field_23721,
                    mod("gem_melee_damage_" + suffix, GemEffects.scaled(rarity, 1.5) * sameGemBonus,
                            class_1322.class_1323.field_6328),
                    class_9274.field_49217);

            // Welt Wrath — CRIT_DAMAGE via GarnovelAttributes (additive)
            case "welt_wrath" -> {
                // The custom crit attributes may be unregistered; when null the gem gives nothing
                // on melee instead of failing.
                if (GarnovelAttributes.CRIT_DAMAGE_ENTRY != null) {
                    b.method_57487(GarnovelAttributes.CRIT_DAMAGE_ENTRY,
                            mod("gem_melee_crit_damage_" + suffix, GemEffects.scaled(rarity, 0.12) * sameGemBonus,
                                    class_1322.class_1323.field_6328),
                            class_9274.field_49217);
                }
            }

            // Ragnarok — ATTACK_DAMAGE % (multiplied total): +10%
            case "ragnarok" -> b.method_57487(class_5134.field_23721,
                    mod("gem_melee_damage_pct_" + suffix, GemEffects.scaled(rarity, 0.10) * sameGemBonus,
                            class_1322.class_1323.field_6331),
                    class_9274.field_49217);

            // Earth Breath — ATTACK_KNOCKBACK on melee: +0.4
            case "earth_breath" -> b.method_57487(class_5134.field_23722,
                    mod("gem_melee_knockback_" + suffix, GemEffects.scaled(rarity, 0.4) * sameGemBonus,
                            class_1322.class_1323.field_6328),
                    class_9274.field_49217);

            // BOL — CRIT_CHANCE via GarnovelAttributes: +0.05
            case "bol_crystal" -> {
                if (GarnovelAttributes.CRIT_CHANCE_ENTRY != null) {
                    b.method_57487(GarnovelAttributes.CRIT_CHANCE_ENTRY,
                            mod("gem_melee_crit_chance_" + suffix, GemEffects.scaled(rarity, 0.05) * sameGemBonus,
                                    class_1322.class_1323.field_6328),
                            class_9274.field_49217);
                }
            }

            // Azka Remnant melee — ATTACK_DAMAGE flat +1.0
            case "azka_remnant" -> b.method_57487(class_5134.field_23721,
                    mod("gem_melee_azka_damage_" + suffix, GemEffects.scaled(rarity, 1.0) * sameGemBonus,
                            class_1322.class_1323.field_6328),
                    class_9274.field_49217);

            // Eternity melee: ATTACK_DAMAGE +100% (multiplied base) / MAX_HEALTH -50%
            case "eternity" -> {
                // Eternity's damage uses the multiply-base operation; at scale 1.0 a base of 6
                // becomes 12 before multiply-total modifiers apply.
                b.method_57487(class_5134.field_23721,
                        mod("gem_eternity_damage_" + suffix, GemEffects.scaled(rarity, 1.0) * sameGemBonus,
                                class_1322.class_1323.field_6330),
                        class_9274.field_49217);
                // The health penalty is fixed at -0.5 and is not scaled by rarity or any
                // multiplier, so stronger gems raise only the damage side.
                b.method_57487(class_5134.field_23716,
                        mod("gem_eternity_hp_penalty_" + suffix, -0.5,
                                class_1322.class_1323.field_6330),
                        class_9274.field_49217);
            }
        }
    }

    // ===== Ranged (bow, crossbow, trident) =====

    private static void addRangedBonuses(class_9285.class_9286 b, String gemId, GemRarity rarity, String suffix, double sameGemBonus) {
        switch (gemId) {
            // Hex Radiance ranged — ATTACK_DAMAGE flat +1
            case "hex_radiance" -> b.method_57487(class_5134.field_23721,
                    mod("gem_ranged_damage_" + suffix, GemEffects.scaled(rarity, 1.0) * sameGemBonus,
                            class_1322.class_1323.field_6328),
                    class_9274.field_49217);

            // Welt Wrath ranged — ATTACK_DAMAGE % (multiplied total): +8%
            case "welt_wrath" -> b.method_57487(class_5134.field_23721,
                    mod("gem_ranged_damage_pct_" + suffix, GemEffects.scaled(rarity, 0.08) * sameGemBonus,
                            class_1322.class_1323.field_6331),
                    class_9274.field_49217);

            // Earth Breath ranged — ATTACK_SPEED: +0.03
            case "earth_breath" -> b.method_57487(class_5134.field_23723,
                    mod("gem_ranged_speed_" + suffix, GemEffects.scaled(rarity, 0.03) * sameGemBonus,
                            class_1322.class_1323.field_6328),
                    class_9274.field_49217);

            // Eternity ranged: ATTACK_DAMAGE +100% / MAX_HEALTH -50%
            case "eternity" -> {
                // Same scaled damage and fixed -0.5 health as melee, under distinct ids so the two
                // never share a key.
                b.method_57487(class_5134.field_23721,
                        mod("gem_eternity_ranged_damage_" + suffix, GemEffects.scaled(rarity, 1.0) * sameGemBonus,
                                class_1322.class_1323.field_6330),
                        class_9274.field_49217);
                b.method_57487(class_5134.field_23716,
                        mod("gem_eternity_ranged_hp_penalty_" + suffix, -0.5,
                                class_1322.class_1323.field_6330),
                        class_9274.field_49217);
            }
        }
    }

    // ===== Armor (helmet, chest, legs, boots) =====

    private static void addArmorBonuses(class_9285.class_9286 b,
                                          GemSlotType slotType,
                                          String gemId,
                                          GemRarity rarity,
                                          String suffix,
                                          double sameGemBonus) {
        // Grupul de slot pentru piesa curenta
        class_9274 group = switch (slotType) {
            case HELMET -> class_9274.field_49223;
            case CHESTPLATE -> class_9274.field_49222;
            case LEGGINGS -> class_9274.field_49221;
            case BOOTS -> class_9274.field_49220;
            default -> class_9274.field_49223;
        };

        switch (gemId) {
            // Hex Radiance armor:
            // - Chestplate: TOUGHNESS +2
            // - Boots: ATTACK_SPEED +0.04
            case "hex_radiance" -> {
                if (slotType == GemSlotType.CHESTPLATE) {
                    b.method_57487(class_5134.field_23725,
                            mod("gem_hex_toughness_" + suffix, GemEffects.scaled(rarity, 2.0) * sameGemBonus,
                                    class_1322.class_1323.field_6328),
                            group);
                } else if (slotType == GemSlotType.BOOTS) {
                    b.method_57487(class_5134.field_23723,
                            mod("gem_hex_speed_" + suffix, GemEffects.scaled(rarity, 0.04) * sameGemBonus,
                                    class_1322.class_1323.field_6328),
                            group);
                }
            }

            // Welt Wrath armor:
            // - Chestplate: KNOCKBACK_RESISTANCE +0.08
            // - Boots: MOVEMENT_SPEED +5% (multiplied total)
            // - Helmet: rage flat +8 prin RpgClassCompat
            case "welt_wrath" -> {
                if (slotType == GemSlotType.CHESTPLATE) {
                    b.method_57487(class_5134.field_23718,
                            mod("gem_welt_kb_" + suffix, GemEffects.scaled(rarity, 0.08) * sameGemBonus,
                                    class_1322.class_1323.field_6328),
                            group);
                } else if (slotType == GemSlotType.BOOTS) {
                    // Movement speed is a multiply-total bonus: 0.05 at base scale adds 5% of the
                    // final speed.
                    b.method_57487(class_5134.field_23719,
                            mod("gem_welt_move_" + suffix, GemEffects.scaled(rarity, 0.05) * sameGemBonus,
                                    class_1322.class_1323.field_6331),
                            group);
                } else if (slotType == GemSlotType.HELMET) {
                    // Daca rage lipseste -> fallback CRIT_CHANCE pentru
                    // ca gem-ul sa aduca tot valoare.
                    Optional<? extends class_6880<class_1320>> rageOpt =
                            RpgClassCompat.mrpgRageModifier();
                    if (rageOpt.isPresent()) {
                        b.method_57487(rageOpt.get(),
                                mod("gem_welt_rage_" + suffix, GemEffects.scaled(rarity, 8.0) * sameGemBonus,
                                        class_1322.class_1323.field_6328),
                                group);
                    } else if (GarnovelAttributes.CRIT_CHANCE_ENTRY != null) {
                        b.method_57487(GarnovelAttributes.CRIT_CHANCE_ENTRY,
                                mod("gem_welt_crit_fallback_" + suffix, GemEffects.scaled(rarity, 0.05) * sameGemBonus,
                                        class_1322.class_1323.field_6328),
                                group);
                    }
                }
            }

            // Ragnarok armor:
            // - Leggings: LUCK +1 flat
            case "ragnarok" -> {
                if (slotType == GemSlotType.LEGGINGS) {
                    b.method_57487(class_5134.field_23726,
                            mod("gem_ragnarok_luck_" + suffix, GemEffects.scaled(rarity, 1.0) * sameGemBonus,
                                    class_1322.class_1323.field_6328),
                            group);
                }
            }

            // Earth Breath armor (leggings):
            // - ARMOR +2 flat
            case "earth_breath" -> {
                if (slotType == GemSlotType.LEGGINGS) {
                    b.method_57487(class_5134.field_23724,
                            mod("gem_earth_armor_" + suffix, GemEffects.scaled(rarity, 2.0) * sameGemBonus,
                                    class_1322.class_1323.field_6328),
                            group);
                }
            }

            // BOL armor:
            // - Chestplate: MAX_HEALTH +4
            // - Leggings: critical_strike:chance +4 (fallback CRIT_CHANCE)
            case "bol_crystal" -> {
                if (slotType == GemSlotType.CHESTPLATE) {
                    b.method_57487(class_5134.field_23716,
                            mod("gem_bol_health_" + suffix, GemEffects.scaled(rarity, 4.0) * sameGemBonus,
                                    class_1322.class_1323.field_6328),
                            group);
                } else if (slotType == GemSlotType.LEGGINGS) {
                    // The attribute is looked up by id at call time, so the branch taken depends
                    // on which attributes are registered.
                    Optional<class_6880.class_6883<class_1320>> opt =
                            class_7923.field_41190.method_55841(
                                    class_2960.method_60655(
                                            "critical_strike", "chance"));
                    if (opt.isPresent()) {
                        // critical_strike:chance primeste puncte procentuale;
                        // fallback-ul Garnovel primeste fractie (/100).
                        b.method_57487(opt.get(),
                                mod("gem_bol_cs_crit_" + suffix, csChanceAmount(rarity, 4.0, false) * sameGemBonus,
                                        class_1322.class_1323.field_6328),
                                group);
                    } else if (GarnovelAttributes.CRIT_CHANCE_ENTRY != null) {
                        b.method_57487(GarnovelAttributes.CRIT_CHANCE_ENTRY,
                                mod("gem_bol_cs_crit_" + suffix, csChanceAmount(rarity, 4.0, true) * sameGemBonus,
                                        class_1322.class_1323.field_6328),
                                group);
                    }
                }
            }

            // Azka Remnant armor:
            // - Helmet: LUCK flat +1
            // - Leggings: MAX_HEALTH +2.5
            case "azka_remnant" -> {
                if (slotType == GemSlotType.HELMET) {
                    b.method_57487(class_5134.field_23726,
                            mod("gem_azka_xp_luck_" + suffix, GemEffects.scaled(rarity, 1.0) * sameGemBonus,
                                    class_1322.class_1323.field_6328),
                            group);
                } else if (slotType == GemSlotType.LEGGINGS) {
                    b.method_57487(class_5134.field_23716,
                            mod("gem_azka_health_" + suffix, GemEffects.scaled(rarity, 2.5) * sameGemBonus,
                                    class_1322.class_1323.field_6328),
                            group);
                }
            }

            // Eternity armor (same on all armor pieces):
            // MAX_HEALTH -50% + ARMOR +100% (multiplied base), pe aceeasi piesa
            case "eternity" -> {
                // Eternity on armour is neither scaled by rarity nor multiplied by the pair bonus;
                // every armour piece gets the same fixed -50% health and +100% armour.
                b.method_57487(class_5134.field_23716,
                        mod("gem_eternity_hp_penalty_" + suffix, -0.5,
                                class_1322.class_1323.field_6330),
                        group);
                b.method_57487(class_5134.field_23724,
                        mod("gem_eternity_armor_" + suffix, 1.0,
                                class_1322.class_1323.field_6330),
                        group);
            }
        }
    }

    // ===== Staff (magic / spell weapons) =====

    private static void addStaffBonuses(class_9285.class_9286 b, String gemId, GemRarity rarity, String suffix, double sameGemBonus) {
        // Bonusurile staff merg pe atribute spell (RpgClassCompat), in main hand
        class_9274 mh = class_9274.field_49217;

        switch (gemId) {
            // Hex — +10% spell generic
            case "hex_radiance" -> {
                var opt = RpgClassCompat.spellGeneric();
                if (opt.isPresent()) {
                    b.method_57487(opt.get(),
                            mod("gem_staff_hex_generic_" + suffix, GemEffects.scaled(rarity, 10.0) / 100.0 * sameGemBonus,
                                    class_1322.class_1323.field_6330),
                            mh);
                }
            }

            // Welt — +25 spell crit chance
            case "welt_wrath" -> {
                var opt = RpgClassCompat.spellCritChance();
                if (opt.isPresent()) {
                    b.method_57487(opt.get(),
                            mod("gem_staff_welt_crit_chance_" + suffix, GemEffects.scaled(rarity, 25.0) * sameGemBonus,
                                    class_1322.class_1323.field_6328),
                            mh);
                }
            }

            // Ragnarok — +20% spell fire si +20% spell lightning
            case "ragnarok" -> {
                var f = RpgClassCompat.spellFire();
                if (f.isPresent()) {
                    b.method_57487(f.get(),
                            mod("gem_staff_ragnarok_fire_" + suffix, GemEffects.scaled(rarity, 20.0) / 100.0 * sameGemBonus,
                                    class_1322.class_1323.field_6330),
                            mh);
                }
                var l = RpgClassCompat.spellLightning();
                if (l.isPresent()) {
                    b.method_57487(l.get(),
                            mod("gem_staff_ragnarok_lightning_" + suffix, GemEffects.scaled(rarity, 20.0) / 100.0 * sameGemBonus,
                                    class_1322.class_1323.field_6330),
                            mh);
                }
            }

            // Earth Breath — +20% per spell_nature + spell_frost + spell_earth + spell_air
            case "earth_breath" -> {
                var n = RpgClassCompat.spellNature();
                // Each element is checked on its own; missing attributes are skipped while present
                // ones still apply.
                if (n.isPresent()) b.method_57487(n.get(),
                        mod("gem_staff_earth_nature_" + suffix, GemEffects.scaled(rarity, 20.0) / 100.0 * sameGemBonus,
                                class_1322.class_1323.field_6330), mh);
                var fr = RpgClassCompat.spellFrost();
                if (fr.isPresent()) b.method_57487(fr.get(),
                        mod("gem_staff_earth_frost_" + suffix, GemEffects.scaled(rarity, 20.0) / 100.0 * sameGemBonus,
                                class_1322.class_1323.field_6330), mh);
                var ea = RpgClassCompat.spellEarth();
                if (ea.isPresent()) b.method_57487(ea.get(),
                        mod("gem_staff_earth_earth_" + suffix, GemEffects.scaled(rarity, 20.0) / 100.0 * sameGemBonus,
                                class_1322.class_1323.field_6330), mh);
                var a = RpgClassCompat.spellAir();
                if (a.isPresent()) b.method_57487(a.get(),
                        mod("gem_staff_earth_air_" + suffix, GemEffects.scaled(rarity, 20.0) / 100.0 * sameGemBonus,
                                class_1322.class_1323.field_6330), mh);
            }

            // BOL — +10% per spell_arcane + spell_healing + spell_soul
            case "bol_crystal" -> {
                var ar = RpgClassCompat.spellArcane();
                if (ar.isPresent()) b.method_57487(ar.get(),
                        mod("gem_staff_bol_arcane_" + suffix, GemEffects.scaled(rarity, 10.0) / 100.0 * sameGemBonus,
                                class_1322.class_1323.field_6330), mh);
                var h = RpgClassCompat.spellHealing();
                if (h.isPresent()) b.method_57487(h.get(),
                        mod("gem_staff_bol_healing_" + suffix, GemEffects.scaled(rarity, 10.0) / 100.0 * sameGemBonus,
                                class_1322.class_1323.field_6330), mh);
                var s = RpgClassCompat.spellSoul();
                if (s.isPresent()) b.method_57487(s.get(),
                        mod("gem_staff_bol_soul_" + suffix, GemEffects.scaled(rarity, 10.0) / 100.0 * sameGemBonus,
                                class_1322.class_1323.field_6330), mh);
            }

            // Azka — +10 spell haste
            case "azka_remnant" -> {
                var opt = RpgClassCompat.spellHaste();
                if (opt.isPresent()) {
                    b.method_57487(opt.get(),
                            mod("gem_staff_azka_haste_" + suffix, GemEffects.scaled(rarity, 10.0) * sameGemBonus,
                                    class_1322.class_1323.field_6328),
                            mh);
                }
            }

            // Eternity — ATTACK_DAMAGE +100% / MAX_HEALTH -50% (same as melee)
            case "eternity" -> {
                // The staff Eternity still targets vanilla attack damage and health, not spell
                // attributes.
                b.method_57487(class_5134.field_23721,
                        mod("gem_eternity_staff_damage_" + suffix, GemEffects.scaled(rarity, 1.0) * sameGemBonus,
                                class_1322.class_1323.field_6330),
                        mh);
                b.method_57487(class_5134.field_23716,
                        mod("gem_eternity_staff_hp_penalty_" + suffix, -0.5,
                                class_1322.class_1323.field_6330),
                        mh);
            }
        }
    }

    // ===== Accessory =====

    private static void addAccessoryBonuses(class_9285.class_9286 b, String gemId, GemRarity rarity, String suffix, double sameGemBonus) {
        // Accessory bonuses use the group built from field_49216, which differs from the main-hand
        // group used by weapons.
        class_9274 group = class_9274.field_49216;

        switch (gemId) {
            // Hex — +9 critical_strike:damage (fallback CRIT_DAMAGE /100)
            case "hex_radiance" -> {
                // Prefers the critical_strike damage attribute; only when it is not registered
                // does it fall back to CRIT_DAMAGE with the value divided by 100.
                var opt = class_7923.field_41190.method_55841(
                        class_2960.method_60655(
                                "critical_strike", "damage"));
                if (opt.isPresent()) {
                    b.method_57487(opt.get(),
                            mod("gem_accessory_hex_cs_cd_" + suffix, csDamageAmount(rarity, 9.0, false) * sameGemBonus,
                                    class_1322.class_1323.field_6328),
                            group);
                } else if (GarnovelAttributes.CRIT_DAMAGE_ENTRY != null) {
                    b.method_57487(GarnovelAttributes.CRIT_DAMAGE_ENTRY,
                            mod("gem_accessory_hex_cs_cd_" + suffix, csDamageAmount(rarity, 9.0, true) * sameGemBonus,
                                    class_1322.class_1323.field_6328),
                            group);
                }
            }

            // Welt — +5% MAX_HEALTH (multiplied total)
            case "welt_wrath" -> b.method_57487(class_5134.field_23716,
                    mod("gem_accessory_welt_hp_" + suffix, GemEffects.scaled(rarity, 0.05) * sameGemBonus,
                            class_1322.class_1323.field_6331),
                    group);

            // Ragnarok — +5 spell crit chance (additive)
            case "ragnarok" -> {
                var opt = RpgClassCompat.spellCritChance();
                if (opt.isPresent()) {
                    b.method_57487(opt.get(),
                            mod("gem_accessory_ragnarok_spell_cc_" + suffix, GemEffects.scaled(rarity, 5.0) * sameGemBonus,
                                    class_1322.class_1323.field_6328),
                            group);
                }
            }

            // Earth — +6% spell generic (multiplied total, valoare /100)
            case "earth_breath" -> {
                var opt = RpgClassCompat.spellGeneric();
                if (opt.isPresent()) {
                    b.method_57487(opt.get(),
                            mod("gem_accessory_earth_spell_power_" + suffix, GemEffects.scaled(rarity, 6.0) / 100.0 * sameGemBonus,
                                    class_1322.class_1323.field_6331),
                            group);
                }
            }

            // BOL — +1 ARMOR flat
            case "bol_crystal" -> b.method_57487(class_5134.field_23724,
                    mod("gem_accessory_bol_armor_" + suffix, GemEffects.scaled(rarity, 1.0) * sameGemBonus,
                            class_1322.class_1323.field_6328),
                    group);

            // Azka — +10% ATTACK_DAMAGE (multiplied total)
            case "azka_remnant" -> b.method_57487(class_5134.field_23721,
                    mod("gem_accessory_azka_atk_" + suffix, GemEffects.scaled(rarity, 0.10) * sameGemBonus,
                            class_1322.class_1323.field_6331),
                    group);

            // Barbadis Crystal — +6 critical_strike:damage (fallback CRIT_DAMAGE /100)
            case "barbadis_crystal" -> {
                var opt = class_7923.field_41190.method_55841(
                        class_2960.method_60655(
                                "critical_strike", "damage"));
                if (opt.isPresent()) {
                    b.method_57487(opt.get(),
                            mod("gem_accessory_barbadis_cs_cd_" + suffix, csDamageAmount(rarity, 6.0, false) * sameGemBonus,
                                    class_1322.class_1323.field_6328),
                            group);
                } else if (GarnovelAttributes.CRIT_DAMAGE_ENTRY != null) {
                    b.method_57487(GarnovelAttributes.CRIT_DAMAGE_ENTRY,
                            mod("gem_accessory_barbadis_cs_cd_" + suffix, csDamageAmount(rarity, 6.0, true) * sameGemBonus,
                                    class_1322.class_1323.field_6328),
                            group);
                }
            }
        }
    }

    // ===== Critical Strike helpers (scale normalization) =====
    //
    // Atributele critical_strike primesc puncte procentuale direct ("+4"),
    // iar atributele Garnovel primesc fractie ("+0.04").

    /**
     * Returneaza valoarea efectiva pentru CS_CHANCE bonus (ADD_VALUE), pe baza
     * scale-ului tinta.
     * @param garnovelScale true pentru atributele Garnovel (valoare /100),
     *                    false pentru critical_strike (puncte procentuale).
     */
    private static double csChanceAmount(GemRarity rarity, double percentPoints, boolean garnovelScale) {
        // Example: 4 points give 4 for critical_strike and 0.04 for the Garnovel fallback.
        double scaled = GemEffects.scaled(rarity, percentPoints);
        return garnovelScale ? scaled / 100.0 : scaled;
    }

    /**
     * Returneaza valoarea pentru CS_DAMAGE bonus (ADD_VALUE), cu aceeasi
     * regula de scale ca {@link #csChanceAmount}.
     */
    private static double csDamageAmount(GemRarity rarity, double percentPoints, boolean garnovelScale) {
        // Example: 9 points give 9 for critical_strike and 0.09 for the Garnovel fallback.
        double scaled = GemEffects.scaled(rarity, percentPoints);
        return garnovelScale ? scaled / 100.0 : scaled;
    }

    // ===== Helpers publice =====

    /**
     * Returneaza suma bonusurilor flat de damage ranged (hex_radiance,
     * eternity) de pe itemul dat; 0 daca itemul nu e ranged.
     */
    public static double getRangedFlatBonus(class_1799 stack) {
        if (stack == null || stack.method_7960()) return 0.0;
        // Only ranged items count; any other slot type returns 0 even with gems present.
        if (GemHelper.resolveSlotType(stack) != GemSlotType.RANGED_WEAPON) return 0.0;
        double total = 0.0;
        List<GemHelper.GemEntry> gems = GemHelper.getGemEntries(stack);
        for (int i = 0; i < gems.size(); i++) {
            GemHelper.GemEntry e = gems.get(i);
            if (e == null || e.isEmpty()) continue;
            // Uses the same multipliers and adjusted rarity as the modifier path so the figure
            // matches the applied bonus; the flawless mimic is not included here.
            double pairBonus = GemHelper.sameGemBonusMultiplier(stack, e.gemId())
                    * BindingHelper.gemEffectMultiplier(stack)
                    * UniqueItemHelper.gemEffectMultiplier(stack);
            GemRarity effective = UniqueItemHelper.effectiveGemRarity(stack, e.rarity());
            switch (e.gemId()) {
                case "hex_radiance" -> total += GemEffects.scaled(effective, 1.0) * pairBonus;
                // Eternity is counted as a flat 1.0 base here, although its modifier is a
                // multiply-base percentage; the returned total mixes both.
                case "eternity"   -> total += GemEffects.scaled(effective, 1.0) * pairBonus;
                default -> {} // nu contribuim
            }
        }
        return total;
    }

    /**
     * Returneaza bonus-ul procental spell damage (ex: 0.145 pentru 14.5%) oferit
     * de gem-urile staff pe item.
     * Suma tuturor gem-urilor (daca mai multe).
     */
    public static double getStaffSpellBonusPct(class_1799 stack) {
        if (stack == null || stack.method_7960()) return 0.0;
        // Only staffs count; other slot types return 0.
        if (GemHelper.resolveSlotType(stack) != GemSlotType.STAFF) return 0.0;
        double total = 0.0;
        List<GemHelper.GemEntry> gems = GemHelper.getGemEntries(stack);
        for (int i = 0; i < gems.size(); i++) {
            GemHelper.GemEntry e = gems.get(i);
            if (e == null || e.isEmpty()) continue;
            double pairBonus = GemHelper.sameGemBonusMultiplier(stack, e.gemId())
                    * BindingHelper.gemEffectMultiplier(stack)
                    * UniqueItemHelper.gemEffectMultiplier(stack);
            GemRarity effective = UniqueItemHelper.effectiveGemRarity(stack, e.rarity());
            switch (e.gemId()) {
                // Example: hex at base scale adds 0.10 and ragnarok 0.20, so one of each gives
                // 0.30 when multipliers are 1. Ragnarok and earth are counted once each, although
                // their modifiers hit two or four elements.
                case "hex_radiance"  -> total += (GemEffects.scaled(effective, 10.0) / 100.0) * pairBonus;
                case "ragnarok"      -> total += (GemEffects.scaled(effective, 20.0) / 100.0) * pairBonus;
                case "earth_breath"  -> total += (GemEffects.scaled(effective, 20.0) / 100.0) * pairBonus;
                case "bol_crystal"   -> total += (GemEffects.scaled(effective, 10.0) / 100.0) * pairBonus;
                // welt_wrath / azka / eternity nu aduc spell stats
                default -> {}
            }
        }
        return total;
    }

    // ===== Helpers =====

    private static class_1322 mod(String id, double value, class_1322.class_1323 op) {
        // Every id is placed in the "garnovel_affixes" namespace, which isGemModifier relies on to
        // strip these entries on rebuild.
        return new class_1322(
                class_2960.method_60655("garnovel_affixes", id),
                value,
                op
        );
    }
}
