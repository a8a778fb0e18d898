/*
 * Shows one model's detail, fetched in one request by the id from the launch extras: photo, full
 * title, selling point, buying suggestion, description and price. The response is kept in
 * detailResponse, which the share and buy actions read, so both do nothing until a load succeeds.
 * Compare needs only the agent id, which onCreate reads from cached init data. All three buttons
 * share one click listener that switches on the view id, and every request uses requestTag, which
 * onDestroy cancels.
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

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.RankingApi;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetGlobalSeriesModelDetailResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.CImageView;

/**
 * 品牌榜单-全球系列型号详情
 */
public class BrandRankingGlobalSeriesModelActivity extends BizrankingBaseNoToolbarActivity {
    public static final String MODEL_PATH = "aiManage/AllProduct?modelId=";



    /**
     * Stores the id under "modelId", the key onCreate reads back.
     */
    public static void startModel(Context context, int modelId) {
        Bundle args = new Bundle();
        args.putInt("modelId", modelId);
        BaseActivity.startActivity(context, args, BrandRankingGlobalSeriesModelActivity.class);
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, and the request is still sent with that value.
        modelId = getIntent().getIntExtra("modelId", 0);
        // The agent id comes from init data saved through BizrankingPreHelper. When none is saved,
        // comparisonAgentId keeps its default of 0 and compare opens with that value.
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        if (initData != null) {
            comparisonAgentId = initData.getComparisonAgentId();
        }
        setLightStatusBar(true);
        setContentView(R.layout.activity_brand_ranking_global_series_model);
        initView();
        loadModel(modelId);
    }



    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ImageView shareImageView = findViewById(R.id.action_iv1);
        shareImageView.setImageResource(R.drawable.common_icon_share_black_60x60);
        // Moves the toolbar down by the status bar height; the cast assumes the parent supplies
        // margin layout params.
        ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        toolbarParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(toolbarParams);

        logoView = findViewById(R.id.logo_iv);
        fullTitleView = findViewById(R.id.full_title_tv);
        sellingPointView = findViewById(R.id.selling_point_tv);
        suggestView = findViewById(R.id.buy_suggestion_tv);
        descriptionView = findViewById(R.id.detail_tv);
        priceView = findViewById(R.id.price_tv);
        compareView = findViewById(R.id.compare_tv);
        buyView = findViewById(R.id.buy_tv);

        // One listener serves all three views and dispatches on the clicked view's id.
        shareImageView.setOnClickListener(clickListener);
        compareView.setOnClickListener(clickListener);
        buyView.setOnClickListener(clickListener);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
    }



    /**
     * Computed from toString() at construction. The model request, the buy URL generation and the
     * cancel in onDestroy all use this value.
     */
    private final String requestTag = toString();
    private int modelId;
    /**
     * Read once in onCreate and never refreshed while the screen is open.
     */
    private int comparisonAgentId;
    private CImageView logoView;
    private TextView fullTitleView;
    private TextView sellingPointView;
    private TextView suggestView;
    private TextView descriptionView;
    private TextView priceView;
    private TextView compareView;
    private TextView buyView;



    private void loadModel(int id) {
        RankingApi.getGlobalSeriesModelDetail(id, requestTag, new RetrofitCallBack<GetGlobalSeriesModelDetailResponse>() {
            @Override
            public void onSuccess(GetGlobalSeriesModelDetailResponse getGlobalSeriesModelDetailResponse) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // A null body leaves detailResponse unset, which keeps share and buy inactive.
                if (getGlobalSeriesModelDetailResponse != null) {
                    showModel(getGlobalSeriesModelDetailResponse);
                }
            }



            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // Errors show only a toast, and the views keep their previous content.
                showToast2(exception.getMessage());
            }
        });
    }



    private void showModel(GetGlobalSeriesModelDetailResponse response) {
        // Stored before the views are filled, so the click handlers see the same data that is
        // shown on screen.
        detailResponse = response;
        logoView.setImage(response.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_EX_LARGE);
        fullTitleView.setText(response.getFullTitle());
        sellingPointView.setText(response.getSellingPoint());
        suggestView.setText(response.getSuggest());
        descriptionView.setText(response.getDescription());
        // The raw price is passed through BizrankingTextUtil.getRmbPriceWithTwoDecimal before
        // display.
        priceView.setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(response.getPrice()));
    }



    /**
     * Null until the first successful load; only showModel sets it.
     */
    private GetGlobalSeriesModelDetailResponse detailResponse;
    private View.OnClickListener clickListener = v -> {
        int viewId = v.getId();
        if (viewId == R.id.action_iv1) {
            if (detailResponse == null) {
                return;
            }
            // The share link appends modelId to a fixed page address. The title fills
            // format_brand_ranking with the model title, and the model photo is used as the share
            // image.
            ShareParams.Builder builder = new ShareParams.Builder()
                    .setTargetUrl("https://h5.shop.example/app-wx/#aiManage/AllProduct?modelId=" + modelId)
                    .setTitle(getString(R.string.format_brand_ranking, detailResponse.getTitle()))
                    .setContent(detailResponse.getDescription())
                    .setPhotoUrl(detailResponse.getPhotoUrl());
            new SharePopupDialog(this, builder.create());
        } else if (viewId == R.id.compare_tv) {
            // Compare does not read detailResponse, so it works before the response arrives. The
            // null and false arguments are passed as they stand.
            DeepSearchComparisonAgentActivity.startWithConversation(this, comparisonAgentId, null, false);
        } else if (viewId == R.id.buy_tv) {
            if (detailResponse == null) {
                return;
            }
            // Buy passes the platform user type and link from the loaded response to the URL
            // manager, with this screen's requestTag, so that work carries the same tag as the
            // detail request.
            GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder()
                    .userType(detailResponse.getPlatformUserType())
                    .link(detailResponse.getPlatformLink())
                    .build();
            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(this, generalUrlParams, requestTag);
        }
    };
}
