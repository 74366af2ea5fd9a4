/*
 * Base checked exception whose message is a translation key, formatted with data and tagged with a
 * source line and position.
 */
package com.dalreren.autokey_core.language.exceptions;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.jetbrains.annotations.NotNull;

public class AutokeyException extends Exception {
    private static final class_5250 MESSAGE_TEXT = class_2561.method_43471("autokey_core.language.exception.at_pos");

    protected int line;
    protected int position;
    @NotNull private final Object[] data;

    /**
     * Builds "SimpleName: localized message"; for an AutokeyException it appends a second line
     * from the at_pos translation filled with line and position, which stay 0 unless a subclass
     * sets them.
     */
    public static @NotNull String prettyPrint(@NotNull Exception exception) {
        var text = exception.getClass().getSimpleName() + ": " + exception.getLocalizedMessage();
        if(exception instanceof AutokeyException autokeyException) {
            text += "\n";
            text += String.format(MESSAGE_TEXT.getString().replace('€', '%'), autokeyException.line, autokeyException.position);
        }
        return text;
    }

    public AutokeyException(@NotNull String message) {
        super(message);
        this.data = new Object[0];
    }

    public AutokeyException(@NotNull String message, @NotNull Object @NotNull ... data) {
        super(message);
        this.data = data;
    }

    @Override
    public String getLocalizedMessage() {
        // Translations write format specifiers with € instead of %, so a text "Bad value €s" with
        // data {"foo"} becomes "Bad value foo".
        return String.format(class_2561.method_43471(this.getMessage()).getString().replace("€", "%"), this.data);
    }
}
