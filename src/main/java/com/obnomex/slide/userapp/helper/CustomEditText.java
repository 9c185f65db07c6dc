/*
 * Edit text that hands every pre-IME key event to an optional listener before the input method
 * sees it.
 */
package com.obnomex.slide.userapp.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * <h1>自定义文本输入框</h1>
 * Reports key events seen before the IME to a listener.
 */
public class CustomEditText extends android.support.v7.widget.AppCompatEditText {

    private KeyImeChangeListener keyImeListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (this.keyImeListener != null) {
            this.keyImeListener.onKeyPreIme2(keyCode, event);
        }

        // Returns false, so the event is never consumed here and still reaches the input method.
        return false;
    }

    public void setKeyImeChangeListener(KeyImeChangeListener listener) {
        keyImeListener = listener;
    }

    public interface KeyImeChangeListener {
        void onKeyPreIme2(int keyCode, KeyEvent event);
    }


}
