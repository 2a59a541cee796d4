package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Stand-in for Minecraft 1.21.1 server.command.ServerCommandSource (intermediary class_2168): who runs a command (the
 * server console, or a player); feedback and errors go to its output (the console's log or
 * the player's chat).
 */
public class class_2168 {
    private final class_3222 player;
    private final Consumer<class_2561> output;

    public class_2168(class_3222 player, Consumer<class_2561> output) {
        this.player = player;
        this.output = output;
    }

    public class_3222 method_9207() throws CommandSyntaxException {    // getPlayerOrThrow
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here", null);
        return player;
    }

    /**
     * broadcastToOps is ignored; the game also tells operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { output.accept(feedback.get()); }    // sendFeedback
    public void method_9213(class_2561 message) { output.accept(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061)); }    // sendError
}
