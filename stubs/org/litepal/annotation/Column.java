// Stand-in for LitePal written for this project: per-field column settings.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** Default value of the column, used as its SQL DEFAULT. */
    String defaultValue() default "";

    /** The field is not persisted. */
    boolean ignore() default false;

    /** An index is created on the column. */
    boolean index() default false;
}
