// Stand-in for gson-rmi's @Src (no registry serves gson-rmi): the parameter receives the caller's Route and is
// not one of the wire params.
package com.google.code.gsonrmi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Src {
}
