/*
 * Kinds of token the Lexer assigns: keywords, labels, data literals and plain identifiers.
 */
package com.dalreren.autokey.language.aasm.v0;

enum TokenType {
    IDENTIFIER,
    VAR,
    DATA,
    FREE,
    JUMPIF,
    JUMP,
    OUTPUT,
    LABEL,
    SET,
    NEW_STACK,
    STACK_AMOUNT,
    STACK,
}
