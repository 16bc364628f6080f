/*
 * Declares int identifiers for the default_window_height and default_window_width dimensions.
 */
package com.taldevo.core.connectivity.generated2;

public final class Dimens {
  public static final int default_window_height = 0x7f070000;
  public static final int default_window_width = 0x7f070001;
}
