/*
 * Decides what an infusion station can do with its three slots (mold, equipment, material) and
 * carries it out. previewOptions inspects the stacks, picks one mode from the material and
 * equipment, and returns up to three Options for the screen. applyChoice calls previewOptions
 * again, takes the option at the given index, rechecks costs and conditions, changes the
 * equipment, consumes mold and material, then syncs and messages the player. Affix and wing
 * previews use a Random seeded from the item's state, so repeated previews, including the one
 * inside applyChoice, give the same list in the same order until the item changes.
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.config.ConfigManager;
import com.garnovel.garnovel_affixes.gem.GemHelper;
import com.garnovel.garnovel_affixes.inscription.InscriptionHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_9334;

public final class InfusionStationLogic {
    /**
     * Slot indices into the station inventory; every read in this class goes through these three.
     */
    public static final int SLOT_MOLD = 0;
    public static final int SLOT_EQUIPMENT = 1;
    public static final int SLOT_MATERIAL = 2;
    /**
     * Material count taken per affix infusion, and required both to list affix options and to
     * apply one.
     */
    public static final int LAPIS_COST = 30;

    private InfusionStationLogic() {
    }

    /**
     * One per kind of infusion; NONE has no branch in applyChoice and maps to no success message.
     */
    public enum Mode {
        NONE,
        AFFIX,
        INSCRIPTION_PROOF,
        INSCRIPTION,
        WING,
        BINDING,
        UNSOCKET
    }

    /**
     * id holds the affix id, inscription id, proof target (melee, ranged, staff), wing effect id,
     * binding kind or unsocket kind depending on mode; type is the inscription type and empty in
     * other modes; affixEntry is the rolled affix tag, read only in AFFIX mode.
     */
    public record Option(Mode mode, String id, String type, class_2487 affixEntry) {
        public class_2561 label() {
            if (mode == Mode.AFFIX) {
                // Drops any namespace prefix, so "ns:sharp" becomes the key
                // "affix.garnovel_affixes.sharp".
                String key = "affix.garnovel_affixes." + id.substring(id.indexOf(':') >= 0 ? id.indexOf(':') + 1 : 0);
                return class_2561.method_43471(key).method_27692(class_124.field_1076);
            }
            if (mode == Mode.INSCRIPTION) {
                return InscriptionHelper.displayName(type, id).method_27661().method_27692(class_124.field_1075);
            }
            // Proof labels combine type and target, e.g. type "secret" with target "staff" gives
            // item.garnovel_affixes.inscription_proof_secret_staff; "outland" gets a different
            // color from every other type.
            if (mode == Mode.INSCRIPTION_PROOF) {
                class_124 color = "outland".equals(type) ? class_124.field_1076 : class_124.field_1075;
                return class_2561.method_43471("item.garnovel_affixes.inscription_proof_" + type + "_" + id).method_27692(color);
            }
            if (mode == Mode.WING) {
                return class_2561.method_43471("wing.garnovel_affixes." + id).method_27692(class_124.field_1075);
            }
            if (mode == Mode.BINDING) {
                return class_2561.method_43471("binding.garnovel_affixes." + id).method_27692(class_124.field_1065);
            }
            if (mode == Mode.UNSOCKET) {
                return class_2561.method_43471("unsocket.garnovel_affixes." + id).method_27692(class_124.field_1075);
            }
            // AFFIX returns above, so only NONE reaches this fallback.
            return class_2561.method_43471("screen.garnovel_affixes.infusion.no_option").method_27692(class_124.field_1063);
        }

        /**
         * The label is always the first line; AFFIX and NONE share the generic affix line at the
         * end.
         */
        public List<class_2561> tooltip() {
            if (mode == Mode.WING) {
                return List.of(
                        label(),
                        class_2561.method_43471("wing.garnovel_affixes." + id + ".desc")
                );
            }
            // A mutable list here because the description has a variable number of lines.
            if (mode == Mode.INSCRIPTION) {
                ArrayList<class_2561> lines = new ArrayList<>();
                lines.add(label());
                lines.addAll(InscriptionHelper.descriptionLines(type, id));
                return lines;
            }
            if (mode == Mode.INSCRIPTION_PROOF) {
                return List.of(
                        label(),
                        class_2561.method_43471("tooltip.garnovel_affixes.inscription.target." + id),
                        class_2561.method_43471("screen.garnovel_affixes.infusion.tooltip.inscription_proof")
                );
            }
            if (mode == Mode.BINDING) {
                return List.of(
                        label(),
                        class_2561.method_43471("binding.garnovel_affixes." + id + ".desc")
                );
            }
            if (mode == Mode.UNSOCKET) {
                return List.of(
                        label(),
                        class_2561.method_43471("unsocket.garnovel_affixes." + id + ".desc")
                );
            }
            return List.of(label(), class_2561.method_43471("screen.garnovel_affixes.infusion.tooltip.affix"));
        }
    }

    /**
     * Check order matters: constructed weapons are refused outright, proof crafting and
     * unsocketing are tested before the unique-item rejection so unique items can still have gems
     * removed, and the material alone then chooses among affix, inscription, wing and binding. A
     * non-mold in the mold slot or empty equipment yields no options.
     */
    public static List<Option> previewOptions(class_1263 inv) {
        class_1799 equipment = inv.method_5438(SLOT_EQUIPMENT);
        class_1799 mold = inv.method_5438(SLOT_MOLD);
        class_1799 material = inv.method_5438(SLOT_MATERIAL);

        if (!isMold(mold) || equipment.method_7960()) {
            return List.of();
        }

        if (ConstructedWeaponHelper.isConstructed(equipment)) {
            return List.of();
        }

        // Equipment of the proof base item plus an outland or secret material means crafting a new
        // proof rather than infusing the item.
        if (equipment.method_31574(class_1802.field_8894) && isInscriptionProofMaterial(material)) {
            return previewInscriptionProofs(equipment, mold, material);
        }

        if (material.method_31574(ModItems.ASH)) {
            return previewUnsockets(equipment, mold, material);
        }

        if (UniqueItemHelper.isUnique(equipment)) {
            return List.of();
        }

        if (material.method_31574(class_1802.field_8759)) {
            return previewAffixes(equipment, mold, material);
        }

        if (InscriptionHelper.isInscriptionProof(material)) {
            return previewInscriptionApply(equipment, mold, material);
        }

        if (isWingMaterial(material)) {
            return previewWingEffects(equipment, mold, material);
        }

        if (material.method_31574(class_1802.field_8613)) {
            return previewBindings(equipment, mold, material);
        }

        return List.of();
    }

    /**
     * Recomputes the options from the current slots, so optionIndex refers to the list
     * previewOptions gives right now; an out-of-range index returns false with nothing changed.
     * Each branch checks its costs and conditions and calls its helper before consuming anything,
     * and returns false when the helper refuses the change.
     */
    public static boolean applyChoice(class_1263 inv, class_1657 player, int optionIndex) {
        List<Option> options = previewOptions(inv);
        if (optionIndex < 0 || optionIndex >= options.size()) return false;

        Option option = options.get(optionIndex);
        class_1799 equipment = inv.method_5438(SLOT_EQUIPMENT);
        class_1799 mold = inv.method_5438(SLOT_MOLD);
        class_1799 material = inv.method_5438(SLOT_MATERIAL);

        if (option.mode == Mode.AFFIX) {
            // Cost grows with each infusion: an item with 2 infused affixes needs 3 molds plus 30
            // material, matching the check in previewAffixes.
            int cost = nextMoldCost(equipment);
            if (mold.method_7947() < cost || material.method_7947() < LAPIS_COST) return false;

            // An item without rarity becomes COMMON before the affix is added, the same rarity
            // previewAffixes rolled with.
            ensureRarity(equipment);
            if (!AffixHelper.addInfusedAffix(equipment, option.affixEntry)) return false;

            mold.method_7934(cost);
            material.method_7934(LAPIS_COST);
        } else if (option.mode == Mode.INSCRIPTION_PROOF) {
            // Count must be 1 because the whole equipment stack is replaced by the single new
            // proof.
            if (!equipment.method_31574(class_1802.field_8894) || equipment.method_7947() != 1 || mold.method_7960() || !isInscriptionProofMaterial(material)) {
                return false;
            }

            String type = inscriptionTypeFromMaterial(material);
            if (!type.equals(option.type)) return false;

            // The inscription id is drawn inside with an unseeded Random, so the preview names
            // only type and target, not which inscription the proof will hold.
            class_1799 proof = makeInscriptionProof(option.type, option.id, equipment);
            if (proof.method_7960()) return false;

            // The proof replaces the equipment stack in its slot; mold and material each lose one.
            inv.method_5447(SLOT_EQUIPMENT, proof);
            mold.method_7934(1);
            material.method_7934(1);
        } else if (option.mode == Mode.INSCRIPTION) {
            // The cap comes from BindingHelper, so bindings can change how many inscriptions fit;
            // a full, non-legendary or incompatible item returns false.
            int maxInscriptions = BindingHelper.inscriptionCap(equipment);
            if (mold.method_7960() || !InscriptionHelper.isInscriptionProof(material) || InscriptionHelper.getInscriptionCount(equipment) >= maxInscriptions) {
                return false;
            }
            if (!isLegendaryOrHigher(equipment)) {
                return false;
            }
            if (!InscriptionHelper.isIdCompatibleWithWeapon(option.id, equipment)) {
                return false;
            }
            if (!InscriptionHelper.addInscription(equipment, option.type, option.id, maxInscriptions)) {
                return false;
            }

            // Rarity name color is reapplied after the inscription changes the item data.
            Rarity rarity = AffixHelper.getRarity(equipment);
            if (rarity != null) AffixHelper.applyRarityNameColor(equipment, rarity);
            mold.method_7934(1);
            material.method_7934(1);
        } else if (option.mode == Mode.WING) {
            if (mold.method_7960() || material.method_7960() || !isWingMaterial(material)) {
                return false;
            }
            if (!WingInfusionHelper.apply(equipment, option.id)) {
                return false;
            }

            mold.method_7934(1);
            material.method_7934(1);
        } else if (option.mode == Mode.BINDING) {
            if (mold.method_7960() || !material.method_31574(class_1802.field_8613)) {
                return false;
            }
            if (!BindingHelper.apply(equipment, option.id)) {
                return false;
            }

            mold.method_7934(1);
            material.method_7934(1);
        } else if (option.mode == Mode.UNSOCKET) {
            if (mold.method_7960() || !material.method_31574(ModItems.ASH)) {
                return false;
            }

            // id selects the GemHelper removal; an empty result, from no gems or an unknown id,
            // fails before anything is consumed.
            List<class_1799> removedGems = switch (option.id) {
                case "random" -> GemHelper.removeRandomGem(equipment);
                case "all" -> GemHelper.removeAllGems(equipment);
                case "first" -> GemHelper.removeFirstGem(equipment);
                default -> List.of();
            };
            if (removedGems.isEmpty()) {
                return false;
            }

            // Costs are taken only once gems were removed, then each removed gem goes to the
            // player.
            mold.method_7934(1);
            material.method_7934(1);
            for (class_1799 gem : removedGems) {
                giveDetachedGem(player, gem);
            }

            Rarity rarity = AffixHelper.getRarity(equipment);
            if (rarity != null) AffixHelper.applyRarityNameColor(equipment, rarity);
        } else {
            return false;
        }
        // Shared success path for every mode: marks the inventory changed, updates the player's
        // current menu and sends the mode's message; failed branches return before reaching it.
        inv.method_5431();
        player.field_7512.method_7623();
        sendSuccessMessage(player, option.mode());
        return true;
    }

    /**
     * Slot filter for equipment: rejects empty and constructed stacks, and accepts the proof base
     * item, any weapon, or anything with an equipment category.
     */
    public static boolean canInsertEquipment(class_1799 stack) {
        return !stack.method_7960()
                && !ConstructedWeaponHelper.isConstructed(stack)
                && (stack.method_31574(class_1802.field_8894) || AffixHelper.isWeapon(stack)
                || EquipmentCategoryResolver.resolve(stack) != EquipmentCategoryResolver.Category.NONE);
    }

    /**
     * Slot filter for materials, listing each material that some preview mode reacts to.
     */
    public static boolean canInsertMaterial(class_1799 stack) {
        return stack.method_31574(class_1802.field_8759)
                || isInscriptionProofMaterial(stack)
                || InscriptionHelper.isInscriptionProof(stack)
                || isWingMaterial(stack)
                || stack.method_31574(class_1802.field_8613)
                || stack.method_31574(ModItems.ASH);
    }

    public static boolean isMold(class_1799 stack) {
        return stack.method_31574(ModItems.INFUSION_MOLD);
    }

    /**
     * Shows nothing once the infused cap is reached or when mold or material falls short of the
     * next infusion's cost; with 1 infused affix it needs at least 2 molds and 30 material. A
     * negative config cap is clamped to 0 before BindingHelper adjusts it.
     */
    private static List<Option> previewAffixes(class_1799 equipment, class_1799 mold, class_1799 material) {
        Rarity rarity = rarityOrDefault(equipment);
        int maxInfusedAffixes = BindingHelper.infusedAffixCap(equipment, Math.max(0, ConfigManager.get().maxInfusedAffixes));
        int current = AffixHelper.getInfusedAffixCount(equipment);
        if (current >= maxInfusedAffixes || mold.method_7947() < current + 1 || material.method_7947() < LAPIS_COST) {
            return List.of();
        }

        // Ids of all current affixes, plus each rolled id as it is added, are passed to the roller
        // so later rolls see earlier picks.
        Set<String> used = usedAffixIds(equipment);
        ArrayList<Option> out = new ArrayList<>();
        // Seeding with the current infused count keeps the three options fixed for this item state
        // and changes them after each infusion.
        Random random = new Random(seedFor(equipment, "affix", current));
        for (int i = 0; i < 3; i++) {
            class_2487 affix = AffixHelper.rollCompatibleSingleAffix(equipment, rarity, used, null, random);
            // Stops early when rolling yields nothing, so fewer than three options can appear.
            if (affix == null || affix.method_33133()) break;
            String id = affix.method_10558("id");
            used.add(id);
            out.add(new Option(Mode.AFFIX, id, "", affix));
        }
        return out;
    }

    /**
     * Offers one option per target whose pool for this type has entries, in the order melee,
     * ranged, staff; a base item stack of more than one gives none.
     */
    private static List<Option> previewInscriptionProofs(class_1799 blazeRod, class_1799 mold, class_1799 material) {
        if (blazeRod.method_7947() != 1 || mold.method_7960() || !isInscriptionProofMaterial(material)) {
            return List.of();
        }

        String type = inscriptionTypeFromMaterial(material);
        ArrayList<Option> out = new ArrayList<>();
        addProofOption(out, type, "melee");
        addProofOption(out, type, "ranged");
        addProofOption(out, type, "staff");
        return out;
    }

    private static void addProofOption(ArrayList<Option> out, String type, String target) {
        List<String> entries = InscriptionHelper.getPoolForTarget(type, target);
        if (!entries.isEmpty()) {
            out.add(new Option(Mode.INSCRIPTION_PROOF, target, type, new class_2487()));
        }
    }

    /**
     * A single option built from the proof's own type and id, offered only to an allowed,
     * compatible, legendary-or-higher item under its inscription cap with a mold present.
     */
    private static List<Option> previewInscriptionApply(class_1799 equipment, class_1799 mold, class_1799 material) {
        int maxInscriptions = BindingHelper.inscriptionCap(equipment);
        if (!InscriptionHelper.isAllowedWeapon(equipment)
                || InscriptionHelper.getInscriptionCount(equipment) >= maxInscriptions
                || !isLegendaryOrHigher(equipment)
                || mold.method_7960()
                || !InscriptionHelper.isInscriptionProof(material)) {
            return List.of();
        }

        String type = InscriptionHelper.getProofType(material);
        String id = InscriptionHelper.getProofId(material);
        if (!InscriptionHelper.isIdCompatibleWithWeapon(id, equipment)) {
            return List.of();
        }
        return List.of(new Option(Mode.INSCRIPTION, id, type, new class_2487()));
    }

    /**
     * Draws up to three distinct effects without replacement from a copy of the pool; a pool of 5
     * gives 3 options, a pool of 2 gives both. The seed uses the pool size along with the item
     * data.
     */
    private static List<Option> previewWingEffects(class_1799 equipment, class_1799 mold, class_1799 material) {
        if (!WingInfusionHelper.canAwaken(equipment) || mold.method_7960() || material.method_7960()) {
            return List.of();
        }

        ArrayList<WingInfusionHelper.WingEffect> pool = new ArrayList<>(WingInfusionHelper.poolFor(equipment));
        if (pool.isEmpty()) {
            return List.of();
        }

        ArrayList<Option> out = new ArrayList<>();
        Random random = new Random(seedFor(equipment, "wing", pool.size()));
        while (!pool.isEmpty() && out.size() < 3) {
            WingInfusionHelper.WingEffect effect = pool.remove(random.nextInt(pool.size()));
            out.add(new Option(Mode.WING, effect.id(), "", new class_2487()));
        }
        return out;
    }

    /**
     * Three fixed binding kinds, offered when the item can be bound; BindingHelper.apply decides
     * whether the chosen one takes effect.
     */
    private static List<Option> previewBindings(class_1799 equipment, class_1799 mold, class_1799 material) {
        if (mold.method_7960() || !material.method_31574(class_1802.field_8613) || !BindingHelper.canBind(equipment)) {
            return List.of();
        }
        return List.of(
                new Option(Mode.BINDING, "enhancement", "", new class_2487()),
                new Option(Mode.BINDING, "socketing", "", new class_2487()),
                new Option(Mode.BINDING, "transfer", "", new class_2487())
        );
    }

    /**
     * Three fixed removal kinds, offered only when the item has socketed gems.
     */
    private static List<Option> previewUnsockets(class_1799 equipment, class_1799 mold, class_1799 material) {
        if (mold.method_7960() || !material.method_31574(ModItems.ASH) || !GemHelper.hasSocketedGems(equipment)) {
            return List.of();
        }
        return List.of(
                new Option(Mode.UNSOCKET, "random", "", new class_2487()),
                new Option(Mode.UNSOCKET, "all", "", new class_2487()),
                new Option(Mode.UNSOCKET, "first", "", new class_2487())
        );
    }

    /**
     * Puts the gem into the player's inventory and, when insertion returns false, has the player
     * drop it instead; null or empty input does nothing.
     */
    private static void giveDetachedGem(class_1657 player, class_1799 gem) {
        if (player == null || gem == null || gem.method_7960()) {
            return;
        }
        if (!player.method_31548().method_7394(gem)) {
            player.method_7328(gem, false);
        }
    }

    private static boolean isWingMaterial(class_1799 stack) {
        return stack.method_31574(ModItems.ENHANCEMENT_STONE) || stack.method_31574(ModItems.SUPREME_ENHANCEMENT_STONE);
    }

    private static boolean isInscriptionProofMaterial(class_1799 stack) {
        return stack.method_31574(class_1802.field_38746) || stack.method_31574(class_1802.field_8449);
    }

    /**
     * Returns an empty type for any other stack; both callers run after isInscriptionProofMaterial
     * has passed.
     */
    private static String inscriptionTypeFromMaterial(class_1799 stack) {
        if (stack.method_31574(class_1802.field_38746)) return "outland";
        if (stack.method_31574(class_1802.field_8449)) return "secret";
        return "";
    }

    /**
     * Relies on Rarity's declaration order from LEGENDARY upward, with UNIQUE excluded explicitly;
     * an item with no rarity fails.
     */
    private static boolean isLegendaryOrHigher(class_1799 equipment) {
        Rarity rarity = AffixHelper.getRarity(equipment);
        if (rarity == Rarity.UNIQUE) {
            return false;
        }
        return rarity != null && rarity.ordinal() >= Rarity.LEGENDARY.ordinal();
    }

    /**
     * Returns the empty stack when the pool is empty; otherwise a new single proof item named for
     * type and target, holding a randomly drawn inscription id and marked unidentified.
     */
    private static class_1799 makeInscriptionProof(String type, String target, class_1799 sourceRod) {
        List<String> pool = InscriptionHelper.getPoolForTarget(type, target);
        if (pool.isEmpty()) return class_1799.field_8037;

        Random random = new Random();
        String id = pool.get(random.nextInt(pool.size()));
        class_1799 out = new class_1799(class_1802.field_8894);
        class_124 color = "outland".equals(type) ? class_124.field_1076 : class_124.field_1075;
        out.method_57379(class_9334.field_49631, class_2561.method_43471("item.garnovel_affixes.inscription_proof_" + type + "_" + target)
                .method_27692(color));
        InscriptionHelper.setInscription(out, type, id);
        UnidentifiedHandler.markUnidentified(out);
        return out;
    }

    /**
     * One more than the infused count, so the first infusion costs 1 mold.
     */
    private static int nextMoldCost(class_1799 equipment) {
        return AffixHelper.getInfusedAffixCount(equipment) + 1;
    }

    private static Rarity rarityOrDefault(class_1799 equipment) {
        Rarity rarity = AffixHelper.getRarity(equipment);
        return rarity != null ? rarity : Rarity.COMMON;
    }

    private static void ensureRarity(class_1799 equipment) {
        if (AffixHelper.getRarity(equipment) == null) {
            AffixHelper.setRarity(equipment, Rarity.COMMON);
        }
    }

    /**
     * Collects the id of each compound entry in the affix list; other elements are skipped, and
     * duplicate ids collapse into one.
     */
    private static Set<String> usedAffixIds(class_1799 equipment) {
        HashSet<String> used = new HashSet<>();
        class_2499 all = AffixHelper.getAllAffixes(equipment);
        for (int i = 0; i < all.size(); i++) {
            class_2520 element = all.method_10534(i);
            if (element instanceof class_2487 tag) {
                used.add(tag.method_10558("id"));
            }
        }
        return used;
    }

    // Seed derived from the item and its affix data, so the offered options stay the same until the item changes.
    private static long seedFor(class_1799 equipment, String mode, int value) {
        // Folds each value in with a multiply-by-31 hash, where long overflow simply wraps; the
        // item and affix root enter through their string forms, so any change to the root data
        // gives a new seed.
        long seed = 1517965073L;
        seed = seed * 31L + mode.hashCode();
        seed = seed * 31L + value;
        seed = seed * 31L + equipment.method_7909().toString().hashCode();
        seed = seed * 31L + AffixHelper.getRoot(equipment).toString().hashCode();
        return seed;
    }

    /**
     * NONE maps to a blank key, which sendSuccessMessage skips.
     */
    public static String successMessageKey(Mode mode) {
        return switch (mode) {
            case AFFIX -> "message.garnovel_affixes.infusion.affix_success";
            case INSCRIPTION_PROOF -> "message.garnovel_affixes.infusion.proof_success";
            case INSCRIPTION -> "message.garnovel_affixes.infusion.inscription_success";
            case WING -> "message.garnovel_affixes.infusion.wing_success";
            case BINDING -> "message.garnovel_affixes.infusion.binding_success";
            case UNSOCKET -> "message.garnovel_affixes.infusion.unsocket_success";
            case NONE -> "";
        };
    }

    /**
     * Sends the translated key to the player; a null player or the NONE mode sends nothing.
     */
    private static void sendSuccessMessage(class_1657 player, Mode mode) {
        if (player == null) {
            return;
        }
        String key = successMessageKey(mode);
        if (!key.isBlank()) {
            player.method_7353(class_2561.method_43471(key), true);
        }
    }
}
