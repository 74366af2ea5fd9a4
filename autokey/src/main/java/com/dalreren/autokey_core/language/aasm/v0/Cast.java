/*
 * Converts a runtime value to a requested class for the version 0 interpreter, allowing conversion
 * between the six boxed number types.
 */
package com.dalreren.autokey_core.language.aasm.v0;

import org.jetbrains.annotations.NotNull;

final class Cast {
    static <T> T cast(@NotNull Class<T> tClass, Object object) {
        if(tClass.isInstance(object)) return (T) object;
        // convert between number types
        if(object instanceof Number number && Number.class.isAssignableFrom(tClass)) {
            if(tClass == Integer.class) return (T) Integer.valueOf(number.intValue());
            if(tClass == Long.class) return (T) Long.valueOf(number.longValue());
            if(tClass == Float.class) return (T) Float.valueOf(number.floatValue());
            if(tClass == Double.class) return (T) Double.valueOf(number.doubleValue());
            if(tClass == Byte.class) return (T) Byte.valueOf(number.byteValue());
            if(tClass == Short.class) return (T) Short.valueOf(number.shortValue());
        }
        throw new ClassCastException();
    }
}
