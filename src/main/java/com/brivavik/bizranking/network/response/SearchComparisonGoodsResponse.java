/*
 * Wraps a paged goods search result and offers both the page itself and its entries as a flat
 * list.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComparisonGoodsView;
import com.brivavik.bizranking.network.bean.DataPage;

import java.util.ArrayList;
import java.util.List;

public class SearchComparisonGoodsResponse {
    private DataPage<ComparisonGoodsView> goods;

    public DataPage<ComparisonGoodsView> getGoods() {
        return goods;
    }

    public List<ComparisonGoodsView> getGoodsList() {
        List<ComparisonGoodsView> result = new ArrayList<>();
        // Each call builds a new list of the non-null goods; a null page or null data list gives
        // an empty list.
        if (goods != null && goods.getDataList() != null) {
            for (ComparisonGoodsView goodsView : goods.getDataList()) {
                if (null != goodsView) {
                    result.add(goodsView);
                }
            }
        }
        return result;
    }
}
