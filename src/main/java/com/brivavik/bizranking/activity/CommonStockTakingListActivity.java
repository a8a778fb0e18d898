/*
 * Shows one stock-taking target as a page with a collapsing header and one ViewPager page per
 * category. onCreate reads the target id and type from the launch intent, sizes the header views
 * around the status bar, and requests the page's main info. A successful response fills the header
 * with either the cover image or the default title block, sets the toolbar title and comment, and
 * builds the pager and its custom tabs. The app bar offset listener switches the toolbar between
 * its expanded and collapsed looks. mainInfoPending and mainInfoInterrupted together let a
 * main-info request cancelled in onPause be sent again in onResume.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.CommonStockTakingListFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.StockTakingRequests;
import com.brivavik.bizranking.network.bean.StockTakingCategoryView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetStockTakingPageMainInfoResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CenterImageSpanTextView;

import java.util.List;

public class CommonStockTakingListActivity extends BizrankingBaseNoToolbarActivity {
    private final String TAG = CommonStockTakingListActivity.class.getSimpleName();

    /**
     * Intent extra keys written by start and read back in onCreate.
     */
    private static final String TARGET_ID_KEY = "target_id";
    private static final String TARGET_TYPE_KEY = "target_type";

    /**
     * Path segment placed between the share host prefix and the target id when the share URL is
     * built.
     */
    public static final String STOCK_TAKING_CURRENCY_PAGE_PATH = "/stockTaking/stockTakingCurrencyPage/";

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private RelativeLayout toolbarLayout;
    private TextView toolbarTitleTv;
    private ImageView newTagIv;
    private CImageView defaultHeaderIv;
    private View coverPlaceHolder;
    private CImageView headerImageIv;
    private TextView pageTitleTv;
    private Group defaultHeaderGroup;
    private CenterImageSpanTextView commentTv;
    private TabLayout categoriesTabLayout;
    private ViewPager viewPager;

    /**
     * Filled from the intent in onCreate; either stays null when the extra is absent and is passed
     * on as null to the request, the fragments and the share URL.
     */
    private Integer targetId = null;
    private Integer targetType;

    /**
     * Copied from the main-info response for the share dialog; they stay null until a response has
     * been handled.
     */
    private String title;
    private String summary;
    private String coverUrl;

    /**
     * Set by bindMainInfo; the offset listener and onSuccess show or hide headerImageIv only when
     * it is true.
     */
    private boolean hasCover;
    /**
     * Computed in onCreate before initView reads it as the collapsing toolbar's minimum height.
     */
    private int headerHeight;

    /**
     * True from loadMainInfo until either callback runs; onPause copies it into
     * mainInfoInterrupted to record a request it is about to cancel.
     */
    private boolean mainInfoPending;
    private boolean mainInfoInterrupted;

    /**
     * Used both for TextView.setTextSize and for measuring tab widths, so both places stay in step
     * with one value.
     */
    private final static int SELECTED_TAB_TEXT_SIZE = 18;
    private final static int UNSELECTED_TAB_TEXT_SIZE = 16;

    /**
     * Extras are stored as Serializable so that null Integers can be passed; onCreate reads them
     * back with getSerializableExtra.
     */
    public static void start(Context context, Integer targetId, Integer targetType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TARGET_ID_KEY, targetId);
        bundle.putSerializable(TARGET_TYPE_KEY, targetType);

        BaseActivity.startActivity(context, bundle, CommonStockTakingListActivity.class);
    }

    /**
     * TextUtils.isEmpty treats both a null and an empty cover as no cover, which shows the default
     * header and title. With a cover, the placeholder reserves the header space and the image
     * itself is loaded later in onSuccess.
     */
    private void bindMainInfo(GetStockTakingPageMainInfoResponse pageMainInfo) {

        newTagIv.setVisibility(pageMainInfo.isNew() ? View.VISIBLE : View.GONE);

        hasCover = !TextUtils.isEmpty(pageMainInfo.getCover());

        if (!hasCover) {
            defaultHeaderGroup.setVisibility(View.VISIBLE);
            coverPlaceHolder.setVisibility(View.GONE);
            headerImageIv.setVisibility(View.GONE);
            pageTitleTv.setText(pageMainInfo.getTitle());
        } else {
            defaultHeaderGroup.setVisibility(View.GONE);
            coverPlaceHolder.setVisibility(View.VISIBLE);
            headerImageIv.setVisibility(View.VISIBLE);
        }

        toolbarTitleTv.setText(pageMainInfo.getTitle());
        commentTv.setCustomText(pageMainInfo.getComment(), R.drawable.icon_quote_22);
    }

    /**
     * Inserts a leading entry with a null category id into the passed list itself, so the adapter,
     * the tab loop and the width loop all index the same list; three categories from the response
     * become four pages.
     */
    private void setupCategoryTabs(List<StockTakingCategoryView> categories) {
        categories.add(0, new StockTakingCategoryView(null, "全部"));
        StockTakingPagerAdapter adapter = new StockTakingPagerAdapter(getSupportFragmentManager(), categories);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every category fragment alive, so switching tabs
        // does not rebuild pages.
        viewPager.setOffscreenPageLimit(categories.size());
        viewPager.setCurrentItem(0);

        categoriesTabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates tabs from the adapter's empty page titles; they are removed
        // here and replaced by the custom-view tabs added below.
        categoriesTabLayout.removeAllTabs();
        for (int i = 0; i < categories.size(); i++) {
            TabLayout.Tab tab = categoriesTabLayout.newTab();
            View tabView = LayoutInflater.from(this).inflate(R.layout.tab_item_common_stock_taking_list, null);
            TextView tabTitleTv = tabView.findViewById(R.id.tab_title_tv);
            tabTitleTv.setText(categories.get(i).getStockTakingCategoryName());
            // Index 0 starts selected because setCurrentItem(0) ran above, so only it gets the
            // bold, larger style here; later changes come from tabSelectedListener.
            tabTitleTv.setTextSize(i == 0 ? SELECTED_TAB_TEXT_SIZE : UNSELECTED_TAB_TEXT_SIZE);
            tabTitleTv.setTypeface(null, i == 0 ? Typeface.BOLD : Typeface.NORMAL);
            tab.setCustomView(tabView);
            categoriesTabLayout.addTab(tab);
        }

        //每个tab的宽度按选中状态(粗体、大字号)的文字宽度设定，避免切换选中时变形
        TextPaint paint = new TextPaint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(PlatformUtil.dip2px(SELECTED_TAB_TEXT_SIZE));
        for (int i = 0; i < categoriesTabLayout.getTabCount(); i++) {
            // Child 0 of the TabLayout is its tab strip, holding one view per tab in tab order, so
            // position i lines up with categories.get(i).
            View tabChild = ((ViewGroup) categoriesTabLayout.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) tabChild.getLayoutParams();
            layoutParam.width = (int) paint.measureText(categories.get(i).getStockTakingCategoryName());
            // Each tab gets 12dp on both sides around its measured text width.
            layoutParam.setMargins(PlatformUtil.dip2px(12), 0, PlatformUtil.dip2px(12), 0);
            tabChild.setLayoutParams(layoutParam);
        }
        // Registered after the tabs exist, so the selection events raised while adding tabs do not
        // restyle them.
        categoriesTabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Sizes and pads header views by the status bar height, since the page has no toolbar of its
     * own; for example the cover placeholder is 144dp plus the status bar height.
     */
    private void initView() {

        toolbarLayout = findViewById(R.id.toolbar_layout);
        toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        ImageView backIv = findViewById(R.id.back_iv);
        ImageView shareIv = findViewById(R.id.share_iv);
        toolbarTitleTv = findViewById(R.id.toolbar_title_tv);
        toolbarTitleTv.setVisibility(View.INVISIBLE);
        newTagIv = findViewById(R.id.tag_new_iv);

        appBarLayout = findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        // The minimum height is what stays visible when collapsed: two 44dp rows plus the status
        // bar; onSuccess takes off one 44dp row when the tab layout is hidden.
        collapsingToolbarLayout.setMinimumHeight(headerHeight);

        defaultHeaderIv = findViewById(R.id.default_header_iv);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) defaultHeaderIv.getLayoutParams();
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(12);

        coverPlaceHolder = findViewById(R.id.cover_place_holder);
        layoutParams = (ConstraintLayout.LayoutParams) coverPlaceHolder.getLayoutParams();
        layoutParams.height = PlatformUtil.dip2px(144) + PlatformUtil.getStatusBarHeight(this);

        headerImageIv = findViewById(R.id.header_Image_iv);
        pageTitleTv = findViewById(R.id.page_title_tv);
        pageTitleTv.setPadding(PlatformUtil.dip2px(32), PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(44), PlatformUtil.dip2px(32), 0);

        layoutParams = (ConstraintLayout.LayoutParams) pageTitleTv.getLayoutParams();
        layoutParams.height = PlatformUtil.dip2px(145) + PlatformUtil.getStatusBarHeight(this);

        defaultHeaderGroup = findViewById(R.id.default_header_group);

        commentTv = findViewById(R.id.comment_tv);

        categoriesTabLayout = findViewById(R.id.categories_tablayout);
        viewPager = findViewById(R.id.viewpager);

        backIv.setOnClickListener(clickListener);
        shareIv.setOnClickListener(clickListener);
    }

    private final View.OnClickListener clickListener = view -> {
        int viewId = view.getId();

        if (viewId == R.id.back_iv) {
            finish();
            return;
        }

        if (viewId == R.id.share_iv) {
            String url;
            // targetType is checked for null before comparing, because comparing a null Integer
            // with 97 would unbox it and throw. Only for 97 does the URL carry a targetType query
            // parameter; otherwise it ends with the target id.
            if (targetType != null && targetType == 97) {
                url = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + STOCK_TAKING_CURRENCY_PAGE_PATH + targetId + "?targetType=97";
            } else {
                url = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + STOCK_TAKING_CURRENCY_PAGE_PATH + targetId;
            }

            ShareParams.Builder builder = new ShareParams.Builder()
                    .setTitle(title)
                    .setTargetUrl(url)
                    .setContent(summary)
                    .setPhotoUrl(coverUrl);
            // The dialog is built from the share parameters and not kept in a field.
            new SharePopupDialog(this, builder.create());
            return;
        }
    };

    /**
     * The header counts as fully collapsed when the absolute offset reaches the total scroll
     * range; with a range of 300 px an offset of -300 gives the solid toolbar, and any smaller
     * offset restores the transparent toolbar and gradient. Every offset change sets the whole
     * state again.
     */
    private final AppBarLayout.OnOffsetChangedListener offsetChangedListener = (layout, i) -> {
        if (Math.abs(i) >= layout.getTotalScrollRange()) {
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.C_FFAB33));
            toolbarTitleTv.setVisibility(View.VISIBLE);
            commentTv.setVisibility(View.INVISIBLE);
            appBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.C_FFAB33));
            if (hasCover) {
                headerImageIv.setVisibility(View.INVISIBLE);
            }
        } else {
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            toolbarTitleTv.setVisibility(View.INVISIBLE);
            commentTv.setVisibility(View.VISIBLE);
            appBarLayout.setBackgroundResource(R.drawable.gradient_fcc67a_f08e00_diagonal);
            if (hasCover) {
                headerImageIv.setVisibility(View.VISIBLE);
            }
        }
    };

    private void loadMainInfo() {
        // Set before the request goes out so that an onPause during the request sees it in flight;
        // the TAG lets cancelByTag cancel it.
        mainInfoPending = true;
        StockTakingRequests.loadPageMainInfo(targetId, targetType, TAG, responseCallBack);
    }

    private final ResponseCallBack<GetStockTakingPageMainInfoResponse> responseCallBack = new ResponseCallBack<GetStockTakingPageMainInfoResponse>() {

        @Override
        public void onSuccess(GetStockTakingPageMainInfoResponse response) {
            // Cleared before any early return, so a request that has already finished is never
            // sent again on resume.
            mainInfoPending = false;

            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (response == null) {
                return;
            }


            title = response.getTitle();
            summary = response.getSummary();
            coverUrl = response.getCover();

            bindMainInfo(response);
            setupCategoryTabs(response.getStockTakingCategories());
            if (response.getStockTakingCategories().isEmpty()) {
                categoriesTabLayout.setVisibility(View.GONE);
                collapsingToolbarLayout.setMinimumHeight(headerHeight - PlatformUtil.dip2px(44));
                commentTv.setPadding(PlatformUtil.dip2px(16), PlatformUtil.dip2px(6), PlatformUtil.dip2px(6), PlatformUtil.dip2px(12));
            }

            if (hasCover) {
                // Posted so that it runs after layout, when appBarLayout.getHeight() reflects the
                // newly bound header; the image is cut to the first screen metric by that height.
                appBarLayout.post(() -> headerImageIv.loadCutHeightImage(CommonStockTakingListActivity.this, PlatformUtil.getScreenDisplayMetrics()[0], appBarLayout.getHeight(), response.getCover()));
            }
        }

        @Override
        public void onError(CustomException exception) {
            mainInfoPending = false;

            if (shouldCancelAsyncWorker()) {
                return;
            }

            // Errors only produce a toast; the header and tabs stay unbound.
            showToast2(exception.getMessage());
        }
    };

    /**
     * Builds one CommonStockTakingListFragment per category; each fragment is told whether the
     * list holds a single entry, which is the case when the response had no categories besides the
     * leading one.
     */
    private class StockTakingPagerAdapter extends FragmentPagerAdapter {
        List<StockTakingCategoryView> categories;

        StockTakingPagerAdapter(FragmentManager fm, List<StockTakingCategoryView> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for pages it does not already hold in the
            // FragmentManager.
            return CommonStockTakingListFragment.newInstance(targetId, targetType, categories.get(position).getStockTakingCategoryId(), categories.size() == 1);
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                bundle.putParcelableArray("states", null);
            }
            return bundle;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are left empty because each tab shows its text through its custom view.
            return "";
        }
    }

    /**
     * Restyles tabs as selection moves; the NullPointerException catch covers a tab without a
     * custom view or title view.
     */
    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            try {
                TextView title = tab.getCustomView().findViewById(R.id.tab_title_tv);
                title.setTextSize(SELECTED_TAB_TEXT_SIZE);
                title.setTypeface(null, Typeface.BOLD);
            } catch (NullPointerException ignored) {
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            try {
                TextView title = tab.getCustomView().findViewById(R.id.tab_title_tv);
                title.setTextSize(UNSELECTED_TAB_TEXT_SIZE);
                title.setTypeface(null, Typeface.NORMAL);
            } catch (NullPointerException ignored) {
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_common_stock_taking_list);
        if (getIntent() != null) {
            targetId = (Integer) getIntent().getSerializableExtra(TARGET_ID_KEY);
            targetType = (Integer) getIntent().getSerializableExtra(TARGET_TYPE_KEY);

        }
        headerHeight = PlatformUtil.dip2px(44) + PlatformUtil.dip2px(44) + PlatformUtil.getStatusBarHeight(this);

        //操作流水
        RankingApiClient.addBehaviorRecord(String.valueOf(targetId), targetType, "read");

        // Views are bound before the request starts so that the callbacks find them set.
        initView();
        loadMainInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels requests sent with this TAG, including the main-info load; a cancelled
        // main-info load is sent again on resume.
        mainInfoInterrupted = mainInfoPending;
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mainInfoInterrupted) {
            // Cleared first so that a later resume without a new cancelled request does not load
            // again.
            mainInfoInterrupted = false;
            loadMainInfo();
        }
    }
}
