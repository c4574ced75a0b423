package com.lge.wearcontacts.util;

import com.lge.provider.CallLog;

public class CallTypeConverter {

    // Maps an LG call type to its basic type: 1 incoming, 2 outgoing, 3 missed,
    // 4 voicemail, 5 SMS, 6 rejected, 7 waiting, 0 otherwise
    public static int convertLgCallTypeToLgBasicType(int oemCallType) {
        int type = 0;

        // Checks run in order and the first match wins, so SMS is tested before the direction
        // checks and a type passing several tests gets the earliest code.
        if (CallLog.CallTypesFunc.isSmsType(oemCallType)) {
            type = 5;
        } else if (CallLog.CallTypesFunc.isIncomingType(oemCallType)) {
            type = 1;
        } else if (CallLog.CallTypesFunc.isOutgoingType(oemCallType)) {
            type = 2;
        } else if (CallLog.CallTypesFunc.isMissedType(oemCallType)) {
            type = 3;
        } else if (CallLog.CallTypesFunc.isVvmType(oemCallType)) {
            type = 4;
        } else if (CallLog.CallTypesFunc.isRejectType(oemCallType)) {
            type = 6;
        } else if (CallLog.CallTypesFunc.isWaitingType(oemCallType)) {
            type = 7;
        }

        return type;
    }

    /**
     * Values 1 to 4 pass through unchanged; any other value, such as 6, becomes 0.
     */
    public static int convertCallTypeToNative(int oemCallType) {
        return !isNativeCallType(oemCallType) ? 0 : oemCallType;
    }

    // Incoming, outgoing, missed and voicemail
    private static boolean isNativeCallType(int oemCallType) {
        return oemCallType == 1
                || oemCallType == 2
                || oemCallType == 3
                || oemCallType == 4;
    }
}
