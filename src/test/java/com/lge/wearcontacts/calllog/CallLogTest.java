/*
 * Checks how call-log rows are read on the phone, synced, drawn on the watch's call-log page and
 * acted on when tapped. The helpers rows, text and icon treat the list's first child as the row
 * container. icon returns the drawable's resource id, or 0 when the icon is hidden. The
 * manufacturer set through ShadowBuild before launch decides whether special numbers are shown as
 * labels.
 */
package com.lge.wearcontacts.calllog;

import static com.lge.wearcontacts.WatchStart.addCall;
import static com.lge.wearcontacts.WatchStart.launch;
import static com.lge.wearcontacts.WatchStart.runUntilIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.wearcontacts.PeopleActivity;
import com.lge.wearcontacts.R;
import com.lge.wearcontacts.WatchStart;
import com.lge.wearcontacts.call.OutgoingCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** The call log: read on the phone, synced to the watch, shown and called from. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    private final long mNow = System.currentTimeMillis();
    private PeopleActivity mActivity;

    @Before
    public void setUp() {
        WatchStart.startHost();
    }

    private ViewGroup rows() {
        return (ViewGroup) ((ViewGroup) mActivity.findViewById(R.id.call_log_list)).getChildAt(0);
    }

    private TextView text(int row, int viewId) {
        return rows().getChildAt(row).findViewById(viewId);
    }

    private int icon(int row) {
        ImageView icon = rows().getChildAt(row).findViewById(R.id.call_type_icon);
        return icon.getVisibility() == View.VISIBLE
                ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void anLgPhoneSyncsItsCallsWithLabelsIconsAndTheNewMissedCallInBold() {
        // With manufacturer "LGE", numbers such as "-2", "-3", "-5" and an empty number are shown
        // as labels, and extra call types get their own icons.
        ShadowBuild.setManufacturer("LGE");
        addCall("Alice", "0101", 1, mNow - 1, 0);
        // Type 3 with new flag 1 gives the missed icon and a bold name in row 1.
        addCall(null, "0102", 3, mNow - 2, 1);
        addCall(null, "-2", 11, mNow - 3, 0);
        addCall(null, "", 5, mNow - 4, 0);
        addCall(null, "-5", 6, mNow - 5, 0);
        addCall(null, "-3", 9, mNow - 6, 0);
        mActivity = launch(true).get();

        // Rows run newest first, following the growing offsets from mNow. The last call, type 9,
        // shows no icon.
        String[] names = { "Alice", "0102", "Private number", "Unknown", "Broadcast message",
                "Payphone" };
        int[] icons = { R.drawable.ic_call_incoming, R.drawable.ic_call_missed,
                R.drawable.ic_call_message_ko, R.drawable.ic_call_reject,
                R.drawable.ic_call_waiting, 0 };
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(i, R.id.first_line_text).getText().toString());
            assertEquals(icons[i], icon(i));
        }
        assertEquals(Typeface.BOLD, text(1, R.id.first_line_text).getTypeface().getStyle());
        assertNull(text(0, R.id.first_line_text).getTypeface());
        // For a call dated now, the second line begins with an h:mm time.
        assertTrue(text(0, R.id.second_line_text).getText().toString().matches("\\d+:\\d\\d.*"));
    }

    @Test
    public void anotherPhoneShowsTheNumbersAndOnlyTheNativeTypes() {
        // On another manufacturer the raw number "-2" is shown. Type 4, the platform voicemail
        // type, keeps its icon, while type 5 shows none.
        ShadowBuild.setManufacturer("samsung");
        addCall(null, "-2", 4, mNow - 1, 0);
        addCall(null, "0103", 5, mNow - 2, 0);
        mActivity = launch(true).get();

        assertEquals("-2", text(0, R.id.first_line_text).getText().toString());
        assertEquals(R.drawable.ic_call_vvm, icon(0));
        assertEquals("0103", text(1, R.id.first_line_text).getText().toString());
        assertEquals(0, icon(1));
    }

    @Test
    public void theNewestHundredCallsComeNewestFirst() {
        for (int i = 0; i < 105; i++) {
            // Dates grow with i, so Caller 104 is the newest. Keeping 100 rows drops Callers 0 to
            // 4 and leaves Caller 5 last.
            addCall("Caller " + i, "0100", 2, mNow - 60000L * (105 - i), 0);
        }
        mActivity = launch(true).get();

        assertEquals(100, rows().getChildCount());
        assertEquals("Caller 104", text(0, R.id.first_line_text).getText().toString());
        assertEquals("Caller 5", text(99, R.id.first_line_text).getText().toString());
    }

    @Test
    public void noCallsShowsTheEmptyTextInsteadOfListAndHeader() {
        mActivity = launch(true).get();

        // With no calls, the page hides both the list and its header and shows the no-contents
        // text.
        ViewGroup page = (ViewGroup) mActivity.findViewById(R.id.call_log_list).getParent();
        TextView empty = page.findViewById(R.id.no_contents_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No call logs", empty.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.call_log_list).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.list_header).getVisibility());
    }

    @Test
    public void aTapOnARowStartsTheCountdownWithItsNumberAndName() {
        addCall("Alice", "0101", 1, mNow, 0);
        mActivity = launch(true).get();
        // A row tap hands its number and name to the countdown screen rather than calling at once.
        rows().getChildAt(0).performClick();

        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(OutgoingCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("0101", started.getStringExtra("com.lge.wearcontacts.extra.number"));
        assertEquals("Alice", started.getStringExtra("com.lge.wearcontacts.extra.name"));
    }

    @Test
    public void aTapOnAnLgSpecialNumberShowsItsLabelAndDoesNotCall() {
        ShadowBuild.setManufacturer("LGE");
        // "-3" is the number labelled "Payphone" in the first test. A tap shows that label as a
        // toast and starts nothing.
        addCall(null, "-3", 1, mNow, 0);
        mActivity = launch(true).get();
        rows().getChildAt(0).performClick();

        assertEquals("Payphone", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void aTapWhileUnpairedShowsTheDisconnectedToast() {
        addCall("Alice", "0101", 1, mNow, 0);
        mActivity = launch(true).get();
        // Destroying the phone service unpairs the watch. The rows stay on screen, but a tap now
        // only shows a toast.
        WatchStart.sPhone.destroy();
        runUntilIdle();
        rows().getChildAt(0).performClick();

        assertEquals("Phone disconnected", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }
}
