package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft 1.21.1 text.Text (intermediary class_2561); every text is a {@link class_5250}. */
public interface class_2561 extends net.minecraft.class_5348 {
    static net.minecraft.class_5250 method_43471(java.lang.String key) { return new class_5250(null, key, new Object[0]); }    // translatable
    static net.minecraft.class_5250 method_43470(java.lang.String text) { return new class_5250(text, null, null); }    // literal
    static net.minecraft.class_5250 method_43469(java.lang.String key, java.lang.Object... args) { return new class_5250(null, key, args.clone()); }    // translatable
    static net.minecraft.class_5250 method_43473() { return method_43470(""); }    // empty
    /** From brigadier's Message; the name is kept in intermediary. Translations come from the class path's en_us.json files. */
    String getString();
    class_2583 method_10866();    // getStyle
    List<class_2561> method_10855();    // getSiblings
    net.minecraft.class_5250 method_27661();    // copy
}
