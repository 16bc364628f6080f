/*
 * Security kinds WifiNetwork infers to decide how toWifiConfiguration fills in credentials.
 */
package com.taldevo.utils.p2p;

enum SecurityType
{
    SECURITY_WEP,
    SECURITY_PSK,
    SECURITY_EAP,
    SECURITY_NONE
}
