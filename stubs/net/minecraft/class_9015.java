package net.minecraft;

/** Stand-in for Minecraft 1.21.1 scoreboard.ScoreHolder (intermediary class_9015). */
public interface class_9015 {
    String method_5820();    // getNameForScoreboard
}
