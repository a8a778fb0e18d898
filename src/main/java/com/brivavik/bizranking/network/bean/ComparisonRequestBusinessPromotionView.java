/*
 * Read-only promotion block for a comparison request: title, content text, photo, tag name, the
 * linked platform goods item and an evaluation, each returned as stored and null when absent.
 */
package com.brivavik.bizranking.network.bean;

public class ComparisonRequestBusinessPromotionView {
    private String title;
    private String content;
    private String photoUrl;
    private String tagName;
    private ComparisonPlatformGoodsItemView sklInfo;
    private Evaluation evaluation;

    public String getContent() {
        return content;
    }

    public Evaluation getEvaluation() {
        return evaluation;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public ComparisonPlatformGoodsItemView getSklInfo() {
        return sklInfo;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTitle() {
        return title;
    }
}
