/*
 * Tells the user the privacy policy has been updated and asks for agreement, with one link that
 * opens the policy screen. The window is set up the same way as in the other confirmation dialogs:
 * full width, centred, no title, and it can't be cancelled. onCreate inflates the layout and wires
 * the views. The link range is not fixed here: it is found by searching the message text for the
 * escaped title literal.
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
public class PrivacyUpdateDialog extends Dialog {
    private Context context;
    private OnOptionsClickListener listener;

    public PrivacyUpdateDialog(@NonNull Context context, OnOptionsClickListener listener) {
        super(context, R.style.Theme_Dialog_No_Animation);
        this.context = context;
        this.listener = listener;
        // The window is configured from the constructor, before onCreate sets the content, so the
        // no-title request comes first.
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
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    private void setupViews() {

        TextView agreeView = findViewById(R.id.agree_tv);
        agreeView.setOnClickListener(v -> {
            if (listener != null) {
                // The listener gets true for agree and false for disagree. The dialog closes
                // either way, even with no listener.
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
        TextView contentView = findViewById(R.id.content_tv);
        String originalText  = context.getString(R.string.privacy_update);
        // The string resource must contain the literal. If it doesn't, indexOf gives -1 and the
        // setSpan calls below throw.
        int startIncl = originalText.indexOf("\u300a\u76d6\u5f97\u6392\u884c\u9690\u79c1\u653f\u7b56\u300b");
        // The literal is 10 characters long, so a match at index 5 gives the range [5, 15), with
        // the end exclusive.
        int endExcl = startIncl + "\u300a\u76d6\u5f97\u6392\u884c\u9690\u79c1\u653f\u7b56\u300b".length();
        ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.C_008FED));
        ClickableSpan firstLink = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Opens the policy screen with argument 2.
                PolicyLinkActivity.launch(context ,2);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The default link look is replaced with the link colour, no underline and no
                // shadow.
                ds. setColor(context.getResources().getColor(R.color.C_008FED));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        SpannableString spannableString = new SpannableString(originalText);
        spannableString.setSpan(fcs, startIncl, endExcl, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(firstLink, startIncl, endExcl, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        contentView.setText(spannableString);
        // Span taps only reach the ClickableSpan when LinkMovementMethod is installed on the
        // TextView.
        contentView.setMovementMethod (LinkMovementMethod.getInstance());
        //去掉点击事件后的高亮
        contentView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_update);
        // The layout is set before setupViews, because the view lookups there need the inflated
        // content.
        setupViews();
    }

}
