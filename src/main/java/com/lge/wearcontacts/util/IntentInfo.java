package com.lge.wearcontacts.util;

/** Contains information about the intent used in Wearcontacts. */
public class IntentInfo {
    /**
     * EXTRA which includes contact's name passed through an intent.
     * @see IntentInfo#EXTRA_NUMBER
     */
    public static final String EXTRA_NAME = "com.lge.wearcontacts.extra.name";
    /**
     * EXTRA which includes contact's number passed through an intent.
     * @see IntentInfo#EXTRA_NAME
     */
    public static final String EXTRA_NUMBER = "com.lge.wearcontacts.extra.number";
}
