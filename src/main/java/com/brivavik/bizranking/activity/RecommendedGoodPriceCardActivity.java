/*
 * Shows a bottom-sheet-style screen of recommended purchases for one ranking id, split into three
 * tabs: recommended products, history coupons and recent special offers. Each tab's list is
 * fetched once through ApiClient, with the activity's TAG as the request tag. The result goes into
 * productCache under a per-tab key and into the shared products field, and is shown through
 * ProductAdapter after being sorted by the selected sort option. Tab and sort clicks are disabled
 * while a request or the indicator animation is in flight, and are enabled again by the callback
 * or by a cache hit. On first open, history coupons load first; when there are none, the screen
 * falls back to the recommend tab and chains its request.
 */
package com.brivavik.bizranking.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetRankingCullingProductsResponse;
import com.brivavik.bizranking.network.response.ListPageV2RecommendedCouponResponse;
import com.brivavik.bizranking.network.response.ListPageV2RecommendedSpecialOfferResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecommendedGoodPriceCardActivity extends BaseActivity2 {

    /**
     * Used as the tag on every ApiClient request here, so onDestroy can cancel all of them with
     * one call.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Passes the ranking id under "extra_ranking_id", the same key onCreate reads back, and hands
     * the bundle to BaseActivity2's launch helper.
     */
    public static void start(Context context, String rankingId) {
        Bundle args = new Bundle();
        args.putString("extra_ranking_id", rankingId);
        launch(context, args, RecommendedGoodPriceCardActivity.class);
    }

    private String rankingId;
    private RecyclerView recyclerView;
    private ProductAdapter adapter;

    private TextView recommendTab;
    private TextView historyTab;
    private TextView recentTab;
    private View indicatorView;

    private TextView rankHighestTv;
    private TextView offerTv;
    private TextView salesVolumeTv;
    private FrameLayout priceOrderLayout;
    private TextView priceOrderTv;

    private CircleProgressBar progressBar;

    /**
     * The list currently shown. It is the same list object stored in productCache for the active
     * tab, so sorting it in place also reorders the cached entry.
     */
    private List<RecommendedPurchasingView> products;
    private ConstraintLayout constraintLayout;
    /**
     * Keyed by "key_recommend", "key_history" and "key_recent". A key that maps to null means the
     * request succeeded with no rows, so switching back shows the empty footer instead of fetching
     * again; failed requests are never stored, so they are retried on the next switch.
     */
    private Map<String, List<RecommendedPurchasingView>> productCache = new HashMap<>();

    /**
     * Price sort direction. It is reset to true on every main tab switch and flipped only when the
     * already-selected price option is clicked again.
     */
    private boolean priceAscending = true;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.scale_in_500, R.anim.bottom_out_500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate so the slide-up entry animation replaces the default
        // one.
        overridePendingTransition(R.anim.bottom_in_500, R.anim.scale_out_500);
        rankingId = getIntent().getStringExtra("extra_ranking_id");
        setContentView(R.layout.activity_recommended_good_price_card);
        // initViews leaves every tab disabled; the history callback (or the recommend callback it
        // chains to) enables them again.
        initViews();
        //默认先加载历史优惠数据
        loadHistoryCoupons(rankingId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelRequests(TAG);
    }

    /**
     * Shows product rows, plus a single footer row once data has arrived but the list is null or
     * empty. The context field is captured in onCreateViewHolder and used by binding and click
     * handling.
     */
    public class ProductAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<RecommendedPurchasingView> products;
        /**
         * Stays false until the first setData call, so nothing is drawn while the first request is
         * still loading, not even the empty footer.
         */
        private boolean dataLoaded;

        private int getProductCount() {
            return products == null ? 0 : products.size();
        }

        /**
         * Example: after setData(null), getProductCount() is 0, so this returns 1, and
         * getItemViewType(0) gives 2 because 0 is not below 0, so that one row is the footer.
         * Before any setData it returns 0.
         */
        @Override
        public int getItemCount() {
            if (dataLoaded) {
                return getProductCount() == 0 ? 1 : getProductCount();
            } else {
                return getProductCount();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Footer rows carry no data, so only item holders are bound.
            if (viewHolder instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                // Captured as final for the click listener. The listener is replaced on every
                // bind, so a recycled row always opens its current item.
                final RecommendedPurchasingView item = products.get(position);
                holder.recommendLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 15 opens the product detail page and reports event 5 with the
                        // device IMEI. Types 39 and 41 both open the discount detail page, which
                        // receives the type to tell them apart. Any other type ignores the click.
                        switch (item.getTargetType()) {
                            case 15:
                                //商品
                                ProductInfoDetailActivity.start(context, item.getTargetId(), "app:ranking");
                                ApiClient.getInstance().reportEvent(5, BizrankingPreHelper.getIMEI());
                                break;
                            case 39:
                            case 41:
                                //优惠或特价信息
                                DiscountDetailActivity.start(context, item.getTargetType(), item.getTargetId());
                                break;
                            default:
                                break;
                        }
                    }
                });
                holder.photoView.setImage(item.getPhotoUrl());
                holder.titleTv.setText(item.getName());

                if (!TextUtils.isEmpty(item.getFinalPrice())) {
                    holder.priceTv.setText(context.getString(R.string.rmb_space_string_format, item.getFinalPrice()));
                } else {
                    holder.priceTv.setText(context.getString(R.string.no_prices));
                }

                // Only type 39 can show a threshold/off line, and only when both fields are
                // non-empty. Type 41 always shows the fixed sale label, and every other type hides
                // the line so a recycled row never keeps old text.
                if (item.getTargetType() == 39) {
                    //优惠信息才会出现满减行
                    if (!TextUtils.isEmpty(item.getThreshold()) && !TextUtils.isEmpty(item.getOff())) {
                        holder.couponTitleTv.setVisibility(View.VISIBLE);
                        holder.couponTitleTv.setText(context.getString(R.string.coupon_threshold_item, item.getThreshold(), item.getOff()));
                    } else {
                        //即使本应该有满减的字段为空，仍然不显示
                        holder.couponTitleTv.setVisibility(View.GONE);
                    }
                } else if (item.getTargetType() == 41) {
                    //特价信息
                    holder.couponTitleTv.setVisibility(View.VISIBLE);
                    holder.couponTitleTv.setText(context.getString(R.string.coupon_sale));
                } else {
                    holder.couponTitleTv.setVisibility(View.GONE);
                }

                if (item.isHaveRankingSeq()) {
                    holder.seqInfoLayout.setVisibility(View.VISIBLE);
                    int order;
                    // Example: productRankingName "A" with productSeq 2 shows rank 2 of ranking A.
                    // If the product name is empty or the seq is null, the brand seq and brand
                    // ranking name are used instead.
                    if (!TextUtils.isEmpty(item.getProductRankingName()) && item.getProductSeq() != null) {
                        //有产品排行榜名称和排名，就优先显示产品的排行榜，否则显示品牌排行榜
                        order = item.getProductSeq();
                        holder.seqTv.setText(context.getString(R.string.seq_no, order));
                        holder.rankingNameTv.setText(context.getString(R.string.ranking_name, item.getProductRankingName()));
                    } else {
                        order = item.getBrandSeq();
                        holder.seqTv.setText(context.getString(R.string.seq_no, order));
                        holder.rankingNameTv.setText(context.getString(R.string.ranking_name, item.getBrandRankingName()));
                    }

                    // Ranks 1, 2 and 3 each get their own badge and strip colours; every other
                    // rank, including 0 or negative values, shares the fourth pair.
                    if (order == 1) {
                        holder.seqTv.setBackgroundResource(R.drawable.shape_round_rect_ffb12a_bg_10dp_corner);
                        holder.seqInfoLayout.setBackgroundResource(R.drawable.shape_round_rect_f47537_bg_10dp_corner);
                    } else if (order == 2) {
                        holder.seqTv.setBackgroundResource(R.drawable.shape_round_rect_e07710_bg_10dp_corner);
                        holder.seqInfoLayout.setBackgroundResource(R.drawable.shape_round_rect_ee9844_bg_10dp_corner);
                    } else if (order == 3) {
                        holder.seqTv.setBackgroundResource(R.drawable.shape_round_rect_00af90_bg_10dp_corner);
                        holder.seqInfoLayout.setBackgroundResource(R.drawable.shape_round_rect_39ce7b_bg_10dp_corner);
                    } else {
                        holder.seqTv.setBackgroundResource(R.drawable.shape_round_rect_0079e8_bg_10dp_corner);
                        holder.seqInfoLayout.setBackgroundResource(R.drawable.shape_round_rect_3b97ec_bg_10dp_corner);
                    }
                } else {
                    holder.seqInfoLayout.setVisibility(View.GONE);
                }

                // Type 15 rows never show merchant info, even when isHaveMerchantInfo() is true.
                if (item.getTargetType() != 15 && item.isHaveMerchantInfo()) {
                    //商品没有商家信息，用户类型、商家名称、和推荐时间（计算推荐时间的信息）
                    holder.merchantInfoLayout.setVisibility(View.VISIBLE);
                    holder.userTypeTv.setText(UserTypeMap.getUserTypeName(item.getUserType()));
                    //merchantNickLayout根据内容是否为空来判断是否显示
                    if (!TextUtils.isEmpty(item.getMerchantNick())) {
                        holder.merchantNickLayout.setVisibility(View.VISIBLE);
                        holder.merchantNickTv.setText(item.getMerchantNick());
                    } else {
                        holder.merchantNickLayout.setVisibility(View.GONE);
                    }

                    // The time row depends on getRecommendedTime() being non-null, but the text
                    // comes from getRecommendedTimeStr().
                    if (item.getRecommendedTime() != null) {
                        holder.recommendedTimeLayout.setVisibility(View.VISIBLE);
                        holder.recommendedTimeTv.setText(item.getRecommendedTimeStr());
                    } else {
                        holder.recommendedTimeLayout.setVisibility(View.GONE);
                    }

                } else {
                    holder.merchantInfoLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Keeps the caller's list reference without copying it, sets dataLoaded so an empty result
         * turns into the footer, and redraws the whole list.
         */
        public void setData(List<RecommendedPurchasingView> products) {
            this.products = products;
            dataLoaded = true;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions below the product count are items (1); the only other reachable position
            // is the footer at index 0 of an empty list (2).
            return (position < getProductCount()) ? 1 : 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stored for onBindViewHolder and click listeners, which have no parent view of their
            // own.
            context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case 1:
                    viewHolder = new ItemViewHolder(inflater.inflate(R.layout.item_view_recommended_good_price_card_recycler, parent, false));
                    break;
                case 2:
                    viewHolder = new FooterViewHolder(inflater.inflate(R.layout.item_view_commodity_ranking_footer, parent, false));
                default:
                    break;
            }
            return viewHolder;
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout recommendLayout;
            private CImageView photoView;
            private TextView titleTv;
            private TextView priceTv;
            private TextView couponTitleTv;
            private LinearLayout seqInfoLayout;
            private TextView seqTv;
            private TextView rankingNameTv;
            private LinearLayout merchantInfoLayout;
            private TextView userTypeTv;
            private LinearLayout merchantNickLayout;
            private TextView merchantNickTv;
            private LinearLayout recommendedTimeLayout;
            private TextView recommendedTimeTv;

            private ItemViewHolder(View itemView) {
                super(itemView);
                recommendLayout = (RelativeLayout) itemView.findViewById(R.id.recommend_purchasing_view_layout);
                photoView = (CImageView) itemView.findViewById(R.id.photo_iv);
                titleTv = (TextView) itemView.findViewById(R.id.title_tv);
                priceTv = (TextView) itemView.findViewById(R.id.price_tv);
                couponTitleTv = (TextView) itemView.findViewById(R.id.coupon_title_tv);
                seqInfoLayout = (LinearLayout) itemView.findViewById(R.id.seq_info_ll);
                seqTv = (TextView) itemView.findViewById(R.id.seq_tv);
                rankingNameTv = (TextView) itemView.findViewById(R.id.ranking_name_tv);
                merchantInfoLayout = (LinearLayout) itemView.findViewById(R.id.merchant_info_ll);
                userTypeTv = (TextView) itemView.findViewById(R.id.user_type_tv);
                merchantNickLayout = (LinearLayout) itemView.findViewById(R.id.merchant_nick_ll);
                merchantNickTv = (TextView) itemView.findViewById(R.id.merchant_nick_tv);
                recommendedTimeLayout = (LinearLayout) itemView.findViewById(R.id.recommended_time_ll);
                recommendedTimeTv = (TextView) itemView.findViewById(R.id.recommended_time_tv);
            }
        }

        private class FooterViewHolder extends RecyclerView.ViewHolder {
            private FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Builds the adapter with a vertical LinearLayoutManager and sends every tab, sort option and
     * the back button to one shared click listener.
     */
    private void initViews() {
        initStatusBar(false, R.color.C_001226);
        constraintLayout = (ConstraintLayout) findViewById(R.id.constraint_layout);
        recyclerView = (RecyclerView) findViewById(R.id.set_rv);
        adapter = new ProductAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        progressBar = (CircleProgressBar) findViewById(R.id.progress_bar);
        recommendTab = (TextView) findViewById(R.id.recommend_product_tv);
        historyTab = (TextView) findViewById(R.id.history_product_tv);
        recentTab = (TextView) findViewById(R.id.recent_product_tv);
        indicatorView = findViewById(R.id.strip_view);

        rankHighestTv = (TextView) findViewById(R.id.rank_highest_tv);
        offerTv = (TextView) findViewById(R.id.offer_tv);
        salesVolumeTv = (TextView) findViewById(R.id.sales_volume_tv);
        priceOrderLayout = (FrameLayout) findViewById(R.id.price_order_layout);
        priceOrderTv = (TextView) findViewById(R.id.price_order_tv);

        recommendTab.setOnClickListener(tabClickListener);
        recentTab.setOnClickListener(tabClickListener);
        historyTab.setOnClickListener(tabClickListener);
        rankHighestTv.setOnClickListener(tabClickListener);
        offerTv.setOnClickListener(tabClickListener);
        salesVolumeTv.setOnClickListener(tabClickListener);
        priceOrderLayout.setOnClickListener(tabClickListener);
        findViewById(R.id.back_tv).setOnClickListener(tabClickListener);

        // All tabs start disabled until the first load finishes; the back button is not part of
        // setTabsEnabled, so it always works.
        setTabsEnabled(false);
    }

    /**
     * Handles three groups of clicks: main tabs, which switch the data source after an animation;
     * sort options, which reorder the current list in place; and back.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.recommend_product_tv:
                case R.id.history_product_tv:
                case R.id.recent_product_tv:

                    // Disabled first so no other click can start a second switch before the
                    // animation's end callback has loaded data.
                    setTabsEnabled(false);
                    final int viewId = view.getId();
                    recommendTab.setSelected(viewId == R.id.recommend_product_tv);
                    historyTab.setSelected(viewId == R.id.history_product_tv);
                    recentTab.setSelected(viewId == R.id.recent_product_tv);

                    // The history tab defaults to the offer sort; the recommend and recent tabs
                    // default to highest rank.
                    if (viewId == R.id.history_product_tv) {
                        highlightSortTab(R.id.offer_tv);
                    } else {
                        highlightSortTab(R.id.rank_highest_tv);
                    }
                    //每次切换tab之后，价格排序状态为升序，且图标滞为最初状态
                    priceAscending = true;
                    priceOrderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_grey_20x30, 0);

                    /**
                     * 等待移动动画结束后，再加载数据
                     */
                    AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            switch (viewId) {
                                case R.id.recommend_product_tv:
                                    //如果包含该数据，则直接取本地数据显示；如果不包含，则网络请求数据
                                    if (productCache.containsKey("key_recommend")) {
                                        products = productCache.get("key_recommend");
                                        showProducts(products, R.id.rank_highest_tv);
                                        setTabsEnabled(true);
                                    } else {
                                        loadRankingProducts(rankingId);
                                    }
                                    break;
                                case R.id.history_product_tv:
                                    if (productCache.containsKey("key_history")) {
                                        products = productCache.get("key_history");
                                        showProducts(products, R.id.offer_tv);
                                        setTabsEnabled(true);
                                    } else {
                                        loadHistoryCoupons(rankingId);
                                    }
                                    break;
                                case R.id.recent_product_tv:
                                    if (productCache.containsKey("key_recent")) {
                                        products = productCache.get("key_recent");
                                        showProducts(products, R.id.rank_highest_tv);
                                        setTabsEnabled(true);
                                    } else {
                                        loadSpecialOffers(rankingId);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    };

                    // Sort options differ per tab: recommend hides offer and sales volume, history
                    // shows both, recent shows only sales volume. Price and rank stay visible
                    // everywhere.
                    switch (viewId) {
                        case R.id.recommend_product_tv:
                            offerTv.setVisibility(View.GONE);
                            salesVolumeTv.setVisibility(View.GONE);
                            indicatorView.animate()
                                    .x(recommendTab.getX())
                                    .setListener(adapter)
                                    .setDuration(200)
                                    .start();
                            break;
                        case R.id.history_product_tv:
                            offerTv.setVisibility(View.VISIBLE);
                            salesVolumeTv.setVisibility(View.VISIBLE);
                            indicatorView.animate()
                                    .x(historyTab.getX())
                                    .setListener(adapter)
                                    .setDuration(200)
                                    .start();
                            break;
                        case R.id.recent_product_tv:
                            offerTv.setVisibility(View.GONE);
                            salesVolumeTv.setVisibility(View.VISIBLE);
                            indicatorView.animate()
                                    .x(recentTab.getX())
                                    .setListener(adapter)
                                    .setDuration(200)
                                    .start();
                            break;
                        default:
                            break;
                    }
                    break;

                case R.id.rank_highest_tv:
                case R.id.offer_tv:
                case R.id.sales_volume_tv:
                case R.id.price_order_layout:

                    int sortId = view.getId();
                    //如果是价格排序，则需要根据是否已经是选中状态来判断升降序，以此判断图标是否也有相应变换
                    if (sortId == R.id.price_order_layout) {
                        if (view.isSelected()) {
                            //如果是选中状态，则升降序切换
                            priceAscending = !priceAscending;
                        }
                        if (priceAscending) {
                            priceOrderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_blue_down_grey_20x30, 0);
                        } else {
                            priceOrderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_blue_20x30, 0);
                        }
                    } else {
                        // Any non-price sort greys out both arrows while priceAscending keeps its
                        // value.
                        priceOrderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_grey_20x30, 0);
                    }

                    highlightSortTab(sortId);
                    // Sorts the current list in place, which also reorders the cached entry; with
                    // a null list this only shows the empty footer.
                    showProducts(products, sortId);
                    break;

                case R.id.back_tv:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Result of the recent special offers request. A null or empty response is cached as null
     * under "key_recent" and shows the footer.
     */
    private ResponseCallback<ListPageV2RecommendedSpecialOfferResponse> specialOfferCallback = new ResponseCallback<ListPageV2RecommendedSpecialOfferResponse>() {
        @Override
        public void onSuccess(ListPageV2RecommendedSpecialOfferResponse response) {
            // UI work runs only while isActivityDestroyed() returns false, so a response that
            // arrives after the screen is gone does nothing.
            if (!isActivityDestroyed()) {
                progressBar.setVisibility(View.GONE);
                if (response != null && response.getSpecialOffers() != null && response.getSpecialOffers().size() > 0) {
                    products = response.getSpecialOffers();
                } else {
                    products = null;
                }
                productCache.put("key_recent", products);
                showProducts(products, R.id.rank_highest_tv);

                setTabsEnabled(true);
            }
        }

        @Override
        public void onError(ApiError error) {
            // On failure nothing is cached and the adapter is left alone, so the list keeps what
            // it showed before while the recent tab is already selected.
            if (!isActivityDestroyed()) {
                progressBar.setVisibility(View.GONE);
                showToast(error.getMessage());

                setTabsEnabled(true);
            }
        }
    };

    /**
     * Result of the history coupons request. It runs both for the first load from onCreate and for
     * a history tab switch without a cache entry.
     */
    private ResponseCallback<ListPageV2RecommendedCouponResponse> historyCallback = new ResponseCallback<ListPageV2RecommendedCouponResponse>() {
        @Override
        public void onSuccess(ListPageV2RecommendedCouponResponse response) {
            if (!isActivityDestroyed()) {
                progressBar.setVisibility(View.GONE);
                //默认加载历史优惠数据，如果没有历史优惠数据，则直接加载推荐列表数据
                if (response != null && response.getCoupons() != null && response.getCoupons().size() > 0) {
                    products = response.getCoupons();
                    productCache.put("key_history", products);
                    showProducts(products, R.id.offer_tv);
                    setTabsEnabled(true);
                    historyTab.setSelected(true);
                    highlightSortTab(R.id.offer_tv);
                } else {
                    products = null;
                    // The empty result is cached so the history tab later shows the footer instead
                    // of asking again.
                    productCache.put("key_history", null);
                    recommendTab.setSelected(true);
                    highlightSortTab(R.id.rank_highest_tv);

                    offerTv.setVisibility(View.GONE);
                    salesVolumeTv.setVisibility(View.GONE);
                    // Constrains the indicator's start and end to the recommend tab, which moves
                    // it under that tab with no animation before the recommend request starts.
                    ConstraintSet set = new ConstraintSet();
                    set.clone(constraintLayout);
                    set.connect(R.id.strip_view, ConstraintSet.START, R.id.recommend_product_tv, ConstraintSet.START);
                    set.connect(R.id.strip_view, ConstraintSet.END, R.id.recommend_product_tv, ConstraintSet.END);
                    set.applyTo(constraintLayout);

                    // Tabs stay disabled here; recommendCallback enables them when this chained
                    // request finishes.
                    loadRankingProducts(rankingId);
                }
            }
        }

        @Override
        public void onError(ApiError error) {
            if (!isActivityDestroyed()) {
                progressBar.setVisibility(View.GONE);
                showToast(error.getMessage());
                // If the first history request fails, the adapter never gets data, so the list
                // stays blank without a footer.
                setTabsEnabled(true);
            }
        }
    };

    /**
     * Result of the recommended products request. Items priced at zero are dropped before caching,
     * so the cached list is already filtered.
     */
    private ResponseCallback<GetRankingCullingProductsResponse> recommendCallback = new ResponseCallback<GetRankingCullingProductsResponse>() {
        @Override
        public void onSuccess(GetRankingCullingProductsResponse response) {
            if (!isActivityDestroyed()) {
                progressBar.setVisibility(View.GONE);
                if (response != null && response.getCullingProducts() != null && response.getCullingProducts().size() > 0) {
                    products = response.getCullingProducts();
                    removeZeroPriceItems(products);
                } else {
                    products = null;
                }
                productCache.put("key_recommend", products);
                showProducts(products, R.id.rank_highest_tv);

                setTabsEnabled(true);
            }
        }

        @Override
        public void onError(ApiError error) {
            if (!isActivityDestroyed()) {
                progressBar.setVisibility(View.GONE);
                showToast(error.getMessage());
                setTabsEnabled(true);
            }
        }
    };

    /**
     * Shows the spinner; each callback hides it again on both success and error.
     */
    private void loadRankingProducts(String rankingId) {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getRankingCullingProducts(rankingId, TAG, recommendCallback);
    }

    /**
     * Removes items from the given list in place, so the list must allow removal. The Iterator's
     * remove avoids a ConcurrentModificationException from removing during a for-each loop.
     * Example: final prices 0, 12.5, 0 leave a single item. The comparison is exact, so a value
     * such as 0.001 is kept.
     */
    private void removeZeroPriceItems(List<RecommendedPurchasingView> products) {
        if (products == null || products.size() == 0) {
            return;
        }

        Iterator<RecommendedPurchasingView> iterator = products.iterator();
        while (iterator.hasNext()) {
            RecommendedPurchasingView item = iterator.next();
            if (item.getFloatFinalPrice() == 0f) {
                iterator.remove();
            }
        }
    }

    private void loadHistoryCoupons(String rankingId) {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().listRecommendedCoupons(rankingId, TAG, historyCallback);
    }

    private void loadSpecialOffers(String rankingId) {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().listRecommendedSpecialOffers(rankingId, TAG, specialOfferCallback);
    }

    /**
     * 高亮排序选项标签
     */
    private void highlightSortTab(int sortId) {
        rankHighestTv.setSelected(sortId == R.id.rank_highest_tv);
        offerTv.setSelected(sortId == R.id.offer_tv);
        salesVolumeTv.setSelected(sortId == R.id.sales_volume_tv);
        priceOrderLayout.setSelected(sortId == R.id.price_order_layout);
        // The price TextView's selected state is set along with its FrameLayout so its text
        // styling follows the layout's selection.
        priceOrderTv.setSelected(sortId == R.id.price_order_layout);
    }

    /**
     * 加载完成，展示对应点击标签的排序后的数据
     */
    private void showProducts(List<RecommendedPurchasingView> products, int sortId) {
        sortProducts(products, sortId);
        adapter.setData(products);
        recyclerView.scrollToPosition(0);
    }

    /**
     * @param products 要排序的数据对象
     * @param sortId   要使用的排序规则的id
     */
    private void sortProducts(List<RecommendedPurchasingView> products, int sortId) {
        if (products == null || products.size() == 0 || sortId == 0) {
            return;
        }

        Comparator<RecommendedPurchasingView> comparator = null;
        switch (sortId) {
            case R.id.rank_highest_tv:
                comparator = new RecommendedPurchasingView.RankingComparator();
                break;
            case R.id.offer_tv:
                comparator = new RecommendedPurchasingView.OfferDescComparator();
                break;
            case R.id.sales_volume_tv:
                comparator = new RecommendedPurchasingView.SalesVolumeDescComparator();
                break;
            case R.id.price_order_layout:
                if (priceAscending) {
                    comparator = new RecommendedPurchasingView.PriceAscComparator();
                } else {
                    comparator = new RecommendedPurchasingView.PriceDescComparator();
                }
                break;
            default:
                break;
        }

        if (comparator != null) {
            Collections.sort(products, comparator);
        }
    }

    /**
     * 切换tab时屏蔽tab按钮点击，确保数据加载完成后才允许点击
     */
    private void setTabsEnabled(boolean enabled) {
        recommendTab.setEnabled(enabled);
        recentTab.setEnabled(enabled);
        historyTab.setEnabled(enabled);
        rankHighestTv.setEnabled(enabled);
        offerTv.setEnabled(enabled);
        salesVolumeTv.setEnabled(enabled);
        priceOrderLayout.setEnabled(enabled);
    }
}
