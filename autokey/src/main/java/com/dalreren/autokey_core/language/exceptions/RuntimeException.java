/*
 * Checked script runtime error that shadows java.lang.RuntimeException, so code elsewhere names it
 * fully qualified; setLocation fills in the line and position afterwards.
 */
package com.dalreren.autokey_core.language.exceptions;

import org.jetbrains.annotations.NotNull;

public class RuntimeException extends AutokeyException {
    public RuntimeException(@NotNull String message) {
        super(message);
    }

    public RuntimeException(@NotNull String message, @NotNull Object @NotNull ... data) {
        super(message, data);
    }

    public void setLocation(int line, int position) {
        this.line = line;
        this.position = position;
    }
}
