/*
 * Shows a confirmation screen: it plays a frame animation, fades a message in and out, and
 * finishes itself once the animation's total frame time has passed. The message comes from the
 * `EXTRA_MESSAGE` intent extra. The call confirmation screen extends this class and reuses the
 * same behaviour.
 */
package com.lge.wearcontacts.call;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.wearcontacts.R;

public class LgConfirmationActivity extends Activity {

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_ANIMATION_TYPE = "animation_type";

    /**
     * Delay before the message starts fading in, also counted twice in the fade-out timing.
     */
    private static final long SUCCESS_MESSAGE_DELAY_MS = 50;

    private TextView mSuccessMessage;
    private AnimationDrawable mAnimation;
    private long mDuration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lg_confirmation_activity_layout);
        mSuccessMessage = (TextView) findViewById(R.id.message);
        setMessageFromCallerIntent();
        // The icon animation must start before the finish is scheduled, because the duration is
        // read from `mAnimation`.
        startAnimationOfIcon();
        finishActivityDelayed();
        startAnimationOfMessage();
    }

    private void setMessageFromCallerIntent() {
        String message = "";
        Intent callerIntent = getIntent();
        if (callerIntent != null) {
            // `getStringExtra` may return null; `isEmpty` covers both null and "", leaving the
            // layout's own text in place.
            message = callerIntent.getStringExtra(EXTRA_MESSAGE);
        }
        if (TextUtils.isEmpty(message) == false) {
            mSuccessMessage.setText(message);
        }
    }

    private void startAnimationOfIcon() {
        ImageView view = (ImageView) findViewById(R.id.animation);
        view.setImageResource(R.drawable.confirmation_animation);
        mAnimation = (AnimationDrawable) view.getDrawable();
        mAnimation.start();
    }

    private void finishActivityDelayed() {
        long duration = getAnimationDuration();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                // A zero enter animation and a fade-out exit replace the default transition.
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        }, duration);
    }

    private long getAnimationDuration() {
        // Computed once and cached: the sum of all frame durations, e.g. 20 frames of 50 ms give
        // 1000 ms; a sum of 0 is recomputed on each call.
        if (mDuration == 0) {
            int count = mAnimation.getNumberOfFrames();
            for (int i = 0; i < count; i++) {
                mDuration += mAnimation.getDuration(i);
            }
        }
        return mDuration;
    }

    private void startAnimationOfMessage() {
        mSuccessMessage.setAlpha(0f);
        mSuccessMessage.animate().alpha(1f)
                .setStartDelay(SUCCESS_MESSAGE_DELAY_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The fade-out is delayed so it ends near the animation's end: with 1000
                        // ms total and a 300 ms fade, the delay is 1000 − 2×(50+300) = 300 ms;
                        // `Math.max` clamps negative values to 0.
                        long fadeOutDuration = mSuccessMessage.animate().getDuration();
                        mSuccessMessage.animate().alpha(0f).setStartDelay(Math.max(0,
                                getAnimationDuration() - (SUCCESS_MESSAGE_DELAY_MS + fadeOutDuration) * 2));
                    }
                });
    }

}
