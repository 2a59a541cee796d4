package net.minecraft;

/** Stand-in for Minecraft 1.21.1 block.entity.BlockEntity (intermediary class_2586): type, position, cached state, world, NBT hooks. */
public abstract class class_2586 {
    private final class_2591<?> type;
    protected final class_2338 field_11867;    // pos
    private class_2680 cachedState;
    protected class_1937 field_11863;    // world
    protected boolean field_11865;    // removed

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        // The game stores an immutable copy of pos; this keeps the given object.
        field_11867 = pos;
        cachedState = state;
    }

    public class_2591<?> method_11017() { return type; }    // getType
    public class_2338 method_11016() { return field_11867; }    // getPos
    public class_2680 method_11010() { return cachedState; }    // getCachedState
    public void method_31664(class_2680 state) { cachedState = state; }    // setCachedState
    public class_1937 method_10997() { return field_11863; }    // getWorld
    public void method_31662(class_1937 world) { field_11863 = world; }    // setWorld
    public boolean method_11015() { return field_11865; }    // isRemoved
    public void method_11012() { field_11865 = true; }    // markRemoved
    public void method_5431() {}    // markDirty (the stand-in saves no chunks)

    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {}    // writeNbt
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {}    // readNbt

    /** Stand-in save/load of the block entity's data through writeNbt/readNbt. */
    public class_2487 toNbt(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, registries);
        return nbt;
    }
    public void fromNbt(class_2487 nbt, class_7225.class_7874 registries) { method_11014(nbt, registries); }
}
