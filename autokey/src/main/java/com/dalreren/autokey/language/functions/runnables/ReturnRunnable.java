/*
 * Generic callback that takes the argument array and returns a T or null, and may throw the
 * language's RuntimeException.
 */
package com.dalreren.autokey.language.functions.runnables;

import com.dalreren.autokey.language.exceptions.RuntimeException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ReturnRunnable<T> {
	@Nullable
	T run(@NotNull Object @NotNull [] arguments) throws RuntimeException;
}
