/*
 * Pairs a Runnable with its declared return and argument types. It tests whether given argument
 * types fit, and hands execution to the runnable.
 */
package com.dalreren.autokey.language.functions;

import java.util.Optional;

import com.dalreren.autokey.language.exceptions.RuntimeException;
import com.dalreren.autokey.language.functions.runnables.Runnable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Overload {
	private final Runnable   runnable;
	@Nullable
	private final Class<?>     returnType;
	@NotNull
	private final Class<?> @NotNull [] argumentTypes;
	
	public Overload(@NotNull Runnable runnable, @Nullable Class<?> returnType, @NotNull Class<?> @NotNull [] argumentTypes) {
		this.runnable      = runnable;
		this.returnType    = returnType;
		this.argumentTypes = argumentTypes;
	}
	
	
	@NotNull
	public final Optional<Boolean> matches(Class<?> @NotNull [] argumentTypes) {
		// Empty means no match; a length mismatch rejects the call even when every type would fit.
		if (this.argumentTypes.length != argumentTypes.length)
			return Optional.empty();
		
		// Identity check: true comes only when the caller passes this very array, not an equal
		// copy.
		if (this.argumentTypes == argumentTypes)
			return Optional.of(true);
		
		// Each argument must be assignable to the declared type, or both types must be Number
		// subtypes; declared Integer with given Double passes, declared String with given Integer
		// fails.
		for (int i = 0; i < argumentTypes.length; i++)
			if (!this.argumentTypes[i].isAssignableFrom(argumentTypes[i]) &&
					(!(Number.class.isAssignableFrom(this.argumentTypes[i])) ||
							 !Number.class.isAssignableFrom(argumentTypes[i])))
				return Optional.empty();
		
		// False means compatible but not identical; Function keeps the first such overload as its
		// fallback.
		return Optional.of(false);
	}
	
	@NotNull
	public final Optional<Object> run(@NotNull Object @NotNull [] arguments) throws RuntimeException {
		return runnable.run(arguments);
	}
	
	
	@Nullable
	public final Class<?> getReturnType() { return returnType; }
	
	@NotNull
	public final Class<?> @NotNull [] getArgumentTypes() { return argumentTypes; }
	
}
