package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.ActionResult (intermediary class_1269). */
public enum class_1269 {
    field_5812, field_5811, field_5814, field_21466;    // SUCCESS, PASS, FAIL, CONSUME

    public boolean method_23665() { return this == field_5812 || this == field_21466; }    // isAccepted
}
