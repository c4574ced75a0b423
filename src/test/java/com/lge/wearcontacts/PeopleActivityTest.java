/*
 * Drives the watch home screen end to end. Each test resets the host with WatchStart.startHost and
 * seeds rows through addCall and addContact. It then launches PeopleActivity paired or unpaired
 * and reads the screen back as text through WatchStart.describe. Creating or destroying the
 * phone-side service changes the pairing, and runUntilIdle follows each change so that both
 * main-looper and background work finish before the asserts.
 */
package com.lge.wearcontacts;

import static com.lge.wearcontacts.WatchStart.addCall;
import static com.lge.wearcontacts.WatchStart.addContact;
import static com.lge.wearcontacts.WatchStart.describe;
import static com.lge.wearcontacts.WatchStart.launch;
import static com.lge.wearcontacts.WatchStart.runUntilIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.wearable.Wearable;
import com.lge.wearcontacts.util.GoogleApiClientUtil;
import com.lge.wearcontacts.util.PairingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

/** The watch's home screen, its pages and the data that reaches them. */
@RunWith(RobolectricTestRunner.class)
public class PeopleActivityTest {

    /**
     * Taken once per test instance, so all calls seeded by one test share one time base.
     */
    private final long mNow = System.currentTimeMillis();

    @Before
    public void setUp() {
        // Builds a fresh provider and background executor before every test.
        WatchStart.startHost();
    }

    @Test
    public void pairedShowsThreePagesFilledFromThePhoneAndTheDots() {
        addCall("Alice", "0101", 1, mNow, 0);
        addContact("Bob", "0102", 1, 0, 0);
        // launch(true) creates the phone service before the activity and settles both. The seeded
        // rows have therefore been read and synced by the time it returns.
        PeopleActivity activity = launch(true).get();

        assertEquals(View.GONE, activity.findViewById(R.id.disconnected_view).getVisibility());
        ViewGroup pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getChildCount());
        // Page i must contain view i, which fixes the pager order as call log, favorites, dial
        // pad.
        int[] pageViews = { R.id.call_log_list, R.id.favorite_list, R.id.dialpad_view };
        for (int i = 0; i < 3; i++) {
            assertTrue(pager.getChildAt(i).findViewById(pageViews[i]) != null);
        }
        assertTrue(activity.findViewById(R.id.page_indicator).getWidth() > 0);
        String shown = describe(activity);
        assertTrue(shown, shown.startsWith("[Call log]\n  Alice | "));
        // Bob is starred (third argument 1), so he is listed under Favorites. Only the first three
        // dial-pad key names are checked.
        assertTrue(shown, shown.contains("[Favorites]\n  Bob | 0102\n[Dial pad] 0 1 2"));
    }

    @Test
    public void unpairedShowsTheDisconnectedText() {
        PeopleActivity activity = launch(false).get();

        assertEquals("Phone disconnected", describe(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.watch_view_stub).getVisibility());
    }

    @Test
    public void peerChangesSetPairingAndStopFinishesAMismatchedScreen() {
        ActivityController<PeopleActivity> unpaired = launch(false);
        // Creating the service after an unpaired launch is what turns PairingUtil to paired once
        // the loopers run.
        WatchStart.sPhone = Robolectric.buildService(HandheldContactsListenerService.class).create();
        runUntilIdle();
        assertTrue(PairingUtil.isPairing());
        // This activity was launched while unpaired but the state is now paired, so stopping it
        // finishes it. The matching launch below survives a stop.
        unpaired.pause().stop();
        assertTrue(unpaired.get().isFinishing());

        ActivityController<PeopleActivity> paired = launch(false);
        paired.pause().stop();
        assertFalse(paired.get().isFinishing());
        paired.restart().resume();
        WatchStart.sPhone.destroy();
        runUntilIdle();
        assertFalse(PairingUtil.isPairing());
        paired.pause().stop();
        assertTrue(paired.get().isFinishing());
    }

    @Test
    public void aChangeOfLanguageFinishesTheScreen() {
        ActivityController<PeopleActivity> controller = launch(true);
        PeopleActivity activity = controller.get();
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        // A switch to the UK locale leaves the activity running, but a switch to Korean finishes
        // it. The same instance stays in the controller, so it is not recreated.
        config.setLocale(Locale.UK);
        controller.configurationChange(config);
        assertFalse(activity.isFinishing());

        config.setLocale(Locale.KOREAN);
        controller.configurationChange(config);
        assertSame(activity, controller.get());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChangedFavoriteItemRefreshesItsPage() {
        PeopleActivity activity = launch(true).get();
        assertTrue(describe(activity).contains("[No favorites]"));

        addContact("Carol", "0103", 1, 0, 0);
        // The "/sync/favorite" message makes the phone side push favorites again, now including
        // Carol.
        Wearable.MessageApi.sendMessage(GoogleApiClientUtil.getClient(),
                "HandheldContactsListenerService", "/sync/favorite", null);
        runUntilIdle();
        assertTrue(describe(activity).contains("[Favorites]\n  Carol | 0103\n"));
    }

    @Test
    public void theCachedListsChangeOnlyOnTheMainThreadWithTheirRows() {
        addCall("Alice", "0101", 1, mNow, 0);
        addContact("Bob", "0102", 1, 0, 0);
        launch(true);
        // This second activity is set up without settling, and only the background queue runs. Any
        // results posted back to the main looper are therefore still pending during the check
        // below.
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class).setup().get();
        WatchStart.sBackground.runAll();

        for (int listId : new int[] { R.id.call_log_list, R.id.favorite_list }) {
            WearableListView list = activity.findViewById(listId);
            // Rows and adapter count agree here only if the background work leaves the adapter's
            // data unchanged.
            assertEquals(((ViewGroup) list.getChildAt(0)).getChildCount(),
                    list.getAdapter().getItemCount());
        }
        runUntilIdle();
        String shown = describe(activity);
        assertTrue(shown, shown.contains("Alice | ") && shown.contains("Bob | 0102"));
    }

    @Test
    public void aNewCallOnThePhoneSyncsBothLists() {
        PeopleActivity activity = launch(true).get();
        addContact("Dave", "0104", 1, 0, 0);
        // Inserting a call alone is expected to refresh both lists, including Dave added just
        // before.
        addCall("Erin", "0105", 2, mNow, 0);
        runUntilIdle();

        String shown = describe(activity);
        assertTrue(shown, shown.startsWith("[Call log]\n  Erin | "));
        assertTrue(shown, shown.contains("[Favorites]\n  Dave | 0104\n"));
    }

    @Test
    public void theCentralRowShowsTheFullCallButtonAndTheOthersShrink() {
        for (int i = 0; i < 3; i++) {
            // Each call is 1 ms older than the last, so Caller 0 is the newest.
            addCall("Caller " + i, "010" + i, 1, mNow - i, 0);
        }
        PeopleActivity activity = launch(true).get();
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.call_log_list))
                .getChildAt(0);
        int central = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            ImageView button = row.findViewById(R.id.call_button);
            int color = ((TextView) row.findViewById(R.id.first_line_text)).getCurrentTextColor();
            // Exactly one row, the central one, keeps button scale 1.0 and the normal text colour.
            // Every other row uses scale 0.8 and the disabled colour.
            if (button.getScaleX() == 1.0f) {
                central++;
                assertEquals(activity.getColor(R.color.list_item_first_line_text_color), color);
            } else {
                assertEquals(0.8f, button.getScaleX(), 0f);
                assertEquals(activity.getColor(R.color.list_item_first_line_text_disabled_color),
                        color);
            }
        }
        assertEquals(1, central);
    }
}
