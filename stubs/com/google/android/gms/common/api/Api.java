package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Api: the token that names an API to GoogleApiClient.Builder.addApi.
 */
public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
