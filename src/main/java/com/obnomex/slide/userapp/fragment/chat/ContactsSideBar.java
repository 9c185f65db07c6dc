/*
 * Vertical index bar that draws the letters A to Z and "#" in equal-height rows and maps a touch's
 * y position to a row. While a finger is down or moving, it shows a highlight background, reports
 * each newly entered letter to the listener and shows that letter in the optional overlay
 * TextView. Lifting or cancelling clears the selection and hides the overlay. LETTERS is public,
 * static and mutable, so every instance shares it.
 */
package com.obnomex.slide.userapp.fragment.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.R;

public class ContactsSideBar extends View {
    private OnLetterChangedListener listener;
    public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z", "#" };
    /**
     * -1 means no row is selected; onDraw then highlights nothing.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private TextView overlay;

    public ContactsSideBar(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = selectedIndex;
        final OnLetterChangedListener listener = this.listener;
        // Example: height 540 and y 100 give 100/540*27 = 5.0, which is row 5, "F". A y slightly
        // above 0 truncates to 0, and y at or past the height gives 27 or more, which the range
        // check drops.
        final int c = (int) (y / getHeight() * LETTERS.length);// 点击y坐标所占总高度的比例*LETTERS数组的长度就等于点击LETTERS中的个数.

        // Only ACTION_UP and ACTION_CANCEL reset. Every other action is handled as a
        // touch.
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                selectedIndex = -1;
                invalidate();

                if (overlay != null) {
                    overlay.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                setBackgroundResource(R.drawable.contact_sidebar_bg);
                // The listener fires only when the touch enters a different row, so moving within
                // one row reports nothing new.
                if (oldChoose != c) {
                    if (c >= 0 && c < LETTERS.length) {
                        if (listener != null) {
                            listener.onLetterChanged(LETTERS[c]);
                        }
                        if (overlay != null) {
                            overlay.setText(LETTERS[c]);
                            overlay.setVisibility(View.VISIBLE);
                        }
                        selectedIndex = c;
                        invalidate();
                    }
                }

                break;
        }
        // Returning true claims the whole gesture, so MOVE and UP keep arriving here.
        return true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        // Integer division. Example: height 550 gives rows of 20, leaving 10 pixels unused at the
        // bottom. The touch mapping uses float division, so rows near the bottom can differ by a
        // little from what is drawn.
        int singleHeight = height / LETTERS.length;

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.rgb(33, 65, 98));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            // This text size is in raw pixels, not scaled for screen density.
            paint.setTextSize(20);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The text baseline sits at the bottom of row i; for rows of 20, row 0 is drawn at y
            // 20 and row 1 at y 40.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // reset() clears the highlight colour and fake bold, which is why every setting is
            // applied again on each pass.
            paint.reset();
        }

    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String s);
    }

    public void setTextView(TextView textView) {
        this.overlay = textView;
    }
}
