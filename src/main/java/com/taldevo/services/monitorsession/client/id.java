/*
 * Maps view names to integer IDs, listed by name rather than by value, with no value repeated.
 */
package com.taldevo.services.monitorsession.client;

/** Values for resource ID's to be used dynamically by your program. */
public final class id {
  /**
   * alphanumeric_pin, message, message_below_pin, pin_values_hint and text exist only in this id
   * class; the other ten names repeat the values used by the other id classes shown.
   */
  public static final int alphanumeric_pin=0x7f090003;
  public static final int btnClose=0x7f090013;
  public static final int btnMaximizeRestore=0x7f090012;
  public static final int btnMinimize=0x7f090011;
  public static final int corner=0x7f090015;
  public static final int icon=0x7f09000f;
  public static final int message=0x7f090000;
  public static final int message_below_pin=0x7f090004;
  public static final int pin_values_hint=0x7f090002;
  public static final int text=0x7f090001;
  public static final int title=0x7f090010;
  public static final int titleLayout=0x7f09000e;
  public static final int top_bar=0x7f09000d;
  public static final int web_view=0x7f09000c;
  public static final int window_content=0x7f090014;
}
