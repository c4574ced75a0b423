package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Wearable Support Library's WatchViewStub. The real one picks a round or a
 * rectangular layout; this one holds one layout, written as its own children, and calls the
 * OnLayoutInflatedListener once that layout is in place and the listener is set.
 */
public class WatchViewStub extends FrameLayout {

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    private OnLayoutInflatedListener mListener;
    private boolean mInflated;

    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInflated = true;
        notifyInflated();
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        mListener = listener;
        notifyInflated();
    }

    private void notifyInflated() {
        if (mInflated && mListener != null) {
            mListener.onLayoutInflated(this);
        }
    }
}
