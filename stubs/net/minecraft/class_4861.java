package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 screen.ForgingScreenHandler (intermediary class_4861): input slots in a row from x 8 (18 apart),
 * the result slot at 98,48, then the player's slots. Any change of the inputs recomputes the result; taking the result calls
 * onTakeOutput; closing gives the inputs back.
 */
public abstract class class_4861 extends class_1703 {
    protected final class_1277 input;
    protected final class_1277 output = new class_1277(1);
    private final int inputs;

    protected class_4861(class_3917<?> type, int syncId, class_1661 playerInventory, int inputs) {
        super(type, syncId);
        this.inputs = inputs;
        input = new class_1277(inputs) {
            @Override
            public void method_5431() { updateResult(); }
        };
        for (int i = 0; i < inputs; i++) {
            int slot = i;
            method_7621(new class_1735(input, i, 8 + i * 18, 48) {
                @Override
                public boolean method_7680(class_1799 stack) { return accepts(slot, stack); }
            });
        }
        method_7621(new class_1735(output, 0, 98, 48) {
            @Override
            public boolean method_7680(class_1799 stack) { return false; }

            @Override
            public void method_7667(class_1657 player, class_1799 stack) { method_24923(player, stack); }
        });
        addPlayerSlots(playerInventory, 8, 84, 142);
    }

    protected abstract boolean accepts(int slot, class_1799 stack);
    protected abstract void updateResult();
    protected abstract void method_24923(class_1657 player, class_1799 stack);    // onTakeOutput

    public class_1799 method_7601(class_1657 player, int slot) {
        if (slot == inputs) return quickMoveResult(player, field_7761.get(slot), inputs + 1, field_7761.size());
        return slot < inputs ? quickMoveTo(slot, inputs + 1, field_7761.size(), false) : quickMoveTo(slot, 0, inputs, false);
    }

    public void method_7595(class_1657 player) {
        super.method_7595(player);
        method_7607(player, input);
    }
}
