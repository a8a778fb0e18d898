/*
 * Article display data whose targetId string can be read two ways: as a single avoid-trap type
 * number or as a comma-separated list of construction article ids.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.util.Objects;

public class DecorationArticleDisplayView {

    public interface ArticleType {
        int DecorationConstructionArticle = 0;
        int DecorationAvoidTrapArticle = 1;
    }

    private String appBarTitle;
    private Integer articleType;
    private String content;
    private String targetId;
    private String title;

    public String getAppBarTitle() {
        return appBarTitle;
    }

    public Integer getArticleType() {
        return articleType;
    }

    public String getContent() {
        return content;
    }

    /**
     * Only the exact strings "0" to "3" map to 0 to 3; null, "4", " 1" and "01" all give null.
     */
    public Integer getDecorationAvoidTrapArticleType() {
        if (Objects.equals("0", targetId)) {
            return 0;
        } else if (Objects.equals("1", targetId)) {
            return 1;
        } else if (Objects.equals("2", targetId)) {
            return 2;
        } else if (Objects.equals("3", targetId)) {
            return 3;
        }
        return null;
    }

    /**
     * Splits on commas without trimming, so "12, 34" gives ["12", " 34"]; a null or empty targetId
     * gives null.
     */
    public String[] getDecorationConstructionArticleIds() {
        if (!TextUtils.isEmpty(targetId)) {
            return targetId.split(",");
        }
        return null;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }
}
