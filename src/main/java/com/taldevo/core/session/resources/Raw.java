/*
 * Holds a single constant integer identifier, pin_security, with an empty constructor.
 */
package com.taldevo.core.session.resources;

public final class Raw {
  public static final int pin_security = 2131099648;
  public Raw() {}
}
