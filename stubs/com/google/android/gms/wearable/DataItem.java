package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * Stand-in for Play services' DataItem: the bytes kept under wear://node/path.
 */
public final class DataItem {

    private final Uri mUri;
    private final byte[] mData;

    DataItem(Uri uri, byte[] data) {
        mUri = uri;
        mData = data;
    }

    public Uri getUri() {
        return mUri;
    }

    public byte[] getData() {
        return mData;
    }
}
