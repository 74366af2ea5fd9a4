/*
 * Nodes form the trees the Parser returns, one root per source line, with nested parts added as
 * ordered children. Each node wraps the Token it came from and a Type, and keeps a list of input
 * names. The parent link is set only by addChild, so roots, and any node never added as a child,
 * return null from getParent.
 */
package com.dalreren.akeylang;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Node {

    
    private Node parent;

    private final ArrayList<Node> children;

    private final ArrayList<String> inputs;

    private final Token token;

    private final Type type;

    
    public Node(@NotNull Token token, @NotNull Type type) {
        this.token = token;
        this.type = type;
        this.parent = null;
        this.children = new ArrayList<>();
        this.inputs = new ArrayList<>();
    }

    
    public @Nullable Node getParent() {
        return this.parent;
    }

    
    /**
     * The back-reference is set before appending, so children keep insertion order and each child
     * points to the last node it was added to.
     */
    public void addChild(@NotNull Node child) {
        child.parent = this;
        this.children.add(child);
    }

    
    /**
     * The index must be from 0 to getChildCount() minus 1, or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public @NotNull Node getChild(int index) {
        return this.children.get(index);
    }

    
    public int getChildCount() {
        return this.children.size();
    }

    
    public @NotNull Type getType() {
        return this.type;
    }

    public @NotNull Token getToken() {
        return this.token;
    }

    public void addInput(@NotNull String name) {
        this.inputs.add(name);
    }
    
    /**
     * toArray returns a new array, so changing it leaves this node's inputs unchanged.
     */
    public @NotNull String []getInputs() {
        return this.inputs.toArray(String[]::new);
    }

    public enum Type {
        TYPE,
        METHOD,
        VAR,
        OPERATOR,
        VARIABLE,
        ASSIGN,
        FUNCTION,
        RETURN,
        IF,
        WHILE,
        CLOSE
    }
}
