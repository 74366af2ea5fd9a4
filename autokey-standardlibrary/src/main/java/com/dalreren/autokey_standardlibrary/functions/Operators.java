package com.dalreren.autokey_standardlibrary.functions;

import com.dalreren.autokey.language.functions.LibraryBuilder;

import java.util.function.BiPredicate;
import java.util.function.DoubleBinaryOperator;
import java.util.function.LongBinaryOperator;

import org.jetbrains.annotations.NotNull;

/**
 * The functions that the akey compiler calls for its operators.
 */
public final class Operators {
  /**
   * Throws even when reached through reflection, so the class stays a pure holder of static
   * functions.
   */
  private Operators()
  { throw new IllegalStateException("Operators cannot be instantiated"); }

  /**
   * Initializes all operator functions in a standard library builder object.
   * @param libraryBuilder the builder object.
   */
  public static void initialize(@NotNull LibraryBuilder libraryBuilder)
  {
    // Integral with integral gives a Long; anything with a decimal gives a Double. Division and
    // modulo by an integral zero throw ArithmeticException, by a decimal zero they give Infinity
    // or NaN.
    addArithmetic(libraryBuilder, "add", Long::sum, Double::sum);
    // Long arithmetic wraps silently on overflow, so Long.MAX_VALUE + 1 gives Long.MIN_VALUE
    // rather than an error or a Double.
    addArithmetic(libraryBuilder, "subtract", (a, b) -> a - b, (a, b) -> a - b);
    addArithmetic(libraryBuilder, "multiply", (a, b) -> a * b, (a, b) -> a * b);
    addArithmetic(libraryBuilder, "divide", (a, b) -> a / b, (a, b) -> a / b);
    // The sign follows the dividend in both branches: -7 % 3 is -1, and 7 % 2.5 is 2.0.
    addArithmetic(libraryBuilder, "modulo", (a, b) -> a % b, (a, b) -> a % b);

    // Two integrals compare as longs, which keeps them exact: Long.MAX_VALUE - 1 and
    // Long.MAX_VALUE are distinct as longs but equal as doubles. Any NaN makes every comparison
    // false.
    addComparison(libraryBuilder, "smaller", (a, b) -> a < b, (a, b) -> a < b);
    addComparison(libraryBuilder, "greater", (a, b) -> a > b, (a, b) -> a > b);
    addComparison(libraryBuilder, "smallerEquals", (a, b) -> a <= b, (a, b) -> a <= b);
    addComparison(libraryBuilder, "greaterEquals", (a, b) -> a >= b, (a, b) -> a >= b);

    // The arguments are cast to Long before the call, so a decimal loses its fraction.
    libraryBuilder.addROverload("bitAnd", arguments -> (long)arguments[0] & (long)arguments[1], Long.class, Long.class, Long.class);
    libraryBuilder.addROverload("bitOr", arguments -> (long)arguments[0] | (long)arguments[1], Long.class, Long.class, Long.class);
    libraryBuilder.addROverload("bitXor", arguments -> (long)arguments[0] ^ (long)arguments[1], Long.class, Long.class, Long.class);
  }

  // A Number parameter takes any number as it is, so the runtime classes decide the operation.
  private static boolean isIntegral(Object number)
  { return number instanceof Integer || number instanceof Long || number instanceof Short || number instanceof Byte; }

  /**
   * The first class passed to addROverload is the return type and the rest are the parameter
   * types.
   */
  private static void addArithmetic(LibraryBuilder libraryBuilder, String name,
                                    LongBinaryOperator longOperator, DoubleBinaryOperator doubleOperator)
  {
    libraryBuilder.addROverload(name, arguments -> {
      Number number1 = (Number)arguments[0];
      Number number2 = (Number)arguments[1];
      // Both sides must be integral to stay in longs. A Float or any other Number subclass falls
      // through to doubles, so 2 * 3.0f gives 6.0.
      if(isIntegral(number1) && isIntegral(number2))
        return longOperator.applyAsLong(number1.longValue(), number2.longValue());
      return doubleOperator.applyAsDouble(number1.doubleValue(), number2.doubleValue());
    }, Number.class, Number.class, Number.class);
  }

  private static void addComparison(LibraryBuilder libraryBuilder, String name,
                                    BiPredicate<Long, Long> longComparison, BiPredicate<Double, Double> doubleComparison)
  {
    libraryBuilder.addROverload(name, arguments -> {
      Number number1 = (Number)arguments[0];
      Number number2 = (Number)arguments[1];
      if(isIntegral(number1) && isIntegral(number2))
        return longComparison.test(number1.longValue(), number2.longValue());
      return doubleComparison.test(number1.doubleValue(), number2.doubleValue());
    }, Boolean.class, Number.class, Number.class);
  }
}
