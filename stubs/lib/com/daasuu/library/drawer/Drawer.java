// Stand-in for the FPSAnimator library (com.daasuu.library), because the registry does not serve
// it. Only what the app's code calls.
package com.daasuu.library.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Draws one thing at a position. */
public interface Drawer {
    void draw(Canvas canvas, float x, float y, int alpha);
}
