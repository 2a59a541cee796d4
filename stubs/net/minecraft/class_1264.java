package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.ItemScatterer (intermediary class_1264): drops an inventory's stacks as item entities at a block. */
public class class_1264 {
    /**
     * The game drops random-sized parts at random offsets and speeds.
     */
    public static void method_5451(class_1937 world, class_2338 pos, class_1263 inventory) {    // spawn
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            // Split off whole, as the game does, so the inventory is left holding empty stacks.
            if (!stack.method_7960()) world.method_8649(new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack.method_7971(stack.method_7947())));
        }
    }
}
