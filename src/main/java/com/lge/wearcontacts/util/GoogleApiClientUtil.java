package com.lge.wearcontacts.util;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/** Static object utility class for {@code GoogleApiClient}. */
public class GoogleApiClientUtil {
    /**
     * A single process-wide client, null until setClient is called.
     */
    private static GoogleApiClient sGoogleApiClient;

    public static GoogleApiClient getClient() {
        return sGoogleApiClient;
    }

    public static void setClient(GoogleApiClient googleApiClient) {
        sGoogleApiClient = googleApiClient;
    }

    /**
     * Logs if the GoogleApiClient object is null or disconnected.
     * @param tag Name of the calling source
     * @param methodName Name of the calling method
     * */
    public static void logDisconnecting(String tag, String methodName) {
        // This method only logs; it never reconnects or throws.
        if (sGoogleApiClient == null) {
            Log.e(tag, methodName + " : GoogleApiClient is null!!");
        } else if (!sGoogleApiClient.isConnected()) {
            Log.e(tag, methodName + " : GoogleApiClient is disconnected!!");
        }
    }
}
