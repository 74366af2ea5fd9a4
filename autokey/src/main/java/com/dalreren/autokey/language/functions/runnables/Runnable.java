/*
 * Callback that Overload.run hands its arguments to; it returns its result wrapped in an Optional
 * and may throw the language's RuntimeException.
 */
package com.dalreren.autokey.language.functions.runnables;

import java.util.Optional;

import com.dalreren.autokey.language.exceptions.RuntimeException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Runnable {
	@NotNull
	Optional<@Nullable Object> run(@NotNull Object @NotNull [] arguments) throws RuntimeException;
}
