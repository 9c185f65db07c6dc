// Stand-in for the FPSAnimator library (com.daasuu.library), because the registry does not serve
// it. Only what the app's code calls.
package com.daasuu.library.animator;

import java.util.ArrayList;
import java.util.List;

/**
 * A timeline of steps (fade to an alpha over a time, or wait), played from a start alpha,
 * optionally looping.
 */
public class TweenAnimator {
    private final List<long[]> mSteps = new ArrayList<>();
    private final List<Float> mTargets = new ArrayList<>();
    private boolean mLoop;
    private float mStartAlpha = 1f;

    /** The alpha at the given time since the start. */
    public float alphaAt(long elapsed) {
        long total = 0;
        for (long[] step : mSteps) {
            total += step[0];
        }
        if (total <= 0) {
            return mStartAlpha;
        }
        long t = mLoop ? elapsed % total : Math.min(elapsed, total);
        float alpha = mStartAlpha;
        for (int i = 0; i < mSteps.size(); i++) {
            long duration = mSteps.get(i)[0];
            Float target = mTargets.get(i);
            if (t <= duration) {
                if (target == null || duration == 0) {
                    return target == null ? alpha : target;
                }
                return alpha + (target - alpha) * t / duration;
            }
            t -= duration;
            if (target != null) {
                alpha = target;
            }
        }
        return alpha;
    }

    /** Builds the steps of a {@link TweenAnimator}. */
    public static class Composer {
        private final TweenAnimator mAnimator;

        public Composer(TweenAnimator animator) {
            mAnimator = animator;
        }

        public Composer tweenLoop(boolean loop) {
            mAnimator.mLoop = loop;
            return this;
        }

        /** Fades to the alpha (0..1) over the duration in milliseconds. */
        public Composer alpha(long duration, float alpha) {
            mAnimator.mSteps.add(new long[]{duration});
            mAnimator.mTargets.add(alpha);
            return this;
        }

        public Composer waitTime(long duration) {
            mAnimator.mSteps.add(new long[]{duration});
            mAnimator.mTargets.add(null);
            return this;
        }

        public TweenAnimator end() {
            return mAnimator;
        }
    }
}
