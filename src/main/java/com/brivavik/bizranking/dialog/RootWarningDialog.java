/*
 * Builds a centred, full-width root warning with two buttons. The constructor sets up the window,
 * and onCreate later sets the layout and wires the buttons. Each button passes the user's choice
 * to the listener, if there is one, and then closes the dialog.
 */
package com.brivavik.bizranking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.OnOptionsClickListener;

/**
 * Warns that the device is rooted. The listener gets true when the user goes on using the app,
 * false when the user leaves it.
 */
public class RootWarningDialog extends Dialog {
    private OnOptionsClickListener listener;

    public RootWarningDialog(@NonNull Context context, OnOptionsClickListener listener) {
        super(context, R.style.Theme_Dialog_No_Animation);
        this.listener = listener;
        setupWindow();
    }

    /**
     * Called from the constructor, before onCreate sets any content, so the no-title feature is
     * requested while window features can still be requested.
     */
    private void setupWindow() {
        Window window = this.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // The dialog ends only through one of its two buttons.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    private void setupViews() {
        TextView contentView = findViewById(R.id.content_tv);
        contentView.setText(R.string.root_warning_content);
        TextView continueView = findViewById(R.id.continue_tv);
        continueView.setText(R.string.root_warning_continue);
        // The listener is called before dismiss(), so it runs while the dialog is still showing. A
        // null listener is allowed, and the button still dismisses the dialog.
        continueView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionClick(true);
            }
            dismiss();
        });
        TextView exitView = findViewById(R.id.exit_tv);
        exitView.setText(R.string.root_warning_exit);
        exitView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionClick(false);
            }
            dismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setupViews, whose findViewById calls only find views once this layout
        // is the content.
        setContentView(R.layout.dialog_root_warning);
        setupViews();
    }
}
