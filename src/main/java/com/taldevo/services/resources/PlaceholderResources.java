/*
 * Empty final class with no members; it declares a type and holds no values.
 */
package com.taldevo.services.resources;

public final class PlaceholderResources { }
