/*
 * Compile-time AutokeyException; nothing here sets a location, so line and position print as 0.
 */
package com.dalreren.autokey_core.language.exceptions;

import org.jetbrains.annotations.NotNull;

public class CompilerException extends AutokeyException {
    public CompilerException(@NotNull String message) {
        super(message);
    }

    public CompilerException(@NotNull String message, @NotNull Object @NotNull ... data) {
        super(message, data);
    }
}
