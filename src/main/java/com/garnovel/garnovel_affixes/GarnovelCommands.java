/*
 * Registers the /garnovel command tree through Fabric's command registration callback, building it
 * anew each time that callback fires. The rules branch is built first as a standalone node that
 * gains a whitelist and a blacklist subtree, each forwarding to AffixRules with its flag fixed by
 * the loop. It is then attached under garnovel together with the category branch, which edits the
 * held item through EquipmentCategoryOverride, and the sample branch, which gives a
 * ConstructedWeaponHelper weapon. Each command's outcome passes through report, which sends the
 * message and yields 1 or 0, except that clear returns its removed count.
 */
package com.garnovel.garnovel_affixes;

import static com.mojang.brigadier.arguments.StringArgumentType.greedyString;
import static com.mojang.brigadier.arguments.StringArgumentType.string;
import static com.mojang.brigadier.arguments.StringArgumentType.word;
import static net.minecraft.class_2170.method_9244;
import static net.minecraft.class_2170.method_9247;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2561;

/**
 * The /garnovel commands: per-category affix white- and blacklists, the held item's category
 * override and a sample constructed weapon.
 */
public final class GarnovelCommands {
    private GarnovelCommands() {
    }

    /**
     * Each call adds another registration listener, so this belongs in one-time startup.
     */
    public static void init() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            LiteralArgumentBuilder<class_2168> rules = method_9247("rules");
            // Both passes hang their subtree on the same rules node; the lambdas capture this
            // pass's whitelist flag and list name, so the two subtrees differ only by them.
            for (boolean whitelist : new boolean[] {true, false}) {
                String list = whitelist ? "whitelist" : "blacklist";
                // The category is a single word, and the affix uses string(), which in Brigadier
                // also takes a quoted string. A false result from addRule or removeRule gets the
                // refusal text. The list command without a category passes null to listRules.
                rules.then(method_9247(list)
                        .then(method_9247("add").then(method_9244("category", word()).then(method_9244("affix", string()).executes(ctx ->
                                report(ctx, AffixRules.addRule(whitelist, arg(ctx, "category"), arg(ctx, "affix")),
                                        "Added " + arg(ctx, "affix") + " to the " + arg(ctx, "category") + " " + list,
                                        "Unknown category or empty affix id")))))
                        .then(method_9247("remove").then(method_9244("category", word()).then(method_9244("affix", string()).executes(ctx ->
                                report(ctx, AffixRules.removeRule(whitelist, arg(ctx, "category"), arg(ctx, "affix")),
                                        "Removed " + arg(ctx, "affix") + " from the " + arg(ctx, "category") + " " + list,
                                        "No such " + list + " entry")))))
                        .then(method_9247("clear").then(method_9244("category", word()).executes(ctx -> {
                            // The removed count becomes the command result, so clearing a list
                            // that is already empty still reports success but returns 0.
                            int removed = AffixRules.clearRules(whitelist, arg(ctx, "category"));
                            report(ctx, true, "Cleared " + removed + " " + list + " entries", null);
                            return removed;
                        })))
                        .then(method_9247("list")
                                .executes(ctx -> report(ctx, true, list + ": " + AffixRules.listRules(whitelist, null), null))
                                .then(method_9244("category", word()).executes(ctx ->
                                        report(ctx, true, list + ": " + AffixRules.listRules(whitelist, arg(ctx, "category")), null)))));
            }
            // rules is attached only here, after the loop has given it both the whitelist and the
            // blacklist subtree.
            dispatcher.register(method_9247("garnovel").then(rules)
                    .then(method_9247("category")
                            .then(method_9247("set").then(method_9244("category", word()).executes(ctx -> {
                                class_1799 held = ctx.getSource().method_9207().method_6047();
                                // When fromId returns null, the check below fails whatever get
                                // reads back.
                                EquipmentCategoryResolver.Category category = EquipmentCategoryResolver.Category.fromId(arg(ctx, "category"));
                                EquipmentCategoryOverride.set(held, category);
                                // set ignores an unknown category and an empty hand; reading back tells which happened.
                                return report(ctx, category != null && EquipmentCategoryOverride.get(held) == category,
                                        "Held item category set to " + arg(ctx, "category"), "Unknown category or empty hand");
                            })))
                            .then(method_9247("clear").executes(ctx ->
                                    report(ctx, EquipmentCategoryOverride.clear(ctx.getSource().method_9207().method_6047()),
                                            "Held item category override cleared", "The held item has no category override"))))
                    .then(method_9247("sample").then(method_9244("type", word()).then(method_9244("attack", word())
                            .then(method_9244("name", greedyString()).executes(ctx -> {
                                // The name argument is greedy, so it takes the rest of the input,
                                // spaces included, while type and attack are single words; success
                                // is reported whatever createSample returned.
                                ctx.getSource().method_9207().method_31548().method_7398(
                                        ConstructedWeaponHelper.createSample(arg(ctx, "type"), arg(ctx, "attack"), arg(ctx, "name")));
                                return report(ctx, true, "Gave a sample constructed weapon", null);
                            }))))));
        });
    }

    /**
     * Only called with names declared on the node being run, since Brigadier's getString throws
     * for an argument the context lacks.
     */
    private static String arg(CommandContext<class_2168> ctx, String name) {
        return StringArgumentType.getString(ctx, name);
    }

    /**
     * Callers pass null for refused only where success is fixed at true, so a null message is
     * never sent.
     */
    private static int report(CommandContext<class_2168> ctx, boolean success, String done, String refused) {
        if (success) {
            // The false argument keeps this feedback from being broadcast to other operators.
            ctx.getSource().method_9226(() -> class_2561.method_43470(done), false);
        } else {
            ctx.getSource().method_9213(class_2561.method_43470(refused));
        }
        // The command's result value: 1 on success, 0 when refused.
        return success ? 1 : 0;
    }
}
