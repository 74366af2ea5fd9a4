/*
 * Scopes of variables stacked with the innermost on top. Lookups, assignments and removals search
 * from the top scope down and act on the first scope that has the name. pushToTop always defines
 * the name in the top scope, shadowing outer ones. Failed lookups and removals throw AasmException
 * carrying a message key, the token's line and start, and the name.
 */
package com.dalreren.autokey.language.aasm.v0;

import com.dalreren.autokey.language.aasm.AasmException;

import java.util.Stack;

import org.jetbrains.annotations.NotNull;

class VariableMapStack extends Stack<VariableMap> {
    Object get(@NotNull Token token) throws AasmException {
        for (int i = size() - 1; i >= 0; i--) {
            var data = get(i).get(token.value());
            // A name stored with a null value counts as absent here, so the search goes on to
            // outer scopes.
            if (data != null) {
                return data;
            }
        }
        throw new AasmException("autokey.language.aasm.variable_does_not_exist", token.line(), token.start(), token.value());
    }

    <T> T get(@NotNull Class<T> tClass, Token token) throws AasmException {
        var object = get(token);
        try {
            return Cast.cast(tClass, object);
        } catch (ClassCastException ignored) {
            // object is non-null here because get throws otherwise; the message names the actual
            // class and the requested class.
            throw new AasmException("autokey.language.aasm.cast_exception", token.line(), token.start(), object.getClass().getSimpleName(), tClass.getSimpleName());
        }
    }

    void pushToTop(String key, Object value) {
        peek().push(key, value);
    }

    /**
     * If no scope has the key yet, it is created in the top scope. peek throws EmptyStackException
     * when no scope has been pushed.
     */
    void push(String key, Object value) {
        for (int i = size() - 1; i >= 0; i--) {
            var scope = get(i);
            if (scope.contains(key)) {
                scope.push(key, value);
                return;
            }
        }
        peek().push(key, value);
    }

    void pop(String key, @NotNull Token token) throws AasmException {
        for (int i = size() - 1; i >= 0; i--) {
            var scope = get(i);
            if (scope.contains(key)) {
                scope.pop(key);
                return;
            }
        }
        throw new AasmException("autokey.language.aasm.variable_does_not_exist", token.line(), token.start(), key);
    }
}
