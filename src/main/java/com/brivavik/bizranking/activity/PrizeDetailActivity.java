/*
 * Shows one coin-mall prize, fetched by the id passed in through start, and lets a signed-in user
 * redeem it or draw for it. onCreate wires the views and the action button, then requests the
 * commodity under TAG. A successful answer is stored in commodity, and bindCommodity fills the
 * views and makes the action button visible. A tap on the button goes through LoginManager, and
 * only after a successful login opens PrizeDetailDialogFragment with the stored commodity.
 * Requests still pending when the page is destroyed are cancelled by the same TAG.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.fragment.dialog.PrizeDetailDialogFragment;
import com.brivavik.bizranking.network.API.MallRequests;
import com.brivavik.bizranking.network.bean.Commodity;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CommodityResponse;
import com.brivavik.bizranking.view.CImageView;

/**
 * 奖品详情：金币商城里一件奖品的图片、名称、所需金币和说明；兑换或抽奖在登录后由确认弹窗完成。
 */
public class PrizeDetailActivity extends BizrankingBaseToolbarActivity {

    private static final String TAG = PrizeDetailActivity.class.getSimpleName();
    /**
     * Key for the commodity id in the launch bundle; start writes it and onCreate reads it back
     * with getStringExtra.
     */
    private static final String EXTRA_COMMODITY_ID = "extra_commodity_id";

    /**
     * Set only by a successful load; the prize dialog is built from this object.
     */
    private Commodity commodity;

    private CImageView photoIv;
    private TextView titleTv;
    private TextView costTv;
    private TextView descTv;
    private TextView actionTv;

    public static void start(Context context, String commodityId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_COMMODITY_ID, commodityId);
        BaseActivity.startActivity(context, bundle, PrizeDetailActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.prize_detail_title);
        setContentView(R.layout.activity_prize_detail);
        photoIv = findViewById(R.id.photo_iv);
        titleTv = findViewById(R.id.prize_title_tv);
        costTv = findViewById(R.id.cost_tv);
        descTv = findViewById(R.id.desc_tv);
        actionTv = findViewById(R.id.action_tv);
        // Every tap asks for login first; if login fails, nothing happens.
        actionTv.setOnClickListener(v -> LoginManager.startLogin(this, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                PrizeDetailDialogFragment.newInstance(commodity).show(getSupportFragmentManager(), "PrizeDetailDialogFragment");
            }

            @Override
            public void onLoginFailed() {
            }
        }));

        progressBar.setVisibility(View.VISIBLE);
        MallRequests.loadCommodity(getIntent().getStringExtra(EXTRA_COMMODITY_ID), TAG, new ResponseCallBack<CommodityResponse>() {
            @Override
            public void onSuccess(CommodityResponse response) {
                // Once shouldCancelAsyncWorker reports true, the callback returns before it
                // touches any view.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // An empty answer only hides the spinner, and bindCommodity is not run, so
                // commodity stays unset.
                if (response == null || response.getCommodity() == null) {
                    return;
                }
                commodity = response.getCommodity();
                bindCommodity();
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                showToast2(e.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests sent with TAG, so their answers are not handled after the page is
        // gone.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private void bindCommodity() {
        photoIv.setImage(commodity.getPhotoUrl());
        titleTv.setText(commodity.getTitle());
        costTv.setText(getString(R.string.coin_cost_item, commodity.getCost()));
        descTv.setText(commodity.getDescription());
        // TYPE_LOTTERY shows the draw label and any other type shows the redeem label. The button
        // is made visible only here, after the data has arrived.
        actionTv.setText(commodity.getType() == Commodity.TYPE_LOTTERY ? R.string.lotto : R.string.immediately_convert);
        actionTv.setVisibility(View.VISIBLE);
    }
}
