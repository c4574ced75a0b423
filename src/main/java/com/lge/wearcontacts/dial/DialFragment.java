/*
 * Turns taps on a round twelve-key pad into characters in a number field and places calls from
 * that field. RoundDialpadView reports the tapped key view, whose id is its index 0 to 11. This
 * fragment maps that index to a key code and feeds it to the EditText as a key press, so digits,
 * '+' and deletion all go through the field's own key handling. A text watcher hides the delete
 * button while the field is empty. The call button dials the typed number through OutgoingCaller,
 * or fills in the last called number when nothing is typed.
 */
package com.lge.wearcontacts.dial;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.lge.wearcontacts.R;
import com.lge.wearcontacts.call.OutgoingCaller;
import com.lge.wearcontacts.util.PairingUtil;
import com.lge.wearcontacts.util.WatchPreferences;

public class DialFragment extends Fragment
        implements RoundDialpadView.TwelveKeyClickListener {

    /**
     * Vibration length in milliseconds for the delete and call buttons; the pad vibrates its own
     * keys.
     */
    private final int DURATION_OF_KEY_VIBRATE = 20;

    /**
     * Indexed by key view id, so the order must match RoundDialpadView's drawable order: index 10
     * gives '*' and index 11 gives '#'.
     */
    private final int[] mKeyCodeArray = new int[] {
            KeyEvent.KEYCODE_0,
            KeyEvent.KEYCODE_1,
            KeyEvent.KEYCODE_2,
            KeyEvent.KEYCODE_3,
            KeyEvent.KEYCODE_4,
            KeyEvent.KEYCODE_5,
            KeyEvent.KEYCODE_6,
            KeyEvent.KEYCODE_7,
            KeyEvent.KEYCODE_8,
            KeyEvent.KEYCODE_9,
            KeyEvent.KEYCODE_STAR,
            KeyEvent.KEYCODE_POUND
    };

    private EditText mNumberEditText;
    private ImageView mDeleteButton;
    private ImageView mCallButton;
    private RoundDialpadView mTwelveKey;
    private Vibrator mVibrator;
    private OutgoingCaller mOutgoingCaller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Caller and vibrator are created before any listener is attached, since the click
        // handlers use both.
        mOutgoingCaller = new OutgoingCaller(getActivity());
        mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        View root = inflater.inflate(R.layout.dial_fragment, container, false);

        setTwelveKey(root);
        setDeleteButton(root);
        // The number field is set up after the delete button because its watcher changes that
        // button's visibility.
        setNumberEditText(root);
        setCallButton(root);

        return root;
    }

    @Override
    public void onClickTwelveKey(View v) {
        insertInputNumber(v, false);
    }

    @Override
    public void onLongClickTwelveKey(View v) {
        insertInputNumber(v, true);
    }

    private void insertInputNumber(View v, boolean isLongClick) {
        // The view id is the key index that RoundDialpadView assigned, 0 to 11.
        int keyIndexOfNumber = v.getId();
        int inputNumber = convertKeyIndexToInputNumber(keyIndexOfNumber, isLongClick);
        sendKeyEvent(inputNumber);
    }

    private void sendKeyEvent(int keyCode) {
        // A single ACTION_DOWN is enough for the EditText to insert the character, or apply DEL,
        // at its cursor.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        mNumberEditText.onKeyDown(keyCode, event);
    }

    // A long press on the 0 key enters '+'
    private int convertKeyIndexToInputNumber(int keyIndexOfNumber, boolean isLongClick) {
        // Example: a long press on index 0 gives KEYCODE_PLUS, a plain tap on index 0 gives
        // KEYCODE_0, and index 11 gives KEYCODE_POUND; only key 0 has a long-click listener, so
        // the long path is reached only for it.
        return isLongClick && keyIndexOfNumber == 0 ? KeyEvent.KEYCODE_PLUS
                : mKeyCodeArray[keyIndexOfNumber];
    }

    private void setTwelveKey(View root) {
        mTwelveKey = (RoundDialpadView) root.findViewById(
                R.id.dialpad_view);
        mTwelveKey.setTwelveKeyClickListener(this);
    }

    private void setNumberEditText(View root) {
        mNumberEditText = (EditText) root.findViewById(R.id.number_edit_text);
        mNumberEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public synchronized void afterTextChanged(Editable s) {
                // Runs after every edit, including setText and the whole-field delete, so the
                // button visibility follows the field.
                setDeleteButtonVisible();
            }
        });
    }

    private void setDeleteButtonVisible() {
        if (mNumberEditText.length() == 0) {
            mDeleteButton.setVisibility(View.GONE);
        } else {
            mDeleteButton.setVisibility(View.VISIBLE);
        }
    }

    private void setDeleteButton(View root) {
        mDeleteButton = (ImageView) root.findViewById(R.id.delete_button);
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVibrator.vibrate(DURATION_OF_KEY_VIBRATE);
                deleteOneNumberEndOfText();
            }
        });
        mDeleteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mVibrator.vibrate(DURATION_OF_KEY_VIBRATE);
                // Returning true consumes the long press, so the plain click handler does not also
                // run for it.
                deleteAllInputNumber();
                return true;
            }
        });
    }

    private void deleteOneNumberEndOfText() {
        // The length check means an empty field gets no DEL event.
        if (mNumberEditText.getText().length() > 0) {
            sendKeyEvent(KeyEvent.KEYCODE_DEL);
        }
    }

    /**
     * Removes the whole number, wherever the cursor is.
     */
    private void deleteAllInputNumber() {
        Editable editableInputNumber = mNumberEditText.getText();
        // Editing the Editable directly clears the field in one step and still fires the text
        // watcher, which hides the delete button.
        editableInputNumber.delete(0, editableInputNumber.length());
    }

    private void setCallButton(View root) {
        mCallButton = (ImageView) root.findViewById(R.id.call_button);
        mCallButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mVibrator.vibrate(DURATION_OF_KEY_VIBRATE);
                startOutgoingCall();
            }
        });
    }

    // With no number entered, the last called number is filled in instead of dialing
    private void startOutgoingCall() {
        String number = mNumberEditText.getText().toString();

        // A null or empty string both count as nothing typed.
        if(TextUtils.isEmpty(number)) {
            setLatestCallNumberToNumberEditText();
        } else {
            // The name argument is empty because only a number is known here.
            mOutgoingCaller.startOutgoingCallActivity(number, "");

            // The typed number is cleared only when PairingUtil.isPairing() returns true;
            // otherwise it stays in the field after the call starts.
            if (PairingUtil.isPairing()) {
                deleteAllInputNumber();
            }
        }
    }

    private void setLatestCallNumberToNumberEditText() {
        WatchPreferences pref = WatchPreferences.getInstance();
        String watchCallNumber = pref.loadLatestCallNumber(getActivity().getApplicationContext());
        // A null or empty stored number leaves the field unchanged, so the tap does nothing.
        if (!TextUtils.isEmpty(watchCallNumber)) {
            mNumberEditText.setText(watchCallNumber);
            // Moves the cursor to the end, so keys typed next are appended after the recalled
            // number.
            mNumberEditText.setSelection(watchCallNumber.length());
        }
    }
}
