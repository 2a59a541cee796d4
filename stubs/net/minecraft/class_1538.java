package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Minecraft 1.21.1 entity.LightningEntity (intermediary class_1538): unless cosmetic, strikes each entity
 * within 3 blocks (6 up) once (5 lightning damage, 8 s of fire) while it lasts, then goes away after 3 ticks.
 */
public class class_1538 extends net.minecraft.class_1297 {
    private int ambientTick = 2;
    private boolean cosmetic;
    private final Set<class_1297> struck = new HashSet<>();

    public class_1538(net.minecraft.class_1299<? extends class_1538> type, net.minecraft.class_1937 world) { super(type, world); }

    public void method_29498(boolean cosmetic) { this.cosmetic = cosmetic; }    // setCosmetic

    @Override
    public void method_5773() {    // tick
        super.method_5773();
        if (--ambientTick < 0) {
            method_31472();
            return;
        }
        if (cosmetic || !(method_37908() instanceof class_3218 world)) return;
        class_243 p = method_19538();
        class_238 area = new class_238(p.field_1352 - 3, p.field_1351 - 3, p.field_1350 - 3, p.field_1352 + 3, p.field_1351 + 6 + 3, p.field_1350 + 3);
        // Once per entity here; the game calls onStruckByLightning on every entity in range each
        // tick.
        for (class_1297 e : world.method_8390(class_1297.class, area, e -> e.method_5805() && e != this))
            if (struck.add(e)) e.method_5800(world, this);
    }
}
