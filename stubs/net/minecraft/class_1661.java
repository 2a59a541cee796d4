package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 entity.player.PlayerInventory (intermediary class_1661). Indices as in the game: 0-8 hotbar,
 * 9-35 main rows, 36-39 armour (feet, legs, chest, head), 40 offhand.
 */
public class class_1661 implements class_1263 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);    // main
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);    // armor
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);    // offHand
    public int field_7545;    // selectedSlot
    public final class_1657 field_7546;    // player

    public class_1661(class_1657 player) { this.field_7546 = player; }

    public class_1799 method_7391() { return field_7545 >= 0 && field_7545 < 9 ? field_7547.get(field_7545) : class_1799.field_8037; }    // getMainHandStack

    public int method_5439() { return 41; }
    public class_1799 method_5438(int slot) { return slot >= 0 && slot < 41 ? part(slot).get(at(slot)) : class_1799.field_8037; }
    public void method_5447(int slot, class_1799 stack) { if (slot >= 0 && slot < 41) part(slot).set(at(slot), stack); }

    private class_2371<class_1799> part(int slot) { return slot < 36 ? field_7547 : slot < 40 ? field_7548 : field_7544; }
    private static int at(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : 0; }

    /** Merges stack into matching stacks (selected slot, offhand, then main), then fills empty main slots; true if any of it went in. */
    public boolean method_7394(class_1799 stack) {    // insertStack
        if (stack.method_7960()) return false;
        int before = stack.method_7947();
        for (int n = -2; n < 36 && !stack.method_7960(); n++) {
            int slot = n == -2 ? field_7545 : n == -1 ? 40 : n;
            class_1799 here = method_5438(slot);
            if (here.method_7960() || !class_1799.method_31577(here, stack)) continue;
            int add = Math.min(stack.method_7947(), Math.min(here.method_7914(), method_5444()) - here.method_7947());
            if (add <= 0) continue;
            here.method_7933(add);
            stack.method_7934(add);
        }
        for (int slot = 0; slot < 36 && !stack.method_7960(); slot++)
            if (field_7547.get(slot).method_7960()) field_7547.set(slot, stack.method_7971(Math.min(stack.method_7947(), stack.method_7914())));
        // In creative mode the game voids a stack none of which fits and returns true; this stub
        // ignores the player's mode.
        return stack.method_7947() < before;
    }

    public void method_7398(class_1799 stack) {    // offerOrDrop
        method_7394(stack);
        if (!stack.method_7960()) field_7546.method_7328(stack, false);
    }
}
