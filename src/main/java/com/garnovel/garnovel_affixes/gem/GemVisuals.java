/*
 * Turns gem ids into single-character text components drawn with a custom font resource. forGem
 * picks a Private Use Area codepoint for a gem id, and glyph wraps that character in literal text
 * whose style points at FONT_ID. The id strings in forGem match those registered in
 * GemRegistry.init.
 */
package com.garnovel.garnovel_affixes.gem;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

/**
 * Text-rendering helper for gem glyphs + font provider references.
 */
public final class GemVisuals {
    private GemVisuals() {
    }

    /**
     * The font resource garnovel_affixes:gem_icons. The style set in glyph uses this font, so the
     * codepoints are looked up there and not in the default font.
     */
    public static final class_2960 FONT_ID = class_2960.method_60655("garnovel_affixes", "gem_icons");

    /**
     * Codepoints in the Private Use Area assigned to each gem.
     */
    public static final char EMPTY_SOCKET = '\uE000';
    public static final char HEX_RADIANCE = '\uE001';
    public static final char WELT_WRATH = '\uE002';
    public static final char RAGNAROK = '\uE003';
    public static final char EARTH_BREATH = '\uE004';
    public static final char BOL_CRYSTAL = '\uE005';
    public static final char AZKA_REMNANT = '\uE006';
    public static final char BARBADIS_CRYSTAL = '\uE007';
    public static final char MERI_BLADE_SHARD = '\uE008';
    public static final char ELVEN_SOULSTONE = '\uE009';
    public static final char ETERNITY = '\uE00A';

    /**
     * Builds literal text from the one character and applies the empty style with only the font
     * changed.
     */
    public static class_5250 glyph(char codepoint) {
        return class_2561.method_43470(String.valueOf(codepoint))
                .method_10862(class_2583.field_24360.method_27704(FONT_ID));
    }

    public static char forGem(String gemId) {
        // Both a null id and any id without a case return EMPTY_SOCKET. A gem added to the
        // registry shows as an empty socket until it gets its own constant and case here.
        if (gemId == null) return EMPTY_SOCKET;
        return switch (gemId) {
            case "hex_radiance" -> HEX_RADIANCE;
            case "welt_wrath" -> WELT_WRATH;
            case "ragnarok" -> RAGNAROK;
            case "earth_breath" -> EARTH_BREATH;
            case "bol_crystal" -> BOL_CRYSTAL;
            case "azka_remnant" -> AZKA_REMNANT;
            case "barbadis_crystal" -> BARBADIS_CRYSTAL;
            case "meri_blade_shard" -> MERI_BLADE_SHARD;
            case "elven_soulstone" -> ELVEN_SOULSTONE;
            case "eternity" -> ETERNITY;
            default -> EMPTY_SOCKET;
        };
    }
}
