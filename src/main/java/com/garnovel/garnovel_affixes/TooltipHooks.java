/*
 * Appends the mod's tooltip lines through Fabric's ItemTooltipCallback in a fixed order: rarity,
 * potential, enhancement state, binding, the three affix lists, inscriptions, gem sockets,
 * mastery, and then ConstructedWeaponHelper's own lines. Each section up to the gems reads its own
 * helper and adds nothing when the stack has no such data. Most lines go through key, so their
 * wording lives in translation entries, while affixes formats the numbers itself and the gem lines
 * combine several helpers into the values that apply.
 */
package com.garnovel.garnovel_affixes;

import com.garnovel.garnovel_affixes.config.ConfigManager;
import com.garnovel.garnovel_affixes.gem.GemEffects;
import com.garnovel.garnovel_affixes.gem.GemHelper;
import com.garnovel.garnovel_affixes.gem.GemRarity;
import com.garnovel.garnovel_affixes.gem.GemSlotType;
import com.garnovel.garnovel_affixes.gem.GemVisuals;
import com.garnovel.garnovel_affixes.inscription.InscriptionHelper;

import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Adds the mod's lines to every item tooltip. An unidentified item shows only that it is
 * unidentified: its rarity, affixes, inscription and the rest stay hidden until it is identified.
 */
public final class TooltipHooks {
    private TooltipHooks() {
    }

