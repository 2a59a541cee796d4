package com.garnovel.garnovel_affixes.inscription;

import com.garnovel.garnovel_affixes.EquipmentCategoryResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Inscriptions live at the top level of the item's custom data: "garnovel_inscriptions" is the list
 * of {type, id} entries and "garnovel_inscription" mirrors its first entry. TranscendentRemodelingLogic
 * edits both keys directly, so they must stay in this shape.
 */
public final class InscriptionHelper {
    private static final String LIST_KEY = "garnovel_inscriptions";
    private static final String FIRST_KEY = "garnovel_inscription";

    /**
     * Type, then target, then ids. The staff ids are the ones StaffAffixProcessor acts on; a target
     * with no entry has an empty pool, and the station then offers no proof for it.
     */
    private static final Map<String, Map<String, List<String>>> POOLS = Map.of(
            "outland", Map.of(
                    "melee", List.of("blossom"),
                    "staff", List.of("chibaku_tensei", "wanci")),
            "secret", Map.of(
                    "staff", List.of("kirin", "raiun")));

    private InscriptionHelper() {
    }

    /**
     * An unknown type or target gives an empty list, never null.
     */
    public static List<String> getPoolForTarget(String type, String target) {
        return POOLS.getOrDefault(type, Map.of()).getOrDefault(target, List.of());
    }

    public static List<class_2487> getInscriptions(class_1799 stack) {
        List<class_2487> out = new ArrayList<>();
        class_2487 data = customData(stack);
        // 9 is the NBT list type and 10 the compound element type; a key holding anything else
        // reads as no inscriptions.
        if (data.method_10573(LIST_KEY, 9)) {
            class_2499 list = data.method_10554(LIST_KEY, 10);
            for (int i = 0; i < list.size(); i++) {
                out.add(list.method_10602(i));
            }
        }
        return out;
    }

    public static int getInscriptionCount(class_1799 stack) {
        return getInscriptions(stack).size();
    }

    public static boolean hasInscriptionId(class_1799 stack, String id) {
        for (class_2487 entry : getInscriptions(stack)) {
            // Only the id is compared, across both types, so an id appears at most once per item.
            if (entry.method_10558("id").equals(id)) return true;
        }
        return false;
    }

    /**
     * Refuses an empty type or id, an id the item already carries (of either type), and a count
     * already at max.
     */
    public static boolean addInscription(class_1799 stack, String type, String id, int max) {
        if (stack == null || stack.method_7960() || type == null || type.isEmpty() || id == null || id.isEmpty()) return false;
        List<class_2487> entries = getInscriptions(stack);
        // The cap is compared with the current count: with max 3, a fourth entry is refused, and
        // max 0 refuses every entry.
        if (entries.size() >= max || hasInscriptionId(stack, id)) return false;
        // Appended at the end, so the first entry and its mirrored key stay as they were.
        entries.add(entry(type, id));
        write(stack, entries);
        return true;
    }

    /** Replaces whatever the stack carried with this single inscription, as a proof holds. */
    public static void setInscription(class_1799 stack, String type, String id) {
        // No empty or duplicate check is made here; the stack is overwritten with exactly this
        // entry.
        write(stack, List.of(entry(type, id)));
    }

    /** A proof is the blaze rod the station forges, carrying one inscription. */
    public static boolean isInscriptionProof(class_1799 stack) {
        // A plain blaze rod with no inscriptions is not a proof.
        return stack != null && stack.method_31574(class_1802.field_8894) && getInscriptionCount(stack) > 0;
    }

    public static String getProofType(class_1799 stack) {
        List<class_2487> entries = getInscriptions(stack);
        // Only the first entry is read, since a proof holds one.
        return entries.isEmpty() ? "" : entries.get(0).method_10558("type");
    }

    public static String getProofId(class_1799 stack) {
        List<class_2487> entries = getInscriptions(stack);
        return entries.isEmpty() ? "" : entries.get(0).method_10558("id");
    }

    public static boolean isAllowedWeapon(class_1799 stack) {
        // Only the melee, ranged and staff categories qualify. Ranged has no pool, so a ranged
        // weapon is allowed but matches no id.
        return targetFor(stack) != null;
    }

    /** The id must sit in one of the pools for the weapon's own target. */
    public static boolean isIdCompatibleWithWeapon(String id, class_1799 stack) {
        String target = targetFor(stack);
        if (target == null) return false;
        // The type does not matter: an id listed for the target under any type qualifies. For
        // example, wanci passes for a staff and fails for a melee weapon.
        for (String type : POOLS.keySet()) {
            if (getPoolForTarget(type, target).contains(id)) return true;
        }
        return false;
    }

    public static class_2561 displayName(String type, String id) {
        // For example, type outland and id blossom give the key
        // inscription.garnovel_affixes.outland.blossom.
        return class_2561.method_43471("inscription.garnovel_affixes." + type + "." + id);
    }

    public static List<class_2561> descriptionLines(String type, String id) {
        // The first line names the type and the second gives the inscription's own description
        // key, ending in .desc.
        return List.of(
                class_2561.method_43471("inscription.garnovel_affixes.type." + type).method_27692(class_124.field_1080),
                class_2561.method_43471("inscription.garnovel_affixes." + type + "." + id + ".desc").method_27692(class_124.field_1080));
    }

    private static String targetFor(class_1799 stack) {
        return switch (EquipmentCategoryResolver.resolve(stack)) {
            case MELEE_WEAPON -> "melee";
            case RANGED_WEAPON -> "ranged";
            case STAFF -> "staff";
            default -> null;
        };
    }

    /**
     * Every entry has exactly these two string fields, the shape TranscendentRemodelingLogic also
     * edits.
     */
    private static class_2487 entry(String type, String id) {
        class_2487 entry = new class_2487();
        entry.method_10582("type", type);
        entry.method_10582("id", id);
        return entry;
    }

    private static class_2487 customData(class_1799 stack) {
        // A null or empty stack, or one with no custom data, reads as an empty compound, so the
        // getters report no inscriptions.
        return stack == null || stack.method_7960() ? new class_2487()
                : stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
    }

    private static void write(class_1799 stack, List<class_2487> entries) {
        class_2487 data = customData(stack);
        class_2499 list = new class_2499();
        for (class_2487 entry : entries) {
            // Copies are stored, so the list shares no compound with the caller's entries.
            list.add(entry.method_10553());
        }
        data.method_10566(LIST_KEY, list);
        // The only callers pass at least one entry, so get(0) always has a value to mirror.
        data.method_10566(FIRST_KEY, entries.get(0).method_10553());
        // Only the two inscription keys are set, so other custom data already on the item is
        // written back with them.
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(data));
    }
}
