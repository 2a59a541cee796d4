package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.hit.HitResult (intermediary class_239). */
public abstract class class_239 {
    protected final class_243 field_1329;    // pos

    protected class_239(class_243 pos) { field_1329 = pos; }

    public class_243 method_17784() { return field_1329; }    // getPos
}
