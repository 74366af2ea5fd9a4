/*
 * Error raised by AASM code that carries its source line and position, which
 * AutokeyException.prettyPrint adds to the message; AasmVM reports it as an execution error.
 */
package com.dalreren.autokey_core.language.aasm;

import com.dalreren.autokey_core.language.exceptions.AutokeyException;

import org.jetbrains.annotations.NotNull;

public class AasmException extends AutokeyException {
    public AasmException(@NotNull String message, int line, int position) {
        super(message);
        this.line = line;
        this.position = position;
    }
    public AasmException(@NotNull String message, int line, int position, @NotNull Object @NotNull ... data) {
        super(message, data);
        this.line = line;
        this.position = position;
    }
}
