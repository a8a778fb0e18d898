/*
 * Shows the user's coupons in a list, or an empty-state panel when the server returns none. The
 * whole list comes from one request, started in onCreate. onPause cancels that request, and if it
 * had not finished yet, the next onResume sends it again. The couponsLoading flag records whether
 * a load is outstanding, and reloadOnResume carries that fact from onPause to onResume.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.CouponAdapter;
import com.brivavik.bizranking.network.API.CouponApi;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListCouponsResponse;

/**
 * 我的优惠券
 */
public class MyCouponsActivity extends BizrankingBaseToolbarActivity {
    private final String className = getClass().getSimpleName();
    private ListView couponListView;
    private CouponAdapter couponAdapter;
    private LinearLayout emptyLayout;
    /**
     * True from the moment a load is sent until either callback runs.
     */
    private boolean couponsLoading;
    /**
     * Set in onPause when a load was cut off; cleared and acted on in onResume.
     */
    private boolean reloadOnResume;

    public static void start(Context context) {
        startActivity(context, MyCouponsActivity.class, new int[0]);
    }

    private ResponseCallBack<ListCouponsResponse> couponsCallback = new ResponseCallBack<ListCouponsResponse>() {
        @Override
        public void onError(CustomException error) {
            // Cleared on error as well, so a failed load is not sent again on resume.
            couponsLoading = false;
            showToast2(error.getMessage());
        }

        @Override
        public void onSuccess(ListCouponsResponse response) {
            couponsLoading = false;
            // A null reply, a null list and an empty list all show the empty panel instead of the
            // list.
            if (response == null || response.getCoupons() == null || response.getCoupons().size() <= 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                couponListView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                couponListView.setVisibility(View.VISIBLE);
                couponAdapter.setCoupons(response.getCoupons());
            }
        }
    };


    private void loadCoupons() {
        couponsLoading = true;
        CouponApi.listMyPackageCoupon(className, couponsCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);
        setTitle(R.string.my_coupons);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        // Hidden until the first reply decides which of the two views is shown.
        emptyLayout.setVisibility(View.GONE);
        TextView textMsg = (TextView) findViewById(R.id.empty_msg_tv);
        textMsg.setText(R.string.have_no_coupons);
        couponListView = (ListView) findViewById(R.id.lv);
        couponAdapter = new CouponAdapter(this);
        couponListView.setAdapter(couponAdapter);
        loadCoupons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // False on the first resume after onCreate, so the load started there is not sent twice.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadCoupons();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A load cancelled here is reissued when the screen resumes.
        reloadOnResume = couponsLoading;
        ApiClient.getInstance().cancelByTag(className);
    }
}
