/*
 * Builds a two-column settings screen over the object returned by ConfigManager.get(). Each toggle
 * or number row writes into that object as soon as it is clicked or typed in. Labels and widgets
 * are paired by row index, and closing writes the file before going back to the parent screen.
 */
package com.garnovel.garnovel_affixes.client;

import com.garnovel.garnovel_affixes.config.ConfigManager;
import com.garnovel.garnovel_affixes.config.GarnovelConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Mod Menu config screen: switches for the boolean options, number fields for the caps and the
 * rarity roll weights. Edits apply to the live config at once and are saved when the screen closes.
 */
public class GarnovelConfigScreen extends class_437 {
	private final class_437 parent;
	/**
	 * One entry per row in creation order; its index sets the widget position in init and the
	 * label position in render.
	 */
	private final List<String> labels = new ArrayList<>();

	public GarnovelConfigScreen(class_437 parent) {
		super(class_2561.method_43470("Garnovel Affixes"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		GarnovelConfig c = ConfigManager.get();
		// Three toggles and ten number fields make 13 rows. Without clearing, a second init would
		// start numbering at row 13 and draw every label twice.
		labels.clear();
		toggle("Raw equipment becomes Common", () -> c.convertRawEquipmentToCommon, v -> c.convertRawEquipmentToCommon = v);
		toggle("Mastery", () -> c.enableMastery, v -> c.enableMastery = v);
		toggle("Worldology rarity scaling", () -> c.enableWorldologyRarityScaling, v -> c.enableWorldologyRarityScaling = v);
		number("Enhance cap (0: none)", c.enhanceCap, s -> c.enhanceCap = Integer.parseInt(s));
		number("Max infused affixes", c.maxInfusedAffixes, s -> c.maxInfusedAffixes = Integer.parseInt(s));
		number("Roll Common", c.rollCommon, s -> c.rollCommon = Double.parseDouble(s));
		number("Roll Uncommon", c.rollUncommon, s -> c.rollUncommon = Double.parseDouble(s));
		number("Roll Rare", c.rollRare, s -> c.rollRare = Double.parseDouble(s));
		number("Roll Epic", c.rollEpic, s -> c.rollEpic = Double.parseDouble(s));
		number("Roll Legendary", c.rollLegendary, s -> c.rollLegendary = Double.parseDouble(s));
		number("Roll Mythic", c.rollMythic, s -> c.rollMythic = Double.parseDouble(s));
		number("Roll Beyond", c.rollBeyond, s -> c.rollBeyond = Double.parseDouble(s));
		number("Roll Unrivaled", c.rollUnrivaled, s -> c.rollUnrivaled = Double.parseDouble(s));
		method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> method_25419())
				.method_46434(field_22789 / 2 - 100, field_22790 - 26, 200, 20).method_46431());
	}

	// Two columns of rows under the title; the label sits left of its widget.
	private int x(int row) {
		// Rows 0 to 6 fill the left column at centre-60, and rows 7 and up fill the right column
		// at centre+150. Render puts each label 150 further left, so a left label starts at
		// centre-210 and a right label at the centre.
		return field_22789 / 2 + (row < 7 ? -60 : 150);
	}

	private int y(int row) {
		// row % 7 restarts each column at the top: row 9 sits at 24 + 2*24 = 72, and the last row,
		// 12, at 144.
		return 24 + row % 7 * 24;
	}

	private void toggle(String label, Supplier<Boolean> get, Consumer<Boolean> set) {
		int row = labels.size();
		labels.add(label);
		method_37063(class_4185.method_46430(onOff(get.get()), button -> {
			// Flips by reading the stored value rather than a captured copy, then reads it again
			// for the label, so the button always shows what the config holds.
			set.accept(!get.get());
			button.method_25355(onOff(get.get()));
		}).method_46434(x(row), y(row), 50, 20).method_46431());
	}

	private void number(String label, Object value, Consumer<String> set) {
		int row = labels.size();
		labels.add(label);
		class_342 field = new class_342(field_22793, x(row), y(row), 50, 20, class_2561.method_43470(label));
		// The doubles print with a decimal part, such as 40.0, which Double.parseDouble reads
		// back; an empty field throws and keeps the old value.
		field.method_1852(String.valueOf(value));
		field.method_1863(text -> {
			// A half-typed or invalid number keeps the last valid value.
			try {
				set.accept(text.trim());
			} catch (NumberFormatException ignored) {
			}
		});
		method_37063(field);
	}

	private static class_2561 onOff(boolean on) {
		return class_2561.method_43471(on ? "options.on" : "options.off");
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		context.method_51439(field_22793, field_22785, field_22789 / 2 - 50, 8, 0xFFFFFF, false);
		for (int row = 0; row < labels.size(); row++) {
			context.method_51439(field_22793, class_2561.method_43470(labels.get(row)), x(row) - 150, y(row) + 6, 0xFFFFFF, false);
		}
	}

	@Override
	public void method_25419() {
		// Edits are already live, so closing only has to persist them; save logs a write failure
		// rather than throwing, so the parent screen is still shown.
		ConfigManager.save();
		field_22787.method_1507(parent);
	}
}
