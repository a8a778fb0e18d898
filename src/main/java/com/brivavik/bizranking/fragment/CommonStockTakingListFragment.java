/*
 * Lists stock-taking goods for a target in a lazily loaded, page-by-page recycler view and routes
 * taps on items to detail, video, report, comment and buy flows. onCreate reads the arguments from
 * newInstance, and initView builds the list and adapter. loadData from the lazy-load base starts
 * the first request, and the recycler's load-more listener requests each later page. Both paths
 * call the same request method, which sends mPage and a fixed page size. The callback advances
 * mPage only after a non-null response. Requests carry the class-name tag so onStop can cancel
 * those still pending.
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
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetStockTakingPageItemListResponse;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class CommonStockTakingListFragment extends LazyLoadFragment {
    /**
     * Tag attached to list requests and to buy-link generation; onStop cancels by it.
     */
    private final String TAG = CommonStockTakingListFragment.class.getSimpleName();

    private static final String EXTRA_TARGET_ID = "target_id";
    private static final String EXTRA_TARGET_TYPE = "target_type";
    private static final String EXTRA_CATEGORY_ID = "stock_taking_category_id";
    private static final String EXTRA_IS_SINGLE_PAGE = "is_single_page";
    private static final int PAGE_SIZE = 10;

    private LoadMoreRecycleView itemsRv;

    private boolean isSinglePage;
    private CommonStockTakingAdapter commonStockTakingAdapter;
    /**
     * Zero-based index of the next page to request; it counts pages received, not items.
     */
    private int mPage = 0;
    private Integer targetType;
    private Integer targetId = null;
    private Integer stockTakingCategoryId = null;

    /**
     * The three filters may each be null and are passed through as they are.
     */
    private void getStockTakingGoodsPageItemList() {
        StockTakingRequests.loadPageItemList(targetId, targetType, stockTakingCategoryId, mPage, PAGE_SIZE, TAG, getStockTakingPageItemListCb);
    }

    private final ResponseCallBack<GetStockTakingPageItemListResponse> getStockTakingPageItemListCb = new ResponseCallBack<GetStockTakingPageItemListResponse>() {
        @Override
        public void onSuccess(GetStockTakingPageItemListResponse response) {
            // Drops the result when the base class reports that async work should be cancelled, so
            // views are not touched after the fragment is gone.
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // Marks the first lazy load as finished whether or not it returned data, using a flag
            // inherited from LazyLoadFragment.
            if (mPage == 0) {
                bFirstLoadDone = true;
            }

            // Clears the loading-footer state before deciding whether more pages may follow.
            itemsRv.setLoadMoreComplete();

            if (response != null) {
                // Hands the page to the adapter and moves to the next page; an empty page turns
                // load-more off. For example, a page 0 with items sets mPage to 1 and keeps
                // loading enabled.
                commonStockTakingAdapter.setData(response.getStockTakingGoods());
                mPage++;
                itemsRv.setCanLoadMore(!response.isEmpty());
            } else {
                // A null body ends paging without advancing mPage.
                itemsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException error) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mPage == 0) {
                bFirstLoadDone = true;
            }
            // On failure, paging stops entirely, mPage is not advanced and the error message is
            // shown as a toast.
            itemsRv.setLoadMoreComplete();
            itemsRv.setCanLoadMore(false);
            showToast(error.getMessage());
        }
    };
    private final CommonStockTakingAdapter.OnStockTakingClickListener onStockTakingClickListener = new CommonStockTakingAdapter.OnStockTakingClickListener() {
        @Override
        public void onSampleClick(EvaluationSampleView sample) {
            EvaluationCommodityDetailActivity.launch(getActivity(), sample);
        }

        @Override
        public void onLightCommentClick(Integer evaluationType) {
            FashionSearchBuyerRecommendationsActivity.start(getActivity(), evaluationType, null, null, null);
        }

        @Override
        public void onVideoClick(String evaluationId) {
            EvaluationVideoDetailActivity.start(getActivity(), evaluationId);
        }

        @Override
        public void onBuyClick(Integer evaluationType, String evaluationId, ComparisonPlatformGoodsItemView sampleGoods) {
            // Builds buy-link parameters from the list's target and the clicked goods, with fixed
            // per-platform ids. The coupon URL is null when the goods carry no discount info, and
            // a null targetId becomes the text "null".
            GeneralUrlParams params = new GeneralUrlParams.Builder()
                    .targetType(targetType)
                    .targetId(String.valueOf(targetId))
                    .couponUrl(sampleGoods.getDiscountInfo() == null ? null : sampleGoods.getDiscountInfo().getCouponUrl())
                    .userType(sampleGoods.getUserType())
                    .link(sampleGoods.getLink())
                    .spuId(sampleGoods.getSpuId())
                    .cashback(sampleGoods.getMemberCashback())
                    .tbAdzoneId(261846519L)
                    .jdPositionId(3004425190L)
                    .pddAdzoneId("YOUR_PDD_ADZONE_ID")
                    .suningPositionId("YOUR_SUNING_POSITION_ID")
                    .wphChanTag("YOUR_WPH_CHAN_TAG")
                    .build();
            // Link generation and whatever follows it are left to the shared manager, keyed by
            // this fragment's tag.
            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getActivity(), params, TAG);
        }

        @Override
        public void onCommentClick(String evaluationId) {

            CommentDialog2 cd = new CommentDialog2(getActivity(), evaluationId);
            cd.show();
        }

        @Override
        public void onEvaluationClick(String evaluationId) {
            //跳转测评报告页面
            EvaluationReportActivity.start(getActivity(), evaluationId);
        }
    };
    /**
     * Each load-more event fetches whichever page mPage currently points to.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = () -> getStockTakingGoodsPageItemList();

    public static CommonStockTakingListFragment newInstance(Integer targetId, Integer targetType, Integer stockTakingCategoryId,
                                                            boolean isSinglePage) {
        CommonStockTakingListFragment fragment = new CommonStockTakingListFragment();
        Bundle args = new Bundle();
        // Boxed Integers go in as Serializable so a null id survives the round trip, which putInt
        // could not express.
        args.putSerializable(EXTRA_TARGET_ID, targetId);
        args.putSerializable(EXTRA_TARGET_TYPE, targetType);
        args.putSerializable(EXTRA_CATEGORY_ID, stockTakingCategoryId);
        args.putBoolean(EXTRA_IS_SINGLE_PAGE, isSinglePage);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View contentView) {
        itemsRv = contentView.findViewById(R.id.items_rv);
        itemsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The transparent 12dp divider only adds spacing between items.
        itemsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(12.0F))
                .color(ContextCompat.getColor(getActivity(), R.color.transparent))
                .build());


        // A single-page list also gets top padding; inside a larger page the top edge stays flush.
        if (isSinglePage) {
            itemsRv.setPadding(PlatformUtil.dip2px(12.0F), PlatformUtil.dip2px(12.0F),
                    PlatformUtil.dip2px(12.0F), PlatformUtil.dip2px(12.0F));
        } else {
            itemsRv.setPadding(PlatformUtil.dip2px(12.0F), 0,
                    PlatformUtil.dip2px(12.0F), PlatformUtil.dip2px(12.0F));
        }
        // Subclasses can override getAdapterStyle to change the item style; it is read only here,
        // when the adapter is created.
        commonStockTakingAdapter = new CommonStockTakingAdapter(getActivity(), getAdapterStyle());

        itemsRv.setAdapter(commonStockTakingAdapter);
        itemsRv.setOnLoadMoreListener(onLoadMoreListener);
        commonStockTakingAdapter.setOnStockTakingClickListener(onStockTakingClickListener);
    }

    protected int getAdapterStyle() {
        return CommonStockTakingAdapter.STYLE_COMMON;
    }

    @Override
    protected void loadData() {
        getStockTakingGoodsPageItemList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every id stays null and isSinglePage stays false.
        if (getArguments() != null) {
            targetId = (Integer) getArguments().getSerializable(EXTRA_TARGET_ID);
            targetType = (Integer) getArguments().getSerializable(EXTRA_TARGET_TYPE);
            stockTakingCategoryId = (Integer) getArguments().getSerializable(EXTRA_CATEGORY_ID);
            isSinglePage = getArguments().getBoolean(EXTRA_IS_SINGLE_PAGE, false);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_common_stock_taking_list;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels every request still pending under TAG each time the fragment stops.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
