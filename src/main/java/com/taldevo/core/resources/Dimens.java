/*
 * Integer resource identifiers for the default window height and width.
 */
package com.taldevo.core.resources;

public final class Dimens {
  public static final int default_window_height = 0x7f070000;
  public static final int default_window_width = 0x7f070001;
}
