/*
 * Empty final class with no declared members, so it cannot be extended.
 */
package com.taldevo.os.servicemanager.api;

public final class Stub { }
