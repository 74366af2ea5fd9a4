/*
 * Lexed token with its type, text and source line, start and length.
 */
package com.dalreren.autokey_core.language.aasm.v0;

record Token(TokenType type, String value, int line, int start, int length) {}
