package net.minecraft;

/** Stand-in for Minecraft 1.21.1 world.EntityView (intermediary class_1924). */
public interface class_1924 {
    java.util.List<? extends net.minecraft.class_1657> method_18456();    // getPlayers
    <T extends net.minecraft.class_1297> java.util.List<T> method_8390(java.lang.Class<T> type, net.minecraft.class_238 box, java.util.function.Predicate<? super T> predicate);    // getEntitiesByClass
    default net.minecraft.class_1657 method_18470(java.util.UUID uuid) {    // getPlayerByUuid
        for (class_1657 p : method_18456()) if (p.method_5667().equals(uuid)) return p;
        return null;
    }
}
