/*
 * Serializable category node that can hold child categories of the same type, which forms a
 * recursive tree.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class DecorationConstructionCategoryView implements Serializable {

    private Integer categoryId;
    private String categoryName;
    private String photoUrl;
    private List<DecorationConstructionCategoryView> children;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Joins the names of non-null children with the ideographic comma U+3001, so names A and B
     * give "A、B". The size check counts null entries, so two null children give "". Fewer than two
     * children gives null.
     */
    public String getChildrenNames() {
        if (children != null && children.size() >= 2) {
            StringBuilder builder = new StringBuilder();
            for (DecorationConstructionCategoryView categoryView : children) {
                if (categoryView != null) {
                    if (builder.length() != 0) {
                        builder.append("\u3001"); // 中文顿号
                    }
                    builder.append(categoryView.categoryName);
                }
            }
            return builder.toString();
        }
        return null;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
