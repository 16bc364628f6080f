/*
 * Holds two constant integer identifiers, for the default window height and the default window
 * width, along with an empty public constructor.
 */
package com.taldevo.core.session.resources;

public final class Dimen {
  public static final int default_window_height = 2131165184;
  public static final int default_window_width = 2131165185;
  public Dimen() {}
}
