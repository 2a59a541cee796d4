package com.garnovel.garnovel_affixes.gem;

import net.minecraft.class_1792;

public class GemPolymerItem extends class_1792 {
    public GemPolymerItem(class_1792.class_1793 settings) { super(settings); }
}
