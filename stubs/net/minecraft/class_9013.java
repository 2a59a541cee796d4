package net.minecraft;

/** Stand-in for Minecraft 1.21.1 scoreboard.ReadableScoreboardScore (intermediary class_9013). */
public interface class_9013 {
    int method_55397();    // getScore
}
