/*
 * One callable signature: the code to run, its return type (null allowed) and its parameter
 * classes, which Function uses to pick among overloads.
 */
package com.dalreren.autokey_core.language.functions;

import com.dalreren.autokey_core.language.functions.runnables.Runnable;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Overload {
    private final Runnable runnable;
    private final @Nullable Class<?> returnType;
    private final @NotNull Class<?> @NotNull [] argumentTypes;

    public Overload(@NotNull Runnable runnable, @Nullable Class<?> returnType, @NotNull Class<?> @NotNull [] argumentTypes) {
        this.runnable = runnable;
        this.returnType = returnType;
        this.argumentTypes = argumentTypes;
    }

    /**
     * Empty means unusable: the arity differs, or an argument fits neither by assignability nor as
     * a number. True comes only when the caller passes this overload's own array, as
     * getArgumentTypes returns it; any other compatible array gives false, even with identical
     * classes.
     */
    public final @NotNull Optional<Boolean> matches(Class<?> @NotNull [] argumentTypes) {
        if(this.argumentTypes.length != argumentTypes.length) return Optional.empty();
        if(this.argumentTypes == argumentTypes) return Optional.of(true);
        for(var i = 0; i < argumentTypes.length; i++) {
            var match = this.argumentTypes[i].isAssignableFrom(argumentTypes[i]);
            // special case for number size conversion
            if(!match && Number.class.isAssignableFrom(this.argumentTypes[i]) && Number.class.isAssignableFrom(argumentTypes[i])) {
                match = true;
            }
            if(!match) return Optional.empty();
        }
        return Optional.of(false);
    }

    public final @NotNull Optional<Object> run(@NotNull Object @NotNull [] arguments) throws com.dalreren.autokey_core.language.exceptions.RuntimeException {
        // Delegates to the language's own Runnable, not java.lang.Runnable.
        return this.runnable.run(arguments);
    }

    public final @Nullable Class<?> getReturnType() {
        return returnType;
    }

    public final @NotNull Class<?> @NotNull [] getArgumentTypes() {
        return argumentTypes;
    }
}
