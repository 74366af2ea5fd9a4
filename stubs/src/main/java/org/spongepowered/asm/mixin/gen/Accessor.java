// Stand-in for Mixin's @Accessor: an interface method that becomes a getter or setter of a field of the target (read by MixinAgent).
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Accessor {
    /** The field name; empty means inferred from the method name (getX, isX, setX). */
    String value() default "";
}
