package net.minecraft;

/** Stand-in for Minecraft 1.21.1 scoreboard.ScoreboardObjective (intermediary class_266). */
public class class_266 {
    private final String name;

    public class_266(String name) { this.name = name; }

    public String method_1151() { return name; }    // getName
}
