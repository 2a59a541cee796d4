package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 screen.ScreenHandler (intermediary class_1703): slots, the cursor stack and the click rules.
 * The stand-in client works on the same handler object as the server, so nothing is synced: properties and content updates
 * need no sending.
 */
public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();    // slots
    public final int field_7763;    // syncId
    private final class_3917<?> type;
    private class_1799 cursor = class_1799.field_8037;

    public class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    public class_3917<?> method_17358() {    // getType
        if (type == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return type;
    }

    public static void method_17359(class_1263 inventory, int expectedSize) {    // checkSize
        if (inventory.method_5439() < expectedSize) throw new IllegalArgumentException("Container size " + inventory.method_5439() + " is smaller than expected " + expectedSize);
    }

    public void method_17360(class_3913 properties) { }    // addProperties
    public void method_7623() { }    // sendContentUpdates
    /**
     * The game leaves this abstract; here a handler that does not override it is always usable.
     */
    public boolean method_7597(class_1657 player) { return true; }    // canUse
    public boolean method_7604(class_1657 player, int id) { return false; }    // onButtonClick
    public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }    // quickMove
    public class_1735 method_7611(int index) { return field_7761.get(index); }    // getSlot
    public class_1799 method_34255() { return cursor; }    // getCursorStack
    public void method_34254(class_1799 stack) { cursor = stack; }    // setCursorStack

    public class_1735 method_7621(class_1735 slot) {    // addSlot
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    public void method_7595(class_1657 player) {    // onClosed
        // The game drops the stack instead when the player is removed or disconnected; this stub
        // always offers it back.
        if (!cursor.method_7960()) player.method_31548().method_7398(cursor);
        cursor = class_1799.field_8037;
    }

    public void method_7607(class_1657 player, class_1263 inventory) {    // dropInventory
        for (int i = 0; i < inventory.method_5439(); i++) player.method_31548().method_7398(inventory.method_5441(i));
    }

    /** Merges stack into matching stacks of slots [start, end), then puts the rest into the first empty slot that accepts it. */
    public boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {    // insertItem
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++)
            for (int n = 0; n < end - start && !stack.method_7960(); n++) {
                class_1735 slot = field_7761.get(fromLast ? end - 1 - n : start + n);
                class_1799 here = slot.method_7677();
                if (pass == 0 && !here.method_7960() && class_1799.method_31577(stack, here)) {
                    int add = Math.min(stack.method_7947(), slot.method_7676(here) - here.method_7947());
                    if (add > 0) {
                        stack.method_7934(add);
                        here.method_7933(add);
                        slot.method_7668();
                        moved = true;
                    }
                } else if (pass == 1 && here.method_7960() && slot.method_7680(stack)) {
                    slot.method_53512(stack.method_7971(Math.min(stack.method_7947(), slot.method_7676(stack))));
                    return true;
                }
            }
        return moved;
    }

    public void method_7593(int slotIndex, int button, class_1713 action, class_1657 player) {    // onSlotClick
        boolean left = button == 0;
        if (action == class_1713.field_7790 || action == class_1713.field_7794) {
            if (button != 0 && button != 1) return;
            if (slotIndex == -999) {
                if (!cursor.method_7960()) {
                    player.method_7328(left ? cursor : cursor.method_7971(1), true);
                    if (left) cursor = class_1799.field_8037;
                }
                return;
            }
            if (slotIndex < 0) return;
            class_1735 slot = field_7761.get(slotIndex);
            if (action == class_1713.field_7794) {
                if (!slot.method_7674(player)) return;
                class_1799 moved = method_7601(player, slotIndex);
                while (!moved.method_7960() && slot.method_7677().method_31574(moved.method_7909())) moved = method_7601(player, slotIndex);
                return;
            }
            // Unlike the game, stacks that react to clicks, such as bundles, get no say; only
            // these plain pickup rules run.
            class_1799 here = slot.method_7677();
            if (here.method_7960()) {
                if (!cursor.method_7960()) cursor = slot.insertStack(cursor, left ? cursor.method_7947() : 1);
            } else if (slot.method_7674(player)) {
                if (cursor.method_7960()) {
                    class_1799 taken = slot.takeStackRange(left ? here.method_7947() : (here.method_7947() + 1) / 2, Integer.MAX_VALUE, player);
                    if (!taken.method_7960()) {
                        cursor = taken;
                        slot.method_7667(player, taken);
                    }
                } else if (slot.method_7680(cursor)) {
                    if (class_1799.method_31577(here, cursor)) cursor = slot.insertStack(cursor, left ? cursor.method_7947() : 1);
                    else if (cursor.method_7947() <= slot.method_7676(cursor)) {
                        slot.method_53512(cursor);
                        cursor = here;
                    }
                } else if (class_1799.method_31577(here, cursor)) {
                    class_1799 taken = slot.takeStackRange(here.method_7947(), cursor.method_7914() - cursor.method_7947(), player);
                    if (!taken.method_7960()) {
                        cursor.method_7933(taken.method_7947());
                        slot.method_7667(player, taken);
                    }
                }
            }
            slot.method_7668();
        } else if (action == class_1713.field_7795 && slotIndex >= 0 && cursor.method_7960()) {
            class_1735 slot = field_7761.get(slotIndex);
            class_1799 taken = slot.takeStackRange(left ? 1 : slot.method_7677().method_7947(), Integer.MAX_VALUE, player);
            if (taken.method_7960()) return;
            slot.method_7667(player, taken);
            player.method_7328(taken, true);
        }
        // SWAP, CLONE, QUICK_CRAFT and PICKUP_ALL are not used by the stand-in client and do nothing.
    }

    /** Adds the player's 27 main slots (rows from y) and 9 hotbar slots (at hotbarY), as every vanilla handler lays them out. */
    protected void addPlayerSlots(class_1661 inventory, int x, int y, int hotbarY) {
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) method_7621(new class_1735(inventory, 9 + row * 9 + col, x + col * 18, y + row * 18));
        for (int col = 0; col < 9; col++) method_7621(new class_1735(inventory, col, x + col * 18, hotbarY));
    }

    /** The body of a plain quickMove: moves the slot's stack into [start, end); returns a copy of what it held, or EMPTY if nothing moved. */
    protected class_1799 quickMoveTo(int index, int start, int end, boolean fromLast) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677(), copy = stack.method_7972();
        if (!method_7616(stack, start, end, fromLast)) return class_1799.field_8037;
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();
        return copy;
    }

    /** Shift-click on a result slot: the whole result is taken (running the slot's take handling on it) and moved into [start, end); what does not fit goes to the player. */
    protected class_1799 quickMoveResult(class_1657 player, class_1735 slot, int start, int end) {
        class_1799 taken = slot.takeStackRange(Integer.MAX_VALUE, Integer.MAX_VALUE, player);
        if (taken.method_7960()) return class_1799.field_8037;
        slot.method_7667(player, taken);
        class_1799 copy = taken.method_7972();
        boolean all = method_7616(taken, start, end, true) && taken.method_7960();
        player.method_31548().method_7398(taken);
        return all ? copy : class_1799.field_8037;
    }
}
