/*
 * Exposes class_304 instances as a map keyed by string name.
 */
package com.dalreren.autokey.language;

import com.dalreren.autokey.AutokeyAPI;

import java.util.Map;

import net.minecraft.class_304;

public interface KeyBindingsAPI extends AutokeyAPI {
    Map<String, ? extends class_304> getKeyBindings();
}
