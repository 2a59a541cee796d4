package net.minecraft;

/** Stand-in for Minecraft 1.21.1 resource.featuretoggle.FeatureSet (intermediary class_7699): the stand-in has no experimental features, so a set carries nothing. */
public class class_7699 {
}
