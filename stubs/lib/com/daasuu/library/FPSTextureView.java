// Stand-in for the FPSAnimator library (com.daasuu.library), because the registry does not serve
// it. Only what the app's code calls.
package com.daasuu.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

/** A surface that redraws its display objects about 30 times a second while ticking. */
public class FPSTextureView extends TextureView {
    private static final long FRAME_MS = 33;
    private final List<DisplayObject> mChildren = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStart;
    private boolean mTicking;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            drawFrame();
            if (mTicking) {
                mHandler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public FPSTextureView(Context context) {
        this(context, null);
    }

    public FPSTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpaque(false);
    }

    public FPSTextureView addChild(DisplayObject child) {
        mChildren.add(child);
        return this;
    }

    public FPSTextureView tickStart() {
        mStart = SystemClock.uptimeMillis();
        mTicking = true;
        mHandler.removeCallbacks(mFrame);
        mHandler.post(mFrame);
        return this;
    }

    public void tickStop() {
        mTicking = false;
        mHandler.removeCallbacks(mFrame);
    }

    private void drawFrame() {
        if (!isAvailable()) {
            return;
        }
        Canvas canvas = lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            long elapsed = SystemClock.uptimeMillis() - mStart;
            for (DisplayObject child : mChildren) {
                child.draw(canvas, elapsed);
            }
        } finally {
            unlockCanvasAndPost(canvas);
        }
    }
}
