package net.spell_engine.internals.casting;

import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;

/** Stand-in for Spell Engine's SpellCasterEntity, which its mixin gives every player: the cast under way. */
public interface SpellCasterEntity {
    SpellCast.Process getSpellCastProcess();

    void setSpellCastProcess(SpellCast.Process process);

    /** The melee skill being performed: the spell of a cast under way that is delivered by melee attacks. */
    default class_6880<Spell> getActiveMeleeSkill() {
        SpellCast.Process process = getSpellCastProcess();
        Spell spell = process == null ? null : process.spell().comp_349();
        return spell != null && spell.deliver != null && spell.deliver.type == Spell.Deliver.Type.MELEE ? process.spell() : null;
    }
}
