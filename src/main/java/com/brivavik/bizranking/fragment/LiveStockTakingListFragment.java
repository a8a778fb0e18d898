/*
 * Shows a vertical list of stock-taking goods for a target id and stock-taking category, ten items
 * per page, always requested with target type 98. loadData asks for the first page and the
 * load-more listener asks for later ones through getStockTakingGoodsPageItemList. The callback
 * advances mPage and stops paging after an empty page or an error. The adapter, in its live style,
 * reports taps through onStockTakingClickListener. That listener opens the sample detail, buyer
 * recommendations, video or report screens or a comment dialog, or turns a buy tap into
 * GeneralUrlParams for GeneratePlatformGoodsUrlManager. Requests tagged with TAG are cancelled in
 * onStop.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationCommodityDetailActivity;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.EvaluationVideoDetailActivity;
import com.brivavik.bizranking.activity.FashionSearchBuyerRecommendationsActivity;
import com.brivavik.bizranking.adapter.CommonStockTakingAdapter;
import com.brivavik.bizranking.dialog.CommentDialog2;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.StockTakingRequests;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.EvaluationSampleView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetStockTakingPageItemListResponse;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class LiveStockTakingListFragment extends LazyLoadFragment {

    private static final String EXTRA_TARGET_ID = "target_id";
    private static final String EXTRA_CATEGORY_ID = "stock_taking_category_id";
    private final String TAG = LiveStockTakingListFragment.class.getSimpleName();
    private static final int PAGE_SIZE = 10;
    private LoadMoreRecycleView itemsRv;
    /**
     * Zero-based index of the next page; it advances only when a non-null page arrives.
     */
    private int mPage = 0;
    /**
     * Integer rather than int so that an absent id stays null.
     */
    private Integer targetId = null;
    private Integer stockTakingCategoryId = null;
    private CommonStockTakingAdapter commonStockTakingAdapter;

    private final ResponseCallBack<GetStockTakingPageItemListResponse> getStockTakingPageItemListCb = new ResponseCallBack<GetStockTakingPageItemListResponse>() {
        @Override
        public void onSuccess(GetStockTakingPageItemListResponse response) {
            // Skips the reply when shouldCancelAsyncWorker says so, before any view is touched.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Only the reply to page 0 marks the lazy first load as done.
            if (mPage == 0) {
                bFirstLoadDone = true;
            }
            itemsRv.setLoadMoreComplete();
            if (response != null) {
                commonStockTakingAdapter.setData(response.getStockTakingGoods());
                mPage++;
                // An empty page ends paging; a non-empty one lets the next scroll ask for page
                // mPage.
                itemsRv.setCanLoadMore(!response.isEmpty());
            } else {
                itemsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mPage == 0) {
                bFirstLoadDone = true;
            }
            // After an error, paging stops and mPage is kept, so the page is not retried by
            // scrolling.
            itemsRv.setLoadMoreComplete();
            itemsRv.setCanLoadMore(false);
            showToast(e.getMessage());
        }
    };

    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = () -> getStockTakingGoodsPageItemList();

    private final CommonStockTakingAdapter.OnStockTakingClickListener onStockTakingClickListener = new CommonStockTakingAdapter.OnStockTakingClickListener() {
        @Override
        public void onSampleClick(EvaluationSampleView evaluationSampleView) {
            EvaluationCommodityDetailActivity.launch(LiveStockTakingListFragment.this.getActivity(), evaluationSampleView);
        }

        @Override
        public void onLightCommentClick(Integer lightCommentNum) {
            // Only the light comment count is passed; the other three launch arguments are null.
            FashionSearchBuyerRecommendationsActivity.start(LiveStockTakingListFragment.this.getActivity(), lightCommentNum, null, null, null);
        }

        @Override
        public void onVideoClick(String videoUrl) {
            EvaluationVideoDetailActivity.start(LiveStockTakingListFragment.this.getActivity(), videoUrl);
        }

        @Override
        public void onBuyClick(Integer userType, String link, ComparisonPlatformGoodsItemView platformGoodsItemView) {
            // Target type 98 matches the type used in the list request. When targetId is null,
            // String.valueOf gives the text "null". The coupon URL is null when the item has no
            // discount info.
            GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder()
                    .targetType(98)
                    .targetId(String.valueOf(targetId))
                    .couponUrl(platformGoodsItemView.getDiscountInfo() == null ? null : platformGoodsItemView.getDiscountInfo().getCouponUrl())
                    .userType(platformGoodsItemView.getUserType())
                    .link(platformGoodsItemView.getLink())
                    .spuId(platformGoodsItemView.getSpuId())
                    .cashback(platformGoodsItemView.getMemberCashback())
                    .tbAdzoneId(0L)
                    .jdPositionId(0L)
                    .pddAdzoneId("YOUR_PDD_ADZONE_ID")
                    .suningPositionId("YOUR_SUNING_POSITION_ID")
                    .wphChanTag("YOUR_WPH_CHAN_TAG")
                    .build();
            // The built URL request is tagged with this fragment's TAG.
            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(LiveStockTakingListFragment.this.getActivity(), generalUrlParams, TAG);
        }

        @Override
        public void onCommentClick(String comment) {
            new CommentDialog2(LiveStockTakingListFragment.this.getActivity(), comment).show();
        }

        @Override
        public void onEvaluationClick(String articleId) {
            EvaluationReportActivity.start(LiveStockTakingListFragment.this.getActivity(), articleId);
        }
    };

    private void getStockTakingGoodsPageItemList() {
        // Sends the current targetId, category and mPage; both ids may be null when the arguments
        // lacked them.
        StockTakingRequests.loadPageItemList(targetId, 98, stockTakingCategoryId,
                mPage, PAGE_SIZE, TAG, getStockTakingPageItemListCb);
    }

    public static LiveStockTakingListFragment newInstance(Integer targetId, Integer stockTakingCategoryId) {
        LiveStockTakingListFragment liveStockTakingListFragment = new LiveStockTakingListFragment();
        Bundle bundle = new Bundle();
        // putSerializable is used because Bundle.putInt cannot hold a null Integer.
        bundle.putSerializable(EXTRA_TARGET_ID, targetId);
        bundle.putSerializable(EXTRA_CATEGORY_ID, stockTakingCategoryId);
        liveStockTakingListFragment.setArguments(bundle);
        return liveStockTakingListFragment;
    }

    @Override
    protected void initView(View rootView) {
        itemsRv = rootView.findViewById(R.id.items_rv);
        itemsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A transparent 12dp divider serves only as spacing between rows.
        itemsRv.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .size(PlatformUtil.dip2px(12.0F))
                        .color(ContextCompat.getColor(getActivity(), R.color.transparent))
                        .build()
        );
        commonStockTakingAdapter = new CommonStockTakingAdapter(getActivity(), CommonStockTakingAdapter.STYLE_LIVE);
        itemsRv.setAdapter(commonStockTakingAdapter);
        itemsRv.setOnLoadMoreListener(onLoadMoreListener);
        commonStockTakingAdapter.setOnStockTakingClickListener(onStockTakingClickListener);
    }

    @Override
    protected void loadData() {
        getStockTakingGoodsPageItemList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Casts back to Integer, giving null for a value stored as null or missing.
            targetId = (Integer) getArguments().getSerializable(EXTRA_TARGET_ID);
            stockTakingCategoryId = (Integer) getArguments().getSerializable(EXTRA_CATEGORY_ID);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any page request still running under this tag when the fragment stops.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_live_stock_taking_list;
    }

}
