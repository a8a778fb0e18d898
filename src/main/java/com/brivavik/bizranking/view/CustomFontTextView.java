/*
 * Sets a font from the app's assets on a TextView, named by a styled attribute and loaded from the
 * fonts folder. A boolean attribute chooses how the typeface is created. It is either built on the
 * calling thread during construction, or built on a worker thread and handed back to the view
 * through TypefaceHandler, which applies it on the handler's thread.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brivavik.bizranking.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

public class CustomFontTextView extends AppCompatTextView {

    private Typeface mTypeface;
    /**
     * Created before the worker starts so the worker can post to it.
     */
    private TypefaceHandler mHandler;

    public CustomFontTextView(final Context context) {
        super(context);
        init(null);
    }

    public CustomFontTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomFontTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(final AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        if (attrs != null) {
            TypedArray typedAttrs = (getContext()).obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
            final String fontName = typedAttrs.getString(0);
            boolean aync = typedAttrs.getBoolean(1, false);
            // Without a font name the default typeface is kept.
            if (null != fontName) {
                // When the attribute is true the typeface is created and set at once; when false
                // the load moves off the current thread.
                if (aync) {
                    setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                            "fonts/" + fontName));
                } else {
                    mHandler = new TypefaceHandler(this);
                    Executors.newSingleThreadExecutor().execute(new Runnable() {

                        @Override
                        public void run() {
                            // mTypeface is written on the worker and read by the handler only
                            // after the message this thread sends.
                            mTypeface = Typeface.createFromAsset(getContext().getAssets(),
                                    "fonts/" + fontName);
                            mHandler.sendMessage(Message.obtain());
                        }
                    });
                }
            }
            typedAttrs.recycle();
        }
    }

    private static class TypefaceHandler extends Handler {

        /**
         * Weak so a pending message does not hold a view that has gone away.
         */
        private WeakReference<CustomFontTextView> reference;

        public TypefaceHandler(CustomFontTextView fontTextView) {
            reference = new WeakReference<>(fontTextView);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomFontTextView fontTextView = reference.get();
            if (null != fontTextView) {
                fontTextView.setTypeface(fontTextView.mTypeface);
            }
        }
    }

}
