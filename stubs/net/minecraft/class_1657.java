package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.player.PlayerEntity (intermediary class_1657). */
public abstract class class_1657 extends net.minecraft.class_1309 {
    public net.minecraft.class_1661 method_31548() { throw new UnsupportedOperationException("TODO stand-in"); }    // getInventory
    public net.minecraft.class_1703 field_7512;    // currentScreenHandler
    public net.minecraft.class_1796 method_7357() { throw new UnsupportedOperationException("TODO stand-in"); }    // getItemCooldownManager
    public com.mojang.authlib.GameProfile method_7334() { throw new UnsupportedOperationException("TODO stand-in"); }    // getGameProfile
    public net.minecraft.class_1656 method_31549() { throw new UnsupportedOperationException("TODO stand-in"); }    // getAbilities
    public int field_7520;    // experienceLevel
    public void method_7316(int a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // addExperienceLevels
    public net.minecraft.class_1542 method_7328(net.minecraft.class_1799 a0, boolean a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // dropItem
    public net.minecraft.class_1702 method_7344() { throw new UnsupportedOperationException("TODO stand-in"); }    // getHungerManager
    public void method_7353(net.minecraft.class_2561 a0, boolean a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // sendMessage
    public java.util.OptionalInt method_17355(net.minecraft.class_3908 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // openHandledScreen
}
