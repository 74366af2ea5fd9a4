package com.dalreren.autokey.language.aasm;

import java.util.HashMap;
import java.util.Optional;
import java.util.Scanner;

import org.jetbrains.annotations.NotNull;

/**
 * The "!name value" header lines at the top of an AASM text. Only those lines are read from the
 * scanner; values are kept as Strings.
 */
public final class Flags {
    private final HashMap<String, String> flags = new HashMap<>();
    private int lineCount;

    public Flags(@NotNull Scanner aasm) {
        // The loop stops at the first token that does not start with '!'. Example: "!version 1"
        // gives name "version" and value "1".
        while (aasm.hasNext("!.*")) {
            // A lone "!" token gives an empty flag name.
            var name = aasm.next().substring(1);
            flags.put(name, aasm.nextLine().trim());
            lineCount++;
        }
    }

    /**
     * The number of lines read as flags.
     */
    public int getLineCount() {
        return lineCount;
    }

    @SuppressWarnings("unchecked")
    public <T> @NotNull Optional<T> getFlagValue(@NotNull String name) {
        // The cast is unchecked. Values are always Strings, so any other T fails with
        // ClassCastException where the value is used.
        return Optional.ofNullable((T) flags.get(name));
    }
}
