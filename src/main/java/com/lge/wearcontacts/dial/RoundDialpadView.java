/*
 * Lays out twelve image keys evenly around a circle inside a FrameLayout. The constructor builds
 * the keys and their angles, but their positions depend on the measured width. So the first
 * measurement computes each key's center from half that width, adds the keys as children with
 * margins, and measures them. Each key's view id is its index, which the listener maps to a
 * character. A tap calls the listener and vibrates, and key 0 also reports long presses.
 */
package com.lge.wearcontacts.dial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lge.wearcontacts.R;

public class RoundDialpadView extends FrameLayout {

    private final int DEGREE_270 = 270;
    private final int DEGREE_360 = 360;
    private final int NUMBER_OF_KEY = 12;

    /**
     * Pulls the ring of keys inward: the ring radius is the view radius minus 1.1 times half a
     * key's width, leaving a gap at the edge.
     */
    private final float CONSTANT_RATIO_FOR_CONTROL_RADIUS_SIZE = 1.1f;
    private final int DURATION_OF_KEY_VIBRATE = 20;

    /**
     * Index i holds the key whose view id is i; mTwelveKeyResource uses the same index.
     */
    private DialButton[] mTwelveKey = new DialButton[NUMBER_OF_KEY];
    private int[] mTwelveKeyResource = new int[] {
            R.drawable.circle_dial_num_0,
            R.drawable.circle_dial_num_1,
            R.drawable.circle_dial_num_2,
            R.drawable.circle_dial_num_3,
            R.drawable.circle_dial_num_4,
            R.drawable.circle_dial_num_5,
            R.drawable.circle_dial_num_6,
            R.drawable.circle_dial_num_7,
            R.drawable.circle_dial_num_8,
            R.drawable.circle_dial_num_9,
            R.drawable.circle_dial_num_star,
            R.drawable.circle_dial_num_pound
    };

    private TwelveKeyClickListener mListener;
    private Context mContext;
    /**
     * Only the size of this bitmap is used, as the width and height of every key.
     */
    private Bitmap mBitmap;
    /**
     * Half the measured width; zero means the keys have not been placed yet.
     */
    private int mRadius;
    private Vibrator mVibrator;

    public interface TwelveKeyClickListener {
        public void onClickTwelveKey(View v);
        public void onLongClickTwelveKey(View v);
    }

    public RoundDialpadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_dial_num_0_normal);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Keys are created here but only added as children during onMeasure.
        setupTwelveKey();
    }

    public void setTwelveKeyClickListener(TwelveKeyClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Place the keys around the circle only once, after the first measurement
        if(mRadius == 0) {
            // Example: a measured width of 320 gives a radius of 160.
            mRadius = super.getMeasuredWidth() / 2;
            calculateCoordinatesOfDialButton();
            addDialButtonToRoundDialpad();
            // The keys were added after super.onMeasure ran, so they must be measured in this pass
            // to get a size.
            measureChildren(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void setupTwelveKey() {
        final int INITIAL_ANGLE = 270;
        final int DIVIDING_ANGLE_OF_KEY_DIAL = 30;
        // Angles follow screen coordinates, where y grows downward: 270 degrees is straight up and
        // each 30 degree step moves clockwise. So key 0 sits at the top, key 3 (360) at the right,
        // key 6 (450) at the bottom, and key 11 at 600, which is the same as 240.
        int angle = INITIAL_ANGLE;

        for (int i = 0; i < NUMBER_OF_KEY; i++ ) {
            mTwelveKey[i] = createDialButton(angle, i);
            angle += DIVIDING_ANGLE_OF_KEY_DIAL;
        }
    }

    private DialButton createDialButton(int angle, int id) {
        DialButton dialButton = new DialButton();
        dialButton.angle = angle;
        dialButton.image = createCircledImageView(id);
        return dialButton;
    }

    private ImageView createCircledImageView(int id) {
        ImageView imageView = new ImageView(mContext);

        imageView.setImageResource(mTwelveKeyResource[id]);
        imageView.setId(id);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the vibration; setTwelveKeyClickListener has to
                // run before any key is tapped.
                mListener.onClickTwelveKey(v);
                mVibrator.vibrate(DURATION_OF_KEY_VIBRATE);
            }
        });
        if(id == 0) {
            // Only key 0 gets a long-press handler, and it does not vibrate; returning true stops
            // the plain click from also firing.
            imageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.onLongClickTwelveKey(v);
                    return true;
                }
            });
        }

        return imageView;
    }

    private void calculateCoordinatesOfDialButton() {
        for (int i = 0; i < NUMBER_OF_KEY; i++) {
            DialButton dialButton = mTwelveKey[i];
            // Example: a 60-pixel key has half-width 30, times 1.1 gives 33, so with radius 160
            // the ring radius is 127.
            int radiusForKey = mRadius - (int)(mBitmap.getWidth() / 2 * CONSTANT_RATIO_FOR_CONTROL_RADIUS_SIZE);
            // For key 0 at 270 degrees, x is 160 + 127 × cos 270 ≈ 160 and y is 160 − 127 = 33,
            // the key's center.
            dialButton.x = mRadius + (float) (radiusForKey * Math.cos(Math.toRadians(dialButton.angle)));
            dialButton.y = mRadius + (float) (radiusForKey * Math.sin(Math.toRadians(dialButton.angle)));
        }
    }

    private void addDialButtonToRoundDialpad() {
        for (DialButton dialButton : mTwelveKey) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    mBitmap.getWidth(), mBitmap.getHeight());
            // Margins shift the center to the top-left corner: a 60-pixel key centered at (160,
            // 33) gets left margin 130 and top margin 3.
            params.leftMargin = (int)dialButton.x - mBitmap.getWidth()/2;
            params.topMargin = (int)dialButton.y - mBitmap.getHeight()/2;
            dialButton.image.setLayoutParams(params);
            addView(dialButton.image);
        }
    }

    /**
     * Per-key state: angle in degrees, computed center in pixels, and the key's image view.
     */
    public class DialButton {
        int angle;
        float x;
        float y;
        ImageView image;
    }
}
