/*
 * Integer resource identifiers for the web app and window frame layouts.
 */
package com.taldevo.core.resources;

public final class Layouts {
  public static final int web_app = 0x7f030004;
  public static final int window_frame = 0x7f030005;
}
