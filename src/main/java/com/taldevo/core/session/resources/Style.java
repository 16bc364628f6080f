/*
 * Holds constant integer identifiers for the Theme_Transparent and WindowTheme styles.
 */
package com.taldevo.core.session.resources;

public final class Style {
  public static final int Theme_Transparent = 2131230720;
  public static final int WindowTheme = 2131230721;
  public Style() {}
}
