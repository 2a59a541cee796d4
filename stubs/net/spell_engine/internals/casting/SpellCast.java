package net.spell_engine.internals.casting;

import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;

/** Stand-in for Spell Engine's SpellCast: how a spell is cast, an attempt to cast, and a cast under way. */
public final class SpellCast {
    private SpellCast() {}

    public enum Action { RELEASE }

    public record Attempt(Result result) {
        public enum Result { SUCCESS, NONE }

        public boolean isSuccess() { return result == Result.SUCCESS; }
    }

    /** A cast started at world tick {@code startedAt}, released {@code length} ticks later. */
    public record Process(class_6880<Spell> spell, class_2960 id, int length, long startedAt) {}
}
