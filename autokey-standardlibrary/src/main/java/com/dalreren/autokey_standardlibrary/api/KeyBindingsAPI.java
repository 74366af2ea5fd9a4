package com.dalreren.autokey_standardlibrary.api;

import java.util.Map;

import net.minecraft.class_304;

/**
 * An API that provides a method for accessing other mods' keybindings.
 */
public interface KeyBindingsAPI {

  /**
   * Returns keyBindings' information. Should return an empty map
   * if there are no keyBindings.
   * @return a map of all key bindings.
   */
  Map<String, ? extends class_304> getKeyBindings();
}
