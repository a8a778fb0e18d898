/*
 * Shows a shop red-envelope reward: its amount, title, logo, rule and the shops it applies to. The
 * reward either arrives in the Intent as a serialized object or is fetched by id. rewardCallback
 * stores the result in the reward field, and showReward switches between the content and a
 * fallback view. Shop taps go through PurchasingClickUtil. For user type 101 a promotion URL is
 * requested first, and lastShopUrl lets urlCallback fall back to the plain shop URL. Every request
 * carries the instance tag and is cancelled in onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.bean.ShopRedEnvelopeRelationship;
import com.brivavik.bizranking.network.bean.ShopRewardDetailView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ShopRewardDetailViewResponse;
import com.brivavik.bizranking.network.response.UrlResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

/**
 * @ClassName ShopRedEnvelopeActivity
 * @Description 商家红包
 **/

public class ShopRedEnvelopeActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Tag taken from toString(), attached to every request so that onDestroy can cancel them
     * together.
     */
    private final String tag = toString();

    private ShopAdapter shopAdapter;

    private ConstraintLayout rootLayout;
    private NestedScrollView contentScrollView;
    private CImageView logoIv;
    private TextView shopNameTv;
    private TextView redEnvelopeTv;
    private TextView ruleTv;
    private TextView shopDirectTv;
    private TextView shopDirectTitleTv;
    private RecyclerView shopDirectRv;
    private TextView defaultTv;

    /**
     * Plain URL of the last tapped type-101 shop, opened by urlCallback when no promotion URL
     * comes back or the call fails. It is a single field, so a second tap before the first reply
     * overwrites it.
     */
    private String lastShopUrl;
    /**
     * The reward on display. It starts from the Intent extra, or null, and is replaced only by a
     * non-null fetched reward. A null value makes showReward show the fallback view.
     */
    private ShopRewardDetailView reward;

    /**
     * Launch by id. With no detail extra, onCreate sees the id is at least 0 and fetches the
     * reward.
     */
    public static void start(Context context, int rewardId) {
        Bundle b = new Bundle();
        b.putInt("extra_reward_id", rewardId);
        startActivity(context, b, ShopRedEnvelopeActivity.class);
    }

    /**
     * Launch with a ready object. The id extra is absent, so getIntExtra returns -1 and the object
     * is shown without a request.
     */
    public static void start(Context context, ShopRewardDetailView view) {
        Bundle b = new Bundle();
        b.putSerializable("extra_detail_view", view);
        startActivity(context, b, ShopRedEnvelopeActivity.class);
    }

    /**
     * Must run after setContentView. Sets the toolbar as the action bar with an up arrow and an
     * empty title, and pushes it below the status bar. The logo background is pushed down by the
     * status-bar height plus 30 dp.
     */
    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        lp.topMargin = statusBarHeight;
        toolbar.setLayoutParams(lp);

        rootLayout = findViewById(R.id.root_layout);
        contentScrollView = findViewById(R.id.content_nsv);
        logoIv = findViewById(R.id.logo_iv);

        ImageView logoBgIv = findViewById(R.id.logo_bg_iv);
        lp = (ViewGroup.MarginLayoutParams) logoBgIv.getLayoutParams();
        lp.topMargin = statusBarHeight + PlatformUtil.dip2px(30);
        logoBgIv.setLayoutParams(lp);

        logoIv = findViewById(R.id.logo_iv);
        shopNameTv = findViewById(R.id.shop_name_tv);
        redEnvelopeTv = findViewById(R.id.red_envelope_tv);
        ruleTv = findViewById(R.id.rule_tv);
        shopDirectTv = findViewById(R.id.shop_direct_tv);
        shopDirectTitleTv = findViewById(R.id.shop_direct_title_tv);
        shopDirectRv = findViewById(R.id.shop_direct_rv);
        shopAdapter = new ShopAdapter();
        shopDirectRv.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the list scrolls with the outer NestedScrollView, and rows
        // are separated by 12 dp dividers.
        shopDirectRv.setNestedScrollingEnabled(false);
        shopDirectRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        shopDirectRv.setAdapter(shopAdapter);
        defaultTv = findViewById(R.id.default_tv);

        // Only the single-shop button gets this listener. List rows get their own listeners in
        // onBindViewHolder.
        shopDirectTv.setOnClickListener(shopClickListener);
    }

    /**
     * A non-null reply with a non-empty URL opens that URL through the six-argument click
     * overload. An empty reply, or an error after its toast, opens lastShopUrl through the
     * five-argument overload instead, so the tap still leads somewhere.
     */
    private ResponseCallBack<UrlResponse> urlCallback = new ResponseCallBack<UrlResponse>() {
        @Override
        public void onSuccess(UrlResponse response) {
            if (shouldCancelAsyncWorker()) return;

            if (response != null && !TextUtils.isEmpty(response.getUrl())) {
                PurchasingClickUtil.click(ShopRedEnvelopeActivity.this, 101, response.getUrl(), null, "app", 0f);
            } else {
                PurchasingClickUtil.click(ShopRedEnvelopeActivity.this, 101, lastShopUrl, 0.0f, false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;

            showToast2(e.getMessage());
            PurchasingClickUtil.click(ShopRedEnvelopeActivity.this, 101, lastShopUrl, 0.0f, false);
        }
    };

    /**
     * Requests a promotion URL for the given shop URL. The reply is handled by urlCallback under
     * this instance's tag.
     */
    private void openShopUrl(String shopUrl) {
        MemberOrderService.generateJDPromotionGoodsUrlBasic(shopUrl,
                null, null,
                3003671446L,
                tag,
                urlCallback
        );
    }

    /**
     * The single-shop button always uses the first entry. showReward makes it visible only when
     * the list holds exactly one shop.
     */
    private View.OnClickListener shopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.shop_direct_tv) {
                final ShopRedEnvelopeRelationship relationship = reward.getShops().get(0);
                // user type 101 needs a generated promotion URL first
                if (relationship.getUserType() == 101) {
                    lastShopUrl = relationship.getShopUrl();
                    openShopUrl(relationship.getShopUrl());
                } else {
                    // Other user types open the shop URL directly, passing the relationship's own
                    // user type.
                    PurchasingClickUtil.click(ShopRedEnvelopeActivity.this, relationship.getUserType(), relationship.getShopUrl(), 0.0f);
                }
            }
        }
    };

    /**
     * A null response or null reward keeps the current reward, such as the one from the Intent,
     * instead of clearing it. On error the same reward is shown after a toast, so the fallback
     * appears only when there is nothing at all to show.
     */
    private ResponseCallBack<ShopRewardDetailViewResponse> rewardCallback
            = new ResponseCallBack<ShopRewardDetailViewResponse>() {
        @Override
        public void onSuccess(ShopRewardDetailViewResponse response) {
            if (shouldCancelAsyncWorker()) return;

            if (response != null && response.getReward() != null) {
                reward = response.getReward();
            }
            showReward(reward);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;

            showToast2(e.getMessage());
            showReward(reward);
        }
    };

    private void loadRewardDetail(int rewardId) {
        // Fetches the reward detail by id. The reply goes to rewardCallback under this instance's
        // tag.
        MiscApi.getShopRewardDetailView(rewardId, tag, rewardCallback);
    }

    /**
     * Picks one of three shop layouts. More than one shop shows the titled list, exactly one shows
     * the direct button, and none or a null list hides both. A null reward shows the gradient
     * background and the default text instead.
     */
    private void showReward(ShopRewardDetailView reward) {
        if (reward != null) {
            // Color 0 is fully transparent, which removes the gradient used by the fallback state.
            rootLayout.setBackgroundColor(0);
            contentScrollView.setVisibility(View.VISIBLE);
            defaultTv.setVisibility(View.GONE);
            SpannableString span = new SpannableString(getString(R.string.float_two_decimal_format_yuan, reward.getRewardAmount()));
            // Only the last character of the formatted amount gets the 18 dp size. For a
            // 7-character string the span covers index 6 to 7.
            span.setSpan(new AbsoluteSizeSpan(18, true), span.length() - 1, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            redEnvelopeTv.setText(span);
            shopNameTv.setText(reward.getTitle());
            // An empty logo URL hides the image; otherwise it is loaded as a circle.
            if (TextUtils.isEmpty(reward.getLogoImageUrl())) {
                logoIv.setVisibility(View.GONE);
            } else {
                logoIv.setVisibility(View.VISIBLE);
                logoIv.setImage(reward.getLogoImageUrl(), ImageLoader.ImageShape.CIRCULAR);
            }
            ruleTv.setText(reward.getRule());
            List<ShopRedEnvelopeRelationship> shops = reward.getShops();
            if (shops != null && shops.size() > 1) {
                shopDirectTv.setVisibility(View.GONE);
                shopDirectTitleTv.setVisibility(View.VISIBLE);
                shopDirectRv.setVisibility(View.VISIBLE);
                // The adapter gets the list only in the multi-shop case. In the other cases the
                // list view is hidden and its old data is not cleared.
                shopAdapter.setData(shops);
            } else {
                if (shops!= null && shops.size() > 0) {
                    shopDirectTv.setVisibility(View.VISIBLE);
                    shopDirectTitleTv.setVisibility(View.GONE);
                    shopDirectRv.setVisibility(View.GONE);
                } else {
                    shopDirectTv.setVisibility(View.GONE);
                    shopDirectTitleTv.setVisibility(View.GONE);
                    shopDirectRv.setVisibility(View.GONE);
                }
            }
        } else {
            rootLayout.setBackgroundResource(R.drawable.shape_rect_f3693e_db1c16_vertical_gradient);
            contentScrollView.setVisibility(View.GONE);
            defaultTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reward = (ShopRewardDetailView) getIntent().getSerializableExtra("extra_detail_view");
        final int rewardId = getIntent().getIntExtra("extra_reward_id", -1);
        setContentView(R.layout.activity_shop_red_envelope);
        setLightStatusBar(false);
        initView();
        // An id of at least 0 means the activity was launched by id. The -1 default means a ready
        // object, or none, was passed.
        if (rewardId >= 0) {
            loadRewardDetail(rewardId);
        } else {
            showReward(reward);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any reward or promotion-URL request still tied to this instance's tag.
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and simply closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class ShopViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.shop_name_tv);
        }
    }

    private class ShopAdapter extends RecyclerView.Adapter<ShopViewHolder> {

        private List<ShopRedEnvelopeRelationship> shops;

        @Override
        public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
            // Each bind sets a fresh listener for its row, using the same type-101 rule as the
            // single-shop button.
            final ShopRedEnvelopeRelationship relationship = shops.get(position);
            holder.nameTv.setText(relationship.getShopName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (relationship.getUserType() == 101) {
                        lastShopUrl = relationship.getShopUrl();
                        openShopUrl(relationship.getShopUrl());
                    } else {
                        PurchasingClickUtil.click(ShopRedEnvelopeActivity.this, relationship.getUserType(), relationship.getShopUrl(), 0.0f);
                    }
                }
            });
        }

        @NonNull
        @Override
        public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_shop_red_envople_shop_direct_recycler, parent, false));
        }

        @Override
        public int getItemCount() {
            // Before setData is called the list is null, so no rows are shown.
            return shops == null ? 0 : shops.size();
        }

        /**
         * Keeps the given list itself, not a copy, and rebinds every row with
         * notifyDataSetChanged.
         */
        public void setData(List<ShopRedEnvelopeRelationship> shops) {
            this.shops = shops;
            notifyDataSetChanged();
        }
    }
}
