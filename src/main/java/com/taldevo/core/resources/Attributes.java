/*
 * Declares no constants; this final class holds nothing to reference.
 */
package com.taldevo.core.resources;

public final class Attributes {
}
