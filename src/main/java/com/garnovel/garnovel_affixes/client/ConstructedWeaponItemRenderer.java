/*
 * Draws constructed weapons as coloured cubes, one per non-zero entry of an int pixel array stored
 * on the item stack. render serves the eight registered items and picks a transform by display
 * mode. drawStackPreview, drawHeldPreview and drawPreview draw the same voxels into a GUI context.
 * Every path finds the bounding box of non-zero pixels and scales by its longest side, which is
 * never below thickness. It then transforms the matrix and hands off to drawVoxels, which emits
 * six shaded quads per pixel through cuboid, quad and vertex; canvasSize turns the flat array's
 * length into the square side used by y * size + x.
 */
package com.garnovel.garnovel_affixes.client;

import com.garnovel.garnovel_affixes.ConstructedWeaponHelper;
import com.garnovel.garnovel_affixes.ModItems;

import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_490;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.joml.Matrix4f;

/**
 * Renders constructed weapons from the voxel data saved on the item stack,
 * drawing each non-empty canvas pixel as a coloured cube.
 *
 * Registered for all 8 constructed weapon items.
 */
public final class ConstructedWeaponItemRenderer implements BuiltinItemRendererRegistry.DynamicItemRenderer {

	/**
	 * The class has no fields, so this one object is shared by all eight registrations below.
	 */
	private static final ConstructedWeaponItemRenderer INSTANCE = new ConstructedWeaponItemRenderer();

	private ConstructedWeaponItemRenderer() {}

	/**
	 * Called from the client initializer; until it runs, none of these items use this renderer.
	 */
	public static void register() {
		BuiltinItemRendererRegistry.INSTANCE.register(ModItems.CONSTRUCTED_WEAPON, INSTANCE);
		BuiltinItemRendererRegistry.INSTANCE.register(ModItems.CONSTRUCTED_TWO_HANDED, INSTANCE);
		BuiltinItemRendererRegistry.INSTANCE.register(ModItems.CONSTRUCTED_POLEARM, INSTANCE);
		BuiltinItemRendererRegistry.INSTANCE.register(ModItems.CONSTRUCTED_DAGGER, INSTANCE);
		BuiltinItemRendererRegistry.INSTANCE.register(ModItems.CONSTRUCTED_AXE, INSTANCE);
		BuiltinItemRendererRegistry.INSTANCE.register(ModItems.CONSTRUCTED_BOW, INSTANCE);
		BuiltinItemRendererRegistry.INSTANCE.register(ModItems.CONSTRUCTED_CROSSBOW, INSTANCE);
		BuiltinItemRendererRegistry.INSTANCE.register(ModItems.CONSTRUCTED_STAFF, INSTANCE);
	}

