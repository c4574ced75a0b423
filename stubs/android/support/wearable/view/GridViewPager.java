package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Wearable Support Library's GridViewPager: a page a fragment of its adapter, in
 * rows and columns. Every page is made when the adapter is set and kept, so any offscreen page
 * count holds; the current page shows, and a horizontal fling moves to the next or the previous
 * column, a vertical one to the next or the previous row.
 */
public class GridViewPager extends FrameLayout {

    private FragmentGridPagerAdapter mAdapter;
    private View[][] mPages = new View[0][];
    int mCurrentRow;
    int mCurrentColumn;
    DotsPageIndicator mIndicator;
    private final GestureDetector mGestureDetector;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    showPage(mCurrentRow, mCurrentColumn + (velocityX < 0 ? 1 : -1));
                } else {
                    showPage(mCurrentRow + (velocityY < 0 ? 1 : -1), mCurrentColumn);
                }
                return true;
            }
        });
    }

    public void setOffscreenPageCount(int count) {
        // Every page is kept alive, whatever the count.
    }

    public void setAdapter(FragmentGridPagerAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        mPages = new View[adapter.getRowCount()][];
        for (int row = 0; row < mPages.length; row++) {
            mPages[row] = new View[adapter.getColumnCount(row)];
            for (int column = 0; column < mPages[row].length; column++) {
                FrameLayout page = new FrameLayout(getContext());
                page.setId(View.generateViewId());
                addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mPages[row][column] = page;
                adapter.instantiateItem(page, row, column);
            }
        }
        showPage(0, 0);
    }

    FragmentGridPagerAdapter getAdapter() {
        return mAdapter;
    }

    private void showPage(int row, int column) {
        if (row < 0 || row >= mPages.length || column < 0 || column >= mPages[row].length) {
            return;
        }
        mCurrentRow = row;
        mCurrentColumn = column;
        for (int r = 0; r < mPages.length; r++) {
            for (int c = 0; c < mPages[r].length; c++) {
                mPages[r][c].setVisibility(r == row && c == column ? VISIBLE : INVISIBLE);
            }
        }
        if (mIndicator != null) {
            mIndicator.requestLayout();
            mIndicator.invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
