/*
 * Shows "calling name" with a 3-second cancellable countdown before a call is placed. If the timer
 * runs out, it starts the call confirmation screen with the number, which sends the call request,
 * and then finishes. If the user taps during the countdown, it finishes without calling.
 */
package com.lge.wearcontacts.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.DelayedConfirmationView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lge.wearcontacts.R;
import com.lge.wearcontacts.util.IntentInfo;

public class OutgoingCallActivity extends Activity implements DelayedConfirmationView.DelayedConfirmationListener {

    private static final String TAG = "OutgoingCallActivity";
    /**
     * Countdown length in milliseconds (3000).
     */
    private final int TIME_WAITING_USER_CANCEL = 3 * 1000;

    private DelayedConfirmationView mDelayedView;
    private String mNumber;
    private String mDisplayName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the view is built because `setDelayedView` shows the display
        // name.
        setRecipientInfoFromExtra();
        setContentView(R.layout.activity_outgoing_call);
        setDelayedView();
    }

    @Override
    public void onTimerFinished(View view) {
        startCallConfirmationActivity();
        finish();
    }

    @Override
    public void onTimerSelected(View view) {
        view.setPressed(true);
        // Clearing the listener keeps a timer that ends after the tap from starting the call.
        preventOnTimerFinishedFromBeingHeard();
        finish();
    }

    private void preventOnTimerFinishedFromBeingHeard() {
        mDelayedView.setListener(null);
    }

    private void setRecipientInfoFromExtra() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Log.e(TAG, "setRecipientInfoFromExtra() : extras is null!!");
        } else {
            String name = "";
            if (extras.containsKey(IntentInfo.EXTRA_NAME)){
                name = extras.getString(IntentInfo.EXTRA_NAME);
            }

            if (extras.containsKey(IntentInfo.EXTRA_NUMBER)){
                mNumber = extras.getString(IntentInfo.EXTRA_NUMBER);
            }
            // Falls back to the number when no name is given; if neither extra is present, the
            // display name stays null.
            if (TextUtils.isEmpty(name)) {
                mDisplayName = mNumber;
            } else {
                mDisplayName = name;
            }
        }
    }

    private void setDelayedView() {
        mDelayedView = (DelayedConfirmationView) findViewById(R.id.delayed_cancel);
        mDelayedView.setListener(this);
        mDelayedView.setTotalTimeMs(TIME_WAITING_USER_CANCEL);
        mDelayedView.start();
        TextView callingText = (TextView) findViewById(R.id.calling_text);
        callingText.setText(getString(R.string.outgoing_call_display, mDisplayName));
    }

    private void startCallConfirmationActivity() {
        Intent intent = new Intent(this, CallConfirmationActivity.class);
        // `EXTRA_MESSAGE` is inherited from the confirmation base activity, so this text becomes
        // the confirmation screen's message.
        intent.putExtra(CallConfirmationActivity.EXTRA_MESSAGE,
                getString(R.string.outgoing_call_confirmation_text));
        intent.putExtra(IntentInfo.EXTRA_NUMBER, mNumber);
        startActivity(intent);
    }

}
