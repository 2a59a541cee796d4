package com.garnovel.garnovel_affixes;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

public class SacrificeAltarBlock extends class_2248 {
    public SacrificeAltarBlock(class_4970.class_2251 settings) { super(settings); }
}
