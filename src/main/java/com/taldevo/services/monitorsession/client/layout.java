package com.taldevo.services.monitorsession.client;

/** Values for resource ID's to be used dynamically by your program. */
public final class layout {
  /**
   * Layout entries 0 to 2 exist only here; no entry 3 appears, and 4 and 5 are shared.
   */
  public static final int bluetooth_pin_confirm=0x7f030000;
  public static final int bluetooth_pin_entry=0x7f030001;
  public static final int main=0x7f030002;
  public static final int web_app=0x7f030004;
  public static final int window_frame=0x7f030005;
}
