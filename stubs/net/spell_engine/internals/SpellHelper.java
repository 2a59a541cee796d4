package net.spell_engine.internals;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.spell_engine.api.spell.event.SpellEvents;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCasterEntity;
import net.spell_engine.internals.container.SpellContainerSource;

/** Stand-in for Spell Engine's SpellHelper: casting by spell id on the server. */
public final class SpellHelper {
    private SpellHelper() {}

    /** Only a registered spell can be cast. */
    public static SpellCast.Attempt attemptCasting(class_1657 player, class_1799 stack, class_2960 spellId) {
        // The stack is ignored and no cooldown is checked, unlike Spell Engine, where an attempt
        // can also fail on a cooldown.
        boolean known = SpellRegistry.from(player.method_37908()).method_55841(spellId).isPresent();
        return new SpellCast.Attempt(known ? SpellCast.Attempt.Result.SUCCESS : SpellCast.Attempt.Result.NONE);
    }

    /** Starts a cast of {@code length} ticks (0: released on the next tick); an unknown spell is not cast. */
    public static void startCasting(class_1657 player, class_2960 spellId, float speed, int length) {
        SpellRegistry.from(player.method_37908()).method_55841(spellId).ifPresent(entry -> ((SpellCasterEntity) player)
                .setSpellCastProcess(new SpellCast.Process(entry, spellId, length, player.method_37908().method_8510())));
    }

    /**
     * Stand-in machinery, run from each player's tick on the server: a cast whose length has run out is released, and
     * a spell that one of the player's containers holds is then cast (SPELL_CAST, RELEASE).
     */
    public static void tickCast(class_1657 player) {
        SpellCasterEntity caster = (SpellCasterEntity) player;
        SpellCast.Process process = caster.getSpellCastProcess();
        if (process == null || player.method_37908().method_8608() || player.method_37908().method_8510() < process.startedAt() + process.length()) return;
        caster.setSpellCastProcess(null);
        if (!((SpellContainerSource.Owner) player).spellIds().contains(process.id().toString())) return;
        SpellEvents.SpellCastEvent.Args args = new SpellEvents.SpellCastEvent.Args(player, process.spell(), SpellCast.Action.RELEASE, 1.0F);
        SpellEvents.SPELL_CAST.invoke(listener -> listener.onSpellCast(args));
    }
}
