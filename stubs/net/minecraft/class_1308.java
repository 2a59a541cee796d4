package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.mob.MobEntity (intermediary class_1308): target, attacking and persistence flags; no AI. */
public abstract class class_1308 extends net.minecraft.class_1309 {
    private class_1309 target;
    private boolean persistent, attacking;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }

    public void method_5980(net.minecraft.class_1309 target) { this.target = target; }    // setTarget
    public class_1309 method_5968() { return target; }    // getTarget
    public void method_5971() { persistent = true; }    // setPersistent
    public boolean method_17326() { return persistent; }    // isPersistent
    public void method_19540(boolean attacking) { this.attacking = attacking; }    // setAttacking
    public boolean method_6510() { return attacking; }    // isAttacking
    /** The mob's melee hit: its attack damage, as mob_attack damage from it. */
    public boolean method_6121(class_1297 target) { return target.method_5643(method_48923().create("mob_attack", this, this), (float) method_45325(class_5134.field_23721)); }    // tryAttack
    /**
     * Returns data untouched; the game also rolls a follow-range bonus and left-handedness.
     */
    public net.minecraft.class_1315 method_5943(net.minecraft.class_5425 world, net.minecraft.class_1266 difficulty, net.minecraft.class_3730 reason, net.minecraft.class_1315 data) { return data; }    // initialize
}
