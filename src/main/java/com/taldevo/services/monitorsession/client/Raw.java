package com.taldevo.services.monitorsession.client;

/** Values for resource ID's to be used dynamically by your program. */
public final class Raw {
  /**
   * Raw type 0x06; pin_security is its only entry, at index 0.
   */
  public static final int pin_security=0x7f060000;
}
