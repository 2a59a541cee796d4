/*
 * Static drawing helpers that give the mod's screens a shared look: framed panels, title bars,
 * slot frames, inventory grids, divider lines and an HSV color picker. Colors are 0xAARRGGBB, and
 * each helper is built from filled rectangles and outlines on the given context. The color picker
 * keeps one static cache of its hue and saturation field, shared by every caller. brightnessFromY
 * inverts the mapping of the brightness slider the picker draws.
 */
package com.garnovel.garnovel_affixes;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

final class TechUi {
    static final int CYAN = 0xFF78E6FF;
    static final int CYAN_DARK = 0xFF235A6F;
    static final int PURPLE = 0xFFA678FF;
    static final int WARNING = 0xFFFF7068;
    static final int TEXT = 0xFFD9E8F2;
    static final int MUTED = 0xFF7F9BAA;
    /**
     * Row-major w*h picker field; it is valid only while the three pickerCache keys below match
     * the current call.
     */
    private static int[] pickerCache;

    private TechUi() {
    }

    /**
     * Layers a translucent outer fill, an inset solid fill, two outlines, an accent strip along
     * the top and a faint one along the bottom, then brackets at the corners.
     */
    static void frame(class_332 context, int x, int y, int w, int h, int accent) {
        context.method_25294(x, y, x + w, y + h, 0xF00A101B);
        context.method_25294(x + 4, y + 4, x + w - 4, y + h - 4, 0xFF101A27);
        context.method_49601(x, y, w, h, 0xFF5E6F79);
        context.method_49601(x + 3, y + 3, w - 6, h - 6, 0xFF1E3546);
        context.method_25294(x + 10, y + 2, x + w - 10, y + 4, accent);
        context.method_25294(x + 10, y + h - 4, x + w - 10, y + h - 2, 0x8035C7F0);
        corner(context, x, y, accent);
        // Corner origins sit at w-12 and h-12 because each bracket is 12 pixels square.
        corner(context, x + w - 12, y, accent);
        corner(context, x, y + h - 12, accent);
        corner(context, x + w - 12, y + h - 12, accent);
    }

    static void panel(class_332 context, int x, int y, int w, int h, int accent) {
        context.method_25294(x, y, x + w, y + h, 0xE80B1522);
        context.method_25294(x + 2, y + 2, x + w - 2, y + h - 2, 0xFF111E2C);
        context.method_49601(x, y, w, h, 0xFF415566);
        context.method_49601(x + 1, y + 1, w - 2, h - 2, 0xFF172838);
        // The accent line runs along the top edge, inset 8 pixels from each side.
        context.method_25294(x + 8, y, x + w - 8, y + 1, accent);
    }

    static void titleBar(class_332 context, class_327 textRenderer, class_2561 title, int x, int y, int w, int accent) {
        // Fixed 22-pixel height; the title is centered at y+7 with 30-pixel accent dashes on both
        // sides.
        panel(context, x, y, w, 22, accent);
        context.method_27534(textRenderer, title, x + w / 2, y + 7, 0xFFBDEFFF);
        context.method_25294(x + 12, y + 11, x + 42, y + 12, accent);
        context.method_25294(x + w - 42, y + 11, x + w - 12, y + 12, accent);
    }

    static void slot(class_332 context, int x, int y, int accent) {
        context.method_25294(x, y, x + 18, y + 18, 0xFF08111B);
        context.method_25294(x + 2, y + 2, x + 16, y + 16, 0xFF162331);
        context.method_49601(x, y, 18, 18, 0xFF3E5362);
        // Standard 18x18 slot cell with the accent on its inner outline.
        context.method_49601(x + 1, y + 1, 16, 16, accent);
    }

