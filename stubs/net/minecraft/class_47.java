package net.minecraft;

/** Stand-in for Minecraft 1.21.1 loot.context.LootContext (intermediary class_47): the random of one loot roll. */
public class class_47 {
    private final class_5819 random;

    public class_47(class_5819 random) { this.random = random; }

    public class_5819 method_294() { return random; }    // getRandom
}
