package com.google.android.gms.wearable;

/**
 * Stand-in for Play services' MessageEvent: a message's path and bytes.
 */
public final class MessageEvent {

    private final String mPath;
    private final byte[] mData;

    MessageEvent(String path, byte[] data) {
        mPath = path;
        mData = data;
    }

    public String getPath() {
        return mPath;
    }

    public byte[] getData() {
        return mData;
    }
}
