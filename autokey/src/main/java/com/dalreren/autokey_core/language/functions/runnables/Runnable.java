/*
 * Callback run on a non-null argument array, giving its result as an Optional of Object or
 * throwing RuntimeException.
 */
package com.dalreren.autokey_core.language.functions.runnables;

import java.util.Optional;

import com.dalreren.autokey_core.language.exceptions.RuntimeException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Runnable {
    @NotNull Optional<@Nullable Object> run(@NotNull Object @NotNull [] args) throws RuntimeException;
}
