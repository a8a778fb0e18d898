/*
 * Lists JD shopping-cart subsidy items, which arrive as a Gson JSON string, and lets the user open
 * each item's purchase page. A tap on an item reaches actionCallback, which either shows an
 * explanatory dialog or stores the item in pendingDiscount and requests a promotion URL after
 * login. couponCallback then opens that URL, or the item's own link if none came back. When a URL
 * was opened, its item id is kept in pendingItemId and handed to the adapter on the next onResume,
 * which marks the item ordered.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.JDShoppingCartSubsidyRecyclerAdapter;
import com.brivavik.bizranking.fragment.dialog.CommonPositiveNegativeDialogFragment;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.UrlResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

public class JDShoppingCartSubsidyActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Per-instance tag sent with the coupon request, so onDestroy cancels this screen's request by
     * it.
     */
    private final String tag = toString();
    private JDShoppingCartSubsidyRecyclerAdapter adapter;
    private List<DiscountView> discountViews;

    /**
     * The dialog is shown only while the count kept by BizrankingPreHelper is below 2, and the
     * count is saved after each showing. Example: a stored count of 1 shows the dialog and saves
     * 2, so the next tap sees 2 and goes straight to requestCoupon.
     */
    private JDShoppingCartSubsidyRecyclerAdapter.OnActionCallback actionCallback = (discount, groupIndex, itemIndex) -> {
        int count = BizrankingPreHelper.getJDShoppingCartOrderCount();
        if (count < 2) {
            CommonPositiveNegativeDialogFragment dialogFragment = CommonPositiveNegativeDialogFragment.newInstance(getString(R.string.jd_cart_order_dialog_title), getString(R.string.jd_cart_order_dialog_content), getString(R.string.known));
            dialogFragment.setOnBtnClickListener(new JDShoppingCartSubsidyDialogCallback(JDShoppingCartSubsidyActivity.this, discount));
            dialogFragment.show(getSupportFragmentManager(), "orderDialog");
            count++;
            BizrankingPreHelper.putJDShoppingCartOrderCount(count);
        } else {
            // Saved before the request because couponCallback reads the item from this field, not
            // from any argument.
            pendingDiscount = discount;
            requestCoupon(discount.getItemId(), discount.getCouponUrl());
        }
    };

    /**
     * Item whose coupon request is in flight. A newer tap overwrites it, so couponCallback uses
     * the most recently tapped item.
     */
    DiscountView pendingDiscount;

    private ResponseCallBack<UrlResponse> couponCallback = new ResponseCallBack<UrlResponse>() {
        @Override
        public void onSuccess(UrlResponse response) {
            if (shouldCancelAsyncWorker()) return;
            // Only this branch records pendingItemId, so falling back to the item's own link does
            // not mark the item ordered.
            if(response != null && !TextUtils.isEmpty(response.getUrl())){
                PurchasingClickUtil.doOpenUrlPage(JDShoppingCartSubsidyActivity.this, 101, response.getUrl(),  pendingDiscount.getCashback() > 0, null,true, null,true);
                pendingItemId = pendingDiscount.getItemId();
            } else {
                PurchasingClickUtil.doOpenUrlPage(JDShoppingCartSubsidyActivity.this, 101,  pendingDiscount.getLink(), pendingDiscount.getCashback() > 0, null,false, null, true);
            }
        }
        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            showToast2(e.getMessage());
        }
    };

    /**
     * Set when a promotion URL is opened. onResume passes it to the adapter and clears it, so the
     * item is marked once the user comes back.
     */
    private String pendingItemId;

    private View.OnClickListener buyClickListener = v -> {
        if (v.getId() == R.id.buy_tv) {
            if (adapter == null) return;
            // When the adapter reports every item ordered, the JD app is opened by its package
            // name. Otherwise a two-button reminder dialog hands the choice to
            // JDShoppingCartInstallDialogCallback.
            if (adapter.isAllOrdered()) {
                PlatformUtil.openAppByPackageName(JDShoppingCartSubsidyActivity.this, "com.jingdong.app.mall", R.string.jd_not_installed);
            } else {
                CommonPositiveNegativeDialogFragment dialogFragment = CommonPositiveNegativeDialogFragment.newInstance(getString(R.string.notice), getString(R.string.jd_cart_order_content), getString(R.string.to_purchase), getString(R.string.continue_subscribe_order));
                dialogFragment.setOnBtnClickListener(new JDShoppingCartInstallDialogCallback(JDShoppingCartSubsidyActivity.this));
                dialogFragment.show(getSupportFragmentManager(), "tipsDialog");
            }
        }
    };

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_white);
        toolbar.setNavigationOnClickListener(v -> finish());

        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setTextColor(0xffffffff);
        titleTv.setText(R.string.jd_cart_subsidy_title);

        RecyclerView goodsRv = findViewById(R.id.goods_rv);
        adapter = new JDShoppingCartSubsidyRecyclerAdapter();
        goodsRv.setLayoutManager(new LinearLayoutManager(this));
        goodsRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        goodsRv.setAdapter(adapter);
        adapter.setActionCallback(actionCallback);
        // discountViews must already be parsed at this point; onCreate fills it before calling
        // initView.
        adapter.setData(discountViews);

        TextView buyTv = findViewById(R.id.buy_tv);
        buyTv.setOnClickListener(buyClickListener);
    }

    final void requestCoupon(String itemId, String promotionLink) {
        // The coupon request is sent only from onLogin. A failed login sends nothing and leaves
        // pendingDiscount set.
        LoginManager.startLogin(this, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                MemberOrderService.generateJDPromotionGoodsUrlBasic(itemId, promotionLink, null, 3101486886L, tag, couponCallback);
            }

            @Override
            public void onLoginFailed() {
            }
        });
    }

    public static void start(Context context, List<DiscountView> discountViews) {
        Bundle bundle = new Bundle();
        // The list travels as a JSON string under "discountViews". onCreate rebuilds it with a
        // TypeToken, since a generic List type cannot be given as a plain class.
        bundle.putString("discountViews", new Gson().toJson(discountViews));
        BaseActivity.startActivity(context, bundle, JDShoppingCartSubsidyActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        discountViews = new Gson().fromJson(getIntent().getStringExtra("discountViews"), new TypeToken<List<DiscountView>>() {
        }.getType());
        setLightStatusBar(false);
        setContentView(R.layout.activity_jd_shopping_cart_subsidy);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first. pendingItemId is cleared right after it is
        // passed, so the same item is not marked again on later resumes.
        adapter.addOrderedItem(pendingItemId);
        pendingItemId = null;
    }
}
