/*
 * Bottom-anchored share sheet that is built and shown as soon as it is constructed. Depending on
 * popupType, it shows either the full row of share targets plus copy, browser and system-share
 * actions, or a reduced pair of share buttons with a close button. Share buttons map their view id
 * to a numeric share type and pass a title, content, the target URL and an image to
 * ShareUtil.shareWebPage. The action buttons copy, open or forward the target URL through the
 * system. Every action reads the ShareParams given at construction.
 */
package com.brivavik.bizranking.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ShareUtil;
import com.brivavik.bizranking.utils.ToastUtils;

public class SharePopupDialog extends Dialog {
    private Activity activity;
    private ShareParams shareParams;
    /**
     * 0 selects the normal layout and 1 selects the vote layout. Any other value leaves both
     * containers as the layout file declares them.
     */
    private int popupType;
    /**
     * When true, share titles are wrapped with the app_name_colon_format string.
     */
    private boolean showAppName;

    /**
     * These values match the share types that shareClickListener assigns to the WeChat and circle
     * buttons.
     */
    public static final int SHARE_WECHAT = 0;
    public static final int SHARE_CIRCLE = 1;

    /**
     * Defaults to popupType 0 and showAppName true. Each constructor calls initViews, which also
     * shows the dialog, so creating an instance displays it.
     */
    public SharePopupDialog(Activity activity, ShareParams shareParams) {
        super(activity, R.style.Theme_Dialog);
        this.activity = activity;
        this.shareParams = shareParams;
        this.popupType = 0;
        this.showAppName = true;
        initViews();
    }

    public SharePopupDialog(Activity activity, int popupType, ShareParams shareParams) {
        super(activity, R.style.Theme_Dialog);
        this.activity = activity;
        this.shareParams = shareParams;
        this.popupType = popupType;
        this.showAppName = true;
        initViews();
    }

    public SharePopupDialog(Activity activity, ShareParams shareParams, boolean showAppName) {
        super(activity, R.style.Theme_Dialog);
        this.activity = activity;
        this.shareParams = shareParams;
        this.popupType = 0;
        this.showAppName = showAppName;
        initViews();
    }

