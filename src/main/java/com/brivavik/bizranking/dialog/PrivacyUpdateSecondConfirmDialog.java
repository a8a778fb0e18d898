/*
 * Gives a second confirmation after a privacy update, with agree and disagree buttons and one
 * tappable policy link. The constructor builds a full-width, centred, untitled window that ignores
 * back presses and outside touches. onCreate inflates the layout and wires the views. Each button
 * passes its choice to the listener, if present, and closes the dialog. The link opens the policy
 * screen with argument 2.
 */
package com.brivavik.bizranking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.PolicyLinkActivity;
import com.brivavik.bizranking.app.OnOptionsClickListener;

/**
 * 普通弹窗
 */
public class PrivacyUpdateSecondConfirmDialog extends Dialog {
    private Context context;
    private OnOptionsClickListener listener;

    public PrivacyUpdateSecondConfirmDialog(@NonNull Context context, OnOptionsClickListener listener) {
        super(context, R.style.Theme_Dialog_No_Animation);
        this.context = context;
        this.listener = listener;
        // The window is set up before onCreate runs setContentView, which Android requires for
        // requestFeature.
        setupWindow();
    }

    private void setupWindow() {
        Window window = this.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Cancelling is turned off, so only the two buttons can close the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    private void setupViews() {

        TextView agreeView = findViewById(R.id.agree_tv);
        agreeView.setOnClickListener(v -> {
            if (listener != null) {
                // The listener receives true for agree and false for disagree. The dialog closes
                // whether or not a listener is set.
                listener.onOptionClick(true);
            }
            dismiss();
        });
        TextView notAgreeView = findViewById(R.id.not_agree_tv);
        notAgreeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionClick(false);
            }
            dismiss();
        });
        TextView viewPolicyView = findViewById(R.id.view_policy_tv);
        // The link range is fixed at characters 9 to 17 of this resource, with the end offset 18
        // exclusive. Editing the text means updating both offsets, and an end past the text length
        // makes setSpan throw.
        String originalText  = context.getString(R.string.privacy_update_text);
        SpannableString spannableString = new SpannableString(originalText);
        ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.C_008FED));
        ClickableSpan firstLink = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                PolicyLinkActivity.launch(context ,2);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in the link colour, with the default underline and shadow
                // removed.
                ds. setColor(context.getResources().getColor(R.color.C_008FED));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        spannableString.setSpan(fcs, 9, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(firstLink, 9, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        viewPolicyView.setText(spannableString);
        //响应点击事件的话必须设置以下属性
        viewPolicyView.setMovementMethod (LinkMovementMethod.getInstance());
        //去掉点击事件后的高亮
        viewPolicyView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_update_second_confirm);
        setupViews();
    }
}
