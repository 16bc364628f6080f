/*
 * Declares an empty final class whose only member is a public no-argument constructor.
 */
package com.taldevo.core.session.resources;

public final class Attr {
  public Attr() {}
}
