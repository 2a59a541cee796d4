package net.spell_engine.internals.container;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import net.minecraft.class_1657;
import net.spell_engine.api.spell.SpellDataComponents;
import net.spell_engine.api.spell.container.SpellContainer;

/** Stand-in for Spell Engine's SpellContainerSource: the spells a player may cast, from the held item and server-side sources. */
public final class SpellContainerSource {
    private SpellContainerSource() {}

    /** Given to every player by Spell Engine's mixin. */
    public interface Owner {
        LinkedHashMap<String, SpellContainer> serverSideSpellContainers();

        /** The spell ids of all the player's sources, as the last {@link #update} found them. */
        List<String> spellIds();

        void setSpellIds(List<String> ids);
    }

    public static void update(class_1657 player) {
        List<String> ids = new ArrayList<>();
        SpellContainer held = player.method_6047().method_57824(SpellDataComponents.SPELL_CONTAINER);
        if (held != null) ids.addAll(held.spell_ids());
        for (SpellContainer container : ((Owner) player).serverSideSpellContainers().values()) ids.addAll(container.spell_ids());
        ((Owner) player).setSpellIds(List.copyOf(ids));
    }
}
