/*
 * Holds constant integer identifiers for the web_app and window_frame layouts.
 */
package com.taldevo.core.session.resources;

public final class Layout {
  public static final int web_app = 2130903044;
  public static final int window_frame = 2130903045;
  public Layout() {}
}
