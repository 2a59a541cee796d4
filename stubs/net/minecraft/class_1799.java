package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for Minecraft 1.21.1 item.ItemStack (intermediary class_1799): an item, a count and the changes to the item's
 * default components (a null value marks a removed default). Damage, max damage, max count and enchantments are components.
 */
public class class_1799 implements net.minecraft.class_9322 {
    public static final net.minecraft.class_1799 field_8037 = new class_1799(null, 0, new HashMap<>());    // EMPTY
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> changes;

    public class_1799(net.minecraft.class_1935 item) { this(item, 1); }
    public class_1799(net.minecraft.class_1935 item, int count) { this(item == null ? null : item.method_8389(), count, new HashMap<>()); }
    private class_1799(class_1792 item, int count, Map<class_9331<?>, Object> changes) {
        this.item = item;
        this.count = count;
        this.changes = changes;
    }

    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }    // isEmpty
    public net.minecraft.class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }    // getItem
    public boolean method_31574(net.minecraft.class_1792 item) { return method_7909() == item; }    // isOf
    public boolean method_31573(net.minecraft.class_6862<class_1792> tag) { return tag.contains(class_7923.field_41178.method_10221(method_7909())); }    // isIn

    // Components
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {    // get
        if (changes.containsKey(type)) return (T) changes.get(type);
        return item == null ? null : (T) item.components.get(type);
    }
    public <T> T method_57379(net.minecraft.class_9331<? super T> type, T value) {    // set
        if (item == null) return null;
        Object old = method_57824(type);
        if (value == null) method_57381(type);
        else if (value.equals(item.components.get(type))) changes.remove(type);
        else changes.put(type, value);
        @SuppressWarnings("unchecked") T t = (T) old;
        return t;
    }
    public <T> T method_57381(net.minecraft.class_9331<? extends T> type) {    // remove
        T old = method_57824(type);
        if (item != null && item.components.containsKey(type)) changes.put(type, null);
        else changes.remove(type);
        return old;
    }

    // Count
    public int method_7947() { return method_7960() ? 0 : count; }    // getCount
    public void method_7939(int count) { this.count = count; }    // setCount
    public void method_7934(int amount) { method_7939(count - amount); }    // decrement
    public void method_7933(int amount) { method_7939(count + amount); }    // increment
    public int method_7914() { return method_57825(class_9334.MAX_STACK_SIZE, 1); }    // getMaxCount
    public class_1799 method_7971(int amount) {    // split
        int n = Math.min(amount, method_7947());
        class_1799 part = method_7972();
        part.method_7939(n);
        method_7934(n);
        return part;
    }
    public net.minecraft.class_1799 method_7972() { return method_7960() ? field_8037 : new class_1799(item, count, new HashMap<>(changes)); }    // copy
    /** A stack of another item carrying this stack's component changes. */
    public class_1799 copyComponentsToNewStack(class_1935 other, int count) {
        if (method_7960()) return field_8037;
        class_1799 stack = new class_1799(other, count);
        stack.changes.putAll(changes);
        return stack;
    }

    // Damage
    public int method_7936() { return method_57825(class_9334.MAX_DAMAGE, 0); }    // getMaxDamage
    public int method_7919() { return Math.max(0, Math.min(method_7936(), method_57825(class_9334.DAMAGE, 0))); }    // getDamage
    public void method_7974(int damage) { method_57379(class_9334.DAMAGE, Math.max(0, Math.min(method_7936(), damage))); }    // setDamage
    public boolean method_7963() { return method_57824(class_9334.MAX_DAMAGE) != null && method_57824(class_9334.field_49630) == null && method_57824(class_9334.DAMAGE) != null; }    // isDamageable
    /** Wears the stack by {@code amount} unless the entity is a creative player; at max damage it breaks (count - 1). */
    public void damage(int amount, class_1309 entity, class_1304 slot) {
        // Unlike the game, this also runs on client worlds, skips Unbreaking and other enchantment
        // effects on item damage, and sends no break animation when the stack breaks.
        if (!method_7963() || amount <= 0 || entity instanceof class_1657 p && p.method_7337()) return;
        int damage = method_7919() + amount;
        method_7974(damage);
        if (damage >= method_7936()) method_7934(1);
    }

    public int method_7935(class_1309 user) { return method_7909().method_7881(this, user); }    // getMaxUseTime
    public net.minecraft.class_2561 method_7964() {    // getName
        class_2561 custom = method_57824(class_9334.field_49631);
        return custom != null ? custom : method_7909().method_7864(this);
    }
    /** The tooltip lines: the name, the item's own lines, then those of ItemTooltipCallback's listeners. */
    public java.util.List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {    // getTooltip
        // The game's tooltip also styles the name by rarity and adds lines for enchantments,
        // attribute modifiers, lore and, when advanced, durability and the item id; this keeps
        // only the three sources listed.
        java.util.List<class_2561> lines = new java.util.ArrayList<>(java.util.List.of(method_7964()));
        method_7909().method_7851(this, context, lines, type);
        net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, type, lines);
        return lines;
    }
    public net.minecraft.class_9304 method_58657() { return method_57825(class_9334.ENCHANTMENTS, class_9304.EMPTY); }    // getEnchantments
    public void method_7978(net.minecraft.class_6880<class_1887> enchantment, int level) { method_57379(class_9334.ENCHANTMENTS, method_58657().with(enchantment, level)); }    // addEnchantment

    public static boolean method_31577(class_1799 a, class_1799 b) {    // areItemsAndComponentsEqual
        return a.method_7909() == b.method_7909() && (a.method_7960() && b.method_7960() || a.changes.equals(b.changes));
    }
    public static boolean method_7973(class_1799 a, class_1799 b) { return a == b || a.method_7947() == b.method_7947() && method_31577(a, b); }    // areEqual
    /** The stack as {id, count, components} (removed defaults as "!id"), written into {@code prefix}. */
    @SuppressWarnings("unchecked")
    public class_2520 method_57376(class_7225.class_7874 registries, class_2520 prefix) {    // encode
        if (method_7960()) throw new IllegalStateException("Cannot encode empty ItemStack");
        class_2487 nbt = (class_2487) prefix, components = new class_2487();
        nbt.method_10582("id", class_7923.field_41178.method_10221(item).toString());
        nbt.method_10569("count", count);
        changes.forEach((type, value) -> {
            if (type instanceof class_9334.Type<?> t) components.method_10566(value == null ? "!" + t.id() : t.id(), value == null ? new class_2487() : ((class_9334.Type<Object>) t).write().apply(value));
        });
        if (!components.method_33133()) nbt.method_10566("components", components);
        return nbt;
    }
    /** The stack written by encode; empty for an unknown item or a malformed entry. */
    public static java.util.Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2520 nbt) {    // fromNbt
        try {
            class_2487 n = (class_2487) nbt, components = n.method_10562("components");
            class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(n.method_10558("id"))), n.method_10545("count") ? n.method_10550("count") : 1);
            for (String key : components.method_10541()) {
                class_9334.Type<?> t = class_9334.Type.BY_ID.get(key.startsWith("!") ? key.substring(1) : key);
                if (t != null) stack.changes.put(t, key.startsWith("!") ? null : t.read().apply(components.method_10580(key), registries));
            }
            return stack.method_7960() ? java.util.Optional.empty() : java.util.Optional.of(stack);
        } catch (RuntimeException e) {
            return java.util.Optional.empty();
        }
    }
    @Override public String toString() { return method_7947() + " " + method_7909(); }
}
