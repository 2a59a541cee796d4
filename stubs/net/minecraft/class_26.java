package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1 world.PersistentStateManager (intermediary class_26): states by id, loaded from the saved
 * data with the type's deserializer or made new; {@link #save} stores each dirty state's writeNbt output as
 * {"data": ..., "DataVersion": 3955}, as the game's .dat files hold it.
 */
public class class_26 {
    private final Map<String, class_18> loaded = new HashMap<>();
    private final Map<String, class_2487> saved;
    private final class_7225.class_7874 registries;

    /** saved: the data files of this world by id (kept by the server across restarts in the same run directory). */
    public class_26(Map<String, class_2487> saved, class_7225.class_7874 registries) {
        this.saved = saved;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_20786(class_18.class_8645<T> type, String id) {    // get
        class_18 state = loaded.get(id);
        if (state == null && saved.containsKey(id)) {
            // The data is read as stored here, without the game's DataFixer update from an older
            // DataVersion.
            state = type.deserializer.apply(saved.get(id).method_10562("data").method_10553(), registries);
            loaded.put(id, state);
        }
        return (T) state;
    }
    public <T extends net.minecraft.class_18> T method_17924(net.minecraft.class_18.class_8645<T> type, String id) {    // getOrCreate
        T state = method_20786(type, id);
        if (state == null) {
            state = type.constructor.get();
            loaded.put(id, state);
        }
        return state;
    }
    public void save() {
        loaded.forEach((id, state) -> {
            if (!state.method_79()) return;
            class_2487 file = new class_2487();
            file.method_10566("data", state.method_75(new class_2487(), registries));
            file.method_10569("DataVersion", 3955);
            saved.put(id, file);
            state.method_78(false);
        });
    }
}
