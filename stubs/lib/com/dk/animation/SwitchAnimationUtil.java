// Stand-in for the SwitchAnimation library (com.dk.animation), because the registry does not
// serve it. Only what the app's code calls.
package com.dk.animation;

import android.view.View;
import android.view.ViewGroup;

/** Plays an entrance animation on every view under a root, one after another. */
public class SwitchAnimationUtil {
    private static final long DURATION = 300;
    private static final long STAGGER = 50;

    /** The kinds of entrance. */
    public enum AnimationType {
        ALPHA, ROTATE, HORIZON_CROSS, SCALE, FLIP_HORIZON, FLIP_VERTICAL
    }

    private int mIndex;

    public void startAnimation(View root, AnimationType type) {
        mIndex = 0;
        animate(root, type);
    }

    private void animate(View view, AnimationType type) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                animate(group.getChildAt(i), type);
            }
            return;
        }
        long delay = STAGGER * mIndex++;
        switch (type) {
            case ALPHA:
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(DURATION).setStartDelay(delay).start();
                break;
            case ROTATE:
                view.setRotation(-90f);
                view.animate().rotation(0f).setDuration(DURATION).setStartDelay(delay).start();
                break;
            case FLIP_HORIZON:
                view.setRotationY(90f);
                view.animate().rotationY(0f).setDuration(DURATION).setStartDelay(delay).start();
                break;
            case FLIP_VERTICAL:
                view.setRotationX(90f);
                view.animate().rotationX(0f).setDuration(DURATION).setStartDelay(delay).start();
                break;
            case HORIZON_CROSS:
                view.setTranslationX(mIndex % 2 == 0 ? -view.getWidth() : view.getWidth());
                view.animate().translationX(0f).setDuration(DURATION).setStartDelay(delay).start();
                break;
            case SCALE:
            default:
                view.setScaleX(0f);
                view.setScaleY(0f);
                view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).setStartDelay(delay).start();
                break;
        }
    }
}
