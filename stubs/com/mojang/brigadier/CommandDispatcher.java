package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Brigadier's CommandDispatcher: holds the command tree and runs a command line against it. Parsing walks
 * the tree word by word (children separated by one space), trying the children the source may use in order and backing
 * out of a branch that fails; the line must end on a node with a command. Otherwise the error that got furthest is thrown.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true);

    public CommandNode<S> getRoot() { return root; }

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandSyntaxException[] error = {null};
        Command<S> command = parse(root, reader, source, arguments, error);
        if (command == null) throw error[0];
        return command.run(new CommandContext<>(source, arguments));
    }

    private Command<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments, CommandSyntaxException[] error) {
        int start = reader.getCursor();
        // Children are tried in order, and the first leading to a command wins; Brigadier tries
        // only a literal matching the word, not its argument siblings.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                if (child.parse(reader, childArguments)) {
                    if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader);
                    Command<S> found;
                    if (reader.canRead()) {
                        reader.skip();
                        found = parse(child, reader, source, childArguments, error);
                    } else if ((found = child.getCommand()) == null) {
                        throw new CommandSyntaxException("Unknown or incomplete command", reader);
                    }
                    if (found != null) {
                        arguments.putAll(childArguments);
                        return found;
                    }
                }
            } catch (CommandSyntaxException e) {
                keepFurthest(error, e);
            }
            reader.setCursor(start);
        }
        keepFurthest(error, new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command", reader));
        return null;
    }

    private static void keepFurthest(CommandSyntaxException[] error, CommandSyntaxException e) {
        if (error[0] == null || e.getCursor() > error[0].getCursor()) error[0] = e;
    }
}
