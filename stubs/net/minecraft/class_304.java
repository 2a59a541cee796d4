package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.21.1 client.option.KeyBinding (intermediary class_304): counts the presses of its key until they are taken. */
public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private final String translationKey;
    private final int code;
    private int timesPressed;

    public class_304(java.lang.String translationKey, net.minecraft.class_3675.class_307 type, int code, java.lang.String category) {
        this.translationKey = translationKey;
        this.code = code;
        ALL.add(this);
    }

    public String method_1431() { return translationKey; }    // getTranslationKey

    public boolean method_1436() {    // wasPressed
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** A press of a key while no screen is open: every binding on that key counts it. */
    static void press(int code) {
        // Every binding on this code counts the press here; the game counts it for only one
        // binding per key.
        for (class_304 binding : ALL) if (binding.code == code) binding.timesPressed++;
    }
}
