package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult: the stand-in client always connects, so no result
 * of a failed connection is ever made; the type stays for OnConnectionFailedListener.
 */
public final class ConnectionResult {

    private ConnectionResult() {}
}
