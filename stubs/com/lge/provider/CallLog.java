package com.lge.provider;

/**
 * Stand-in for LG's call log provider extension, which no registry serves: only the call type
 * tests that CallTypeConverter calls. The codes are this project's own choice:
 * 1 incoming, 2 outgoing, 3 missed, 4 visual voicemail, 5 rejected, 6 call waiting,
 * 11 received SMS (also incoming), 12 sent SMS (also outgoing). Any other code is none of these.
 */
public final class CallLog {

    private CallLog() {}

    public static final class CallTypesFunc {

        private CallTypesFunc() {}

        public static boolean isSmsType(int type) {
            return type == 11 || type == 12;
        }

        public static boolean isIncomingType(int type) {
            return type == 1 || type == 11;
        }

        public static boolean isOutgoingType(int type) {
            return type == 2 || type == 12;
        }

        public static boolean isMissedType(int type) {
            return type == 3;
        }

        public static boolean isVvmType(int type) {
            return type == 4;
        }

        public static boolean isRejectType(int type) {
            return type == 5;
        }

        public static boolean isWaitingType(int type) {
            return type == 6;
        }
    }
}
