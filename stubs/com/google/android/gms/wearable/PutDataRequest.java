package com.google.android.gms.wearable;

/**
 * Stand-in for Play services' PutDataRequest: a path and the bytes to keep under it.
 */
public final class PutDataRequest {

    private final String mPath;
    private byte[] mData;

    private PutDataRequest(String path) {
        mPath = path;
    }

    public static PutDataRequest create(String path) {
        return new PutDataRequest(path);
    }

    public PutDataRequest setData(byte[] data) {
        mData = data;
        return this;
    }

    String getPath() {
        return mPath;
    }

    byte[] getData() {
        return mData;
    }
}
