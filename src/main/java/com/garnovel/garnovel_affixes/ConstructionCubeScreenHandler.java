/*
 * Runs a pixel-art weapon building screen. It holds a square ARGB canvas of side 32 or 64, the
 * weapon type and attack choices, and grip, thickness and scale settings, plus six material input
 * slots and the player's inventory slots. The inventory slots are active only on the materials
 * page. Integer ids passed to method_7604 drive all editing: page changes, option cycling, paint
 * strokes packed above PAINT_BASE, canvas resizing, creating a weapon and re-editing one already
 * built. Painted colors are sorted into six material groups; tryCreate checks those needs against
 * the input stacks, charges XP for surplus, consumes the items and gives the player the weapon
 * built by ConstructedWeaponHelper.
 */
package com.garnovel.garnovel_affixes;

import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_7923;

public class ConstructionCubeScreenHandler extends class_1703 {
    public static final int CANVAS_SIZE = 32;
    public static final int CANVAS_PIXELS = CANVAS_SIZE * CANVAS_SIZE;
    public static final int MATERIAL_SLOTS = 6;
    public static final int MATERIAL_GROUPS = 6;
    public static final int MATERIAL_X = 212;
    public static final int MATERIAL_Y = 68;
    public static final int PLAYER_INV_X = 89;
    public static final int PLAYER_INV_Y = 124;
    public static final int HOTBAR_Y = 182;
    public static final int PAGE_DRAW = 0;
    public static final int PAGE_SETTINGS = 1;
    public static final int PAGE_PREVIEW = 2;
    public static final int PAGE_MATERIALS = 3;
    public static final int PAGE_EDIT = 4;
    public static final int EDIT_XP_COST = 50;
    /**
     * Ids at or above this value are paint strokes. The largest id is 100000 + 15 * 4096 + 4095 =
     * 165535, for palette 15 on the last pixel of a 64-wide canvas.
     */
    public static final int PAINT_BASE = 100000;

    /**
     * Page buttons use ids 50 to 54, which is this base plus PAGE_DRAW to PAGE_EDIT. Edit-slot
     * selection starts at 60, so the two ranges do not overlap.
     */
    public static final int BUTTON_PAGE_BASE = 50;
    public static final int BUTTON_TYPE = 1;
    public static final int BUTTON_SUBTYPE = 2;
    public static final int BUTTON_HANDLE_DOWN = 3;
    public static final int BUTTON_HANDLE_UP = 4;
    public static final int BUTTON_THICKNESS_DOWN = 5;
    public static final int BUTTON_THICKNESS_UP = 6;
    public static final int BUTTON_SCALE_DOWN = 7;
    public static final int BUTTON_SCALE_UP = 8;
    public static final int BUTTON_CLEAR = 9;
    public static final int BUTTON_CONFIRM = 10;
    public static final int BUTTON_CANVAS_SIZE = 11;
    public static final int BUTTON_EDIT_SAVE = 12;
    /**
     * This base plus a player inventory slot index picks that slot's weapon for editing; the
     * default branch of method_7604 handles it.
     */
    public static final int BUTTON_EDIT_SELECT_BASE = 60;

    public static final int MAX_CANVAS_SIZE = 64;
    /**
     * Each group needs one item per 24 of its painted pixels, rounded up.
     */
    private static final int PIXELS_PER_MATERIAL = 24;
    /**
     * Group numbers are positions in every needs, available and surplus array, so they must stay
     * within 0 to MATERIAL_GROUPS - 1.
     */
    private static final int GROUP_CRYSTAL = 0;
    private static final int GROUP_METAL = 1;
    private static final int GROUP_STONE = 2;
    private static final int GROUP_WOOD = 3;
    private static final int GROUP_GOLD = 4;
    private static final int GROUP_ARCANE = 5;

