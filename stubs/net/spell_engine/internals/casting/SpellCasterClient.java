package net.spell_engine.internals.casting;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.SpellHelper;

/** Stand-in for Spell Engine's SpellCasterClient, which its mixin gives the client's player: the client side of a cast. */
public interface SpellCasterClient extends SpellCasterEntity {
    default SpellCast.Attempt startSpellCast(class_1799 stack, class_6880<Spell> spellEntry) {
        class_1657 player = (class_1657) this;
        class_2960 id = spellEntry.method_40230().orElseThrow().method_29177();
        SpellCast.Attempt attempt = SpellHelper.attemptCasting(player, stack, id);
        if (attempt.isSuccess()) setSpellCastProcess(new SpellCast.Process(spellEntry, id, 0, player.method_37908().method_8510()));
        return attempt;
    }
}
