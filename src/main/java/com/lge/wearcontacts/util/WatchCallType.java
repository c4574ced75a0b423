/*
 * Distinct int codes from 0 to 7 that name call kinds, with 0 meaning undefined; call types are
 * compared against these constants.
 */
package com.lge.wearcontacts.util;

/** Call types used in the Wearcontacts application. */
public class WatchCallType {
    public static final int UNDEFINED_TYPE = 0;
    public static final int INCOMING_TYPE = 1;
    public static final int OUTGOING_TYPE = 2;
    public static final int MISSED_TYPE   = 3;
    public static final int VOICEMAIL_TYPE = 4;
    public static final int SMS_TYPE = 5;
    public static final int REJECT_TYPE   = 6;
    public static final int WAITING_TYPE   = 7;
}
