/*
 * Declares int identifiers for the Theme_Transparent and WindowTheme styles.
 */
package com.taldevo.core.connectivity.generated2;

public final class Styles {
  public static final int Theme_Transparent = 0x7f080000;
  public static final int WindowTheme = 0x7f080001;
}
