/*
 * Handles the edits a constructed weapon can receive: installing and removing skills, adding,
 * removing and reordering inscriptions, and a category remodel that is paid for in materials and
 * usually destroys the item. Each method that changes a stack first passes canModify, which needs
 * a constructed item and a permitted player. It then changes the stored data, applies structure
 * damage through ConstructedWeaponHelper and sends the player a status message. Skills live in two
 * string lists under separate keys of the AffixHelper root tag, and the two lists together are
 * capped at five entries. The available* and current* methods build records for display, and the
 * methods that take an index wrap it into those lists.
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.compat.RpgClassCompat;
import com.garnovel.garnovel_affixes.inscription.InscriptionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class TranscendentRemodelingLogic {
    /**
     * Slot that both canOpen overloads read the weapon from.
     */
    public static final int SLOT_EQUIPMENT = 0;

    /**
     * The cap counts built-in and class skills together, so five built-in skills also block any
     * class skill. It is also the denominator shown by summary.
     */
    private static final int MAX_SKILLS = 5;

    /**
     * These ids are handed to ConstructedCompat.spellPool as the built-in candidates. addSkill and
     * addSkillAt index into the resulting pool.
     */
    private static final List<String> BUILTIN_SKILLS = List.of(
            "garnovel_affixes:bg_charge_slash",
            "garnovel_affixes:bg_spinning_slash",
            "garnovel_affixes:soul_eater_cleave",
            "garnovel_affixes:white_dragon_scythe_swipe",
            "garnovel_affixes:noname_smash");
    /**
     * Passed as the class candidates only when RpgClassCompat reports loaded; otherwise an empty
     * list is passed instead.
     */
    private static final List<String> CLASS_SKILLS = List.of();

    private TranscendentRemodelingLogic() {
    }

    /**
     * Checks only whether the equipment slot holds a constructed item, so no permission message
     * can be sent.
     */
    public static boolean canOpen(class_1263 input) {
        return ConstructedWeaponHelper.isConstructed(input.method_5438(SLOT_EQUIPMENT));
    }

    /**
     * Unlike the one-argument overload, this also requires a player allowed to modify the item. A
     * refused player is told so through canModify.
     */
    public static boolean canOpen(class_1263 input, class_1657 player) {
        return canModify(input.method_5438(SLOT_EQUIPMENT), player);
    }

    /**
     * Installs the first pool skill not yet stored under the matching key, found by its pool
     * position. When every pool skill is present, nextMissing returns an empty string and index 0
     * is used. addSkillAt then returns false because that skill is a duplicate.
     */
    public static boolean addSkill(class_1799 stack, class_1657 player, boolean classSkill) {
        List<String> pool = skillPool(player, classSkill);
        String key = classSkill ? "constructed_class_skills" : "constructed_builtin_skills";
        String next = nextMissing(stack, key, pool);
        int index = next.isBlank() ? 0 : pool.indexOf(next);
        return addSkillAt(stack, player, classSkill, Math.max(0, index));
    }

    /**
     * The checks run before any material is taken, so a full weapon, an empty pool or a duplicate
     * skill costs nothing. Each install costs one material item and 0.2 structure damage, and then
     * the spell container is resynced.
     */
    public static boolean addSkillAt(class_1799 stack, class_1657 player, boolean classSkill, int index) {
        if (!canModify(stack, player)) return false;
        if (skillCount(stack) >= MAX_SKILLS) {
            player.method_7353(class_2561.method_43471("message.garnovel_affixes.remodel.skill_full")
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        List<String> pool = skillPool(player, classSkill);
        if (pool.isEmpty()) return false;
        String key = classSkill ? "constructed_class_skills" : "constructed_builtin_skills";
        // floorMod wraps the index into the pool: with five entries, -1 selects entry 4 and 7
        // selects entry 2.
        String picked = pool.get(Math.floorMod(index, pool.size()));
        if (containsSkill(stack, key, picked)) return false;
        // Runs before the tag write, so a missing material leaves the stack untouched. Class
        // skills need field_38746 and built-in skills need field_27063. consumeItem succeeds
        // without taking anything when the player's field_7477 ability flag is set.
        if (!consumeItem(player, classSkill ? class_1802.field_38746 : class_1802.field_27063, 1)) {
            player.method_7353(class_2561.method_43471(classSkill
                            ? "message.garnovel_affixes.remodel.need_class_skill_material"
                            : "message.garnovel_affixes.remodel.need_builtin_skill_material")
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        class_2487 root = AffixHelper.getRoot(stack);
        // A missing key, or one stored under another tag type, starts a fresh list, so the first
        // install creates the key.
        class_2499 list = root.method_10573(key, 9) ? root.method_10554(key, 8) : new class_2499();
        list.add(class_2519.method_23256(picked));
        root.method_10566(key, list);
        AffixHelper.setRoot(stack, root);
        ConstructedWeaponHelper.damageStructure(stack, 0.2D);
        // Runs after setRoot so the resync sees the appended id.
        ConstructedCompat.syncSpellContainer(stack, player);
        player.method_7353(class_2561.method_43471("message.garnovel_affixes.remodel.skill_added")
                .method_27692(class_124.field_1075), true);
        return true;
    }

    /**
     * Targets the last entry of the chosen list. An empty list gives index -1, which removeSkillAt
     * rejects.
     */
    public static boolean removeSkill(class_1799 stack, class_1657 player, boolean classSkill) {
        String key = classSkill ? "constructed_class_skills" : "constructed_builtin_skills";
        return removeSkillAt(stack, player, classSkill, size(stack, key) - 1);
    }

    /**
     * Removing a skill takes no material, but it still costs 0.2 structure damage and resyncs
     * spells, the same as an install.
     */
    public static boolean removeSkillAt(class_1799 stack, class_1657 player, boolean classSkill, int index) {
        if (!canModify(stack, player)) return false;
        String key = classSkill ? "constructed_class_skills" : "constructed_builtin_skills";
        class_2487 root = AffixHelper.getRoot(stack);
        if (!root.method_10573(key, 9)) return false;
        class_2499 list = root.method_10554(key, 8);
        if (index < 0 || index >= list.size()) return false;
        list.method_10536(index);
        root.method_10566(key, list);
        AffixHelper.setRoot(stack, root);
        ConstructedWeaponHelper.damageStructure(stack, 0.2D);
        ConstructedCompat.syncSpellContainer(stack, player);
        player.method_7353(class_2561.method_43471("message.garnovel_affixes.remodel.skill_removed")
                .method_27692(class_124.field_1054), true);
        return true;
    }

    /**
     * Treats both lists as one sequence, built-in first and then class, the same order
     * currentSkills returns. With two built-in skills, index 3 removes class entry 1. A negative
     * index goes to the built-in list and is rejected there.
     */
    public static boolean removeSkillGlobalAt(class_1799 stack, class_1657 player, int index) {
        int builtin = size(stack, "constructed_builtin_skills");
        if (index < builtin) return removeSkillAt(stack, player, false, index);
        return removeSkillAt(stack, player, true, index - builtin);
    }

    /**
     * Looks up the id that nextInscription suggests in the combined available list. If that id is
     * not there, for example the fallback id, the first available entry is used.
     */
    public static boolean addInscription(class_1799 stack, class_1657 player) {
        List<InscriptionEntry> pool = availableInscriptions(stack);
        if (pool.isEmpty()) return false;
        String id = nextInscription(stack);
        for (int i = 0; i < pool.size(); i++) {
            if (id.equals(pool.get(i).id())) return addInscriptionAt(stack, player, i);
        }
        return addInscriptionAt(stack, player, 0);
    }

    /**
     * The index wraps with floorMod, as in addSkillAt. No material is consumed, and the 0.5
     * structure damage applies only when InscriptionHelper accepts the inscription.
     */
    public static boolean addInscriptionAt(class_1799 stack, class_1657 player, int index) {
        if (!canModify(stack, player)) return false;
        List<InscriptionEntry> pool = availableInscriptions(stack);
        if (pool.isEmpty()) return false;
        InscriptionEntry entry = pool.get(Math.floorMod(index, pool.size()));
        String id = entry.id();
        String type = entry.type();
        if (!InscriptionHelper.addInscription(stack, type, id, Integer.MAX_VALUE)) return false;
        ConstructedWeaponHelper.damageStructure(stack, 0.5D);
        player.method_7353(class_2561.method_43471("message.garnovel_affixes.remodel.inscription_added")
                .method_27692(class_124.field_1076), true);
        return true;
    }

    /**
     * Targets the last inscription. A stack with none gives -1, which removeInscriptionAt rejects.
     */
    public static boolean removeInscription(class_1799 stack, class_1657 player) {
        return removeInscriptionAt(stack, player, InscriptionHelper.getInscriptionCount(stack) - 1);
    }

    public static boolean removeInscriptionAt(class_1799 stack, class_1657 player, int index) {
        if (!canModify(stack, player)) return false;
        // Reads custom data with an empty default, so a stack without any still reaches the key
        // check below.
        class_9279 customData = stack.method_57825(class_9334.field_49628, class_9279.field_49302);
        class_2487 all = customData.method_57461();
        if (!all.method_10573("garnovel_inscriptions", 9)) return false;
        class_2499 list = all.method_10554("garnovel_inscriptions", 10);
        if (index < 0 || index >= list.size()) return false;
        list.method_10536(index);
        // Removing the final entry deletes both keys instead of leaving an empty list behind.
        if (list.isEmpty()) {
            all.method_10551("garnovel_inscription");
            all.method_10551("garnovel_inscriptions");
        } else {
            all.method_10566("garnovel_inscriptions", list);
            // The single-inscription key mirrors the first list entry
            all.method_10566("garnovel_inscription", list.method_10602(0).method_10553());
        }
        // The edited tag is stored back on the stack as a new custom data value.
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(all));
        ConstructedWeaponHelper.damageStructure(stack, 0.5D);
        player.method_7353(class_2561.method_43471("message.garnovel_affixes.remodel.inscription_removed")
                .method_27692(class_124.field_1054), true);
        return true;
    }

    /**
     * Delta 1 from index 0 swaps the first two inscriptions, which changes the entry that the
     * single key mirrors.
     */
    public static boolean rotateInscriptionOrder(class_1799 stack, class_1657 player) {
        return moveInscription(stack, player, 0, 1);
    }

    /**
     * Moves one entry by removing it and inserting it at index + delta. With [A, B, C], index 0
     * and delta 1 remove A to give [B, C], then insert it at 1 to give [B, A, C]. Index 2 with
     * delta 1 is rejected because target 3 is past the end.
     */
    public static boolean moveInscription(class_1799 stack, class_1657 player, int index, int delta) {
        if (!canModify(stack, player)) return false;
        class_9279 customData = stack.method_57825(class_9334.field_49628, class_9279.field_49302);
        class_2487 all = customData.method_57461();
        if (!all.method_10573("garnovel_inscriptions", 9)) return false;
        class_2499 list = all.method_10554("garnovel_inscriptions", 10);
        int target = index + delta;
        if (index < 0 || target < 0 || index >= list.size() || target >= list.size()) return false;
        class_2487 moved = list.method_10602(index).method_10553();
        list.method_10536(index);
        list.method_10531(target, moved);
        all.method_10566("garnovel_inscriptions", list);
        // Reset after every move because the first element may have changed.
        all.method_10566("garnovel_inscription", list.method_10602(0).method_10553());
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(all));
        ConstructedWeaponHelper.damageStructure(stack, 0.5D);
        player.method_7353(class_2561.method_43471("message.garnovel_affixes.remodel.inscription_order")
                .method_27692(class_124.field_1065), true);
        return true;
    }

    /**
     * With no level, the pool is built from a null level, the same as for a missing player.
     */
    public static List<SkillEntry> availableSkills(class_1799 stack, boolean classSkill) {
        return availableSkills(stack, classSkill, null);
    }

    /**
     * Returns every pool skill in pool order, with installed set for those already stored under
     * the matching key.
     */
    public static List<SkillEntry> availableSkills(class_1799 stack, boolean classSkill, class_1937 level) {
        List<String> pool = skillPool(level, classSkill);
        ArrayList<SkillEntry> out = new ArrayList<>();
        String key = classSkill ? "constructed_class_skills" : "constructed_builtin_skills";
        for (String id : pool) {
            out.add(new SkillEntry(id, classSkill, containsSkill(stack, key, id)));
        }
        return out;
    }

    /**
     * Built-in entries come before class entries, which is the order removeSkillGlobalAt indexes
     * into.
     */
    public static List<SkillEntry> currentSkills(class_1799 stack) {
        ArrayList<SkillEntry> out = new ArrayList<>();
        appendSkillEntries(stack, out, false);
        appendSkillEntries(stack, out, true);
        return out;
    }

    /**
     * Outland ids come before secret ids for the weapon's target, and addInscriptionAt indexes
     * into this combined order.
     */
    public static List<InscriptionEntry> availableInscriptions(class_1799 stack) {
        ArrayList<InscriptionEntry> out = new ArrayList<>();
        String target = targetFor(stack);
        for (String id : InscriptionHelper.getPoolForTarget("outland", target)) {
            out.add(new InscriptionEntry("outland", id));
        }
        for (String id : InscriptionHelper.getPoolForTarget("secret", target)) {
            out.add(new InscriptionEntry("secret", id));
        }
        return out;
    }

    /**
     * Type and id are read from each stored inscription tag in stored order, matching the indices
     * used by removeInscriptionAt and moveInscription.
     */
    public static List<InscriptionEntry> currentInscriptions(class_1799 stack) {
        ArrayList<InscriptionEntry> out = new ArrayList<>();
        for (class_2487 tag : InscriptionHelper.getInscriptions(stack)) {
            out.add(new InscriptionEntry(tag.method_10558("type"), tag.method_10558("id")));
        }
        return out;
    }

    /**
     * Rebuilds the weapon into a category profile, with material needs computed from the pixel
     * grid. Every material group is checked before any is spent, so a shortfall in any group
     * returns the original stack with nothing consumed. With the field_7477 flag set, the check,
     * the cost and the roll are all skipped. Callers must store the returned stack, since it may
     * be a new stack or the empty one.
     */
    public static class_1799 applyCategory(class_1799 stack, class_1657 player, String type, String attack,
                                          int handleX, int handle, int thickness, int scale, int[] pixels) {
        if (!canModify(stack, player)) return stack;
        int[] needs = ConstructionCubeScreenHandler.materialNeeds(pixels);
        for (int group = 0; group < ConstructionCubeScreenHandler.MATERIAL_GROUPS; group++) {
            int available = availableGroup(player, group);
            if (!player.method_31549().field_7477 && available < needs[group]) {
                player.method_7353(class_2561.method_43469(
                        "message.garnovel_affixes.construction.not_enough_mapped_materials",
                        ConstructionCubeScreenHandler.materialLabel(group), needs[group], available
                ).method_27692(class_124.field_1061), true);
                return stack;
            }
        }
        if (!player.method_31549().field_7477) {
            for (int group = 0; group < ConstructionCubeScreenHandler.MATERIAL_GROUPS; group++) {
                consumeGroup(player, group, needs[group]);
            }
        }
        // Materials are spent before the roll; a failed roll destroys the item
        if (!player.method_31549().field_7477 && new Random().nextDouble() >= 0.10D) {
            player.method_7353(class_2561.method_43471("message.garnovel_affixes.remodel.category_failed")
                    .method_27692(class_124.field_1061), false);
            return class_1799.field_8037;
        }
        // On success the returned stack comes from addCategoryProfile, and the message names its
        // class through ConstructedWeaponHelper.className.
        class_1799 out = ConstructedWeaponHelper.addCategoryProfile(stack, type, attack, handleX, handle, thickness, scale, pixels);
        player.method_7353(class_2561.method_43469("message.garnovel_affixes.remodel.category_success",
                ConstructedWeaponHelper.className(out)
        ).method_27692(class_124.field_1065), false);
        return out;
    }

    /**
     * A stack that is not constructed, or a null player, fails silently. Only a present player who
     * lacks permission gets the not_creator message.
     */
    private static boolean canModify(class_1799 stack, class_1657 player) {
        if (!ConstructedWeaponHelper.isConstructed(stack)) return false;
        if (player == null) return false;
        if (ConstructedWeaponHelper.canPlayerModify(stack, player)) return true;
        player.method_7353(class_2561.method_43471("message.garnovel_affixes.remodel.not_creator")
                .method_27692(class_124.field_1061), true);
        return false;
    }

    /**
     * Builds three lines: installed skills over MAX_SKILLS, the inscription count, and the integer
     * stored under constructed_category_remodels.
     */
    public static List<class_2561> summary(class_1799 stack) {
        List<class_2561> lines = new ArrayList<>();
        class_2487 root = AffixHelper.getRoot(stack);
        lines.add(class_2561.method_43469("screen.garnovel_affixes.remodel.summary.skills",
                skillCount(stack), MAX_SKILLS));
        lines.add(class_2561.method_43469("screen.garnovel_affixes.remodel.summary.inscriptions",
                InscriptionHelper.getInscriptionCount(stack)));
        lines.add(class_2561.method_43469("screen.garnovel_affixes.remodel.summary.category",
                root.method_10550("constructed_category_remodels")));
        return lines;
    }

    private static int skillCount(class_1799 stack) {
        return size(stack, "constructed_builtin_skills") + size(stack, "constructed_class_skills");
    }

    /**
     * A null player becomes a null level, the same value availableSkills passes when no level is
     * given.
     */
    private static List<String> skillPool(class_1657 player, boolean classSkill) {
        return skillPool(player == null ? null : player.method_37908(), classSkill);
    }

    /**
     * The class candidates are included only when RpgClassCompat reports the integration as
     * loaded.
     */
    private static List<String> skillPool(class_1937 level, boolean classSkill) {
        return ConstructedCompat.spellPool(level, classSkill, BUILTIN_SKILLS,
                RpgClassCompat.isLoaded() ? CLASS_SKILLS : List.of());
    }

    /**
     * Scans the stored list one entry at a time. A missing or differently typed key counts as an
     * empty list, so the result is false.
     */
    private static boolean containsSkill(class_1799 stack, String key, String id) {
        class_2487 root = AffixHelper.getRoot(stack);
        class_2499 list = root.method_10573(key, 9) ? root.method_10554(key, 8) : new class_2499();
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.method_10608(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every entry read from the stack is marked installed. Nothing is added when the key is
     * absent.
     */
    private static void appendSkillEntries(class_1799 stack, List<SkillEntry> out, boolean classSkill) {
        String key = classSkill ? "constructed_class_skills" : "constructed_builtin_skills";
        class_2487 root = AffixHelper.getRoot(stack);
        if (!root.method_10573(key, 9)) return;
        class_2499 list = root.method_10554(key, 8);
        for (int i = 0; i < list.size(); i++) {
            out.add(new SkillEntry(list.method_10608(i), classSkill, true));
        }
    }

    /**
     * Returns 0 when the key is absent or stored under another tag type.
     */
    private static int size(class_1799 stack, String key) {
        class_2487 root = AffixHelper.getRoot(stack);
        return root.method_10573(key, 9) ? root.method_10554(key, 8).size() : 0;
    }

    /**
     * Returns the first pool id not in the stored list, scanning in pool order. With pool [a, b,
     * c] and list [a, b] it returns c. It returns an empty string when every id is used.
     */
    private static String nextMissing(class_1799 stack, String key, List<String> pool) {
        class_2487 root = AffixHelper.getRoot(stack);
        class_2499 list = root.method_10573(key, 9) ? root.method_10554(key, 8) : new class_2499();
        for (String candidate : pool) {
            boolean used = false;
            for (int i = 0; i < list.size(); i++) {
                if (candidate.equals(list.method_10608(i))) {
                    used = true;
                    break;
                }
            }
            if (!used) return candidate;
        }
        return "";
    }

    /**
     * Cycles through the outland pool by how many inscriptions the stack already holds. With three
     * inscriptions and a two-entry pool, 3 % 2 = 1 picks the second id. Math.max avoids dividing
     * by zero, and an empty pool yields the fixed id blossom.
     */
    private static String nextInscription(class_1799 stack) {
        String target = targetFor(stack);
        List<String> pool = InscriptionHelper.getPoolForTarget("outland", target);
        int index = InscriptionHelper.getInscriptionCount(stack) % Math.max(1, pool.size());
        return pool.isEmpty() ? "blossom" : pool.get(index);
    }

    /**
     * A null category is treated as MELEE_WEAPON, and every category other than ranged or staff
     * maps to melee.
     */
    private static String targetFor(class_1799 stack) {
        EquipmentCategoryResolver.Category category = ConstructedWeaponHelper.category(stack);
        return switch (category == null ? EquipmentCategoryResolver.Category.MELEE_WEAPON : category) {
            case RANGED_WEAPON -> "ranged";
            case STAFF -> "staff";
            default -> "melee";
        };
    }

    /**
     * Takes matching items from the lowest slots first, splitting the count across stacks as
     * needed, and reports whether the full count was found.
     */
    private static boolean consumeItem(class_1657 player, class_1792 item, int count) {
        if (player.method_31549().field_7477) return true;
        int remaining = count;
        for (int i = 0; i < player.method_31548().method_5439() && remaining > 0; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(item)) {
                int take = Math.min(remaining, stack.method_7947());
                stack.method_7934(take);
                remaining -= take;
            }
        }
        return remaining <= 0;
    }

    /**
     * Sums the stack sizes in every inventory slot whose material group matches.
     */
    private static int availableGroup(class_1657 player, int group) {
        int found = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (ConstructionCubeScreenHandler.materialGroup(stack) == group) {
                found += stack.method_7947();
            }
        }
        return found;
    }

    /**
     * Returns nothing because applyCategory calls it only after availableGroup has shown enough.
     * The loop stops once remaining reaches zero.
     */
    private static void consumeGroup(class_1657 player, int group, int count) {
        int remaining = count;
        for (int i = 0; i < player.method_31548().method_5439() && remaining > 0; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (ConstructionCubeScreenHandler.materialGroup(stack) == group) {
                int take = Math.min(remaining, stack.method_7947());
                stack.method_7934(take);
                remaining -= take;
            }
        }
    }

    /**
     * installed is always true for entries read from the stack. In availableSkills it marks pool
     * skills that are already present.
     */
    public record SkillEntry(String id, boolean classSkill, boolean installed) {}

    /**
     * type is the pool name, outland or secret, for available entries and the stored type for
     * current ones.
     */
    public record InscriptionEntry(String type, String id) {}
}
