/*
 * Holds the named key bindings that the entrypoints supply, so scripts can look them up by name.
 */
package com.dalreren.autokey.language;

import com.dalreren.autokey.Autokey;
import com.dalreren.autokey.AutokeyAPI;

import java.util.Map;

import net.minecraft.class_304;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The key bindings that scripts can name, from every KeyBindingsAPI entrypoint.
 */
public final class KeyBindings {
    private KeyBindings() {
        throw new IllegalStateException("KeyBindings cannot be instantiated");
    }

    /**
     * Empty until updateKeyBindings runs. It is replaced whole and is volatile, so readers on
     * other threads see either the old map or the new one.
     */
    private static volatile Map<String, class_304> keyBindings = Map.of();

    public static void updateKeyBindings(@NotNull Autokey.MessageConsumer consumer) {
        keyBindings = AutokeyAPI.collectMaps(KeyBindingsAPI.class, KeyBindingsAPI::getKeyBindings, "key bindings", consumer);
    }

    public static @Nullable class_304 getKeyBinding(@NotNull String name) {
        // Null for a name that no entrypoint supplied.
        return keyBindings.get(name);
    }
}
