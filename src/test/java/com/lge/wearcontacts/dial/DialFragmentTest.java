/*
 * Exercises the dial pad page inside a paired PeopleActivity. setUp launches with the phone side
 * running and keeps handles to the key grid, the number field and the delete and call buttons. Key
 * indexes 0 to 9 type the digits, and 10 and 11 type star and pound. Each test checks the field
 * text, the delete button's visibility, or what the call button starts.
 */
package com.lge.wearcontacts.dial;

import static com.lge.wearcontacts.WatchStart.launch;
import static com.lge.wearcontacts.WatchStart.runUntilIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lge.wearcontacts.PeopleActivity;
import com.lge.wearcontacts.R;
import com.lge.wearcontacts.WatchStart;
import com.lge.wearcontacts.call.OutgoingCallActivity;
import com.lge.wearcontacts.util.WatchPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The round dial pad page. */
@RunWith(RobolectricTestRunner.class)
public class DialFragmentTest {

    private PeopleActivity mActivity;
    private ViewGroup mKeys;
    private EditText mNumber;
    private View mDelete;
    private View mCall;

    @Before
    public void setUp() {
        WatchStart.startHost();
        mActivity = launch(true).get();
        mKeys = mActivity.findViewById(R.id.dialpad_view);
        mNumber = mActivity.findViewById(R.id.number_edit_text);
        mDelete = mActivity.findViewById(R.id.delete_button);
        mCall = mActivity.findViewById(R.id.call_button);
    }

    /**
     * Clicks keys by their child index in the grid, in the given order.
     */
    private void type(int... keys) {
        for (int key : keys) {
            mKeys.getChildAt(key).performClick();
        }
    }

    @Test
    public void twelveKeysEnterDigitsStarAndPoundAndALongPressOnZeroEntersPlus() {
        assertEquals(12, mKeys.getChildCount());
        for (int i = 0; i < 12; i++) {
            assertTrue(mKeys.getChildAt(i).getWidth() > 0 && mKeys.getChildAt(i).getHeight() > 0);
        }
        // The long press on key 0 comes first, which is why the plus leads the expected text.
        // Every key must also have a nonzero laid-out size.
        mKeys.getChildAt(0).performLongClick();
        type(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
        assertEquals("+0123456789*#", mNumber.getText().toString());
    }

    @Test
    public void deleteRemovesTheLastDigitAndALongPressClearsAndItShowsOnlyWithText() {
        assertEquals(View.GONE, mDelete.getVisibility());
        type(1, 2, 3);
        assertEquals(View.VISIBLE, mDelete.getVisibility());
        mDelete.performClick();
        assertEquals("12", mNumber.getText().toString());
        // A long press clears everything, and with no text the delete button hides again.
        mDelete.performLongClick();
        assertEquals("", mNumber.getText().toString());
        assertEquals(View.GONE, mDelete.getVisibility());
    }

    @Test
    public void callStartsTheCountdownForTheTypedNumberAndClearsItOnlyWhilePaired() {
        type(0, 1, 9);
        mCall.performClick();
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(OutgoingCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("019", started.getStringExtra("com.lge.wearcontacts.extra.number"));
        // After a paired call the field is cleared. Below, while unpaired, only the toast appears
        // and the typed 019 is kept.
        assertEquals("", mNumber.getText().toString());

        WatchStart.sPhone.destroy();
        runUntilIdle();
        type(0, 1, 9);
        mCall.performClick();
        assertEquals("Phone disconnected", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertEquals("019", mNumber.getText().toString());
    }

    @Test
    public void callWithNothingTypedFillsInTheLastCalledNumber() {
        // With nothing typed, call fills in the last saved number instead of starting a call, and
        // later keys append to it.
        WatchPreferences.getInstance().saveLatestCallNumber(mActivity, "0107");
        mCall.performClick();
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertEquals("0107", mNumber.getText().toString());
        type(5);
        assertEquals("01075", mNumber.getText().toString());
    }
}
