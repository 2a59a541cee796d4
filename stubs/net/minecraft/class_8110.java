package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.damage.DamageType (intermediary class_8110); only the message id is kept. */
public record class_8110(String comp_1242) {    // msgId
}