    public static void init() {
        // The context and tooltip type are ignored, so the same lines appear in every tooltip
        // context.
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> append(stack, lines));
    }

    private static void append(class_1799 stack, List<class_2561> lines) {
        if (stack.method_7960()) return;
        if (UnidentifiedHandler.isUnidentified(stack)) {
            lines.add(key("unidentified").method_27692(class_124.field_1061));
            lines.add(key("unidentified.hint").method_27692(class_124.field_1080));
            return;
        }
        Rarity rarity = AffixHelper.getRarity(stack);
        if (rarity != null) {
            // The rarity name carries its own rarity style inside a gray line, so only the name
            // itself takes the rarity colour.
            lines.add(key("rarity", class_2561.method_43471("rarity.garnovel_affixes." + rarity.name().toLowerCase(Locale.ROOT))
                    .method_10862(rarity.style())).method_27692(class_124.field_1080));
        }
        PotentialRank potential = PotentialHelper.getPotential(stack);
        if (potential != null) {
            lines.add(key("potential", class_2561.method_43470(potential.label()).method_27692(potential.color())).method_27692(class_124.field_1080));
        }
        // A failed enhancement replaces the level line entirely; otherwise the level shows only
        // above 0.
        if (EnhancementHelper.isFailed(stack)) {
            lines.add(key("enhancement.failed").method_27692(class_124.field_1079));
        } else if (EnhancementHelper.getEnhanceLevel(stack) > 0) {
            lines.add(key("enhancement", EnhancementHelper.getEnhanceLevel(stack)).method_27692(class_124.field_1065));
        }
        String binding = BindingHelper.getBinding(stack);
        // An empty binding string means none; any other value selects the key
        // binding.garnovel_affixes.<value>.
        if (!binding.isEmpty()) {
            lines.add(key("binding", class_2561.method_43471("binding.garnovel_affixes." + binding)).method_27692(class_124.field_1065));
        }

        class_2487 root = AffixHelper.getRoot(stack);
        // List type 10 is the NBT compound id, so only compound entries are read; a missing key
        // gives an empty list, and affixes then adds not even a header.
        affixes(lines, root.method_10554("affixes", 10), "affixes", class_124.field_1078);
        affixes(lines, root.method_10554("infused_affixes", 10), "infused_affixes", class_124.field_1076);
        affixes(lines, root.method_10554("transferred_affixes", 10), "transferred_affixes", class_124.field_1075);

        List<class_2487> inscriptions = InscriptionHelper.getInscriptions(stack);
        if (!inscriptions.isEmpty()) {
            lines.add(key("inscriptions").method_27692(class_124.field_1080));
            for (class_2487 entry : inscriptions) {
                String type = entry.method_10558("type");
                String id = entry.method_10558("id");
                // The aqua colour goes on a copy, leaving the text displayName returned unchanged;
                // each name is followed by its description lines.
                lines.add(InscriptionHelper.displayName(type, id).method_27661().method_27692(class_124.field_1075));
                lines.addAll(InscriptionHelper.descriptionLines(type, id));
            }
        }

        if (GemHelper.hasSockets(stack)) {
            List<GemHelper.GemEntry> gems = GemHelper.getGemEntries(stack);
            GemSlotType slotType = GemHelper.resolveSlotType(stack);
            // Filled sockets over the total: two gems in three sockets give 2 and 3 as the
            // arguments.
            lines.add(key("sockets", gems.stream().filter(gem -> !gem.isEmpty()).count(), GemHelper.getSocketCount(stack))
                    .method_27692(class_124.field_1080));
            for (GemHelper.GemEntry gem : gems) {
                // Every socket, filled or empty, gets one line that opens with its glyph and a
                // space.
                class_5250 line = GemVisuals.glyph(GemVisuals.forGem(gem.gemId())).method_10852(class_2561.method_43470(" "));
                if (gem.isEmpty()) {
                    lines.add(line.method_10852(key("socket.empty").method_27692(class_124.field_1063)));
                    continue;
                }
                // The same rarity and multipliers as the socket modifiers, so the line shows what applies.
                GemRarity effective = UniqueItemHelper.effectiveGemRarity(stack, gem.rarity());
                // The three factors multiply: a same-gem bonus of 1.5, a binding factor of 1.0 and
                // a unique factor of 1.2 give describe 1.8.
                double multiplier = GemHelper.sameGemBonusMultiplier(stack, gem.gemId())
                        * BindingHelper.gemEffectMultiplier(stack) * UniqueItemHelper.gemEffectMultiplier(stack);
                line.method_10852(class_2561.method_43469("item.garnovel_affixes.gem_named",
                        class_2561.method_43471("tooltip.garnovel_affixes.gem.rarity." + effective.id()),
                        GemEffects.displayName(gem.gemId())).method_27692(effective.color()));
                class_2561 effect = GemEffects.describe(gem.gemId(), slotType, effective, multiplier);
                // The colon and effect are added only for a non-blank description, so a gem with
                // nothing to describe shows just its name.
                if (!effect.getString().isBlank()) {
                    line.method_10852(class_2561.method_43471("tooltip.garnovel_affixes.common.colon")).method_10852(effect);
                }
                lines.add(line);
            }
        }

        // Mastery lines need both the config switch and an item that MasteryHelper supports.
        if (ConfigManager.get().enableMastery && MasteryHelper.isSupported(stack)) {
            lines.add(MasteryHelper.buildTooltipLine(stack));
            lines.add(MasteryHelper.buildBonusTooltipLine(stack));
        }

        ConstructedWeaponHelper.appendTooltip(stack, lines);
    }

    private static void affixes(List<class_2561> lines, class_2499 list, String header, class_124 color) {
        if (list.isEmpty()) return;
        lines.add(key(header).method_27692(class_124.field_1080));
        for (int i = 0; i < list.size(); i++) {
            // The normalised id feeds both the lookup and the translation key, so the name and the
            // percent flag come from the same form of the id.
            String id = AffixRules.normalizeAffixId(list.method_10602(i).method_10558("id"));
            double value = list.method_10602(i).method_10574("value");
            Affix affix = BindingHelper.findAffix(id);
            class_2561 name = class_2561.method_43471("affix.garnovel_affixes." + id);
            // Binary affixes show only their name, and the stored value is not printed.
            if (PotentialHelper.isBinaryAffix(affix)) {
                lines.add(key("affix.binary", name).method_27692(color));
                continue;
            }
            // Two decimals first, then trailing zeros and a bare dot are stripped: 12.5 becomes
            // 12.50 and then 12.5, and 3.0 becomes 3.00 and then 3.
            String number = String.format(Locale.ROOT, "%.2f", value).replaceAll("\\.?0+$", "");
            // Values of 0 or more get a plus sign, and negatives keep the minus from format; the
            // percent sign needs a found affix flagged percent, so an id that findAffix misses
            // shows a bare number.
            String shown = (value >= 0 ? "+" : "") + number + (affix != null && affix.percent() ? "%" : "");
            lines.add(key("affix", name, shown).method_27692(color));
        }
    }

    /**
     * Prefixes the name with tooltip.garnovel_affixes. and passes args as the translation's
     * placeholders.
     */
    private static class_5250 key(String name, Object... args) {
        return class_2561.method_43469("tooltip.garnovel_affixes." + name, args);
    }
}
