/*
 * Shows a list of good-price items for one ranking, split across three tabs that each load from
 * their own API call. Each result list is cached under a fixed key in productsCache, and
 * currentProducts always points at the list the active tab shows. Every display passes through
 * showProducts, which sorts that list in place and then filters it by the drawer's price range and
 * selected brands before giving it to the adapter. While a request or a tab switch is running, the
 * tab and sort controls are disabled, and each response callback turns them back on. Loading
 * starts with the history tab.
 */
package com.brivavik.bizranking.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Brand;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetRankingCullingProductsResponse;
import com.brivavik.bizranking.network.response.ListPageV2RecommendedCouponResponse;
import com.brivavik.bizranking.network.response.ListPageV2RecommendedSpecialOfferResponse;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 好价推荐页
 */
public class RecommendedGoodPriceActivity extends BaseActivity2 {

    /**
     * Used as the tag on every ApiClient request, so onDestroy can cancel them all with one call.
     */
    private final String logTag = getClass().getSimpleName();

    private CircleProgressBar progressBar;

    /**
     * Passed unchanged to all three load methods; it comes from the launching intent.
     */
    private String rankingId;

    private ConstraintLayout constraintLayout;
    private RecyclerView recyclerView;
    private RecommendedPurchasingAdapter adapter;

    private TextView recommendTv;
    private TextView historyTv;
    private TextView recentTv;
    private View stripView;
    private TextView offerTv;
    private TextView salesVolumeTv;
    private TextView rankHighestTv;
    private TextView defaultTv;

    private FrameLayout priceOrderLayout;
    private TextView priceOrderTv;
    /**
     * True sorts price low-to-high. Each tab switch resets it to true, and clicking the price
     * header again while it is already selected flips it.
     */
    private boolean priceAscending = true;

    private TextView screenTv;
    private DrawerLayout drawerLayout;
    private EditText lowestPriceInput;
    private EditText highestPriceInput;
    private FlexboxLayout brandLayout;

    /**
     * Keys are "key_recommend", "key_history" and "key_recent". A key stored with a null value
     * means the tab loaded and came back empty. The tab click handler checks containsKey, not the
     * value, so an empty tab is not requested again.
     */
    private Map<String, List<RecommendedPurchasingView>> productsCache = new HashMap<>();

    /**
     * The list that the sort headers and the drawer filter act on. It is the same object stored in
     * productsCache, so sorting it also reorders the cached copy.
     */
    private List<RecommendedPurchasingView> currentProducts;
    /**
     * Brand preselected by the caller. addBrandViews uses it to mark its chip, and initViews uses
     * it to pick the drawer button's label.
     */
    private String brandId;
    private List<Brand> brands;
    /**
     * Brand ids that are ticked in the drawer. An empty list means no brand filter. It is changed
     * only by chip clicks, reset and addBrandViews.
     */
    private List<String> selectedBrandIds = new ArrayList<>();
    /**
     * Inclusive price bounds used by filterByPriceAndBrand, with null meaning no bound. They are
     * updated only when the drawer closes, not while the user types.
     */
    private Integer lowestPrice;
    private Integer highestPrice;

    /**
     * 推荐产品请求监听
     */
    private ResponseCallback<GetRankingCullingProductsResponse> cullingProductsListener = new ResponseCallback<GetRankingCullingProductsResponse>() {
        // Handles both a direct tap on the recommend tab and the fallback from an empty history
        // response. Zero-price items are removed from the response list before it is cached, so
        // both the cache and the display leave them out. The list is shown in ranking order.
        @Override
        public void onSuccess(GetRankingCullingProductsResponse response) {
            // The response may arrive after the screen is gone, and the views must not be touched
            // then.
            if (isActivityDestroyed()) return;
            progressBar.setVisibility(View.GONE);
            if (response != null && response.getCullingProducts() != null && response.getCullingProducts().size() > 0) {
                currentProducts = response.getCullingProducts();
                removeZeroPriceProducts(currentProducts);
            } else {
                currentProducts = null;
            }
            productsCache.put("key_recommend", currentProducts);
            showProducts(currentProducts, R.id.rank_highest_tv);
            setTabsEnabled(true);
        }

        @Override
        public void onError(ApiError error) {
            if (isActivityDestroyed()) return;
            // On failure nothing is cached, so the next tap on this tab requests it again.
            progressBar.setVisibility(View.GONE);
            showToast(error.getMessage());
            setTabsEnabled(true);
        }
    };

