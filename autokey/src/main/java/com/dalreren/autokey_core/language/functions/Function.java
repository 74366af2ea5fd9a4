/*
 * Named set of overloads, one of which is chosen by argument types.
 */
package com.dalreren.autokey_core.language.functions;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class Function {
    protected final Overload[] overloads;
    public Function(@NotNull Overload @NotNull [] overloads) {
        this.overloads = overloads;
    }

    /**
     * Returns the first overload reporting an exact match, else the first compatible one in array
     * order, else empty. With overloads (Double) then (Integer) and argument types {Integer},
     * (Double) is returned unless (Integer) reports exact.
     */
    public final @NotNull Optional<Overload> getOverload(Class<?> @NotNull [] argumentTypes) {
        Optional<Overload> candidate = Optional.empty();
        for(var o : this.overloads) {
            var match = o.matches(argumentTypes);
            if(match.isEmpty()) continue;
            if(match.get()) return Optional.of(o);
            if(candidate.isEmpty()) {
                candidate = Optional.of(o);
            }
        }
        return candidate;
    }
}
