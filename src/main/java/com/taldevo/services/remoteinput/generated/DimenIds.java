/*
 * Integer resource identifiers for the default window width and height dimensions.
 */
package com.taldevo.services.remoteinput.generated;

public final class DimenIds {
  public static final int default_window_height = 0x7f070000;
  public static final int default_window_width = 0x7f070001;
}
