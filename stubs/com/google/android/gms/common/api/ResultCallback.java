package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' ResultCallback: hears a PendingResult's result on the main thread.
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
