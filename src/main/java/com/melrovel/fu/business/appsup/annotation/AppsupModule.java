/*
 * Annotation for types that carries a name string, kept at runtime so it can be read by
 * reflection.
 */
package com.melrovel.fu.business.appsup.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解module名
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AppsupModule {
    String name() default "";
}
