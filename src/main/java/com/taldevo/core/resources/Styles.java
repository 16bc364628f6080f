/*
 * Integer resource identifiers for the transparent theme and the window theme.
 */
package com.taldevo.core.resources;

public final class Styles {
  public static final int Theme_Transparent = 0x7f080000;
  public static final int WindowTheme = 0x7f080001;
}
