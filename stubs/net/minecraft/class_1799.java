package net.minecraft;

/** Stand-in for Minecraft 1.21.1 item.ItemStack (intermediary class_1799). */
public class class_1799 implements net.minecraft.class_9322 {
    public boolean method_7960() { throw new UnsupportedOperationException("TODO stand-in"); }    // isEmpty
    public net.minecraft.class_1792 method_7909() { throw new UnsupportedOperationException("TODO stand-in"); }    // getItem
    public boolean method_31574(net.minecraft.class_1792 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // isOf
    public void method_7974(int a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setDamage
    public static net.minecraft.class_1799 field_8037;    // EMPTY
    public int method_7919() { throw new UnsupportedOperationException("TODO stand-in"); }    // getDamage
    public void method_7978(net.minecraft.class_6880 a0, int a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // addEnchantment
    public int method_7947() { throw new UnsupportedOperationException("TODO stand-in"); }    // getCount
    public void method_7934(int a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // decrement
    public net.minecraft.class_1799 method_7972() { throw new UnsupportedOperationException("TODO stand-in"); }    // copy
    public int method_7936() { throw new UnsupportedOperationException("TODO stand-in"); }    // getMaxDamage
    public boolean method_7963() { throw new UnsupportedOperationException("TODO stand-in"); }    // isDamageable
    public void method_7939(int a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // setCount
    public net.minecraft.class_2561 method_7964() { throw new UnsupportedOperationException("TODO stand-in"); }    // getName
    public net.minecraft.class_9304 method_58657() { throw new UnsupportedOperationException("TODO stand-in"); }    // getEnchantments
    public boolean method_31573(net.minecraft.class_6862 a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // isIn
    public <T> T method_57379(net.minecraft.class_9331<? super T> a0, T a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // set
    public <T> T method_57381(net.minecraft.class_9331<? extends T> a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // remove
    public class_1799(net.minecraft.class_1935 a0) { }
    public class_1799(net.minecraft.class_1935 a0, int a1) { }
}
