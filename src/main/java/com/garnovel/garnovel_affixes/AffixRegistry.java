package com.garnovel.garnovel_affixes;

import java.util.List;

public final class AffixRegistry {
    public static List<Affix> getAll() { throw new UnsupportedOperationException("TODO"); }
}
