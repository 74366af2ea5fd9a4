/*
 * Callback run on a non-null argument array that returns nothing and may throw RuntimeException.
 */
package com.dalreren.autokey_core.language.functions.runnables;

import com.dalreren.autokey_core.language.exceptions.RuntimeException;

import org.jetbrains.annotations.NotNull;

public interface NoReturnRunnable {
    void run(@NotNull Object @NotNull [] args) throws RuntimeException;
}