    private final class_1263 input;
    private final class_1661 playerInventory;
    /**
     * A value of -1 means no weapon is selected, and editWeapon then yields the empty stack.
     */
    private int editSlotIndex = -1;
    private int canvasSize = CANVAS_SIZE;
    /**
     * The length always equals canvasSize * canvasSize, because each path that changes canvasSize
     * also reallocates this array. A value of 0 marks an empty pixel.
     */
    private int[] pixels = new int[CANVAS_PIXELS];
    private int typeIndex, meleeIndex, rangedIndex, spellIndex;
    private int handleX = 6, handle = 26, thickness = 3, scale = 100, page = PAGE_DRAW;

    /**
     * Indexes 0 to 10 mirror the scalar state in a fixed order. The getter and setter switches
     * must agree on that order, and the count returned below must equal the highest index plus
     * one.
     */
    private final class_3913 properties = new class_3913() {
        @Override public int method_17390(int i) { return switch (i) { case 0 -> typeIndex; case 1 -> meleeIndex; case 2 -> rangedIndex; case 3 -> spellIndex; case 4 -> handle; case 5 -> thickness; case 6 -> scale; case 7 -> page; case 8 -> handleX; case 9 -> canvasSize; case 10 -> editSlotIndex; default -> 0; }; }
        // Incoming values are wrapped or clamped to the same ranges the buttons use. The floorMod
        // counts match the number of options that type() and attack() switch on. The canvas size
        // only ever becomes 32 or 64, and a new size gets a blank canvas of that size. The grip
        // coordinates are clamped against the largest canvas, because they can arrive before a new
        // canvas size (index 9) and the server sends them already in bounds.
        @Override public void method_17391(int i, int value) { switch (i) { case 0 -> typeIndex = Math.floorMod(value, 3); case 1 -> meleeIndex = Math.floorMod(value, 5); case 2 -> rangedIndex = Math.floorMod(value, 2); case 3 -> spellIndex = Math.floorMod(value, 2); case 4 -> handle = Math.max(0, Math.min(MAX_CANVAS_SIZE - 1, value)); case 5 -> thickness = Math.max(1, Math.min(8, value)); case 6 -> scale = Math.max(50, Math.min(200, value)); case 7 -> page = Math.max(PAGE_DRAW, Math.min(PAGE_EDIT, value)); case 8 -> handleX = Math.max(0, Math.min(MAX_CANVAS_SIZE - 1, value)); case 9 -> { canvasSize = value == MAX_CANVAS_SIZE ? MAX_CANVAS_SIZE : CANVAS_SIZE; if (pixels.length != canvasSize * canvasSize) pixels = new int[canvasSize * canvasSize]; } case 10 -> editSlotIndex = value; } }
        @Override public int method_17389() { return 11; }
    };

