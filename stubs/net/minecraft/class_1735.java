package net.minecraft;

/** Stand-in for Minecraft 1.21.1 screen.slot.Slot (intermediary class_1735): one slot of an inventory shown in a screen handler. */
public class class_1735 {
    public final class_1263 field_7871;    // inventory
    private final int index;
    public final int field_7873, field_7872;    // x, y
    public int field_7874;    // id (set by ScreenHandler.addSlot)

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public class_1799 method_7677() { return field_7871.method_5438(index); }    // getStack
    public boolean method_7681() { return !method_7677().method_7960(); }    // hasStack

    public void method_53512(class_1799 stack) {    // setStack
        field_7871.method_5447(index, stack);
        method_7668();
    }

    public void method_7668() { field_7871.method_5431(); }    // markDirty
    public boolean method_7680(class_1799 stack) { return true; }    // canInsert
    public int method_7675() { return field_7871.method_5444(); }    // getMaxItemCount
    public int method_7676(class_1799 stack) { return Math.min(method_7675(), stack.method_7914()); }    // getMaxItemCount
    public boolean method_7674(class_1657 player) { return true; }    // canTakeItems
    public boolean method_7682() { return true; }    // isEnabled
    public class_1799 method_7671(int amount) { return field_7871.method_5434(index, amount); }    // takeStack
    public void method_7667(class_1657 player, class_1799 stack) { method_7668(); }    // onTakeItem

    /** tryTakeStackRange: a slot that would not take its own stack back (a result slot) gives all of it or nothing. Returns EMPTY when nothing is taken. */
    public class_1799 takeStackRange(int min, int max, class_1657 player) {
        // Unlike Minecraft's tryTakeStackRange, which returns an Optional that is empty when
        // nothing is taken, this returns the stack or EMPTY.
        class_1799 here = method_7677();
        if (!method_7674(player)) return class_1799.field_8037;
        boolean partial = method_7680(here);
        if (!partial && max < here.method_7947()) return class_1799.field_8037;
        class_1799 taken = method_7671(partial ? Math.min(min, max) : here.method_7947());
        if (!taken.method_7960() && method_7677().method_7960()) method_53512(class_1799.field_8037);
        return taken;
    }

    /** insertStack: puts up to count items of stack here (if it fits and matches) and returns what is left of it. */
    public class_1799 insertStack(class_1799 stack, int count) {
        if (stack.method_7960() || !method_7680(stack)) return stack;
        class_1799 here = method_7677();
        int n = Math.min(Math.min(count, stack.method_7947()), method_7676(stack) - here.method_7947());
        if (n <= 0) return stack;
        if (here.method_7960()) method_53512(stack.method_7971(n));
        else if (class_1799.method_31577(here, stack)) {
            stack.method_7934(n);
            here.method_7933(n);
            method_53512(here);
        }
        return stack;
    }
}
