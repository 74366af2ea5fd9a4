package com.dalreren.autokey_standardlibrary.functions;

import com.dalreren.autokey.language.functions.LibraryBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Range;

/**
 * A collection for formatting all array-related functions.
 */
public final class Arrays {
  /**
   * Throws even when reached through reflection, so the class stays a static holder only.
   */
  private Arrays()
  { throw new IllegalStateException("Arrays cannot be instantiated"); }

  /**
   * Initializes all array-related functions in a standard library builder object.
   * @param libraryBuilder the builder object.
   */
  public static void initialize(@NotNull LibraryBuilder libraryBuilder)
  {
    libraryBuilder.addROverload("getArrayLength", arguments -> {
      // The cast assumes the builder has already matched the Object[] parameter type, so no check
      // is repeated here.
      Object[] objects = (Object[])arguments[0];
      return objects.length;
    }, Integer.class, Object[].class);

    // The range bound only documents intent; an index outside the array still raises
    // ArrayIndexOutOfBoundsException from the array access.
    libraryBuilder.addROverload("getArrayElementAt", arguments -> {
      @Range(from = 0, to = Integer.MAX_VALUE - 8)
              int position = (int)arguments[1];
      Object[] objects = (Object[])arguments[0];
      return objects[position];
    }, Object.class, Object[].class, Integer.class);
  }
}
