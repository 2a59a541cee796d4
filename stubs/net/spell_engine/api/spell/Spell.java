package net.spell_engine.api.spell;

/**
 * Stand-in for Spell Engine's spell definition (net.spell_engine.api.spell.Spell), read from data/&lt;ns&gt;/spell/*.json:
 * only the fields the mod reads by reflection.
 */
public class Spell {
    public Active active;
    public Deliver deliver;

    public static class Active {
        public Cast cast;

        public static class Cast {
            public String animation;
        }
    }

    public static class Deliver {
        public Type type;

        public enum Type { DIRECT, PROJECTILE, SHOOT_ARROW, MELEE }
    }
}
