package net.minecraft;

/** Stand-in for Minecraft 1.21.1 text.Style (intermediary class_2583): colour, bold, italic and font; null means unset. */
public record class_2583(class_5251 method_10973, Boolean bold, Boolean italic, class_2960 font) {    // method_10973 = getColor
    public static final net.minecraft.class_2583 field_24360 = new class_2583(null, null, null, null);    // EMPTY

    public net.minecraft.class_2583 method_27703(net.minecraft.class_5251 color) { return new class_2583(color, bold, italic, font); }    // withColor
    public net.minecraft.class_2583 method_10977(net.minecraft.class_124 color) { return color == null ? method_27703(null) : method_10978(color); }    // withColor
    public net.minecraft.class_2583 method_36139(int rgb) { return method_27703(class_5251.method_27717(rgb)); }    // withColor
    public net.minecraft.class_2583 method_27704(net.minecraft.class_2960 font) { return new class_2583(method_10973, bold, italic, font); }    // withFont
    public net.minecraft.class_2583 method_10982(java.lang.Boolean bold) { return new class_2583(method_10973, bold, italic, font); }    // withBold
    /**
     * Any formatting without a colour value sets italic here, BOLD and RESET included, unlike the
     * game's Style, which applies each formatting by its own kind.
     */
    public class_2583 method_10978(class_124 f) {    // withFormatting
        return f.method_532() != null ? method_36139(f.method_532()) : new class_2583(method_10973, bold, true, font);
    }
    public boolean method_10984() { return bold == Boolean.TRUE; }    // isBold
    public boolean method_10966() { return italic == Boolean.TRUE; }    // isItalic
}
