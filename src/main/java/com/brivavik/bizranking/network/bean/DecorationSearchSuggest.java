/*
 * Search suggestion with display text, a remark, a type code and a targetId that can be read as an
 * avoid-trap type number or as comma-separated article ids.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.util.Objects;

public class DecorationSearchSuggest {

    public interface SuggestType {
        int ThirdCategory = 1;
        int DecorationConstructionArticle = 2;
        int DecorationAvoidTrapArticle = 3;
    }
    private String content;
    private String id;
    private String remark;
    private int suggestType;
    private String targetId;

    public String getContent() {
        return content;
    }

    /**
     * Matches exactly: "0" to "3" map to 0 to 3, and anything else, null included, gives null.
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
     * Splits on commas without trimming; a null or empty targetId gives null.
     */
    public String[] getDecorationConstructionArticleIds() {
        if (!TextUtils.isEmpty(targetId)) {
            return targetId.split(",");
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns the first tag only for ThirdCategory (1). Types 2 and 3, and any other value
     * including the default 0, share the second tag.
     */
    public String getSuggestTag() {
        if (suggestType == SuggestType.ThirdCategory) {
            return "建材";
        } else {
            return "避坑";
        }
    }

    public int getSuggestType() {
        return suggestType;
    }

    public String getTargetId() {
        return targetId;
    }
}
