package com.dalreren.akeylang;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class Parser {
    private Parser() {
        throw new IllegalStateException("Parser cannot be instantiated");
    }

    
    /**
     * Each token line becomes one root node; blocks are not nested, but a CLOSE node marks where a
     * block ends.
     */
    public static @NotNull Node[] parseTokens(Token @NotNull [][] tokens) throws AKeyException {
        ArrayList<Node> roots = new ArrayList<>();
        
        for (Token []line: tokens) {
            Node root;
            
            // The first token decides how the whole line is parsed.
            switch (line[0].type()) {
                case IDENTIFIER -> {
                    // Methods and Function Calls
                    // An identifier must be followed by
                    // either a call or an assignment
                    if (line.length < 2) {
                        // A bare identifier without a call or an assignment is rejected.
                        throw AKeyException.missingTokenException(line[0]);
                    } else if (line[1].type() != Token.Type.OPENING_PARENTHESIS
                            && line[1].type() != Token.Type.EQUALS) {
                        throw AKeyException.unexpectedTokenException(line[1]);
                    }

                    // Everything from the identifier on is evaluated, so calls and assignments
                    // share one tree.
                    root = Evaluator.evaluateLine(line, 0);

                    // Adding to list of roots
                    roots.add(root);
                }
                case VAR -> {
                    // A declaration needs at least a keyword, a name, and one more token.
                    if (line.length < 3) {
                        throw AKeyException.missingTokenException(line[0]);
                    }

                    // First Node is the var itself, to handle Variable types
                    root = new Node(line[0], Node.Type.VAR);
                    
                    // Second Node is the argument eval tree
                    root.addChild(Evaluator.evaluateLine(line, 1));
                    
                    // Add the node to roots
                    roots.add(root);
                }
                // Only the keyword is kept; any tokens after it on the line are not parsed.
                case RETURN -> {
                    // Now we create a node for return as we need to handle
                    // the return type.
                    Node node = new Node(line[0], Node.Type.RETURN);
                    roots.add(node);
                }
                case IF -> roots.add(parseIf(line));
                case WHILE -> roots.add(parseWhile(line));
                case FUNCTION ->
                {
                    // A function definition needs a name after the keyword.
                    if (line.length < 2) {
                        throw AKeyException.missingTokenException(line[0]);
                    }

                    // A function that is defined here and not like called
                    // So in order to maintain the link between {}, we create
                    // a node for function
                    Node node = new Node(line[1], Node.Type.FUNCTION);

                    roots.add(node);
                }
                case CLOSE -> {
                    // When a close bracket occurs '}', we create a node for it
                    root = new Node(line[0], Node.Type.CLOSE);

                    roots.add(root);
                }
                // Other cases should not occur
                default -> throw AKeyException.unexpectedTokenException(line[0]);
            }
        }
        
        // Return the result
        return roots.toArray(Node[]::new);
    }

    
    private static @NotNull Node parseIf(Token @NotNull [] line) throws AKeyException {
        Node root = new Node(line[0], Node.Type.IF);
        
        // First child is the equation for the if condition
        Node equation = Evaluator.evaluateLine(line,1);
        root.addChild(equation);

        return root;
    }
    
    private static @NotNull Node parseWhile(Token @NotNull [] line) throws AKeyException {
        Node root = new Node(line[0], Node.Type.WHILE);

        // First child is the equation for the while condition
        Node equation = Evaluator.evaluateLine(line,1);
        root.addChild(equation);

        return root;
        
    }
}
