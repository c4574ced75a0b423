/*
 * Dot spacing and the white and grey colours are fixed here, whereas the real indicator takes dot
 * size, spacing and colours from attributes.
 */
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Wearable Support Library's DotsPageIndicator: a dot for each page of the
 * pager's current row, the current page's dot white and the others grey.
 */
public class DotsPageIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDotSpacing;
    private GridViewPager mPager;

    public DotsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotSpacing = 12 * getResources().getDisplayMetrics().density;
    }

    public void setPager(GridViewPager pager) {
        mPager = pager;
        pager.mIndicator = this;
        requestLayout();
        invalidate();
    }

    private int getDotCount() {
        if (mPager == null || mPager.getAdapter() == null) {
            return 0;
        }
        return mPager.getAdapter().getColumnCount(mPager.mCurrentRow);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (getDotCount() * mDotSpacing), (int) mDotSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = mDotSpacing / 4;
        for (int i = 0; i < getDotCount(); i++) {
            mPaint.setColor(i == mPager.mCurrentColumn ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(mDotSpacing * i + mDotSpacing / 2, mDotSpacing / 2, radius, mPaint);
        }
    }
}
