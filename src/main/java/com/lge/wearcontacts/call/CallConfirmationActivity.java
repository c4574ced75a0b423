/*
 * Sends the chosen number to the paired phone as a start-call message while the inherited
 * confirmation animation plays. `onCreate` takes the number from the intent, strips separators and
 * stores it as the latest call number. It then parcels a `PhoneNumber` into bytes and sends it on
 * a worker thread to one remote node. The client is the shared one published by the main screen
 * through `GoogleApiClientUtil`, not one built here.
 */
package com.lge.wearcontacts.call;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi.SendMessageResult;
import com.google.android.gms.wearable.Wearable;
import com.lge.wearcontacts.data.PhoneNumber;
import com.lge.wearcontacts.util.GoogleApiClientUtil;
import com.lge.wearcontacts.util.IntentInfo;
import com.lge.wearcontacts.util.PairingUtil;
import com.lge.wearcontacts.util.WatchPreferences;

import java.util.Set;

public class CallConfirmationActivity extends LgConfirmationActivity {

    private static final String TAG = "CallConfirmationActivity";
    /**
     * Message path under which the phone side receives the call request.
     */
    private final String PATH_MESSAGE_START_OUTGOING_CALL = "/startActivity/OutgoingCall";

    private GoogleApiClient mGoogleApiClient;
    private String mNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoogleApiClient = GoogleApiClientUtil.getClient();
        setNumberFromExtra();
        sendOutgoingCallMessage();
    }

    private void setNumberFromExtra() {
        Bundle extras = getIntent().getExtras();
        // With no extras or no number extra, `mNumber` stays null and the send step only logs that
        // the number is empty.
        if (extras == null) {
            Log.e(TAG, "setNumberFromExtra() : extras is null!!");
        } else if (extras.containsKey(IntentInfo.EXTRA_NUMBER)){
            mNumber = extras.getString(IntentInfo.EXTRA_NUMBER);
        }
    }

    private void sendOutgoingCallMessage() {
        // Formatting is removed before sending, e.g. "(555) 123-4567" becomes "5551234567".
        String sendNumber = PhoneNumberUtils.stripSeparators(mNumber);
        if (TextUtils.isEmpty(sendNumber)) {
            Log.e(TAG, "sendOutgoingCallMessage() : sendNumber is empty!!");
        } else {
            // The number is saved before sending, so it is recorded even if the message later
            // fails.
            saveLatestCallNumber(sendNumber);
            final PhoneNumber phoneNumber = new PhoneNumber(sendNumber);
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    GoogleApiClientUtil.logDisconnecting(TAG, "sendOutgoingCallMessage()");
                    // Node lookup happens here on the worker thread, not on the UI thread.
                    Set<String> nodes = PairingUtil.getRemoteNodeIds(mGoogleApiClient);
                    // Set order is unspecified, so with several nodes the one used is not
                    // fixed. With no nodes, nothing is sent or logged.
                    if (nodes.size() > 1) {
                        Log.e(TAG, "sendOutgoingCallMessage() : nodes.size() = " + nodes.size());
                    }
                    // Only the first connected node receives the call request
                    for (String node : nodes) {
                        sendOutgoingCallMessageToPhone(node, phoneNumber);
                        break;
                    }
                    return null;
                }
            }.execute();
        }
    }

    /**
     * The send is asynchronous; the callback only logs a failure status and does nothing on
     * success.
     */
    private void sendOutgoingCallMessageToPhone(String node, PhoneNumber phoneNumber) {
        byte[] rawPhoneNumber = convertPhoneNumberToRawData(phoneNumber);
        GoogleApiClientUtil.logDisconnecting(TAG, "sendOutgoingCallMessageToPhone()");
        Wearable.MessageApi.sendMessage(mGoogleApiClient, node,
                PATH_MESSAGE_START_OUTGOING_CALL, rawPhoneNumber)
                .setResultCallback(new ResultCallback<SendMessageResult>() {

                    @Override
                    public void onResult(SendMessageResult sendMessageResult) {
                        if (sendMessageResult.getStatus().isSuccess() == false) {
                            Log.e(TAG, "Failed to send message with status code: "
                                    + sendMessageResult.getStatus().getStatusCode());
                        }
                    }
                });
    }

    private byte[] convertPhoneNumberToRawData(PhoneNumber phoneNumber) {
        // The bytes are the `Parcel` form of `PhoneNumber`, so the receiver must read them back
        // with the same parcel layout; the parcel is recycled once the bytes are copied out.
        Parcel parcel = Parcel.obtain();
        phoneNumber.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        byte[] rawPhoneNumber = parcel.marshall();
        parcel.recycle();
        return rawPhoneNumber;
    }

    private void saveLatestCallNumber(String sendNumber) {
        // Stored through the `WatchPreferences` singleton with the application context rather than
        // the activity.
        WatchPreferences pref = WatchPreferences.getInstance();
        pref.saveLatestCallNumber(getApplicationContext(), sendNumber);
    }

}
