package com.google.android.gms.wearable;

/**
 * Stand-in for Play services' Node: a device of the stand-in data layer, known by its id.
 */
public final class Node {

    private final String mId;

    Node(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    @Override
    public String toString() {
        return "Node{" + mId + "}";
    }
}
