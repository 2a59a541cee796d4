package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_304;

/** Stand-in for Fabric API's KeyBindingHelper: keeps the mod's key bindings for the stand-in client's input. */
public final class KeyBindingHelper {
    private KeyBindingHelper() {}

    public static final List<class_304> REGISTERED = new ArrayList<>();

    /**
     * Duplicates are kept here; Fabric throws on a repeated binding or id.
     */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        REGISTERED.add(keyBinding);
        return keyBinding;
    }
}
