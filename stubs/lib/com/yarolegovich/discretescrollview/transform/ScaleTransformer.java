// Stand-in for the DiscreteScrollView library (com.yarolegovich.discretescrollview), because the
// registry does not serve it. Only what the app's code calls.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Shrinks items away from the centre down to a minimum scale. */
public class ScaleTransformer implements DiscreteScrollItemTransformer {
    private float mMinScale = 0.8f;
    private float mMaxScale = 1f;

    @Override
    public void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = mMinScale + (mMaxScale - mMinScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    /** Builds a {@link ScaleTransformer}. */
    public static class Builder {
        private final ScaleTransformer mTransformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            mTransformer.mMinScale = scale;
            return this;
        }

        public Builder setMaxScale(float scale) {
            mTransformer.mMaxScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return mTransformer;
        }
    }
}
