/*
 * Entry point used by the contact pages to start a call: when no phone is paired it shows a short
 * disconnected toast, otherwise it opens the countdown screen with the number and name. The intent
 * is built with the application context but started from the caller activity.
 */
package com.lge.wearcontacts.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lge.wearcontacts.R;
import com.lge.wearcontacts.util.IntentInfo;
import com.lge.wearcontacts.util.PairingUtil;

public class OutgoingCaller {

    private Activity mCallerActivity;

    public OutgoingCaller(Activity callerActivity) {
        mCallerActivity = callerActivity;
    }

    public void startOutgoingCallActivity(String number, String name) {
        Context context = mCallerActivity.getApplicationContext();
        // The pairing status is read from the shared `PairingUtil` state, not queried here.
        if (PairingUtil.isPairing() == false) {
            Toast.makeText(context, R.string.disconnected_text, Toast.LENGTH_SHORT)
                    .show();
        } else {
            Intent intent = new Intent(context, OutgoingCallActivity.class);
            intent.putExtra(IntentInfo.EXTRA_NUMBER, number);
            intent.putExtra(IntentInfo.EXTRA_NAME, name);
            mCallerActivity.startActivity(intent);
        }
    }

}
