package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.attribute.EntityAttribute (intermediary class_1320): a translation key and a default value. */
public class class_1320 {
    private final String translationKey;
    private final double fallback;

    protected class_1320(String translationKey, double fallback) {
        this.translationKey = translationKey;
        this.fallback = fallback;
    }

    public double method_6169() { return fallback; }    // getDefaultValue
    public double method_6165(double value) { return value; }    // clamp
    public String method_26830() { return translationKey; }    // getTranslationKey
    @Override public String toString() { return translationKey; }
}
