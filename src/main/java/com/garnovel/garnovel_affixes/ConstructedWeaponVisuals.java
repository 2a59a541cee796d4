/*
 * Draws pixel-art weapons onto a class_332 context; a weapon is stored as a square, row-major int
 * array where zero marks an empty cell. drawStackWeapon reads the array and its grip, thickness
 * and scale from a stack through ConstructedWeaponHelper, then hands them to drawWeapon, which
 * fits the opaque region into a box and draws it extruded. drawHeld instead draws a fixed figure
 * and projects the weapon at a skew around its hand. Bounds, pixel and shade serve both paths.
 */
package com.garnovel.garnovel_affixes;

import net.minecraft.class_1799;
import net.minecraft.class_332;

public final class ConstructedWeaponVisuals {
    private ConstructedWeaponVisuals() {}

    /**
     * Draws nothing unless ConstructedWeaponHelper.isConstructed accepts the stack; the stack's
     * handle position becomes the grip.
     */
    public static void drawStackWeapon(class_332 context, class_1799 stack, int x, int y, int w, int h, boolean grip) {
        if (!ConstructedWeaponHelper.isConstructed(stack)) {
            return;
        }

        drawWeapon(
                context,
                ConstructedWeaponHelper.pixels(stack),
                x,
                y,
                w,
                h,
                ConstructedWeaponHelper.handleX(stack),
                ConstructedWeaponHelper.handleY(stack),
                ConstructedWeaponHelper.thickness(stack),
                ConstructedWeaponHelper.scale(stack),
                grip
        );
    }

    public static void drawWeapon(
            class_332 context,
            int[] pixels,
            int x,
            int y,
            int w,
            int h,
            int gripX,
            int gripY,
            int thickness,
            int weaponScale,
            boolean grip
    ) {
        Bounds bounds = Bounds.from(pixels);
        int size = bounds.size();
        int depth = Math.max(1, Math.min(6, thickness));
        int bodyW = Math.max(1, bounds.maxX() - bounds.minX() + 1);
        int bodyH = Math.max(1, bounds.maxY() - bounds.minY() + 1);
        // Fits the opaque body into the box minus the depth and a 4-pixel margin, then applies
        // weaponScale as a percent clamped to 50..200. For example, a 12x24 body with depth 3 in a
        // 100x100 box gives min(93/12, 93/24) = 3, and weaponScale 150 turns that into round(4.5)
        // = 5.
        int scale = Math.max(1, Math.min((w - depth - 4) / bodyW, (h - depth - 4) / bodyH));
        scale = Math.max(1, Math.round(scale * Math.max(50, Math.min(200, weaponScale)) / 100.0F));

        // Centres the body and its depth offset, then shifts back by the first opaque column and
        // row so those cells land at the centred origin.
        int ox = x + (w - bodyW * scale - depth) / 2 - bounds.minX() * scale;
        int oy = y + (h - bodyH * scale - depth) / 2 - bounds.minY() * scale;
        drawExtrudedPixels(context, pixels, size, ox, oy, scale, depth);

        if (grip) {
            // Outline marking the grip point
            int gx = ox + gripX * scale + scale / 2;
            int gy = oy + gripY * scale + scale / 2;
            context.method_49601(gx - 4, gy - 4, 8, 8, 0xFFFFD56E);
        }
    }

    /**
     * The figure's position depends only on x, y and w. The weapon is placed so that its grip cell
     * falls on the hand point at the lower outer corner of the left arm.
     */
    public static void drawHeld(class_332 context, int[] pixels, int x, int y, int w, int h, int gripX, int gripY, int thickness, int weaponScale) {
        int centerX = x + w / 2;
        int top = y + 8;
        int body = 0xFF474D52;
        int shade = 0xFF343B40;
        // Simple figure silhouette: head, torso, arms, legs
        context.method_25294(centerX - 10, top, centerX + 10, top + 18, body);
        context.method_25294(centerX - 8, top + 18, centerX + 8, top + 54, body);
        context.method_25294(centerX - 24, top + 24, centerX - 8, top + 46, shade);
        context.method_25294(centerX + 8, top + 24, centerX + 24, top + 46, shade);
        context.method_25294(centerX - 12, top + 54, centerX - 2, top + 82, body);
        context.method_25294(centerX + 2, top + 54, centerX + 12, top + 82, body);

        int handX = centerX - 24;
        int handY = top + 44;
        drawProjectedPixels(context, pixels, gripX, gripY, handX, handY, thickness, weaponScale);
        context.method_25294(handX - 2, handY - 2, handX + 3, handY + 3, 0xFF8A5A32);
    }

