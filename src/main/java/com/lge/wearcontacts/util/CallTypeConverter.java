/*
 * Converts call-log type codes from the CallLog provider into the watch's call type values.
 * convertLgCallTypeToLgBasicType classifies a raw code through the provider's predicate helpers.
 * convertCallTypeToNative instead passes a code through unchanged only when it already equals one
 * of four watch types.
 */
package com.lge.wearcontacts.util;

import com.lge.provider.CallLog;

public class CallTypeConverter {

    // Maps an LG call type to its basic type: 1 incoming, 2 outgoing, 3 missed,
    // 4 voicemail, 5 SMS, 6 rejected, 7 waiting, 0 otherwise
    public static int convertLgCallTypeToLgBasicType(int oemCallType) {
        int type = WatchCallType.UNDEFINED_TYPE;

        // Checks run in this order and the first match wins, so a code accepted by several
        // predicates gets the earliest type, e.g. SMS before incoming; a code no predicate accepts
        // keeps UNDEFINED_TYPE.
        if (CallLog.CallTypesFunc.isSmsType(oemCallType)) {
            type = WatchCallType.SMS_TYPE;
        } else if (CallLog.CallTypesFunc.isIncomingType(oemCallType)) {
            type = WatchCallType.INCOMING_TYPE;
        } else if (CallLog.CallTypesFunc.isOutgoingType(oemCallType)) {
            type = WatchCallType.OUTGOING_TYPE;
        } else if (CallLog.CallTypesFunc.isMissedType(oemCallType)) {
            type = WatchCallType.MISSED_TYPE;
        } else if (CallLog.CallTypesFunc.isVvmType(oemCallType)) {
            type = WatchCallType.VOICEMAIL_TYPE;
        } else if (CallLog.CallTypesFunc.isRejectType(oemCallType)) {
            type = WatchCallType.REJECT_TYPE;
        } else if (CallLog.CallTypesFunc.isWaitingType(oemCallType)) {
            type = WatchCallType.WAITING_TYPE;
        }

        return type;
    }

    public static int convertCallTypeToNative(int oemCallType) {
        // Any value that isNativeCallType rejects becomes UNDEFINED_TYPE, while accepted values
        // come back unchanged.
        return !isNativeCallType(oemCallType) ? WatchCallType.UNDEFINED_TYPE : oemCallType;
    }

    // Incoming, outgoing, missed and voicemail
    private static boolean isNativeCallType(int oemCallType) {
        return oemCallType == WatchCallType.INCOMING_TYPE
                || oemCallType == WatchCallType.OUTGOING_TYPE
                || oemCallType == WatchCallType.MISSED_TYPE
                || oemCallType == WatchCallType.VOICEMAIL_TYPE;
    }
}
