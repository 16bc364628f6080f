// Stand-in for gson-rmi's @RMI (no registry serves gson-rmi): marks a method callable over RMI; value() is the
// remote name, empty means the method's own name.
package com.google.code.gsonrmi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RMI {
    String value() default "";
}
