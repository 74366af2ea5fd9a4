/*
 * One scope of variables, held in a HashMap from name to value. push adds or overwrites, pop
 * removes, and get returns null for an unknown name.
 */
package com.dalreren.autokey.language.aasm.v0;

import java.util.HashMap;
import java.util.Map;

final class VariableMap {
    private final HashMap<String, Object> map = new HashMap<>();

    void push(String key, Object value) {
        map.put(key, value);
    }

    void pushAll(Map<String, String> map) {
        this.map.putAll(map);
    }

    boolean contains(String key) {
        return map.containsKey(key);
    }

    Object get(String key) {
        return map.get(key);
    }

    void pop(String key) {
        map.remove(key);
    }
}
