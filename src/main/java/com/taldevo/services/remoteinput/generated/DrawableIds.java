/*
 * Integer resource identifiers for window-frame drawables: a border, a corner, and the close,
 * maximize, minimize and restore button images.
 */
package com.taldevo.services.remoteinput.generated;

public final class DrawableIds {
  public static final int border = 0x7f020002;
  public static final int btn_close = 0x7f02000e;
  public static final int btn_maximize = 0x7f02000f;
  public static final int btn_minimize = 0x7f020010;
  public static final int btn_restore = 0x7f020011;
  public static final int corner = 0x7f020012;
}
