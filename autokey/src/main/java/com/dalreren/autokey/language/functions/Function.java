/*
 * Groups overloads and picks one for a list of argument types, preferring an identical match over
 * the first compatible one.
 */
package com.dalreren.autokey.language.functions;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class Function {
	protected final Overload[] overloads;
	
	public Function(@NotNull Overload @NotNull [] overloads) { this.overloads = overloads; }
	
	@NotNull
	public final Optional<Overload> getOverload(Class<?> @NotNull [] argumentTypes) {
		Optional<Overload> candidate = Optional.empty();
		
		for (Overload o : overloads) {
			Optional<Boolean> match = o.matches(argumentTypes);
			if (match.isEmpty())
				continue;
			// An identical match returns at once; otherwise only the first loosely matching
			// overload in array order is kept as the fallback.
			if (match.get())
				return Optional.of(o);
			if (candidate.isEmpty())
				candidate = Optional.of(o);
		}
		
		return candidate;
	}
	
}
