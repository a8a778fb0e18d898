package com.brivavik.bizranking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brivavik.bizranking.R;

/**
 * Dialog that sits at the bottom of the screen, full width. The content comes from
 * getLayoutResId() and is set when the dialog is first shown; initView() then looks up the views.
 */
public abstract class BaseBottomDialog extends Dialog {

    public BaseBottomDialog(Context context) {
        super(context, R.style.Theme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Must run before setContentView, because window features cannot be requested once
        // content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResId());
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        initView();
    }

    protected abstract int getLayoutResId();

    protected abstract void initView();
}
