/*
 * Runtime method tag telling the callback registry whether a call is one-shot, registers a
 * listener, or unregisters one.
 */
package com.obsatro.navapp.internals;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApiType {
    Type value();

    public enum Type {
        ONESHOT,
        REGISTER,
        UNREGISTER,
    }
}
