package net.minecraft;

/** Stand-in for Minecraft 1.21.1 village.TradedItem (intermediary class_9306): an item and count a trade asks for. */
public record class_9306(class_1792 item, int count) {
    public class_9306(net.minecraft.class_1935 item, int count) { this(item.method_8389(), count); }

    /**
     * Builds a new stack on every call; the game's record returns one stored stack.
     */
    public class_1799 itemStack() { return new class_1799(item, count); }
}
