package net.minecraft;

/** Stand-in for Minecraft 1.21.1 resource.featuretoggle.FeatureFlags (intermediary class_7701). */
public class class_7701 {
    public static final class_7699 field_40182 = new class_7699();    // VANILLA_FEATURES
}
