package net.minecraft;

/** Stand-in for Minecraft 1.21.1 world.entity.EntityLike (intermediary class_5568). */
public interface class_5568 {
    default java.util.UUID method_5667() { throw new UnsupportedOperationException("TODO stand-in"); }    // getUuid
    default net.minecraft.class_2338 method_24515() { throw new UnsupportedOperationException("TODO stand-in"); }    // getBlockPos
    default boolean method_31747() { throw new UnsupportedOperationException("TODO stand-in"); }    // isPlayer
    default net.minecraft.class_238 method_5829() { throw new UnsupportedOperationException("TODO stand-in"); }    // getBoundingBox
    default int method_5628() { throw new UnsupportedOperationException("TODO stand-in"); }    // getId
}
