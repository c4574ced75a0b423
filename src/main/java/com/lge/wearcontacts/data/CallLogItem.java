/*
 * Carries one call-log entry through a Parcel. writeToParcel writes the five fields in a fixed
 * order, and CREATOR reads them back in that same order into a new instance through the setters.
 * The setters do no checks, and the new flag is kept as a plain int.
 */
package com.lge.wearcontacts.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable call-log entry holding a name, a number, the watch's call type, a formatted date and
 * a new flag (1 for a call not yet seen).
 */
public class CallLogItem implements Parcelable {

    private String mName;
    private String mNumber;
    private int mType;
    private String mFormattedDate;
    /**
     * Kept as an int so it round-trips with writeInt and readInt. The call-log tests pass 1 for a
     * new call and 0 otherwise.
     */
    private int mIsNew;

    public static final Parcelable.Creator<CallLogItem> CREATOR = new Creator<CallLogItem>() {
        @Override
        public CallLogItem createFromParcel(Parcel source) {
            // Read in the order writeToParcel writes.
            CallLogItem callLogItem = new CallLogItem();
            callLogItem.setName(source.readString());
            callLogItem.setNumber(source.readString());
            callLogItem.setType(source.readInt());
            callLogItem.setFormattedDate(source.readString());
            callLogItem.setIsNew(source.readInt());
            return callLogItem;
        }

        @Override
        public CallLogItem[] newArray(int size) {
            return new CallLogItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel. Name and number are both strings, so swapping
        // their writes would silently swap them on the reading side.
        dest.writeString(mName);
        dest.writeString(mNumber);
        dest.writeInt(mType);
        dest.writeString(mFormattedDate);
        dest.writeInt(mIsNew);
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getFormattedDate() {
        return mFormattedDate;
    }

    public void setFormattedDate(String formattedDate) {
        mFormattedDate = formattedDate;
    }

    public int getIsNew() {
        return mIsNew;
    }

    public void setIsNew(int isNew) {
        mIsNew = isNew;
    }
}
