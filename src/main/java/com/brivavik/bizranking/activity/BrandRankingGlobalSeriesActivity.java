/*
 * Shows one global series: reads the series id from the launch extras, builds a list whose header
 * holds the brand logo, title and summary, and fills the header and the list from a single detail
 * request. The response is kept in detailResponse, and the share button reads that field, so
 * sharing does nothing until a load succeeds. Every request carries requestTag, which onDestroy
 * cancels. Each callback returns early when shouldCancelAsyncWorker reports true.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.BrandRankingGlobalSeriesRecyclerAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.RankingApi;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetGlobalSeriesDetailResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

/**
 * 品牌榜单-全球系列详情
 */
public class BrandRankingGlobalSeriesActivity extends BizrankingBaseNoToolbarActivity {
    public static final String ALL_PRODUCT_PATH = "aiManage/AllProduct?globalId=";



    /**
     * Puts the id under the "globalId" key, which is the key onCreate reads back.
     */
    public static void startGlobalSeries(Context context, int globalId) {
        Bundle args = new Bundle();
        args.putInt("globalId", globalId);
        BaseActivity.startActivity(context, args, BrandRankingGlobalSeriesActivity.class);
    }



    private CImageView logoView;
    private TextView titleView;
    private TextView summaryView;
    private BrandRankingGlobalSeriesRecyclerAdapter seriesAdapter;
    private RecyclerView seriesRecyclerView;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is absent, and the request below is still sent with that
        // value.
        globalId = getIntent().getIntExtra("globalId", 0);
        setLightStatusBar(true);
        setContentView(R.layout.activity_brand_ranking_global_series);
        // initView must run before the load starts, because the callback writes into the header
        // views and adapter that it creates.
        initView();
        loadGlobalSeriesDetail(globalId);
    }



    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ImageView shareImageView = findViewById(R.id.action_iv1);
        shareImageView.setImageResource(R.drawable.common_icon_share_black_60x60);

        // Moves the toolbar down by the status bar height that PlatformUtil reports; the cast
        // assumes the toolbar's parent gives it margin layout params.
        ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        toolbarParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(toolbarParams);

        seriesAdapter = new BrandRankingGlobalSeriesRecyclerAdapter();

        seriesRecyclerView = findViewById(R.id.series_rv);
        seriesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        seriesRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20.0F)));
        seriesRecyclerView.setAdapter(seriesAdapter);

        // Inflated with no parent, so the layout_ attributes on the header's root are not applied.
        // The three inner views are kept as fields because they are filled only after the response
        // arrives.
        View headerView = getLayoutInflater().inflate(R.layout.item_view_brand_ranking_global_series_header, null);
        logoView = headerView.findViewById(R.id.logo_iv);
        titleView = headerView.findViewById(R.id.title_tv);
        summaryView = headerView.findViewById(R.id.summary_tv);
        seriesAdapter.addHeaderView(headerView);

        shareImageView.setOnClickListener(shareClickListener);
    }



    /**
     * The share link appends globalId to a fixed page address. The title fills
     * format_brand_ranking with the series title, and the brand logo is used as the share image.
     */
    private View.OnClickListener shareClickListener = v -> {
        if (v.getId() == R.id.action_iv1) {
            if (this.detailResponse == null) {
                return;
            }
            ShareParams.Builder builder = new ShareParams.Builder()
                    .setTargetUrl("https://h5.shop.example/app-wx/#aiManage/AllProduct?globalId=" + this.globalId)
                    .setTitle(getString(R.string.format_brand_ranking, this.detailResponse.getTitle()))
                    .setContent(this.detailResponse.getDescription())
                    .setPhotoUrl(this.detailResponse.getBrandLogo());
            // The dialog receives the built params when it is constructed; no reference to it is
            // kept here.
            new SharePopupDialog(this, builder.create());
        }
    };



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same tag that every request here was sent with, so the cancel reaches the
        // detail request started in onCreate.
        ApiClient.getInstance().cancelByTag(requestTag);
    }



    /**
     * Computed once per instance from toString() during field initialization, before onCreate
     * runs, so every request and the cancel in onDestroy share one value.
     */
    private final String requestTag = toString();
    private int globalId;



    public void loadGlobalSeriesDetail(int globalId) {
        RankingApi.getGlobalSeriesDetail(globalId, requestTag, new RetrofitCallBack<GetGlobalSeriesDetailResponse>() {
            @Override
            public void onSuccess(GetGlobalSeriesDetailResponse getGlobalSeriesDetailResponse) {
                // Returns before touching any view when the base class reports that async results
                // should be dropped.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (getGlobalSeriesDetailResponse != null) {
                    // A null body skips this block, so detailResponse stays null and sharing
                    // remains inactive.
                    detailResponse = getGlobalSeriesDetailResponse;
                    logoView.setImage(getGlobalSeriesDetailResponse.getBrandLogo(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    titleView.setText(getGlobalSeriesDetailResponse.getTitle());
                    summaryView.setText(getGlobalSeriesDetailResponse.getDescription());
                    seriesAdapter.setData(getGlobalSeriesDetailResponse.getSeries());
                }
            }


            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // Errors only show a toast; the screen keeps whatever it displayed before, and
                // nothing retries.
                showToast2(exception.getMessage());
            }
        });
    }
    private GetGlobalSeriesDetailResponse detailResponse;
}
