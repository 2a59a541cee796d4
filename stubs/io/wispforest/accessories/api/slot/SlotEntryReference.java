package io.wispforest.accessories.api.slot;

import net.minecraft.class_1799;

/** Stand-in for the Accessories mod's SlotEntryReference: one equipped accessory stack (its slot reference left out). */
public record SlotEntryReference(class_1799 stack) {}
