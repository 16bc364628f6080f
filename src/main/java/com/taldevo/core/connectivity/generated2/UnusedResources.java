/*
 * Declares an empty final class that has no members.
 */
package com.taldevo.core.connectivity.generated2;

public final class UnusedResources {
}