    static void playerInventory(class_332 context, int x, int y) {
        // The backdrop reaches 6 pixels left and 14 above the grid, leaving room for a label; the
        // hotbar row sits 58 below, 4 pixels after the three 18-pixel rows.
        panel(context, x - 6, y - 14, 174, 82, CYAN_DARK);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                slot(context, x + col * 18, y + row * 18, 0xFF2D4655);
            }
        }
        for (int col = 0; col < 9; col++) {
            slot(context, x + col * 18, y + 58, 0xFF406778);
        }
    }

    static void smallLabel(class_332 context, class_327 textRenderer, class_2561 text, int x, int y, int w, int accent) {
        context.method_25294(x, y, x + w, y + 14, 0xFF0B1520);
        context.method_25294(x + 4, y + 7, x + w - 4, y + 8, 0x80315366);
        context.method_27534(textRenderer, text, x + w / 2, y + 3, accent);
    }

    static void runeLine(class_332 context, int x, int y, int w, int accent) {
        context.method_25294(x, y, x + w, y + 1, 0x603C6E85);
        // Ticks every 18 pixels, 2 wide and 3 tall, at offsets 6 to 8 and centered on the 1-pixel
        // line.
        for (int i = 0; i < w; i += 18) {
            context.method_25294(x + i + 6, y - 1, x + i + 8, y + 2, accent);
        }
    }

    private static int pickerCacheW = -1;
    private static int pickerCacheH = -1;
    private static int pickerCacheBrightness = -1;

    static void colorPicker(class_332 context, int x, int y, int w, int h, int sliderX,
                            int brightness, int pickX, int pickY, int current) {
        // The hue/saturation field is only recomputed when its size or brightness changes.
        if (pickerCache == null || pickerCacheW != w || pickerCacheH != h || pickerCacheBrightness != brightness) {
            // Rebuilt at full resolution even though drawing samples only every other pixel.
            pickerCache = new int[w * h];
            for (int py = 0; py < h; py++) {
                for (int px = 0; px < w; px++) {
                    pickerCache[py * w + px] = colorPickerColor(px, py, w, h, brightness);
                }
            }
            pickerCacheW = w;
            pickerCacheH = h;
            pickerCacheBrightness = brightness;
        }
        // Drawn as 2x2 blocks in the color of each block's top-left pixel; Math.min trims the last
        // block on odd sizes, so w=5 ends with a 1-pixel-wide column at px=4.
        for (int py = 0; py < h; py += 2) {
            for (int px = 0; px < w; px += 2) {
                context.method_25294(x + px, y + py, x + px + Math.min(2, w - px), y + py + Math.min(2, h - py),
                    pickerCache[py * w + px]);
            }
        }
        context.method_49601(x, y, w, h, 0xFF5D7E90);
        // The crosshair is clamped into the field, so an out-of-range pick still shows on its
        // edge.
        context.method_25292(x + Math.max(0, Math.min(w - 1, pickX)) - 3, x + Math.max(0, Math.min(w - 1, pickX)) + 3,
            y + Math.max(0, Math.min(h - 1, pickY)), 0xFFFFFFFF);
        context.method_25301(x + Math.max(0, Math.min(w - 1, pickX)), y + Math.max(0, Math.min(h - 1, pickY)) - 3,
            y + Math.max(0, Math.min(h - 1, pickY)) + 3, 0xFFFFFFFF);

        for (int py = 0; py < h; py++) {
            // The slider gradient runs from 255 at the top row to 0 at the bottom; Math.max(1,
            // h-1) avoids dividing by zero when h is 1.
            int value = 255 - (py * 255 / Math.max(1, h - 1));
            int gray = 0xFF000000 | (value << 16) | (value << 8) | value;
            context.method_25294(sliderX, y + py, sliderX + 10, y + py + 1, gray);
        }
        // The marker uses the same mapping after clamping brightness: 255 lands on y and 0 on
        // y+h-1.
        int marker = y + ((255 - Math.max(0, Math.min(255, brightness))) * Math.max(1, h - 1) / 255);
        context.method_49601(sliderX, y, 10, h, 0xFF5D7E90);
        context.method_25294(sliderX - 2, marker - 1, sliderX + 12, marker + 2, 0xFFFFFFFF);
        // Swatch of the current color; a value of 0 is shown as a dark fill instead.
        context.method_25294(sliderX + 16, y, sliderX + 34, y + 18, current == 0 ? 0xFF10151D : current);
        context.method_49601(sliderX + 16, y, 18, 18, 0xFFBDEFFF);
    }

    /**
     * Hue rises from 0 to 1 left to right, saturation falls from 1 on the top row to 0 on the
     * bottom, and brightness 0 to 255 becomes value 0 to 1; alpha is forced opaque.
     */
    static int colorPickerColor(int px, int py, int w, int h, int brightness) {
        float hue = Math.max(0.0f, Math.min(1.0f, px / (float) Math.max(1, w - 1)));
        float saturation = 1.0f - Math.max(0.0f, Math.min(1.0f, py / (float) Math.max(1, h - 1)));
        float value = Math.max(0, Math.min(255, brightness)) / 255.0f;
        return 0xFF000000 | hsvToRgb(hue, saturation, value);
    }

    static int brightnessFromY(int y, int h) {
        // Inverse of the slider: with h=101, y=50 gives 255 - 12750/100 = 128.
        return 255 - (Math.max(0, Math.min(h - 1, y)) * 255 / Math.max(1, h - 1));
    }

    private static int hsvToRgb(float hue, float saturation, float value) {
        // Splits hue into six sectors; hue 1.0 wraps to sector 0, so both picker edges are red.
        // Hue 0.5 with saturation 1 and value 1 gives sector 3, f 0, p 0 and q 1, so r 0, g 1, b
        // 1, which is 0x00FFFF.
        float h = (hue * 6.0f) % 6.0f;
        int sector = (int) h;
        float f = h - sector;
        float p = value * (1.0f - saturation);
        float q = value * (1.0f - f * saturation);
        float t = value * (1.0f - (1.0f - f) * saturation);
        float r;
        float g;
        float b;
        switch (sector) {
            case 0 -> {
                r = value;
                g = t;
                b = p;
            }
            case 1 -> {
                r = q;
                g = value;
                b = p;
            }
            case 2 -> {
                r = p;
                g = value;
                b = t;
            }
            case 3 -> {
                r = p;
                g = q;
                b = value;
            }
            case 4 -> {
                r = t;
                g = p;
                b = value;
            }
            // Sector 5 lands here.
            default -> {
                r = value;
                g = p;
                b = q;
            }
        }
        // Channels are truncated, not rounded; a value of 1.0 gives 255.
        return ((int) (r * 255.0f) & 0xFF) << 16
            | ((int) (g * 255.0f) & 0xFF) << 8
            | ((int) (b * 255.0f) & 0xFF);
    }

    /**
     * Grey L bracket 12 pixels long and 3 thick, with an accent square from offset 4 to 8.
     */
    private static void corner(class_332 context, int x, int y, int accent) {
        context.method_25294(x, y, x + 12, y + 3, 0xFF5A6670);
        context.method_25294(x, y, x + 3, y + 12, 0xFF5A6670);
        context.method_25294(x + 4, y + 4, x + 8, y + 8, accent);
    }
}
