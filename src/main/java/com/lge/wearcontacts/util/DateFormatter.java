/*
 * Formats a call-log timestamp in milliseconds as a locale-aware string whose detail depends on
 * its age: time only for today, abbreviated month and day plus time within the current year, and
 * an abbreviated date with year for older entries. One instance reuses a single Date and
 * GregorianCalendar across calls, so calls on one instance must not overlap.
 */
package com.lge.wearcontacts.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateFormatter {

    private Context mContext;
    private Date mLogDate;
    private GregorianCalendar mGregorianCalendar;

    public DateFormatter(Context ctx) {
        mContext = ctx;
        mGregorianCalendar = new GregorianCalendar();
        mLogDate = new Date();
    }

    public String getFormattedDate(long time) {
        String dateFormat;
        // Both reused objects are reset first; the calendar supplies the year for isThisYear and
        // the Date feeds the time formatter.
        mGregorianCalendar.setTimeInMillis(time);
        mLogDate.setTime(time);

        if (DateUtils.isToday(time)) {
            dateFormat = DateFormat.getTimeFormat(mContext).format(mLogDate);
        } else if (isThisYear(mGregorianCalendar.get(Calendar.YEAR))) {
            int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
                    | DateUtils.FORMAT_ABBREV_MONTH;

            dateFormat = DateUtils.formatDateTime(mContext, time, flags);
            dateFormat = dateFormat + " "
                    + DateFormat.getTimeFormat(mContext).format(mLogDate);

        } else {
            int flag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                    | DateUtils.FORMAT_ABBREV_MONTH;

            dateFormat = DateUtils.formatDateTime(mContext, time, flag);
        }

        return dateFormat;
    }

    private boolean isThisYear(int year) {
        // Uses the default time zone and locale, so a timestamp from last December 31 fails here
        // and falls to the format with the year.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        if (year == currentYear) {
            return true;
        }

        return false;
    }
}
