package net.minecraft;

/** Stand-in for Minecraft 1.21.1 scoreboard.ScoreAccess (intermediary class_9014). */
public interface class_9014 {
    void method_55410(int score);    // setScore
}
