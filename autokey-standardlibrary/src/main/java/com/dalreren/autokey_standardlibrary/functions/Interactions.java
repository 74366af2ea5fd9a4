/*
 * Registers non-returning functions that act on the client. setKey and pressKey change a class_304
 * found by name; slot, setYaw, setPitch and jump act on class_310.method_1551().field_1724;
 * setAimlock forwards to AimLock.setLocked; and setMaxFPS writes an option through field_1690.
 * Each function that validates input or needs field_1724 checks first and throws the language's
 * RuntimeException with a translation key, so a failed check leaves the game unchanged.
 */
package com.dalreren.autokey_standardlibrary.functions;

import com.dalreren.autokey.language.functions.LibraryBuilder;
import com.dalreren.autokey_standardlibrary.AimLock;
import com.dalreren.autokey.language.KeyBindings;
import com.dalreren.autokey_standardlibrary.mixins.KeyBindingAccessor;

import net.minecraft.class_1661;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.jetbrains.annotations.NotNull;

/**
 * All the user-based functions.
 * @implNote Many of these functions go through the client's player,
 * which is null when the client is not in game.
 */
public final class Interactions {
  /**
   * Translation key shared by every function here that needs field_1724 and finds it null.
   */
  private static final String MINECRAFT_PLAYER_NULL_MESSAGE = "autokey_standardlibrary.interactions.player_null";

  private Interactions()
  { throw new IllegalStateException("Interactions cannot be instantiated"); }

  public static void initialize(@NotNull LibraryBuilder libraryBuilder)
  {
    libraryBuilder.addNROverload("setKey", arguments -> {
      String keyName = (String)arguments[0];
      boolean value = (boolean)arguments[1];

      class_304 key = KeyBindings.getKeyBinding(keyName);
      if(key == null)
        throw new com.dalreren.autokey.language.exceptions.RuntimeException(
                "autokey_standardlibrary.interactions.unknown_keybinding", keyName);

      key.method_23481(value);
    }, String.class, Boolean.class);

    // Unlike setKey, pressKey does not set the binding's state; it adds one to the timesPressed
    // field, so repeated calls add up: a count of 0 becomes 2 after two calls.
    libraryBuilder.addNROverload("pressKey", arguments -> {
      String keyName = (String)arguments[0];

      class_304 key = KeyBindings.getKeyBinding(keyName);
      if(key == null)
        throw new com.dalreren.autokey.language.exceptions.RuntimeException(
                "autokey_standardlibrary.interactions.unknown_keybinding", keyName);

      // The cast works because KeyBindingAccessor is a mixin applied to class_304, which gives
      // read and write access to its timesPressed field.
      KeyBindingAccessor keyBinding = (KeyBindingAccessor)key;
      keyBinding.setTimesPressed(keyBinding.getTimesPressed() + 1);
    }, String.class);

    libraryBuilder.addNROverload("slot", arguments -> {
      int slot = (int)arguments[0];

      // The slot index is checked with class_1661.method_7380 before the player lookup, so an
      // out-of-range value is reported even when there is no player.
      if(!class_1661.method_7380(slot))
        throw new com.dalreren.autokey.language.exceptions.RuntimeException(
                "autokey_standardlibrary.interactions.slot_out_of_range", slot
        );

      class_746 player = class_310.method_1551().field_1724;
      if(player == null)
        throw new com.dalreren.autokey.language.exceptions.RuntimeException(MINECRAFT_PLAYER_NULL_MESSAGE);
      player.method_31548().field_7545 = slot;
    }, Integer.class);

    libraryBuilder.addNROverload("setYaw", arguments -> {
      class_746 player = class_310.method_1551().field_1724;
      if(player == null)
        throw new com.dalreren.autokey.language.exceptions.RuntimeException(MINECRAFT_PLAYER_NULL_MESSAGE);
      player.method_36456((float)arguments[0]);
    }, Float.class);

    libraryBuilder.addNROverload("setPitch", arguments -> {
      class_746 player = class_310.method_1551().field_1724;
      if(player == null)
        throw new com.dalreren.autokey.language.exceptions.RuntimeException(MINECRAFT_PLAYER_NULL_MESSAGE);
      player.method_36457((float)arguments[0]);
    }, Float.class);

    libraryBuilder.addNROverload("setAimlock", arguments ->
            AimLock.setLocked((boolean)arguments[0]), Boolean.class);

    libraryBuilder.addNROverload("setMaxFPS", arguments -> {
      int maxFps = (int)arguments[0];
      // The accepted range is 10 to 260 inclusive; 9 and 261 both throw, and the error carries no
      // argument.
      if(maxFps < 10 || maxFps > 260)
        throw new com.dalreren.autokey.language.exceptions.RuntimeException(
                "autokey_standardlibrary.interactions.wrong_fps_amount"
        );

      class_310.method_1551().field_1690.method_42524().method_41748(maxFps);
    }, Integer.class);

    libraryBuilder.addNROverload("jump", arguments -> {
      class_746 player = class_310.method_1551().field_1724;
      if(player == null)
        throw new com.dalreren.autokey.language.exceptions.RuntimeException(MINECRAFT_PLAYER_NULL_MESSAGE);
      player.method_6043();
    });
  }
}
