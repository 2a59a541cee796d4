package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.effect.StatusEffectInstance (intermediary class_1293): effect, duration (-1 = infinite) and amplifier. */
public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration, amplifier;

    /** The flags (ambient, particles, icon) only concern display, so the stand-in does not keep them. */
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles) { this(type, duration, amplifier, ambient, showParticles, showParticles); }

    public class_6880<class_1291> method_5579() { return type; }    // getEffectType
    public int method_5584() { return duration; }    // getDuration
    public int method_5578() { return amplifier; }    // getAmplifier

    private boolean lastsShorterThan(class_1293 o) { return duration != -1 && (duration < o.duration || o.duration == -1); }

    /** Takes over a stronger amplifier, or a longer duration at the same amplifier; true if anything changed. */
    public boolean method_5590(class_1293 that) {    // upgrade
        if (that.amplifier > amplifier) {
            amplifier = that.amplifier;
            duration = that.duration;
            return true;
        }
        if (that.amplifier == amplifier && lastsShorterThan(that)) {
            duration = that.duration;
            return true;
        }
        // The game keeps a weaker but longer effect hidden, resuming it when this one ends; this
        // stub drops it.
        return false;
    }

    /** One tick on the entity: the periodic effect, then the countdown; false once the effect is over. */
    boolean tick(class_1309 entity) {
        if (duration == 0) return false;
        class_1291 effect = type.comp_349();
        if (effect.method_5552(duration, amplifier) && !effect.method_5572(entity, amplifier)) return false;
        if (duration > 0) duration--;
        return duration != 0;
    }

    @Override public String toString() { return type + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
