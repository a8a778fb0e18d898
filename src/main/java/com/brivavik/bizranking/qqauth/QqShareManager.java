package com.brivavik.bizranking.qqauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.constant.AppKeyId;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.utils.MediaDataManager;
import com.brivavik.bizranking.utils.ToastUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton that wraps one Tencent instance for QQ login, user info and sharing. filePath holds
 * the temporary image that shareResourceToQQ or shareResourceToQzone writes, and handleShareResult
 * deletes it.
 */
public class QqShareManager {

    private static final String USER_INFO_SCOPE = "get_simple_userinfo";
    private static QqShareManager instance;

    private Tencent tencent;
    private String filePath;

    /**
     * Tencent is created once, using the context from the first getInstance call.
     */
    private QqShareManager(Context context) {
        tencent = Tencent.createInstance(AppKeyId.qqAppId, context);
    }

    /**
     * 获取QqShareManager实例
     * @param context 应用上下文
     * @return QqShareManager实例
     */
    public static QqShareManager getInstance(Context context) {
        // Only the first call builds the instance, and later contexts are ignored. The second null
        // check inside the lock keeps two threads from each creating one.
        if (instance == null) {
            synchronized (QqShareManager.class) {
                if (instance == null) {
                    instance = new QqShareManager(context);
                }
            }
        }

        return instance;
    }

    public void fetchUserInfo(Context context, IUiListener listener) {
        // Uses whatever token tencent holds now, so setAuthToken or a successful login must come
        // first.
        UserInfo info = new UserInfo(context, tencent.getQQToken());
        info.getUserInfo(listener);
    }

    /**
     * The token and the openId must belong to the same account, since both are set on the shared
     * Tencent instance.
     */
    public void setAuthToken(String authToken, String expiresIn, String openId) {
        tencent.setAccessToken(authToken, expiresIn);
        tencent.setOpenId(openId);
    }

    /**
     * 注销之前登录的账号
     */
    public void logout(Context context) {
        tencent.logout(context);
    }

    /**
     * 会话无效时显示登录页面
     * @param activity 当前回调该方法的Activity
     * @param listener 登录回调的接口 IUiListener
     */
    public void login(Activity activity, IUiListener listener) {
        // When the session is still valid, nothing happens and the listener is never called.
        if (!tencent.isSessionValid()) {
            tencent.login(activity, USER_INFO_SCOPE, listener);
        }
    }

    public void handleShareResult(Context context, Intent data) {
        // Intents that are null or carry another key_action are ignored, and the temporary image
        // is kept.
        if (data != null
                && "action_share".equals(data.getStringExtra("key_action"))) {

            String result = data.getStringExtra("result");
            // Result values other than these three show nothing, but the temporary file is still
            // removed below.
            if ("complete".equals(result)) {
                // 发送成功
                EventBus.getDefault().post(new EventMessage(12));
            } else if ("cancel".equals(result)) {
                // 发送取消
                ToastUtils.showToast(context, R.string.share_cancelled, 0);
            } else if ("error".equals(result)) {
                // 发送失败
                ToastUtils.showToast(context, R.string.share_error, 0);
            }

            // Removes the image written for a resource share once a result arrives. Resetting
            // filePath to "" makes a repeated result a no-op.
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                filePath = "";
            }
        }
    }

    public void shareImageToQQ(Activity activity, String appName, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 5);
        bundle.putString("appName", appName);
        // The path goes under imageLocalUrl, so the SDK treats it as a local file.
        bundle.putString("imageLocalUrl", imageUrl);

        tencent.shareToQQ(activity, bundle, new QqShareListener(activity));
    }

    public void shareResourceToQQ(Activity activity, String title, String summary, String targetUrl, int resId, String appName) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        // Each call replaces filePath, so handleShareResult removes only the latest file.
        filePath = MediaDataManager.getInstance().getFilePath(1, "guiderank_" + System.currentTimeMillis());
        // The image must be saved before shareToQQ runs, because the SDK reads it from this path.
        BitmapUtils.saveBitmapWithDefaultQuality(BitmapUtils.decodeResourceScaled(activity.getResources(), resId, 1080, 1920), filePath);
        bundle.putString("imageUrl", filePath);
        bundle.putString("appName", appName);

        tencent.shareToQQ(activity, bundle, new QqShareListener(activity));
    }

    public void shareWebToQQ(Activity activity, String title, String summary, String targetUrl, String imageUrl, String appName) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http")) {
            imageUrl = "https:" + imageUrl;
        }
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("appName", appName);

        tencent.shareToQQ(activity, bundle, new QqShareListener(activity));
    }

    /**
     * 分享图片至QQ空间
     */
    public void shareResourceToQzone(Activity activity, String title, String summary, String targetUrl, int resId, String appName) {
        Bundle bundle = new Bundle();
        // Replaces the previous filePath, the same as in shareResourceToQQ.
        filePath = MediaDataManager.getInstance().getFilePath(1, "guiderank_" + System.currentTimeMillis());
        BitmapUtils.saveBitmapWithDefaultQuality(BitmapUtils.decodeResourceScaled(activity.getResources(), resId, 1080, 1920), filePath);

        ArrayList<String> localImageList = new ArrayList<>();
        localImageList.add(filePath);

        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        // Qzone takes imageUrl as a list, unlike the single string used for QQ.
        bundle.putStringArrayList("imageUrl", localImageList);
        bundle.putString("appName", appName);

        tencent.shareToQzone(activity, bundle, new QqShareListener(activity));
    }

    public void shareWebToQzone(Activity activity, String title, String summary, String targetUrl, String imageUrl, String appName) {
        Bundle bundle = new Bundle();

        ArrayList<String> imageList = new ArrayList<>();
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http")) {
            imageUrl = "https:" + imageUrl;
        }
        // A null or empty imageUrl is still added as the single list entry.
        imageList.add(imageUrl);

        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        bundle.putStringArrayList("imageUrl", imageList);

        bundle.putString("appName", appName);

        tencent.shareToQzone(activity, bundle, new QqShareListener(activity));
    }

    /**
     * Feedback for SDK callbacks. onComplete posts the same EventMessage code as the "complete"
     * branch of handleShareResult.
     */
    private class QqShareListener implements IUiListener {

        private Activity activity;

        QqShareListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(Object o) {
            EventBus.getDefault().post(new EventMessage(12));
        }

        @Override
        public void onError(UiError uiError) {
            // Shows the SDK's own error text, not R.string.share_error.
            ToastUtils.showToast(activity, uiError.errorMessage, 0);
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast(activity, R.string.share_cancelled, 0);
        }

    }

}
