/*
 * Lays every row in a vertical LinearLayout inside the ScrollView and, after each layout and
 * scroll, finds the row whose centre is nearest the viewport middle.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Wearable Support Library's WearableListView, on a ScrollView: the adapter makes
 * and binds every row, again on notifyDataSetChanged; a tap on a row goes to the ClickListener
 * with that row's holder; a scroll is reported to the OnScrollListeners; the row nearest the
 * middle hears onCenterPosition and the others onNonCenterPosition, where the row's view is an
 * OnCenterProximityListener. It does not snap, whatever the touch mode.
 */
public class WearableListView extends ScrollView {

    public interface ClickListener {
        void onClick(ViewHolder viewHolder);

        /**
         * Never called by this stub; the real list calls it for a tap above the first row.
         */
        void onTopEmptyRegionClick();
    }

    public interface OnScrollListener {
        void onScroll(int scroll);

        void onAbsoluteScrollChange(int scroll);

        /**
         * Never called here, while the real list reports idle, dragging and settling states.
         */
        void onScrollStateChanged(int scrollState);

        void onCentralPositionChanged(int centralPosition);
    }

    public interface OnCenterProximityListener {
        void onCenterPosition(boolean animate);

        void onNonCenterPosition(boolean animate);
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter {
        private WearableListView mListView;

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (mListView != null) {
                mListView.makeRows();
            }
        }
    }

    private final LinearLayout mRows;
    private final List<OnScrollListener> mScrollListeners = new ArrayList<OnScrollListener>();
    private Adapter mAdapter;
    private ClickListener mClickListener;
    private int mCentralPosition = -1;

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        addView(mRows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mListView = null;
        }
        mAdapter = adapter;
        adapter.mListView = this;
        makeRows();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setGreedyTouchMode(boolean greedy) {
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    private void makeRows() {
        mRows.removeAllViews();
        mCentralPosition = -1;
        for (int position = 0; position < mAdapter.getItemCount(); position++) {
            // Every row gets view type 0 and a fresh holder, while the real list recycles holders
            // and asks the adapter for each position's view type.
            final ViewHolder holder = mAdapter.onCreateViewHolder(mRows, 0);
            mAdapter.onBindViewHolder(holder, position);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        mClickListener.onClick(holder);
                    }
                }
            });
            mRows.addView(holder.itemView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateCentralPosition(false);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        for (OnScrollListener listener : mScrollListeners) {
            listener.onScroll(top - oldTop);
            listener.onAbsoluteScrollChange(top);
        }
        updateCentralPosition(true);
    }

    private void updateCentralPosition(boolean animate) {
        int middle = getScrollY() + getHeight() / 2;
        int central = -1;
        int nearest = Integer.MAX_VALUE;
        for (int i = 0; i < mRows.getChildCount(); i++) {
            View row = mRows.getChildAt(i);
            int distance = Math.abs(mRows.getTop() + (row.getTop() + row.getBottom()) / 2 - middle);
            if (distance < nearest) {
                nearest = distance;
                central = i;
            }
        }
        if (central == mCentralPosition) {
            return;
        }
        mCentralPosition = central;
        for (int i = 0; i < mRows.getChildCount(); i++) {
            View row = mRows.getChildAt(i);
            if (row instanceof OnCenterProximityListener) {
                if (i == central) {
                    ((OnCenterProximityListener) row).onCenterPosition(animate);
                } else {
                    ((OnCenterProximityListener) row).onNonCenterPosition(animate);
                }
            }
        }
        for (OnScrollListener listener : mScrollListeners) {
            listener.onCentralPositionChanged(central);
        }
    }
}
