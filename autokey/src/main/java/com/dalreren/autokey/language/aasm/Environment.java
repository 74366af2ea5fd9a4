package com.dalreren.autokey.language.aasm;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Variables the VM puts into the root scope of a run.
 */
public final class Environment {
    private final Map<String, String> variables;

    /**
     * The map is kept by reference, so later changes by the caller show up in getVariables.
     */
    public Environment(@NotNull Map<String, String> variables) {
        this.variables = variables;
    }

    public @NotNull Map<String, String> getVariables() {
        return variables;
    }
}
