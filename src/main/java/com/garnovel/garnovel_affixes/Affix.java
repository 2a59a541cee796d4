package com.garnovel.garnovel_affixes;

import java.util.List;

/**
 * One affix kind. min is the value at COMMON and the floor of every roll, max the cap at
 * UNRIVALED; an empty category list keeps the affix out of random rolls (fixed unique lists only).
 */
public record Affix(String id, double min, double max, boolean percent, List<EquipmentCategoryResolver.Category> categories) {
}
