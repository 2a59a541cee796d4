package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Minecraft 1.21.1 entity.Entity (intermediary class_1297): id, uuid, position, velocity, rotation, a bounding
 * box from the type's dimensions, command tags, fire, removal. The stand-in world is a flat floor: entities keep their y.
 */
public abstract class class_1297 implements net.minecraft.class_5568, net.minecraft.class_9015 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final class_1299<?> type;
    private class_1937 world;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private class_243 pos = class_243.field_1353, velocity = class_243.field_1353;
    private class_238 box;
    private float yaw, pitch;
    private class_5529 removalReason;
    private final Set<String> commandTags = new HashSet<>();
    protected final class_5819 field_5974 = class_5819.method_43047();    // random
    public boolean field_6037;    // velocityModified
    public int field_6008;    // timeUntilRegen
    public int field_6012;    // age
    private int fireTicks;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        method_5814(0, 0, 0);
    }

    public class_1299<?> method_5864() { return type; }    // getType
    public net.minecraft.class_1937 method_37908() { return world; }    // getWorld
    public net.minecraft.class_5819 method_59922() { return field_5974; }    // getRandom
    public net.minecraft.class_5455 method_56673() { return world.method_30349(); }    // getRegistryManager
    public net.minecraft.class_8109 method_48923() { return world.method_48963(); }    // getDamageSources
    @Override public int method_5628() { return id; }    // getId
    @Override public UUID method_5667() { return uuid; }    // getUuid
    public void method_5826(UUID uuid) { this.uuid = uuid; }    // setUuid
    public String method_5845() { return uuid.toString(); }    // getUuidAsString
    @Override public String method_5820() { return method_5845(); }    // getNameForScoreboard
    @Override public boolean method_31747() { return false; }    // isPlayer
    public boolean method_7325() { return false; }    // isSpectator
    public java.util.Set<String> method_5752() { return commandTags; }    // getCommandTags

    // Position, rotation, velocity
    public double method_23317() { return pos.field_1352; }    // getX
    public double method_23318() { return pos.field_1351; }    // getY
    public double method_23321() { return pos.field_1350; }    // getZ
    public net.minecraft.class_243 method_19538() { return pos; }    // getPos
    @Override public net.minecraft.class_2338 method_24515() { return class_2338.method_49637(pos.field_1352, pos.field_1351, pos.field_1350); }    // getBlockPos
    @Override public net.minecraft.class_238 method_5829() { return box; }    // getBoundingBox
    public float method_17682() { return type.height(); }    // getHeight
    /**
     * For most types this matches the game's default of 85% of the height, but the game gives
     * players a fixed 1.62 eye height, while this stub gives them 1.8 × 0.85 = 1.53.
     */
    public float method_5751() { return type.height() * 0.85F; }    // getStandingEyeHeight
    public net.minecraft.class_243 method_33571() { return pos.method_1031(0, method_5751(), 0); }    // getEyePos
    public double method_23323(double f) { return pos.field_1351 + method_17682() * f; }    // getBodyY
    public void method_5814(double x, double y, double z) {    // setPosition
        pos = new class_243(x, y, z);
        float w = type.width() / 2;
        box = new class_238(x - w, y, z - w, x + w, y + type.height(), z + w);
    }
    public void method_24203(double x, double y, double z) { method_5814(x, y, z); }    // refreshPositionAfterTeleport
    public void method_5859(double x, double y, double z) { method_5814(x, y, z); }    // requestTeleport
    public void method_5808(double x, double y, double z, float yaw, float pitch) {    // refreshPositionAndAngles
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }
    public float method_36454() { return yaw; }    // getYaw
    public void method_36456(float yaw) { this.yaw = yaw; }    // setYaw
    /**
     * The tickDelta argument is ignored here; the game interpolates between last tick's rotation
     * and the current one.
     */
    public net.minecraft.class_243 method_5828(float tickDelta) {    // getRotationVec
        double p = Math.toRadians(pitch), y = Math.toRadians(-yaw);
        return new class_243(Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }
    public void method_18380(net.minecraft.class_4050 pose) {}    // setPose (the stand-in has no poses)
    public double method_5858(net.minecraft.class_1297 e) { return pos.method_1025(e.pos); }    // squaredDistanceTo
    public class_243 method_18798() { return velocity; }    // getVelocity
    public void method_18799(net.minecraft.class_243 v) { velocity = v; }    // setVelocity
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }    // setVelocity
    public void method_60491(net.minecraft.class_243 v) { method_5762(v.field_1352, v.field_1351, v.field_1350); }    // addVelocity
    public void method_5762(double x, double y, double z) {    // addVelocity
        velocity = velocity.method_1031(x, y, z);
        // The game's addVelocity sets velocityDirty instead; this stub marks velocityModified.
        field_6037 = true;
    }

    // Fire
    public void method_5639(float seconds) { fireTicks = Math.max(fireTicks, (int) (seconds * 20)); }    // setOnFireFor
    public int method_20802() { return fireTicks; }    // getFireTicks
    public void method_20803(int ticks) { fireTicks = ticks; }    // setFireTicks
    /**
     * Fixed at false in this stub. The game reads it from the entity type, which marks types such
     * as the wither skeleton as fire-immune.
     */
    public boolean method_5753() { return false; }    // isFireImmune

    // Life
    public boolean method_5643(net.minecraft.class_1282 source, float amount) { return false; }    // damage
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }    // interact
    public void method_5800(class_3218 world, class_1538 lightning) {    // onStruckByLightning
        method_5639(8);
        method_5643(method_48923().method_48809(), 5.0F);
    }
    public boolean method_5805() { return !method_31481(); }    // isAlive
    public boolean method_31481() { return removalReason != null; }    // isRemoved
    public void method_5650(class_5529 reason) {    // remove
        if (removalReason == null) removalReason = reason;
        if (world != null) world.removeEntity(this);
    }
    public void method_31472() { method_5650(class_5529.field_26999); }    // discard
    public void method_5768() { method_5650(class_5529.field_26998); }    // kill

    /** One game tick; the world calls it while the entity is in the world. */
    public void method_5773() {    // tick
        field_6012++;
        if (fireTicks > 0) {
            if (method_5753()) fireTicks = Math.max(0, fireTicks - 4);
            else {
                if (fireTicks % 20 == 0) method_5643(method_48923().onFire(), 1.0F);
                fireTicks--;
            }
        }
        if (field_6008 > 0) field_6008--;
    }

    /** Stand-in for entity.Entity$RemovalReason. */
    public enum class_5529 {
        field_26998, field_26999, field_27000, field_27001, field_27002;    // KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