    public ConstructionCubeScreenHandler(int syncId, class_1661 playerInventory) { this(syncId, playerInventory, new class_1277(MATERIAL_SLOTS)); }
    public ConstructionCubeScreenHandler(int syncId, class_1661 playerInventory, class_1263 input) {
        super(ModScreenHandlers.CONSTRUCTION_CUBE, syncId);
        method_17359(input, MATERIAL_SLOTS); this.input = input; this.playerInventory = playerInventory; input.method_5435(playerInventory.field_7546); this.method_17360(properties);
        // Slots are added in this order: input 0-5, main inventory 6-32, hotbar 33-41, and
        // method_7601 relies on it. Inputs form a 3-by-2 grid with an 18 px pitch, so slot 4 (col
        // 1, row 1) sits at (230, 86). Each slot's override returns true only on the materials
        // page.
        for (int i = 0; i < MATERIAL_SLOTS; ++i) { int col = i % 3, row = i / 3; this.method_7621(new class_1735(input, i, MATERIAL_X + col * 18, MATERIAL_Y + row * 18) { @Override public boolean method_7682() { return page == PAGE_MATERIALS; } }); }
        // This loop covers player inventory indexes 9 to 35. For example, row 2, col 8 maps to
        // index 35 at (233, 160).
        for (int row = 0; row < 3; ++row) for (int col = 0; col < 9; ++col) this.method_7621(new class_1735(playerInventory, col + row * 9 + 9, PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18) { @Override public boolean method_7682() { return page == PAGE_MATERIALS; } });
        // The hotbar uses player inventory indexes 0 to 8, on a separate row at HOTBAR_Y.
        for (int col = 0; col < 9; ++col) this.method_7621(new class_1735(playerInventory, col, PLAYER_INV_X + col * 18, HOTBAR_Y) { @Override public boolean method_7682() { return page == PAGE_MATERIALS; } });
    }
    public class_1263 getInput() { return input; } public int getTypeIndex() { return typeIndex; }
    public String type() { return switch (typeIndex) { case 1 -> "ranged"; case 2 -> "spell"; default -> "melee"; }; }
    /**
     * Only the sub-index of the current type is read. The other two keep their values, so
     * switching back to a type restores its last attack.
     */
    public String attack() { return switch (type()) { case "ranged" -> rangedIndex == 1 ? "crossbow" : "bow"; case "spell" -> spellIndex == 1 ? "rpg_class" : "default_spell"; default -> switch (meleeIndex) { case 1 -> "two_handed"; case 2 -> "polearm"; case 3 -> "dagger"; case 4 -> "axe"; default -> "single_sword"; }; }; }
    public int getHandle() { return handle; } public int getHandleX() { return handleX; } public int canvasSize() { return canvasSize; }
    /**
     * Both coordinates are clamped against the current canvas. On a 32 canvas, setGrip(40, -3)
     * gives handleX 31 and handle 0.
     */
    public void setGrip(int gripX, int gripY) { handleX = Math.max(0, Math.min(canvasSize - 1, gripX)); handle = Math.max(0, Math.min(canvasSize - 1, gripY)); this.method_7623(); }
    public int getThickness() { return thickness; } public int getScale() { return scale; } public int page() { return page; }

    /**
     * A read outside the canvas returns 0, the empty value, instead of throwing.
     */
    public int pixel(int index) { return index >= 0 && index < pixels.length ? pixels[index] : 0; }
    /**
     * Returns a copy, so changes made by the caller do not reach the canvas.
     */
    public int[] pixelsCopy() { return pixels.clone(); }
    /**
     * Out-of-range indexes are ignored, and stored colors are made opaque by sanitizeColor.
     */
    public void setPixel(int index, int argb) { if (index < 0 || index >= pixels.length) return; pixels[index] = sanitizeColor(argb); this.method_7623(); }
    /**
     * The canvas size does not change. A null or short source fills the remaining pixels with 0,
     * and any entries past pixels.length are dropped.
     */
    public void setCanvas(int[] argb) { for (int i = 0; i < pixels.length; ++i) pixels[i] = sanitizeColor(argb != null && i < argb.length ? argb[i] : 0); this.method_7623(); }

    /**
     * Recomputes needs from the whole canvas on every call. The group must be in 0 to 5.
     */
    public int requiredMaterial(int group) { return materialNeeds(pixels)[group]; }
    public int submittedMaterial(int group) { return availableMaterialsByGroup()[group]; }
    /**
     * Counts surplus items per group; a shortage in one group does not offset surplus in another.
     * Needs {2,1,0,...} and available {5,0,1,...} give 3 + 0 + 1 = 4.
     */
    public int extraMaterialCount() { int[] needs = materialNeeds(pixels), available = availableMaterialsByGroup(); int extra = 0; for (int group = 0; group < MATERIAL_GROUPS; ++group) extra += Math.max(0, available[group] - needs[group]); return extra; }
    public int boostXpCost() { return boostXpCost(extraMaterialCount()); }
    @Override public boolean method_7597(class_1657 player) { return input.method_5443(player); }

