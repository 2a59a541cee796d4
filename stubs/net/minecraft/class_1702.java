package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.player.HungerManager (intermediary class_1702): food level (max 20) and saturation. */
public class class_1702 {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public void method_7585(int food, float saturationModifier) {    // add
        foodLevel = Math.max(0, Math.min(food + foodLevel, 20));
        saturationLevel = Math.max(0, Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel));
    }
    public int method_7586() { return foodLevel; }    // getFoodLevel
    public void method_7580(int level) { foodLevel = level; }    // setFoodLevel
    public float method_7589() { return saturationLevel; }    // getSaturationLevel
}
