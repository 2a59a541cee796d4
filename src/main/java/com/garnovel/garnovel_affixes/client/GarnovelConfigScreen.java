package com.garnovel.garnovel_affixes.client;

import net.minecraft.class_437;

public class GarnovelConfigScreen extends class_437 {
    public GarnovelConfigScreen(class_437 parent) { super(net.minecraft.class_2561.method_43473()); }
}
