/*
 * Holds the state behind a weapon remodeling table: one input slot for a stack that passes
 * ConstructedWeaponHelper.isConstructed, the player's inventory slots, a page number, category
 * choices, a grip position, thickness, scale and a square pixel canvas of 32 or 64. Button ids
 * reach method_7604, where ids from PAINT_BASE up to SKILL_RANGE set one pixel, ranges of one
 * million ids carry an index for TranscendentRemodelingLogic, and small ids switch pages, cycle
 * categories or nudge settings. The properties object exposes ten of these fields by index,
 * clamping whatever it is given. Opening the category page loads the weapon's stored art and
 * settings, and confirming passes them to applyCategory and puts the result back in the slot.
 */
package com.garnovel.garnovel_affixes;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3913;

public class TranscendentRemodelingScreenHandler extends class_1703 {
	public static final int PAGE_INSERT = 0, PAGE_MENU = 1, PAGE_SKILLS = 2, PAGE_INSCRIPTIONS = 3, PAGE_CATEGORY = 4;
	/**
	 * Paint ids are PAINT_BASE plus a packed value; a packed value below one canvas length clears
	 * that pixel, and one of at least one length paints it.
	 */
	public static final int PAINT_BASE = 100000;
	public static final int BUTTON_OPEN = 1, BUTTON_BACK = 2, BUTTON_ADD_BUILTIN_SKILL = 3, BUTTON_REMOVE_BUILTIN_SKILL = 4;
	public static final int BUTTON_ADD_CLASS_SKILL = 5, BUTTON_REMOVE_CLASS_SKILL = 6, BUTTON_ADD_INSCRIPTION = 7, BUTTON_REMOVE_INSCRIPTION = 8;
	public static final int BUTTON_ROTATE_INSCRIPTION = 9, BUTTON_CATEGORY_PAGE = 10, BUTTON_CATEGORY_TYPE = 11;
	public static final int BUTTON_CATEGORY_SUBTYPE = 12, BUTTON_CATEGORY_CONFIRM = 13, BUTTON_CLEAR = 14;
	public static final int BUTTON_HANDLE_DOWN = 15, BUTTON_HANDLE_UP = 16, BUTTON_THICKNESS_DOWN = 17, BUTTON_THICKNESS_UP = 18;
	public static final int BUTTON_SCALE_DOWN = 19, BUTTON_SCALE_UP = 20, BUTTON_SKILL_PAGE = 21, BUTTON_INSCRIPTION_PAGE = 22;
	public static final int BUTTON_LOCAL_GRIP = 23, BUTTON_CANVAS_SIZE = 24, SKILL_RANGE = 1_000_000;
	/**
	 * Each indexed range spans one million ids, and id minus its base is the index handed to
	 * TranscendentRemodelingLogic, so 2_000_003 adds a class skill at index 3.
	 */
	public static final int BUTTON_ADD_BUILTIN_SKILL_BASE = 1_000_000, BUTTON_ADD_CLASS_SKILL_BASE = 2_000_000;
	public static final int BUTTON_REMOVE_SKILL_BASE = 3_000_000, BUTTON_ADD_INSCRIPTION_BASE = 4_000_000;
	public static final int BUTTON_REMOVE_INSCRIPTION_BASE = 5_000_000, BUTTON_MOVE_INSCRIPTION_UP_BASE = 6_000_000;
	/**
	 * Slot positions are in pixels; inventory slots are laid out 18 apart.
	 */
	public static final int BUTTON_MOVE_INSCRIPTION_DOWN_BASE = 7_000_000, EQUIPMENT_X = 141, EQUIPMENT_Y = 58;
	public static final int PLAYER_INV_X = 69, PLAYER_INV_Y = 174, HOTBAR_Y = 232;
	/**
	 * Every place that reassigns pixels gives it a length of canvasSize squared, so index
	 * arithmetic on pixels.length follows the current canvas.
	 */
	private final class_1263 input; private int canvasSize = 32; private int[] pixels = new int[32 * 32];
	/**
	 * handleX and handle are the grip's column and row on the canvas; thickness stays within 1 to
	 * 8 and scale within 50 to 200.
	 */
	private int page = PAGE_INSERT, typeIndex, meleeIndex, rangedIndex, spellIndex, handleX = 8, handle = 21, thickness = 3, scale = 100;
	/**
	 * Indices 0 to 9 map to page, typeIndex, the three subtype indices, handle, thickness, scale,
	 * handleX and canvasSize; other indices read 0 and ignore writes.
	 */
	private final class_3913 properties = new class_3913() {
		public int method_17390(int index) {
			return switch (index) { case 0 -> page; case 1 -> typeIndex; case 2 -> meleeIndex; case 3 -> rangedIndex; case 4 -> spellIndex; case 5 -> handle; case 6 -> thickness; case 7 -> scale; case 8 -> handleX; case 9 -> canvasSize; default -> 0; };
		}
		public void method_17391(int index, int value) {
			switch (index) {
				case 0 -> page = Math.max(PAGE_INSERT, Math.min(PAGE_CATEGORY, value));
				// floorMod keeps negative input in range, so -1 becomes 2, which type() reads as
				// spell.
				case 1 -> typeIndex = Math.floorMod(value, 3);
				case 2 -> meleeIndex = Math.floorMod(value, 5);
				case 3 -> rangedIndex = Math.floorMod(value, 2);
				case 4 -> spellIndex = Math.floorMod(value, 2);
				// The grip is clamped to the largest canvas, not the current one: it can arrive
				// before a new canvas size (index 9), and the server sends it already in bounds.
				case 5 -> handle = Math.max(0, Math.min(63, value));
				case 6 -> thickness = Math.max(1, Math.min(8, value));
				case 7 -> scale = Math.max(50, Math.min(200, value));
				case 8 -> handleX = Math.max(0, Math.min(63, value));
				// Any size other than 64 falls back to 32, so the canvas is only ever one of the
				// two supported sizes; a new size gets a blank canvas of that size.
				case 9 -> { canvasSize = value == 64 ? 64 : 32; if (pixels.length != canvasSize * canvasSize) pixels = new int[canvasSize * canvasSize]; }
				default -> { }
			}
		}
		// Ten values, matching the getter's cases 0 to 9.
		public int method_17389() { return 10; }
	};

