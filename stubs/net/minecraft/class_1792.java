package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.Item (intermediary class_1792). */
public class class_1792 implements net.minecraft.class_1935 {
    public class_1792 method_8389() { return this; }    // asItem
    public net.minecraft.class_1799 method_7854() { throw new UnsupportedOperationException("TODO stand-in"); }    // getDefaultStack
    public void method_7888(net.minecraft.class_1799 a0, net.minecraft.class_1937 a1, net.minecraft.class_1297 a2, int a3, boolean a4) { throw new UnsupportedOperationException("TODO stand-in"); }    // inventoryTick
    public void method_59978(net.minecraft.class_1799 a0, net.minecraft.class_1309 a1, net.minecraft.class_1309 a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // postDamageEntity
    public net.minecraft.class_1271 method_7836(net.minecraft.class_1937 a0, net.minecraft.class_1657 a1, net.minecraft.class_1268 a2) { throw new UnsupportedOperationException("TODO stand-in"); }    // use
    public net.minecraft.class_2561 method_7864(net.minecraft.class_1799 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getName
    public boolean method_7870(net.minecraft.class_1799 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // isEnchantable
    public boolean method_7878(net.minecraft.class_1799 a0, net.minecraft.class_1799 a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // canRepair
    public boolean method_7886(net.minecraft.class_1799 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // hasGlint
    public void method_7851(net.minecraft.class_1799 a0, net.minecraft.class_1792.class_9635 a1, java.util.List<net.minecraft.class_2561> a2, net.minecraft.class_1836 a3) { throw new UnsupportedOperationException("TODO stand-in"); }    // appendTooltip
    public class_1792(net.minecraft.class_1792.class_1793 a0) { }
    /** Stand-in for item.Item$Settings. */
    public static class class_1793 {
        public net.minecraft.class_1792.class_1793 method_7889(int a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // maxCount
        public net.minecraft.class_1792.class_1793 method_7895(int a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // maxDamage
        public net.minecraft.class_1792.class_1793 method_24359() { throw new UnsupportedOperationException("TODO stand-in"); }    // fireproof
        public net.minecraft.class_1792.class_1793 method_7894(net.minecraft.class_1814 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // rarity
        public net.minecraft.class_1792.class_1793 method_57348(net.minecraft.class_9285 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // attributeModifiers
    }
    /** Stand-in for item.Item$TooltipContext. */
    public interface class_9635 {
    }
}
