/*
 * Stand-in for the SWIG Java wrapper of the native HID device library (com.taldevo.common.swig),
 * which no registry serves. Written from the calls of hidclient/.
 */
package com.taldevo.common.swig;

/** Socket the library opens through a registered factory. */
public abstract class INativeSocket {

    /** @return the connected file descriptor, or -1 */
    public abstract int connect(String address, int psm);

    @Override
    protected void finalize() {
    }
}
