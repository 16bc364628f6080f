/*
 * Integer resource identifiers for the transparent theme and the window theme styles.
 */
package com.taldevo.services.remoteinput.generated;

public final class StyleIds {
  public static final int Theme_Transparent = 0x7f080000;
  public static final int WindowTheme = 0x7f080001;
}
