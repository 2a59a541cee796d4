package com.garnovel.garnovel_affixes;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

public class GarnovelAffixesMod implements ModInitializer {
    public static class_2960 id(String path) { return class_2960.method_60655("garnovel_affixes", path); }

    @Override
    public void onInitialize() { }
}
