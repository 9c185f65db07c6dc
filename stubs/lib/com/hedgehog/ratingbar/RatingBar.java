// Stand-in for the hedgehog RatingBar library (com.hedgehog.ratingbar), because the registry does
// not serve it. Only what the app's code calls.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of star images that keeps a rating (whole and half stars). When clickable, tapping the
 * n-th star sets the rating to n and tells the {@link OnRatingChangeListener}. Each star is 24dp.
 */
public class RatingBar extends LinearLayout {

    /** Told the new rating after a tap. */
    public interface OnRatingChangeListener {
        void onRatingChange(int ratingCount);
    }

    private static final int STAR_COUNT = 5;
    private float mRating;
    private boolean mClickable = true;
    private Drawable mStarEmpty;
    private Drawable mStarFill;
    private Drawable mStarHalf;
    private OnRatingChangeListener mListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Until the app sets its own star images, each star is a plain dot: grey empty, gold full.
        mStarEmpty = dot(0xFFCCCCCC);
        mStarFill = dot(0xFFFFB300);
        mStarHalf = dot(0xFFFFE082);
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int stars = i + 1;
            ImageView star = new ImageView(context);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickable) {
                        setStar(stars);
                        if (mListener != null) {
                            mListener.onRatingChange(stars);
                        }
                    }
                }
            });
            star.setPadding(size / 8, size / 8, size / 8, size / 8);
            addView(star, new LayoutParams(size, size));
        }
        redrawStars();
    }

    private static Drawable dot(int color) {
        android.graphics.drawable.ShapeDrawable dot = new android.graphics.drawable.ShapeDrawable(new android.graphics.drawable.shapes.OvalShape());
        dot.getPaint().setColor(color);
        return dot;
    }

    /** Shows the rating: full stars, a half star for a fraction of one half or more, then empty. */
    public void setStar(float rating) {
        mRating = Math.max(0f, Math.min(STAR_COUNT, rating));
        redrawStars();
    }

    public float getStar() {
        return mRating;
    }

    public void setStarEmptyDrawable(Drawable drawable) {
        mStarEmpty = drawable;
    }

    public void setStarFillDrawable(Drawable drawable) {
        mStarFill = drawable;
    }

    public void setStarHalfDrawable(Drawable drawable) {
        mStarHalf = drawable;
    }

    /** Whether taps change the rating. */
    public void setmClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    /** Draws the stars again with the current drawables and rating. */
    public void redrawStars() {
        int full = (int) mRating;
        boolean half = mRating - full >= 0.5f;
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            Drawable d = i < full ? mStarFill : (i == full && half ? mStarHalf : mStarEmpty);
            star.setImageDrawable(d);
        }
    }
}
