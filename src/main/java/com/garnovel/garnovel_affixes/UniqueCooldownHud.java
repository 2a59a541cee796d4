/*
 * Shows a player the seconds left on a cooldown, at most once every 20 time units.
 */
package com.garnovel.garnovel_affixes;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class UniqueCooldownHud {
	private UniqueCooldownHud() {}
	public static boolean showSeconds(class_3222 player, long now, long cooldownUntil, String translationKey, class_124 formatting) {
		if (player == null || cooldownUntil <= now || now % 20L != 0L) return false;
		// (remaining + 19) / 20 rounds up, so 21 units left shows 2; never below 1.
		long seconds = Math.max(1L, (cooldownUntil - now + 19L) / 20L); player.method_7353(class_2561.method_43469(translationKey, seconds).method_27692(formatting), true); return true;
	}
}
