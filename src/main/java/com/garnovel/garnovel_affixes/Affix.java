package com.garnovel.garnovel_affixes;

public record Affix(String id, double min, double max, boolean percent) {
}
