package com.dalreren.autokey.language;

import com.dalreren.autokey.Autokey;
import com.dalreren.autokey.AutokeyAPI;
import com.dalreren.autokey.language.functions.Function;

import java.util.HashMap;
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

    private static volatile Map<String, Function> functions = Map.of();

    public static void updateFunctions(@NotNull Autokey.MessageConsumer consumer) {
        Map<String, Function> loaded = new HashMap<>();
        AutokeyAPI.iterateAPIs(LibraryAPI.class, (api, metadata) -> {
            var provided = api.getFunctions();
            loaded.putAll(provided);
            consumer.consume("Loaded functions from " + metadata.getName() + ": " + String.join(", ", provided.keySet()),
                    Autokey.MessageConsumer.Severity.INFO);
        }, consumer);
        functions = loaded;
    }

    public static @NotNull Optional<Function> getFunction(@NotNull String name) {
        return Optional.ofNullable(functions.get(name));
    }
}
