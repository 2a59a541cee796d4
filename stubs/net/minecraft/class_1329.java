package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.attribute.ClampedEntityAttribute (intermediary class_1329): values kept in [min, max]. */
public class class_1329 extends class_1320 {
    private final double min, max;

    public class_1329(String translationKey, double fallback, double min, double max) {
        super(translationKey, fallback);
        if (min > max || fallback < min || fallback > max) throw new IllegalArgumentException("Bad range for " + translationKey);
        this.min = min;
        this.max = max;
    }

    @Override public double method_6165(double value) { return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value)); }    // clamp
}
