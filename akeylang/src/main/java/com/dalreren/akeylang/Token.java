package com.dalreren.akeylang;

/**
 * start is the token's column on its line (from 0); length is the length of the value.
 */
public record Token(Type type,
                    String value,
                    int line,
                    int start,
                    int length) {
    /**
     * Types are set from the exact lexeme. EQUALS is the assignment "=", and EQUAL is the
     * comparison "==".
     */
    public enum Type {
        IDENTIFIER,
        DATA,
        VAR,
        IF,
        WHILE,
        FUNCTION,
        RETURN,
        CLOSE,
        ARGUMENT_SEPARATOR,
        OPENING_PARENTHESIS,
        CLOSING_PARENTHESIS,
        EQUALS,
        UNDERSCORE,
        PLUS,
        MINUS,
        SLASH,
        ASTRIX,
        PERCENT,
        AND,
        OR,
        BIT_AND,
        BIT_OR,
        BIT_XOR,
        SMALLER_EQUALS,
        GREATER_EQUALS,
        SMALLER,
        GREATER,
        EQUAL,
        NOT_EQUAL
    }
}
