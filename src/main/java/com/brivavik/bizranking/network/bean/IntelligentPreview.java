/*
 * Carries a preview card with a title, subtitle, cover image, type string and external category
 * name, each returned exactly as stored.
 */
package com.brivavik.bizranking.network.bean;

public class IntelligentPreview {
    private String associatedExternalCategoryName;
    private String coverImageAddress;
    private String subTitle;
    private String title;
    /**
     * type is plain text, and nothing here limits it to a fixed set of values.
     */
    private String type;

    public String getAssociatedExternalCategoryName() {
        return associatedExternalCategoryName;
    }

    public String getCoverImageAddress() {
        return coverImageAddress;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
