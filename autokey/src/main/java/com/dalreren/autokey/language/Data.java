package com.dalreren.autokey.language;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Literals: a quoted string (no escapes), an integer, a decimal, true or false.
 */
public final class Data {
    /**
     * Static helpers only. Reflection cannot create an instance either.
     */
    private Data() {
        throw new IllegalStateException("Data cannot be instantiated");
    }

    /**
     * The whole lexeme must be one quoted run with no quote inside. "a"b" does not match.
     */
    private static final Pattern STRING = Pattern.compile("\"[^\"]*\"");
    /**
     * There is no plus sign and no length limit. Digits beyond the long range pass isData, but
     * Long.parseLong in getValue throws NumberFormatException for them.
     */
    private static final Pattern INTEGER = Pattern.compile("-?[0-9]+");
    /**
     * Digits are needed on both sides of the dot, so "1." and ".5" are not decimals.
     */
    private static final Pattern DECIMAL = Pattern.compile("-?[0-9]+\\.[0-9]+");

    public static boolean isData(@NotNull String lexeme) {
        return STRING.matcher(lexeme).matches() || INTEGER.matcher(lexeme).matches()
                || DECIMAL.matcher(lexeme).matches() || lexeme.equals("true") || lexeme.equals("false");
    }

    /**
     * The value of a lexeme isData accepts: a String without its quotes, an Integer (a Long when
     * it does not fit), a Double or a Boolean.
     */
    public static @NotNull Object getValue(@NotNull String lexeme) {
        if (STRING.matcher(lexeme).matches()) {
            return lexeme.substring(1, lexeme.length() - 1);
        }
        if (INTEGER.matcher(lexeme).matches()) {
            long value = Long.parseLong(lexeme);
            // Example: 3000000000 differs from its int cast, so it stays a Long. 42 becomes an
            // Integer.
            return value == (int) value ? (Object) (int) value : (Object) value;
        }
        if (DECIMAL.matcher(lexeme).matches()) {
            return Double.parseDouble(lexeme);
        }
        // Any lexeme that reaches here and is not "true" in some letter case gives false.
        return Boolean.parseBoolean(lexeme);
    }
}
