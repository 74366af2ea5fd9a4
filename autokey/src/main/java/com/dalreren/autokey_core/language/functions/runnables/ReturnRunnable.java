/*
 * Callback run on a non-null argument array, returning a nullable T or throwing RuntimeException.
 */
package com.dalreren.autokey_core.language.functions.runnables;

import com.dalreren.autokey_core.language.exceptions.RuntimeException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ReturnRunnable<T> {
    @Nullable T run(@NotNull Object @NotNull [] args) throws RuntimeException;
}
