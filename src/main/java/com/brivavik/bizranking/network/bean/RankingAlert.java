/*
 * Serializable alert with a title and content, plus an optional jump target given by targetId and
 * an integer targetType.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class RankingAlert implements Serializable {

    private String content;
    private String targetId;
    private int targetType;
    private String title;

    public String getContent() {
        return content;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 有跳转目标时才显示跳转入口
     */
    public boolean canOpenTarget() {
        // Both tests must pass: a targetType of 0, or a null or empty targetId, gives false; e.g.
        // type 2 with "a1" gives true, and type 2 with "" gives false.
        return targetType != 0 && !TextUtils.isEmpty(targetId);
    }
}
