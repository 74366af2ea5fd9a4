// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses input along it and runs the command reached.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(() -> "Unknown command");
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(() -> "Incorrect argument for command");
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(() -> "Expected whitespace to end one argument, but found trailing data");
    private static final SimpleCommandExceptionType INCOMPLETE_COMMAND = new SimpleCommandExceptionType(() -> "Unknown or incomplete command");

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Walks the tree word by word (a redirect continues at its target's children) and runs the last node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        // Brigadier checks each node's requirement before using it; nodes here have none, so every
        // registered node is reachable.
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') {
                    throw EXPECTED_SEPARATOR.create();
                }
                reader.skip();
                if (!reader.canRead()) {
                    throw UNKNOWN_ARGUMENT.create();
                }
            }
            node = parseChild(node.getRedirect() != null ? node.getRedirect() : node, reader, arguments);
        }
        if (node == root) {
            throw UNKNOWN_COMMAND.create();
        }
        if (node.getCommand() == null) {
            throw INCOMPLETE_COMMAND.create();
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The literal child named by the next word, else the first argument child that parses. */
    private CommandNode<S> parseChild(CommandNode<S> parent, StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        CommandNode<S> literal = parent.getChild(reader.getString().substring(start, reader.getCursor()));
        if (literal instanceof LiteralCommandNode) {
            return literal;
        }
        CommandSyntaxException error = (parent == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).create();
        // Takes the first argument child that parses, unlike Brigadier, which parses every
        // candidate child and keeps the best result.
        for (CommandNode<S> child : parent.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument) {
                reader.setCursor(start);
                try {
                    arguments.put(child.getName(), argument.getType().parse(reader));
                    return child;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
        }
        throw error;
    }
}
