/*
 * Name-to-value store for interpreter variables, backed by one HashMap.
 */
package com.dalreren.autokey_core.language.aasm.v0;

import java.util.HashMap;
import java.util.Map;

final class VariableMap {
    private final HashMap<String, Object> map;

    VariableMap() {
        this.map = new HashMap<>();
    }

    /**
     * Replaces any earlier value for the identifier, so a later pop removes it entirely.
     */
    void push(String identifier, Object value) {
        this.map.put(identifier, value);
    }

    void pushAll(Map<String, String> data) {
        this.map.putAll(data);
    }

    boolean contains(String identifier) {
        return this.map.containsKey(identifier);
    }

    /**
     * Returns null both for absent names and stored nulls; use contains to tell them apart.
     */
    Object get(String identifier) {
        return this.map.get(identifier);
    }

    void pop(String identifier) {
        this.map.remove(identifier);
    }
}
