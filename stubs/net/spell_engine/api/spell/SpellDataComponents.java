package net.spell_engine.api.spell;

import net.minecraft.class_9331;
import net.spell_engine.api.spell.container.SpellContainer;

/** Stand-in for Spell Engine's item data components: the spell container an item carries (not saved with the stack). */
public final class SpellDataComponents {
    private SpellDataComponents() {}

    public static final class_9331<SpellContainer> SPELL_CONTAINER = new class_9331<>() {
        @Override public String toString() { return "spell_engine:spell_container"; }
    };
}
