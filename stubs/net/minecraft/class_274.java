package net.minecraft;

/** Stand-in for Minecraft 1.21.1 scoreboard.ScoreboardCriterion (intermediary class_274). */
public class class_274 {
    public static final net.minecraft.class_274 field_1468 = new class_274();    // DUMMY
    /** Stand-in for scoreboard.ScoreboardCriterion$RenderType. */
    public enum class_275 {
        field_1472;
    }
}
