/*
 * Declares int identifiers for the web_app and window_frame layouts.
 */
package com.taldevo.core.connectivity.generated2;

public final class Layouts {
  public static final int web_app = 0x7f030004;
  public static final int window_frame = 0x7f030005;
}
