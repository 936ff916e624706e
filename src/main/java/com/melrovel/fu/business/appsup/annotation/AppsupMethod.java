/*
 * Annotation for methods that carries a name string, kept at runtime so it can be read by
 * reflection.
 */
package com.melrovel.fu.business.appsup.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解method名
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AppsupMethod {
    String name() default "";
}
