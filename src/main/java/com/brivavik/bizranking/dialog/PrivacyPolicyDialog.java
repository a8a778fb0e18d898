/*
 * Centred consent dialog that cannot be cancelled; it reports agree or disagree to an optional
 * listener and then dismisses. The constructor only configures the window; onCreate sets the
 * layout and then setupPolicyText builds two texts with tappable links. policy_text gets two links
 * at fixed offsets, while privacy_guide gets four links placed by searching for each bracketed
 * title. Each link opens PolicyLinkActivity with its own number from 1 to 4.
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

public class PrivacyPolicyDialog extends Dialog{

    private Context context;
    private OnOptionsClickListener optionsClickListener;

    public PrivacyPolicyDialog(@NonNull Context context,OnOptionsClickListener optionsClickListener) {
        super(context, R.style.Theme_Dialog_No_Animation);
        this.context=context;
        this.optionsClickListener=optionsClickListener;
        configureWindow();
    }

    private void configureWindow(){
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Neither back nor an outside tap closes it, so one of the two buttons must be chosen.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void setupPolicyText(){
        TextView contentTv=(TextView)findViewById(R.id.content_tv);
        String privacyGuide=context.getString(R.string.privacy_guide);
        // indexOf gives -1 when a title is absent, and setSpan then throws, so privacy_guide must
        // contain all four titles exactly.
        int indexOfUserTreaty=privacyGuide.indexOf("《盖得排行用户使用协议》");
        int indexOfPrivacyPolicy=privacyGuide.indexOf("《盖得排行隐私政策》");
        int indexOfPermission=privacyGuide.indexOf("《权限申请及使用说明》");
        int indexOfThirdPartyInformation=privacyGuide.indexOf("《第三方信息共享清单》");
        // With no listener the choice is not reported, but the dialog still dismisses.
        findViewById(R.id.agree_tv).setOnClickListener(v -> {
            if(optionsClickListener!=null){
                optionsClickListener.onOptionClick(true);
            }
            dismiss();
        });
        findViewById(R.id.not_agree_tv).setOnClickListener(v -> {
            if(optionsClickListener!=null){
                optionsClickListener.onOptionClick(false);
            }
            dismiss();
        });

        TextView viewPolicyTv=(TextView)findViewById(R.id.view_policy_tv);
        String policyText=context.getString(R.string.policy_text);
        // One span object holds only one range, so each later setSpan with it moves it. Every
        // range still shows the link colour because each ClickableSpan's updateDrawState sets that
        // same colour.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.C_008FED));
        // The four ClickableSpans differ only in the number passed to PolicyLinkActivity; each
        // draws blue text without underline or shadow.
        ClickableSpan userTreatySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PolicyLinkActivity.launch(context, 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.C_008FED));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ClickableSpan privacyPolicySpan=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PolicyLinkActivity.launch(context, 2);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.C_008FED));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ClickableSpan thirdPartyInformationSpan=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PolicyLinkActivity.launch(context, 3);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.C_008FED));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ClickableSpan permissionSpan=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PolicyLinkActivity.launch(context, 4);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.C_008FED));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        SpannableString spPolicyText = new SpannableString(policyText);
        // Offsets are fixed, so policy_text must keep its two titles at chars 9–20 and 22–31.
        // Those are 12 and 10 characters, the lengths of the user-agreement and privacy-policy
        // titles.
        spPolicyText.setSpan(colorSpan, 9, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spPolicyText.setSpan(userTreatySpan, 9, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spPolicyText.setSpan(colorSpan, 22, 32, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spPolicyText.setSpan(privacyPolicySpan, 22, 32, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        viewPolicyTv.setText(spPolicyText);
        // Without LinkMovementMethod the ClickableSpans would not receive taps; the transparent
        // highlight hides the tap flash.
        viewPolicyTv.setMovementMethod(LinkMovementMethod.getInstance());
        viewPolicyTv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));

        // Span ends add each title's length with both brackets: 12 for the user agreement, 10 for
        // the privacy policy and 11 for the other two. E.g. a title found at index 30 with length
        // 12 covers 30–41.
        SpannableString spPrivacyGuide = new SpannableString(privacyGuide);
        // user treaty
        spPrivacyGuide.setSpan(colorSpan, indexOfUserTreaty, indexOfUserTreaty + 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // privacy policy
        spPrivacyGuide.setSpan(colorSpan, indexOfPrivacyPolicy, indexOfPrivacyPolicy + 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // permission
        spPrivacyGuide.setSpan(colorSpan, indexOfPermission, indexOfPermission + 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // third_party_information
        spPrivacyGuide.setSpan(colorSpan, indexOfThirdPartyInformation, indexOfThirdPartyInformation + 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The clickable spans use the same ranges as the colour ranges above.
        spPrivacyGuide.setSpan(userTreatySpan, indexOfUserTreaty, indexOfUserTreaty + 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spPrivacyGuide.setSpan(privacyPolicySpan, indexOfPrivacyPolicy, indexOfPrivacyPolicy + 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spPrivacyGuide.setSpan(permissionSpan, indexOfPermission, indexOfPermission + 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spPrivacyGuide.setSpan(thirdPartyInformationSpan, indexOfThirdPartyInformation, indexOfThirdPartyInformation + 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        contentTv.setText(spPrivacyGuide);
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here, so setupPolicyText can only look up its views after this.
        setContentView(R.layout.dialog_privacy);
        setupPolicyText();
    }


}
