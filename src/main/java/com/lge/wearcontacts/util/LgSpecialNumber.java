package com.lge.wearcontacts.util;

/** Utility class for LG's special numbers such as '-1', '-2', '-3', '-4', and '-5'. */
public class LgSpecialNumber {
    public static final String UNKNOWN_NUMBER = "-1";
    public static final String PRIVATE_NUMBER = "-2";
    public static final String PAYPHONE_NUMBER = "-3";
    public static final String EMPTY_NUMBER = "-4";
    public static final String CBS_NUMBER = "-5";

    /** Checks if the given number is one of LG's special numbers. */
    public static boolean isLgSpecialNumber(String number) {
        // The constants are on the left of equals, so a null number returns false instead of
        // throwing.
        return UNKNOWN_NUMBER.equals(number) || PRIVATE_NUMBER.equals(number) ||
                PAYPHONE_NUMBER.equals(number) || EMPTY_NUMBER.equals(number) ||
                CBS_NUMBER.equals(number);
    }
}
