package net.minecraft;

/** Stand-in for Minecraft 1.21.1 entity.damage.DamageSource (intermediary class_1282): a damage type entry, the direct source and the attacker. */
public class class_1282 {
    private final class_6880<class_8110> type;
    private final class_1297 source, attacker;
    private final class_243 position;

    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker, class_243 position) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
        this.position = position;
    }
    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker) { this(type, source, attacker, null); }
    public class_1282(class_6880<class_8110> type, class_1297 attacker) { this(type, attacker, attacker); }
    public class_1282(class_6880<class_8110> type) { this(type, null, null); }

    public net.minecraft.class_1297 method_5529() { return attacker; }    // getAttacker
    public net.minecraft.class_1297 method_5526() { return source; }    // getSource
    public net.minecraft.class_8110 method_48792() { return type.comp_349(); }    // getType
    public net.minecraft.class_6880<class_8110> method_48793() { return type; }    // getTypeRegistryEntry
    public String method_5525() { return type.comp_349().comp_1242(); }    // getName
    public class_243 method_5510() {    // getPosition
        return position != null ? position : source != null ? source.method_19538() : null;
    }

    /** Whether the damage type is in the vanilla damage-type tag minecraft:{tag} (see class_8109). */
    public boolean isIn(String tag) {
        return type.method_40230().map(k -> class_8109.inTag(tag, k.method_29177())).orElse(false);
    }
    @Override public String toString() { return "DamageSource (" + method_5525() + ")"; }
}