    /**
     * 历史券列表请求监听
     */
    private ResponseCallback<ListPageV2RecommendedCouponResponse> couponsListener = new ResponseCallback<ListPageV2RecommendedCouponResponse>() {
        @Override
        public void onSuccess(ListPageV2RecommendedCouponResponse response) {
            // First response on the page, because onCreate loads history first. If this tab has
            // items, it becomes the selected tab, sorted by offer.
            if (isActivityDestroyed()) return;
            progressBar.setVisibility(View.GONE);
            if (response != null && response.getCoupons() != null && response.getCoupons().size() > 0) {
                currentProducts = response.getCoupons();
                productsCache.put("key_history", currentProducts);
                showProducts(currentProducts, R.id.offer_tv);
                setTabsEnabled(true);
                historyTv.setSelected(true);
                setSortTabSelected(R.id.offer_tv);
            } else {
                // An empty history result switches the page over to the recommend tab. That tab is
                // selected, the history-only sort headers are hidden, and recommended products are
                // requested. The controls stay disabled until cullingProductsListener answers.
                currentProducts = null;
                productsCache.put("key_history", currentProducts);
                recommendTv.setSelected(true);
                setSortTabSelected(R.id.rank_highest_tv);
                // 没有历史优惠券时，隐藏优惠信息和销量信息
                offerTv.setVisibility(View.GONE);
                salesVolumeTv.setVisibility(View.GONE);
                // 没有历史优惠券时，滑动条位置重新设置到第一个对齐的位置
                ConstraintSet ts = new ConstraintSet();
                // The strip is re-anchored through constraints instead of being animated, because
                // no tab click set it. Cloning first keeps every other constraint in the layout
                // unchanged.
                ts.clone(constraintLayout);
                ts.connect(R.id.strip_view, ConstraintSet.START, R.id.recommend_product_tv, ConstraintSet.START);
                ts.connect(R.id.strip_view, ConstraintSet.END, R.id.recommend_product_tv, ConstraintSet.END);
                ts.applyTo(constraintLayout);
                // 历史优惠券为null时，需要请求推荐商品，并显示到列表内
                loadRecommendProducts(rankingId);
            }
        }

        @Override
        public void onError(ApiError error) {
            if (isActivityDestroyed()) return;
            progressBar.setVisibility(View.GONE);
            showToast(error.getMessage());
            setTabsEnabled(true);
        }
    };

    /**
     * 特价商品列表请求监听
     */
    private ResponseCallback<ListPageV2RecommendedSpecialOfferResponse> specialOffersListener = new ResponseCallback<ListPageV2RecommendedSpecialOfferResponse>() {
        @Override
        public void onSuccess(ListPageV2RecommendedSpecialOfferResponse response) {
            // Unlike the recommend callback, zero-price items are kept here. The list is shown in
            // ranking order.
            if (isActivityDestroyed()) return;
            progressBar.setVisibility(View.GONE);
            if (response != null && response.getSpecialOffers() != null && response.getSpecialOffers().size() > 0) {
                currentProducts = response.getSpecialOffers();
            } else {
                currentProducts = null;
            }
            productsCache.put("key_recent", currentProducts);
            showProducts(currentProducts, R.id.rank_highest_tv);
            setTabsEnabled(true);
        }

        @Override
        public void onError(ApiError error) {
            if (isActivityDestroyed()) return;
            progressBar.setVisibility(View.GONE);
            showToast(error.getMessage());
            setTabsEnabled(true);
        }
    };

    /**
     * Holds the views of one list row. Finding them once here keeps findViewById out of each bind.
     */
    private class RecommendedPurchasingViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layout;
        private CImageView photoView;
        private TextView titleText;
        private TextView couponTitleText;
        private TextView priceText;
        private LinearLayout seqInfoLayout;
        private TextView seqText;
        private TextView rankingNameText;

        private LinearLayout merchantInfoLayout;
        private TextView userTypeText;
        private LinearLayout merchantNickLayout;
        private TextView merchantNickText;
        private LinearLayout recommendedTimeLayout;
        private TextView recommendedTimeText;

