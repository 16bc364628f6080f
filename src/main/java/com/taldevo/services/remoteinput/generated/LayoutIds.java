/*
 * Integer resource identifiers for the web app and window frame layouts.
 */
package com.taldevo.services.remoteinput.generated;

public final class LayoutIds {
  public static final int web_app = 0x7f030004;
  public static final int window_frame = 0x7f030005;
}
