/*
 * Empty final class with no declared members, matching Stub in this package.
 */
package com.taldevo.os.servicemanager.service;

public final class Stub2 { }
