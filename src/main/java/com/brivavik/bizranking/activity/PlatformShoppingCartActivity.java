/*
 * Shows a screen of shopping-cart entry rows, each of which records a trace event when tapped; the
 * first two rows also open their cart. onCreate reads the cached init data once to pick up a pid,
 * then initView decides whether the first row appears and wires the click listener. The listener
 * reads the pid field only at click time, so a pid set earlier in onCreate is already in place.
 * Each resume records a page read under the same page name.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.network.bean.BaichuanPidFlRates;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

/**
 * 平台购物车
 */
public class PlatformShoppingCartActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * 页面名称
     */
    private static final String pageName = "购物车页面";

    /**
     * Stays an empty string when the init data, its rate object or its other-page entry is
     * missing, so the second row's click then passes "" rather than null.
     */
    private String pid="";

    /**
     * Dispatches on the tapped view id; every branch first records a trace event under this page's
     * name with a row-specific label. The first row can only reach this listener while it is
     * visible.
     */
    private final View.OnClickListener clickListener = view -> {
        int id = view.getId();
        if (id == R.id.to_old_shopping_cart_cl) {
            EventTraceRecordManager.putRecordToDB(pageName,"购物车页面_省钱购物车",null,null,null);
            MyShoppingCartActivity.start(PlatformShoppingCartActivity.this);
        } else if (id == R.id.to_tb_shopping_cart_cl) {
            EventTraceRecordManager.putRecordToDB(pageName,"购物车页面_淘宝购物车",null,null,null);
            TaobaoManager.startOpeningCart(this, pid);
        } else if (id == R.id.to_jd_shopping_cart_cl) {
            EventTraceRecordManager.putRecordToDB(pageName,"购物车页面_京东购物车",null,null,null);
        }
    };

    private void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");
        ConstraintLayout oldShoppingCart = findViewById(R.id.to_old_shopping_cart_cl);
        ConstraintLayout tbShoppingCart = findViewById(R.id.to_tb_shopping_cart_cl);
        ConstraintLayout jdShoppingCart = findViewById(R.id.to_jd_shopping_cart_cl);
        GetInitDataResponse response = BizrankingPreHelper.getInitData();
        if (response != null) {
            // The first row is shown only when the switch is on and the saved cart item count is
            // above zero; a count of 0 hides it. A hidden row never gets the click listener.
            if (response.isOldGuideShoppingCartSwitchOn() && BizrankingPreHelper.getMyShoppingCartItemCount() > 0){
                oldShoppingCart.setVisibility(View.VISIBLE);
                oldShoppingCart.setOnClickListener(clickListener);
            } else {
                oldShoppingCart.setVisibility(View.GONE);
            }
        } else {
            oldShoppingCart.setVisibility(View.GONE);
        }
        // The other two rows are always visible and clickable, whatever the init data holds.
        tbShoppingCart.setOnClickListener(clickListener);
        jdShoppingCart.setOnClickListener(clickListener);
    }

    public static void launch(Context context) {
        BaseActivity.startActivity(context, PlatformShoppingCartActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(true, R.color.C_DDDDDD);
        setContentView(R.layout.activity_platform_shopping_cart);
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        if (initData != null){
            BaichuanPidFlRates baichuanPagePidFlRate = initData.getBaichuanPagePidFlRate();
            if (baichuanPagePidFlRate != null){
                if (baichuanPagePidFlRate.getOtherPage()!=null){
                    pid = baichuanPagePidFlRate.getOtherPage().getPid();
                }
            }
        }
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button closes the screen instead of going to a parent activity.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a cart records another page read.
        PageReadRecordManager.putRecordToDB(pageName);
    }
}