        private RecommendedPurchasingViewHolder(View view) {
            super(view);
            this.layout = (RelativeLayout) view.findViewById(R.id.recommend_purchasing_view_layout);
            this.photoView = (CImageView) view.findViewById(R.id.photo_iv);
            this.titleText = (TextView) view.findViewById(R.id.title_tv);
            this.priceText = (TextView) view.findViewById(R.id.price_tv);
            this.couponTitleText = (TextView) view.findViewById(R.id.coupon_title_tv);

            this.seqInfoLayout = (LinearLayout) view.findViewById(R.id.seq_info_ll);
            this.seqText = (TextView) view.findViewById(R.id.seq_tv);
            this.rankingNameText = (TextView) view.findViewById(R.id.ranking_name_tv);

            this.merchantInfoLayout = (LinearLayout) view.findViewById(R.id.merchant_info_ll);
            this.userTypeText = (TextView) view.findViewById(R.id.user_type_tv);
            this.merchantNickLayout = (LinearLayout) view.findViewById(R.id.merchant_nick_ll);
            this.merchantNickText = (TextView) view.findViewById(R.id.merchant_nick_tv);
            this.recommendedTimeLayout = (LinearLayout) view.findViewById(R.id.recommended_time_ll);
            this.recommendedTimeText = (TextView) view.findViewById(R.id.recommended_time_tv);
        }
    }

    /**
     * Renders whatever list setProducts last received, with no copy made, so sorting the list in
     * place changes the row order on the next notify.
     */
    private class RecommendedPurchasingAdapter extends RecyclerView.Adapter<RecommendedPurchasingViewHolder> {

        private Context context;
        private List<RecommendedPurchasingView> products;

        @Override
        public RecommendedPurchasingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The context is captured here and read in onBindViewHolder and in the click handler.
            // RecyclerView always creates a holder before binding it, so it is set before first
            // use.
            this.context = parent.getContext();
            return new RecommendedPurchasingViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_view_commodity_ranking_recommend_purchasing_view, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecommendedPurchasingViewHolder holder, int position) {
            // Rows are recycled, so every branch below sets each optional view's visibility
            // explicitly. Otherwise a reused row would keep another item's state.
            final RecommendedPurchasingView product = products.get(position);
            // 设置背景和点击事件
            holder.layout.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_4);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Target type 15 opens the product detail screen with a fixed source string.
                    // Types 39 and 41 open the discount detail screen and pass the type along. Any
                    // other type does nothing on tap.
                    switch (product.getTargetType()) {
                        case 15:
                            ProductInfoDetailActivity.start(RecommendedPurchasingAdapter.this.context, product.getTargetId(), "app:ranking");
                            break;

                        case 39:
                        case 41:
                            DiscountDetailActivity.start(RecommendedPurchasingAdapter.this.context, product.getTargetType(), product.getTargetId());
                            break;

                        default:
                            break;
                    }
                }
            });
            // 设置图片
            holder.photoView.setImage(product.getPhotoUrl());
            // 设置标题和优惠信息(优惠券使用满减信息)
            holder.titleText.setText(product.getName());
            // An empty final price shows the no-price text instead of a formatted amount.
            if (!TextUtils.isEmpty(product.getFinalPrice())) {
                holder.priceText.setText(context.getString(R.string.rmb_space_string_format, product.getFinalPrice()));
            } else {
                holder.priceText.setText(context.getString(R.string.no_prices));
            }
            // The coupon line depends on the target type. Type 39 shows threshold and off only
            // when both are present. Type 41 always shows the sale label. All other types hide the
            // line.
            if (product.getTargetType() == 39) {
                if (!TextUtils.isEmpty(product.getThreshold()) && !TextUtils.isEmpty(product.getOff())) {
                    holder.couponTitleText.setVisibility(View.VISIBLE);
                    holder.couponTitleText.setText(context.getString(R.string.coupon_threshold_item, product.getThreshold(), product.getOff()));
                } else {
                    holder.couponTitleText.setVisibility(View.GONE);
                }
            } else if (product.getTargetType() == 41) {
                holder.couponTitleText.setVisibility(View.VISIBLE);
                holder.couponTitleText.setText(context.getString(R.string.coupon_sale));
            } else {
                holder.couponTitleText.setVisibility(View.GONE);
            }
            // 是否带有排行榜信息
            if (product.isHaveRankingSeq()) {
                // 显示排名信息
                holder.seqInfoLayout.setVisibility(View.VISIBLE);
                // Set by one of the two branches below, then reused to choose the badge colours.
                int seq;
                // 如果有实际查询排行，显示实际查询排行信息
                // 如果无实际查询排行，说明用户的当前排名为品牌排名
                if (!TextUtils.isEmpty(product.getProductRankingName()) && product.getProductSeq() != null) {
                    // Both the product ranking name and the product seq must be present to use the
                    // product ranking. If either is missing, the row falls back to the brand seq
                    // and brand ranking name together.
                    seq = product.getProductSeq();
                    holder.seqText.setText(context.getString(R.string.seq_no, seq));
                    holder.rankingNameText.setText(context.getString(R.string.ranking_name, product.getProductRankingName()));
                } else {
                    seq = product.getBrandSeq();
                    holder.seqText.setText(context.getString(R.string.seq_no, seq));
                    holder.rankingNameText.setText(context.getString(R.string.ranking_name, product.getBrandRankingName()));
                }
                // 按名次设置不同的背景
                if (seq == 1) {
                    holder.seqText.setBackgroundResource(R.drawable.shape_round_rect_ffb12a_bg_10dp_corner);
                    holder.seqInfoLayout.setBackgroundResource(R.drawable.shape_round_rect_f47537_bg_10dp_corner);
                } else if (seq == 2) {
                    holder.seqText.setBackgroundResource(R.drawable.shape_round_rect_e07710_bg_10dp_corner);
                    holder.seqInfoLayout.setBackgroundResource(R.drawable.shape_round_rect_ee9844_bg_10dp_corner);
                } else if (seq == 3) {
                    holder.seqText.setBackgroundResource(R.drawable.shape_round_rect_00af90_bg_10dp_corner);
                    holder.seqInfoLayout.setBackgroundResource(R.drawable.shape_round_rect_39ce7b_bg_10dp_corner);
                } else {
                    holder.seqText.setBackgroundResource(R.drawable.shape_round_rect_0079e8_bg_10dp_corner);
                    holder.seqInfoLayout.setBackgroundResource(R.drawable.shape_round_rect_3b97ec_bg_10dp_corner);
                }
            } else {
                holder.seqInfoLayout.setVisibility(View.GONE);
            }
            // 如果不是商品，就显示一些营业员的信息，比如类型、昵称、推荐时间
            if (product.getTargetType() != 15 && product.isHaveMerchantInfo()) {
                holder.merchantInfoLayout.setVisibility(View.VISIBLE);
                holder.userTypeText.setText(UserTypeMap.getUserTypeName(product.getUserType()));
                // 判断营业员自己设定的昵称是否存在，不为null时才需要显示
                if (!TextUtils.isEmpty(product.getMerchantNick())) {
                    holder.merchantNickLayout.setVisibility(View.VISIBLE);
                    holder.merchantNickText.setText(product.getMerchantNick());
                } else {
                    holder.merchantNickLayout.setVisibility(View.GONE);
                }
                // 判断推荐时间，不为null时才需要显示
                if (product.getRecommendedTime() != null) {
                    holder.recommendedTimeLayout.setVisibility(View.VISIBLE);
                    holder.recommendedTimeText.setText(product.getRecommendedTimeStr());
                } else {
                    holder.recommendedTimeLayout.setVisibility(View.GONE);
                }
            } else {
                holder.merchantInfoLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // setProducts can receive null from filterByPriceAndBrand, and that shows as zero
            // rows.
            return products == null ? 0 : products.size();
        }

        /**
         * Replaces the whole data set and redraws every row. No item diffing is done.
         */
        public void setProducts(List<RecommendedPurchasingView> products) {
            this.products = products;
            notifyDataSetChanged();
        }
    }

    /**
     * 页面内各控件的点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves the three tabs, the four sort headers, the drawer buttons and
            // the brand chips, and it branches on view id.
            switch (view.getId()) {
                case R.id.recommend_product_tv:
                case R.id.recent_product_tv:
                case R.id.history_product_tv:
                    // Controls stay disabled until the strip animation ends and the data is shown
                    // or fetched, so a second tap cannot start a competing load. Either a cache
                    // hit below or a response callback turns them back on.
                    setTabsEnabled(false);
                    final int viewId = view.getId();
                    recommendTv.setSelected(viewId == R.id.recommend_product_tv);
                    historyTv.setSelected(viewId == R.id.history_product_tv);
                    recentTv.setSelected(viewId == R.id.recent_product_tv);
                    // History opens sorted by offer. The other two tabs open sorted by ranking.
                    // Any earlier price direction is reset, and the price arrow shows neither
                    // direction selected.
                    if (viewId == R.id.history_product_tv) {
                        setSortTabSelected(R.id.offer_tv);
                    } else {
                        setSortTabSelected(R.id.rank_highest_tv);
                    }
                    priceAscending = true;
                    priceOrderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_grey_20x30, 0);
                    // Data is loaded only after the strip finishes moving. A cached tab is shown
                    // at once, and an uncached tab triggers its request.
                    AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            switch (viewId) {
                                case R.id.history_product_tv:
                                    if (productsCache.containsKey("key_history")) {
                                        currentProducts = productsCache.get("key_history");
                                        showProducts(currentProducts, R.id.offer_tv);
                                        setTabsEnabled(true);
                                    } else {
                                        loadHistoryProducts(rankingId);
                                    }
                                    break;

                                case R.id.recommend_product_tv:
                                    if (productsCache.containsKey("key_recommend")) {
                                        currentProducts = productsCache.get("key_recommend");
                                        showProducts(currentProducts, R.id.rank_highest_tv);
                                        setTabsEnabled(true);
                                    } else {
                                        loadRecommendProducts(rankingId);
                                    }
                                    break;

                                case R.id.recent_product_tv:
                                    if (productsCache.containsKey("key_recent")) {
                                        currentProducts = productsCache.get("key_recent");
                                        showProducts(currentProducts, R.id.rank_highest_tv);
                                        setTabsEnabled(true);
                                    } else {
                                        loadRecentProducts(rankingId);
                                    }
                                    break;
                            }
                        }
                    };
                    // Sort headers differ per tab: history shows offer and sales volume, recent
                    // shows only sales volume, and recommend shows neither. The strip moves to the
                    // x position of the tapped tab over 200 ms.
                    switch (viewId) {
                        case R.id.history_product_tv:
                            offerTv.setVisibility(View.VISIBLE);
                            salesVolumeTv.setVisibility(View.VISIBLE);
                            stripView.animate().x(historyTv.getX()).setListener(animatorListener).setDuration(200).start();
                            break;

                        case R.id.recommend_product_tv:
                            offerTv.setVisibility(View.GONE);
                            salesVolumeTv.setVisibility(View.GONE);
                            stripView.animate().x(recommendTv.getX()).setListener(animatorListener).setDuration(200).start();
                            break;

                        case R.id.recent_product_tv:
                            offerTv.setVisibility(View.GONE);
                            salesVolumeTv.setVisibility(View.VISIBLE);
                            stripView.animate().x(recentTv.getX()).setListener(animatorListener).setDuration(200).start();
                            break;
                    }
                    break;

                case R.id.rank_highest_tv:
                case R.id.offer_tv:
                case R.id.sales_volume_tv:
                case R.id.price_order_layout:
                    final int id = view.getId();
                    if (id == R.id.price_order_layout) {
                        // The direction flips only when the price header is already selected. The
                        // first tap after choosing another sort keeps the current direction. For
                        // example: tab switch (ascending), tap price (still ascending), tap price
                        // again (descending).
                        if (view.isSelected()) {
                            priceAscending = !priceAscending;
                        }
                        if (priceAscending) {
                            priceOrderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_blue_down_grey_20x30, 0);
                        } else {
                            priceOrderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_blue_20x30, 0);
                        }
                    } else {
                        // Any other sort header sets the price arrow to neither direction
                        // selected. priceAscending stays as it is until the next tab switch or
                        // price tap.
                        priceOrderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_grey_20x30, 0);
                    }
                    setSortTabSelected(id);
                    // Re-sorts the current list in place and redisplays it through the active
                    // price and brand filter.
                    showProducts(currentProducts, id);
                    break;

                case R.id.screen_tv:
                    drawerLayout.openDrawer(GravityCompat.END);
                    break;

                case R.id.reset_tv:
                    // Reset only clears the inputs and chips. The filter fields are recomputed in
                    // onDrawerClosed, so the list changes only when the drawer closes.
                    lowestPriceInput.setText("");
                    lowestPriceInput.clearFocus();
                    highestPriceInput.setText("");
                    highestPriceInput.clearFocus();
                    // Each chip layout contains a TextView with id title_tv. That TextView, not
                    // the outer view, carries the selected state.
                    for (int vIndex = 0; vIndex < brandLayout.getChildCount(); vIndex++) {
                        View brandView = brandLayout.getChildAt(vIndex);
                        TextView brandTv = (TextView) brandView.findViewById(R.id.title_tv);
                        brandTv.setSelected(false);
                    }
                    selectedBrandIds.clear();
                    break;

                case R.id.confirm_tv:
                    drawerLayout.closeDrawer(GravityCompat.END);
                    break;

                // Brand chips share the title_tv id, and their tag holds the brand id set in
                // addBrandViews. Tapping toggles both the chip state and its entry in
                // selectedBrandIds. The list is not filtered until the drawer closes.
                case R.id.title_tv:
                    String selectedBrandId = (String) view.getTag();
                    if (view.isSelected()) {
                        view.setSelected(false);
                        selectedBrandIds.remove(selectedBrandId);
                    } else {
                        view.setSelected(true);
                        selectedBrandIds.add(selectedBrandId);
                    }
                    break;

            }
        }
    };

    /**
     * Covers the three tabs, the four sort headers and the drawer button. Brand chips and the
     * drawer's reset and confirm buttons are not included.
     */
    private void setTabsEnabled(boolean enabled) {
        recommendTv.setEnabled(enabled);
        recentTv.setEnabled(enabled);
        historyTv.setEnabled(enabled);
        rankHighestTv.setEnabled(enabled);
        offerTv.setEnabled(enabled);
        salesVolumeTv.setEnabled(enabled);
        priceOrderLayout.setEnabled(enabled);
        screenTv.setEnabled(enabled);
    }

    /**
     * A price with more digits than an int holds counts as the largest (or smallest) int.
     */
    static Integer parsePrice(String input) {
        // The input must be a decimal integer string, because the BigInteger constructor throws
        // NumberFormatException otherwise. Example: "99999999999" is above 2147483647, so the
        // method returns Integer.MAX_VALUE.
        BigInteger value = new BigInteger(input);
        if (value.compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0) {
            return Integer.MAX_VALUE;
        }
        if (value.compareTo(BigInteger.valueOf(Integer.MIN_VALUE)) < 0) {
            return Integer.MIN_VALUE;
        }
        return value.intValue();
    }

    /**
     * Closing the drawer by any means is what applies the filter: confirm, back, or a swipe.
     */
    private DrawerLayout.SimpleDrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerClosed(View drawerView) {
            hideSoftInput();
            String inputLowestPrice = lowestPriceInput.getText().toString();
            String inputHighestPrice = highestPriceInput.getText().toString();
            // 最低价高于最高价时互换
            if (!TextUtils.isEmpty(inputLowestPrice) && !TextUtils.isEmpty(inputHighestPrice) && new BigInteger(inputLowestPrice).compareTo(new BigInteger(inputHighestPrice)) > 0) {
                lowestPriceInput.setText(inputHighestPrice);
                highestPriceInput.setText(inputLowestPrice);
                // The values are re-read from the fields after the swap, so the bounds match what
                // the user now sees.
                inputLowestPrice = lowestPriceInput.getText().toString();
                inputHighestPrice = highestPriceInput.getText().toString();
            }
            lowestPrice = TextUtils.isEmpty(inputLowestPrice) ? null : parsePrice(inputLowestPrice);
            highestPrice = TextUtils.isEmpty(inputHighestPrice) ? null : parsePrice(inputHighestPrice);
            // Sort id 0 skips sorting, so the list keeps the order its last sort left in place.
            // Only the filter is reapplied.
            showProducts(currentProducts, 0);
        }
    };

    /**
     * The brand list goes into the Bundle as a JSON string. onCreate turns it back into a
     * List<Brand> with a matching TypeToken.
     */
    public static void start4(Context c, String rankingId, String brandId, List<Brand> brands) {
        Bundle b = new Bundle();
        b.putString("extra_ranking_id", rankingId);
        b.putString("extra_brand_id", brandId);
        b.putString("extra_brands", new Gson().toJson(brands));
        launch(c, b, RecommendedGoodPriceActivity.class, new int[]{});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before initViews, because initViews uses brandId for the drawer
        // label and brands for the chips.
        rankingId = getIntent().getStringExtra("extra_ranking_id");
        brandId = getIntent().getStringExtra("extra_brand_id");
        brands = new Gson().fromJson(getIntent().getStringExtra("extra_brands"), new TypeToken<List<Brand>>() {
        }.getType());
        setContentView(R.layout.activity_recommend_good_price);
        initViews();
        // History is requested first, and its callback decides whether the page falls back to
        // recommend.
        loadHistoryProducts(rankingId);
    }
    
    private void initViews() {
        // 顶部导航条
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setBackEnabled and setTitle come from the base classes. The home arrow is also handled
        // in onOptionsItemSelected.
        setTitle(R.string.summary_of_offers);
        setBackEnabled(true);
        // 内容区
        constraintLayout = (ConstraintLayout) findViewById(R.id.constraint_layout);
        recyclerView = (RecyclerView) findViewById(R.id.set_rv);
        adapter = new RecommendedPurchasingAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // 菊花加载框
        progressBar = (CircleProgressBar) findViewById(R.id.progress_bar);
        recommendTv = (TextView) findViewById(R.id.recommend_product_tv);
        historyTv = (TextView) findViewById(R.id.history_product_tv);
        recentTv = (TextView) findViewById(R.id.recent_product_tv);
        stripView = findViewById(R.id.strip_view);
        rankHighestTv = (TextView) findViewById(R.id.rank_highest_tv);
        offerTv = (TextView) findViewById(R.id.offer_tv);
        salesVolumeTv = (TextView) findViewById(R.id.sales_volume_tv);
        priceOrderLayout = (FrameLayout) findViewById(R.id.price_order_layout);
        priceOrderTv = (TextView) findViewById(R.id.price_order_tv);
        defaultTv = (TextView) findViewById(R.id.default_tv);
        // 添加点击事件
        recommendTv.setOnClickListener(clickListener);
        recentTv.setOnClickListener(clickListener);
        historyTv.setOnClickListener(clickListener);
        rankHighestTv.setOnClickListener(clickListener);
        offerTv.setOnClickListener(clickListener);
        salesVolumeTv.setOnClickListener(clickListener);
        priceOrderLayout.setOnClickListener(clickListener);
        // 侧滑栏
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(drawerListener);
        screenTv = (TextView) findViewById(R.id.screen_tv);
        if (TextUtils.isEmpty(brandId)) {
            screenTv.setText(R.string.screen);
        } else {
            screenTv.setText(R.string.toggle_brand);
        }
        TextView resetTv = (TextView) findViewById(R.id.reset_tv);
        TextView confirmTv = (TextView) findViewById(R.id.confirm_tv);
        lowestPriceInput = (EditText) findViewById(R.id.lowest_price_input);
        highestPriceInput = (EditText) findViewById(R.id.highest_price_input);
        brandLayout = (FlexboxLayout) findViewById(R.id.brand_layout);
        // 注册监听事件
        screenTv.setOnClickListener(clickListener);
        resetTv.setOnClickListener(clickListener);
        confirmTv.setOnClickListener(clickListener);
        // 首次加载页面后，需要禁用排序和筛选功能，在所有数据加载完成后需要重新打开
        setTabsEnabled(false);
        // 添加品牌标签列表
        addBrandViews(brands);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request started with this tag. The callbacks also check
        // isActivityDestroyed for replies that are already on their way.
        ApiClient.getInstance().cancelByTag(logTag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each load shows the progress bar. The matching callback hides it on both success and error.
     */
    private void loadRecommendProducts(String rankingId) {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getRankingCullingProducts(rankingId, logTag, cullingProductsListener);
    }

    private void loadRecentProducts(String rankingId) {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().listPageV2RecommendedSpecialOffer(rankingId, logTag, specialOffersListener);
    }

    private void loadHistoryProducts(String rankingId) {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().listPageV2RecommendedCoupon(rankingId, logTag, couponsListener);
    }

    /**
     * Only one sort header is selected at a time. The price header and its text share the selected
     * state, so the text's arrow follows it.
     */
    private void setSortTabSelected(int id) {
        rankHighestTv.setSelected(id == R.id.rank_highest_tv);
        offerTv.setSelected(id == R.id.offer_tv);
        salesVolumeTv.setSelected(id == R.id.sales_volume_tv);
        priceOrderLayout.setSelected(id == R.id.price_order_layout);
        priceOrderTv.setSelected(id == R.id.price_order_layout);
    }

    private void sortProducts(List<RecommendedPurchasingView> products, int sortId) {
        // Sort id 0 is what the drawer close passes to skip sorting. An id with no case here also
        // leaves the order unchanged.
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
        }
        if (comparator != null) {
            // Sorts the given list in place, which is the cached list. The next time its tab is
            // shown from the cache, it starts in this order before being re-sorted.
            Collections.sort(products, comparator);
        }
    }

    /**
     * Removes items whose float final price is exactly 0 from the list it is given, changing that
     * list in place.
     */
    private void removeZeroPriceProducts(List<RecommendedPurchasingView> products) {
        if (products == null || products.size() == 0) {
            return;
        }
        Iterator<RecommendedPurchasingView> iterator = products.iterator();
        while (iterator.hasNext()) {
            RecommendedPurchasingView product = iterator.next();
            if (product.getFloatFinalPrice() == 0) {
                iterator.remove();
            }
        }
    }

    private void showProducts(List<RecommendedPurchasingView> products, int sortId) {
        // Order matters here. Sorting runs first on the full list, and filtering keeps that order
        // because it copies items in sequence.
        sortProducts(products, sortId);
        List<RecommendedPurchasingView> filteredProducts = filterByPriceAndBrand(lowestPrice, highestPrice, selectedBrandIds, products);
        adapter.setProducts(filteredProducts);
        // The list and the empty-state text are complementary: exactly one of them is visible. A
        // null or empty filtered list shows the default text.
        recyclerView.setVisibility(filteredProducts != null && filteredProducts.size() != 0 ? View.VISIBLE : View.GONE);
        defaultTv.setVisibility(filteredProducts == null || filteredProducts.size() == 0 ? View.VISIBLE : View.GONE);
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Returns a new list and leaves products untouched, except for null or empty input, where it
     * returns null. Bounds are inclusive and compared against the float price. For example, with
     * bounds 100 and 500, prices 100 and 500 pass and 500.5 is dropped. A non-empty brandIds keeps
     * only items whose brand id is in it.
     */
    private List<RecommendedPurchasingView> filterByPriceAndBrand(Integer lowestPrice, Integer highestPrice, List<String> brandIds, List<RecommendedPurchasingView> products) {
        if (products == null || products.size() == 0) {
            return null;
        }
        List<RecommendedPurchasingView> result = new ArrayList<>();
        for (RecommendedPurchasingView product : products) {
            if ((lowestPrice != null && product.getFloatFinalPrice() < lowestPrice)
                    || (highestPrice != null && product.getFloatFinalPrice() > highestPrice)) {
                continue;
            }
            if (brandIds != null && brandIds.size() > 0 && !brandIds.contains(product.getBrandId())) {
                continue;
            }
            result.add(product);
        }
        return result;
    }

    private void addBrandViews(List<Brand> brands) {
        if (brands != null) {
            for (Brand brand : brands) {
                View brandView = LayoutInflater.from(this).inflate(R.layout.common_item_view_flex_box, brandLayout, false);
                TextView brandTv = (TextView) brandView.findViewById(R.id.title_tv);
                // The chip matching the launch brand starts ticked and is added to
                // selectedBrandIds. From the first load, the list is limited to that brand.
                if (brand.getBrandId().equals(this.brandId)) {
                    selectedBrandIds.add(this.brandId);
                    brandTv.setSelected(true);
                } else {
                    brandTv.setSelected(false);
                }
                brandTv.setTag(brand.getBrandId());
                brandTv.setText(brand.getName());
                brandTv.setOnClickListener(clickListener);
                brandLayout.addView(brandView);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the side drawer is open, back only closes it, which also applies the filter
        // through onDrawerClosed.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }
}
