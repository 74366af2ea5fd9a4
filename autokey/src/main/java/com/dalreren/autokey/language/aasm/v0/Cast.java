/*
 * Converts a value to a requested class for the v0 VM. An instance of the class is returned as is,
 * a Number is converted to one of six boxed numeric types, and anything else, including null,
 * throws ClassCastException.
 */
package com.dalreren.autokey.language.aasm.v0;

import org.jetbrains.annotations.NotNull;

final class Cast {
    @SuppressWarnings("unchecked")
    static <T> @NotNull T cast(@NotNull Class<T> tClass, Object object) {
        if (tClass.isInstance(object)) {
            return (T) object;
        }
        // Conversion uses Number's value methods, so it truncates and wraps: Double 3.9 becomes
        // Integer 3, and Integer 300 becomes Byte 44.
        if (object instanceof Number number && Number.class.isAssignableFrom(tClass)) {
            if (tClass == Integer.class) {
                return (T) Integer.valueOf(number.intValue());
            } else if (tClass == Long.class) {
                return (T) Long.valueOf(number.longValue());
            } else if (tClass == Float.class) {
                return (T) Float.valueOf(number.floatValue());
            } else if (tClass == Double.class) {
                return (T) Double.valueOf(number.doubleValue());
            } else if (tClass == Byte.class) {
                return (T) Byte.valueOf(number.byteValue());
            } else if (tClass == Short.class) {
                return (T) Short.valueOf(number.shortValue());
            }
        }
        throw new ClassCastException();
    }
}
