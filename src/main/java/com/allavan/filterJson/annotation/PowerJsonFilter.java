/*
 * Runtime method annotation that names a class and lists field names to include or exclude for it;
 * repeating it on one method groups the instances in PowerJsonFilters.
 */
package com.allavan.filterJson.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Repeatable(PowerJsonFilters.class)
public @interface PowerJsonFilter {
    Class<?> clazz();

    /**
     * 包含字段
     */
    String[] include() default {};

    /**
     * 不包含字段
     */
    String[] exclude() default {};
}
