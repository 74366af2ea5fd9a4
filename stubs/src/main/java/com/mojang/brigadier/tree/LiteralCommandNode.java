// Stand-in for Brigadier's LiteralCommandNode: a node matched by a fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, CommandNode<S> redirect) {
        super(command, redirect);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }
}
