package com.taldevo.connectivity.api;

import android.os.IInterface;

/**
 * Peer listener of the connectivity service. ConnectivityManager2 hands its binder to the service
 * through registerCallback; the service defines what it sends on it.
 */
public interface ConnectivityServiceListener extends IInterface {
}
