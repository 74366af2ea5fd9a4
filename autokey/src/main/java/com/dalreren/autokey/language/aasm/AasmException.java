/*
 * An AutokeyException for aasm errors that also stores the line and position it refers to; the
 * variadic constructor also hands extra data values to the parent along with the message.
 */
package com.dalreren.autokey.language.aasm;

import com.dalreren.autokey.language.exceptions.AutokeyException;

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
