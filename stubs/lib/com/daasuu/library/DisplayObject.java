// Stand-in for the FPSAnimator library (com.daasuu.library), because the registry does not serve
// it. Only what the app's code calls.
package com.daasuu.library;

import android.graphics.Canvas;

import com.daasuu.library.animator.TweenAnimator;
import com.daasuu.library.drawer.Drawer;

/** Something drawn on an {@link FPSTextureView}, animated by a tween. */
public class DisplayObject {
    private Drawer mDrawer;
    private final TweenAnimator mAnimator = new TweenAnimator();
    private float mX;
    private float mY;

    /** Sets what is drawn and starts describing its animation. */
    public Composer with(Drawer drawer) {
        mDrawer = drawer;
        return new Composer();
    }

    void draw(Canvas canvas, long elapsed) {
        if (mDrawer != null) {
            float alpha = Math.max(0f, Math.min(1f, mAnimator.alphaAt(elapsed)));
            mDrawer.draw(canvas, mX, mY, Math.round(alpha * 255));
        }
    }

    /** Chooses how the object is animated. */
    public class Composer {

        public TweenAnimator.Composer tween() {
            return new TweenAnimator.Composer(mAnimator);
        }
    }
}
