// Stand-in for React Native (com.facebook.react): marks a module method that JS may call.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
    /** True for methods JS calls synchronously and that return their value directly. */
    boolean isBlockingSynchronousMethod() default false;
}
