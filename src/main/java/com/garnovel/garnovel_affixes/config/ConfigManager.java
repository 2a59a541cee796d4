package com.garnovel.garnovel_affixes.config;

public final class ConfigManager {
    public static GarnovelConfig get() { throw new UnsupportedOperationException("TODO"); }
    public static void save() { throw new UnsupportedOperationException("TODO"); }
}
