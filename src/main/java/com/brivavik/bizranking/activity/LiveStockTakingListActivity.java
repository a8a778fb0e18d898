/*
 * Shows a collapsing header for one stock-taking target and a tabbed pager of its category lists,
 * with share, back and live-room shortcuts. onCreate reads the target id, wires the views and
 * requests the page's main info. The callback fills the header, keeps title, summary and cover for
 * sharing, and builds one pager page and one custom tab per category behind a leading entry with a
 * null category id. The main-info request carries TAG, is cancelled in onPause and is sent again
 * in onResume if no answer had arrived. The app bar offset listener swaps toolbar colours and
 * icons between the expanded and collapsed states, using hasCover from the header binding.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.brivavik.bizranking.fragment.LiveStockTakingListFragment;
import com.brivavik.bizranking.network.API.StockTakingRequests;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.StockTakingCategoryView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetStockTakingPageMainInfoResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 直播间盘点列表页面
 */
public class LiveStockTakingListActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Tag attached to the main-info request so onPause can cancel it with cancelByTag.
     */
    private final String TAG = LiveStockTakingListActivity.class.getSimpleName();
    /**
     * Tab text sizes in sp for the selected and unselected states; the selected size is also used
     * to measure the fixed width of every tab.
     */
    private static final int TITLE_SIZE_SELECTED = 20;
    private static final int TITLE_SIZE_NORMAL = 17;
    /**
     * Intent key for the target id, written by launch and read back in onCreate.
     */
    private static final String EXTRA_TARGET_ID = "target_id";
    /**
     * Path placed between the share host and the target id when the share link is built.
     */
    public static final String LIVE_ROOM_INDEX_PATH = "/stockTaking/liveRoomIndex/";
    /**
     * Stays null when the activity starts without an intent; it is passed on unchanged to requests
     * and to each page fragment.
     */
    private Integer targetId = null;
    /**
     * title, summary and cover are kept from the last successful main-info response for the share
     * dialog, and stay null until one arrives.
     */
    private String title;
    private String summary;
    private String cover;
    /**
     * Collapsed toolbar height in pixels, computed once in onCreate.
     */
    private int minHeight;
    /**
     * True when the header shows the cover image; the offset listener then leaves the app bar
     * background alone.
     */
    private boolean hasCover;
    /**
     * Set once the main-info request gets any answer, success or error, and read in onPause.
     */
    private boolean mainInfoDone;
    /**
     * Set in onPause while main info is still pending, so that onResume sends the request again.
     */
    private boolean reloadMainInfo;

    //直播间盘点主页相关
    private RelativeLayout toolbarLayout;
    private ImageView shareIv;
    private ImageView backIv;
    private TextView toolbarTitle;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private TextView headerTitle;
    private CImageView headerImage;
    private TextView descText;
    private TabLayout categoryTabs;
    private ViewPager viewPager;

    /**
     * Answers are dropped when shouldCancelAsyncWorker() reports true, and mainInfoDone stays
     * unset. A null response marks the request done but leaves the header and tabs empty.
     */
    private final ResponseCallBack<GetStockTakingPageMainInfoResponse> mainInfoCallback = new ResponseCallBack<GetStockTakingPageMainInfoResponse>() {
        @Override
        public void onSuccess(GetStockTakingPageMainInfoResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            mainInfoDone = true;
            if (null != response) {
                title = response.getTitle();
                summary = response.getSummary();
                cover = response.getCover();
                bindHeader(response);

                setupTabs(response.getStockTakingCategories());
                // The tab row is hidden when there is at most one page; the check runs after
                // setupTabs, which inserted its leading entry into the list it received.
                if (response.getStockTakingCategories().size() <= 1) {
                    categoryTabs.setVisibility(View.GONE);
                    // Removing one 44dp share from minHeight lets the header collapse without room
                    // for the hidden tabs; e.g. at density 2 with a 48px status bar, 88+88+48 =
                    // 224px becomes 136px.
                    collapsingToolbar.setMinimumHeight(minHeight - PlatformUtil.dip2px(44.0F));
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            mainInfoDone = true;
            // An error also ends the request, so it is not repeated on resume; only the message is
            // shown.
            showToast2(e.getMessage());
        }
    };

    /**
     * Starts the screen; targetId may be null and is stored as a serializable extra.
     */
    public static void launch(Context context, Integer targetId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_TARGET_ID, targetId);
        BaseActivity.startActivity(context, bundle, LiveStockTakingListActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_live_stock_taking_list);

        if (getIntent() != null) {
            targetId = (Integer) getIntent().getSerializableExtra(EXTRA_TARGET_ID);
        }
        // Two 44dp blocks plus the status bar height, because the toolbar row is padded down by
        // the status bar in initView.
        minHeight = PlatformUtil.dip2px(44.0F) + PlatformUtil.dip2px(44.0F) + PlatformUtil.getStatusBarHeight(this);

        //记录看过
        RankingApiClient.addBehaviorRecord(String.valueOf(targetId), 98, "read");


        // Views must be wired before loadMainInfo, because its callback writes into them.
        initView();
        loadMainInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requests tagged TAG are cancelled on every pause. Header data not yet received when
        // paused is requested again in onResume.
        reloadMainInfo = !mainInfoDone;
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reloadMainInfo) {
            reloadMainInfo = false;
            loadMainInfo();
        }
    }

    private void initView() {

        toolbarLayout = findViewById(R.id.toolbar_layout);
        // Padding by the status bar height keeps the toolbar content below the status bar; the
        // header title's top margin gets the same offset plus 26dp.
        toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        backIv = findViewById(R.id.back_iv);
        shareIv = findViewById(R.id.share_iv);
        toolbarTitle = findViewById(R.id.toolbar_title_tv);
        // Hidden until the app bar is fully collapsed; the offset listener toggles it.
        toolbarTitle.setVisibility(View.INVISIBLE);
        appBarLayout = findViewById(R.id.appbar_layout);
        collapsingToolbar = findViewById(R.id.collapse_toolbar);
        collapsingToolbar.setMinimumHeight(minHeight);
        headerTitle = findViewById(R.id.header_title_tv);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) headerTitle.getLayoutParams();
        params.topMargin = PlatformUtil.dip2px(26.0F) + PlatformUtil.getStatusBarHeight(this);

        headerImage = findViewById(R.id.header_Image_iv);
        descText = findViewById(R.id.desc_tv);
        categoryTabs = findViewById(R.id.categories_tablayout);
        viewPager = findViewById(R.id.viewpager);
        LinearLayout toLiveRoomLl = findViewById(R.id.to_live_room_ll);
        GifImageView liveRoomGifIv = findViewById(R.id.live_room_gif_iv);
        // The cast assumes the layout gives this view a GifDrawable.
        GifDrawable d = (GifDrawable) liveRoomGifIv.getDrawable();
        // A loop count of 0 makes the GIF repeat endlessly, and start begins playback at once.
        d.setLoopCount(0);
        d.start();

        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        backIv.setOnClickListener(clickListener);
        shareIv.setOnClickListener(clickListener);
        toLiveRoomLl.setOnClickListener(clickListener);

    }

    /**
     * Tagged with TAG so onPause can cancel it; results go to mainInfoCallback.
     */
    private void loadMainInfo() {
        StockTakingRequests.loadPageMainInfo(targetId, 98, TAG, mainInfoCallback);
    }


    /**
     * With a cover, the image replaces the title text and the app bar turns transparent so the
     * image shows through; without one, the title sits on a gradient background. Both the header
     * and toolbar titles get the response title, and the description comes from the comment field,
     * not the summary.
     */
    private void bindHeader(GetStockTakingPageMainInfoResponse response) {
        if (!TextUtils.isEmpty(response.getCover())) {
            hasCover = true;
            headerTitle.setVisibility(View.GONE);
            headerImage.setVisibility(View.VISIBLE);
            headerImage.setImage(response.getCover());
            appBarLayout.setBackgroundResource(R.color.transparent);
        } else {
            hasCover = false;
            headerTitle.setVisibility(View.VISIBLE);
            headerImage.setVisibility(View.GONE);
            appBarLayout.setBackgroundResource(R.drawable.gradient_9733ff_f6f6f6_vertical);
        }

        headerTitle.setText(response.getTitle());
        toolbarTitle.setText(response.getTitle());
        descText.setText(response.getComment());
    }


    /**
     * Prepends an entry with a null category id, so page 0 is built with a null category and every
     * later index i maps to the (i-1)-th category received. The passed list is modified in place.
     */
    private void setupTabs(List<StockTakingCategoryView> categories) {
        categories.add(0, new StockTakingCategoryView(null, "\u5168\u90e8"));
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories);

        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page attached while swiping; e.g. with 4
        // pages, no page is more than 3 away.
        viewPager.setOffscreenPageLimit(categories.size());
        viewPager.setCurrentItem(0);

        // setupWithViewPager links tab and pager selection and fills the tabs from page titles;
        // those default tabs are removed next and replaced by custom-view tabs in the same order,
        // so tab i still selects page i.
        categoryTabs.setupWithViewPager(viewPager);
        categoryTabs.removeAllTabs();

        for (int i = 0; i < categories.size(); i++) {
            TabLayout.Tab tab = categoryTabs.newTab();
            View view = LayoutInflater.from(this).inflate(R.layout.tab_item_live_stock_taking_list, null);

            TextView titleTv = view.findViewById(R.id.tab_title_tv);
            titleTv.setText(categories.get(i).getStockTakingCategoryName());
            // Index 0 gets the selected style because the pager starts on page 0; later changes
            // are handled by tabSelectedListener.
            titleTv.setTextSize(i == 0 ? TITLE_SIZE_SELECTED : TITLE_SIZE_NORMAL);
            titleTv.setTypeface(null, i == 0 ? Typeface.BOLD : Typeface.NORMAL);

            tab.setCustomView(view);
            categoryTabs.addTab(tab);
        }

        TextPaint paint = new TextPaint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TITLE_SIZE_SELECTED,
                getResources().getDisplayMetrics()));
        // Each tab is fixed to the width of its name drawn bold at 20sp, the selected style.
        // This way a tab keeps its width and does not push its neighbours when switching between
        // 17 and 20. Child 0 of the TabLayout is its tab strip, and its i-th child matches tab i
        // because the tabs were just added in order.
        for (int i = 0; i < categoryTabs.getTabCount(); i++) {
            ViewGroup tabViewGroup = (ViewGroup) categoryTabs.getChildAt(0);
            View tabView = tabViewGroup.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.width = (int) paint.measureText(categories.get(i).getStockTakingCategoryName());
            // The 16dp side margins sit outside the measured width, so neighbouring names are 32dp
            // apart.
            params.setMargins(PlatformUtil.dip2px(16.0F), 0, PlatformUtil.dip2px(16.0F), 0);
            tabView.setLayoutParams(params);
        }

        categoryTabs.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Restyles a tab's custom title when the selection changes. A tab without a custom view raises
     * NullPointerException, which is caught, and that tab is left as it is.
     */
    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            try {
                TextView titleTv = tab.getCustomView().findViewById(R.id.tab_title_tv);
                titleTv.setTextSize(TITLE_SIZE_SELECTED);
                titleTv.setTypeface(null, Typeface.BOLD);
            } catch (NullPointerException e) {
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            try {
                TextView titleTv = tab.getCustomView().findViewById(R.id.tab_title_tv);
                titleTv.setTextSize(TITLE_SIZE_NORMAL);
                titleTv.setTypeface(null, Typeface.NORMAL);
            } catch (NullPointerException e) {
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * The app bar counts as collapsed when the offset magnitude reaches the total scroll range,
     * e.g. range 400 and offset -400. It then gets a light status bar, a solid toolbar background,
     * black icons and the title; any smaller offset restores the transparent toolbar and white
     * icons. The app bar background is swapped only without a cover, because bindHeader already
     * made it transparent for cover images.
     */
    private final AppBarLayout.OnOffsetChangedListener offsetChangedListener = (AppBarLayout appBarLayout, int offset) -> {
        if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            setLightStatusBar(true);
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.C_F6F6F6));
            backIv.setImageResource(R.drawable.icon_back_black);
            shareIv.setImageResource(R.drawable.common_icon_share_black_60x60);
            toolbarTitle.setVisibility(View.VISIBLE);
            if (!hasCover) {
                appBarLayout.setBackgroundResource(R.color.transparent);
            }
        } else {
            setLightStatusBar(false);
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            backIv.setImageResource(R.drawable.icon_back_white);
            shareIv.setImageResource(R.drawable.common_icon_share_white_60);
            toolbarTitle.setVisibility(View.INVISIBLE);
            if (!hasCover) {
                appBarLayout.setBackgroundResource(R.drawable.gradient_9733ff_f6f6f6_vertical);
            }
        }
    };


    /**
     * Back finishes the screen. Share formats the stored share-link preference into a host,
     * appends LIVE_ROOM_INDEX_PATH and targetId, and passes title, summary and cover (null if main
     * info never succeeded) to SharePopupDialog. The live-room row opens LiveRoomListActivity.
     */
    private final View.OnClickListener clickListener = view -> {
        int id = view.getId();
        if (id == R.id.back_iv) {
            finish();

        } else if (id == R.id.share_iv) {
            String shareLink = BizrankingPreHelper.getShareLink();
            String host = String.format("https://h5.%s/guiderank-wx/#", shareLink);
            String url = host + LIVE_ROOM_INDEX_PATH + targetId;
            ShareParams params = new ShareParams.Builder()
                    .setTitle(title)
                    .setTargetUrl(url)
                    .setContent(summary)
                    .setPhotoUrl(cover)
                    .create();

            new SharePopupDialog(this,params);
        } else if (id == R.id.to_live_room_ll) {
            LiveRoomListActivity.launch(this);

        }
    };

    /**
     * Creates one page fragment per category from the target id and the category id, which is null
     * for the leading entry; it holds the same list that setupTabs modified.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {
        List<StockTakingCategoryView> categories;

        CategoryPagerAdapter(FragmentManager fm, List<StockTakingCategoryView> categories) {
            super(fm);
            this.categories = categories;

        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            return LiveStockTakingListFragment.newInstance(targetId, categories.get(position).getStockTakingCategoryId());
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                // 抹去其持有旧 Fragment 的引用
                bundle.putParcelableArray("states", null);
            }
            return bundle;
        }

        /**
         * Tab text comes from the custom views built in setupTabs, so page titles stay empty.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

}
