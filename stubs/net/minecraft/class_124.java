package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.Formatting (intermediary class_124): the colours with their RGB values, and ITALIC. */
public enum class_124 {
    field_1080(0xAAAAAA), field_1063(0x555555), field_1061(0xFF5555), field_1065(0xFFAA00), field_1075(0x55FFFF), field_1062(0x00AAAA),    // GRAY, DARK_GRAY, RED, GOLD, AQUA, DARK_AQUA
    field_1078(0x5555FF), field_1054(0xFFFF55), field_1076(0xFF55FF), field_1064(0xAA00AA), field_1060(0x55FF55), field_1068(0xFFFFFF),    // BLUE, YELLOW, LIGHT_PURPLE, DARK_PURPLE, GREEN, WHITE
    field_1079(0xAA0000), field_1077(0x00AA00), field_1058(0x0000AA), field_1056(null);    // DARK_RED, DARK_GREEN, DARK_BLUE, ITALIC

    private final Integer colorValue;

    class_124(Integer colorValue) { this.colorValue = colorValue; }

    public Integer method_532() { return colorValue; }    // getColorValue
}
