/*
 * Holds share inputs that can be set only through the nested Builder. The builder mutates one
 * private draft, and create() copies every field into a fresh instance, so later setter calls on
 * the same builder do not change instances already created. getTargetUrl strips the "#guiderank_"
 * marker before the URL is handed out.
 */
package com.brivavik.bizranking.utils;

import android.text.TextUtils;

import java.io.Serializable;

public class ShareParams implements Serializable {
    /**
     * 网页分享
     */
    public static final int TYPE_WEB = 0;
    /**
     * 图片分享
     */
    public static final int TYPE_PICTURE = 1;

    private String title;
    private String content;
    private String photoUrl;
    private Integer photoResId;
    private String pathName;
    private String targetUrl;
    /**
     * Defaults to 0, which equals TYPE_WEB, when setType is never called.
     */
    private int type;

    private ShareParams() {

    }

    /**
     * Field-by-field copy used by create(); the fields are strings, an Integer and an int, so the
     * copy shares no mutable state with the draft.
     */
    private ShareParams(ShareParams params) {
        this.title = params.title;
        this.content = params.content;
        this.photoUrl = params.photoUrl;
        this.photoResId = params.photoResId;
        this.pathName = params.pathName;
        this.targetUrl = params.targetUrl;
        this.type = params.type;
    }

    public String getContent() {
        return content;
    }

    public String getPathName() {
        return pathName;
    }

    public Integer getPhotoResId() {
        return photoResId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTargetUrl() {
        // Truncates at the first marker; "p#guiderank_jd" returns "p". Null and empty values are
        // returned as they are.
        if (!TextUtils.isEmpty(targetUrl) && targetUrl.lastIndexOf("#guiderank_") != -1) {
            return targetUrl.substring(0, targetUrl.indexOf("#guiderank_"));
        } else {
            return targetUrl;
        }
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public static class Builder {
        private ShareParams shareParams;

        public Builder() {
            shareParams = new ShareParams();
        }

        public ShareParams create() {
            return new ShareParams(shareParams);
        }

        public Builder setContent(String content) {
            shareParams.content = content;
            return this;
        }

        public Builder setPathName(String pathName) {
            shareParams.pathName = pathName;
            return this;
        }

        public Builder setPhotoResId(Integer photoResId) {
            shareParams.photoResId = photoResId;
            return this;
        }

        public Builder setPhotoUrl(String photoUrl) {
            shareParams.photoUrl = photoUrl;
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {
            shareParams.targetUrl = targetUrl;
            return this;
        }

        public Builder setTitle(String title) {
            shareParams.title = title;
            return this;
        }

        public Builder setType(int type) {
            shareParams.type = type;
            return this;
        }
    }
}
