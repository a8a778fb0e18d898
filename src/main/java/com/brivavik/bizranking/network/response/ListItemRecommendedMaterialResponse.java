/*
 * Holds related items and returns them as a fresh list that skips null entries.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.ArrayList;
import java.util.List;

public class ListItemRecommendedMaterialResponse {

    private List<DiscountView> relatedItems;

    /**
     * A null or empty field yields an empty list. Otherwise entries are copied in order, so [a,
     * null, b] gives [a, b], and the stored list stays unchanged.
     */
    public List<DiscountView> getRelatedItems() {
        List<DiscountView> list = new ArrayList<>();
        if(relatedItems!=null&&!relatedItems.isEmpty()){
            for(DiscountView discountView : relatedItems){
                if(discountView!=null){
                    list.add(discountView);
                }
            }
        }
        return list;
    }
}
