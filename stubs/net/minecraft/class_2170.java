package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

/**
 * Stand-in for Minecraft 1.21.1 server.command.CommandManager (intermediary class_2170): the server's command dispatcher.
 * It has no vanilla commands; creating it fires Fabric API's CommandRegistrationCallback, as Fabric's mixin into its
 * constructor does.
 */
public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170(class_5364 environment, class_7157 registryAccess) {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, registryAccess, environment);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) { return LiteralArgumentBuilder.literal(literal); }    // literal
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }    // argument
    public CommandDispatcher<class_2168> method_9235() { return dispatcher; }    // getDispatcher

    /** Runs a command line (a leading slash is dropped); what goes wrong is sent to the source as an error. */
    public void method_44252(class_2168 source, String command) {    // executeWithPrefix
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e));
        }
    }

    /** Stand-in for CommandManager$RegistrationEnvironment. */
    public enum class_5364 {
        field_25419, field_25420, field_25421    // ALL, DEDICATED, INTEGRATED
    }
}
