/*
 * Runtime marker for codec fields: tag identifies the field, repeated makes it positional, timeout
 * tags list items.
 */
package com.mellario.codec;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ProtoField {
    int tag();
    boolean repeated() default false;
    int timeout() default 600; // for nest
    String alias() default "";
}
