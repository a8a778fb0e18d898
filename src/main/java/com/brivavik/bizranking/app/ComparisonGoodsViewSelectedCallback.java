/*
 * Callback interface that passes a selected ComparisonGoodsView to whoever implements it.
 */
package com.brivavik.bizranking.app;

import com.brivavik.bizranking.network.bean.ComparisonGoodsView;

public interface ComparisonGoodsViewSelectedCallback {

    void onComparisonGoodsViewSelected(ComparisonGoodsView goodsView);
}
