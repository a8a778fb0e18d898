package com.brivavik.bizranking.fragment;

import com.brivavik.bizranking.adapter.CommonStockTakingAdapter;

/**
 * The stock-taking list in the fashion style, for fashion stock-taking pages.
 */
public class FashionStockTakingListFragment extends CommonStockTakingListFragment {

    /**
     * Fashion stock-taking pages are resource type 95, the type SearchUtils opens this screen for.
     */
    public static FashionStockTakingListFragment newInstance(Integer targetId, Integer stockTakingCategoryId,
                                                            boolean isSinglePage) {
        FashionStockTakingListFragment fragment = new FashionStockTakingListFragment();
        fragment.setArguments(CommonStockTakingListFragment.newInstance(targetId, 95, stockTakingCategoryId, isSinglePage).getArguments());
        return fragment;
    }

    @Override
    protected int getAdapterStyle() {
        return CommonStockTakingAdapter.STYLE_FASHION;
    }
}
