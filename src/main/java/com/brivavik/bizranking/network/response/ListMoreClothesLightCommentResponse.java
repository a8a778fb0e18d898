/*
 * Wraps one DataPage of comment views. getDisplayViews returns that page's data list and needs the
 * page to be non-null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ClothesLightCommentView;
import com.brivavik.bizranking.network.bean.DataPage;

import java.util.List;

public class ListMoreClothesLightCommentResponse {

    private DataPage<ClothesLightCommentView> page;

    public List<ClothesLightCommentView> getDisplayViews() {
        return page.getDataList();
    }

    public DataPage<ClothesLightCommentView> getPage() {
        return page;
    }
}