    /**
     * Each opaque cell becomes a square with sides of length scale. The side pass runs from the
     * last row and column backwards so that cells nearer the top-left cover their neighbours, and
     * the front pass then covers all the sides. With depth 3, the dark face sits at offset (3,3)
     * and the lighter face at (3,1).
     */
    private static void drawExtrudedPixels(class_332 context, int[] pixels, int size, int ox, int oy, int scale, int depth) {
        // Shadowed side faces first, drawn back to front
        for (int py = size - 1; py >= 0; py--) {
            for (int px = size - 1; px >= 0; px--) {
                int color = pixel(pixels, size, px, py);
                // Only an exact zero is skipped; any other value is drawn, whatever its alpha byte
                // holds.
                if (color == 0) {
                    continue;
                }
                int sx = ox + px * scale;
                int sy = oy + py * scale;
                context.method_25294(sx + depth, sy + depth, sx + depth + scale, sy + depth + scale, shade(color, 0.42F));
                // Upper part of the side is lighter, leaving the darker lower part showing; the
                // max(1, ...) keeps a visible offset when depth is 1.
                context.method_25294(sx + depth, sy + Math.max(1, depth / 2), sx + depth + scale, sy + Math.max(1, depth / 2) + scale, shade(color, 0.58F));
            }
        }

        // Front face on top, with a highlighted top edge when large enough
        for (int py = 0; py < size; py++) {
            for (int px = 0; px < size; px++) {
                int color = pixel(pixels, size, px, py);
                if (color == 0) {
                    continue;
                }
                int sx = ox + px * scale;
                int sy = oy + py * scale;
                context.method_25294(sx, sy, sx + scale, sy + scale, color);
                if (scale >= 3) {
                    context.method_25294(sx, sy, sx + scale, sy + 1, shade(color, 1.28F));
                }
            }
        }
    }

    private static void drawProjectedPixels(class_332 context, int[] pixels, int gripX, int gripY, int anchorX, int anchorY, int thickness, int weaponScale) {
        Bounds bounds = Bounds.from(pixels);
        int size = bounds.size();
        // Only the canvas side is used from Bounds. The factor is weaponScale clamped to 0.55..1.7
        // and sets both spacing and dot size, so factor 1 gives 2-pixel dots and 1.7 gives
        // round(3.4) = 3. Depth is half the thickness clamped to 1..4.
        float factor = Math.max(0.55F, Math.min(1.7F, weaponScale / 100.0F));
        int dot = Math.max(1, Math.round(2.0F * factor));
        int depth = Math.max(1, Math.min(4, thickness / 2));
        for (int py = size - 1; py >= 0; py--) {
            for (int px = 0; px < size; px++) {
                int color = pixel(pixels, size, px, py);
                if (color == 0) {
                    continue;
                }
                // Skewed projection around the grip point
                int rx = px - gripX;
                int ry = py - gripY;
                // With factor 1, rx = 2 and ry = -3 give sx = round(3.1 + 1.26) = 4 and sy =
                // round(0.64 - 3.3) = -3, both relative to the anchor.
                int sx = anchorX + Math.round((rx * 1.55F - ry * 0.42F) * factor);
                int sy = anchorY + Math.round((rx * 0.32F + ry * 1.1F) * factor);
                // Each cell's shadow is drawn just before its colour, and rows run from bottom to
                // top, so higher rows cover the shadows below them.
                context.method_25294(sx + depth, sy + depth, sx + depth + dot, sy + depth + dot, shade(color, 0.40F));
                context.method_25294(sx, sy, sx + dot, sy + dot, color);
            }
        }
    }

    /**
     * Reads the array row by row; a null array or an index outside it yields 0, which every caller
     * treats as empty.
     */
    private static int pixel(int[] pixels, int size, int x, int y) {
        int index = y * size + x;
        return pixels != null && index >= 0 && index < pixels.length ? pixels[index] : 0;
    }

    /**
     * Scales red, green and blue by the factor, clamps each to 0..255 and keeps alpha, so
     * 0xFF808080 at 0.5 becomes 0xFF404040.
     */
    private static int shade(int argb, float factor) {
        int a = argb & 0xFF000000;
        int r = Math.min(255, Math.max(0, Math.round(((argb >> 16) & 0xFF) * factor)));
        int g = Math.min(255, Math.max(0, Math.round(((argb >> 8) & 0xFF) * factor)));
        int b = Math.min(255, Math.max(0, Math.round((argb & 0xFF) * factor)));
        return a | (r << 16) | (g << 8) | b;
    }

    private record Bounds(int size, int minX, int minY, int maxX, int maxY) {
        static Bounds from(int[] pixels) {
            int size = canvasSize(pixels);
            // Starting each minimum at size and each maximum at -1 lets the first opaque cell set
            // all four values; an unchanged pair means the canvas has no opaque cells.
            int minX = size;
            int minY = size;
            int maxX = -1;
            int maxY = -1;

            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (pixel(pixels, size, x, y) == 0) {
                        continue;
                    }
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }

            // No opaque pixels: use the whole canvas
            if (maxX < minX || maxY < minY) {
                return new Bounds(size, 0, 0, size - 1, size - 1);
            }
            return new Bounds(size, minX, minY, maxX, maxY);
        }

        /**
         * A 256-entry array gives a side of 16. A null, empty or non-square array falls back to
         * 32; for example, 300 rounds to 17, and 289 is not 300.
         */
        private static int canvasSize(int[] pixels) {
            if (pixels == null || pixels.length == 0) {
                return 32;
            }
            int size = (int) Math.round(Math.sqrt(pixels.length));
            return size > 0 && size * size == pixels.length ? size : 32;
        }
    }
}
