/*
 * Registers returning functions on the LibraryBuilder. getKey looks up a name through
 * KeyBindings.getKeyBinding and returns the Boolean from that class_304's method_1434.
 * getPositionX, getPositionY and getPositionZ each read one coordinate from
 * class_310.method_1551().field_1724. The lambdas run only when a script calls them, so each one
 * reads client state at call time, not when it was registered.
 */
package com.dalreren.autokey_standardlibrary.functions;

import com.dalreren.autokey.language.functions.LibraryBuilder;
import com.dalreren.autokey.language.KeyBindings;

import net.minecraft.class_304;
import net.minecraft.class_310;

import org.jetbrains.annotations.NotNull;

/**
 * A collection for formatting all information-related functions.
 */
public final class Information {
  private Information()
  { throw new IllegalStateException("Information cannot be instantiated"); }

  /**
   * Initializes all information-related functions in a standard library builder object.
   * @param libraryBuilder the builder object.
   */
  public static void initialize(@NotNull LibraryBuilder libraryBuilder)
  {
    libraryBuilder.addROverload("getKey", arguments -> {
      String keyName = (String)arguments[0];
      class_304 key = KeyBindings.getKeyBinding(keyName);

      // An unknown name raises the language's RuntimeException, with a translation key and the
      // name as its argument, instead of a NullPointerException on the next line.
      if(key == null)
        throw new com.dalreren.autokey.language.exceptions.RuntimeException(
                "autokey_standardlibrary.information.unknown_keybinding",
                keyName
        );

      return key.method_1434();
    }, Boolean.class, String.class);

    //Position x, y and z functions.
    libraryBuilder.addROverload("getPositionX",
            arguments -> {
                  // When field_1724 is null the result is Double.NaN, so scripts get a value
                  // instead of an error; the Y and Z functions below follow the same rule.
                  return class_310.method_1551().field_1724 != null ?
                      class_310.method_1551().field_1724.method_23317() :
                      Double.NaN;
            }, Double.class);

    libraryBuilder.addROverload("getPositionY",
            arguments -> {
              return class_310.method_1551().field_1724 != null ?
                      class_310.method_1551().field_1724.method_23318() :
                      Double.NaN;
            }, Double.class);

    libraryBuilder.addROverload("getPositionZ",
            arguments -> {
              return class_310.method_1551().field_1724 != null ?
                      class_310.method_1551().field_1724.method_23321() :
                      Double.NaN;
            }, Double.class);
  }
}
