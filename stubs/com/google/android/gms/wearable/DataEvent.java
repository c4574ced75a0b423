package com.google.android.gms.wearable;

/**
 * Stand-in for Play services' DataEvent: a data item that was put (changed).
 */
public final class DataEvent {

    private final DataItem mDataItem;

    DataEvent(DataItem dataItem) {
        mDataItem = dataItem;
    }

    public DataItem getDataItem() {
        return mDataItem;
    }
}