	@Override
	public void render(class_1799 stack, class_811 mode, class_4587 matrices,
			class_4597 vertexConsumers, int light, int overlay) {
		// Stacks that are not constructed draw nothing and leave the matrix untouched.
		if (!ConstructedWeaponHelper.isConstructed(stack)) return;

		final int[] pixels = ConstructedWeaponHelper.pixels(stack);
		final int size = canvasSize(pixels);
		final int handleX = ConstructedWeaponHelper.handleX(stack);
		final int handleY = ConstructedWeaponHelper.handleY(stack);
		// Thickness is at least 1, which keeps longest below at 1 or more, so the divisions by
		// longest never hit zero even for an empty or zero-length canvas.
		final int thickness = Math.max(1, ConstructedWeaponHelper.thickness(stack));
		// The stored percentage is clamped to 50..200 and then turned into a factor: 300 gives
		// 2.0, 20 gives 0.5 and 100 gives 1.0.
		final float scale = Math.max(50, Math.min(200, ConstructedWeaponHelper.scale(stack))) / 100.0f;

		// Centre the weapon body (bounding box of the drawn pixels) on the origin
		// and size the transform by it.
		int minX = size, minY = size, maxX = -1, maxY = -1;
		// minX and minY start at size and maxX and maxY start at -1, so the first non-zero pixel
		// sets all four.
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				if (pixels[y * size + x] != 0) {
					if (x < minX) minX = x; if (y < minY) minY = y;
					if (x > maxX) maxX = x; if (y > maxY) maxY = y;
				}
			}
		}
		// With no non-zero pixel, maxX stays at -1 below minX; falling back to the whole canvas
		// keeps the centre and longest defined.
		if (maxX < minX) { minX = 0; minY = 0; maxX = size - 1; maxY = size - 1; }

		// The +1 centres on pixel edges rather than pixel indices: columns 3..6 give cx = (3 + 6 +
		// 1) / 2 = 5, the midpoint of the span from 3 to 7.
		final float cx = (minX + maxX + 1) * 0.5f;  // body centre in pixel space
		final float cy = (minY + maxY + 1) * 0.5f;
		// For example, a body 4 wide and 20 tall with thickness 2 gives longest 20; every scale
		// below divides by this, so any canvas fills the same space.
		final float longest = Math.max(maxX - minX + 1, Math.max(maxY - minY + 1, thickness));
		// Paired with method_22909 at the end of render, so every transform in between applies
		// only to this draw.
		matrices.method_22903();
		matrices.method_46416(0.5f, 0.5f, 0.5f);

		switch (mode) {
			case field_4317, field_4319 -> {
				// Fits 0.6 units along the longest side: longest 20 gives gs = 0.03.
				float gs = 0.6f / longest;
				matrices.method_22907(class_7833.field_40718.rotationDegrees(-30));
				matrices.method_22907(class_7833.field_40716.rotationDegrees(30));
				// The negative y factor mirrors rows, and the following translation moves the body
				// centre, and half the thickness in depth, onto the origin.
				matrices.method_22905(gs, -gs, gs);
				matrices.method_46416(-cx, -cy, -thickness * 0.5f);
			}
			case field_4318 -> {
				// Same pose as the case above, but 0.4 units along the longest side: longest 20
				// gives 0.02.
				float gs = 0.4f / longest;
				matrices.method_22907(class_7833.field_40718.rotationDegrees(-30));
				matrices.method_22907(class_7833.field_40716.rotationDegrees(30));
				matrices.method_22905(gs, -gs, gs);
				matrices.method_46416(-cx, -cy, -thickness * 0.5f);
			}
			default -> {
				// Held: scale and pose by the weapon's attack class, anchored at
				// the handle. First person is drawn slightly smaller.
				boolean leftHand = mode == class_811.field_4323 ||
						mode == class_811.field_4321;
				boolean firstPerson = mode == class_811.field_4321 ||
						mode == class_811.field_4322;
				final String attack = ConstructedWeaponHelper.attack(stack);
				// Combines attack class, clamped stored scale and longest: a dagger in third
				// person with scale 1.0 and longest 20 gives 0.60 * 1.0 / 20 = 0.03.
				float s = heldScaleFor(attack, firstPerson) * scale / longest;
				applyHeldTransform(matrices, attack, leftHand, firstPerson);
				matrices.method_22905(s, -s, s);
				// Unlike the other cases, this anchors at the stored handle pixel rather than the
				// body centre, so the handle lands where applyHeldTransform left the origin.
				matrices.method_46416(-handleX, -handleY, -thickness * 0.5f);
			}
		}

		final class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_49042());
		// The matrix is read after all transforms, so each vertex carries the full pose.
		final Matrix4f m = matrices.method_23760().method_23761();
		drawVoxels(consumer, m, pixels, size, thickness, light, overlay);

		matrices.method_22909();
	}

	/**
	 * Draw a constructed item stack as an orbital preview. Delegates to
	 * {@link #drawPreview}.
	 */
	public static void drawStackPreview(class_332 context, class_1799 stack, int cx, int cy, float radius,
			float yaw, float pitch) {
		// Handle, scale and attack are not read here, so this preview is centred on the body
		// rather than the handle.
		if (!ConstructedWeaponHelper.isConstructed(stack)) return;
		drawPreview(context, ConstructedWeaponHelper.pixels(stack),
				ConstructedWeaponHelper.thickness(stack), cx, cy, radius, yaw,
				pitch);
	}

	/**
	 * Preview a weapon beside the player model, posed roughly as it is held.
	 */
	public static void drawHeldPreview(class_332 context, int[] pixels, int thickness,
			int handleX, int handleY, int scale, String attack, int cx, int cy,
			float yaw, float pitch) {
		// The player model box spans 52 by 116 around (cx, cy) and is drawn only when
		// client.field_1724 is non-null. The weapon is drawn either way, 28 right and 6 up, at
		// radius 38.
		class_310 client = class_310.method_1551();
		if (client.field_1724 != null) {
			class_490.method_2486(context, cx - 26, cy - 58, cx + 26, cy + 58,
					32, 0.0f, 0.0f, 0.0f, client.field_1724);
		}
		drawHandledPreviewWeapon(context, pixels, thickness, handleX, handleY, scale, attack,
				cx + 28, cy - 6, 38.0f, yaw, pitch);
	}

	/**
	 * Core orbital preview: centres the weapon's bounding box on the origin,
	 * scales it to occupy {@code radius}, applies the interactive pitch/yaw,
	 * and draws it in the GUI.
	 */
	public static void drawPreview(class_332 context, int[] pixels, int thickness, int cx, int cy,
			float radius, float yaw, float pitch) {
		if (pixels == null) return;
		final int size = canvasSize(pixels);
		// Raised to 1 as in render, so longest and s stay finite for an empty canvas.
		thickness = Math.max(1, thickness);
		int minX = size, minY = size, maxX = -1, maxY = -1;
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				if (pixels[y * size + x] != 0) {
					if (x < minX) minX = x; if (y < minY) minY = y;
					if (x > maxX) maxX = x; if (y > maxY) maxY = y;
				}
			}
		}
		if (maxX < minX) { minX = 0; minY = 0; maxX = size - 1; maxY = size - 1; }
		final float bodyCx = (minX + maxX + 1) * 0.5f;
		final float bodyCy = (minY + maxY + 1) * 0.5f;
		final float longest = Math.max(maxX - minX + 1, Math.max(maxY - minY + 1, thickness));
		// Makes the longest side span the diameter: radius 40 and longest 20 give s = 4, so 20
		// pixels cover 80 units.
		final float s = (radius * 2.0f) / longest;

		class_4587 m = context.method_51448();
		m.method_22903();
		m.method_46416(cx, cy, 120.0f);
		m.method_22907(class_7833.field_40714.rotationDegrees(pitch));
		m.method_22907(class_7833.field_40716.rotationDegrees(yaw));
		m.method_22905(s, -s, s);
		m.method_46416(-bodyCx, -bodyCy, -thickness * 0.5f);
		class_4588 consumer = context.method_51450().getBuffer(class_1921.method_49042());
		drawVoxels(consumer, m.method_23760().method_23761(), pixels, size, thickness, 15728880,
				class_4608.field_21444);
		context.method_51452();   // flush before popping the pose
		m.method_22909();
	}

	/**
	 * Draw the weapon with the held-item transform, anchored at its handle,
	 * so both shape and held pose can be judged.
	 */
	private static void drawHandledPreviewWeapon(class_332 context, int[] pixels, int thickness,
			int handleX, int handleY, int scale, String attack, int cx, int cy,
			float radius, float yaw, float pitch) {
		if (pixels == null) return;
		final int size = canvasSize(pixels);
		thickness = Math.max(1, thickness);
		int minX = size, minY = size, maxX = -1, maxY = -1;
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				if (pixels[y * size + x] == 0) continue;
				minX = Math.min(minX, x); minY = Math.min(minY, y);
				maxX = Math.max(maxX, x); maxY = Math.max(maxY, y);
			}
		}
		if (maxX < minX) { minX = 0; minY = 0; maxX = size - 1; maxY = size - 1; }
		final float longest = Math.max(maxX - minX + 1, Math.max(maxY - minY + 1, thickness));
		// Same fit as drawPreview, then multiplied by the clamped scale percent: radius 38,
		// longest 19 and scale 150 give 4 * 1.5 = 6.
		final float s = (radius * 2.0f / longest) * Math.max(50, Math.min(200, scale)) / 100.0f;

		class_4587 m = context.method_51448();
		m.method_22903();
		m.method_46416(cx, cy, 160.0f);
		m.method_22907(class_7833.field_40714.rotationDegrees(pitch));
		m.method_22907(class_7833.field_40716.rotationDegrees(yaw));
		// Always the right-hand, third-person pose, so the leftHand and firstPerson branches never
		// show in this preview.
		applyHeldTransform(m, attack, false, false);
		m.method_22905(s, -s, s);
		// Anchored at the handle pixel, as in the held render, so the preview shows where the grip
		// sits.
		m.method_46416(-handleX, -handleY, -thickness * 0.5f);

		class_4588 consumer = context.method_51450().getBuffer(class_1921.method_49042());
		drawVoxels(consumer, m.method_23760().method_23761(), pixels, size, thickness, 15728880,
				class_4608.field_21444);
		context.method_51452();
		m.method_22909();
	}

	/** Draw one coloured cuboid per non-empty canvas pixel. */
	private static void drawVoxels(class_4588 consumer, Matrix4f m, int[] pixels, int size, int thickness,
			int light, int overlay) {
		// Cube depth grows with thickness but never drops below 1: thickness 1 gives 1, and
		// thickness 4 gives 2.2.
		final float depth = Math.max(1.0f, thickness * 0.55f);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int color = pixels[y * size + x];
				if (color == 0) continue;
				// Each cube is 1 by 1 in pixel space at column x and row y, starting at z 0.
				cuboid(consumer, m, x, y, 0, 1, 1, depth, color, light, overlay);
			}
		}
	}

	/**
	 * Emits six quads, one per face, each with its own normal; every face except +Z passes the
	 * colour through shade, with factors from 0.45 to 1.20, so neighbouring faces differ in
	 * brightness.
	 */
	private static void cuboid(class_4588 vc, Matrix4f m, float x, float y, float z,
							   float w, float h, float d, int c, int light, int overlay) {
		float x2 = x + w, y2 = y + h, z2 = z + d;
		quad(vc, m, x, y, z2,  x2, y, z2,  x2, y2, z2,  x, y2, z2, c, light, overlay, 0, 0, 1); // +Z
		quad(vc, m, x2, y, z, x, y, z, x, y2, z, x2, y2, z, shade(c, 0.45f), light, overlay, 0, 0, -1); // -Z
		quad(vc, m, x, y, z, x, y, z2, x, y2, z2, x, y2, z, shade(c, 0.65f), light, overlay, -1, 0, 0); // -X
		quad(vc, m, x2, y, z2, x2, y, z, x2, y2, z, x2, y2, z2, shade(c, 0.60f), light, overlay, 1, 0, 0); // +X
		quad(vc, m, x, y, z,  x2, y, z,  x2, y, z2,  x, y, z2, shade(c, 1.20f), light, overlay, 0, -1, 0); // -Y
		quad(vc, m, x, y2, z2,  x2, y2, z2,  x2, y2, z,  x, y2, z, shade(c, 0.50f), light, overlay, 0, 1, 0); // +Y
	}

	/**
	 * Sends the four corners in the order given, each with the same colour, light, overlay and
	 * normal.
	 */
	private static void quad(class_4588 vc, Matrix4f m,
							 float x1, float y1, float z1, float x2, float y2, float z2,
							 float x3, float y3, float z3, float x4, float y4, float z4,
							 int color, int light, int overlay,
							 float nx, float ny, float nz) {
		vertex(vc, m, x1, y1, z1, color, light, overlay, nx, ny, nz);
		vertex(vc, m, x2, y2, z2, color, light, overlay, nx, ny, nz);
		vertex(vc, m, x3, y3, z3, color, light, overlay, nx, ny, nz);
		vertex(vc, m, x4, y4, z4, color, light, overlay, nx, ny, nz);
	}

	private static void vertex(class_4588 vc, Matrix4f m, float x, float y, float z,
							   int color, int light, int overlay, float nx, float ny, float nz) {
		vc.method_22918(m, x, y, z).method_39415(color).method_22922(overlay).method_60803(light)
				.method_22914(nx, ny, nz);
	}

	/**
	 * Alpha is kept unchanged, and each channel is scaled, rounded and clamped to 0..255.
	 * 0xFF804020 at 0.5 gives 0xFF402010, and a channel of 240 at 1.20 gives 288, clamped to 255.
	 */
	private static int shade(int argb, float factor) {
		int a = argb & 0xFF000000;
		int r = Math.min(255, Math.max(0, Math.round(((argb >> 16) & 0xFF) * factor)));
		int g = Math.min(255, Math.max(0, Math.round(((argb >> 8) & 0xFF) * factor)));
		int b = Math.min(255, Math.max(0, Math.round((argb & 0xFF) * factor)));
		return a | (r << 16) | (g << 8) | b;
	}

	private static int canvasSize(int[] pixels) {
		// A null array is treated as a 32-wide canvas.
		if (pixels == null) return 32;
		// Only a square pixel array is accepted; any other length falls back to 32, or to the
		// largest side the array fills when it is shorter, e.g. 1000 gives 31 and 0 gives 0.
		int size = (int) Math.round(Math.sqrt(pixels.length));
		return size > 0 && size * size == pixels.length ? size : Math.min(32, (int) Math.sqrt(pixels.length));
	}

	/** Apply the held-hand transform for the weapon's attack class. */
	private static void applyHeldTransform(class_4587 m, String attack, boolean leftHand, boolean firstPerson) {
		// s = -1 for the left hand mirrors the x offset and the angles that multiply by it.
		float s = leftHand ? -1f : 1f;
		// A null attack becomes the empty string and takes the general pose below.
		String mode = attack == null ? "" : attack;
		// Crossbow gets its own offset and rotations and returns early, skipping the general pose.
		if ("crossbow".equals(mode)) {
			m.method_46416(s * (firstPerson ? 0.08f : 0.04f), firstPerson ? -0.14f : -0.08f,
					firstPerson ? -0.18f : 0.0f);
			m.method_22907(class_7833.field_40714.rotationDegrees(-90f));
			m.method_22907(class_7833.field_40718.rotationDegrees(leftHand ? 55f : -55f));
			return;
		}
		// Every other attack class uses this pose. In third person it is offset (0.04 * s, -0.08,
		// 0) with a second angle of 55 degrees; in first person it uses -0.12 and -0.18 with 25
		// degrees.
		m.method_46416(s * (firstPerson ? 0.04f : 0.04f), firstPerson ? -0.12f : -0.08f,
				firstPerson ? -0.18f : 0.0f);
		m.method_22907(class_7833.field_40716.rotationDegrees(-90f * s));
		m.method_22907(class_7833.field_40718.rotationDegrees((firstPerson ? 25f : 55f) * s));
	}

	/**
	 * How large to draw the held weapon, by attack class. First person is
	 * drawn smaller than third person.
	 */
	private static float heldScaleFor(String attack, boolean firstPerson) {
		// Each first-person value is below its third-person one; null or any string not listed
		// takes the default pair 0.56 and 0.74.
		return switch (attack == null ? "" : attack) {
			case "dagger" -> firstPerson ? 0.46f : 0.60f;
			case "two_handed" -> firstPerson ? 0.66f : 0.86f;
			case "polearm" -> firstPerson ? 0.72f : 0.94f;
			case "bow", "crossbow" -> firstPerson ? 0.50f : 0.68f;
			default -> firstPerson ? 0.56f : 0.74f;
		};
	}
}
