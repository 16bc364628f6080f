/*
 * Declares int identifiers for the f1_help_url_loc and feedback_lang strings.
 */
package com.taldevo.core.connectivity.generated2;

public final class Strings {
  public static final int f1_help_url_loc = 0x7f040000;
  public static final int feedback_lang = 0x7f040001;
}
