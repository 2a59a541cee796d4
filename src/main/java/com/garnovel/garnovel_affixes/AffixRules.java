/*
 * Decides which affix ids each equipment category may roll, using per-category whitelist and
 * blacklist maps kept in the shared config. filterPool and isAllowed only read those maps.
 * addRule, removeRule and clearRules edit them in place and write them back through
 * ConfigManager.save. Ids are compared in normalized form: trimmed, lowercased, and with
 * everything up to the first colon dropped. Stored and queried ids therefore match whatever their
 * case or prefix.
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AffixRules {
    private AffixRules() {}

    /**
     * Removes in place every affix that isAllowed rejects; a null or empty pool or a null category
     * leaves the pool untouched rather than emptying it.
     */
    public static void filterPool(List<Affix> pool, EquipmentCategoryResolver.Category category) {
        if (pool == null || pool.isEmpty() || category == null) {
            return;
        }
        pool.removeIf(affix -> !isAllowed(category, affix.id()));
    }

    public static boolean isAllowed(EquipmentCategoryResolver.Category category, String affixId) {
        String normalized = normalizeAffixId(affixId);
        // A blank or null id, or a null category, is never allowed.
        if (normalized.isEmpty() || category == null) {
            return false;
        }

        String key = category.id();

        List<String> whitelist = getRuleList(ConfigManager.get().affixWhitelistByCategory, key);
        // An absent or empty whitelist places no restriction; once it has any entry, only listed
        // ids pass.
        if (!whitelist.isEmpty() && !containsAffix(whitelist, normalized)) {
            return false;
        }

        // The blacklist is checked after the whitelist, so an id on both lists is rejected.
        List<String> blacklist = getRuleList(ConfigManager.get().affixBlacklistByCategory, key);
        return !containsAffix(blacklist, normalized);
    }

    public static boolean addRule(boolean whitelist, String categoryId, String affixId) {
        EquipmentCategoryResolver.Category category = EquipmentCategoryResolver.Category.fromId(categoryId);
        String normalized = normalizeAffixId(affixId);
        // NONE is refused here, so no rule is ever added under it, though removeRule and
        // clearRules still accept it.
        if (category == null || category == EquipmentCategoryResolver.Category.NONE || normalized.isEmpty()) {
            return false;
        }

        Map<String, List<String>> rules = whitelist
            ? ConfigManager.get().affixWhitelistByCategory
            : ConfigManager.get().affixBlacklistByCategory;

        List<String> list = rules.computeIfAbsent(category.id(), k -> new ArrayList<>());
        // A duplicate is skipped, yet the config is still saved and true returned, so callers
        // cannot tell a new rule from an existing one.
        if (!containsAffix(list, normalized)) {
            list.add(normalized);
        }
        ConfigManager.save();
        return true;
    }

    public static boolean removeRule(boolean whitelist, String categoryId, String affixId) {
        EquipmentCategoryResolver.Category category = EquipmentCategoryResolver.Category.fromId(categoryId);
        String normalized = normalizeAffixId(affixId);
        if (category == null || normalized.isEmpty()) {
            return false;
        }

        Map<String, List<String>> rules = whitelist
            ? ConfigManager.get().affixWhitelistByCategory
            : ConfigManager.get().affixBlacklistByCategory;

        List<String> list = rules.get(category.id());
        if (list == null) {
            return false;
        }

        // Matching is on normalized form, so removing "sharp" also drops a stored "mod:Sharp",
        // along with every other matching copy.
        boolean removed = list.removeIf(id -> normalizeAffixId(id).equals(normalized));
        // An emptied list is dropped from the map; for a whitelist this lifts the restriction,
        // since isAllowed treats an absent list as allowing every id.
        if (list.isEmpty()) {
            rules.remove(category.id());
        }
        if (removed) {
            ConfigManager.save();
        }
        return removed;
    }

    public static int clearRules(boolean whitelist, String categoryId) {
        EquipmentCategoryResolver.Category category = EquipmentCategoryResolver.Category.fromId(categoryId);
        if (category == null) {
            return 0;
        }

        Map<String, List<String>> rules = whitelist
            ? ConfigManager.get().affixWhitelistByCategory
            : ConfigManager.get().affixBlacklistByCategory;

        // The config is saved even when nothing was stored; the result is the number of ids
        // dropped, 0 when the category had no entry.
        List<String> removed = rules.remove(category.id());
        ConfigManager.save();
        return removed == null ? 0 : removed.size();
    }

    public static String listRules(boolean whitelist, String categoryId) {
        Map<String, List<String>> rules = whitelist
            ? ConfigManager.get().affixWhitelistByCategory
            : ConfigManager.get().affixBlacklistByCategory;

        // With a category id, returns a single "category=a,b" entry, with nothing after "=" when
        // no rules exist; an unknown id gives an empty string.
        if (categoryId != null) {
            EquipmentCategoryResolver.Category category = EquipmentCategoryResolver.Category.fromId(categoryId);
            if (category == null) {
                return "";
            }
            return category.id() + "=" + String.join(",", getRuleList(rules, category.id()));
        }

        if (rules.isEmpty()) {
            return "";
        }

        // Without a category, every stored entry is written as "key=ids", joined by " | " in the
        // map's iteration order.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : rules.entrySet()) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(entry.getKey()).append("=").append(String.join(",", entry.getValue()));
        }
        return sb.toString();
    }

    public static String normalizeAffixId(String affixId) {
        if (affixId == null) {
            return "";
        }
        // Locale.ROOT keeps lowercasing independent of the default locale; " Mod:Sharp " becomes
        // "mod:sharp" and then "sharp", while a bare ":" yields an empty id.
        String normalized = affixId.trim().toLowerCase(Locale.ROOT);
        int colon = normalized.indexOf(':');
        return colon >= 0 ? normalized.substring(colon + 1) : normalized;
    }

    private static List<String> getRuleList(Map<String, List<String>> rules, String categoryId) {
        if (rules == null || categoryId == null) {
            return List.of();
        }
        // Returns the live stored list when present, otherwise an immutable empty list, so callers
        // only read from the result.
        List<String> list = rules.get(categoryId);
        return list == null ? List.of() : list;
    }

    private static boolean containsAffix(List<String> list, String affixId) {
        if (list == null || affixId == null) {
            return false;
        }
        for (String entry : list) {
            // Each stored entry is normalized before comparison, so an entry kept with a prefix or
            // capitals still matches the already-normalized query.
            if (normalizeAffixId(entry).equals(affixId)) {
                return true;
            }
        }
        return false;
    }
}
