// Stand-in for the FPSAnimator library (com.daasuu.library), because the registry does not serve
// it. Only what the app's code calls.
package com.daasuu.library.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Draws a bitmap. */
public class BitmapDrawer implements Drawer {
    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BitmapDrawer(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas, float x, float y, int alpha) {
        mPaint.setAlpha(alpha);
        canvas.drawBitmap(mBitmap, x, y, mPaint);
    }
}
