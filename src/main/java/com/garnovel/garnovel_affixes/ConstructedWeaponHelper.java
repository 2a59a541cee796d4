/*
 * Builds and maintains player-drawn weapons whose form, stats and skills live as keyed values in a
 * per-stack root tag read and written through AffixHelper. create turns a square pixel canvas and
 * grip settings into an item of the matching kind and derives base damage, speed and range from
 * how much of the canvas is drawn and how long the drawing is. Each stat-changing method here ends
 * by calling rebuildAttributes, which turns the stored numbers into attribute modifiers. A weapon
 * can carry several forms: a profile list keeps each form's fields and skill lists, the top-level
 * keys mirror the active one, and addCategoryProfile and switchToProfile save the current skills
 * into the active profile before rebuilding through rebuildAsForm. Checking a stack with
 * isConstructed also marks it unbreakable.
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.compat.RpgClassCompat;
import com.garnovel.garnovel_affixes.gem.GemAttributeHelper;
import com.garnovel.garnovel_affixes.gem.GemHelper;
import com.garnovel.garnovel_affixes.gem.GemRarity;
import com.garnovel.garnovel_affixes.gem.GemRegistry;
import com.garnovel.garnovel_affixes.gem.GemSlotType;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Random;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5134;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_9274;
import net.minecraft.class_9279;
import net.minecraft.class_9285;
import net.minecraft.class_9300;
import net.minecraft.class_9334;

public final class ConstructedWeaponHelper {
    /**
     * Upper bound for the damage value and the durability shown in the tooltip; damageStructure
     * and rebuildAsForm cap the damage at one below it, so the shown durability stays at 1 or
     * more.
     */
    public static final int MAX_DURABILITY = 12500;

    /**
     * Keys in the stack's root tag describing the active form: the marker flag, name, type, attack
     * style, the three base stats, grip position, thickness, scale, the derived balance hint and
     * the padded canvas.
     */
    public static final String KEY_CONSTRUCTED = "constructed_weapon";
    public static final String KEY_NAME = "constructed_name";
    public static final String KEY_TYPE = "constructed_type";
    public static final String KEY_ATTACK = "constructed_attack";
    public static final String KEY_DAMAGE = "constructed_damage";
    public static final String KEY_SPEED = "constructed_speed";
    public static final String KEY_RANGE = "constructed_range";
    public static final String KEY_HANDLE_X = "constructed_handle_x";
    public static final String KEY_HANDLE = "constructed_handle";
    public static final String KEY_THICKNESS = "constructed_thickness";
    public static final String KEY_SCALE = "constructed_scale";
    public static final String KEY_SMART = "constructed_smart_hint";
    public static final String KEY_PIXELS = "constructed_pixels";

    /**
     * Counters bumped by the upgrade methods below, the two skill lists, the remodel count and the
     * creator's identity; the tooltip reads these back.
     */
    public static final String KEY_AFFIX_ROLLS = "constructed_affix_rolls";
    public static final String KEY_GEM_ROLLS = "constructed_gem_rolls";
    public static final String KEY_AFFIX_STRENGTH = "constructed_affix_strength";
    public static final String KEY_ENCHANT_STRENGTH = "constructed_enchant_strength";
    public static final String KEY_BUILTIN_SKILLS = "constructed_builtin_skills";
    public static final String KEY_CLASS_SKILLS = "constructed_class_skills";
    public static final String KEY_CATEGORY_REMODELS = "constructed_category_remodels";
    public static final String KEY_CREATOR_UUID = "constructed_creator_uuid";
    public static final String KEY_CREATOR_NAME = "constructed_creator_name";
    // Ein Gear-Slot, mehrere Gestalten. Die aktive Gestalt wird in die Top-Level-Felder
    // gespiegelt; alle Gestalten liegen dupliziert in diesem Array.
    public static final String KEY_PROFILES = "constructed_profiles";
    /**
     * Index into KEY_PROFILES of the form mirrored at top level; it is read back clamped by
     * activeProfile, so a stale or out-of-range value never indexes past the list.
     */
    public static final String KEY_ACTIVE_PROFILE = "constructed_active_profile";

    /**
     * Fixed modifier ids, one per stat; rebuildAttributes attaches them each time it builds the
     * modifier set from scratch.
     */
    private static final class_2960 MELEE_DAMAGE_ID = GarnovelAffixesMod.id("constructed_melee_damage");
    private static final class_2960 MELEE_SPEED_ID = GarnovelAffixesMod.id("constructed_melee_speed");
    private static final class_2960 RANGED_DAMAGE_ID = GarnovelAffixesMod.id("constructed_ranged_damage");
    private static final class_2960 RANGED_PULL_ID = GarnovelAffixesMod.id("constructed_ranged_pull_time");
    private static final class_2960 SPELL_DAMAGE_ID = GarnovelAffixesMod.id("constructed_spell_damage");
    private static final class_2960 SPELL_HASTE_ID = GarnovelAffixesMod.id("constructed_spell_haste");

    private ConstructedWeaponHelper() {
    }

    /**
     * Recognised by item first; any other item counts only when its root tag carries the
     * KEY_CONSTRUCTED flag, so a null or empty stack is rejected before the tag is read.
     */
    public static boolean isConstructed(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        boolean result = stack.method_31574(ModItems.CONSTRUCTED_WEAPON)
                || stack.method_31574(ModItems.CONSTRUCTED_TWO_HANDED)
                || stack.method_31574(ModItems.CONSTRUCTED_POLEARM)
                || stack.method_31574(ModItems.CONSTRUCTED_DAGGER)
                || stack.method_31574(ModItems.CONSTRUCTED_AXE)
                || stack.method_31574(ModItems.CONSTRUCTED_BOW)
                || stack.method_31574(ModItems.CONSTRUCTED_CROSSBOW)
                || stack.method_31574(ModItems.CONSTRUCTED_STAFF);
        if (!result) {
            class_2487 root = AffixHelper.getRoot(stack);
            result = root != null && root.method_10577(KEY_CONSTRUCTED);
        }
        // A positive answer also writes the unbreakable component, so simply asking about a stack
        // changes it; every public mutator here relies on this check first.
        if (result) ensureUnbreakable(stack);
        return result;
    }

    /**
     * Runs the same two-step recognition as isConstructed but without calling it, so the two
     * cannot recurse into each other; unrecognised stacks are left untouched.
     */
    public static void ensureUnbreakable(class_1799 stack) {
        if (stack == null || stack.method_7960()) return;
        boolean result = stack.method_31574(ModItems.CONSTRUCTED_WEAPON)
                || stack.method_31574(ModItems.CONSTRUCTED_TWO_HANDED)
                || stack.method_31574(ModItems.CONSTRUCTED_POLEARM)
                || stack.method_31574(ModItems.CONSTRUCTED_DAGGER)
                || stack.method_31574(ModItems.CONSTRUCTED_AXE)
                || stack.method_31574(ModItems.CONSTRUCTED_BOW)
                || stack.method_31574(ModItems.CONSTRUCTED_CROSSBOW)
                || stack.method_31574(ModItems.CONSTRUCTED_STAFF);
        if (!result) {
            class_2487 root = AffixHelper.getRoot(stack);
            result = root != null && root.method_10577(KEY_CONSTRUCTED);
        }
        if (result) {
            // Unbreakable, with the tooltip line hidden.
            stack.method_57379(class_9334.field_49630, new class_9300(false));
        }
    }

    /**
     * Shorthand that fixes the horizontal grip at column 6, the same value handleX reports for
     * stacks that lack the key.
     */
    public static class_1799 create(String name, String type, String attack, int handle, int thickness, int scale, int[] pixels) {
        return create(name, type, attack, 6, handle, thickness, scale, pixels);
    }

    /**
     * Normalises type and attack first because the item chosen by itemFor and every stored string
     * depend on the normalised pair; for example type "SPELL" with attack "axe" becomes
     * spell/default_spell and a staff item.
     */
    public static class_1799 create(String name, String type, String attack, int handleX, int handle, int thickness, int scale, int[] pixels) {
        String normalisedType = normalizeType(type);
        String normalisedAttack = normalizeAttack(normalisedType, attack);
        class_1799 stack = new class_1799(itemFor(normalisedType, normalisedAttack));

        class_2487 root = AffixHelper.getRoot(stack);
        root.method_10556(KEY_CONSTRUCTED, true);
        root.method_10582(KEY_NAME, cleanName(name));
        root.method_10582(KEY_TYPE, normalisedType);
        root.method_10582(KEY_ATTACK, normalisedAttack);
        CanvasStats stats = CanvasStats.from(pixels);
        // Grip coordinates are clamped to the canvas side taken from CanvasStats, so on a 32-wide
        // canvas a grip of 40 is stored as 31.
        root.method_10569(KEY_HANDLE_X, class_3532.method_15340(handleX, 0, stats.size() - 1));
        root.method_10569(KEY_HANDLE, class_3532.method_15340(handle, 0, stats.size() - 1));
        // Thickness is held to 1..8 and scale to 50..200, the same ranges editGeometry,
        // rebuildAsForm and formProfile enforce.
        root.method_10569(KEY_THICKNESS, class_3532.method_15340(thickness, 1, 8));
        root.method_10569(KEY_SCALE, class_3532.method_15340(scale, 50, 200));
        // The hint is computed from the caller's unclamped grip; smartHint clamps again
        // internally, so both give the same result.
        root.method_10582(KEY_SMART, stats.smartHint(handleX, handle));
        // Stores the square, padded canvas from CanvasStats, not the caller's array, so a short or
        // empty input is saved as a full canvas with the fallback blade.
        root.method_10539(KEY_PIXELS, stats.compressedPixels);

        double base;
        // Density compares drawn pixels with a sixth-and-a-bit of the canvas area and is capped at
        // 2.5; the 22-pixel sample on a 32 canvas gives 22 / (1024 / 6.3) ≈ 0.135, and about 407
        // pixels reach the cap.
        double density = Math.min(2.5, stats.filled / Math.max(1.0D, stats.size * stats.size / 6.3D));
        // Spell forms ignore density and start at 5.0; melee gains the density on top of 7.0, so
        // the sample blade starts at about 7.135 damage.
        switch (normalisedType) {
            case "ranged" -> base = 6.0 + density;
            case "spell" -> base = 5.0;
            default -> base = 7.0 + density;
        }
        root.method_10549(KEY_DAMAGE, base);

        double baseSpeed = switch (normalisedType) {
            case "ranged" -> 1.0;
            case "spell" -> 1.0;
            default -> 1.2;
        };
        root.method_10549(KEY_SPEED, baseSpeed);
        // Range grows with the drawing's longer bounding-box side; the sample's 22-pixel diagonal
        // gives melee 2.7 + 22/64 ≈ 3.04 and ranged 1.0 + 22/48 ≈ 1.46.
        double baseRange = switch (normalisedType) {
            case "ranged" -> 1.0 + (stats.longAxis / (stats.size * 1.5));
            case "spell" -> 2.0;
            default -> 2.7 + (stats.longAxis / (stats.size * 2.0));
        };
        root.method_10549(KEY_RANGE, baseRange);
        // The tag is written back before rebuildAttributes because that method reads type, damage
        // and speed from the stack, not from this local root.
        AffixHelper.setRoot(stack, root);
        ensureUnbreakable(stack);
        // A fresh weapon starts undamaged.
        stack.method_7974(0);
        rebuildAttributes(stack);
        return stack;
    }

    /**
     * Draws a 22-pixel diagonal from (5,24) to (26,3) on a 32 canvas, then builds it through
     * create.
     */
    public static class_1799 createSample(String type, String attack, String name) {
        int size = 32;
        int[] pixels = new int[size * size];
        for (int i = 5; i < 27; i++) {
            int x = i;
            int y = (size - 3) - i;
            if (x >= 0 && x < size && y >= 0 && y < size) pixels[y * size + x] = 0xFF8EDCFF;
        }
        // The grip 6/26, thickness 3 and scale 100 match the fallbacks of handleX, handleY,
        // thickness and scale; the resulting hint is right-heavy/low-grip.
        return create(name, type, attack, 6, 26, 3, 100, pixels);
    }

    /**
     * Same default horizontal grip of 6 as the short create overload.
     */
    public static class_1799 remodelCategory(class_1799 oldStack, String type, String attack, int handle, int thickness, int scale, int[] pixels) {
        return remodelCategory(oldStack, type, attack, 6, handle, thickness, scale, pixels);
    }

    /**
     * Returns the empty stack when oldStack is not a constructed weapon; the remodel counter is
     * raised only when a new stack was built, on top of the count rebuildAsForm carried over.
     */
    public static class_1799 remodelCategory(class_1799 oldStack, String type, String attack, int handleX, int handle, int thickness, int scale, int[] pixels) {
        class_1799 next = rebuildAsForm(oldStack, type, attack, handleX, handle, thickness, scale, pixels);
        if (!next.method_7960()) {
            class_2487 root = AffixHelper.getRoot(next);
            root.method_10569(KEY_CATEGORY_REMODELS, root.method_10550(KEY_CATEGORY_REMODELS) + 1);
            AffixHelper.setRoot(next, root);
        }
        return next;
    }

    /**
     * Applies a grip/geometry edit to the stored canvas and mirrors it into the active profile.
     */
    public static void editGeometry(class_1799 stack, int handleX, int handle, int thickness, int scale) {
        // Edits only the grip fields in place; type, attack and canvas stay as they are and the
        // stack object itself is kept.
        if (!isConstructed(stack)) return;
        // Stored canvases are square, so the side length is the root of the pixel count; the grip
        // is clamped to that side, as in create.
        int size = (int) Math.round(Math.sqrt(Math.max(1, pixels(stack).length)));
        if (size <= 0) size = 32;
        handleX = class_3532.method_15340(handleX, 0, size - 1);
        handle = class_3532.method_15340(handle, 0, size - 1);
        thickness = class_3532.method_15340(thickness, 1, 8);
        scale = class_3532.method_15340(scale, 50, 200);
        class_2487 root = AffixHelper.getRoot(stack);
        root.method_10569(KEY_HANDLE_X, handleX);
        root.method_10569(KEY_HANDLE, handle);
        root.method_10569(KEY_THICKNESS, thickness);
        root.method_10569(KEY_SCALE, scale);
        // The hint is recomputed from the stored canvas, so it reflects the new grip against the
        // existing drawing.
        String smart = CanvasStats.from(pixels(stack)).smartHint(handleX, handle);
        root.method_10582(KEY_SMART, smart);
        // Only stacks that already have a profile list get the mirror; older stacks keep the edit
        // at top level until readProfiles seeds a list from those fields.
        if (root.method_10573(KEY_PROFILES, 9)) {
            class_2499 profiles = root.method_10554(KEY_PROFILES, 10);
            // Same clamp as activeProfile; for an empty list active is 0, the size check below
            // fails and no profile is touched.
            int active = class_3532.method_15340(root.method_10550(KEY_ACTIVE_PROFILE), 0, Math.max(0, profiles.size() - 1));
            if (active < profiles.size()) {
                class_2487 p = profiles.method_10602(active);
                p.method_10569(KEY_HANDLE_X, handleX);
                p.method_10569(KEY_HANDLE, handle);
                p.method_10569(KEY_THICKNESS, thickness);
                p.method_10569(KEY_SCALE, scale);
                p.method_10582(KEY_SMART, smart);
            }
            // The list is put back into the root so the profile change is part of the tag written
            // by setRoot below.
            root.method_10566(KEY_PROFILES, profiles);
        }
        AffixHelper.setRoot(stack, root);
        rebuildAttributes(stack);
    }

    /**
     * Builds a brand-new stack through create and then moves identity and progress across, so
     * callers always receive a different stack object, or the empty stack for non-constructed
     * input.
     */
    private static class_1799 rebuildAsForm(class_1799 oldStack, String type, String attack, int handleX, int handle, int thickness, int scale, int[] pixels) {
        if (!isConstructed(oldStack)) return class_1799.field_8037;
        class_2487 oldRoot = AffixHelper.getRoot(oldStack);
        String name = oldRoot.method_10558(KEY_NAME);
        class_1799 next = create(name, type, attack, handleX, handle, thickness, scale, pixels);
        // The old stack's custom-data component is reproduced on the new stack, bringing along
        // keys this method does not name, such as affixes, roll counters, creator and skills.
        class_9279 oldCustom = oldStack.method_57825(class_9334.field_49628, class_9279.field_49302);
        next.method_57379(class_9334.field_49628, class_9279.method_57456(oldCustom.method_57461()));

        // Rewriting the form fields after the copy makes the requested type, attack, grip and
        // canvas, rather than any copied values, the ones stored.
        class_2487 nextRoot = AffixHelper.getRoot(next);
        CanvasStats stats = CanvasStats.from(pixels);
        nextRoot.method_10556(KEY_CONSTRUCTED, true);
        nextRoot.method_10582(KEY_NAME, name);
        nextRoot.method_10582(KEY_TYPE, normalizeType(type));
        nextRoot.method_10582(KEY_ATTACK, normalizeAttack(normalizeType(type), attack));
        nextRoot.method_10569(KEY_HANDLE_X, class_3532.method_15340(handleX, 0, stats.size() - 1));
        nextRoot.method_10569(KEY_HANDLE, class_3532.method_15340(handle, 0, stats.size() - 1));
        nextRoot.method_10569(KEY_THICKNESS, class_3532.method_15340(thickness, 1, 8));
        nextRoot.method_10569(KEY_SCALE, class_3532.method_15340(scale, 50, 200));
        nextRoot.method_10582(KEY_SMART, stats.smartHint(handleX, handle));
        nextRoot.method_10539(KEY_PIXELS, stats.compressedPixels);
        // Only carries the old count over; remodelCategory and addCategoryProfile add one
        // afterwards, while switchToProfile keeps the count unchanged.
        nextRoot.method_10569(KEY_CATEGORY_REMODELS, oldRoot.method_10550(KEY_CATEGORY_REMODELS));
        // Each base stat keeps the old stack's value when present, so bonuses gained from upgrades
        // survive a change of form; only stacks without the key take create's freshly derived
        // number.
        nextRoot.method_10549(KEY_DAMAGE, oldRoot.method_10545(KEY_DAMAGE) ? oldRoot.method_10574(KEY_DAMAGE) : nextRoot.method_10574(KEY_DAMAGE));
        nextRoot.method_10549(KEY_SPEED, oldRoot.method_10545(KEY_SPEED) ? oldRoot.method_10574(KEY_SPEED) : nextRoot.method_10574(KEY_SPEED));
        nextRoot.method_10549(KEY_RANGE, oldRoot.method_10545(KEY_RANGE) ? oldRoot.method_10574(KEY_RANGE) : nextRoot.method_10574(KEY_RANGE));
        AffixHelper.setRoot(next, nextRoot);
        ensureUnbreakable(next);
        // The damage of the old form carries over.
        next.method_7974(Math.min(oldStack.method_7919(), MAX_DURABILITY - 1));
        rebuildAttributes(next);
        return next;
    }

    // Die alte Gestalt bleibt erhalten — ihr Skillset wird in ihr eigenes Profil geschrieben,
    // dann wird ein neues Profil aus Skizze+Merkmalen angehängt und das gemeinsame Skillset
    // ins neue Profil übernommen. Ab jetzt kann man zwischen beiden umschalten und jede
    // Gestalt behält ihren Skill-Build.
    public static class_1799 addCategoryProfile(class_1799 oldStack, String type, String attack, int handleX, int handle, int thickness, int scale, int[] pixels) {
        // Returns the empty stack for non-constructed input, matching rebuildAsForm.
        if (!isConstructed(oldStack)) return class_1799.field_8037;
        class_2499 profiles = readProfiles(oldStack);
        class_2487 oldRoot = AffixHelper.getRoot(oldStack);
        // Saves the shared skill lists into the profile being left before the rebuild, so that
        // form keeps its own build.
        int fromIdx = activeProfile(oldStack);
        if (oldRoot != null && fromIdx >= 0 && fromIdx < profiles.size()) {
            // Skillset des BEHALTENEN Profils in sein eigenes Profil schreiben.
            writeFormSkills(profiles.method_10602(fromIdx), oldRoot);
        }
        // If the rebuild fails the method returns before the new profile is appended, leaving the
        // old stack unchanged apart from its read profile list.
        class_1799 next = rebuildAsForm(oldStack, type, attack, handleX, handle, thickness, scale, pixels);
        if (next.method_7960()) return next;
        // The new profile is built from the caller's arguments with the same clamping as create,
        // so it matches what rebuildAsForm stored at top level.
        class_2487 newProfile = formProfile(type, attack, handleX, handle, thickness, scale, pixels);
        if (oldRoot != null) writeFormSkills(newProfile, oldRoot); // gleiches Skillset weitergeben
        profiles.add(newProfile);
        class_2487 root = AffixHelper.getRoot(next);
        root.method_10569(KEY_CATEGORY_REMODELS, root.method_10550(KEY_CATEGORY_REMODELS) + 1);
        root.method_10566(KEY_PROFILES, profiles);
        // The appended form becomes active; with two forms already present the new index is 2.
        root.method_10569(KEY_ACTIVE_PROFILE, profiles.size() - 1);
        AffixHelper.setRoot(next, root);
        return next;
    }

    // Aktive Gestalt wechseln. Das aktuelle Profil sichert das (geteilte) Skillset,
    // dann wird Gestalt+Pixel des Ziels geladen und dessen eigenes Skillset wiederhergestellt.
    public static class_1799 switchToProfile(class_1799 oldStack, int index) {
        // Non-constructed stacks and those with one or no form come back unchanged, as the same
        // object.
        if (!isConstructed(oldStack)) return oldStack;
        class_2499 profiles = readProfiles(oldStack);
        if (profiles.size() <= 1) return oldStack;
        class_2487 oldRoot = AffixHelper.getRoot(oldStack);
        int fromIdx = activeProfile(oldStack);
        if (oldRoot != null && fromIdx >= 0 && fromIdx < profiles.size()) {
            writeFormSkills(profiles.method_10602(fromIdx), oldRoot);
        }
        // floorMod wraps in both directions: with three forms, index -1 selects 2 and index 5
        // selects 2.
        int idx = Math.floorMod(index, profiles.size());
        class_2487 p = profiles.method_10602(idx);
        // A profile without its own canvas borrows the current canvas, which can happen for
        // profiles written without the pixel key.
        int[] pix = p.method_10573(KEY_PIXELS, 11)
                ? p.method_10561(KEY_PIXELS) : pixels(oldStack);
        class_1799 next = rebuildAsForm(oldStack, p.method_10558(KEY_TYPE), p.method_10558(KEY_ATTACK),
                p.method_10550(KEY_HANDLE_X), p.method_10550(KEY_HANDLE), p.method_10550(KEY_THICKNESS), p.method_10550(KEY_SCALE), pix);
        // Falls back to the untouched old stack when rebuilding fails, so the caller never
        // receives an empty stack from this method.
        if (next.method_7960()) return oldStack;
        class_2487 root = AffixHelper.getRoot(next);
        // The target profile's skills replace the shared lists; a missing list in the profile
        // removes the key from the root instead of keeping the previous form's skills.
        loadFormSkills(p, root);
        root.method_10566(KEY_PROFILES, profiles);
        root.method_10569(KEY_ACTIVE_PROFILE, idx);
        AffixHelper.setRoot(next, root);
        ConstructedCompat.syncSpellContainer(next, null);
        return next;
    }

    /**
     * A delta of 0 still advances by one; negative deltas step backwards through switchToProfile's
     * wrap-around.
     */
    public static class_1799 cycleProfile(class_1799 stack, int delta) {
        if (profileCount(stack) <= 1) return stack;
        return switchToProfile(stack, activeProfile(stack) + (delta == 0 ? 1 : delta));
    }

    /**
     * Counts entries only when the profile key holds a list, so stacks from before profiles report
     * 0, not 1.
     */
    public static int profileCount(class_1799 stack) {
        class_2487 root = AffixHelper.getRoot(stack);
        return root != null && root.method_10573(KEY_PROFILES, 9)
                ? root.method_10554(KEY_PROFILES, 10).size() : 0;
    }

    /**
     * Clamps the stored index to the profile range, giving 0 when there are no profiles.
     */
    public static int activeProfile(class_1799 stack) {
        return class_3532.method_15340(getInt(stack, KEY_ACTIVE_PROFILE, 0), 0, Math.max(0, profileCount(stack) - 1));
    }

    /** Zykliert die Gestalt der gehaltenen Konstruierten-Waffe (Remodel). */
    public static boolean tryCycleHeld(class_1657 player, int delta) {
        // Checks each hand in the enum's order and switches only the first hand holding a
        // constructed weapon with two or more forms.
        if (player == null) return false;
        for (class_1268 hand : class_1268.values()) {
            class_1799 held = player.method_5998(hand);
            if (!isConstructed(held) || profileCount(held) <= 1) continue;
            class_1799 next = cycleProfile(held, delta);
            // The rebuilt stack replaces the held one, since switching returns a new stack rather
            // than editing in place.
            player.method_6122(hand, next);
            ConstructedCompat.syncSpellContainer(next, player);
            playSwitchEffect(player);
            // Shows the 1-based position, so the first of three forms reads as 1 of 3, followed by
            // the new form's class name.
            player.method_7353(class_2561.method_43469("message.garnovel_affixes.remodel.class_switched",
                    activeProfile(next) + 1, profileCount(next), className(next)).method_27692(class_124.field_1065), true);
            return true;
        }
        return false;
    }

    private static void playSwitchEffect(class_1657 player) {
        // Effects are only sent on the server-side world; on any other world the method does
        // nothing.
        if (!(player.method_37908() instanceof class_3218 world)) return;
        double x = player.method_23317();
        // Particles spawn at half the player's height, while the sound below plays at the player's
        // position.
        double y = player.method_23318() + player.method_17682() * 0.5D;
        double z = player.method_23321();
        world.method_14199(class_2398.field_11249, x, y, z, 28, 0.45D, 0.7D, 0.45D, 0.02D);
        world.method_14199(class_2398.field_11215, x, y + 0.4D, z, 36, 0.5D, 0.8D, 0.5D, 0.25D);
        world.method_14199(class_2398.field_11207, x, y, z, 12, 0.35D, 0.6D, 0.35D, 0.03D);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_26980, class_3419.field_15248, 0.7F, 1.3F);
    }

    /** Profile aus den Top-Level-Feldern starten (Backfill für Bestandswaffen). */
    private static class_2499 readProfiles(class_1799 stack) {
        // Returns the stored list when there is one; otherwise it seeds a single profile from the
        // stack's current top-level fields.
        class_2487 root = AffixHelper.getRoot(stack);
        if (root != null && root.method_10573(KEY_PROFILES, 9)) {
            return root.method_10554(KEY_PROFILES, 10).method_10612();
        }
        // The backfilled list is not written to the stack here; callers such as addCategoryProfile
        // and switchToProfile store it with their result.
        class_2499 list = new class_2499();
        class_2487 seed = formProfile(type(stack), attack(stack), handleX(stack), handleY(stack),
                thickness(stack), scale(stack), pixels(stack));
        if (root != null) writeFormSkills(seed, root); // Bestandswaffe: vorhandenes Skillset übernehmen
        list.add(seed);
        return list;
    }

    /** Gestalt-Felder (ohne geteiltes Skillset) aus Skizze + Merkmalen. */
    private static class_2487 formProfile(String type, String attack, int handleX, int handleY, int thickness, int scale, int[] pixels) {
        // Holds only form data; skill lists are added separately through writeFormSkills so the
        // caller decides which skillset the form gets.
        String normalisedType = normalizeType(type);
        CanvasStats stats = CanvasStats.from(pixels);
        class_2487 p = new class_2487();
        p.method_10582(KEY_TYPE, normalisedType);
        p.method_10582(KEY_ATTACK, normalizeAttack(normalisedType, attack));
        p.method_10569(KEY_HANDLE_X, class_3532.method_15340(handleX, 0, stats.size() - 1));
        p.method_10569(KEY_HANDLE, class_3532.method_15340(handleY, 0, stats.size() - 1));
        p.method_10569(KEY_THICKNESS, class_3532.method_15340(thickness, 1, 8));
        p.method_10569(KEY_SCALE, class_3532.method_15340(scale, 50, 200));
        p.method_10582(KEY_SMART, stats.smartHint(handleX, handleY));
        p.method_10539(KEY_PIXELS, stats.compressedPixels);
        return p;
    }

    /**
     * Reads the key only when it holds a list and fetches it as string entries; anything else,
     * including a null source, yields an empty list.
     */
    private static class_2499 skillListCopy(class_2487 source, String key) {
        return source != null && source.method_10573(key, 9)
                ? source.method_10554(key, 8).method_10612() : new class_2499();
    }

    /**
     * Both skill keys are written even when the source has none, so a profile saved from a
     * skill-less weapon records empty lists rather than leaving stale ones.
     */
    private static void writeFormSkills(class_2487 profile, class_2487 sourceRoot) {
        profile.method_10566(KEY_BUILTIN_SKILLS, skillListCopy(sourceRoot, KEY_BUILTIN_SKILLS));
        profile.method_10566(KEY_CLASS_SKILLS, skillListCopy(sourceRoot, KEY_CLASS_SKILLS));
    }

    /**
     * Mirrors writeFormSkills in reverse; a list-typed key replaces the root's list and any other
     * case removes it.
     */
    private static void loadFormSkills(class_2487 profile, class_2487 root) {
        if (profile.method_10573(KEY_BUILTIN_SKILLS, 9)) {
            root.method_10566(KEY_BUILTIN_SKILLS, profile.method_10554(KEY_BUILTIN_SKILLS, 8).method_10612());
        } else {
            root.method_10551(KEY_BUILTIN_SKILLS);
        }
        if (profile.method_10573(KEY_CLASS_SKILLS, 9)) {
            root.method_10566(KEY_CLASS_SKILLS, profile.method_10554(KEY_CLASS_SKILLS, 8).method_10612());
        } else {
            root.method_10551(KEY_CLASS_SKILLS);
        }
    }

    /**
     * Uses the stored name if present, otherwise the translated default, and styles it by the
     * current time so the rendering changes between calls.
     */
    public static class_2561 displayName(class_1799 stack) {
        String raw = getString(stack, KEY_NAME, class_2561.method_43471("item.garnovel_affixes.constructed_weapon.default").getString());
        return Rarity.exclusiveTextDynamic(raw, System.currentTimeMillis());
    }

    /**
     * The rarity label is styled the same time-dependent way as displayName.
     */
    public static class_2561 exclusiveLabel() {
        return Rarity.exclusiveTextDynamic(class_2561.method_43471("rarity.garnovel_affixes.exclusive")
                .getString(), System.currentTimeMillis());
    }

    /**
     * Records the player's UUID and profile name; canPlayerModify compares against the UUID and
     * creatorTooltipName shows the name.
     */
    public static void setCreator(class_1799 stack, class_1657 player) {
        if (!isConstructed(stack) || player == null) return;
        class_2487 root = AffixHelper.getRoot(stack);
        root.method_25927(KEY_CREATOR_UUID, player.method_5667());
        root.method_10582(KEY_CREATOR_NAME, player.method_7334().getName());
        AffixHelper.setRoot(stack, root);
    }

    /**
     * Weapons without a creator UUID accept any player; otherwise only the recorded player may
     * modify it, and a null player is always refused.
     */
    public static boolean canPlayerModify(class_1799 stack, class_1657 player) {
        if (!isConstructed(stack) || player == null) return false;
        class_2487 root = AffixHelper.getRoot(stack);
        if (root == null || !root.method_25928(KEY_CREATOR_UUID)) return true; // Bestandswaffen ohne Ersteller-Tag bleiben nutzbar
        return player.method_5667().equals(root.method_25926(KEY_CREATOR_UUID));
    }

    /**
     * Adds nothing for non-constructed stacks; otherwise appends a blank separator line before the
     * weapon's details.
     */
    public static void appendTooltip(class_1799 stack, List<class_2561> lines) {
        if (!isConstructed(stack)) return;
        lines.add(class_2561.method_43473());
        lines.add(exclusiveLabel());
        class_2561 creator = creatorTooltipName(stack);
        if (creator != null) lines.add(class_2561.method_43469("tooltip.garnovel_affixes.constructed.creator", creator).method_27692(class_124.field_1080));
        lines.add(class_2561.method_43471("tooltip.garnovel_affixes.constructed.locked").method_27692(class_124.field_1080));
        lines.add(class_2561.method_43469("tooltip.garnovel_affixes.constructed.type", class_2561.method_43471("tooltip.garnovel_affixes.constructed.type." + type(stack))).method_27692(class_124.field_1075));
        lines.add(class_2561.method_43469("tooltip.garnovel_affixes.constructed.attack", class_2561.method_43471("tooltip.garnovel_affixes.constructed.attack." + attack(stack))).method_27692(class_124.field_1062));
        // The balance hint is shown only for ranged forms, falling back to "centered" when it was
        // never stored.
        if ("ranged".equals(type(stack))) {
            lines.add(class_2561.method_43469("tooltip.garnovel_affixes.constructed.animation", getString(stack, KEY_SMART, "centered")).method_27692(class_124.field_1078));
        }
        // The three base stats are printed with two decimals via round, so 7.135 shows as 7.14.
        lines.add(class_2561.method_43469("tooltip.garnovel_affixes.constructed.stats", round(getDouble(stack, KEY_DAMAGE, 0.0)), round(getDouble(stack, KEY_SPEED, 0.0)), round(getDouble(stack, KEY_RANGE, 0.0))).method_27692(class_124.field_1065));

        int affixRolls = getInt(stack, KEY_AFFIX_ROLLS, 0);
        int gemRolls = getInt(stack, KEY_GEM_ROLLS, 0);
        int affixStrength = getInt(stack, KEY_AFFIX_STRENGTH, 0);
        int enchantStrength = getInt(stack, KEY_ENCHANT_STRENGTH, 0);
        int skillCount = listSize(stack, KEY_BUILTIN_SKILLS) + listSize(stack, KEY_CLASS_SKILLS);
        int remodels = getInt(stack, KEY_CATEGORY_REMODELS, 0);
        // The effects line appears only once some upgrade counter is above zero.
        if (affixRolls + gemRolls + affixStrength + enchantStrength > 0) {
            lines.add(class_2561.method_43469("tooltip.garnovel_affixes.constructed.effects", affixRolls, gemRolls, affixStrength, enchantStrength).method_27692(class_124.field_1054));
        }
        if (skillCount > 0 || remodels > 0) {
            lines.add(class_2561.method_43469("tooltip.garnovel_affixes.constructed.remodels", skillCount, remodels).method_27692(class_124.field_1076));
        }
        if (skillCount > 0) {
            // Jeder hinzugefügte Skill einzeln sichtbar.
            List<String> ids = ConstructedCompat.selectedSkillIds(stack);
            // Lists the short ids of the selected skills; shortSkillIds removes the namespace and
            // cuts each id to 24 characters.
            lines.add(class_2561.method_43470("SPELL: " + String.join(", ", shortSkillIds(ids))).method_27692(class_124.field_1064));
        }
        // Gestalten/Klassen-Ring — Anzahl + alle Klassen.
        int profiles = profileCount(stack);
        if (profiles > 1) {
            lines.add(class_2561.method_43469("tooltip.garnovel_affixes.constructed.profiles",
                    activeProfile(stack) + 1, profiles, className(stack)).method_27692(class_124.field_1060));
            lines.add(profileRing(stack));
        }
        // Durability is shown as the remaining amount against MAX_DURABILITY, so a damage value of
        // 2500 shows 10000 of 12500.
        lines.add(class_2561.method_43469("tooltip.garnovel_affixes.constructed.durability", MAX_DURABILITY - stack.method_7919(), MAX_DURABILITY).method_27692(class_124.field_1080));
    }

    /**
     * Only called when profileCount is above 1, which guarantees the profile list exists on the
     * root.
     */
    private static class_2561 profileRing(class_1799 stack) {
        class_2487 root = AffixHelper.getRoot(stack);
        class_2499 profiles = root.method_10554(KEY_PROFILES, 10);
        int active = activeProfile(stack);
        class_5250 ring = class_2561.method_43470("  ");
        for (int i = 0; i < profiles.size(); i++) {
            class_2487 p = profiles.method_10602(i);
            // An arrow separator goes before every entry except the first; the active form gets
            // one style and the others another.
            if (i > 0) ring.method_10852(class_2561.method_43470(" ▸ ").method_27692(class_124.field_1063));
            ring.method_10852(className(p.method_10558(KEY_TYPE), p.method_10558(KEY_ATTACK))
                    .method_27692(i == active ? class_124.field_1068 : class_124.field_1063));
        }
        return ring;
    }

    /**
     * Returns null, so no creator line is shown, when neither the UUID nor the name key exists; a
     * present but blank name shows the translated unknown-creator text.
     */
    private static class_2561 creatorTooltipName(class_1799 stack) {
        class_2487 root = AffixHelper.getRoot(stack);
        if (root == null || (!root.method_25928(KEY_CREATOR_UUID) && !root.method_10545(KEY_CREATOR_NAME))) return null;
        String name = root.method_10558(KEY_CREATOR_NAME).trim();
        return name.isEmpty() ? class_2561.method_43471("tooltip.garnovel_affixes.constructed.creator_unknown") : class_2561.method_43470(name);
    }

    /**
     * Maps the normalised type to an equipment category, and returns null for any stack that is
     * not constructed.
     */
    public static EquipmentCategoryResolver.Category category(class_1799 stack) {
        if (!isConstructed(stack)) return null;
        return switch (type(stack)) {
            case "ranged" -> EquipmentCategoryResolver.Category.RANGED_WEAPON;
            case "spell" -> EquipmentCategoryResolver.Category.STAFF;
            default -> EquipmentCategoryResolver.Category.MELEE_WEAPON;
        };
    }

    /**
     * Missing or unknown types read as melee because the stored string passes through
     * normalizeType.
     */
    public static String type(class_1799 stack) {
        return normalizeType(getString(stack, KEY_TYPE, "melee"));
    }

    /**
     * The attack string is normalised against the type, so a melee attack stored on a ranged
     * weapon reads as bow.
     */
    public static String attack(class_1799 stack) {
        return normalizeAttack(type(stack), getString(stack, KEY_ATTACK, "single_sword"));
    }

    /**
     * Spell forms all share the staff class; other forms use their normalised attack, for example
     * ranged plus "crossbow" gives "crossbow".
     */
    public static String classId(String type, String attack) {
        String normalisedType = normalizeType(type);
        if ("spell".equals(normalisedType)) return "staff";
        return normalizeAttack(normalisedType, attack);
    }

    public static class_5250 className(String type, String attack) {
        return class_2561.method_43471("tooltip.garnovel_affixes.constructed.class." + classId(type, attack));
    }

    public static class_5250 className(class_1799 stack) {
        return className(type(stack), attack(stack));
    }


    /**
     * The fallbacks of these four getters equal the values createSample passes, so stacks missing
     * these keys behave like the sample layout.
     */
    public static int handleX(class_1799 stack) {
        return getInt(stack, KEY_HANDLE_X, 6);
    }

    public static int handleY(class_1799 stack) {
        return getInt(stack, KEY_HANDLE, 26);
    }

    public static int thickness(class_1799 stack) {
        return getInt(stack, KEY_THICKNESS, 3);
    }

    public static int scale(class_1799 stack) {
        return getInt(stack, KEY_SCALE, 100);
    }

    /**
     * Returns the stored canvas when it is a non-empty int array; otherwise it returns a fresh 32
     * by 32 canvas holding only the fallback diagonal blade.
     */
    public static int[] pixels(class_1799 stack) {
        class_2487 root = AffixHelper.getRoot(stack);
        if (root != null && root.method_10573(KEY_PIXELS, 11)) {
            int[] stored = root.method_10561(KEY_PIXELS);
            if (stored.length > 0) return stored;
        }
        return CanvasStats.fallback(new int[32 * 32]).compressedPixels;
    }

    /**
     * Picks one of three stats with equal odds: damage +0.5, speed +0.03 or range +0.1; unlike the
     * other upgrade methods it bumps no counter.
     */
    public static void addRandomBaseStat(class_1799 stack, Random random) {
        class_2487 root = AffixHelper.getRoot(stack);
        switch (random.nextInt(3)) {
            case 0 -> root.method_10549(KEY_DAMAGE, root.method_10574(KEY_DAMAGE) + 0.5D);
            case 1 -> root.method_10549(KEY_SPEED, root.method_10574(KEY_SPEED) + 0.03D);
            default -> root.method_10549(KEY_RANGE, root.method_10574(KEY_RANGE) + 0.1D);
        }
        AffixHelper.setRoot(stack, root);
        rebuildAttributes(stack);
    }

    public static void addRandomAffix(class_1799 stack, Random random) {
        class_2487 root = AffixHelper.getRoot(stack);
        Set<String> used = new HashSet<>();
        class_2499 current = AffixHelper.getAffixes(stack);
        // Collects the ids of affixes already on the stack to pass to the roller.
        for (int idx = 0; idx < current.size(); idx++) {
            used.add(current.method_10602(idx).method_10558("id"));
        }
        // An empty roll is skipped, yet the roll counter and damage below still rise.
        class_2487 rolled = AffixHelper.rollCompatibleSingleAffix(stack, Rarity.UNRIVALED, used, "", random);
        if (!rolled.method_33133()) AffixHelper.putOrReplaceAffixEntry(stack, rolled);
        // Re-reading the root after putOrReplaceAffixEntry makes the following changes start from
        // the tag as that call left it.
        root = AffixHelper.getRoot(stack);
        root.method_10569(KEY_AFFIX_ROLLS, root.method_10550(KEY_AFFIX_ROLLS) + 1);
        // Adds between 0.35 and 0.70 damage per roll.
        root.method_10549(KEY_DAMAGE, root.method_10574(KEY_DAMAGE) + 0.35D + random.nextDouble() * 0.35D);
        AffixHelper.setRoot(stack, root);
        rebuildAttributes(stack);
    }

    public static void addRandomGemEffect(class_1799 stack, Random random) {
        class_2487 root = AffixHelper.getRoot(stack);
        GemSlotType type = switch (type(stack)) {
            case "ranged" -> GemSlotType.RANGED_WEAPON;
            case "spell" -> GemSlotType.STAFF;
            default -> GemSlotType.MELEE_WEAPON;
        };
        // Forces the socket type that matches the weapon form before adding a socket, so the gem
        // chosen below fits the weapon.
        GemHelper.forceSlotType(stack, type);
        GemHelper.addExtraSockets(stack, 1);
        List<String> ids = GemRegistry.ids().stream().filter(GemRegistry::isBasic).toList();
        if (!ids.isEmpty()) {
            // The new gem goes into the last socket, which is the one just added; max keeps the
            // index at 0 if no socket is reported.
            int slot = Math.max(0, GemHelper.getSocketCount(stack) - 1);
            GemHelper.setGem(stack, slot, ids.get(random.nextInt(ids.size())), GemRarity.CRAFTED, 1);
        }
        root = AffixHelper.getRoot(stack);
        root.method_10569(KEY_GEM_ROLLS, root.method_10550(KEY_GEM_ROLLS) + 1);
        // Each gem roll adds between 0.08 and 0.20 range.
        root.method_10549(KEY_RANGE, root.method_10574(KEY_RANGE) + 0.08D + random.nextDouble() * 0.12D);
        AffixHelper.setRoot(stack, root);
        rebuildAttributes(stack);
        // Socket modifiers are rebuilt after rebuildAttributes and any exception is swallowed, so
        // a failure there never undoes the gem roll.
        try {
            GemAttributeHelper.rebuildSocketModifiers(stack);
        } catch (Exception ignored) {
        }
    }

    /**
     * With no affixes this falls back to rolling a new one; otherwise it strengthens one existing
     * affix chosen by the strength counter.
     */
    public static void strengthenExistingAffix(class_1799 stack) {
        class_2487 root = AffixHelper.getRoot(stack);
        class_2499 list = AffixHelper.getAffixes(stack);
        if (list.isEmpty()) {
            addRandomAffix(stack, new Random());
            root = AffixHelper.getRoot(stack);
        } else {
            // The counter modulo the list size walks through the affixes in turn: with three
            // affixes, the fourth strengthening hits the first again.
            int index = Math.floorMod(root.method_10550(KEY_AFFIX_STRENGTH), list.size());
            class_2487 affix = list.method_10602(index).method_10553();
            double value = affix.method_10574("value");
            int level = Math.max(1, affix.method_10550("level"));
            // A zero value becomes 1.0, any other value grows by 12 percent (10 becomes 11.2); the
            // level rises by one from at least 1.
            affix.method_10549("value", value == 0.0D ? 1.0D : value * 1.12D);
            affix.method_10569("level", level + 1);
            AffixHelper.putOrReplaceAffixEntry(stack, affix);
            root = AffixHelper.getRoot(stack);
        }
        root.method_10569(KEY_AFFIX_STRENGTH, root.method_10550(KEY_AFFIX_STRENGTH) + 1);
        // The damage bonus scales with the number of affix rolls, at least one: with three rolls
        // each strengthening adds 0.45.
        root.method_10549(KEY_DAMAGE, root.method_10574(KEY_DAMAGE) + Math.max(1, root.method_10550(KEY_AFFIX_ROLLS)) * 0.15D);
        AffixHelper.setRoot(stack, root);
        rebuildAttributes(stack);
    }

    /**
     * Always bumps the enchant counter, then picks one of four outcomes; two of them raise damage,
     * by 0.25 or 0.15.
     */
    public static void addWildcardEffect(class_1799 stack, Random random) {
        class_2487 root = AffixHelper.getRoot(stack);
        root.method_10569(KEY_ENCHANT_STRENGTH, root.method_10550(KEY_ENCHANT_STRENGTH) + 1);
        switch (random.nextInt(4)) {
            case 0 -> root.method_10549(KEY_DAMAGE, root.method_10574(KEY_DAMAGE) + 0.25D);
            case 1 -> root.method_10549(KEY_SPEED, root.method_10574(KEY_SPEED) + 0.02D);
            case 2 -> root.method_10549(KEY_RANGE, root.method_10574(KEY_RANGE) + 0.12D);
            default -> root.method_10549(KEY_DAMAGE, root.method_10574(KEY_DAMAGE) + 0.15D);
        }
        AffixHelper.setRoot(stack, root);
        rebuildAttributes(stack);
    }

    /**
     * Ranged forms and all others get different enchantments looked up from the player's registry
     * access; any lookup or apply failure is swallowed and leaves the stack as it was.
     */
    public static void addRandomEnchantEffect(class_1799 stack, class_1657 player, Random random) {
        if (!isConstructed(stack) || player == null) return;
        try {
            class_6880<class_1887> enchantment = player.method_56673().method_30530(class_7924.field_41265)
                    .method_40290("ranged".equals(type(stack)) ? class_1893.field_9103 : class_1893.field_9118);
            // The level is the enchant counter plus 1 or 2, held to 1..5: a counter of 0 gives
            // level 1 or 2, a counter of 4 gives 5 either way.
            int level = Math.max(1, Math.min(5, getInt(stack, KEY_ENCHANT_STRENGTH, 0) + 1 + random.nextInt(2)));
            stack.method_7978(enchantment, level);
        } catch (Exception ignored) {
        }
    }

    /**
     * Material counts are read by position and missing positions count as zero, so a shorter array
     * is allowed.
     */
    public static void applyConstructionBoosts(class_1799 stack, int[] materialGroups) {
        if (!isConstructed(stack) || materialGroups == null) return;
        int crystal = materialGroups.length > 0 ? materialGroups[0] : 0;
        int metal = materialGroups.length > 1 ? materialGroups[1] : 0;
        int stone = materialGroups.length > 2 ? materialGroups[2] : 0;
        int wood = materialGroups.length > 3 ? materialGroups[3] : 0;
        int gold = materialGroups.length > 4 ? materialGroups[4] : 0;
        int arcane = materialGroups.length > 5 ? materialGroups[5] : 0;
        class_2487 root = AffixHelper.getRoot(stack);
        // Counts {2,1,0,3,0,1} in crystal, metal, stone, wood, gold, arcane order add 0.55 damage,
        // 0.095 speed and 0.28 range.
        root.method_10549(KEY_DAMAGE, root.method_10574(KEY_DAMAGE) + metal * 0.35D + gold * 0.50D + arcane * 0.20D);
        root.method_10549(KEY_SPEED, root.method_10574(KEY_SPEED) + wood * 0.025D + crystal * 0.010D);
        root.method_10549(KEY_RANGE, root.method_10574(KEY_RANGE) + crystal * 0.10D + stone * 0.06D + arcane * 0.08D);
        AffixHelper.setRoot(stack, root);
        rebuildAttributes(stack);
    }

    /**
     * Null or blank ids are ignored, as is any id already in the class skill list.
     */
    public static void addStarterSpell(class_1799 stack, String spellId, class_1657 player) {
        if (!isConstructed(stack) || spellId == null || spellId.isBlank()) return;
        // Best-Effort-Prüfung — existiert der Skill gerade keiner registrierten Klasse,
        // wird er (noch) nicht angewandt. Ohne Spieler nicht belegbar → trotzdem hinzufügen.
        if (player != null && !ConstructedCompat.isRegisteredSpell(player.method_37908(), spellId)) return;
        class_2487 root = AffixHelper.getRoot(stack);
        // An absent list is replaced by a new one that is stored under the key below.
        class_2499 list = root.method_10573(KEY_CLASS_SKILLS, 9) ? root.method_10554(KEY_CLASS_SKILLS, 8) : new class_2499();
        for (int idx = 0; idx < list.size(); idx++) {
            if (spellId.equals(list.method_10608(idx))) return;
        }
        list.add(class_2519.method_23256(spellId));
        root.method_10566(KEY_CLASS_SKILLS, list);
        AffixHelper.setRoot(stack, root);
        ConstructedCompat.syncSpellContainer(stack, player);
    }

    /**
     * Damage rises by the given share of MAX_DURABILITY rounded up, at least 1 point, and is
     * capped at one below the maximum: a fraction of 0.01 adds 125.
     */
    public static void damageStructure(class_1799 stack, double fraction) {
        if (!isConstructed(stack)) return;
        ensureUnbreakable(stack);
        int add = Math.max(1, (int) Math.ceil(MAX_DURABILITY * fraction));
        stack.method_7974(Math.min(MAX_DURABILITY - 1, stack.method_7919() + add));
    }

    /**
     * Builds the attribute component from scratch each call, so modifiers from an earlier build do
     * not pile up with the new ones.
     */
    public static void rebuildAttributes(class_1799 stack) {
        if (!isConstructed(stack)) return;
        ensureUnbreakable(stack);
        class_9285.class_9286 builder = class_9285.method_57480();
        String type = type(stack);
        // Stacks lacking the keys use 5.0 damage and 1.2 speed, not the base values create would
        // derive.
        double damage = getDouble(stack, KEY_DAMAGE, 5.0);
        double speed = getDouble(stack, KEY_SPEED, 1.2);
        if ("ranged".equals(type)) {
            Optional<? extends class_6880<class_1320>> rangedDamage = RpgClassCompat.rangedWeaponDamage();
            rangedDamage.ifPresent(attribute -> builder.method_57487(attribute,
                    new class_1322(RANGED_DAMAGE_ID, damage, class_1322.class_1323.field_6328),
                    class_9274.field_49217));
            // Higher draw speed means a shorter pull.
            Optional<? extends class_6880<class_1320>> pullTime = RpgClassCompat.rangedWeaponPullTime();
            // Only speed above 1.0 shortens the pull, by 0.35 per point and at most 1.2: speed 2.0
            // gives -0.35, and speeds up to 1.0 give 0.
            pullTime.ifPresent(attribute -> builder.method_57487(attribute,
                    new class_1322(RANGED_PULL_ID, -Math.min(1.2D, Math.max(0.0D, speed - 1.0D) * 0.35D), class_1322.class_1323.field_6328),
                    class_9274.field_49217));
        } else if ("spell".equals(type)) {
            // Spell forms keep the melee attack damage and speed modifiers as well.
            builder.method_57487(class_5134.field_23721,
                    new class_1322(MELEE_DAMAGE_ID, damage, class_1322.class_1323.field_6328),
                    class_9274.field_49217);
            // The speed modifier is the stored speed minus 4.0, so a stored 1.2 becomes -2.8.
            builder.method_57487(class_5134.field_23723,
                    new class_1322(MELEE_SPEED_ID, speed - 4.0, class_1322.class_1323.field_6328),
                    class_9274.field_49217);
            // Spell power grows by a fifth of the damage above 5.
            double spellPower = 5.0 + Math.max(0.0, damage - 5.0) * 0.20;
            // Spell damage and haste are added only when RpgClassCompat supplies those attributes;
            // without them a staff carries only the melee pair.
            Optional<? extends class_6880<class_1320>> spell = RpgClassCompat.spellGeneric();
            spell.ifPresent(attribute -> builder.method_57487(attribute,
                    new class_1322(SPELL_DAMAGE_ID, spellPower, class_1322.class_1323.field_6328),
                    class_9274.field_49217));
            // Wand speed maps to spell haste.
            Optional<? extends class_6880<class_1320>> haste = RpgClassCompat.spellHaste();
            // Haste is the speed above 1.0 and uses a different modifier operation than the other
            // entries: speed 1.3 gives 0.3.
            haste.ifPresent(attribute -> builder.method_57487(attribute,
                    new class_1322(SPELL_HASTE_ID, Math.max(0.0D, speed - 1.0D), class_1322.class_1323.field_6331),
                    class_9274.field_49217));
        } else {
            builder.method_57487(class_5134.field_23721,
                    new class_1322(MELEE_DAMAGE_ID, damage, class_1322.class_1323.field_6328),
                    class_9274.field_49217);
            builder.method_57487(class_5134.field_23723,
                    new class_1322(MELEE_SPEED_ID, speed - 4.0, class_1322.class_1323.field_6328),
                    class_9274.field_49217);
        }
        // Affix modifiers join the same builder so they end up in the one component stored below.
        AffixHelper.addConstructedAffixModifiers(stack, builder);
        // Stores the new component on the stack, replacing the previous one, before the gem
        // modifiers are rebuilt.
        stack.method_57379(class_9334.field_49636, builder.method_57486());
        try {
            GemAttributeHelper.rebuildSocketModifiers(stack);
        } catch (Exception ignored) {
        }
        // Compat hooks run last, after the stats and modifiers are final.
        ConstructedCompat.applyBetterCombatPreset(stack);
        ConstructedCompat.syncSpellContainer(stack, null);
    }

    private static List<String> shortSkillIds(List<String> ids) {
        return ids.stream().map(id -> {
            int colon = id.indexOf(':');
            // Keeps the text after the first colon; an id with nothing after the colon, such as
            // "abc:", is kept whole.
            String value = colon >= 0 && colon + 1 < id.length() ? id.substring(colon + 1) : id;
            return value.length() > 24 ? value.substring(0, 24) : value;
        }).toList();
    }

    /**
     * Ranged picks crossbow or bow by attack, spell always picks the staff, and melee falls back
     * to the one-handed item for any unknown attack.
     */
    private static class_1792 itemFor(String type, String attack) {
        if ("ranged".equals(type)) return "crossbow".equals(attack) ? ModItems.CONSTRUCTED_CROSSBOW : ModItems.CONSTRUCTED_BOW;
        if ("spell".equals(type)) return ModItems.CONSTRUCTED_STAFF;
        return switch (attack) {
            case "two_handed" -> ModItems.CONSTRUCTED_TWO_HANDED;
            case "polearm" -> ModItems.CONSTRUCTED_POLEARM;
            case "dagger" -> ModItems.CONSTRUCTED_DAGGER;
            case "axe" -> ModItems.CONSTRUCTED_AXE;
            default -> ModItems.CONSTRUCTED_WEAPON;
        };
    }

    private static class_2561 exclusiveGradient(String value, long now) {
        int[] colors = new int[]{0xFFE27A, 0xFFB544, 0xFF8A1E, 0xF6C35F};
        class_5250 out = class_2561.method_43473();
        for (int i = 0; i < value.length(); i++) {
            // Each character's color index is its position plus the elapsed time in 120 ms steps,
            // modulo the four colors, so the pattern shifts by one color every 120 ms.
            int color = colors[(int) ((i + now / 120L) % colors.length)];
            out.method_10852(class_2561.method_43470(String.valueOf(value.charAt(i)))
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(color))));
        }
        return out;
    }

    /**
     * Null or blank names fall back to the translated default name.
     */
    private static String cleanName(String raw) {
        if (raw == null || raw.isBlank()) return class_2561.method_43471("item.garnovel_affixes.constructed_weapon.default").getString();
        String cleaned = raw.replace('\n', ' ').replace('\r', ' ').trim();
        // Line breaks become spaces and the trimmed result is cut to 24 characters.
        return cleaned.length() > 24 ? cleaned.substring(0, 24) : cleaned;
    }

    /**
     * Case-insensitive; null and every unknown string become melee.
     */
    private static String normalizeType(String raw) {
        String value = raw == null ? "" : raw.toLowerCase(Locale.ROOT);
        return switch (value) {
            case "ranged", "spell" -> value;
            default -> "melee";
        };
    }

    /**
     * Each type admits its own attack set: ranged accepts crossbow else bow, spell accepts
     * rpg_class else default_spell, melee accepts four styles else single_sword.
     */
    private static String normalizeAttack(String type, String raw) {
        String value = raw == null ? "" : raw.toLowerCase(Locale.ROOT);
        return switch (type) {
            case "ranged" -> "crossbow".equals(value) ? "crossbow" : "bow";
            case "spell" -> "rpg_class".equals(value) ? "rpg_class" : "default_spell";
            default -> switch (value) {
                case "two_handed", "polearm", "dagger", "axe" -> value;
                default -> "single_sword";
            };
        };
    }

    /**
     * Uses the fallback when the key is absent or not stored as a string.
     */
    private static String getString(class_1799 stack, String key, String fallback) {
        class_2487 root = AffixHelper.getRoot(stack);
        return root != null && root.method_10573(key, 8) ? root.method_10558(key) : fallback;
    }

    /**
     * Any tag under the key counts as present here, unlike getString which also checks the type.
     */
    private static int getInt(class_1799 stack, String key, int fallback) {
        class_2487 root = AffixHelper.getRoot(stack);
        return root != null && root.method_10545(key) ? root.method_10550(key) : fallback;
    }

    private static double getDouble(class_1799 stack, String key, double fallback) {
        class_2487 root = AffixHelper.getRoot(stack);
        return root != null && root.method_10545(key) ? root.method_10574(key) : fallback;
    }

    /**
     * Counts entries only when the key holds a list of strings; otherwise 0.
     */
    private static int listSize(class_1799 stack, String key) {
        class_2487 root = AffixHelper.getRoot(stack);
        return root != null && root.method_10573(key, 9) ? root.method_10554(key, 8).size() : 0;
    }

    /**
     * Locale.ROOT keeps the decimal point regardless of the player's locale.
     */
    private static String round(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /**
     * Fill count, bounding box and size of a square canvas, with a padded copy of its pixels.
     * An empty canvas falls back to a diagonal blade.
     */
    private record CanvasStats(int filled, int minX, int minY, int maxX, int maxY, int longAxis, int size,
                               int[] compressedPixels) {
        /**
         * The canvas side comes from canvasSize; the input is copied into a fresh square array,
         * truncated or zero-padded, so the stored canvas always matches the side.
         */
        static CanvasStats from(int[] pixels) {
            int size = canvasSize(pixels);
            int minX = size;
            int minY = size;
            int maxX = -1;
            int maxY = -1;
            int filled = 0;
            int[] copy = new int[size * size];
            // A 1000-entry array is not a square, so the side becomes 32 and the last 24 entries
            // of the copy stay zero.
            if (pixels != null) System.arraycopy(pixels, 0, copy, 0, Math.min(copy.length, pixels.length));
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (copy[y * size + x] != 0) {
                        filled++;
                        minX = Math.min(minX, x);
                        minY = Math.min(minY, y);
                        maxX = Math.max(maxX, x);
                        maxY = Math.max(maxY, y);
                    }
                }
            }
            // Any non-zero entry counts as filled; a fully empty canvas is handed to fallback,
            // which draws a blade and measures again.
            if (filled == 0) return fallback(copy);
            // The long axis is the bigger bounding-box side; a pixel at (5,3) and one at (26,24)
            // give 22.
            int longAxis = Math.max(maxX - minX + 1, maxY - minY + 1);
            return new CanvasStats(filled, minX, minY, maxX, maxY, longAxis, size, copy);
        }

        private static CanvasStats fallback(int[] copy) {
            int size = canvasSize(copy);
            // The diagonal leaves a margin of a fifth of the side, at least 2, at each end; for 32
            // that is 6, so pixels 6..25 are drawn from bottom-left to top-right. Below side 5 the
            // margin shrinks to (size - 1) / 2, so the middle pixel is still drawn.
            int margin = Math.min(Math.max(2, size / 5), (size - 1) / 2);
            for (int i = margin; i < size - margin; i++) {
                copy[(size - 1 - i) * size + i] = 0xFF8EDCFF;
            }
            // Recursing into from is safe because the fallback draws at least one pixel on any
            // canvas, which then ends the recursion at the filled check.
            return from(copy);
        }

        /**
         * Null, empty or non-square input defaults to a side of 32; a 4096-entry array gives 64.
         */
        private static int canvasSize(int[] pixels) {
            if (pixels == null || pixels.length == 0) return 32;
            int size = (int) Math.round(Math.sqrt(pixels.length));
            return size > 0 && size * size == pixels.length ? size : 32;
        }

        /**
         * Compares the grip with the drawing's bounding box; both grip values are clamped to the
         * canvas first.
         */
        String smartHint(int handleX, int handleY) {
            int centerX = (minX + maxX) / 2;
            int gripX = class_3532.method_15340(handleX, 0, size - 1);
            int gripY = class_3532.method_15340(handleY, 0, size - 1);
            // The grip counts as off-centre only when it is more than a sixth of the side away
            // from the horizontal centre; on a 32 canvas the sample's gap of 15 - 6 = 9 exceeds 5,
            // giving right-heavy.
            String horizontal = centerX - gripX > size / 6 ? "right-heavy" : (gripX - centerX > size / 6 ? "left-heavy" : "centered");
            // A grip below the vertical middle of the drawing is low-grip; the sample grip at row
            // 26 lies below row 13.
            String vertical = gripY > (minY + maxY) / 2 ? "low-grip" : "high-grip";
            return horizontal + "/" + vertical;
        }
    }
}
