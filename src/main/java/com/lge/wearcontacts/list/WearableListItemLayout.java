/*
 * A list row that scales its call button between 80% and full size and swaps its button drawable
 * and text colors, depending on whether WearableListView reports the row at the center. Child
 * views are looked up after inflation in onFinishInflate, which then builds one expanding and one
 * shrinking animator set on the call button, so the center-proximity callbacks must only arrive
 * after inflation. Each callback cancels the opposite animation and restarts from the button's
 * current scale, so an interrupted animation carries on from where it stopped. When animate is
 * false, the callback sets the scale directly instead.
 */
package com.lge.wearcontacts.list;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.wearcontacts.R;

/** Provides the basic design and animation features of list items. */
public class WearableListItemLayout extends LinearLayout implements
        WearableListView.OnCenterProximityListener {
    /**
     * Both animator sets use this duration of 150 ms.
     */
    private final int ANIMATION_DURATION_MS = 150;
    /**
     * Scale of the call button at the center (1.0, full size) and away from it (0.8, 80% of full
     * size).
     */
    private final float EXPAND_CIRCLE_RATIO = 1.0f;
    private final float SHRINK_CIRCLE_RATIO = 0.8f;

    /**
     * Kept to look up drawables and colors whenever the row changes state.
     */
    private Context mContext;
    private ImageView mCallButtonView;
    private TextView mFirstLineTextView;
    private TextView mSecondLineTextView;
    /**
     * Each set plays one width animator and one height animator together, all targeting the call
     * button. The four single-property animators are kept as fields so their start values can be
     * reset before each run.
     */
    private AnimatorSet mExpandAnimator;
    private AnimatorSet mShrinkAnimator;
    private ObjectAnimator mExpandWidthAnimator;
    private ObjectAnimator mExpandHeightAnimator;
    private ObjectAnimator mShrinkWidthAnimator;
    private ObjectAnimator mShrinkHeightAnimator;

    public WearableListItemLayout(Context context) {
        this(context, null);
    }

    public WearableListItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, passing null attributes and a default style of 0.
     */
    public WearableListItemLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run here rather than in a constructor because the children exist only once
        // inflation has finished. The layout must contain all three ids.
        mCallButtonView = (ImageView) findViewById(R.id.call_button);
        mFirstLineTextView = (TextView) findViewById(R.id.first_line_text);
        mSecondLineTextView = (TextView) findViewById(R.id.second_line_text);
        // This must follow the lookup of mCallButtonView, because every ObjectAnimator targets
        // that view.
        setAnimator();
    }

    /** Sets the expanding and shrinking animators for a call button. */
    private void setAnimator() {
        // The 0.8 to 1.0 range is only an initial value; onCenterPosition replaces the start value
        // with the current scale before each run.
        mExpandWidthAnimator = ObjectAnimator.ofFloat(
                mCallButtonView, "scaleX", SHRINK_CIRCLE_RATIO, EXPAND_CIRCLE_RATIO);
        mExpandHeightAnimator = ObjectAnimator.ofFloat(
                mCallButtonView, "scaleY", SHRINK_CIRCLE_RATIO, EXPAND_CIRCLE_RATIO);
        mExpandAnimator = new AnimatorSet().setDuration(ANIMATION_DURATION_MS);
        mExpandAnimator.playTogether(mExpandWidthAnimator, mExpandHeightAnimator);

        mShrinkWidthAnimator = ObjectAnimator.ofFloat(
                mCallButtonView, "scaleX", EXPAND_CIRCLE_RATIO, SHRINK_CIRCLE_RATIO);
        mShrinkHeightAnimator = ObjectAnimator.ofFloat(
                mCallButtonView, "scaleY", EXPAND_CIRCLE_RATIO, SHRINK_CIRCLE_RATIO);
        mShrinkAnimator = new AnimatorSet().setDuration(ANIMATION_DURATION_MS);
        mShrinkAnimator.playTogether(mShrinkWidthAnimator, mShrinkHeightAnimator);
    }

    @Override
    public void onCenterPosition(boolean animate) {
        if (animate) {
            // Cancelling leaves the button at whatever scale the shrink had reached, and the next
            // lines use that scale as the expand start.
            mShrinkAnimator.cancel();
            // An expansion already in progress is left alone, so repeated center callbacks do not
            // restart it.
            if (!mExpandAnimator.isRunning()) {
                // For example, a shrink cancelled at 0.9 makes the expand run from 0.9 to 1.0 over
                // the full 150 ms.
                mExpandWidthAnimator.setFloatValues(mCallButtonView.getScaleX(),
                        EXPAND_CIRCLE_RATIO);
                mExpandHeightAnimator.setFloatValues(mCallButtonView.getScaleY(),
                        EXPAND_CIRCLE_RATIO);
                mExpandAnimator.start();
            }
        } else {
            // Without animation, the button jumps straight to full size.
            mExpandAnimator.cancel();
            mCallButtonView.setScaleX(EXPAND_CIRCLE_RATIO);
            mCallButtonView.setScaleY(EXPAND_CIRCLE_RATIO);
        }
        // The drawable and colors switch at once in both branches; only the scale is animated.
        setSelectedImageAndTextColor();
    }

    @Override
    public void onNonCenterPosition(boolean animate) {
        if (animate) {
            // Mirrors onCenterPosition: stop the expansion wherever it has reached before
            // shrinking.
            mExpandAnimator.cancel();
            if (!mShrinkAnimator.isRunning()) {
                // For example, an expand cancelled at 0.95 makes the shrink run from 0.95 to 0.8.
                mShrinkWidthAnimator.setFloatValues(mCallButtonView.getScaleX(),
                        SHRINK_CIRCLE_RATIO);
                mShrinkHeightAnimator.setFloatValues(mCallButtonView.getScaleY(),
                        SHRINK_CIRCLE_RATIO);
                mShrinkAnimator.start();
            }
        } else {
            // Without animation, the button jumps straight to 0.8.
            mShrinkAnimator.cancel();
            mCallButtonView.setScaleX(SHRINK_CIRCLE_RATIO);
            mCallButtonView.setScaleY(SHRINK_CIRCLE_RATIO);
        }
        setDisabledImageAndTextColor();
    }

    /**
     * Center look: the regular call drawable and the normal text colors.
     */
    private void setSelectedImageAndTextColor() {
        mCallButtonView.setImageDrawable(mContext.getDrawable(R.drawable.btn_greenlistanswer));
        mFirstLineTextView.setTextColor(
                mContext.getResources().getColor(R.color.list_item_first_line_text_color));
        mSecondLineTextView.setTextColor(
                mContext.getResources().getColor(R.color.list_item_second_line_text_color));
    }

    /**
     * Off-center look: the disabled drawable and dimmed text colors.
     */
    private void setDisabledImageAndTextColor() {
        mCallButtonView.setImageDrawable(
                mContext.getDrawable(R.drawable.btn_greenlistanswer_disabled));
        mFirstLineTextView.setTextColor(mContext.getResources().getColor(
                R.color.list_item_first_line_text_disabled_color));
        mSecondLineTextView.setTextColor(mContext.getResources().getColor(
                R.color.list_item_second_line_text_disabled_color));
    }
}
