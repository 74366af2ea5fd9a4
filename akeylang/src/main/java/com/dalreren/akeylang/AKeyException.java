/*
 * Compiler errors built from a message key, extra data and the Token where the problem sits, whose
 * line and start column are recorded for reporting.
 */
package com.dalreren.akeylang;

import com.dalreren.autokey.language.exceptions.CompilerException;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class AKeyException extends CompilerException {
    @Contract("_ -> new")
    public static @NotNull AKeyException unexpectedTokenException(@NotNull Token token) {
        // The offending token's value and type go along as message data.
        return new AKeyException("autokey.language.exception.unexpected_token", token,
                token.value(), token.type());
    }

    @Contract("_ -> new")
    public static @NotNull AKeyException missingTokenException(@NotNull Token token) {
        // No data is attached; the token only gives the line and column where something is
        // missing.
        return new AKeyException("autokey.language.exception.missing_token", token);
    }

    public AKeyException(@NotNull String message, @NotNull Token token, @NotNull Object @NotNull ... data) {
        super(message, data);
        this.line = token.line();
        // line and position are not declared here, so they are fields inherited from
        // CompilerException.
        this.position = token.start();
    }
}
