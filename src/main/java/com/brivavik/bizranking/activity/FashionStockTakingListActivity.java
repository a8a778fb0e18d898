/*
 * Shows a stock-taking page for one target id. onCreate reads the id from the launch extras, logs
 * a read record, builds the collapsing header and requests the page's main info. When the response
 * arrives, mainInfoCallback stores the share fields, fills the header through bindMainInfo and
 * builds one pager page and custom tab per category through setupCategories and
 * CategoryPagerAdapter. The app bar offset listener swaps the large header for the toolbar title
 * as the header collapses. Pending requests are cancelled by TAG in onPause and sent again in
 * onResume when the main info had not yet loaded.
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
import androidx.constraintlayout.widget.Group;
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
import com.brivavik.bizranking.fragment.FashionStockTakingListFragment;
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
import com.brivavik.bizranking.view.SquareLayout;

import java.util.List;

public class FashionStockTakingListActivity extends BizrankingBaseNoToolbarActivity {
    private final String TAG = FashionStockTakingListActivity.class.getSimpleName();
    /**
     * Path segment placed between the share link base and the target id when the share URL is
     * built.
     */
    public static final String STOCK_TAKING_POP_PATH = "/stockTaking/stockTakingPopElementsPage/";

    private static final String EXTRA_TARGET_ID = "target_id";
    /**
     * Tab title sizes given to setTextSize, so they are in sp; the selected size is also converted
     * with dip2px to measure fixed tab widths in setupCategories.
     */
    private static final int SELECTED_TAB_TEXT_SIZE = 18;
    private static final int UNSELECTED_TAB_TEXT_SIZE = 16;

    /**
     * Boxed so a missing extra stays null; it goes to the main-info request, the share URL and
     * every page fragment.
     */
    private Integer targetId = null;

    /**
     * Collapsed height of the header, set in onCreate as two 44dp amounts plus the status bar
     * height, and lowered by 44dp when the tab strip is hidden.
     */
    private int toolbarMinHeight;

    private String shareTitle;
    private String shareSummary;
    private String shareCover;

    private String popDescription;

    /**
     * mainInfoLoaded turns true only after a non-null response; reloadMainInfo is set in onPause
     * while that has not happened, so onResume knows the cancelled request must be sent again.
     */
    private boolean mainInfoLoaded;
    private boolean reloadMainInfo;

    private RelativeLayout toolbarLayout;
    private TextView toolbarTitleTv;
    private ImageView tagNewIv;
    private CollapsingToolbarLayout collapseToolbar;
    private CImageView headerImageIv;
    private TextView pageTitleTv;
    private TextView fashionInfoTv;
    private SquareLayout[] headerPhotoLayouts;
    private CImageView[] headerPhotoViews;
    private Group headerGroup;
    private TabLayout categoriesTabLayout;
    private ViewPager viewPager;

    private final ResponseCallBack<GetStockTakingPageMainInfoResponse> mainInfoCallback = new ResponseCallBack<GetStockTakingPageMainInfoResponse>() {
        @Override
        public void onSuccess(GetStockTakingPageMainInfoResponse responseBody) {
            // Drops the result when the base class reports the screen should no longer take async
            // results.
            if(shouldCancelAsyncWorker()) {
                return;
            }
            if(responseBody == null) {
                return;
            }
            mainInfoLoaded = true;
            shareTitle = responseBody.getTitle();
            shareSummary = responseBody.getSummary();
            shareCover = responseBody.getCover();
            bindMainInfo(responseBody);
            setupCategories(responseBody.getStockTakingCategories());
            // With a single category the tab strip is hidden and the collapsed height shrinks by
            // 44dp, e.g. with a 72px status bar at 3px per dp the minimum goes from 336px to
            // 204px.
            if(responseBody.getStockTakingCategories().size() == 1) {
                categoriesTabLayout.setVisibility(View.GONE);
                collapseToolbar.setMinimumHeight(toolbarMinHeight - PlatformUtil.dip2px(44));
            }
        }

        @Override
        public void onError(CustomException e) {
            if(shouldCancelAsyncWorker()) {
                return;
            }
            // Only a toast is shown here; because mainInfoLoaded stays false, the next pause and
            // resume sends the request again.
            showToast2(e.getMessage());
        }
    };

    private final AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        // The header counts as collapsed once the scrolled distance reaches the full scroll range;
        // INVISIBLE rather than GONE keeps the header's space in the layout.
        if(Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            // 折叠状态
            toolbarTitleTv.setVisibility(View.VISIBLE);
            headerGroup.setVisibility(View.INVISIBLE);
        } else {
            // 非折叠状态
            toolbarTitleTv.setVisibility(View.INVISIBLE);
            headerGroup.setVisibility(View.VISIBLE);
        }
    };
    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(final TabLayout.Tab tab) {
            // Restyles the custom tab view built in setupCategories; a tab without a custom view
            // or without tab_title_tv throws NullPointerException, which is swallowed so the
            // styling is just skipped.
            try {
                TextView text = tab.getCustomView().findViewById(R.id.tab_title_tv);
                text.setTextSize(SELECTED_TAB_TEXT_SIZE);
                text.setTypeface(null, Typeface.BOLD);
            } catch (NullPointerException e) {
                //ignore
            }
        }

        @Override
        public void onTabUnselected(final TabLayout.Tab tab) {
            // Reverts the title to the unselected size and normal weight, with the same null
            // handling as onTabSelected.
            try {
                TextView text = tab.getCustomView().findViewById(R.id.tab_title_tv);
                text.setTextSize(UNSELECTED_TAB_TEXT_SIZE);
                text.setTypeface(null, Typeface.NORMAL);
            } catch (NullPointerException e) {
                //ignore
            }
        }

        @Override
        public void onTabReselected(final TabLayout.Tab tab) {
        }
    };

    private final View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.share_iv) {
            // The share host from preferences is put into the h5 template, then the pop path and
            // target id are appended; the title, summary and cover come from the last main-info
            // response and are null until it arrives.
            String linkBase = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink());
            String targetUrl = linkBase + STOCK_TAKING_POP_PATH + targetId;
            ShareParams shareParams = new ShareParams.Builder().setTitle(shareTitle).setTargetUrl(targetUrl)
                                                          .setContent(shareSummary).setPhotoUrl(shareCover).create();
            new SharePopupDialog(this, shareParams);
        } else if (id == R.id.check_more_fashion_layout) {
            // Passes the description kept by bindMainInfo, which is null before the main info
            // loads.
            FashionArticleDetailActivity.start(this, popDescription);
        }
    };


    /**
     * Must run after setContentView and before any response, since the callbacks and listeners use
     * the fields it assigns.
     */
    private void initView(){
        toolbarLayout = findViewById(R.id.toolbar_layout);
        // Top padding equal to the status bar height keeps the toolbar row below the status bar;
        // the page title below adds a further 44dp so it also clears that row.
        toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        ImageView toolbarBackIv = findViewById(R.id.back_iv);
        ImageView shareIv = findViewById(R.id.share_iv);
        toolbarTitleTv = findViewById(R.id.toolbar_title_tv);
        toolbarTitleTv.setVisibility(View.INVISIBLE);
        tagNewIv = findViewById(R.id.tag_new_iv);
        AppBarLayout appbarLayout = findViewById(R.id.appbar_layout);
        appbarLayout.addOnOffsetChangedListener(offsetChangedListener);
        collapseToolbar = findViewById(R.id.collapse_toolbar);
        collapseToolbar.setMinimumHeight(toolbarMinHeight);
        headerImageIv = findViewById(R.id.header_Image_iv);
        pageTitleTv = findViewById(R.id.page_title_tv);
        pageTitleTv.setPadding(PlatformUtil.dip2px(32), PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(44), PlatformUtil.dip2px(32), 0);
        categoriesTabLayout = findViewById(R.id.categories_tablayout);
        viewPager = findViewById(R.id.viewpager);
        fashionInfoTv = findViewById(R.id.fashion_info_tv);

        // The three header photo slots are parallel arrays so bindMainInfo can put picture i into
        // slot i.
        headerPhotoLayouts = new SquareLayout[3];
        headerPhotoLayouts[0] = findViewById(R.id.header_photo_layout1);
        headerPhotoLayouts[1] = findViewById(R.id.header_photo_layout2);
        headerPhotoLayouts[2] = findViewById(R.id.header_photo_layout3);

        headerPhotoViews = new CImageView[3];
        headerPhotoViews[0] = findViewById(R.id.header_photo_iv1);
        headerPhotoViews[1] = findViewById(R.id.header_photo_iv2);
        headerPhotoViews[2] = findViewById(R.id.header_photo_iv3);

        SquareLayout checkMoreFashionLayout = findViewById(R.id.check_more_fashion_layout);
        headerGroup = findViewById(R.id.header_group);

        toolbarBackIv.setOnClickListener(clickListener);
        shareIv.setOnClickListener(clickListener);
        checkMoreFashionLayout.setOnClickListener(clickListener);
    }

    private void loadMainInfo() {
        // Tagged with TAG so onPause can cancel it; 95 is the same value onCreate passes for the
        // behavior record.
        StockTakingRequests.loadPageMainInfo(targetId, 95, TAG, mainInfoCallback);
    }


    /**
     * The id goes in as a Serializable so a null id survives and onCreate can read it back with a
     * cast to Integer.
     */
    public static void launch(Context context, Integer targetId) {
        Bundle extras = new Bundle();
        extras.putSerializable(EXTRA_TARGET_ID, targetId);
        BaseActivity.startActivity(context, extras, FashionStockTakingListActivity.class);
    }

    /**
     * With no cover, a bundled drawable is used and the title is also written into the large page
     * title; with a cover, only the image is loaded and the page title is left as it was.
     */
    private void bindMainInfo(GetStockTakingPageMainInfoResponse responseBody) {
        tagNewIv.setVisibility(responseBody.isNew() ? View.VISIBLE : View.GONE);
        if(TextUtils.isEmpty(responseBody.getCover())) {
            headerImageIv.setBackgroundResource(R.drawable.pic_liuxingyuansu);
            pageTitleTv.setText(responseBody.getTitle());
        } else {
            headerImageIv.setImage(responseBody.getCover());
        }

        toolbarTitleTv.setText(responseBody.getTitle());
        fashionInfoTv.setText(responseBody.getPopComment());
        int index = 0;
        // Shows one slot per picture, up to three, and hides the rest: with two pictures slots 0
        // and 1 show them and slot 2 is GONE; pictures past the third are not shown.
        while(index < headerPhotoLayouts.length) {
            if(responseBody.getPopPictures().size() >= index+1) {
                headerPhotoLayouts[index].setVisibility(View.VISIBLE);
                headerPhotoViews[index].setImage(responseBody.getPopPictures().get(index));
            } else {
                headerPhotoLayouts[index].setVisibility(View.GONE);
            }
            index++;
        }
        popDescription = responseBody.getPopDescription();
    }


    private void setupCategories(List<StockTakingCategoryView> views) {
        // A leading entry with a null category id and the label 全部 is inserted into the list
        // passed in, so page 0 is that entry and the caller's list gains one element.
        views.add(0, new StockTakingCategoryView(null, "全部"));
        CategoryPagerAdapter categoryPagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), views);
        viewPager.setAdapter(categoryPagerAdapter);
        // Using the page count as the offscreen limit keeps every page alive, so switching tabs
        // does not recreate fragments.
        viewPager.setOffscreenPageLimit(views.size());
        viewPager.setCurrentItem(0);
        categoriesTabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager makes default tabs from getPageTitle, which are all empty, so they
        // are removed and rebuilt in the same order with inflated custom views.
        categoriesTabLayout.removeAllTabs();
        for(int i=0; i<views.size(); i++) {
            TabLayout.Tab tab = categoriesTabLayout.newTab();
            View tabView = LayoutInflater.from(this).inflate(R.layout.tab_item_common_stock_taking_list, null);
            TextView titleTv = tabView.findViewById(R.id.tab_title_tv);
            titleTv.setText(views.get(i).getStockTakingCategoryName());
            // The first tab is styled as selected by hand because tabSelectedListener is attached
            // only at the end of this method.
            titleTv.setTextSize(i == 0 ? SELECTED_TAB_TEXT_SIZE : UNSELECTED_TAB_TEXT_SIZE);
            titleTv.setTypeface(null, i == 0 ? Typeface.BOLD : Typeface.NORMAL);

            tab.setCustomView(tabView);
            categoriesTabLayout.addTab(tab);
        }

        // Each tab gets the width of its title measured in bold at the selected size, its widest
        // style, so the tab does not resize when selection changes the style; e.g. a title
        // measuring 90px gets a 90px tab plus 12dp on each side.
        TextPaint textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(PlatformUtil.dip2px(SELECTED_TAB_TEXT_SIZE));
        for(int i=0; i<categoriesTabLayout.getTabCount(); i++) {
            // Child 0 of the TabLayout is the strip holding the tab views in tab order, so child i
            // matches views.get(i).
            View tabView = ((ViewGroup) categoriesTabLayout.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tabView.getLayoutParams();
            int width = (int)textPaint.measureText(views.get(i).getStockTakingCategoryName());
            layoutParams.width = width;
            layoutParams.setMargins(PlatformUtil.dip2px(12), 0, PlatformUtil.dip2px(12), 0);
            tabView.setLayoutParams(layoutParams);
        }

        categoriesTabLayout.addOnTabSelectedListener(tabSelectedListener);
    }




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_fashion_stock_taking_list);
        if(getIntent() != null) {
            targetId = (Integer)getIntent().getSerializableExtra(EXTRA_TARGET_ID);
        }
        // Must be set before initView, which applies it to the collapsing toolbar.
        toolbarMinHeight = PlatformUtil.dip2px(44) + PlatformUtil.dip2px(44) + PlatformUtil.getStatusBarHeight(this);
        RankingApiClient.addBehaviorRecord(String.valueOf(targetId), 95, "read");
        initView();
        loadMainInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records whether the main info is still missing before the cancel below, since an
        // in-flight request that is cancelled would otherwise never be sent again.
        reloadMainInfo = !mainInfoLoaded;
        //取消网络请求
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so only one new request is sent per pause.
        if(reloadMainInfo) {
            reloadMainInfo = false;
            loadMainInfo();
        }
    }

    /**
     * One page per category, each a FashionStockTakingListFragment for the current targetId and
     * that category's id.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {
        List<StockTakingCategoryView> categories;

        CategoryPagerAdapter(FragmentManager fm, List<StockTakingCategoryView> categorys) {
            super(fm);
            this.categories = categorys;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Empty because the visible labels come from the custom tab views.
            return "";
        }

        @Override
        public Parcelable saveState() {
            // When the superclass returns a Bundle, its states entry is overwritten with null
            // before it is returned.
            Bundle bundle = (Bundle) super.saveState();
            if (null != bundle) {
                bundle.putParcelableArray("states", null);
            }
            return bundle;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int pos) {
            // The last argument tells the fragment whether this is the only category; page 0
            // receives the null id of the leading entry.
            return FashionStockTakingListFragment.newInstance(targetId, categories.get(pos).getStockTakingCategoryId(), categories.size() == 1);

        }
    }
}
