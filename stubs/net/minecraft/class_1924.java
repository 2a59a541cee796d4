package net.minecraft;

/** Stand-in for Minecraft 1.21.1 world.EntityView (intermediary class_1924). */
public interface class_1924 {
    default net.minecraft.class_1657 method_18470(java.util.UUID a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getPlayerByUuid
    default java.util.List<? extends net.minecraft.class_1657> method_18456() { throw new UnsupportedOperationException("TODO stand-in"); }    // getPlayers
    default <T extends net.minecraft.class_1297> java.util.List<T> method_8390(java.lang.Class<T> a0, net.minecraft.class_238 a1, java.util.function.Predicate<? super T> a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // getEntitiesByClass
}
