/*
 * Shows the detail page for one university, identified by an int id taken from the launch intent.
 * onCreate finds the views, disables the action views and shows the spinner. It then starts two
 * requests that share requestTag: the university detail and a promotion banner. It also records a
 * read for the id. When the detail arrives it is stored in the university field, and
 * bindUniversity fills each section, enables the actions and attaches the app bar offset listener.
 * The click handlers read that stored university, so they depend on binding having run first, and
 * onDestroy cancels pending requests by tag and detaches the offset listener.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.SchoolSelectedRankingRecyclerAdapter;
import com.brivavik.bizranking.adapter.UniversityInfoRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.NavigationDialog;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.UniversityService;
import com.brivavik.bizranking.network.bean.UniversityView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.UniversityViewResponse;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.util.ArrayList;

/**
 * Extends the no-toolbar base and supplies its own Toolbar inside the app bar layout; progressBar,
 * showToastRes, showToast2, setLightStatusBar and shouldCancelAsyncWorker are inherited from the
 * base classes.
 */
public class UniversityDetailActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Sits between the share host and the id, so for universityId 42 the shared link ends in
     * "/cityService/school/dtlUniversity/42".
     */
    public final static String DETAIL_PATH = "/cityService/school/dtlUniversity/";

    /**
     * Fixed when the instance is constructed and passed to both requests, so onDestroy can cancel
     * everything this screen started with one cancelByTag call.
     */
    private final String requestTag = toString();

    /**
     * Stays 0 when the launch intent carries no id extra.
     */
    private int universityId;
    /**
     * Null until loadUniversity succeeds; every click case dereferences it, which is why the
     * clickable views stay disabled until bindUniversity runs.
     */
    private UniversityView university;

    private LinearLayout containerLayout;
    private ImageView shareImageView;
    private WeworkEntranceView weworkEntranceView;
    private ImageView navigateImageView;
    private LinearLayout headerLayout;
    private TextView titleTextView;
    private TextView nameTextView;
    private CImageView albumImageView;
    private TextView albumTextView;
    private Group albumGroup;
    private LinearLayout selectedRankingLayout;
    private SchoolSelectedRankingRecyclerAdapter selectedRankingAdapter;
    private FlexboxLayout tagLayout;
    private ConstraintLayout schoolInfoLayout;
    private UniversityInfoRecyclerAdapter schoolInfoAdapter;
    private TextView addressTextView;
    private ConstraintLayout officialSiteLayout;
    private TextView officialSiteTextView;
    private CImageView navigateBgImageView;
    private View logoBgView;
    private CImageView logoImageView;
    private AppBarLayout appBarLayout;

    /**
     * Decides whether the promotion entrance is shown: it is hidden when the response, its
     * promotion or the banner image URL is missing or empty.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> weworkPromotionCallBack = new
            ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
                @Override
                public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
                    if (response == null || response.getPromotion() == null || TextUtils.isEmpty(response
                            .getPromotion().getBannerImageUrl())) {
                        weworkEntranceView.setVisibility(View.GONE);
                        return;
                    }
                    weworkEntranceView.setVisibility(View.VISIBLE);
                    final WeworkPromotionView promotionView = response.getPromotion();
                    weworkEntranceView.setDisplayData(promotionView, 0);
                    weworkEntranceView.setOnClickListener(view -> {
                        // Tapping the entrance asks WXManager to open the promotion for scene type
                        // 21, the same value the request in loadWeworkPromotion uses.
                        WXManager.getInstance(BizrankingApp.getContext()).openPromotion(21);
                    });
                }

                @Override
                public void onError(CustomException e) {
                    // Skips touching the view when the activity is being torn down; otherwise a
                    // failed banner load simply hides the entrance.
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    weworkEntranceView.setVisibility(View.GONE);
                }
            };

    // Show the toolbar title only once the app bar is fully collapsed.
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        // verticalOffset is 0 when fully expanded and becomes more negative while collapsing, so
        // with a scroll range of 300 only an offset of -300 counts as collapsed. The header is
        // made INVISIBLE, not GONE, so it keeps its space in the layout.
        if (appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset)) {
            titleTextView.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.INVISIBLE);
        } else {
            titleTextView.setVisibility(View.INVISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * One listener for all clickable views, dispatching on view id; every case uses the loaded
     * university.
     */
    private View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.share_iv:
                ShareParams.Builder builder = new ShareParams.Builder();
                // The share host comes from the stored share link, and the page path follows the
                // "#", so DETAIL_PATH and the id form the fragment part of the URL.
                String shareUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper
                        .getShareLink());
                // The university title and logo become the share title and image.
                builder.setTargetUrl(shareUrl + DETAIL_PATH + universityId).setTitle(university.getTitle())
                        .setPhotoUrl(university.getLogo());
                new SharePopupDialog(UniversityDetailActivity.this, builder.create());
                break;
            case R.id.navigate_iv:
                // Navigation is offered only when at least one of the two map apps is installed;
                // with neither installed a toast is shown instead of the dialog.
                if (!MapUtil.getInstance(this).isInstallAMap() && !MapUtil.getInstance(this)
                        .isInstallBaiduMap()) {
                    showToastRes(R.string.navigation_software_not_install_toast);
                } else {
                    // Needs a non-null location on the university, since latitude and longitude
                    // are read from it directly.
                    NavigationDialog dialog = new NavigationDialog(this, university.getTitle(),
                            university.getLocation().getLatitude(), university.getLocation().getLongitude());
                    dialog.show();
                }
                break;
            case R.id.album_iv:
                // The album view is only shown when the photo list is non-empty. The list is
                // copied into a new ArrayList for the viewer, which opens at index 0.
                BigImageActivity.launch(this, null, new ArrayList<>(university.getPhotoUrls()), 0);
                break;
            case R.id.navigate_bg_iv:
                // Tapping the static map opens the location screen with the title, address and
                // location.
                CityServiceDetailLocationActivity.start(this, university.getTitle(), university
                        .getAddress(), university.getLocation());
                break;
            case R.id.official_site_tv:
                // Only reachable when the official page is non-empty, because bindUniversity
                // attaches this listener to the link only in that case.
                PlatformUtil.openBrowser(this, university.getOfficialPage());
                break;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the key that start() writes.
        universityId = getIntent().getIntExtra("extra_university_id", 0);
        // The layout must be set before initView calls findViewById, and initView must run before
        // loadUniversity so the callbacks find views and the spinner ready.
        setContentView(R.layout.activity_university_detail);
        setLightStatusBar(false);
        initView();
        loadUniversity(universityId);
        RankingApiClient.addBehaviorRecord(String.valueOf(universityId), 224, "read");
        loadWeworkPromotion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both tagged requests so their callbacks do not update a destroyed screen.
        ApiClient.getInstance().cancelByTag(requestTag);
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
    }

    private void initView() {
        appBarLayout = findViewById(R.id.appbar_layout);
        headerLayout = findViewById(R.id.header_layout);
        containerLayout = findViewById(R.id.container_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // The toolbar is pushed down by the status bar height, and the album image by that height
        // plus PlatformUtil.dip2px(44), so content sits below the toolbar.
        int topMargin = PlatformUtil.getStatusBarHeight(this);

        titleTextView = findViewById(R.id.title_tv);
        albumImageView = findViewById(R.id.album_iv);
        albumTextView = findViewById(R.id.album_tv);
        albumGroup = findViewById(R.id.album_group);
        logoBgView = findViewById(R.id.logo_bg_view);
        logoImageView = findViewById(R.id.logo_iv);
        nameTextView = findViewById(R.id.name_tv);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) albumImageView.getLayoutParams();
        params.topMargin = topMargin + PlatformUtil.dip2px(44);
        albumImageView.setLayoutParams(params);
        selectedRankingLayout = findViewById(R.id.selected_ranking_layout);
        RecyclerView selectedRankingRecyclerView = findViewById(R.id.selected_ranking_rv);
        selectedRankingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Lets the outer scrolling container drive scrolling instead of this list, so the page
        // scrolls as one; the same applies to the info list below.
        selectedRankingRecyclerView.setNestedScrollingEnabled(false);
        selectedRankingAdapter = new SchoolSelectedRankingRecyclerAdapter();
        selectedRankingRecyclerView.setAdapter(selectedRankingAdapter);
        tagLayout = findViewById(R.id.tag_layout);
        params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        params.topMargin = topMargin;
        toolbar.setLayoutParams(params);
        schoolInfoLayout = findViewById(R.id.school_info_layout);
        RecyclerView schoolInfoRv = findViewById(R.id.school_info_rv);
        schoolInfoRv.setLayoutManager(new LinearLayoutManager(this));
        schoolInfoRv.setNestedScrollingEnabled(false);
        schoolInfoAdapter = new UniversityInfoRecyclerAdapter();
        schoolInfoRv.setAdapter(schoolInfoAdapter);
        addressTextView = findViewById(R.id.address_tv);
        officialSiteLayout = findViewById(R.id.official_site_layout);
        officialSiteTextView = findViewById(R.id.official_site_tv);
        // ORs the underline flag into the existing paint flags, so flags already set are kept.
        officialSiteTextView.setPaintFlags(officialSiteTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        shareImageView = findViewById(R.id.share_iv);
        weworkEntranceView = findViewById(R.id.wework_entrance_view);
        navigateBgImageView = findViewById(R.id.navigate_bg_iv);
        navigateImageView = findViewById(R.id.navigate_iv);
        shareImageView.setOnClickListener(clickListener);
        navigateImageView.setOnClickListener(clickListener);
        albumImageView.setOnClickListener(clickListener);
        navigateBgImageView.setOnClickListener(clickListener);
        // These four views stay disabled until bindUniversity enables them, because their click
        // handlers need the loaded university.
        shareImageView.setEnabled(false);
        navigateImageView.setEnabled(false);
        albumImageView.setEnabled(false);
        navigateBgImageView.setEnabled(false);
        // Tints the spinner. It stays visible until the detail binds, none comes, or the load fails.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat
                .getColor(this, R.color.C_008FED), PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void loadUniversity(int id) {
        UniversityService.getUniversity(id, requestTag, new RetrofitCallBack<UniversityViewResponse>() {
            @Override
            public void onSuccess(UniversityViewResponse response) {
                // Drops the result when the activity is going away.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // With no detail, only the spinner is hidden: containerLayout is not made visible
                // here and the actions stay disabled.
                if (response == null || response.getDetail() == null) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                university = response.getDetail();
                bindUniversity(university);
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // Shows the error message as a toast and stops the spinner; nothing is retried.
                showToast2(e.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void loadWeworkPromotion() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(21, requestTag, weworkPromotionCallBack);
    }

    /**
     * Fills each section from the loaded university and hides any section whose data is null or
     * empty.
     */
    private void bindUniversity(UniversityView university) {
        titleTextView.setText(university.getTitle());
        if (!TextUtils.isEmpty(university.getLogo())) {
            logoBgView.setVisibility(View.VISIBLE);
            logoImageView.setVisibility(View.VISIBLE);
            logoImageView.setImage(university.getLogo(), ImageLoader.ImageShape.ROUNDED_CORNER, ImageLoader
                    .ImageFilter.NOPE, ImageLoader.ImageScale.FIT_CENTER);
        } else {
            logoBgView.setVisibility(View.GONE);
            logoImageView.setVisibility(View.GONE);
        }
        nameTextView.setText(university.getTitle());
        // The first photo is the cover. With 5 photos the count group also shows, formatted with
        // 5, but with a single photo only the image is visible.
        if (university.getPhotoUrls() != null && university.getPhotoUrls().size() > 0) {
            albumImageView.setVisibility(View.VISIBLE);
            albumImageView.setImage(university.getPhotoUrls().get(0), ImageLoader.ImageShape
                    .ROUNDED_CORNER_LARGE);
            if (university.getPhotoUrls().size() > 1) {
                albumGroup.setVisibility(View.VISIBLE);
                albumTextView.setText(getString(R.string.album_number_format, university.getPhotoUrls().size()));
            } else {
                albumGroup.setVisibility(View.GONE);
            }
        } else {
            albumImageView.setVisibility(View.GONE);
            albumGroup.setVisibility(View.GONE);
        }
        // Clears old tags first so a repeated bind does not add duplicates. The province tag, when
        // present, comes before the certification tags.
        tagLayout.removeAllViews();
        if (!TextUtils.isEmpty(university.getProvinceName())) {
            ViewUtils.initFlexboxView(this, R.layout.view_school_detail_flex_box, tagLayout, university
                    .getProvinceName(), true);
        }
        if (university.getNationalCertification() != null && university.getNationalCertification().size() > 0) {
            for (String name : university.getNationalCertification()) {
                ViewUtils.initFlexboxView(this, R.layout.view_school_detail_flex_box, tagLayout, name, false);
            }
        }
        // The ranking section appears only with at least one entry, and the adapter receives the
        // list together with 224.
        if (university.getRankingSeqDisplayViews() != null && university.getRankingSeqDisplayViews().size() > 0) {
            selectedRankingLayout.setVisibility(View.VISIBLE);
            selectedRankingAdapter.setData(university.getRankingSeqDisplayViews(), 224);
        } else {
            selectedRankingLayout.setVisibility(View.GONE);
        }
        if (university.getItemValues() != null && university.getItemValues().size() > 0) {
            schoolInfoLayout.setVisibility(View.VISIBLE);
            schoolInfoAdapter.setData(university.getItemValues());
        } else {
            schoolInfoLayout.setVisibility(View.GONE);
        }
        // The address is set without an empty check, so a null or empty address leaves the text
        // view blank.
        addressTextView.setText(university.getAddress());
        if (!TextUtils.isEmpty(university.getOfficialPage())) {
            officialSiteLayout.setVisibility(View.VISIBLE);
            officialSiteTextView.setText(university.getOfficialPage());
            officialSiteTextView.setOnClickListener(clickListener);
        } else {
            officialSiteLayout.setVisibility(View.GONE);
        }
        // The static map image is always loaded, with no empty check on its URL.
        navigateBgImageView.setImage(university.getStaticMapImgUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        // Enabling happens only after every field is bound, so a click can never see a null
        // university.
        shareImageView.setEnabled(true);
        navigateImageView.setEnabled(true);
        albumImageView.setEnabled(true);
        navigateBgImageView.setEnabled(true);
        containerLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The listener is attached last, so the title and header swap starts only once content is
        // visible.
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }

    /**
     * Packs the id under the same extra key that onCreate reads and launches this activity through
     * BaseActivity.
     */
    public static void start(Context context, int id) {
        Bundle args = new Bundle();
        args.putInt("extra_university_id", id);
        BaseActivity.startActivity(context, args, UniversityDetailActivity.class);
    }

}