	/**
	 * Without a given inventory, a fresh one-slot inventory stands in as the input.
	 */
	public TranscendentRemodelingScreenHandler(int syncId, class_1661 playerInventory) { this(syncId, playerInventory, new class_1277(1)); }
	public TranscendentRemodelingScreenHandler(int syncId, class_1661 playerInventory, class_1263 input) {
		super(ModScreenHandlers.TRANSCENDENT_REMODELING_TABLE, syncId); method_17359(input, 1); this.input = input; input.method_5435(playerInventory.field_7546); method_17360(properties);
		// The overrides tie the input slot to PAGE_INSERT, accept only constructed weapons and
		// return 1 from method_7676.
		method_7621(new class_1735(input, 0, EQUIPMENT_X, EQUIPMENT_Y) { public boolean method_7682() { return page == PAGE_INSERT; } public boolean method_7680(class_1799 stack) { return ConstructedWeaponHelper.isConstructed(stack); } public int method_7676(class_1799 stack) { return 1; } });
		// Handler slots 1 to 27 are inventory indices 9 to 35 in three rows of nine, and slots 28
		// to 36 below are the hotbar, indices 0 to 8.
		for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) method_7621(new class_1735(playerInventory, col + row * 9 + 9, PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18) { public boolean method_7682() { return page == PAGE_INSERT; } });
		for (int col = 0; col < 9; col++) method_7621(new class_1735(playerInventory, col, PLAYER_INV_X + col * 18, HOTBAR_Y) { public boolean method_7682() { return page == PAGE_INSERT; } });
	}
	/**
	 * type() maps typeIndex 0, 1, 2 to melee, ranged, spell; attack() reads only the index of the
	 * current type, so the other subtype choices survive a type change.
	 */
	public class_1263 getInput() { return input; } public int page() { return page; } public String type() { return switch (typeIndex) { case 1 -> "ranged"; case 2 -> "spell"; default -> "melee"; }; }
	public String attack() { return switch (type()) { case "ranged" -> rangedIndex == 1 ? "crossbow" : "bow"; case "spell" -> spellIndex == 1 ? "rpg_class" : "default_spell"; default -> switch (meleeIndex) { case 1 -> "two_handed"; case 2 -> "polearm"; case 3 -> "dagger"; case 4 -> "axe"; default -> "single_sword"; }; }; }
	/**
	 * setGrip clamps to the current canvas: on a 32 canvas, setGrip(40, -2) gives a grip of (31,
	 * 0).
	 */
	public int getHandle() { return handle; } public int getHandleX() { return handleX; } public void setGrip(int gripX, int gripY) { handleX = Math.max(0, Math.min(canvasSize - 1, gripX)); handle = Math.max(0, Math.min(canvasSize - 1, gripY)); method_7623(); } public int getThickness() { return thickness; } public int getScale() { return scale; } public int[] pixelsCopy() { return pixels.clone(); } public int canvasSize() { return canvasSize; }

	private void loadFromWeapon(class_1799 weapon) {
		// A stack that is not constructed leaves every field as it was.
		if (!ConstructedWeaponHelper.isConstructed(weapon)) return;
		int[] art = ConstructedWeaponHelper.pixels(weapon);
		// The side length is the rounded square root: 4096 entries give 64, while 1000 entries
		// round to 32 but fail the size check below and get a blank canvas; empty art gives 1,
		// which falls back to 32.
		int size = (int) Math.round(Math.sqrt(Math.max(1, art.length)));
		if (size != 32 && size != 64) size = 32;
		canvasSize = size;
		pixels = art.length == size * size ? art.clone() : new int[size * size];
		handleX = Math.max(0, Math.min(size - 1, ConstructedWeaponHelper.handleX(weapon)));
		handle = Math.max(0, Math.min(size - 1, ConstructedWeaponHelper.handleY(weapon)));
		thickness = Math.max(1, Math.min(8, ConstructedWeaponHelper.thickness(weapon)));
		scale = Math.max(50, Math.min(200, ConstructedWeaponHelper.scale(weapon)));
		// Unknown type or attack strings map to index 0, and the attack string sets all three
		// subtype indices at once.
		typeIndex = switch (ConstructedWeaponHelper.type(weapon)) { case "ranged" -> 1; case "spell" -> 2; default -> 0; };
		String atk = ConstructedWeaponHelper.attack(weapon);
		rangedIndex = "crossbow".equals(atk) ? 1 : 0;
		spellIndex = "rpg_class".equals(atk) ? 1 : 0;
		meleeIndex = switch (atk) { case "two_handed" -> 1; case "polearm" -> 2; case "dagger" -> 3; case "axe" -> 4; default -> 0; };
	}
	/**
	 * Indices outside the canvas are ignored; 0 stays empty and any other colour has its alpha
	 * forced to opaque, so 0x00123456 is stored as 0xFF123456.
	 */
	public void setPixel(int index, int argb) { if (index >= 0 && index < pixels.length) { pixels[index] = argb == 0 ? 0 : 0xFF000000 | (argb & 0xFFFFFF); method_7623(); } }
	/**
	 * A null or short array leaves the remaining pixels empty, and entries beyond the canvas are
	 * ignored.
	 */
	public void setCanvas(int[] argb) { for (int i = 0; i < pixels.length; i++) { int color = argb != null && i < argb.length ? argb[i] : 0; pixels[i] = color == 0 ? 0 : 0xFF000000 | (color & 0xFFFFFF); } method_7623(); }
	@Override public boolean method_7597(class_1657 player) { return input.method_5443(player); }
	@Override
	public boolean method_7604(class_1657 player, int id) {
		// Paint ids carry the pixel index plus, above one canvas length, a "filled" flag
		if (id >= PAINT_BASE && id < SKILL_RANGE) { int packed = id - PAINT_BASE; int argb = packed / pixels.length == 0 ? 0 : 0xFF8EDCFF; int index = packed % pixels.length; if (index >= 0 && index < pixels.length) { pixels[index] = argb; return true; } return false; }
		// Every branch below acts on this stack, which may be empty; checks on it are left to
		// TranscendentRemodelingLogic.
		class_1799 target = input.method_5438(0);
		// The indexed branches return true whatever the logic call did, after calling
		// input.method_5431 and method_7623 like the switch does.
		if (id >= BUTTON_ADD_BUILTIN_SKILL_BASE && id < BUTTON_ADD_CLASS_SKILL_BASE) { TranscendentRemodelingLogic.addSkillAt(target, player, false, id - BUTTON_ADD_BUILTIN_SKILL_BASE); input.method_5431(); method_7623(); return true; }
		if (id >= BUTTON_ADD_CLASS_SKILL_BASE && id < BUTTON_REMOVE_SKILL_BASE) { TranscendentRemodelingLogic.addSkillAt(target, player, true, id - BUTTON_ADD_CLASS_SKILL_BASE); input.method_5431(); method_7623(); return true; }
		if (id >= BUTTON_REMOVE_SKILL_BASE && id < BUTTON_ADD_INSCRIPTION_BASE) { TranscendentRemodelingLogic.removeSkillGlobalAt(target, player, id - BUTTON_REMOVE_SKILL_BASE); input.method_5431(); method_7623(); return true; }
		if (id >= BUTTON_ADD_INSCRIPTION_BASE && id < BUTTON_REMOVE_INSCRIPTION_BASE) { TranscendentRemodelingLogic.addInscriptionAt(target, player, id - BUTTON_ADD_INSCRIPTION_BASE); input.method_5431(); method_7623(); return true; }
		if (id >= BUTTON_REMOVE_INSCRIPTION_BASE && id < BUTTON_MOVE_INSCRIPTION_UP_BASE) { TranscendentRemodelingLogic.removeInscriptionAt(target, player, id - BUTTON_REMOVE_INSCRIPTION_BASE); input.method_5431(); method_7623(); return true; }
		if (id >= BUTTON_MOVE_INSCRIPTION_UP_BASE && id < BUTTON_MOVE_INSCRIPTION_DOWN_BASE) { TranscendentRemodelingLogic.moveInscription(target, player, id - BUTTON_MOVE_INSCRIPTION_UP_BASE, -1); input.method_5431(); method_7623(); return true; }
		// 8_000_000 closes the last range; larger ids reach the switch and return false there.
		if (id >= BUTTON_MOVE_INSCRIPTION_DOWN_BASE && id < 8_000_000) { TranscendentRemodelingLogic.moveInscription(target, player, id - BUTTON_MOVE_INSCRIPTION_DOWN_BASE, 1); input.method_5431(); method_7623(); return true; }
		switch (id) {
			case BUTTON_OPEN -> { if (TranscendentRemodelingLogic.canOpen(input, player)) page = PAGE_MENU; }
			// From the insert or menu page Back goes to insert; from skills, inscriptions or
			// category it returns to the menu.
			case BUTTON_BACK -> page = page <= PAGE_MENU ? PAGE_INSERT : PAGE_MENU;
			case BUTTON_ADD_BUILTIN_SKILL -> TranscendentRemodelingLogic.addSkill(target, player, false);
			case BUTTON_REMOVE_BUILTIN_SKILL -> TranscendentRemodelingLogic.removeSkill(target, player, false);
			case BUTTON_ADD_CLASS_SKILL -> TranscendentRemodelingLogic.addSkill(target, player, true);
			case BUTTON_REMOVE_CLASS_SKILL -> TranscendentRemodelingLogic.removeSkill(target, player, true);
			case BUTTON_ADD_INSCRIPTION -> TranscendentRemodelingLogic.addInscription(target, player);
			case BUTTON_REMOVE_INSCRIPTION -> TranscendentRemodelingLogic.removeInscription(target, player);
			case BUTTON_ROTATE_INSCRIPTION -> TranscendentRemodelingLogic.rotateInscriptionOrder(target, player);
			// The weapon's art and settings are loaded only when canOpen allows the page,
			// replacing whatever canvas was being edited.
			case BUTTON_CATEGORY_PAGE -> { if (TranscendentRemodelingLogic.canOpen(input, player)) { page = PAGE_CATEGORY; loadFromWeapon(target); } }
			case BUTTON_CATEGORY_TYPE -> typeIndex = (typeIndex + 1) % 3;
			case BUTTON_CATEGORY_SUBTYPE -> { if ("ranged".equals(type())) rangedIndex = (rangedIndex + 1) % 2; else if ("spell".equals(type())) spellIndex = (spellIndex + 1) % 2; else meleeIndex = (meleeIndex + 1) % 5; }
			// An empty result sends the player back to the insert page; otherwise they return to
			// the menu.
			case BUTTON_CATEGORY_CONFIRM -> { class_1799 result = TranscendentRemodelingLogic.applyCategory(target, player, type(), attack(), handleX, handle, thickness, scale, pixels); input.method_5447(0, result); page = result.method_7960() ? PAGE_INSERT : PAGE_MENU; }
			case BUTTON_CLEAR -> { for (int i = 0; i < pixels.length; i++) pixels[i] = 0; }
			case BUTTON_HANDLE_DOWN -> handle = Math.max(0, handle - 1);
			case BUTTON_HANDLE_UP -> handle = Math.min(canvasSize - 1, handle + 1);
			case BUTTON_THICKNESS_DOWN -> thickness = Math.max(1, thickness - 1);
			case BUTTON_THICKNESS_UP -> thickness = Math.min(8, thickness + 1);
			case BUTTON_SCALE_DOWN -> scale = Math.max(50, scale - 5);
			case BUTTON_SCALE_UP -> scale = Math.min(200, scale + 5);
			case BUTTON_SKILL_PAGE -> page = TranscendentRemodelingLogic.canOpen(input, player) ? PAGE_SKILLS : page;
			case BUTTON_INSCRIPTION_PAGE -> page = TranscendentRemodelingLogic.canOpen(input, player) ? PAGE_INSCRIPTIONS : page;
			// Toggling the size discards the drawing and pulls the grip inside the new canvas, so
			// a handle of 50 on a 64 canvas becomes 31.
			case BUTTON_CANVAS_SIZE -> { canvasSize = canvasSize == 32 ? 64 : 32; pixels = new int[canvasSize * canvasSize]; handle = Math.min(handle, canvasSize - 1); handleX = Math.min(handleX, canvasSize - 1); }
			// Unknown ids return here and skip the updates below.
			default -> { return false; }
		}
		input.method_5431(); method_7623(); return true;
	}
	@Override
	public class_1799 method_7601(class_1657 player, int slotIndex) {
		// An empty slot moves nothing.
		class_1735 slot = field_7761.get(slotIndex); if (!slot.method_7681()) return class_1799.field_8037;
		class_1799 original = slot.method_7677(), copy = original.method_7972();
		// From the input slot the stack may go to any player slot; from a player slot only a
		// constructed weapon may go, and only into slot 0.
		if (slotIndex == 0) { if (!method_7616(original, 1, field_7761.size(), true)) return class_1799.field_8037; }
		else { if (!ConstructedWeaponHelper.isConstructed(original) || !method_7616(original, 0, 1, false)) return class_1799.field_8037; }
		// A fully moved stack leaves the slot set to the empty stack; a partial move keeps the
		// rest there.
		if (original.method_7960()) slot.method_53512(class_1799.field_8037); else slot.method_7668();
		return copy;
	}
	@Override public void method_7595(class_1657 player) { super.method_7595(player); method_7607(player, input); }
}
