package net.minecraft;

/** Stand-in for Minecraft 1.21.1 world.entity.EntityLike (intermediary class_5568). */
public interface class_5568 {
    java.util.UUID method_5667();    // getUuid
    net.minecraft.class_2338 method_24515();    // getBlockPos
    boolean method_31747();    // isPlayer
    net.minecraft.class_238 method_5829();    // getBoundingBox
    int method_5628();    // getId
}
