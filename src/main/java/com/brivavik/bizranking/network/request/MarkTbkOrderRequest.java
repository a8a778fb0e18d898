/*
 * Stores an order link after stripping one trailing marker; both constructors repeat this step,
 * and the one-argument form leaves target type and target id null.
 */
package com.brivavik.bizranking.network.request;

import android.text.TextUtils;

public class MarkTbkOrderRequest {
    private Integer targetType;
    private String targetId;
    private String link;

    public MarkTbkOrderRequest(Integer targetType, String targetId, String link) {
        // A null or empty link is kept as is, and only one of the two markers is removed because
        // of the else; replace drops every occurrence, so "abc#guiderank_tb" becomes "abc".
        if(!TextUtils.isEmpty(link) && link.endsWith("#guiderank_tb")){
            link = link.replace("#guiderank_tb","");
        } else if(!TextUtils.isEmpty(link) && link.endsWith("#guiderank_tmall")){
            link = link.replace("#guiderank_tmall","");
        }
        this.targetType = targetType;
        this.targetId = targetId;
        this.link = link;
    }

    public MarkTbkOrderRequest(String link) {
        if(!TextUtils.isEmpty(link) && link.endsWith("#guiderank_tb")){
            link = link.replace("#guiderank_tb","");
        } else if(!TextUtils.isEmpty(link) && link.endsWith("#guiderank_tmall")){
            link = link.replace("#guiderank_tmall","");
        }
        this.link = link;
    }
}
