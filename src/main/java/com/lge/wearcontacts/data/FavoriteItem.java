/*
 * Carries one favorite contact across a Parcel: a name, a number and whether it is the first
 * frequent entry. writeToParcel and createFromParcel must keep the same field order of name,
 * number and then the flag, or the fields read back shifted.
 */
package com.lge.wearcontacts.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FavoriteItem implements Parcelable {

    private String mName;
    private String mNumber;
    private boolean mIsFirstFrequent;

    public static final Parcelable.Creator<FavoriteItem> CREATOR = new Creator<FavoriteItem>() {
        @Override
        public FavoriteItem createFromParcel(Parcel source) {
            String name = source.readString();
            String number = source.readString();
            // readBooleanArray requires the target length to equal the written length, so both
            // sides use a one-element array for the single flag.
            boolean[] booleans = new boolean[1];
            source.readBooleanArray(booleans);

            FavoriteItem favoriteItem = new FavoriteItem();
            favoriteItem.setName(name);
            favoriteItem.setNumber(number);
            favoriteItem.setIsFirstFrequent(booleans[0]);

            return favoriteItem;
        }

        @Override
        public FavoriteItem[] newArray(int size) {
            return null;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mNumber);
        boolean[] booleans = { mIsFirstFrequent };
        dest.writeBooleanArray(booleans);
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

    public boolean isFirstFrequent() {
        return mIsFirstFrequent;
    }

    public void setIsFirstFrequent(boolean isFirstFrequent) {
        mIsFirstFrequent = isFirstFrequent;
    }
}
