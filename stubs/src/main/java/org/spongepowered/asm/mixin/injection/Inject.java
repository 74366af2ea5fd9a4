// Stand-in for Mixin's @Inject: a handler called at a point of a target method (read by MixinAgent; only HEAD is applied).
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Inject {
    String[] method();

    At[] at();

    boolean cancellable() default false;
}
