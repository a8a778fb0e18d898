/*
 * Shows a paged list of recommended discount items for the scene given in the "extra_scene" extra
 * (default 26), fetching pages of ten through DiscountApi.listSpecialSalePageRecommend and
 * appending each page to the list. onCreate maps the scene to sceneCode, reads the Baichuan pid
 * and cashback rate from stored init data, builds the views and asks for the first page; later
 * pages are asked for by the load-more listener at loadOffset, which only the success callback
 * advances. Scene 28 uses DoubleNineSaleAdapter with addCartListener, and every other scene uses
 * the inner RecommendAdapter. Requests carry requestTag, and onDestroy cancels all of them by that
 * tag.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.BaseLoadMoreRecycleViewAdapter;
import com.brivavik.bizranking.adapter.DoubleNineSaleAdapter;
import com.brivavik.bizranking.app.OnAddShoppingCartListener;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.DiscountApi;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.PidFlRate;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.ListSpecialSalePageRecommendResponse;
import com.brivavik.bizranking.utils.AddShoppingCartAnimationManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.util.ArrayList;
import java.util.List;

public class EditorRecommendActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * The activity's own toString() is the tag, so each instance tags its requests separately and
     * onDestroy cancels only those.
     */
    private final String requestTag = toString();
    /**
     * Used both as the request count and as the step for loadOffset, so the two stay in step:
     * offsets run 0, 10, 20 and so on.
     */
    private final int pageSize = 10;
    private int sceneType;
    /**
     * Starts at 0 and grows by pageSize only after a non-empty page, so a failed or empty request
     * leaves it where it was.
     */
    private int loadOffset;
    private LoadMoreRecycleView recommendRv;
    private RecommendAdapter listAdapter;
    private DoubleNineSaleAdapter doubleNineAdapter;
    /**
     * Filled in only when the stored init data enables the Baichuan cart and has an other-page pid
     * and rate; otherwise it stays null and the rate stays 0.
     */
    String baichuanPid;
    double baichuanCashbackRate;
    String sceneCode;
    /**
     * Set in onCreate before initView runs, because initView and the row click handlers read it.
     */
    boolean hasBaichuanCart = false;
    /**
     * Packs the scene into the "extra_scene" extra that onCreate reads back, falling back to 26
     * when the extra is absent.
     */
    public static void start(Context context, int sceneType) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_scene", sceneType);
        BaseActivity.startActivity(context, bundle, EditorRecommendActivity.class);
    }

    /**
     * Every page request goes through here with the same tag and callback, so each response lands
     * in recommendCallback whichever page it is for.
     */
    private void loadRecommendations(int scene, int offset, int count) {
        DiscountApi.listSpecialSalePageRecommend(scene, offset, count, requestTag, recommendCallback);
    }

    /**
     * Handles each page: ends the load-more spinner, then appends a non-empty page and advances
     * loadOffset, or turns off load-more when the page is empty or missing.
     */
    private ResponseCallBack<ListSpecialSalePageRecommendResponse> recommendCallback = new ResponseCallBack<ListSpecialSalePageRecommendResponse>() {
        @Override
        public void onSuccess(ListSpecialSalePageRecommendResponse response) {
            // Returns early when shouldCancelAsyncWorker reports true, so a late response does not
            // touch the views.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Runs before the emptiness check so the load-more state is closed on both the data
            // and the no-data paths.
            recommendRv.setLoadMoreComplete();
            if (response != null && response.getRecommendedPurchases() != null && response.getRecommendedPurchases().size() > 0) {
                recommendRv.setCanLoadMore(true);
                // Example: after the first page loadOffset goes from 0 to 10, so the next
                // onLoadMore asks for offset 10, count 10.
                loadOffset += pageSize;
                // Must match the scene test in initView, because only the adapter chosen there was
                // created; the other field is null.
                if(sceneType == 28 ){
                    doubleNineAdapter.setData(response.getRecommendedPurchases());
                }else {
                    listAdapter.setData(response.getRecommendedPurchases());
                }

            } else {
                // An empty list, a null list or a null response all end paging, and no further
                // onLoadMore requests follow.
                recommendRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Load-more is closed here but not turned off, and loadOffset is unchanged, so a later
            // load-more asks again for the same page.
            showToast2(exception.getMessage());
            recommendRv.setLoadMoreComplete();
        }
    };

    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Reads sceneType and loadOffset when it fires, so it always asks for the page after
            // the last one that succeeded.
            loadRecommendations(sceneType, loadOffset, pageSize);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // sceneType must be set before initView, because initView picks the adapter from it.
        sceneType = intent.getIntExtra("extra_scene", 26);
        // Scene code passed on to the cart and the detail pages
        if(sceneType == 26){
            sceneCode = "23";
        }else if(sceneType == 27){
            sceneCode = "24";
        }else if(sceneType == 28){
            sceneCode = "21";
        }
        setLightStatusBar(false);
        setContentView(R.layout.activity_editor_recommend);
        // With no stored init data, hasBaichuanCart stays false and the pid and rate stay unset.
        GetInitDataResponse initiDate = BizrankingPreHelper.getInitData();
        if(initiDate != null){
            // The cart path counts as enabled only when the list returned by
            // getBaiChuanMediaCartPath contains 7.
            hasBaichuanCart = initiDate.getBaiChuanMediaCartPath().contains(7);
            // The pid and rate are taken only when the cart path is enabled and both nested
            // objects are present; otherwise the enabled flag can be true while the pid stays
            // null.
            if(hasBaichuanCart && initiDate.getBaichuanPagePidFlRate() != null && initiDate.getBaichuanPagePidFlRate().getOtherPage() != null){
                PidFlRate othePidFlRate = initiDate.getBaichuanPagePidFlRate().getOtherPage();
                baichuanPid = othePidFlRate.getPid();
                baichuanCashbackRate = othePidFlRate.getCashbackRate();
            }
        }
        // initView must run before the first request, because the callback writes to recommendRv
        // and to the adapter it creates.
        initView();
        loadRecommendations(sceneType, loadOffset, pageSize);
    }

    /**
     * Passed to DoubleNineSaleAdapter for scene 28; it adds the tapped item to the cart after
     * login, or opens login otherwise.
     */
    private OnAddShoppingCartListener addCartListener = new OnAddShoppingCartListener() {
        @Override
        public void onAddShoppingCart(View view, Object object) {
            // The adapter hands the item as an Object, so this cast assumes it is a DiscountView.
            DiscountView discountView = (DiscountView) object;
            if(checkLogin()){

                // Passes the Baichuan pid and rate read in onCreate with the item's fields and
                // sceneCode; the boolean after sceneCode is true only when the item's cashback is
                // above zero.
                AddShoppingCartAnimationManager.getInstance(EditorRecommendActivity.this)
                        .addToPlatformShoppingCart(view,0,null,discountView.getUserType(),discountView.getTitle(),
                                discountView.getPhotoUrl(),baichuanPid,baichuanCashbackRate
                                ,discountView.getLink(),discountView.getItemId(),sceneCode,discountView.getCashback()>0f,true);
            }else {
                // When not logged in, only the login screen opens; nothing is added to the cart.
                LoginManager.startLoginFresh(EditorRecommendActivity.this);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request still tagged with this instance's requestTag once the activity
        // goes away.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    /**
     * Wires the toolbar, the list and exactly one adapter, chosen by sceneType.
     */
    private void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recommendRv = (LoadMoreRecycleView) findViewById(R.id.editor_recommend_rv);
        recommendRv.setLayoutManager(new LinearLayoutManager(this));
        recommendRv.setOnLoadMoreListener(loadMoreListener);
        // Scene 28 gets the shared DoubleNineSaleAdapter, which receives the promotion pid and
        // rate only when the cart path is enabled; other scenes get RecommendAdapter.
        if (sceneType == 28) {
            doubleNineAdapter = new DoubleNineSaleAdapter(this,addCartListener);
            if(hasBaichuanCart){
                doubleNineAdapter.enablePromotion(baichuanPid,baichuanCashbackRate);
            }
            recommendRv.setAdapter(doubleNineAdapter);
        } else {
            listAdapter = new RecommendAdapter(sceneType);
            recommendRv.setAdapter(listAdapter);
        }
    }

    /**
     * Holds the appended DiscountView pages for scenes other than 28; scene 26 rows use
     * SpikeViewHolder and all other rows use BuyTogetherViewHolder.
     */
    class RecommendAdapter extends BaseLoadMoreRecycleViewAdapter {
        private int sceneType;
        private List<DiscountView> items;

        RecommendAdapter(int sceneType) {
            this.sceneType = sceneType;
        }

        @Override
        protected int getDataItemCount() {
            // Reports zero until the first setData call creates the list.
            return items == null ? 0 : items.size();
        }

        @Override
        protected int getDataItemViewType(int position) {
            return position;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            // The layout is chosen by the adapter's scene, not by viewType, so every row in one
            // adapter uses the same holder class.
            if (sceneType == 26) {
                return new SpikeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_jd_spike_recycler, parent, false));
            } else {
                return new BuyTogetherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_jd_buy_together_recycler, parent, false));
            }
        }

        @Override
        protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A final local, so the click listener below keeps the item bound at this position.
            final DiscountView item = items.get(position);
            if (holder instanceof SpikeViewHolder) {
                SpikeViewHolder spikeViewHolder = (SpikeViewHolder) holder;
                spikeViewHolder.photoIv.setImage(item.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                spikeViewHolder.titleTv.setText(item.getTitle());
                spikeViewHolder.promotionTv.setText(item.getSummary());
                // With cashback above zero the struck-through original price and the allowance row
                // are shown; with none they are hidden, and a reused view gets reset.
                if(item.getCashback() > 0f){
                    spikeViewHolder.afterAllowanceTv.setVisibility(View.VISIBLE);
                    spikeViewHolder.orgPriceTv.setVisibility(View.VISIBLE);
                    spikeViewHolder.orgPriceTv.setText(getString(R.string.rmb_float_format_two_decimal, item.getFloatOrgPrice()));
                    spikeViewHolder.allowanceLayout.setVisibility(View.VISIBLE);
                    spikeViewHolder.allowanceTv.setText(getString(R.string.rmb_float_format_two_decimal, item.getCashback()));
                }else {
                    spikeViewHolder.afterAllowanceTv.setVisibility(View.GONE);
                    spikeViewHolder.orgPriceTv.setVisibility(View.GONE);
                    spikeViewHolder.allowanceLayout.setVisibility(View.GONE);
                }

                // The shown price is the activity price minus cashback; for example 59.90 with
                // 5.00 cashback gives 54.90 in the two-decimal format.
                SpannableString spannableString = new SpannableString(getString(R.string.rmb_float_format_two_decimal,item.getFloatActPrice()-item.getCashback()));
                // Shrinks only the first character of the formatted price to 12 dp, leaving the
                // digits at the layout's size.
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spikeViewHolder.currentPriceTv.setText(spannableString);
                // The last data row hides its divider but keeps its space, through INVISIBLE
                // rather than GONE.
                if (position == getDataItemCount() - 1) {
                    spikeViewHolder.dividerView.setVisibility(View.INVISIBLE);
                } else {
                    spikeViewHolder.dividerView.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof BuyTogetherViewHolder) {
                BuyTogetherViewHolder buyTogetherViewHolder = (BuyTogetherViewHolder) holder;
                buyTogetherViewHolder.photoIv.setImage(item.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                buyTogetherViewHolder.titleTv.setText(item.getTitle());
                // Picks the price label from cashback and coupon: both give the
                // coupon-plus-subsidy label, cashback alone gives subsidy, coupon alone gives
                // coupon, and neither hides the label.
                if(item.getCashback() > 0f){
                    buyTogetherViewHolder.priceTitleTv.setVisibility(View.VISIBLE);
                    if(item.getFloatOff()>0f){
                        buyTogetherViewHolder.priceTitleTv.setText(R.string.after_coupon_plus_subsidy);
                    }else {
                        buyTogetherViewHolder.priceTitleTv.setText(R.string.after_subsidy);
                    }
                }else {
                    if(item.getFloatOff() > 0f){
                        buyTogetherViewHolder.priceTitleTv.setVisibility(View.VISIBLE);
                        buyTogetherViewHolder.priceTitleTv.setText(R.string.after_coupon);
                    }else {
                        buyTogetherViewHolder.priceTitleTv.setVisibility(View.GONE);
                    }
                }

                // Same arithmetic as the spike row, activity price minus cashback, with the first
                // character shrunk to 11 dp instead.
                String priceStr = getString(R.string.rmb_float_format_two_decimal, item.getFloatActPrice()-item.getCashback());
                SpannableString spannableString = new SpannableString(priceStr);
                spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                buyTogetherViewHolder.priceTv.setText(spannableString);
                long volume = item.getVolume();
                // Above 10000 the count is shown in ten-thousands; for example 25000 becomes 2.5
                // in that format. Exactly 10000 falls to the next branch and is shown as a plain
                // count, and zero or less hides the text.
                if (volume > 10000) {
                    buyTogetherViewHolder.salesVolumeTv.setVisibility(View.VISIBLE);
                    buyTogetherViewHolder.salesVolumeTv.setText(getString(R.string.buy_together_number_format_ten_thousand, volume / 10000f));
                } else if (volume > 0) {
                    buyTogetherViewHolder.salesVolumeTv.setVisibility(View.VISIBLE);
                    buyTogetherViewHolder.salesVolumeTv.setText(getString(R.string.buy_together_number_format, volume));
                } else {
                    buyTogetherViewHolder.salesVolumeTv.setVisibility(View.GONE);
                }

                // The coupon amount is shown with no decimals; a value of zero or less hides the
                // coupon layout.
                if (item.getFloatOff() > 0) {
                    buyTogetherViewHolder.couponLayout.setVisibility(View.VISIBLE);
                    buyTogetherViewHolder.couponTv.setText(getString(R.string.rmb_float_format_no_decimal, item.getFloatOff()));
                } else {
                    buyTogetherViewHolder.couponLayout.setVisibility(View.GONE);
                }

                // Shows the cashback as an extra allowance amount only when it is above zero.
                if (item.getCashback() > 0) {
                    buyTogetherViewHolder.allowanceTv.setVisibility(View.VISIBLE);
                    buyTogetherViewHolder.allowanceTv.setText(getString(R.string.guide_extra_allowance_rmb_format, item.getCashback()));
                } else {
                    buyTogetherViewHolder.allowanceTv.setVisibility(View.GONE);
                }
                if (position == getDataItemCount() - 1) {
                    buyTogetherViewHolder.dividerView.setVisibility(View.INVISIBLE);
                } else {
                    buyTogetherViewHolder.dividerView.setVisibility(View.VISIBLE);
                }
            }
            // Captured for the click handler, which chooses between the Baichuan path and the
            // in-app detail pages by this value.
            final int userType = item.getUserType();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For sceneCode "24" the buy-together detail pages always open, whatever the
                    // cart path flag; an item without a targetId opens the non-list detail page.
                    if(sceneCode.equals("24")){
                        if(TextUtils.isEmpty(item.getTargetId())){
                            NonListDiscountDetailActivity.startBuyTogether(EditorRecommendActivity.this, item, sceneCode);
                        }else {
                            DiscountDetailActivity.startBuyTogether(EditorRecommendActivity.this, item.getTargetType(), item.getTargetId(), sceneCode);
                        }
                    }else {
                        // Items of user type 0 or 1 open in Taobao after login when the cart path is enabled
                        if (hasBaichuanCart && (userType == 1 || userType == 0)) {
                            // The Baichuan detail opens only from onLogin; a failed login does
                            // nothing, and the row stays put.
                            LoginManager.loginWithCallback(EditorRecommendActivity.this, new LoginManager.LoginCallback() {
                                @Override
                                public void onLogin() {
                                    TaobaoManager.startBaichuanDetail(EditorRecommendActivity.this,item.getLink(),baichuanPid,baichuanCashbackRate
                                    ,item.getCashback()>0f,item.getItemId(),item.getTitle(),item.getPhotoUrl());
                                }

                                @Override
                                public void onLoginFailed() {

                                }
                            });
                        }else {
                            // Without the cart path or for other user types, an empty targetId
                            // opens the non-list page with the item itself, and otherwise the
                            // zoned detail page opens by target type and id.
                            if(TextUtils.isEmpty(item.getTargetId())){
                                NonListDiscountDetailActivity.start(EditorRecommendActivity.this, item, sceneCode);
                            }else {
                                DiscountDetailActivity.startWithZone(EditorRecommendActivity.this, item.getTargetType(), item.getTargetId(), sceneCode);
                            }
                        }
                    }

                }
            });
        }

        /**
         * Appends rather than replaces, so each page is added after the earlier ones, then the
         * whole list is redrawn.
         */
        public void setData(List<DiscountView> items) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the views of a scene 26 row so binding does not look them up again.
     */
    private class SpikeViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoIv;
        private TextView titleTv;
        private TextView promotionTv;
        private TextView afterAllowanceTv;
        private TextView currentPriceTv;
        private TextView orgPriceTv;
        private ConstraintLayout allowanceLayout;
        private TextView allowanceTv;
        private View dividerView;

        SpikeViewHolder(@NonNull View itemView) {
            super(itemView);
            photoIv = (CImageView) itemView.findViewById(R.id.photo_iv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            promotionTv = (TextView) itemView.findViewById(R.id.promotion_tv);
            afterAllowanceTv = (TextView) itemView.findViewById(R.id.after_allowance_tv);
            currentPriceTv = (TextView) itemView.findViewById(R.id.current_price_tv);
            orgPriceTv = (TextView) itemView.findViewById(R.id.org_price_tv);
            // Sets the strike-through flag once here, since every bind reuses this view for the
            // original price.
            orgPriceTv.setPaintFlags(orgPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            allowanceLayout = itemView.findViewById(R.id.allowance_layout);
            allowanceTv = (TextView) itemView.findViewById(R.id.allowance_tv);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }

    /**
     * Caches the views of a buy-together row: price label, price, sales volume, coupon, allowance
     * and divider.
     */
    private class BuyTogetherViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoIv;
        private TextView titleTv;
        private TextView priceTitleTv;
        private TextView priceTv;
        private TextView salesVolumeTv;
        private LinearLayout couponLayout;
        private TextView couponTv;
        private TextView allowanceTv;
        private View dividerView;

        BuyTogetherViewHolder(@NonNull View itemView) {
            super(itemView);
            photoIv = (CImageView) itemView.findViewById(R.id.photo_iv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            priceTitleTv = (TextView) itemView.findViewById(R.id.price_title_tv);
            priceTv = (TextView) itemView.findViewById(R.id.price_tv);
            salesVolumeTv = (TextView) itemView.findViewById(R.id.sales_volume_tv);
            couponLayout = itemView.findViewById(R.id.coupon_layout);
            couponTv = (TextView) itemView.findViewById(R.id.coupon_tv);
            allowanceTv = (TextView) itemView.findViewById(R.id.allowance_tv);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }

    /**
     * The toolbar's up arrow closes the screen; any other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
