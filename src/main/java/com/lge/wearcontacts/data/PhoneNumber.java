/*
 * Wraps a single phone number string so it can be written to and rebuilt from a Parcel. The number
 * is set only by the constructor, and the creator reads back exactly the one string that
 * writeToParcel writes.
 */
package com.lge.wearcontacts.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneNumber implements Parcelable {

    private String mNumber;

    public PhoneNumber(String number) {
        mNumber = number;
    }

    public static final Parcelable.Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {
        @Override
        public PhoneNumber createFromParcel(Parcel source) {
            String number = source.readString();
            return new PhoneNumber(number);
        }

        @Override
        public PhoneNumber[] newArray(int size) {
            return null;
        }
    };

    public String getNumber() {
        return mNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNumber);
    }
}
