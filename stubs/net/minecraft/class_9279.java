package net.minecraft;

/** Stand-in for Minecraft 1.21.1 component.type.NbtComponent (intermediary class_9279): a compound kept apart from its callers' copies. */
public final class class_9279 {
    public static final net.minecraft.class_9279 field_49302 = new class_9279(new class_2487());    // DEFAULT
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) { this.nbt = nbt; }

    public static net.minecraft.class_9279 method_57456(net.minecraft.class_2487 nbt) { return new class_9279(nbt.method_10553()); }    // of
    public net.minecraft.class_2487 method_57461() { return nbt.method_10553(); }    // copyNbt
    @Override public boolean equals(Object o) { return o instanceof class_9279 c && c.nbt.equals(nbt); }
    @Override public int hashCode() { return nbt.hashCode(); }
    @Override public String toString() { return nbt.toString(); }
}
