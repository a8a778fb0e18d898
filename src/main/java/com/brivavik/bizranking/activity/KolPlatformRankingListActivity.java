/*
 * Shows a KOL ranking list for one platform, passed in as a Serializable extra, under a header
 * holding the platform logo and a title image. onCreate builds the list and header and, when a
 * platform was passed, loads page 0. The load-more listener fetches later pages with the same page
 * field that rankingCallback advances after each reply. The title image comes from the first
 * page's response, and load-more stops once a page is empty or a request fails.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.KOLRankingsListAdapter;
import com.brivavik.bizranking.network.API.KolRequests;
import com.brivavik.bizranking.network.bean.KolPlatformDisplayView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetKolPlatformRankingPageResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class KolPlatformRankingListActivity extends BizrankingBaseNoToolbarActivity {
    private static final String EXTRA_DISPLAY_PLATFORM = "extra_display_platform";
    private static final int PAGE_SIZE = 10;

    /**
     * Taken from this instance's toString(), so onDestroy cancels only this screen's requests and
     * leaves those of a newer instance alone.
     */
    private final String tag = toString();
    /**
     * Zero-based index of the next page to request. A value of 0 also marks the first reply, and
     * only that reply updates the header title image.
     */
    private int page = 0;
    /**
     * Stays null when no platform was passed, and in that case onCreate sends no request.
     */
    private Integer platformId;

    private LoadMoreRecycleView rankingsList;
    private CImageView platformTitleImage;
    private KOLRankingsListAdapter rankingsAdapter;

    private final ResponseCallBack<GetKolPlatformRankingPageResponse> rankingCallback = new ResponseCallBack<GetKolPlatformRankingPageResponse>(){

        @Override
        public void onSuccess(GetKolPlatformRankingPageResponse response) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            rankingsList.setLoadMoreComplete();
            if(response != null) {
                if (page == 0) {
                    final String pictureUrl = response.getPhotoUrl();
                    if (!TextUtils.isEmpty(pictureUrl)) {
                        // A '#' suffix carries a width-to-height ratio. Example: "…/t.png#3.2"
                        // gives the constraint ratio "H, 3.2:1", so the height is derived from the
                        // width at 1 to 3.2. The full string, suffix included, is still what
                        // setImage receives.
                        if (pictureUrl.contains("#")) {
                            final String[] pictureFactors = pictureUrl.split("#");
                            final String ratio = pictureFactors[1];
                            final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) platformTitleImage.getLayoutParams();
                            lp.dimensionRatio = "H, " + ratio + ":1";
                            // The image is set in a post, so it runs after the layout pass that
                            // applies the new ratio.
                            platformTitleImage.requestLayout();
                            //设置图片
                            platformTitleImage.post(() -> platformTitleImage.setImage(pictureUrl));
                        } else{
                            platformTitleImage.setImage(pictureUrl);
                        }
                    }
                }
                // page advances even when the page is empty, and the next lines then disable
                // load-more.
                page++;
                rankingsAdapter.setData(response.getRankings());
                rankingsList.setCanLoadMore(!response.getRankings().isEmpty());
            } else{
                rankingsList.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            rankingsList.setLoadMoreComplete();
            rankingsList.setCanLoadMore(false);
        }
    };

    /**
     * A method reference, so each load-more reads platformId and page at the moment it runs.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = this::fetchRankings;

    private void fetchRankings(){
        KolRequests.getKolPlatformRankingPage(platformId, page, PAGE_SIZE, tag, rankingCallback);
    }

    public static void start(Context context, KolPlatformDisplayView displayPlatform) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DISPLAY_PLATFORM, displayPlatform);
        BaseActivity.startActivity(context, bundle, KolPlatformRankingListActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_kol_platform_ranking_list);

        // getExtras() is dereferenced directly, so the screen relies on being opened through
        // start().
        final KolPlatformDisplayView displayPlatform = (KolPlatformDisplayView) getIntent().getExtras().getSerializable(EXTRA_DISPLAY_PLATFORM);

        final RelativeLayout toolbar = findViewById(R.id.toolbar_rl);
        final ViewGroup.MarginLayoutParams mlp =  (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        // Pushes the toolbar down by the status bar height so that it sits below the status bar.
        mlp.topMargin = statusBarHeight;
        final ImageView backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(v -> finish());

        rankingsList = findViewById(R.id.kol_rankings_rv);
        rankingsList.setLayoutManager(new LinearLayoutManager(this));
        rankingsList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(PlatformUtil.dip2px(12)).colorResId(R.color.transparent).build());
        rankingsAdapter = new KOLRankingsListAdapter(this);
        rankingsList.setAdapter(rankingsAdapter);
        rankingsList.setOnLoadMoreListener(loadMoreListener);

        // Inflated without a parent. platformTitleImage is kept as a field because rankingCallback
        // sets its ratio and image later.
        final View header = LayoutInflater.from(this).inflate(R.layout.header_view_kol_platform_ranking_list, null);
        CImageView platformLogoIv = header.findViewById(R.id.platform_logo_iv);
        platformTitleImage = header.findViewById(R.id.platform_title_iv);
        rankingsList.addHeaderView(header);

        if(displayPlatform != null) {
            platformId = displayPlatform.getPlatformId();
            platformLogoIv.setImage(displayPlatform.getPhotoUrl());
            fetchRankings();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still running when the screen closes is dropped. One running at a pause goes
        // on, so the page it loads still shows and load-more does not stay blocked.
        ApiClient.getInstance().cancelByTag(tag);
    }

}
