/*
 * Finds where the space characters sit in a StringBuilder.
 */
package com.dalreren.autokey.util;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class StringUtil {
    private StringUtil() {
        throw new IllegalStateException("StringUtil cannot be instantiated");
    }

    /**
     * The indices of the ' ' characters of the line, ascending.
     */
    public static @NotNull Integer @NotNull [] getSpacePositions(@NotNull StringBuilder line) {
        var positions = new ArrayList<Integer>();
        for (int i = 0; i < line.length(); i++) {
            // Only ' ' matches, not tabs or other whitespace; "a b  c" gives [1, 3, 4].
            if (line.charAt(i) == ' ') {
                positions.add(i);
            }
        }
        // A line with no spaces, or an empty one, gives an empty array.
        return positions.toArray(Integer[]::new);
    }
}
