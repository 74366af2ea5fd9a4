/*
 * Integer parsing that reports bad input as an empty Optional rather than an exception.
 */
package com.dalreren.autokey.util;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public final class Numbers {
    private Numbers() {
        throw new IllegalStateException("Numbers cannot be instantiated");
    }

    /**
     * Empty when the text is not a decimal int.
     */
    public static @NotNull Optional<Integer> parseInt(String text) {
        // parseInt throws NumberFormatException for null and for values beyond int range, such as
        // 2147483648, so both come back empty.
        try {
            return Optional.of(Integer.parseInt(text));
        } catch (NumberFormatException ignored) {
            return Optional.empty();
        }
    }
}
