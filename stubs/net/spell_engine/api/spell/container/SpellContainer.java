package net.spell_engine.api.spell.container;

import java.util.List;

/** Stand-in for Spell Engine's SpellContainer: the spell ids an item or another source gives its holder. */
public record SpellContainer(ContentType content, String pool, String slot, String binding, int max_spell_count, List<String> spell_ids) {
    public enum ContentType { MAGIC, ARCHERY }
}