    /**
     * Ids are checked in this order: paint strokes, then page buttons, then the switch. Unknown
     * ids return false.
     */
    @Override public boolean method_7604(class_1657 player, int id) {
        // Paint ids pack the palette index and the pixel index: PAINT_BASE + color * pixels.length + index
        if (id >= PAINT_BASE) { int packed = id - PAINT_BASE, color = indexedColor(packed / pixels.length), index = packed % pixels.length; if (index < 0 || index >= pixels.length) return false; pixels[index] = color; return true; }
        // Opening the edit page clears any earlier slot selection, so a weapon must be chosen
        // again.
        if (id >= BUTTON_PAGE_BASE && id <= BUTTON_PAGE_BASE + PAGE_EDIT) { page = id - BUTTON_PAGE_BASE; if (page == PAGE_EDIT) editSlotIndex = -1; this.method_7623(); return true; }
        switch (id) {
            case BUTTON_TYPE -> typeIndex = (typeIndex + 1) % 3;
            // Cycles only the active type's option: 5 melee options, 2 ranged, 2 spell.
            case BUTTON_SUBTYPE -> { if ("ranged".equals(type())) rangedIndex = (rangedIndex + 1) % 2; else if ("spell".equals(type())) spellIndex = (spellIndex + 1) % 2; else meleeIndex = (meleeIndex + 1) % 5; }
            // The upper bound follows the current canvas, so on a 32 canvas the handle stops at
            // 31.
            case BUTTON_HANDLE_DOWN -> handle = Math.max(0, handle - 1); case BUTTON_HANDLE_UP -> handle = Math.min(canvasSize - 1, handle + 1);
            case BUTTON_THICKNESS_DOWN -> thickness = Math.max(1, thickness - 1); case BUTTON_THICKNESS_UP -> thickness = Math.min(8, thickness + 1);
            case BUTTON_SCALE_DOWN -> scale = Math.max(50, scale - 5); case BUTTON_SCALE_UP -> scale = Math.min(200, scale + 5);
            case BUTTON_CLEAR -> { for (int i = 0; i < pixels.length; ++i) pixels[i] = 0; }
            // Creation runs only when the player is a class_3222, and it passes an empty name and
            // an empty spell.
            case BUTTON_CONFIRM -> { if (player instanceof class_3222 serverPlayer) tryCreate(serverPlayer, "", ""); }
            // Toggling the size discards the drawing and pulls the grip into range. Going from 64
            // to 32 with handle 50 sets it to 31.
            case BUTTON_CANVAS_SIZE -> { canvasSize = canvasSize == CANVAS_SIZE ? MAX_CANVAS_SIZE : CANVAS_SIZE; pixels = new int[canvasSize * canvasSize]; handle = Math.min(handle, canvasSize - 1); handleX = Math.min(handleX, canvasSize - 1); }
            case BUTTON_EDIT_SAVE -> { if (player instanceof class_3222 serverPlayer) trySaveEdit(serverPlayer); }
            // Accepts ids from 60 up to 60 plus the inventory size minus 1, then loads that slot's
            // weapon onto the canvas. Any other id returns false without calling method_7623.
            default -> { if (id >= BUTTON_EDIT_SELECT_BASE && id < BUTTON_EDIT_SELECT_BASE + playerInventory.method_5439()) { editSlotIndex = id - BUTTON_EDIT_SELECT_BASE; loadEditWeapon(); this.method_7623(); return true; } return false; }
        }
        // Every switch case that falls through reaches this call and returns true.
        this.method_7623(); return true;
    }

