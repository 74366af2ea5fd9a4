package com.dalreren.autokey.language;

import com.dalreren.autokey.Autokey;
import com.dalreren.autokey.AutokeyAPI;
import com.dalreren.autokey.language.functions.Function;

import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

/**
 * The script functions of every LibraryAPI entrypoint; a later mod's function replaces an earlier
 * one of the same name.
 */
public final class Library {
    private Library() {
        throw new IllegalStateException("Library cannot be instantiated");
    }

    /**
     * Empty until updateFunctions runs, so every lookup before then is empty.
     */
    private static volatile Map<String, Function> functions = Map.of();

    public static void updateFunctions(@NotNull Autokey.MessageConsumer consumer) {
        functions = AutokeyAPI.collectMaps(LibraryAPI.class, LibraryAPI::getFunctions, "functions", consumer);
    }

    public static @NotNull Optional<Function> getFunction(@NotNull String name) {
        // Empty for an unknown name, never null.
        return Optional.ofNullable(functions.get(name));
    }
}
