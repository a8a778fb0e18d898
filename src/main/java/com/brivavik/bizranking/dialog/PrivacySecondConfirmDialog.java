/*
 * Asks the user to confirm the privacy terms a second time, with agree and disagree choices and
 * two tappable policy links. The constructor sets up a borderless, full-width, centred window that
 * can't be cancelled, so the dialog only closes through the two buttons. onCreate then inflates
 * the layout and wires the views. Each button reports its choice to the listener, if one is given,
 * and closes the dialog. Each link opens the policy screen with its own argument.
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
public class PrivacySecondConfirmDialog extends Dialog {
    private Context context;
    private OnOptionsClickListener listener;

    public PrivacySecondConfirmDialog(@NonNull Context context, OnOptionsClickListener listener) {
        // A dialog theme without animation is applied.
        super(context, R.style.Theme_Dialog_No_Animation);
        this.context = context;
        this.listener = listener;
        setupWindow();
    }

    private void setupWindow() {
        Window window = this.getWindow();
        // The title feature is requested here in the constructor, before onCreate calls
        // setContentView, which is the order Android requires.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Back presses and outside touches are both ignored, so the user has to press agree or
        // disagree.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    private void setupViews() {

        TextView agreeView = findViewById(R.id.agree_tv);
        agreeView.setOnClickListener(v -> {
            if (listener != null) {
                // The listener receives true for agree and false for disagree. With no listener,
                // the dialog only closes.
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
        // The link ranges below are fixed character offsets into this string resource. If the
        // wording changes, the offsets must be updated too, and an end past the text length makes
        // setSpan throw IndexOutOfBoundsException.
        String originalText  = context.getString(R.string.policy_text);
        SpannableString spannableString = new SpannableString(originalText);
        ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.C_008FED));
        ClickableSpan firstLink = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the policy screen with argument 1; the second link uses 2.
                PolicyLinkActivity.launch(context ,1);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The default link styling is replaced: the text takes the link colour, with no
                // underline and no shadow.
                ds. setColor(context.getResources().getColor(R.color.C_008FED));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ClickableSpan secondLink = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                PolicyLinkActivity.launch(context ,2);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds. setColor(context.getResources().getColor(R.color.C_008FED));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        spannableString.setSpan(fcs, 9, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Characters 9 to 20 form the first link; the end offset 21 is exclusive.
        spannableString.setSpan(firstLink, 9, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(fcs, 22, 32, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Characters 22 to 31 form the second link, so character 21 between the two links stays
        // plain.
        spannableString.setSpan(secondLink, 22, 32, Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        viewPolicyView.setText(spannableString);
        //响应点击事件的话必须设置以下属性
        viewPolicyView.setMovementMethod (LinkMovementMethod.getInstance());
        //去掉点击事件后的高亮
        viewPolicyView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, because every findViewById call there needs
        // the inflated content.
        setContentView(R.layout.dialog_privacy_second_confirm);
        setupViews();
    }
}