    /**
     * Runs from the constructors. The listener fields below are already assigned at that point,
     * because field initializers run before the constructor body.
     */
    private void initViews() {
        Window dialogWindow = getWindow();
        // requestFeature must come before setContentView, which is why the window settings are
        // applied first.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        // show() runs before setContentView, so the dialog becomes visible here and its views are
        // inflated right after.
        show();

        setContentView(R.layout.share_popup_dialog);
        LinearLayout normalShareLinearLayout = (LinearLayout) findViewById(R.id.normal_share_ll);
        TextView weChatShareTv = (TextView) findViewById(R.id.weChat_share_tv);
        TextView circleShareTv = (TextView) findViewById(R.id.circle_share_tv);
        TextView weiboShareTv = (TextView) findViewById(R.id.weibo_share_tv);
        TextView qqShareTv = (TextView) findViewById(R.id.qq_share_tv);
        TextView qzoneShareTv = (TextView) findViewById(R.id.qzone_share_tv);
        TextView copyTv = (TextView) findViewById(R.id.copy_tv);
        TextView openInBrowserTv = (TextView) findViewById(R.id.open_in_browser_tv);
        TextView moreTv = (TextView) findViewById(R.id.more_tv);

        ConstraintLayout voteShareConstraintLayout = findViewById(R.id.vote_share_cl);
        TextView weChatShareVoteTv = findViewById(R.id.weChat_share_vote_tv);
        TextView circleShareVoteTv = findViewById(R.id.circle_share_vote_tv);
        TextView closeTv = findViewById(R.id.close_tv);

        if (popupType == 0) {
            normalShareLinearLayout.setVisibility(View.VISIBLE);
            voteShareConstraintLayout.setVisibility(View.GONE);
        } else if (popupType == 1) {
            normalShareLinearLayout.setVisibility(View.GONE);
            voteShareConstraintLayout.setVisibility(View.VISIBLE);
        }

        weChatShareTv.setOnClickListener(shareClickListener);
        circleShareTv.setOnClickListener(shareClickListener);
        weiboShareTv.setOnClickListener(shareClickListener);
        qqShareTv.setOnClickListener(shareClickListener);
        qzoneShareTv.setOnClickListener(shareClickListener);
        copyTv.setOnClickListener(actionClickListener);
        openInBrowserTv.setOnClickListener(actionClickListener);
        moreTv.setOnClickListener(actionClickListener);

        weChatShareVoteTv.setOnClickListener(shareClickListener);
        circleShareVoteTv.setOnClickListener(shareClickListener);
        closeTv.setOnClickListener(actionClickListener);
    }

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // -1 marks an id with no share target. No share call is made for it, but the dialog
            // still closes below.
            int shareType = -1;
            switch (v.getId()) {
                case R.id.weChat_share_tv:
                case R.id.weChat_share_vote_tv:
                    shareType = 0;
                    break;
                case R.id.circle_share_tv:
                case R.id.circle_share_vote_tv:
                    shareType = 1;
                    break;
                case R.id.weibo_share_tv:
                    shareType = 4;
                    break;
                case R.id.qq_share_tv:
                    shareType = 2;
                    break;
                case R.id.qzone_share_tv:
                    shareType = 3;
                    break;
                default:
                    break;
            }
            if (shareType != -1) {
                // With showAppName, the params title is formatted into app_name_colon_format.
                // Otherwise the title is used as is.
                String title = showAppName ? activity.getString(R.string.app_name_colon_format, shareParams.getTitle()) : shareParams.getTitle();
                String content = shareParams.getContent();
                // Null or empty content falls back to the share_from_guiderank string.
                if (TextUtils.isEmpty(content)) {
                    content = activity.getString(R.string.share_from_guiderank);
                }
                // The image is chosen in priority order: a non-empty remote photo URL, then a
                // supplied drawable resource id, else the bundled common_share_logo. For example,
                // an empty URL and a null resource id fall through to the logo.
                if (!TextUtils.isEmpty(shareParams.getPhotoUrl())) {
                    ShareUtil.shareWebPage(activity, title, content, shareParams.getTargetUrl(),
                            shareParams.getPhotoUrl(), activity.getString(R.string.app_name), shareType);
                } else if (shareParams.getPhotoResId() != null) {
                    ShareUtil.shareWebPage(activity, title, content, shareParams.getTargetUrl(),
                            shareParams.getPhotoResId(), activity.getString(R.string.app_name), shareType);
                } else {
                    ShareUtil.shareWebPage(activity, title, content, shareParams.getTargetUrl(),
                            R.drawable.common_share_logo, activity.getString(R.string.app_name), shareType);
                }
            }
            // The dialog dismisses after every click on these buttons, whether or not a share was
            // started.
            dismiss();
        }
    };

    /**
     * Unlike the share listener, only close_tv dismisses here. Copy, browser and more leave the
     * dialog open.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.copy_tv:
                    // Every constructor sets activity, so these null checks only guard against a
                    // null Activity argument.
                    if (activity != null) {
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies only the target URL, labelled "simple text", then confirms with a
                        // toast.
                        ClipData clipData = ClipData.newPlainText("simple text", shareParams.getTargetUrl());
                        cm.setPrimaryClip(clipData);
                        ToastUtils.showToast(activity, R.string.have_copied_to_clipboard, 0);
                    }
                    break;
                case R.id.open_in_browser_tv:
                    if (activity != null) {
                        String url = shareParams.getTargetUrl();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Starts the viewer only if some activity can handle the URI. Otherwise
                        // the tap does nothing.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        }
                    }
                    break;
                case R.id.more_tv:
                    if (activity != null) {
                        // Sends the target URL as plain text to the system chooser, which is
                        // titled with the literal string. If no app accepts ACTION_SEND, a toast
                        // is shown instead.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, shareParams.getTargetUrl());
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(Intent.createChooser(intent, "分享至"));
                        } else {
                            ToastUtils.showToast(activity, R.string.the_device_do_not_support_share, 0);
                        }
                    }
                    break;
                case R.id.close_tv:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };
}
