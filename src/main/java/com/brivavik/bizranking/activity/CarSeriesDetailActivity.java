/*
 * Shows the detail screen for one car series: its title, origin, guide price, scores, photos,
 * rankings, spec rows, edition prices and related series, plus an optional promotion banner.
 * onCreate builds the views in initView, reads the series and ranking ids from the intent extras,
 * then fires the detail and promotion requests under one request tag. The detail response reaches
 * bindDetail, which fills every section, stores the series, global info, statement and star state
 * in fields, and only then enables the share and collect icons. The click listener reads those
 * fields later, and the star callbacks keep the collected flag and the icon in step. onDestroy
 * cancels any request still pending under the tag.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.CarSeriesDetailEditionPriceRecyclerAdapter;
import com.brivavik.bizranking.adapter.CarSeriesDetailIndicatorRecyclerAdapter;
import com.brivavik.bizranking.adapter.CarSeriesDetailInfoRecyclerAdapter;
import com.brivavik.bizranking.adapter.CarSeriesDetailPhotoRecyclerAdapter;
import com.brivavik.bizranking.adapter.CarSeriesDetailSeriesRecyclerAdapter;
import com.brivavik.bizranking.adapter.CarSeriesSelectedRankingRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.RankingReportFragment;
import com.brivavik.bizranking.fragment.dialog.CarSeriesStatementDialogFragment;
import com.brivavik.bizranking.network.API.CarService;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.CarGlobal;
import com.brivavik.bizranking.network.bean.CarSeriesDetailView;
import com.brivavik.bizranking.network.bean.CarSeriesDisplayView;
import com.brivavik.bizranking.network.bean.CarSeriesEditionPriceInfoView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetCarSeriesDetailResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.util.List;

public class CarSeriesDetailActivity extends BizrankingBaseNoToolbarActivity {

    public static final String CAR_SERIES_PATH = "car/series?seriesId=";

    /**
     * Object.toString() yields the class name plus this instance's hash code, which is used as the
     * tag for both requests so that onDestroy can cancel them in one call.
     */
    private final String requestTag = toString();

    private Toolbar toolbar;
    private NestedScrollView scrollView;
    private ImageView shareIcon, collectIcon;
    private ConstraintLayout toolbarLayout;
    private TextView titleText, countryText, priceText, comprehensiveScoreText;
    private ConstraintLayout scoreLayout;
    private CarSeriesDetailIndicatorRecyclerAdapter indicatorAdapter;
    private RecyclerView indicatorRecycler, detailInfoRecycler, editionPriceRecycler, brandSeriesRecycler, similarSeriesRecycler;
    private ConstraintLayout photoLayout, carSeriesLayout, editionPriceLayout;
    private TextView photoCountText, reportText, editionPriceMoreText, brandSeriesTitleText, similarSeriesTitleText;
    private CarSeriesDetailPhotoRecyclerAdapter photoAdapter;
    private RecyclerView selectedRankingRecycler;
    private CarSeriesSelectedRankingRecyclerAdapter selectedRankingAdapter;
    private CarSeriesDetailInfoRecyclerAdapter detailInfoAdapter;
    private CarSeriesDetailEditionPriceRecyclerAdapter editionPriceAdapter;
    private CarSeriesDetailSeriesRecyclerAdapter brandSeriesAdapter;
    private CarSeriesDetailSeriesRecyclerAdapter similarSeriesAdapter;
    private WeworkEntranceView weworkEntranceView;

    /**
     * Stays null until the first detail response carrying a non-null detail is bound, so click
     * actions that need it are only usable after bindDetail.
     */
    private CarSeriesDetailView seriesDetail;
    private CarGlobal globalInfo;
    private String statement;
    private String seriesId;
    private String rankingId;

    /**
     * Starts from the server's isStared() value in bindDetail and changes only in the success
     * callbacks of star and cancelStar, so a failed request leaves both the flag and the icon as
     * they were.
     */
    private boolean collected;

    /**
     * Handles the detail request: binding runs only when both the response and its detail are
     * non-null, and the progress bar is hidden whether or not binding happened.
     */
    private ResponseCallBack<GetCarSeriesDetailResponse> seriesDetailCallBack = new ResponseCallBack<GetCarSeriesDetailResponse>() {
        @Override
        public void onSuccess(GetCarSeriesDetailResponse response) {
            // When shouldCancelAsyncWorker() reports true the callback returns before touching any
            // view; the other callbacks below open with the same check.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getDetail() != null) {
                // If this is skipped for an empty detail, the share and collect icons stay
                // disabled as initView left them.
                bindDetail(response);
            }
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Shows the error message and still hides the progress bar, so the spinner never stays
            // up after a failed load.
            showToast2(e.getMessage());
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Handles the promotion request: the banner appears only for a promotion with a non-empty
     * banner image URL; a missing promotion, an empty URL or an error all hide it.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> promotionCallBack = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null
                    && response.getPromotion() != null
                    && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView promotion = response.getPromotion();
                weworkEntranceView.setDisplayData(promotion, 0);
                // Tapping the banner opens the promotion with scene number 35, the same value
                // loadPromotion sends to request it.
                weworkEntranceView
                        .setOnClickListener(view -> WXManager
                                .getInstance(BizrankingApp.getContext())
                                .openPromotion(35));
            } else {
                weworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            weworkEntranceView.setVisibility(View.GONE);
        }
    };

    /**
     * Success marks the series as starred locally and selects the icon; errors only show the
     * message and keep the previous state.
     */
    private ResponseCallBack<VoidResponse> collectCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToastRes(R.string.collect_success);
            collected = true;
            collectIcon.setSelected(true);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    /**
     * Mirror of collectCallBack: success clears the starred flag and deselects the icon.
     */
    private ResponseCallBack<VoidResponse> uncollectCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToastRes(R.string.uncollect_success);
            collected = false;
            collectIcon.setSelected(false);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    // Fills the toolbar and shows the title once the content scrolls past the toolbar height
    private NestedScrollView.OnScrollChangeListener scrollListener = (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
        // The threshold is the toolbar layout's measured height, status bar padding included; for
        // example, with a 200 px layout a scrollY of 201 fills it and a scrollY of 200 clears it.
        if (v.getScrollY() > toolbarLayout.getHeight()) {
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.C_3C628F));
            toolbar.setTitle(titleText.getText());
        } else {
            // A colour value of 0 is fully transparent ARGB, so the header behind the toolbar
            // shows through again.
            toolbarLayout.setBackgroundColor(0);
            toolbar.setTitle("");
        }
    };

    /**
     * One listener serves all five clickable views and dispatches on the view id.
     */
    private View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.share_iv) {
            // Sharing needs the loaded title and photo, so nothing happens before a detail has
            // been bound.
            if (seriesDetail == null) {
                return;
            }
            String content = null;
            if (globalInfo != null && !TextUtils.isEmpty(globalInfo.getComment())) {
                String comment = globalInfo.getComment();
                // Takes at most the first 50 characters, then lazily removes tags ending in "p>",
                // e.g. "<p>Solid</p>" becomes "Solid"; because truncation comes first, the 50
                // characters include tag text. Content stays null when there is no comment.
                content = comment.substring(0, Math.min(50, comment.length()))
                        .replaceAll("<.*?p>", "");
            }
            // The share link is built from the series id taken from the intent, not from the
            // loaded detail.
            ShareParams params = new ShareParams.Builder()
                    .setTargetUrl("https://h5.example/applet/#/car/series?seriesId=" + seriesId)
                    .setTitle(seriesDetail.getTitle())
                    .setContent(content)
                    .setPhotoUrl(seriesDetail.getDisplayPhotoUrl())
                    .create();
            new SharePopupDialog(this, params);
        } else if (id == R.id.collect_iv) {
            // Logged-out users are sent to login and nothing is toggled; logged-in users toggle
            // based on the local collected flag, which only changes once the server answers.
            if (checkLogin()) {
                if (collected) {
                    cancelCollect(seriesId);
                } else {
                    collect(seriesId);
                }
            } else {
                LoginManager.startLoginFresh(this);
            }
        } else if (id == R.id.report_tv) {
            // The report entry is shown by bindDetail only when global info has both a report id
            // and a title, and both are passed on to the fragment here.
            RankingReportFragment
                    .newInstance(globalInfo.getReportTitle(), globalInfo.getReportId())
                    .show(getSupportFragmentManager(), "RankingReportFragment");
        } else if (id == R.id.car_model_edition_price_more_tv) {
            // Hides the button and replaces the truncated first three rows with the full edition
            // price list from the stored detail.
            editionPriceMoreText.setVisibility(View.GONE);
            editionPriceAdapter.setData(seriesDetail.getEditionPriceInfos());
        } else if (id == R.id.statement_iv) {
            // A null or empty statement makes the icon do nothing.
            if (TextUtils.isEmpty(statement)) {
                return;
            }
            CarSeriesStatementDialogFragment
                    .newInstance(statement)
                    .show(getSupportFragmentManager(), "StatementDialog");
        }
    };

    /**
     * Opens the screen without a ranking context; rankingId arrives as null in the detail request.
     */
    public static void launch(Context context, String seriesId) {
        CarSeriesDetailActivity.launchWithRanking(context, seriesId, null);
    }

    /**
     * The extra keys must match those read in onCreate, and both ids travel to getCarSeriesDetail
     * unchanged.
     */
    public static void launchWithRanking(Context context, String seriesId, String rankingId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_series_id", seriesId);
        bundle.putString("extra_ranking_id", rankingId);
        BaseActivity.startActivity(context, bundle, CarSeriesDetailActivity.class);
    }

    /**
     * Puts no ranking id, so onCreate reads null for it; addFlag is passed through to
     * BaseActivity.startActivity.
     */
    public static void launchWithFlag(Context context, String seriesId, boolean addFlag) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_series_id", seriesId);
        BaseActivity.startActivity(context, bundle, CarSeriesDetailActivity.class, addFlag);
    }

    /**
     * Copies the response into the screen's state fields first, then fills each section top to
     * bottom, hiding any section whose data is null or empty, and finally reveals the scroll view
     * and enables the share and collect icons.
     */
    private void bindDetail(GetCarSeriesDetailResponse response) {
        seriesDetail = response.getDetail();
        collected = response.isStared();
        statement = response.getStatement();
        globalInfo = seriesDetail.getGlobal();
        collectIcon.setSelected(collected);
        titleText.setText(seriesDetail.getTitle());
        countryText.setText(seriesDetail.getOrigin());
        // Both guide prices at zero mean no price is known, so a fixed string replaces the price
        // line.
        if (seriesDetail.getEditionMinGuidePrice() == 0 && seriesDetail.getEditionMaxGuidePrice() == 0) {
            priceText.setText(R.string.no_car_price);
        } else {
            StringBuilder priceBuilder = new StringBuilder();
            priceBuilder.append(getString(R.string.guide_price));
            priceBuilder.append("  ");
            // Equal bounds give a single price and different bounds give a range, e.g. min 12.5
            // and max 20 both pass through getPriceWithTwoDecimal into the range format after the
            // guide price label.
            if (seriesDetail.getEditionMinGuidePrice() == seriesDetail.getEditionMaxGuidePrice()) {
                priceBuilder.append(getString(R.string.car_price_format_no_range, BizrankingTextUtil.getPriceWithTwoDecimal(seriesDetail.getEditionMaxGuidePrice())));
            } else {
                priceBuilder.append(getString(R.string.car_price_format, BizrankingTextUtil.getPriceWithTwoDecimal(seriesDetail.getEditionMinGuidePrice()), BizrankingTextUtil.getPriceWithTwoDecimal(seriesDetail.getEditionMaxGuidePrice())));
            }
            priceText.setText(priceBuilder);
        }

        if (globalInfo != null) {
            scoreLayout.setVisibility(View.VISIBLE);
            comprehensiveScoreText.setText(String.valueOf(globalInfo.getScore()));
            // Tags and global scores are handed to the adapter together; either list being null or
            // their sizes differing (say 5 tags against 4 scores) hides the indicator list
            // instead.
            if (seriesDetail.getTags() == null || globalInfo.getGlobalScores() == null || seriesDetail.getTags().size() != globalInfo.getGlobalScores().size()) {
                indicatorRecycler.setVisibility(View.GONE);
            } else {
                indicatorRecycler.setVisibility(View.VISIBLE);
                indicatorAdapter.setData(seriesDetail.getTags(), globalInfo.getGlobalScores());
            }
            // Both the report id and title are needed because the report click passes both to
            // RankingReportFragment.
            if (TextUtils.isEmpty(globalInfo.getReportId()) || TextUtils.isEmpty(globalInfo.getReportTitle())) {
                reportText.setVisibility(View.GONE);
            } else {
                reportText.setVisibility(View.VISIBLE);
                reportText.setText(globalInfo.getReportTitle());
            }
        } else {
            // Without global info there is neither a score block nor a report to open.
            scoreLayout.setVisibility(View.GONE);
            reportText.setVisibility(View.GONE);
        }

        if (seriesDetail.getPhotoUrls() != null && seriesDetail.getPhotoUrls().size() > 0) {
            photoLayout.setVisibility(View.VISIBLE);
            // The count text shows the total number of photo URLs, and the adapter gets the same
            // list.
            photoCountText.setText(getString(R.string.album_total_count_format, seriesDetail.getPhotoUrls().size()));
            photoAdapter.setData(seriesDetail.getPhotoUrls());
        } else {
            photoLayout.setVisibility(View.GONE);
        }

        if (seriesDetail.getRankings() != null && seriesDetail.getRankings().size() > 0) {
            selectedRankingRecycler.setVisibility(View.VISIBLE);
            // The text colour is set on the adapter before the data so the rows are drawn with it.
            selectedRankingAdapter.setColor(ContextCompat.getColor(this, R.color.C_333333));
            selectedRankingAdapter.setData(seriesDetail.getRankings());
        } else {
            selectedRankingRecycler.setVisibility(View.GONE);
        }

        if (seriesDetail != null && seriesDetail.getDetailInfo() != null) {
            // getInfos builds label and value pairs using this context; isEmpty is called directly
            // on its result, so it is relied on to be non-null.
            List<Pair<String, String>> infos = seriesDetail.getDetailInfo().getInfos(this);
            if (!infos.isEmpty()) {
                detailInfoRecycler.setVisibility(View.VISIBLE);
                detailInfoAdapter.setData(infos);
            } else {
                detailInfoRecycler.setVisibility(View.GONE);
            }
        } else {
            detailInfoRecycler.setVisibility(View.GONE);
        }

        List<CarSeriesEditionPriceInfoView> editionPriceInfos = seriesDetail.getEditionPriceInfos();
        if (editionPriceInfos != null && editionPriceInfos.size() > 0) {
            editionPriceLayout.setVisibility(View.VISIBLE);
            // More than three editions shows only the first three plus a "more" button, e.g. 5
            // editions shows 3 until the button loads all 5; subList is a view backed by the
            // original list.
            if (editionPriceInfos.size() > 3) {
                editionPriceMoreText.setVisibility(View.VISIBLE);
                editionPriceAdapter.setData(editionPriceInfos.subList(0, 3));
            } else {
                editionPriceMoreText.setVisibility(View.GONE);
                editionPriceAdapter.setData(editionPriceInfos);
            }
        } else {
            editionPriceLayout.setVisibility(View.GONE);
        }

        List<CarSeriesDisplayView> brandOtherSeries = seriesDetail.getBrandOtherSeries();
        if (brandOtherSeries != null && brandOtherSeries.size() > 0) {
            brandSeriesTitleText.setVisibility(View.VISIBLE);
            brandSeriesRecycler.setVisibility(View.VISIBLE);
            brandSeriesAdapter.setData(brandOtherSeries);
        } else {
            brandSeriesTitleText.setVisibility(View.GONE);
            brandSeriesRecycler.setVisibility(View.GONE);
        }

        List<CarSeriesDisplayView> rankingOtherSeries = seriesDetail.getRankingOtherSeries();
        if (rankingOtherSeries != null && rankingOtherSeries.size() > 0) {
            similarSeriesTitleText.setVisibility(View.VISIBLE);
            similarSeriesRecycler.setVisibility(View.VISIBLE);
            similarSeriesAdapter.setData(rankingOtherSeries);
        } else {
            similarSeriesTitleText.setVisibility(View.GONE);
            similarSeriesRecycler.setVisibility(View.GONE);
        }

        // The shared related-series container is hidden only when both the brand and similar rows
        // ended up hidden, and shown otherwise.
        if (brandSeriesRecycler.getVisibility() == View.GONE
                && similarSeriesRecycler.getVisibility() == View.GONE) {
            carSeriesLayout.setVisibility(View.GONE);
        } else {
            carSeriesLayout.setVisibility(View.VISIBLE);
        }
        // Enabling only here keeps share and collect from acting before data and star state exist.
        shareIcon.setEnabled(true);
        collectIcon.setEnabled(true);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Finds every view, attaches layout managers, spacing decorations and adapters, and registers
     * the listeners; every view field must be assigned here before any callback can touch it.
     */
    private void initView() {
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbarLayout = findViewById(R.id.toolbar_layout);
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar area.
        toolbarLayout.setPadding(0, statusBarHeight, 0, 0);
        scrollView = findViewById(R.id.nested_sv);
        collectIcon = findViewById(R.id.collect_iv);
        shareIcon = findViewById(R.id.share_iv);
        titleText = findViewById(R.id.title_tv);
        // The cast needs the title's layout params to be margin params; the top margin of status
        // bar height plus 48 dp places the title below the toolbar.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
        layoutParams.topMargin = statusBarHeight + PlatformUtil.dip2px(48);
        titleText.setLayoutParams(layoutParams);
        countryText = findViewById(R.id.country_tv);
        priceText = findViewById(R.id.price_tv);
        scoreLayout = findViewById(R.id.score_layout);
        ImageView statementIcon = findViewById(R.id.statement_iv);
        comprehensiveScoreText = findViewById(R.id.comprehensive_score_tv);
        indicatorRecycler = findViewById(R.id.indicator_rv);
        indicatorRecycler.setLayoutManager(new LinearLayoutManager(this));
        indicatorRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(6)));
        // Nested scrolling is turned off on each list so the NestedScrollView alone scrolls the
        // page and the lists simply lay out inside it.
        indicatorRecycler.setNestedScrollingEnabled(false);
        indicatorAdapter = new CarSeriesDetailIndicatorRecyclerAdapter();
        indicatorRecycler.setAdapter(indicatorAdapter);
        photoLayout = findViewById(R.id.photo_layout);
        photoCountText = findViewById(R.id.photo_count_tv);
        RecyclerView photoRecycler = findViewById(R.id.photo_rv);
        // Photos scroll sideways, with 8 dp spacing between items.
        photoRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        photoRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8), RecyclerView.HORIZONTAL));
        photoRecycler.setNestedScrollingEnabled(false);
        photoAdapter = new CarSeriesDetailPhotoRecyclerAdapter();
        photoRecycler.setAdapter(photoAdapter);
        selectedRankingRecycler = findViewById(R.id.selected_ranking_rv);
        selectedRankingRecycler.setLayoutManager(new LinearLayoutManager(this));
        selectedRankingRecycler.setNestedScrollingEnabled(false);
        selectedRankingAdapter = new CarSeriesSelectedRankingRecyclerAdapter();
        selectedRankingRecycler.setAdapter(selectedRankingAdapter);
        reportText = findViewById(R.id.report_tv);
        weworkEntranceView = findViewById(R.id.wework_entrance_view);
        detailInfoRecycler = findViewById(R.id.detail_info_rv);
        detailInfoRecycler.setLayoutManager(new LinearLayoutManager(this));
        detailInfoRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(24)));
        detailInfoRecycler.setNestedScrollingEnabled(false);
        detailInfoAdapter = new CarSeriesDetailInfoRecyclerAdapter();
        detailInfoRecycler.setAdapter(detailInfoAdapter);
        editionPriceLayout = findViewById(R.id.car_model_edition_price_layout);
        editionPriceRecycler = findViewById(R.id.car_model_edition_price_rv);
        editionPriceRecycler.setLayoutManager(new LinearLayoutManager(this));
        editionPriceRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20)));
        editionPriceRecycler.setNestedScrollingEnabled(false);
        editionPriceAdapter = new CarSeriesDetailEditionPriceRecyclerAdapter();
        editionPriceRecycler.setAdapter(editionPriceAdapter);
        editionPriceMoreText = findViewById(R.id.car_model_edition_price_more_tv);
        carSeriesLayout = findViewById(R.id.car_series_layout);
        brandSeriesTitleText = findViewById(R.id.brand_car_series_title_tv);
        brandSeriesRecycler = findViewById(R.id.brand_car_series_rv);
        // Both related-series rows scroll horizontally and use the same adapter class with 10 dp
        // spacing.
        brandSeriesRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        brandSeriesRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(10), RecyclerView.HORIZONTAL));
        brandSeriesRecycler.setNestedScrollingEnabled(false);
        brandSeriesAdapter = new CarSeriesDetailSeriesRecyclerAdapter();
        brandSeriesRecycler.setAdapter(brandSeriesAdapter);
        similarSeriesTitleText = findViewById(R.id.similar_car_series_title_tv);
        similarSeriesRecycler = findViewById(R.id.similar_car_series_rv);
        similarSeriesRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        similarSeriesRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(10), RecyclerView.HORIZONTAL));
        similarSeriesRecycler.setNestedScrollingEnabled(false);
        similarSeriesAdapter = new CarSeriesDetailSeriesRecyclerAdapter();
        similarSeriesRecycler.setAdapter(similarSeriesAdapter);
        shareIcon.setOnClickListener(clickListener);
        collectIcon.setOnClickListener(clickListener);
        reportText.setOnClickListener(clickListener);
        editionPriceMoreText.setOnClickListener(clickListener);
        statementIcon.setOnClickListener(clickListener);
        // Disabled until bindDetail enables them after a successful load.
        shareIcon.setEnabled(false);
        collectIcon.setEnabled(false);
        // Tints the inherited progress bar's spinner with a colour resource and shows it while the
        // detail loads.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.C_244D75), PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);
        scrollView.setOnScrollChangeListener(scrollListener);
    }

    /**
     * Unstarring uses the same target type number 65 as collect, and neither call passes
     * requestTag.
     */
    private void cancelCollect(String targetId) {
        CommunityApi.cancelStar(targetId, 65, uncollectCallBack);
    }

    private void collect(String targetId) {
        CommunityApi.star(targetId, 65, collectCallBack);
    }

    /**
     * The detail request is tagged so onDestroy can cancel it; rankingId may be null.
     */
    private void loadDetail(String seriesId, String rankingId) {
        CarService.getCarSeriesDetail(seriesId, rankingId, requestTag, seriesDetailCallBack);
    }

    private void loadPromotion() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(35, requestTag, promotionCallBack);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_car_series_detail);
        initView();
        seriesId = getIntent().getStringExtra("extra_series_id");
        rankingId = getIntent().getStringExtra("extra_ranking_id");
        loadDetail(seriesId, rankingId);
        loadPromotion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
