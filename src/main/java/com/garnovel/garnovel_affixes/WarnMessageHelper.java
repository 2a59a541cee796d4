package com.garnovel.garnovel_affixes;

import net.minecraft.class_1657;
import net.minecraft.class_2561;

public final class WarnMessageHelper {
    private WarnMessageHelper() {}

    /**
     * Action-bar warning. The action bar replaces its text rather than stacking it, so it repeats on
     * every refused use without a throttle, as the use-lock mixin expects.
     */
    public static void send(class_1657 player, class_2561 message) {
        // A null player or message sends nothing; true puts the text on the action bar instead of
        // in chat.
        if (player != null && message != null) player.method_7353(message, true);
    }
}
