/*
 * Empty final class with no declared members, so it cannot be extended.
 */
package com.taldevo.services.monitorsession.api;

public final class Stub { }
