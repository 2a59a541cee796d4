package com.garnovel.garnovel_affixes;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class SacrificeAltarBlockEntity extends class_2586 {
    public SacrificeAltarBlockEntity(class_2338 pos, class_2680 state) { }
}
