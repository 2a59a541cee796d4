package net.bettercombat.api.component;

import net.minecraft.class_2960;
import net.minecraft.class_9331;

/** Stand-in for Better Combat's item data components: the id of the weapon preset (attack animations) an item uses. */
public final class BetterCombatDataComponents {
    private BetterCombatDataComponents() {}

    public static final class_9331<class_2960> WEAPON_PRESET_ID = new class_9331<>() {
        @Override public String toString() { return "bettercombat:weapon_preset_id"; }
    };
}
