/*
 * Integer resource identifiers for the help URL and feedback language strings.
 */
package com.taldevo.core.resources;

public final class Strings {
  public static final int f1_help_url_loc = 0x7f040000;
  public static final int feedback_lang = 0x7f040001;
}
