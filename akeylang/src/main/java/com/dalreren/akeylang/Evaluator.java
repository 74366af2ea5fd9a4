package com.dalreren.akeylang;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the node tree of one line's expression: a call, an assignment, a variable or literal, and
 * operators with parentheses and unary minus.
 */
public final class Evaluator {
    // Binary operators by precedence, loosest first; every level is left associative.
    private static final Token.Type[][] LEVELS = new Token.Type[][]{
            {Token.Type.OR},
            {Token.Type.AND},
            {Token.Type.BIT_OR},
            {Token.Type.BIT_XOR},
            {Token.Type.BIT_AND},
            {Token.Type.EQUAL, Token.Type.NOT_EQUAL},
            {Token.Type.SMALLER, Token.Type.GREATER, Token.Type.SMALLER_EQUALS, Token.Type.GREATER_EQUALS},
            {Token.Type.PLUS, Token.Type.MINUS},
            {Token.Type.ASTRIX, Token.Type.SLASH, Token.Type.PERCENT}
    };

    private final Token[] tokens;
    private int position;

    private Evaluator(Token @NotNull [] tokens, int start) {
        this.tokens = tokens;
        this.position = start;
    }

    /**
     * Evaluates the tokens from start to the end of the line; an assignment becomes an ASSIGN node
     * with the VARIABLE and the expression as children.
     */
    public static @NotNull Node evaluateLine(Token @NotNull [] tokens, int start) throws AKeyException {
        Evaluator evaluator = new Evaluator(tokens, start);
        Node root;
        // An assignment is recognized only when an IDENTIFIER is directly followed by EQUALS at
        // the start. "x == 1" lexes as EQUAL, so it stays an expression.
        if (start + 1 < tokens.length && tokens[start].type() == Token.Type.IDENTIFIER
                && tokens[start + 1].type() == Token.Type.EQUALS) {
            root = new Node(tokens[start + 1], Node.Type.ASSIGN);
            root.addChild(new Node(tokens[start], Node.Type.VARIABLE));
            evaluator.position = start + 2;
            root.addChild(evaluator.parseLevel(0));
        } else {
            root = evaluator.parseLevel(0);
        }

        // Everything on the line must belong to the expression.
        if (evaluator.position < tokens.length) {
            throw AKeyException.unexpectedTokenException(tokens[evaluator.position]);
        }
        return root;
    }

    /**
     * Level i handles LEVELS[i] and leaves tighter operators to deeper levels. Past the last level
     * come the operands.
     */
    private @NotNull Node parseLevel(int level) throws AKeyException {
        if (level == LEVELS.length) {
            return parseOperand();
        }
        Node left = parseLevel(level + 1);
        // The loop folds to the left, so "1 - 2 - 3" becomes -(-(1 2) 3).
        while (position < tokens.length && Arrays.asList(LEVELS[level]).contains(tokens[position].type())) {
            Node operator = new Node(tokens[position++], Node.Type.OPERATOR);
            operator.addChild(left);
            operator.addChild(parseLevel(level + 1));
            left = operator;
        }
        return left;
    }

    private @NotNull Node parseOperand() throws AKeyException {
        Token token = next();
        switch (token.type()) {
            case DATA -> {
                return new Node(token, Node.Type.VARIABLE);
            }
            case IDENTIFIER -> {
                // An identifier not followed by "(" is a variable.
                if (position >= tokens.length || tokens[position].type() != Token.Type.OPENING_PARENTHESIS) {
                    return new Node(token, Node.Type.VARIABLE);
                }
                // A call: the arguments are the children, separated by commas.
                position++;
                Node method = new Node(token, Node.Type.METHOD);
                // An empty argument list gives a METHOD node with no children.
                if (position < tokens.length && tokens[position].type() == Token.Type.CLOSING_PARENTHESIS) {
                    position++;
                    return method;
                }
                method.addChild(parseLevel(0));
                // After each argument, the next token must be "," or ")". In "print(1 2)" the 2 at
                // column 8 is reported.
                while (next().type() != Token.Type.CLOSING_PARENTHESIS) {
                    if (tokens[position - 1].type() != Token.Type.ARGUMENT_SEPARATOR) {
                        throw AKeyException.unexpectedTokenException(tokens[position - 1]);
                    }
                    method.addChild(parseLevel(0));
                }
                return method;
            }
            case OPENING_PARENTHESIS -> {
                // Parentheses create no node. They only shape the tree.
                Node inner = parseLevel(0);
                Token closing = next();
                if (closing.type() != Token.Type.CLOSING_PARENTHESIS) {
                    throw AKeyException.unexpectedTokenException(closing);
                }
                return inner;
            }
            case MINUS -> {
                // Unary minus: an OPERATOR with one child, binding tighter than any binary operator.
                Node negation = new Node(token, Node.Type.OPERATOR);
                // parseOperand is used here instead of parseLevel, so "-a * 2" is (-a) * 2 and "-
                // -1" nests two negations.
                negation.addChild(parseOperand());
                return negation;
            }
            default -> throw AKeyException.unexpectedTokenException(token);
        }
    }

    // At the end of the line the missing token is reported after the line's last token.
    private @NotNull Token next() throws AKeyException {
        if (position >= tokens.length) {
            // When the line runs out, the error points at the line's last token. In "print(1 +"
            // that is the "+" at column 8.
            throw AKeyException.missingTokenException(tokens[tokens.length - 1]);
        }
        return tokens[position++];
    }
}
