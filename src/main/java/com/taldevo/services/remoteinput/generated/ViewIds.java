/*
 * Integer view identifiers for a window frame: a top bar with title layout, icon, title text and
 * minimize, maximize-restore and close buttons, plus a content area, a corner and a web view.
 */
package com.taldevo.services.remoteinput.generated;

public final class ViewIds {
  public static final int btnClose = 0x7f090013;
  public static final int btnMaximizeRestore = 0x7f090012;
  public static final int btnMinimize = 0x7f090011;
  public static final int corner = 0x7f090015;
  public static final int icon = 0x7f09000f;
  public static final int title = 0x7f090010;
  public static final int titleLayout = 0x7f09000e;
  public static final int top_bar = 0x7f09000d;
  public static final int web_view = 0x7f09000c;
  public static final int window_content = 0x7f090014;
}
