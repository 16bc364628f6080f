/*
 * Holds two integer identifiers, f1_help_url_loc and feedback_lang, along with an empty public
 * constructor.
 */
package com.taldevo.core.session.resources;

/**
 * Strings defined in resources
 */
public final class Strings {

  public static final int f1_help_url_loc = 2130968576;
  public static final int feedback_lang = 2130968577;

  public Strings() {
  }
}
