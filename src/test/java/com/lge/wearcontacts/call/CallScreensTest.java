/*
 * Covers the outgoing-call flow. OutgoingCallActivity shows a countdown and then starts
 * CallConfirmationActivity. That screen saves the digits, sends them to the phone side, and the
 * phone side starts an ACTION_CALL intent. Time is moved forward by idling the main looper for set
 * durations, and WatchStart.launch(true) supplies the paired phone side wherever the flow reaches
 * it.
 */
package com.lge.wearcontacts.call;

import static com.lge.wearcontacts.WatchStart.launch;
import static com.lge.wearcontacts.WatchStart.runUntilIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.google.android.gms.wearable.Wearable;
import com.lge.wearcontacts.R;
import com.lge.wearcontacts.WatchStart;
import com.lge.wearcontacts.data.PhoneNumber;
import com.lge.wearcontacts.util.GoogleApiClientUtil;
import com.lge.wearcontacts.util.WatchPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** The call countdown, the confirmation that sends the call, and the call on the phone. */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {

    private Application mApp;

    @Before
    public void setUp() {
        WatchStart.startHost();
        mApp = RuntimeEnvironment.getApplication();
    }

    /**
     * Puts in the number and name extras that both call screens read. The name may be empty or
     * null.
     */
    private static Intent callIntent(Class<?> screen, String number, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("com.lge.wearcontacts.extra.number", number)
                .putExtra("com.lge.wearcontacts.extra.name", name);
    }

    private static void pass(long ms) {
        // Moves the main looper clock ahead by ms and runs every delayed task that comes due on
        // the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void theCountdownShowsTheNameThenStartsTheConfirmationWithTheNumber() {
        Activity countdown = Robolectric.buildActivity(OutgoingCallActivity.class,
                callIntent(OutgoingCallActivity.class, "0101", "Alice")).setup().get();
        assertEquals("Calling Alice",
                ((TextView) countdown.findViewById(R.id.calling_text)).getText().toString());
        // At 2900 ms nothing has started yet. The next 100 ms reach 3000 ms and fire the
        // countdown.
        pass(2900);
        assertNull(shadowOf(countdown).getNextStartedActivity());
        pass(100);

        Intent started = shadowOf(countdown).getNextStartedActivity();
        assertEquals(CallConfirmationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("0101", started.getStringExtra("com.lge.wearcontacts.extra.number"));
        // The countdown passes the confirmation's message on as EXTRA_MESSAGE.
        assertEquals("Call on phone", started.getStringExtra(LgConfirmationActivity.EXTRA_MESSAGE));
        assertTrue(countdown.isFinishing());
    }

    @Test
    public void aTapOnTheTimerCancelsAndNothingIsCalled() {
        Activity countdown = Robolectric.buildActivity(OutgoingCallActivity.class,
                callIntent(OutgoingCallActivity.class, "0101", "")).setup().get();
        // With an empty name, the countdown text falls back to the number.
        assertEquals("Calling 0101",
                ((TextView) countdown.findViewById(R.id.calling_text)).getText().toString());
        countdown.findViewById(R.id.delayed_cancel).performClick();
        pass(3000);

        assertTrue(countdown.isFinishing());
        assertNull(shadowOf(countdown).getNextStartedActivity());
    }

    @Test
    public void theConfirmationSavesAndSendsTheNumberAndFinishesAfterItsAnimation() {
        launch(true);
        ShadowChoreographer.setPaused(true);
        Activity confirmation = Robolectric.buildActivity(CallConfirmationActivity.class,
                callIntent(CallConfirmationActivity.class, "010-1234-5678", null)
                        .putExtra(LgConfirmationActivity.EXTRA_MESSAGE, "Call on phone"))
                .setup().get();
        pass(100);
        runUntilIdle();

        // Separators are dropped: 010-1234-5678 is both saved and dialled as 01012345678.
        assertEquals("01012345678", WatchPreferences.getInstance().loadLatestCallNumber(mApp));
        Intent call = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01012345678", call.getDataString());
        assertEquals("Call on phone",
                ((TextView) confirmation.findViewById(R.id.message)).getText().toString());
        // 1400 ms in all keeps the screen open, and another 100 ms (1500 ms in all) finishes it.
        pass(1300);
        assertFalse(confirmation.isFinishing());
        pass(100);
        assertTrue(confirmation.isFinishing());
    }

    @Test
    public void aMissingOrSeparatorOnlyNumberSendsNothing() {
        launch(true);
        // "--" reduces to no digits, and the second activity has no number extra at all. Neither
        // one saves or sends anything.
        Robolectric.buildActivity(CallConfirmationActivity.class,
                callIntent(CallConfirmationActivity.class, "--", null)).setup();
        Robolectric.buildActivity(CallConfirmationActivity.class).setup();
        runUntilIdle();

        assertEquals("", WatchPreferences.getInstance().loadLatestCallNumber(mApp));
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void thePhoneCallsTheNumberOfACallRequest() {
        launch(true);
        Parcel parcel = Parcel.obtain();
        // The request payload is a PhoneNumber written to a Parcel and marshalled to bytes.
        new PhoneNumber("0109").writeToParcel(parcel, 0);
        Wearable.MessageApi.sendMessage(GoogleApiClientUtil.getClient(),
                "HandheldContactsListenerService", "/startActivity/OutgoingCall", parcel.marshall());
        runUntilIdle();

        Intent call = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0109", call.getDataString());
        // Checked with a mask so that other flags may also be set. An activity started from a
        // service context needs FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
