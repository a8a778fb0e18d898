package com.brivavik.bizranking.utils;

import android.app.Activity;

import androidx.annotation.DrawableRes;

import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.wxapi.WXManager;

public class ShareUtil {
    public static final int INVALID = -1;
    public static final int WX_SESSION = 0;
    public static final int WX_CIRCLE = 1;
    public static final int QQ_SESSION = 2;
    public static final int QQ_ZONE = 3;
    public static final int WEIBO = 4;

    /**
     * Unlisted values of shareWhich, including INVALID, do nothing.
     */
    public static void shareWebPage(Activity activity, String title, String description, String webpageUrl, String thumbUrl, String qzoneQQ, int shareWhich) {
        switch (shareWhich) {
            case QQ_ZONE:
                QqShareManager.getInstance(activity).shareWebToQzone(activity, title, description, webpageUrl, thumbUrl, qzoneQQ);
                break;
            case QQ_SESSION:
                QqShareManager.getInstance(activity).shareWebToQQ(activity, title, description, webpageUrl, thumbUrl, qzoneQQ);
                break;
            case WX_CIRCLE:
                // The last argument picks the WeChat scene: 1 for WX_CIRCLE and 0 for WX_SESSION,
                // the same values as the constants.
                WXManager.getInstance(activity).shareWebpage(webpageUrl, title, description, thumbUrl, 1);
                break;
            case WX_SESSION:
                WXManager.getInstance(activity).shareWebpage(webpageUrl, title, description, thumbUrl, 0);
                break;
            case WEIBO:
                WeiboManager.getInstance(activity).shareWithRemoteImage(activity, thumbUrl, title, webpageUrl, description);
                break;
        }
    }

    public static void shareWebPage(Activity activity, String title, String description, String webpageUrl, @DrawableRes int thumbResId, String qzoneQQ, int shareWhich) {
        switch (shareWhich) {
            case QQ_ZONE:
                QqShareManager.getInstance(activity).shareResourceToQzone(activity, title, description, webpageUrl, thumbResId, qzoneQQ);
                break;
            case QQ_SESSION:
                QqShareManager.getInstance(activity).shareResourceToQQ(activity, title, description, webpageUrl, thumbResId, qzoneQQ);
                break;
            case WX_CIRCLE:
                WXManager.getInstance(activity).shareWebpageResource(activity, webpageUrl, title, description, thumbResId, 1);
                break;
            case WX_SESSION:
                WXManager.getInstance(activity).shareWebpageResource(activity, webpageUrl, title, description, thumbResId, 0);
                break;
            case WEIBO:
                WeiboManager.getInstance(activity).shareTextWithResourceImage(activity, thumbResId, title, webpageUrl, description);
                break;
        }
    }

    /**
     * The literal cases 0, 1 and 2 equal WX_SESSION, WX_CIRCLE and QQ_SESSION; QQ_ZONE has no
     * picture case, so it does nothing here.
     */
    public static void sharePicture(Activity activity, String title, String description, String filePath, int shareWhich) {
        switch (shareWhich) {
            case 0:
                WXManager.getInstance(activity).shareImageByPath(filePath, 0);
                break;
            case 1:
                WXManager.getInstance(activity).shareImageByPath(filePath, 1);
                break;
            case 2:
                QqShareManager.getInstance(activity).shareImageToQQ(activity, title, filePath);
                break;
            case WEIBO:
                // Weibo gets the description as its text and ignores the title.
                WeiboManager.getInstance(activity).shareTextWithImageFile(activity, description, filePath);
                break;
        }
    }
}
