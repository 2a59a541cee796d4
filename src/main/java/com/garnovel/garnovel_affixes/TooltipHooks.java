package com.garnovel.garnovel_affixes;

public final class TooltipHooks {
    // The tooltip providers are not joined yet (jobs.md J17); until then the client starts without them.
    public static void init() { }
}
