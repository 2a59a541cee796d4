package net.minecraft;

/** Stand-in for Minecraft 1.21.1 resource.featuretoggle.FeatureSet (intermediary class_7699). */
public class class_7699 {
}
