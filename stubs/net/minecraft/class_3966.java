package net.minecraft;

/** Stand-in for Minecraft 1.21.1 util.hit.EntityHitResult (intermediary class_3966). */
public class class_3966 extends net.minecraft.class_239 {
    private final class_1297 entity;

    public class_3966(class_1297 entity) { super(entity.method_19538()); this.entity = entity; }

    public net.minecraft.class_1297 method_17782() { return entity; }    // getEntity
}
