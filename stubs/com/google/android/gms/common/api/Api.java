package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Api: the token that names an API to GoogleApiClient.Builder.addApi.
 */
public final class Api {
}
