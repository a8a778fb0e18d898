/*
 * Holds article items read through ListUtils.removeNullObject and joins their titles into one
 * share string.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DecorationQuotationArticleItemView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class ListQuotationArticleItemsResponse {

    private List<DecorationQuotationArticleItemView> articleItems;

    public List<DecorationQuotationArticleItemView> getArticleItems() {
        return ListUtils.removeNullObject(articleItems);
    }

    /**
     * Returns an empty string when there are no items. Otherwise titles are appended with no
     * separator, so "A" and "B" give "AB". getArticleItems is called again for the loop, so the
     * field is filtered a second time.
     */
    public String getShareContent() {
        if (getArticleItems().isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (DecorationQuotationArticleItemView view : getArticleItems()) {
            stringBuilder.append(view.getTitle());
        }
        return stringBuilder.toString();
    }
}
