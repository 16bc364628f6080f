/*
 * Stand-in for the SWIG Java wrapper of the native HID device library (com.taldevo.common.swig),
 * which no registry serves. Written from the calls of hidclient/.
 */
package com.taldevo.common.swig;

/** Settings store the library hands to the factories. */
public class KVStore {
}
