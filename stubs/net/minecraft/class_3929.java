package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.21.1 client.gui.screen.ingame.HandledScreens (intermediary class_3929): the screen provider of each screen handler type. */
public class class_3929 {
    public static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new LinkedHashMap<>();

    public static <M extends net.minecraft.class_1703, U extends net.minecraft.class_437 & net.minecraft.class_3936<M>> void method_17542(net.minecraft.class_3917<? extends M> type, net.minecraft.class_3929.class_3930<M, U> provider) {    // register
        // Duplicates keep the first provider here; the game stores the new one, then throws.
        if (PROVIDERS.putIfAbsent(type, provider) != null) throw new IllegalStateException("Duplicate registration for " + class_7923.field_41187.method_10221(type));
    }

    /** Builds the screen registered for the handler's type around that handler; null when none is registered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static class_437 createScreen(class_1703 handler, class_1661 inventory, class_2561 title) {
        class_3930 provider = PROVIDERS.get(handler.method_17358());
        return provider == null ? null : (class_437) provider.create(handler, inventory, title);
    }

    /** Stand-in for client.gui.screen.ingame.HandledScreens$Provider. */
    public interface class_3930<T extends net.minecraft.class_1703, U extends net.minecraft.class_437 & net.minecraft.class_3936<T>> {
        U create(T handler, class_1661 playerInventory, class_2561 title);
    }
}
