/*
 * Sends a share request to one of several share managers, chosen by the shareWhich constant.
 * Web-page shares come in two overloads that differ only in the thumbnail source: a remote image
 * URL or a drawable resource id. Picture shares take a local file path instead. Each call obtains
 * its manager through getInstance with the activity, and a shareWhich value with no case, such as
 * INVALID, does nothing.
 */
package com.brivavik.bizranking.utils;

import android.app.Activity;

import androidx.annotation.DrawableRes;

import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.wxapi.WXManager;

public class ShareUtil {
    /**
     * Selector values for the shareWhich parameters; INVALID matches no case in any method.
     */
    public static final int INVALID = -1;
    public static final int WX_SESSION = 0;
    public static final int WX_CIRCLE = 1;
    public static final int QQ_SESSION = 2;
    public static final int QQ_ZONE = 3;
    public static final int WEIBO = 4;

    /**
     * qzoneQQ reaches only the QQ_ZONE and QQ_SESSION calls. The WX cases choose their scene with
     * WXManager constants, and the WEIBO call takes its arguments in a different order, thumbnail
     * first.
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
                WXManager.getInstance(activity).shareWebpage(webpageUrl, title, description, thumbUrl, WXManager.SCENE_TIMELINE);
                break;
            case WX_SESSION:
                WXManager.getInstance(activity).shareWebpage(webpageUrl, title, description, thumbUrl, WXManager.SCENE_SESSION);
                break;
            case WEIBO:
                WeiboManager.getInstance(activity).shareWithRemoteImage(activity, thumbUrl, title, webpageUrl, description);
                break;
        }
    }

    /**
     * Same routing as the URL overload, but every target loads the thumbnail from thumbResId.
     */
    public static void shareWebPage(Activity activity, String title, String description, String webpageUrl, @DrawableRes int thumbResId, String qzoneQQ, int shareWhich) {
        switch (shareWhich) {
            case QQ_ZONE:
                QqShareManager.getInstance(activity).shareResourceToQzone(activity, title, description, webpageUrl, thumbResId, qzoneQQ);
                break;
            case QQ_SESSION:
                QqShareManager.getInstance(activity).shareResourceToQQ(activity, title, description, webpageUrl, thumbResId, qzoneQQ);
                break;
            case WX_CIRCLE:
                WXManager.getInstance(activity).shareWebpageResource(activity, webpageUrl, title, description, thumbResId, WXManager.SCENE_TIMELINE);
                break;
            case WX_SESSION:
                WXManager.getInstance(activity).shareWebpageResource(activity, webpageUrl, title, description, thumbResId, WXManager.SCENE_SESSION);
                break;
            case WEIBO:
                WeiboManager.getInstance(activity).shareTextWithResourceImage(activity, thumbResId, title, webpageUrl, description);
                break;
        }
    }

    /**
     * QQ_ZONE has no picture case, so it does nothing here.
     */
    public static void sharePicture(Activity activity, String title, String description, String filePath, int shareWhich) {
        // title is used only by QQ_SESSION and description only by WEIBO; the WX cases send the
        // image file alone.
        switch (shareWhich) {
            case WX_SESSION:
                WXManager.getInstance(activity).shareImageByPath(filePath, WXManager.SCENE_SESSION);
                break;
            case WX_CIRCLE:
                WXManager.getInstance(activity).shareImageByPath(filePath, WXManager.SCENE_TIMELINE);
                break;
            case QQ_SESSION:
                QqShareManager.getInstance(activity).shareImageToQQ(activity, title, filePath);
                break;
            case WEIBO:
                WeiboManager.getInstance(activity).shareTextWithImageFile(activity, description, filePath);
                break;
        }
    }
}
