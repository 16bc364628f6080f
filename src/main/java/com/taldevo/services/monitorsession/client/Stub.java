/*
 * Empty final class with no declared members, so it cannot be extended.
 */
package com.taldevo.services.monitorsession.client;

public final class Stub { }
