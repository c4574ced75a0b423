/*
 * Checks CallTypeConverter's two mappings from phone call types to the types the watch uses, and
 * DateFormatter's choice between time only, day and time, and date with year, each against fixed
 * input and expected pairs.
 */
package com.lge.wearcontacts.util;

import static org.junit.Assert.assertEquals;

import com.lge.wearcontacts.WatchStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The rules the call log sync rests on: call types and dates. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void lgCallTypesFollowTheirOrderOfPrecedence() {
        // Read pairwise by index: 11 and 12 both give 5, 1 to 4 stay, 5 gives 6, 6 gives 7 and 9
        // gives 0.
        int[] lgTypes = { 11, 12, 1, 2, 3, 4, 5, 6, 9 };
        int[] watchTypes = { 5, 5, 1, 2, 3, 4, 6, 7, 0 };
        for (int i = 0; i < lgTypes.length; i++) {
            assertEquals(watchTypes[i], CallTypeConverter.convertLgCallTypeToLgBasicType(lgTypes[i]));
        }
    }

    @Test
    public void nativeCallTypesOneToFourStayAndOthersBecomeZero() {
        // Types 0 to 4 pass through; 5 and 7 fall back to 0.
        int[] types = { 0, 1, 2, 3, 4, 5, 7 };
        int[] watchTypes = { 0, 1, 2, 3, 4, 0, 0 };
        for (int i = 0; i < types.length; i++) {
            assertEquals(watchTypes[i], CallTypeConverter.convertCallTypeToNative(types[i]));
        }
    }

    @Test
    public void datesShowTheTimeTodayTheDayThisYearAndTheYearOtherwise() {
        WatchStart.startHost();
        DateFormatter formatter = new DateFormatter(RuntimeEnvironment.getApplication());
        Calendar day = Calendar.getInstance();
        // Today at 12:05 is expected as the time alone.
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 5);
        assertEquals("12:05 PM", formatter.getFormattedDate(day.getTimeInMillis()));

        // On January 1 the test moves to December 31 instead, so the date stays in this year but
        // is never today, and the expected text gains the day.
        boolean newYearsDay = day.get(Calendar.DAY_OF_YEAR) == 1;
        day.set(Calendar.MONTH, newYearsDay ? Calendar.DECEMBER : Calendar.JANUARY);
        day.set(Calendar.DAY_OF_MONTH, newYearsDay ? 31 : 1);
        assertEquals((newYearsDay ? "Dec 31" : "Jan 1") + " 12:05 PM",
                formatter.getFormattedDate(day.getTimeInMillis()));

        // A past year adds the year and drops the time.
        day.set(2020, Calendar.MARCH, 5);
        assertEquals("Mar 5, 2020", formatter.getFormattedDate(day.getTimeInMillis()));
    }
}
