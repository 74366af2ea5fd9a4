package com.dalreren.autokey_standardlibrary.functions;

import com.dalreren.autokey.language.functions.LibraryBuilder;

import org.jetbrains.annotations.NotNull;

/**
 * A collection for formatting all boolean-related functions.
 */
public final class Booleans {
  private Booleans()
  { throw new IllegalStateException("Booleans cannot be instantiated"); }

  /**
   * Initializes all boolean-related functions in a standard library builder object.
   * @param libraryBuilder the builder object.
   */
  public static void initialize(@NotNull LibraryBuilder libraryBuilder)
  {
    libraryBuilder.addROverload("parseBool", arguments -> {
      String string = arguments[0].toString();

      // Matching is exact and case-sensitive, so "True" or " true" fail with the same exception
      // type that number parsing uses.
      if(string.equals("true"))
        return true;
      else if(string.equals("false"))
        return false;
      else
        throw new NumberFormatException("For input string: \"" + string + "\"");
    }, Boolean.class, Object.class);

    // The casts unbox, so a null argument throws NullPointerException.
    libraryBuilder.addROverload("invert", arguments -> !(Boolean)arguments[0], Boolean.class, Boolean.class);
    libraryBuilder.addROverload("and", arguments -> (boolean)arguments[0] && (boolean)arguments[1], Boolean.class, Boolean.class, Boolean.class);
    libraryBuilder.addROverload("or", arguments -> (boolean)arguments[0] || (boolean)arguments[1], Boolean.class, Boolean.class, Boolean.class);

    //Numbers are compared by their value, regardless of their boxed type.
    libraryBuilder.addROverload("equals", arguments -> {
      Object object1 = arguments[0];
      Object object2 = arguments[1];

      // Comparing as doubles makes an Integer 1 equal a Double 1.0, but longs above 2^53 can
      // compare equal when they differ.
      if(object1 instanceof Number number1 && object2 instanceof Number number2)
        return number1.doubleValue() == number2.doubleValue();
      // Checking both directions lets either side's equals decide, so a match is found if only one
      // class recognises the other.
      return object1.equals(object2) || object2.equals(object1);
    }, Boolean.class, Object.class, Object.class);
  }
}
