package com.lge.wearcontacts.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holding the phone's manufacturer name, sent ahead of the call log so the watch knows
 * whether to show LG's special numbers as labels.
 */
public class ManufacturerInfo implements Parcelable {

    private String mName;

    public static final Parcelable.Creator<ManufacturerInfo> CREATOR =
            new Creator<ManufacturerInfo>() {
        @Override
        public ManufacturerInfo createFromParcel(Parcel source) {
            ManufacturerInfo manufacturerInfo = new ManufacturerInfo();
            manufacturerInfo.setName(source.readString());
            return manufacturerInfo;
        }

        @Override
        public ManufacturerInfo[] newArray(int size) {
            return new ManufacturerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
