/*
 * Passes the back key to a listener before any input method sees it, and consumes that key whether
 * or not a listener is set. Because of that, a back press never reaches the input method or the
 * default key handling.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * @description 捕捉BACK事件的EditText
 */
public class KeyBackEditText extends EditText {

    private onKeyBackListener mListener;

    public KeyBackEditText(Context context) {
        super(context);
    }

    public KeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // The event's action is not checked, so the listener runs for both the down and the up
        // event of a single press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mListener != null) {
                mListener.onKeyBack();
            }
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setOnKeyBackListener(onKeyBackListener listener) {
        mListener = listener;
    }

    public interface onKeyBackListener {
        void onKeyBack();
    }

}
