package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.damage.DamageType (intermediary class_8110). */
public class class_8110 {
    public String comp_1242() { throw new UnsupportedOperationException("TODO stand-in"); }    // msgId
}
