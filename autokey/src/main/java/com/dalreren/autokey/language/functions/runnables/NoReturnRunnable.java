/*
 * Callback that takes the argument array, returns nothing and may throw the language's
 * RuntimeException.
 */
package com.dalreren.autokey.language.functions.runnables;

import com.dalreren.autokey.language.exceptions.RuntimeException;

import org.jetbrains.annotations.NotNull;

public interface NoReturnRunnable {
	void run(@NotNull Object @NotNull [] arguments) throws RuntimeException;
}
