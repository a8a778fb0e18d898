/*
 * Shows a P25PriceProtection passed through the intent: onCreate reads it, sets the layout and
 * calls initView, which offsets the header views below the status bar, fills the summary and wires
 * two image buttons. The protection_tb_iv button opens getTaobaoUrl through TBUtil, and
 * protection_jd_iv opens getJdUrl through JDManager.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.network.bean.P25PriceProtection;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.TBUtil;

public class PriceProtectionActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Read from the "priceProtection" extra in onCreate before initView runs, since initView and
     * the click listener dereference it.
     */
    private P25PriceProtection protection;

    /**
     * The toolbar, the title image (44dp lower) and the photo (20dp lower) are all pushed down by
     * the status bar height, because the screen has no system toolbar.
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        toolbar.setLayoutParams(layoutParams);
        toolbar.setNavigationIcon(R.drawable.icon_back_white);
        toolbar.setNavigationOnClickListener(view -> finish());

        ImageView protectionTitleIv = (ImageView) findViewById(R.id.protection_title_iv);
        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) protectionTitleIv.getLayoutParams();
        titleParams.topMargin = PlatformUtil.dip2px(44.0F) + statusBarHeight;
        protectionTitleIv.setLayoutParams(titleParams);


        ImageView protectionPhotoIv = (ImageView) findViewById(R.id.protection_photo_iv);
        ViewGroup.MarginLayoutParams photoParams = (ViewGroup.MarginLayoutParams) protectionPhotoIv.getLayoutParams();
        photoParams.topMargin =statusBarHeight+PlatformUtil.dip2px(20.0F);
        protectionPhotoIv.setLayoutParams(photoParams);

        TextView protectionSummaryTv = (TextView) findViewById(R.id.protection_summary_tv);
        // An empty summary leaves the text view with whatever the layout sets.
        if (!TextUtils.isEmpty(protection.getSummary())) {
            protectionSummaryTv.setText(protection.getSummary());
        }
        ImageView protectionTbIv = (ImageView) findViewById(R.id.protection_tb_iv);
        ImageView protectionJdIv = (ImageView) findViewById(R.id.protection_jd_iv);
        protectionJdIv.setOnClickListener(clickListener);
        protectionTbIv.setOnClickListener(clickListener);
    }

    /**
     * Chooses the target by view id; both image buttons share this one listener.
     */
    private View.OnClickListener clickListener = view -> {
        if (view.getId() == R.id.protection_tb_iv) {
            TBUtil.directOpenDetailPage(this, protection.getTaobaoUrl());
        } else if (view.getId() == R.id.protection_jd_iv) {
            JDManager.startJDPage(this, protection.getJdUrl(), false, false);
        }
    };


    /**
     * Stores the protection under the key onCreate reads, so P25PriceProtection must be
     * Serializable.
     */
    public static void start(Context context, P25PriceProtection protection) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("priceProtection", protection);
        BaseActivity.startActivity(context, bundle, PriceProtectionActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        protection = (P25PriceProtection) getIntent().getSerializableExtra("priceProtection");
        setLightStatusBar(false);
        setContentView(R.layout.activity_price_protection);
        initView();
    }
}
