/*
 * Shows a paged list of market-information items for the category passed in through the fragment
 * arguments. When that category has an empty id, a header with two entrances is added: one opens a
 * web page and one opens a promotion, and the promotion banner is fetched to decide whether that
 * entrance shows. Paging uses the `page` counter: the first request is made from `onCreateView`,
 * and each later one comes from the list's load-more listener. Every request is tagged with `TAG`,
 * so `onStop` cancels them all at once.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.adapter.DecorationMarketInformationAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.app.ScrollableViewProvider;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.DecorationApiCalls;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.CategoryView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.PageIntelligenceThirdCategoryResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class DecorationMarketInformationFragment extends BaseFragment implements ScrollableViewProvider {
    /**
     * Tag passed with every request here, so one `cancelByTag` call in `onStop` drops them all.
     */
    private final String TAG = DecorationMarketInformationFragment.class.getSimpleName();

    private LoadMoreRecycleView itemsRv;
    private DecorationMarketInformationAdapter marketInformationAdapter;

    private CategoryView category;

    private WeworkEntranceView weworkEntranceView;

    /**
     * Zero-based index of the next page to request; it advances only after a successful non-null
     * response.
     */
    private int page = 0;
    /**
     * Page size sent with every list request.
     */
    private final int SIZE = 10;


    // 获取企微推广信息
    private void getWeworkPromotionInfoBySceneType() {
        // Scene value 43 is also passed to `openPromotion` in the header's click handler, so the
        // banner shown and the promotion opened match.
        RankingApiClient.getWeworkPromotionInfoBySceneType(43, TAG, getWeworkPromotionInfoBySceneTypeCb);
    }

    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneTypeCb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse res) {
            // Skips all view work when the base class's `shouldCancelAsyncWorker()` returns true.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The entrance is shown only when a promotion exists and has a non-empty banner image
            // URL; any other result hides it.
            if (res != null && res.getPromotion() != null && !TextUtils.isEmpty(res.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.VISIBLE);
                weworkEntranceView.setDisplayData(res.getPromotion(), 0);
            } else {
                weworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            weworkEntranceView.setVisibility(View.GONE);
        }
    };


    public static DecorationMarketInformationFragment newInstance(CategoryView category) {
        DecorationMarketInformationFragment fragment = new DecorationMarketInformationFragment();
        Bundle mBundle = new Bundle();

        mBundle.putSerializable("extra_category", category);
        fragment.setArguments(mBundle);

        return fragment;
    }

    private void pageIntelligenceThirdCategory() {
        // Requests page `page` of `SIZE` items, so the second call after two successes asks for
        // page 2, items 20–29 by offset.
        DecorationApiCalls.pageIntelligenceThirdCategory(category.getCategoryId(), page, SIZE, TAG, pageIntelligenceThirdCategoryCb);
    }

    private final ResponseCallBack<PageIntelligenceThirdCategoryResponse> pageIntelligenceThirdCategoryCb = new ResponseCallBack<PageIntelligenceThirdCategoryResponse>() {
        @Override
        public void onSuccess(PageIntelligenceThirdCategoryResponse res) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Ends the loading state first, so both branches leave the list ready for the next
            // trigger.
            itemsRv.setLoadMoreComplete();
            if (res != null) {
                page++;
                marketInformationAdapter.setData(res.getItems());
                // More loading stays enabled while the last page was non-empty, so a short page
                // like 4 of 10 still leads to one more request, which returns empty and stops
                // paging.
                itemsRv.setCanLoadMore(!res.getItems().isEmpty());
            } else {
                itemsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            itemsRv.setLoadMoreComplete();
            // After a failure paging stops for good; the user gets only the toast.
            itemsRv.setCanLoadMore(false);
            showToast(e.getMessage());
        }
    };

    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = this::pageIntelligenceThirdCategory;

    @Override
    public View getScrollableView(float offset) {
        // `canScrollVertically(-1)` is true only when the list is not at its top, so the list is
        // returned while it can still scroll up and null once it reaches the top; `offset` is not
        // used.
        if (itemsRv.canScrollVertically(-1)) {
            return itemsRv;
        }
        return null;
    }

    public DecorationMarketInformationFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects arguments built by `newInstance`; the category may still be null, and then no
        // request is made.
        category = (CategoryView) getArguments().getSerializable("extra_category");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_decoration_market_informattion, container, false);

        itemsRv = view.findViewById(R.id.items_rv);
        itemsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(8))
                .colorResId(R.color.transparent)
                .build());

        itemsRv.setOnLoadMoreListener(onLoadMoreListener);

        marketInformationAdapter = new DecorationMarketInformationAdapter(getActivity());
        itemsRv.setAdapter(marketInformationAdapter);

        // The header, the promotion view and the promotion request exist only for a non-null
        // category with an empty id, so `weworkEntranceView` is set only on this path.
        if(category != null && TextUtils.isEmpty(category.getCategoryId())){
            View headerView = inflater.inflate(R.layout.header_view_decoration_market_information, null);
            RoundRectFrameLayout intelligencePhotosEntranceLayout = headerView.findViewById(R.id.intelligence_photos_entrance_layout);
            intelligencePhotosEntranceLayout.setOnClickListener((v) -> {
                // Query string with an empty third-category id, the status bar height converted
                // from px to dp, and a fixed toolbar height of 44.
                String RouteFoot = "?thirdCategoryId=&statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(getActivity())) + "&toolbarHeight=" + 44;
                BizrankingWebviewActivity.openWebPageSimple(getActivity(), "https://h5.webapp.example/applet/#/furnish/secretVisitAtlas", RouteFoot, "", false, true);
            });

            weworkEntranceView = headerView.findViewById(R.id.wework_entrance_view);
            weworkEntranceView.setOnClickListener((v) -> {
                WXManager.getInstance(BizrankingApp.getContext()).openPromotion(43);
            });

            // The header is added after the adapter is set and before the first page loads.
            itemsRv.addHeaderView(headerView);
            getWeworkPromotionInfoBySceneType();
        }

        if(this.category != null){
            pageIntelligenceThirdCategory();
        }

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
