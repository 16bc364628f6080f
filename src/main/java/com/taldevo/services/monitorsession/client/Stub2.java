/*
 * Empty final class with no declared members, matching Stub in this package.
 */
package com.taldevo.services.monitorsession.client;

public final class Stub2 { }
