package net.minecraft;

/** Stand-in for Minecraft 1.21.1 scoreboard.ScoreboardObjective (intermediary class_266). */
public class class_266 {
}
