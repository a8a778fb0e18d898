/*
 * Shows one discounted item as a list header and, below it, a two-column feed that switches
 * between recommended related items and coupons of the item's ranking. onCreate reads optional
 * rate settings from the stored init data, builds the views, then requests the item's discount
 * view using the target type and id that start put in the intent. Once that result is bound, its
 * item id and ranking id drive paged requests for the active feed. The discount callback triggers
 * the first page, and the list's load-more events trigger the rest. Each feed keeps its own cached
 * list, paging cursor and more-pages flag, so the toggle can show a feed it already fetched
 * without another request.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.SalePageListDataAdapter;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.HomeApiClient;
import com.brivavik.bizranking.network.API.SpecialSaleRequests;
import com.brivavik.bizranking.network.API.DiscountApi;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.PidFlRate;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CouponsResponse;
import com.brivavik.bizranking.network.response.DiscountViewResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.ListItemRecommendedMaterialResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.StaggeredDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GuessYouLikeActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Every request is sent with this tag, so onDestroy can cancel all of them at once.
     */
    private final String tag = GuessYouLikeActivity.class.getSimpleName();

    /**
     * Page size shared by both feeds. The coupon feed uses it as an offset step and the related
     * feed as a page length.
     */
    private static final int PAGE_SIZE = 10;

    private ConstraintLayout similarProductLayout;
    private CImageView itemPhotoView;
    private TextView itemTitleView;
    private LinearLayout seqInfoLayout;
    private TextView seqView;
    private TextView rankingNameView;
    private TextView priceTypeView;
    private TextView actPriceView;
    private LinearLayout discountInfoLayout;
    private View cashBackView;
    private TextView guiderankDiscountView;
    private View couponView;
    private TextView couponPriceView;
    private RelativeLayout preSaleLayout;
    private TextView preSaleOffView;
    private TextView viewOnlyRankingProductsView;
    private LoadMoreRecycleView contentRv;
    private SalePageListDataAdapter adapter;

    /**
     * pid and cashbackRate stay null and 0.0 unless the init data turns on the media-cart flag and
     * carries a rate object for the other page.
     */
    private String pid;
    private double cashbackRate;
    /**
     * Selects the active feed. False means related items, which is why the first page after
     * binding is a related-items request.
     */
    private boolean viewOnlyRankingProducts = false;
    private boolean hasBaiChuanMediaCart = false;

    /**
     * targetType and targetId come from the intent. itemId and rankingId come from the bound
     * discount view, so the two loaders can only send meaningful ids after bindDiscountView has
     * run.
     */
    private int targetType;
    private String targetId;
    private String itemId;
    private String rankingId;
    /**
     * Paging cursors and more-pages flags, one of each per feed. The coupon cursor grows by
     * PAGE_SIZE, for example 0, 10, 20. The related cursor grows by one, for example 0, 1, 2.
     */
    private int couponOffset = 0;
    private int relatedPageIndex = 0;
    private boolean couponsCanLoadMore = true;
    private boolean relatedCanLoadMore = true;
    private DiscountView discountView;

    /**
     * Every fetched page is appended here, so that showCurrentList can refill the adapter with a
     * whole feed when the user toggles back to it.
     */
    private List<Object> coupons = new ArrayList<>();
    private List<Object> relatedItems = new ArrayList<>();

    /**
     * The bundle keys written here are the same keys that onCreate reads back. commentFirst is
     * passed straight through to BaseActivity.startActivity.
     */
    public static void start(Context context, int targetType, String targetId, boolean commentFirst) {
        Bundle bundle = new Bundle();
        bundle.putInt("target_type", targetType);
        bundle.putString("target_id", targetId);
        BaseActivity.startActivity(context, bundle, GuessYouLikeActivity.class, commentFirst);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_you_like);

        // The media-cart flag must be known before initView runs, because initView enables login
        // on the adapter only when the flag is set.
        GetInitDataResponse initDataResponse = BizrankingPreHelper.getInitData();
        if (initDataResponse != null) {
            // The flag is set when the init data's path list contains 7. The pid and rate are read
            // only when the flag is set and both nested rate objects are non-null.
            hasBaiChuanMediaCart = initDataResponse.getBaiChuanMediaCartPath().contains(7);
            if (hasBaiChuanMediaCart &&
                    initDataResponse.getBaichuanPagePidFlRate() != null &&
                    initDataResponse.getBaichuanPagePidFlRate().getOtherPage() != null) {
                PidFlRate pidFlRate = initDataResponse.getBaichuanPagePidFlRate().getOtherPage();
                pid = pidFlRate.getPid();
                cashbackRate = pidFlRate.getCashbackRate();
            }
        }

        initView();

        // Without extras, no discount request is sent. The header then stays unbound and the
        // toggle and list stay disabled as initView left them.
        if (getIntent() != null && getIntent().getExtras() != null) {
            targetId = getIntent().getExtras().getString("target_id");
            targetType = getIntent().getExtras().getInt("target_type");

            loadDiscountView(targetType, targetId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every in-flight request sent with this activity's tag, so callbacks for this
        // finished screen are dropped.
        ApiClient.getInstance().cancelByTag(tag);
    }

    private void loadDiscountView(int targetType, String targetId) {
        SpecialSaleRequests.getDiscountInfo(targetType, targetId, tag, discountViewCallBack);
    }

    private void loadRelatedItems() {
        HomeApiClient.listItemRecommendedMaterial(itemId, relatedPageIndex, PAGE_SIZE, true, tag, relatedItemsCallBack);
    }

    private void loadCoupons() {
        DiscountApi.listRankingCoupons(rankingId, couponOffset, PAGE_SIZE, tag, couponsCallBack);
    }

    /**
     * Disables the toggle until the matching callback re-enables it, which keeps the user from
     * switching feeds while a page request is in flight.
     */
    private void loadNextPage() {
        viewOnlyRankingProductsView.setEnabled(false);
        if (!viewOnlyRankingProducts) {
            loadRelatedItems();
        } else {
            loadCoupons();
        }
    }

    /**
     * Also stores the discount view, item id and ranking id that the click handler and both feed
     * loaders depend on.
     */
    private void bindDiscountView(DiscountViewResponse response) {
        discountView = response.getDiscountView();
        itemId = discountView.getItemId();
        rankingId = discountView.getRankingId();
        itemPhotoView.setImage(discountView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        itemTitleView.setText(discountView.getTitle());
        // The rank row needs both a positive seq and a non-empty ranking id. A seq of 3 with an
        // empty ranking id hides the row.
        if (discountView.getSeq() > 0 && !TextUtils.isEmpty(discountView.getRankingId())) {
            seqInfoLayout.setVisibility(View.VISIBLE);
            seqView.setText(getString(R.string.top_seq_no, discountView.getSeq()));
            rankingNameView.setText(getString(R.string.discount_rank_name, discountView.getCategoryName()));
        } else {
            seqInfoLayout.setVisibility(View.GONE);
        }

        // A valid presale paints the price label and price purple, shows the presale-off banner,
        // and chooses the presale variant of every price label below.
        boolean preSaleValid = discountView.isPresaleValid();
        if (preSaleValid) {
            priceTypeView.setTextColor(ContextCompat.getColor(this, R.color.C_7623FF));
            actPriceView.setTextColor(ContextCompat.getColor(this, R.color.C_7623FF));
            preSaleLayout.setVisibility(View.VISIBLE);
            preSaleOffView.setText(getString(R.string.pre_sale_price, discountView.getPresaleOff()));
        } else {
            priceTypeView.setTextColor(ContextCompat.getColor(this, R.color.sub_red));
            actPriceView.setTextColor(ContextCompat.getColor(this, R.color.sub_red));
            preSaleLayout.setVisibility(View.GONE);
        }

        // The price label follows cashback and coupon. Cashback and coupon give the
        // cashback-with-coupon label. Cashback alone gives the cashback label. A coupon alone
        // gives the coupon label. With neither, the discount info row is hidden and the label
        // shows the user-type name.
        if (discountView.getCashback() > 0) {
            discountInfoLayout.setVisibility(View.VISIBLE);
            cashBackView.setVisibility(View.VISIBLE);
            guiderankDiscountView.setText(getString(R.string.guiderank_discount, discountView.getCashbackStr()));
            if (discountView.getFloatOff() > 0) {
                couponView.setVisibility(View.VISIBLE);
                couponPriceView.setText(discountView.getOff());
                // Example: cashback 5, floatOff 2 and a valid presale show both discount chips and
                // pick the cashback-with-coupon presale label.
                priceTypeView.setText(preSaleValid ? R.string.after_guiderank_discount_with_coupon_price_with_presale : R.string.after_guiderank_discount_with_coupon_price);
            } else {
                couponView.setVisibility(View.GONE);
                priceTypeView.setText(preSaleValid ? R.string.after_guiderank_discount_price_with_presale : R.string.after_guiderank_discount_price);
            }
        } else {
            cashBackView.setVisibility(View.GONE);
            if (discountView.getFloatOff() > 0) {
                discountInfoLayout.setVisibility(View.VISIBLE);
                couponView.setVisibility(View.VISIBLE);
                couponPriceView.setText(discountView.getOff());
                priceTypeView.setText(preSaleValid ? R.string.coupon_price_with_presale : R.string.coupon_price);
            } else {
                discountInfoLayout.setVisibility(View.GONE);
                priceTypeView.setText(getString(preSaleValid ? R.string.user_type_with_presale : R.string.user_type, UserTypeMap.getUserTypeName(discountView.getUserType())));
            }
        }

        // The price shown is always the post-cashback value, whichever label was chosen above.
        actPriceView.setText(discountView.getActPriceAfterCashback());
        // The header click needs the discount view, so it is enabled only once binding has stored
        // it.
        similarProductLayout.setEnabled(true);
    }

    /**
     * Clears the adapter, refills it with the whole cached list of the active feed, and restores
     * that feed's more-pages flag.
     */
    private void showCurrentList() {
        if (viewOnlyRankingProducts) {
            adapter.clearAll();
            adapter.setData(coupons);
            contentRv.setCanLoadMore(couponsCanLoadMore);
        } else {
            adapter.clearAll();
            adapter.setData(relatedItems);
            contentRv.setCanLoadMore(relatedCanLoadMore);
        }
    }

    private void initView() {
        // Inflated without a parent, because the view is attached to the list as a header further
        // down.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_view_guess_you_like, null);
        similarProductLayout = (ConstraintLayout) headView.findViewById(R.id.similar_product_cl);
        similarProductLayout.setOnClickListener(clickListener);
        itemPhotoView = (CImageView) headView.findViewById(R.id.item_photo_iv);
        itemTitleView = (TextView) headView.findViewById(R.id.item_title_tv);
        seqInfoLayout = (LinearLayout) headView.findViewById(R.id.seq_info_ll);
        seqView = (TextView) headView.findViewById(R.id.seq_tv);
        rankingNameView = (TextView) headView.findViewById(R.id.ranking_name_tv);
        priceTypeView = (TextView) headView.findViewById(R.id.price_type_tv);
        actPriceView = (TextView) headView.findViewById(R.id.act_price_tv);
        discountInfoLayout = (LinearLayout) headView.findViewById(R.id.discount_info_ll);
        cashBackView = headView.findViewById(R.id.cash_back_view);
        guiderankDiscountView = (TextView) headView.findViewById(R.id.guiderank_discount_tv);
        couponView = headView.findViewById(R.id.coupon_view);
        couponPriceView = (TextView) headView.findViewById(R.id.coupon_price_tv);
        preSaleLayout = (RelativeLayout) headView.findViewById(R.id.pre_sale_rl);
        preSaleOffView = (TextView) headView.findViewById(R.id.pre_sale_off_tv);
        viewOnlyRankingProductsView = (TextView) headView.findViewById(R.id.view_only_ranking_products_tv);
        viewOnlyRankingProductsView.setSelected(viewOnlyRankingProducts);
        viewOnlyRankingProductsView.setOnClickListener(clickListener);

        ImageView backView = (ImageView) findViewById(R.id.back_iv);
        backView.setOnClickListener(clickListener);

        contentRv = (LoadMoreRecycleView) findViewById(R.id.content_rv);
        // A two-column vertical grid. Gap handling is turned off below, and span assignments are
        // refreshed manually by the scroll listener when scrolling stops.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        contentRv.setLayoutManager(layoutManager);
        contentRv.addItemDecoration(new StaggeredDividerItemDecoration(this, 8,
                8, 12, true));
        adapter = new SalePageListDataAdapter(this, false, true,
                false);
        // Stable ids let the grid keep item views matched to items while pages are appended.
        adapter.setHasStableIds(true);
        // Login on the adapter is turned on only when onCreate found the media-cart flag, and it
        // uses the pid and rate read there.
        if (hasBaiChuanMediaCart) {
            adapter.enableLogin(pid, cashbackRate);
        }
        contentRv.setAdapter(adapter);
        contentRv.setOnLoadMoreListener(loadMoreListener);
        contentRv.addHeaderView(headView);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        // Re-layout the staggered spans once scrolling stops to close gaps between items
        contentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.invalidateSpanAssignments();
                    recyclerView.invalidateItemDecorations();
                }
            }
        });

        // Header click, toggle and paging all start disabled. They are turned on as the discount
        // view and the first feed page arrive.
        similarProductLayout.setEnabled(false);
        viewOnlyRankingProductsView.setEnabled(false);
        contentRv.setCanLoadMore(false);
    }

    private ResponseCallBack<DiscountViewResponse> discountViewCallBack = new ResponseCallBack<DiscountViewResponse>() {

        @Override
        public void onSuccess(DiscountViewResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // A null response leaves the header unbound, and the toggle and list stay disabled.
            if (response != null) {
                bindDiscountView(response);
                // Paging is enabled before the first page is requested, and that request is sent
                // for the current feed.
                contentRv.setCanLoadMore(true);
                loadNextPage();
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(exception.getMessage());
        }
    };

    private ResponseCallBack<ListItemRecommendedMaterialResponse> relatedItemsCallBack = new ResponseCallBack<ListItemRecommendedMaterialResponse>() {

        @Override
        public void onSuccess(ListItemRecommendedMaterialResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Re-enables the toggle that loadNextPage disabled and ends the list's loading state
            // before any data work.
            viewOnlyRankingProductsView.setEnabled(true);
            contentRv.setLoadMoreComplete();
            if (response != null) {
                // Only the first page clears the adapter. Later pages are added to the cached list
                // in full, while the adapter receives just the new page's items.
                if (relatedPageIndex == 0) {
                    adapter.clearAll();
                }
                relatedPageIndex++;
                relatedItems.addAll(response.getRelatedItems());
                List<Object> data = new ArrayList<>();
                data.addAll(response.getRelatedItems());

                adapter.setData(data);

                // Paging stops only after a page comes back empty. A page of 6 items still allows
                // one more request, and an empty reply then turns paging off.
                relatedCanLoadMore = !response.getRelatedItems().isEmpty();
            } else {
                relatedCanLoadMore = false;
            }
            contentRv.setCanLoadMore(relatedCanLoadMore);
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            viewOnlyRankingProductsView.setEnabled(true);
            showToast2(exception.getMessage());
            contentRv.setLoadMoreComplete();
            // A failure ends paging for the related feed, and its cursor stays unchanged.
            relatedCanLoadMore = false;
            contentRv.setCanLoadMore(relatedCanLoadMore);
        }
    };

    private ResponseCallBack<CouponsResponse> couponsCallBack = new ResponseCallBack<CouponsResponse>() {

        @Override
        public void onSuccess(CouponsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            viewOnlyRankingProductsView.setEnabled(true);
            contentRv.setLoadMoreComplete();
            if (response != null) {
                // Same flow as the related feed, except that the cursor is an item offset. Pages
                // at offsets 0 and 10 move it to 20.
                if (couponOffset == 0) {
                    adapter.clearAll();
                }
                couponOffset += PAGE_SIZE;
                coupons.addAll(response.getCoupons());
                List<Object> data = new ArrayList<>();
                data.addAll(response.getCoupons());

                adapter.setData(data);

                // As with related items, only an empty page ends coupon paging.
                couponsCanLoadMore = !response.getCoupons().isEmpty();
            } else {
                couponsCanLoadMore = false;
            }
            contentRv.setCanLoadMore(couponsCanLoadMore);
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            viewOnlyRankingProductsView.setEnabled(true);
            showToast2(exception.getMessage());
            contentRv.setLoadMoreComplete();
            // A failure ends paging for the coupon feed, and its offset stays unchanged.
            couponsCanLoadMore = false;
            contentRv.setCanLoadMore(couponsCanLoadMore);
        }
    };

    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Loads the next page of whichever feed is active when the list reaches its end.
            loadNextPage();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.similar_product_cl:
                    // User type 101 always opens the in-app discount detail page
                    if (hasBaiChuanMediaCart && discountView != null && discountView.getUserType() != 101) {
                        // The detail page opens only after login succeeds. A failed login does
                        // nothing.
                        LoginManager.checkLogin(GuessYouLikeActivity.this, new LoginManager.LoginCallback() {
                            @Override
                            public void onLogin() {
                                TaobaoManager.startBaichuanDetail(GuessYouLikeActivity.this, discountView.getLink(), pid, cashbackRate, discountView.getCashback() > 0, discountView.getItemId(),
                                        discountView.getTitle(), discountView.getPhotoUrl());
                            }

                            @Override
                            public void onLoginFailed() {

                            }
                        });
                    } else {
                        DiscountDetailActivity.start(GuessYouLikeActivity.this, targetType, targetId);
                    }
                    break;
                case R.id.view_only_ranking_products_tv:
                    // Flips the active feed and the toggle's selected state before deciding what
                    // to show.
                    viewOnlyRankingProducts = !viewOnlyRankingProducts;
                    viewOnlyRankingProductsView.setSelected(viewOnlyRankingProducts);
                    // A feed that has cached items is redrawn from its cache with no request. An
                    // empty feed clears the list and fetches its next page from its current
                    // cursor.
                    if ((viewOnlyRankingProducts && !coupons.isEmpty()) || (!viewOnlyRankingProducts && !relatedItems.isEmpty())) {
                        showCurrentList();
                    } else {
                        adapter.clearAll();
                        loadNextPage();
                    }
                    break;
                case R.id.back_iv:
                    finish();
                    break;
            }
        }
    };
}
