package com.lge.wearcontacts;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
