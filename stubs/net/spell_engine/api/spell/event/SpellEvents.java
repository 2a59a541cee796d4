package net.spell_engine.api.spell.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraft.class_1657;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.casting.SpellCast;

/** Stand-in for Spell Engine's SpellEvents: the event fired on the server when a player's spell is cast. */
public final class SpellEvents {
    private SpellEvents() {}

    public static final Event<SpellCastEvent> SPELL_CAST = new Event<>();

    public interface SpellCastEvent {
        void onSpellCast(Args args);

        record Args(class_1657 caster, class_6880<Spell> spell, SpellCast.Action action, float progress) {}
    }

    /** Spell Engine's own event holder: listeners in registration order. */
    public static final class Event<T> {
        private final List<T> listeners = new CopyOnWriteArrayList<>();

        public void register(T listener) { listeners.add(listener); }

        public void invoke(Consumer<T> call) { listeners.forEach(call); }
    }
}
