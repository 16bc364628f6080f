/*
 * Integer resource identifiers for the two string resources declared below.
 */
package com.taldevo.services.remoteinput.generated;

public final class StringIds {
  public static final int f1_help_url_loc = 0x7f040000;
  public static final int feedback_lang = 0x7f040001;
}
