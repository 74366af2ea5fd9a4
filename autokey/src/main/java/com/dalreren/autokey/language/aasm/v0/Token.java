/*
 * One lexeme with its type, line counted from 1, 0-based start column and length.
 */
package com.dalreren.autokey.language.aasm.v0;

record Token(TokenType type,
             String value,
             int line,
             int start,
             int length) {
}
