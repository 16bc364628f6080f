/*
 * An empty final class with no members.
 */
package com.taldevo.rmi.server;

public final class RmiUtils {
}