    public int editSlotIndex() { return editSlotIndex; }
    /**
     * Returns the empty stack constant when no slot is selected or the index falls outside the
     * inventory.
     */
    private class_1799 editWeapon() { return editSlotIndex >= 0 && editSlotIndex < playerInventory.method_5439() ? playerInventory.method_5438(editSlotIndex) : class_1799.field_8037; }
    /**
     * Derives the side length from the square root of the stored pixel count: 4096 entries give 64
     * and are copied. A count of 100 gives 10, which is neither allowed size, so the canvas
     * becomes a blank 32. Grip, thickness and scale are clamped to the same ranges as the buttons.
     */
    private void loadEditWeapon() { class_1799 weapon = editWeapon(); if (!ConstructedWeaponHelper.isConstructed(weapon)) return; int[] art = ConstructedWeaponHelper.pixels(weapon); int size = (int) Math.round(Math.sqrt(Math.max(1, art.length))); if (size != CANVAS_SIZE && size != MAX_CANVAS_SIZE) size = CANVAS_SIZE; canvasSize = size; pixels = art.length == size * size ? art.clone() : new int[size * size]; handleX = Math.max(0, Math.min(size - 1, ConstructedWeaponHelper.handleX(weapon))); handle = Math.max(0, Math.min(size - 1, ConstructedWeaponHelper.handleY(weapon))); thickness = Math.max(1, Math.min(8, ConstructedWeaponHelper.thickness(weapon))); scale = Math.max(50, Math.min(200, ConstructedWeaponHelper.scale(weapon))); }
    /**
     * Checks XP before editGeometry, so a refusal leaves the weapon unchanged. Only grip,
     * thickness and scale are written; the pixels and type are not. When
     * player.method_31549().field_7477 is set, the XP check and the charge are both skipped.
     */
    private boolean trySaveEdit(class_3222 player) { class_1799 weapon = editWeapon(); if (!ConstructedWeaponHelper.isConstructed(weapon)) return false; if (!player.method_31549().field_7477 && player.field_7520 < EDIT_XP_COST) { player.method_7353(class_2561.method_43469("message.garnovel_affixes.construction.not_enough_xp", EDIT_XP_COST).method_27692(class_124.field_1061), true); return false; } ConstructedWeaponHelper.editGeometry(weapon, handleX, handle, thickness, scale); player.method_31548().method_5431(); if (!player.method_31549().field_7477) player.method_7316(-EDIT_XP_COST); player.method_7353(class_2561.method_43471("message.garnovel_affixes.construction.edit_saved").method_27692(class_124.field_1065), false); return true; }

