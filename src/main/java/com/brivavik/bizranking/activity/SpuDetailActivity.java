/*
 * Shows a self-run product as two fragments in one container: the commodity page, and a
 * picture-and-text detail page that starts hidden. onCreate reuses the fragments after a
 * recreation or adds new ones, then asks ShoppingService for the spu page, and spuPageCallback
 * hands the answer to both fragments. The fragments call back through onViewMore and onBackTop to
 * switch which one is visible, and through onAddToCart to add the selected sku after login.
 * Requests are cancelled on stop under TAG, and onRestart asks again if no answer had arrived
 * before that.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.fragment.SpuCommodityFragment;
import com.brivavik.bizranking.fragment.SpuDetailFragment;
import com.brivavik.bizranking.network.API.ShoppingService;
import com.brivavik.bizranking.network.bean.RequestOrderSku;
import com.brivavik.bizranking.network.bean.Sku;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetSpuPageResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

/**
 * 自营商品详情：上面是商品页（图片、价格、规格），上拉看图文详情，详情页回到顶部时回到商品页。
 */
public class SpuDetailActivity extends BizrankingBaseNoToolbarActivity implements SpuCommodityFragment.OnCommodityListener, SpuDetailFragment.OnBackTopListener {

    private static final String TAG = SpuDetailActivity.class.getSimpleName();
    private static final String EXTRA_SPU_ID = "spu_id";

    private String spuId;
    private SpuCommodityFragment commodityFragment;
    private SpuDetailFragment detailFragment;
    /**
     * True once the spu page request has answered, with either success or error; onRestart
     * refetches only while it is false.
     */
    private boolean spuPageAnswered;

    public static void start(Context context, String spuId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SPU_ID, spuId);
        BaseActivity.startActivity(context, bundle, SpuDetailActivity.class);
    }

    /**
     * fromPush: back from this page goes to the main page.
     */
    public static void start(Context context, String spuId, boolean fromPush) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SPU_ID, spuId);
        // fromPush fills the boolean slot of BaseActivity.startActivity that other pages fill with
        // clearTop.
        BaseActivity.startActivity(context, bundle, SpuDetailActivity.class, fromPush);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        setContentView(R.layout.activity_spu_detail);
        spuId = getIntent().getStringExtra(EXTRA_SPU_ID);

        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        // 1 is for add-to-cart and 2 is for buy-now, the same codes that onAddToCart tells apart.
        findViewById(R.id.add_to_cart_tv).setOnClickListener(v -> commodityFragment.showSpecificationDialog(1));
        findViewById(R.id.buy_now_tv).setOnClickListener(v -> commodityFragment.showSpecificationDialog(2));

        // After a recreation, the fragment manager already holds the fragments, so they are picked
        // up by type.
        if (savedInstanceState != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SpuCommodityFragment) {
                    commodityFragment = (SpuCommodityFragment) fragment;
                } else if (fragment instanceof SpuDetailFragment) {
                    detailFragment = (SpuDetailFragment) fragment;
                }
            }
        }
        // If either reference is still missing, a new pair is added with the detail page hidden,
        // so the commodity page shows first.
        if (commodityFragment == null || detailFragment == null) {
            commodityFragment = new SpuCommodityFragment();
            detailFragment = new SpuDetailFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, commodityFragment)
                    .add(R.id.fragment_container, detailFragment)
                    .hide(detailFragment)
                    .commit();
        }

        ShoppingService.getSpuPage(spuId, TAG, spuPageCallback);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop cancels anything pending, so a request cut off there never answered and is sent
        // again when the page returns. Once any answer has arrived, nothing is refetched.
        if (!spuPageAnswered) {
            ShoppingService.getSpuPage(spuId, TAG, spuPageCallback);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here also drops an add-to-cart request that is still pending when the page
        // stops.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private final ResponseCallBack<GetSpuPageResponse> spuPageCallback = new ResponseCallBack<GetSpuPageResponse>() {
        @Override
        public void onSuccess(GetSpuPageResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            spuPageAnswered = true;
            // The commodity fragment gets the answer even when it is null; the detail fragment
            // gets the spu only from a non-null answer.
            commodityFragment.setData(response);
            if (response != null) {
                detailFragment.setData(response.getSpu());
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            spuPageAnswered = true;
            showToast2(e.getMessage());
        }
    };

    @Override
    public void onViewMore() {
        showDetail(true);
    }

    @Override
    public void onBackTop() {
        showDetail(false);
    }

    private void showDetail(boolean detail) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (detail) {
            // Only the move to the detail page is animated; going back switches without an
            // animation.
            transaction.setCustomAnimations(R.anim.bottom_in_300, R.anim.top_out_300);
            transaction.hide(commodityFragment).show(detailFragment);
        } else {
            transaction.hide(detailFragment).show(commodityFragment);
        }
        // Allowing state loss lets the switch commit even after the activity state has been saved;
        // such a switch may not survive a recreation.
        transaction.commitAllowingStateLoss();
    }

    /**
     * groupPosition 1 is the add-to-cart button, 2 the buy button, which goes on to the cart.
     */
    @Override
    public void onAddToCart(final int groupPosition) {
        LoginManager.startLogin(this, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                Sku sku = commodityFragment.getSelectedSku();
                // With no selected sku, the login still goes through but nothing is added.
                if (sku == null) {
                    return;
                }
                ShoppingService.addItemToShoppingCart(sku.getPlatformType(), new RequestOrderSku(sku.getSkuId(), commodityFragment.getBuyAmount()), TAG, new ResponseCallBack<VoidResponse>() {
                    @Override
                    public void onSuccess(VoidResponse response) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        // 2 (buy now) goes on to the cart after adding; any other value only
                        // confirms with a toast.
                        if (groupPosition == 2) {
                            MyShoppingCartActivity.start(SpuDetailActivity.this);
                        } else {
                            showToastRes(R.string.add_to_cart_success);
                        }
                    }

                    @Override
                    public void onError(CustomException e) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        showToast2(e.getMessage());
                    }
                });
            }

            @Override
            public void onLoginFailed() {
            }
        });
    }
}
