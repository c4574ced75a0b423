package android.support.wearable.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the Wearable Support Library's DelayedConfirmationView, on an ImageView without the
 * progress ring: once the total time has passed after start(), it calls onTimerFinished on the
 * listener it has then, if any; a tap calls onTimerSelected.
 */
public class DelayedConfirmationView extends ImageView {

    public interface DelayedConfirmationListener {
        void onTimerFinished(View view);

        void onTimerSelected(View view);
    }

    private final Handler mHandler = new Handler();
    private DelayedConfirmationListener mListener;
    private long mTotalTimeMs;

    public DelayedConfirmationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setListener(DelayedConfirmationListener listener) {
        mListener = listener;
    }

    public void setTotalTimeMs(long totalTimeMs) {
        mTotalTimeMs = totalTimeMs;
    }

    public void start() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onTimerFinished(DelayedConfirmationView.this);
                }
            }
        }, mTotalTimeMs);
    }

    @Override
    public boolean performClick() {
        if (mListener != null) {
            mListener.onTimerSelected(this);
        }
        return super.performClick();
    }
}
