/*
 * Checks the favorites page of PeopleActivity against contacts seeded through
 * WatchStart.addContact before each launch. It covers which contacts are listed and in what order,
 * the background of the frequent rows, the empty text when nothing qualifies, and the extras of
 * the activity started by a tap. Each test seeds its own contacts, launches, then reads the rows
 * through rows().
 */
package com.lge.wearcontacts.favorite;

import static com.lge.wearcontacts.WatchStart.addContact;
import static com.lge.wearcontacts.WatchStart.describe;
import static com.lge.wearcontacts.WatchStart.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lge.wearcontacts.PeopleActivity;
import com.lge.wearcontacts.R;
import com.lge.wearcontacts.WatchStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The favorites: starred and frequent contacts read on the phone, shown and called from. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    /**
     * One day in milliseconds, 86,400,000, used to place last-contact times relative to mNow.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Read once per test instance, so every seeded time in a test shares the same reference point.
     */
    private final long mNow = System.currentTimeMillis();
    private PeopleActivity mActivity;

    @Before
    public void setUp() {
        WatchStart.startHost();
    }

    private ViewGroup rows() {
        // The rows are the children of the list's first child, not of the list itself.
        return (ViewGroup) ((ViewGroup) mActivity.findViewById(R.id.favorite_list)).getChildAt(0);
    }

    @Test
    public void starredThenTheTenMostFrequentOfThirtyDaysOnTheFrequentBackground() {
        addContact("Zed", "0100", 1, 100, mNow);
        addContact("Amy", "0101", 1, 0, 0);
        // Old has more contacts than any Friend, but at 31 days it falls outside the thirty-day
        // window and must not be listed.
        addContact("Old", "0102", 0, 50, mNow - 31 * DAY);
        for (int i = 1; i <= 12; i++) {
            // Friend i has i contacts a day ago, so the ten highest, Friend 12 down to Friend 3,
            // are expected and Friends 1 and 2 are cut.
            addContact("Friend " + i, "020" + i, 0, i, mNow - DAY);
        }
        mActivity = launch(true).get();

        // Two starred rows plus ten frequent rows make 12.
        assertEquals(12, rows().getChildCount());
        // Amy comes before Zed although Zed has 100 contacts, so starred rows are expected in name
        // order, with the frequent rows after them by count.
        String[] names = { "Amy", "Zed", "Friend 12", "Friend 11" };
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) rows().getChildAt(i)
                    .findViewById(R.id.first_line_text)).getText().toString());
        }
        assertEquals("0101", ((TextView) rows().getChildAt(0).findViewById(R.id.second_line_text))
                .getText().toString());
        // Friend 3 is the last frequent row, and the description is expected to put the dial pad
        // entry right after it.
        assertTrue(describe(mActivity).contains("Friend 3 | 0203\n[Dial pad]"));
        // Starred rows have no background; only the ten frequent rows, indices 2 to 11, carry the
        // frequent colour.
        assertNull(rows().getChildAt(1).getBackground());
        int frequent = mActivity.getColor(R.color.frequent_list_item_background);
        for (int i = 2; i < 12; i++) {
            assertEquals(frequent, ((ColorDrawable) rows().getChildAt(i).getBackground()).getColor());
        }
    }

    @Test
    public void noFavoritesShowsTheEmptyText() {
        addContact("Stranger", "0100", 0, 0, 0);
        mActivity = launch(true).get();

        // The empty text is looked up in the list's parent, as a sibling shown in place of the
        // hidden list.
        ViewGroup page = (ViewGroup) mActivity.findViewById(R.id.favorite_list).getParent();
        TextView empty = page.findViewById(R.id.no_contents_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No favorites", empty.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.favorite_list).getVisibility());
    }

    @Test
    public void aTapOnAFavoriteStartsTheCountdownWithItsNumberAndName() {
        addContact("Amy", "0101", 1, 0, 0);
        mActivity = launch(true).get();
        // Row 0 is Amy, the only starred contact.
        rows().getChildAt(0).performClick();

        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("0101", started.getStringExtra("com.lge.wearcontacts.extra.number"));
        assertEquals("Amy", started.getStringExtra("com.lge.wearcontacts.extra.name"));
    }
}
