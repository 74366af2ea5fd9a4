/*
 * A checked exception whose message is a key resolved through class_2588, together with format
 * arguments and a line and position. prettyPrint and getLocalizedMessage build readable text by
 * resolving the key, turning each '€' into '%', and applying String.format.
 */
package com.dalreren.autokey.language.exceptions;

import net.minecraft.class_2588;
import net.minecraft.class_5250;

import org.jetbrains.annotations.NotNull;

public class AutokeyException extends Exception {
    private static final class_5250 MESSAGE_TEXT = new class_2588("autokey.language.exception.at_pos");

    /**
     * Both constructors leave line and position at 0; only subclasses or same-package code can set
     * them.
     */
    protected int line;
    protected int position;
    @NotNull
    private final Object[] data;

    @NotNull
    public static String prettyPrint(@NotNull Exception ex) {
        String toReturn = ex.getClass().getSimpleName() + ": " + ex.getLocalizedMessage();
        if (ex instanceof AutokeyException ae) {
            toReturn += "\n";
            toReturn += String.format(MESSAGE_TEXT.getString().replace('€', '%'), ae.line, ae.position);
        }

        return toReturn;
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
        // With the no-argument constructor, data is empty, so a resolved template that contains a
        // specifier makes String.format throw MissingFormatArgumentException.
        return String.format(new class_2588(this.getMessage()).getString().replace("€", "%"), this.data);
    }
}