    /**
     * Runs every check before anything is consumed, so a refusal at either stage keeps all items
     * and XP.
     */
    public boolean tryCreate(class_3222 player, String name, String basicSpell) {
        int[] needs = materialNeeds(pixels), available = availableMaterialsByGroup();
        // The first group that falls short produces a message naming that group and its counts,
        // then creation stops.
        for (int group = 0; group < MATERIAL_GROUPS; ++group) if (!player.method_31549().field_7477 && available[group] < needs[group]) {
            player.method_7353(class_2561.method_43469("message.garnovel_affixes.construction.not_enough_mapped_materials", materialLabel(group), needs[group], available[group]).method_27692(class_124.field_1061), true); return false;
        }
        int extraCount = 0; int[] extraByGroup = new int[MATERIAL_GROUPS];
        // Need 2 and available 5 give a surplus of 3 for that group. Groups that are short add 0.
        for (int group = 0; group < MATERIAL_GROUPS; ++group) { extraByGroup[group] = Math.max(0, available[group] - needs[group]); extraCount += extraByGroup[group]; }
        // The XP check is skipped when the cost is 0 or field_7477 is set.
        int xpCost = boostXpCost(extraCount); if (xpCost > 0 && !player.method_31549().field_7477 && player.field_7520 < xpCost) {
            player.method_7353(class_2561.method_43469("message.garnovel_affixes.construction.not_enough_xp", xpCost).method_27692(class_124.field_1061), true); return false;
        }
        // Since every group passed its check, need plus surplus equals what is available, so all
        // items of each group are consumed. Items that fit no group stay in the slots.
        if (!player.method_31549().field_7477) { for (int group = 0; group < MATERIAL_GROUPS; ++group) consumeMaterials(group, needs[group] + extraByGroup[group]); player.method_7316(-xpCost); }
        // The boosts use the surplus computed above, even when field_7477 skipped consumption.
        class_1799 out = ConstructedWeaponHelper.create(name, type(), attack(), handleX, handle, thickness, scale, pixels); ConstructedWeaponHelper.setCreator(out, player); ConstructedWeaponHelper.applyConstructionBoosts(out, extraByGroup); if ("spell".equals(type())) ConstructedWeaponHelper.addStarterSpell(out, basicSpell, player);
        // If the weapon does not fit in the inventory, it is dropped by method_7328 instead.
        if (!player.method_31548().method_7394(out)) player.method_7328(out, false); player.method_7353(class_2561.method_43471("message.garnovel_affixes.construction.created").method_27692(class_124.field_1065), true); return true;
    }
    private int filledPixels() { int count = 0; for (int pixel : pixels) if (pixel != 0) ++count; return Math.max(1, count); }
    /**
     * Items with group -1 are left out of every total.
     */
    private int[] availableMaterialsByGroup() { int[] groups = new int[MATERIAL_GROUPS]; for (int i = 0; i < MATERIAL_SLOTS; ++i) { class_1799 stack = input.method_5438(i); int group = materialGroup(stack); if (group >= 0) groups[group] += stack.method_7947(); } return groups; }
    /**
     * Takes from slots 0 to 5 in order and stops once enough units are removed.
     */
    private void consumeMaterials(int group, int units) { int remaining = units; for (int i = 0; i < MATERIAL_SLOTS && remaining > 0; ++i) { class_1799 stack = input.method_5438(i); if (!stack.method_7960() && materialGroup(stack) == group) { int take = Math.min(remaining, stack.method_7947()); stack.method_7934(take); remaining -= take; } } input.method_5431(); }
    /**
     * A stack in an input slot (index below 6) is moved into slots 6 to the end, searching from
     * the end. A stack elsewhere is moved into slots 0 to 5. An empty stack is returned when
     * nothing moves, and a copy of the original stack when something does.
     */
    public class_1799 method_7601(class_1657 player, int slotIndex) { class_1735 slot = this.field_7761.get(slotIndex); if (!slot.method_7681()) return class_1799.field_8037; class_1799 original = slot.method_7677(), copy = original.method_7972(); if (slotIndex < MATERIAL_SLOTS) { if (!method_7616(original, MATERIAL_SLOTS, this.field_7761.size(), true)) return class_1799.field_8037; } else if (!method_7616(original, 0, MATERIAL_SLOTS, false)) return class_1799.field_8037; if (original.method_7960()) slot.method_53512(class_1799.field_8037); else slot.method_7668(); return copy; }
    @Override public void method_7595(class_1657 player) { super.method_7595(player); this.method_7607(player, input); }
    /**
     * An empty canvas counts as 24 crystal pixels, so it still needs 1 crystal item. Fifty crystal
     * pixels need (50 + 23) / 24 = 3 items.
     */
    public static int[] materialNeeds(int[] pixels) { int[] counts = new int[MATERIAL_GROUPS]; if (pixels != null) for (int pixel : pixels) { int group = colorGroup(pixel); if (group >= 0) ++counts[group]; } int filled = 0; for (int count : counts) filled += count; if (filled == 0) counts[GROUP_CRYSTAL] = PIXELS_PER_MATERIAL; int[] needs = new int[MATERIAL_GROUPS]; for (int group = 0; group < MATERIAL_GROUPS; ++group) if (counts[group] > 0) needs[group] = Math.max(1, (counts[group] + PIXELS_PER_MATERIAL - 1) / PIXELS_PER_MATERIAL); return needs; }
    /**
     * The explicit item lists are checked first. After them, registry path rules apply in order:
     * metal suffixes, wood suffixes, then stone substrings, so a path like "iron_ingot" maps to
     * metal. Items matching none of these return -1.
     */
    public static int materialGroup(class_1799 stack) { if (stack == null || stack.method_7960()) return -1; class_1792 item = stack.method_7909(); if (item == class_1802.field_27063 || item == class_1802.field_27064 || item == class_1802.field_8434 || item == class_1802.field_8477) return GROUP_CRYSTAL; if (item == class_1802.field_8695 || item == class_1802.field_8397 || item == class_1802.field_23847) return GROUP_GOLD; if (item == class_1802.field_8759 || item == class_1802.field_8725 || item == class_1802.field_38746 || item == class_1802.field_8634 || item == class_1802.field_8287) return GROUP_ARCANE; if (item == class_1802.field_8600 || item == class_1802.field_8648) return GROUP_WOOD; if (item == class_1802.field_20391 || item == class_1802.field_20412 || item == class_1802.field_23843 || item == class_1802.field_28866 || item == class_1802.field_29025) return GROUP_STONE; String path = class_7923.field_41178.method_10221(item).method_12832().toLowerCase(Locale.ROOT); if (path.endsWith("_ingot") || path.endsWith("_nugget") || path.endsWith("_scrap")) return GROUP_METAL; if (path.endsWith("_log") || path.endsWith("_planks") || path.endsWith("_stem") || path.endsWith("_hyphae")) return GROUP_WOOD; if (path.contains("stone") || path.contains("slate") || path.contains("basalt")) return GROUP_STONE; return -1; }
    /**
     * Any group outside 1 to 5 falls back to the crystal label key.
     */
    public static class_2561 materialLabel(int group) { return class_2561.method_43471("screen.garnovel_affixes.construction.material_group." + switch (group) { case GROUP_METAL -> "metal"; case GROUP_STONE -> "stone"; case GROUP_WOOD -> "wood"; case GROUP_GOLD -> "gold"; case GROUP_ARCANE -> "arcane"; default -> "crystal"; }); }
    public static class_1792 exampleMaterial(int group) { return switch (group) { case GROUP_METAL -> class_1802.field_8620; case GROUP_STONE -> class_1802.field_20391; case GROUP_WOOD -> class_1802.field_8600; case GROUP_GOLD -> class_1802.field_8695; case GROUP_ARCANE -> class_1802.field_8759; default -> class_1802.field_27063; }; }
    public static int materialColor(int group) { return switch (group) { case GROUP_METAL -> 0xFFC9D2D7; case GROUP_STONE -> 0xFF747E84; case GROUP_WOOD -> 0xFFA96E38; case GROUP_GOLD -> 0xFFFFC957; case GROUP_ARCANE -> 0xFF9C75FF; default -> 0xFF8EDCFF; }; }
    /**
     * The cost is 2n + n * n / 4 with integer division, so it grows faster than linearly. One
     * surplus item costs 2, five cost 10 + 6 = 16, and ten cost 20 + 25 = 45.
     */
    public static int boostXpCost(int extraCount) { return extraCount <= 0 ? 0 : extraCount * 2 + extraCount * extraCount / 4; }
    // Maps a painted color to a material group by brightness, saturation and hue
    private static int colorGroup(int argb) { if (argb == 0) return -1; int rgb = argb & 0x00ffffff, r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255, max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b)), delta = max - min; if (max < 35) return GROUP_STONE; if (delta < 24) return max > 175 ? GROUP_METAL : GROUP_STONE; float hue; if (max == r) hue = (60f * (g - b) / delta + 360f) % 360f; else if (max == g) hue = 60f * (b - r) / delta + 120f; else hue = 60f * (r - g) / delta + 240f; if (hue >= 175 && hue <= 250) return GROUP_CRYSTAL; if (hue >= 45 && hue <= 68 && max > 145) return GROUP_GOLD; if (hue >= 18 && hue < 45) return GROUP_WOOD; return GROUP_ARCANE; }
    /**
     * Any nonzero value gets full alpha, so 0x12345678 becomes 0xFF345678, and a value with zero
     * RGB but nonzero alpha becomes opaque black.
     */
    private static int sanitizeColor(int argb) { return argb == 0 ? 0 : 0xff000000 | (argb & 0x00ffffff); }
    /**
     * Palette entries run from 1 to 15. Index 0 and any other value give 0, which erases the
     * pixel.
     */
    private static int indexedColor(int color) { return switch (color) { case 1 -> 0xFFEFF8FF; case 2 -> 0xFF8EDCFF; case 3 -> 0xFF4DA9D6; case 4 -> 0xFF2D5D7E; case 5 -> 0xFF33383D; case 6 -> 0xFF6D7378; case 7 -> 0xFFBFC7CC; case 8 -> 0xFF5A3E20; case 9 -> 0xFFA66B2C; case 10 -> 0xFFE0B642; case 11 -> 0xFFB14C38; case 12 -> 0xFF6F2431; case 13 -> 0xFF4E8C3B; case 14 -> 0xFF6E4AA8; case 15 -> 0xFF2B214C; default -> 0; }; }
}
