package net.minecraft;

/** Stand-in for Minecraft 1.21.1 scoreboard.Scoreboard (intermediary class_269). */
public class class_269 {
    public net.minecraft.class_266 method_1170(java.lang.String a0) { throw new UnsupportedOperationException("TODO stand-in"); }    // getNullableObjective
    public net.minecraft.class_9013 method_55430(net.minecraft.class_9015 a0, net.minecraft.class_266 a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // getScore
    public net.minecraft.class_9014 method_1180(net.minecraft.class_9015 a0, net.minecraft.class_266 a1) { throw new UnsupportedOperationException("TODO stand-in"); }    // getOrCreateScore
    public net.minecraft.class_266 method_1168(java.lang.String a0, net.minecraft.class_274 a1, net.minecraft.class_2561 a2, net.minecraft.class_274.class_275 a3, boolean a4, net.minecraft.class_9022 a5) { throw new UnsupportedOperationException("TODO stand-in"); }    // addObjective
}
