/*
 * Shows one business's detail page: it reads a business id and an optional source flag from the
 * launching intent, requests the business through ApiClient, and fills a collapsing header plus a
 * sectioned RecyclerView. A TabLayout is built from whichever sections the response contains. The
 * app bar offset fades the toolbar from a transparent light style to an opaque dark style, and the
 * collect button's icon follows both that style and the collected flag. Tabs and list stay in sync
 * both ways: tapping a tab scrolls the list to that section, and user drags move the tab
 * indicator. onCreate must read fromSource before initViews, because the adapter is built from it;
 * EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.adapter.StoreDetailAdapter;
import com.brivavik.bizranking.dialog.BookingDialog;
import com.brivavik.bizranking.dialog.ShareDialog;
import com.brivavik.bizranking.event.LoopBackEvent;
import com.brivavik.bizranking.manager.ActivityResultDispatcher;
import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.network.bean.CityBooking;
import com.brivavik.bizranking.network.client.ApiCallback;
import com.brivavik.bizranking.network.client.ApiClient;
import com.brivavik.bizranking.network.exception.ApiException;
import com.brivavik.bizranking.network.response.GetBusinessByIdResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.scoreBarChart.LinearLayoutManagerWithSmoothScroller;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function：店铺详情页
 */
public class StoreDetailActivity extends BaseActivity {
    private AppBarLayout appBarLayout;
    private RelativeLayout toolbarLayout;
    private Toolbar toolbar;
    private View toolbarDivider;
    private RecyclerView commentRv;
    private CImageView coverImage;
    private TextView shareTv;
    private TextView collectTv;
    private TextView nameTv;
    private LinearLayout avgLayout;
    private TextView avgTv;
    private TextView costEffectiveTv;
    private TextView slashTv1;
    private TextView slashTv2;
    private TextView areaNameTv;
    private ImageView starRecommendIv;
    private TabLayout tabLayout;
    private ImageView bookNowIv;
    private StoreDetailAdapter commentAdapter;
    /**
     * Mirrors the server's star state for this business. It is set from the loaded business and by
     * star or unstar success, and it decides which request the collect button sends and which icon
     * variant is drawn.
     */
    private boolean collected;
    /**
     * True while the light style is applied. It starts false, so the first offset callback at
     * offset 0 (fraction 0, at or below 0.2) switches to the light style.
     */
    private boolean whiteToolbar;
    /**
     * Becomes true once a drag is seen and is cleared by a tab click, so the smooth scroll a tab
     * click starts does not move the tab indicator on its own.
     */
    private boolean userScrolling;
    private int currentTab;
    /**
     * Read from "extra_from" and defaults to 0. With 0 the ranking tab may appear and the adapter
     * gets true; with 1 the first recommend-dishes or business-information tab is preselected.
     */
    private int fromSource;
    private String businessId;
    private Business business;
    private List<CityBooking> bookings;
    /**
     * Cover image height and also the divisor for toolbar fading; set in initViews from the first
     * value of PlatformUtil.getScreenDisplayMetrics() times 0.578.
     */
    private int headerHeight;
    /**
     * Maps how far the header has collapsed to toolbar opacity and style. Example: headerHeight
     * 600 and offset -150 give fraction 0.25 and alpha 63, and the style switches to dark if it
     * was light. Offset -900 gives alpha 382, which is clamped to 255.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            float fraction = Math.abs(verticalOffset) / (float) headerHeight;
            int alpha = (int) (255 * fraction);
            alpha = Math.min(alpha, 255);
            toolbarLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            // The whiteToolbar check makes each style change run once per crossing of the 0.2
            // threshold instead of on every offset callback.
            if (fraction > 0.2f && whiteToolbar) {
                whiteToolbar = false;
                applyDarkStyle();
            } else if (fraction <= 0.2f && !whiteToolbar) {
                whiteToolbar = true;
                applyLightStyle();
            }
        }
    };
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only a user drag turns tracking on; smooth scrolls started by scrollToTab leave it
            // off until the next drag.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                userScrolling = true;
            }
            if (userScrolling) {
                int itemPosition;
                LinearLayoutManager lm = ((LinearLayoutManager) recyclerView.getLayoutManager());
                // Scrolling down looks at the last visible item and scrolling up at the first, so
                // the tab follows the section entering from the scroll direction.
                if (dy > 0) {
                    itemPosition = lm.findLastVisibleItemPosition();
                } else {
                    itemPosition = lm.findFirstVisibleItemPosition();
                }
                // 根据当前可见条目所在的分区计算对应的标签位置
                int title = 0;
                // The tab index is the number of non-empty sections before the item's view type.
                // Example: 0 comments and 2 recommends with view type 2 give 0 + 1 = 1. Types not
                // listed, such as 0, map to tab 0.
                switch (commentAdapter.getItemViewType(itemPosition)) {
                    case 1:
                        title = commentAdapter.getCommentCount() > 0 ? 1 : 0;
                        break;
                    case 2:
                        title = commentAdapter.getCommentCount() > 0 ? 1 : 0;
                        title += commentAdapter.getRecommendCount() > 0 ? 1 : 0;
                        break;
                    case 3:
                        title = commentAdapter.getCommentCount() > 0 ? 1 : 0;
                        title += commentAdapter.getRecommendCount() > 0 ? 1 : 0;
                        title += commentAdapter.getInformationCount() > 0 ? 1 : 0;
                        break;
                    case 4:
                        title = commentAdapter.getCommentCount() > 0 ? 1 : 0;
                        title += commentAdapter.getRecommendCount() > 0 ? 1 : 0;
                        title += commentAdapter.getInformationCount() > 0 ? 1 : 0;
                        title += commentAdapter.getSubbranchCount() > 0 ? 1 : 0;
                        break;
                    default:
                        break;
                }
                // The indicator is moved only when the index changes, which avoids repeated
                // setScrollPosition calls during a scroll.
                if (currentTab != title) {
                    tabLayout.setScrollPosition(title, 0, true);
                    currentTab = title;
                }
            }
        }
    };
    /**
     * Handles a successful star request by setting collected and picking the pressed icon that
     * matches the current toolbar style. The isDestroyed guard drops replies that arrive after the
     * activity has been destroyed, before any view is touched.
     */
    private ApiCallback<VoidResponse> collectCallback = new ApiCallback<VoidResponse>() {
        @Override
        public void onError(ApiException e) {
            if (isDestroyed()) {
                return;
            }
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(VoidResponse success) {
            if (isDestroyed()) {
                return;
            }
            collected = true;
            showToast(R.string.star_success);
            collectTv.setText(R.string.have_collected);
            if (whiteToolbar) {
                collectTv.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.city_business_icon_collect_white_press_60, 0, 0);
            } else {
                collectTv.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.city_business_icon_collect_black_press_60, 0, 0);
            }
        }
    };
    /**
     * Mirror of collectCallback for unstarring: it clears collected and restores the normal icon
     * in the current style's colour.
     */
    private ApiCallback<VoidResponse> cancelCallback = new ApiCallback<VoidResponse>() {

        @Override
        public void onError(ApiException e) {
            if (isDestroyed()) {
                return;
            }
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(VoidResponse success) {
            if (isDestroyed()) {
                return;
            }
            collected = false;
            showToast(R.string.cancel_star_success);
            collectTv.setText(R.string.collection);
            if (whiteToolbar) {
                collectTv.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.city_business_icon_collect_white_normal_60, 0, 0);
            } else {
                collectTv.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.city_business_icon_collect_black_normal_60, 0, 0);
            }
        }
    };
    /**
     * Delivers the business detail. It feeds the adapter, binds the header, sets booking
     * visibility, and builds the tab titles in list order. Guider comment appears only with a
     * non-empty summary; recommend dishes and branches appear only when non-empty; business
     * information is always present; ranking appears only when fromSource is 0 and related
     * rankings exist. Example: no summary, 2 recommends, no branches, fromSource 1 give [recommend
     * dishes, business information].
     */
    private ApiCallback<GetBusinessByIdResponse> detailCallback = new ApiCallback<GetBusinessByIdResponse>() {

        @Override
        public void onError(ApiException e) {
            if (isDestroyed()) {
                return;
            }
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(GetBusinessByIdResponse response) {
            if (isDestroyed() || response == null) {
                return;
            }
            commentAdapter.setData(response);

            List<String> tabTitleList = new ArrayList<>();

            if (response.getBusiness() != null) {
                business = response.getBusiness();
                bindBusiness(business);
                if (!TextUtils.isEmpty(business.getSummary())) {
                    tabTitleList.add(getString(R.string.guider_comment));
                }
            }
            // Kept in a field because the booking button's click passes this list to
            // BookingDialog; the button is hidden when the list is null or empty.
            bookings = response.getBookings();
            if ((bookings == null) || (bookings.size() <= 0)) {
                bookNowIv.setVisibility(View.GONE);
            } else {
                bookNowIv.setVisibility(View.VISIBLE);
            }
            if (response.getRecommends() != null && response.getRecommends().size() > 0) {
                tabTitleList.add(getString(R.string.recommend_dishes));
            }
            tabTitleList.add(getString(R.string.business_information));
            if (response.getSubbranches() != null && response.getSubbranches().size() > 0) {
                tabTitleList.add(getString(R.string.recommend_branch));
            }
            if (fromSource == 0 &&
                    response.getRelatedRankings() != null && response.getRelatedRankings().size() > 0) {
                tabTitleList.add(getString(R.string.within_ranking));
            }

            setupTabs(tabTitleList);
        }
    };

    /**
     * Each start overload stores the id under "extra_business_id"; only the three-argument
     * overload also stores "extra_from", so the other two leave fromSource at 0.
     */
    public static void start(Activity activity, String businessId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_business_id", businessId);
        start(activity, bundle, StoreDetailActivity.class);
    }

    public static void start(Context context, String businessId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_business_id", businessId);
        start(context, bundle, StoreDetailActivity.class);
    }

    public static void start(Context context, String businessId, int from) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_business_id", businessId);
        bundle.putInt("extra_from", from);
        start(context, bundle, StoreDetailActivity.class);
    }

    /**
     * Fills the header from a loaded business and enables share and collect, which initViews
     * disabled. This guarantees the share and collect handlers only run once business is non-null.
     */
    private void bindBusiness(Business business) {
        // 允许交互
        collectTv.setEnabled(true);
        shareTv.setEnabled(true);
        //是否收藏
        collected = business.isStared();
        if (collected) {
            collectTv.setText(R.string.have_collected);
        } else {
            collectTv.setText(R.string.collection);
        }

        // Reapplies the current style so the collect icon reflects the collected value just read.
        if (whiteToolbar) {
            applyLightStyle();
        } else {
            applyDarkStyle();
        }

        if (business.getPhotoUrls() != null && business.getPhotoUrls().size() > 0) {
            // 图片
            coverImage.setImage(business.getPhotoUrls().get(0));
        }
        // 名称
        nameTv.setText(business.getName());
        // 人均
        if (TextUtils.isEmpty(business.getAvg()) && TextUtils.isEmpty(business.getAvgList())) {
            avgLayout.setVisibility(View.GONE);
        } else {
            avgLayout.setVisibility(View.VISIBLE);
            // A non-empty avgList takes precedence over avg, and each uses its own format string;
            // the whole row is hidden only when both are empty.
            if (!TextUtils.isEmpty(business.getAvgList())) {
                avgTv.setText(getString(R.string.avg_cost_no_symbol, business.getAvgList()));
            } else {
                avgTv.setText(getString(R.string.avg_cost, business.getAvg()));
            }
        }
        // 性价比高
        if (business.getStarCount() == 0) {
            costEffectiveTv.setVisibility(View.VISIBLE);
        } else {
            costEffectiveTv.setVisibility(View.GONE);
        }
        // 第一个分割线
        if (business.getStarCount() != 0 && TextUtils.isEmpty(business.getAreaName())) {
            slashTv1.setVisibility(View.GONE);
        } else {
            slashTv1.setVisibility(View.VISIBLE);
        }
        // 第二个分割线
        if (business.getStarCount() == 0 && !TextUtils.isEmpty(business.getAreaName())) {
            slashTv2.setVisibility(View.VISIBLE);
        } else {
            slashTv2.setVisibility(View.GONE);
        }
        // 所在地
        if (TextUtils.isEmpty(business.getAreaName())) {
            areaNameTv.setVisibility(View.GONE);
        } else {
            areaNameTv.setVisibility(View.VISIBLE);
            areaNameTv.setText(business.getAreaName());
        }
        // 评分星级
        switch (business.getStarCount()) {
            // Values -2, 1, 2 and 3 show an icon; -1, 0 and any other value hide the image.
            case -2: {//向导推荐
                starRecommendIv.setVisibility(View.VISIBLE);
                starRecommendIv.setImageResource(R.drawable.common_icon_guider_recommed);
                break;
            }
            case -1: {
                starRecommendIv.setVisibility(View.GONE);
                break;
            }
            case 0: {
                starRecommendIv.setVisibility(View.GONE);
                break;
            }
            case 1: {
                starRecommendIv.setVisibility(View.VISIBLE);
                starRecommendIv.setImageResource(R.drawable.common_icon_business_star_count_1_153);
                break;
            }
            case 2: {
                starRecommendIv.setVisibility(View.VISIBLE);
                starRecommendIv.setImageResource(R.drawable.common_icon_business_star_count_2_153);
                break;
            }
            case 3: {
                starRecommendIv.setVisibility(View.VISIBLE);
                starRecommendIv.setImageResource(R.drawable.city_icon_store_detail_star_recommend);
                break;
            }
            default: {
                starRecommendIv.setVisibility(View.GONE);
                break;
            }
        }
    }

    private void starBusiness(String businessId) {
        ApiClient.getInstance().addStar(businessId, 28, collectCallback);
    }

    /**
     * Rebuilds the tabs from scratch so a reload does not duplicate them. Each custom title view
     * carries its index as a tag and the shared click listener, so taps are handled by
     * clickListener rather than by TabLayout selection.
     */
    private void setupTabs(List<String> tabTitleList) {
        tabLayout.removeAllTabs();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tabTitleList.size(); i++) {
            View tabView = inflater.inflate(R.layout.view_city_ranking_tab, null);
            AppCompatTextView titleTv = (AppCompatTextView) tabView.findViewById(R.id.tab_title_tv);
            titleTv.setText(tabTitleList.get(i));
            titleTv.setTag(i);
            titleTv.setOnClickListener(clickListener);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(tabView);
            tabLayout.addTab(tab);
        }
        // Child 0 of the TabLayout holds the tab views. Each tab is sized at 14dp per character
        // plus 4dp, with 16dp side margins; for example, a 4-character title gets 14 × 4 + 4 =
        // 60dp, converted to pixels.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int fontSize = PlatformUtil.dip2px(14);
            lp.width = fontSize * tabTitleList.get(i).length() + PlatformUtil.dip2px(4);
            lp.setMargins(PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(16), 0);
            view.setLayoutParams(lp);
        }
        // For fromSource 1, recommend dishes is chosen when present because it precedes business
        // information in the list; otherwise business information, which is always added, is
        // chosen.
        if (fromSource == 1) {
            for (int i = 0; i < tabTitleList.size(); i++) {
                if (tabTitleList.get(i).equals(getString(R.string.recommend_dishes)) ||
                        tabTitleList.get(i).equals(getString(R.string.business_information))) {
                    currentTab = i;
                    tabLayout.setScrollPosition(currentTab, 0, true);
                    scrollToTab(i);
                    break;
                }
            }
        }
    }

    private void unstarBusiness(String businessId) {
        ApiClient.getInstance().cancelStar(businessId, 28, cancelCallback);
    }

    /**
     * Shared by the share, collect and booking views and by every tab title view, dispatching on
     * view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.share_tv: {
                    //分享
                    String targetUrl = "https://share.example/wx/#/business/"
                            + business.getBusinessId();
                    String photoUrl;
                    // With no photos an empty photo URL is passed to the share builder.
                    if (business.getPhotoUrls() != null && business.getPhotoUrls().size() > 0) {
                        photoUrl = business.getPhotoUrls().get(0);
                    } else {
                        photoUrl = "";
                    }
                    String shareTitle = business.getName();
                    String shareText = business.getDescription();
                    ShareParams.Builder builder = new ShareParams.Builder().setTitle(shareTitle)
                            .setTargetUrl(targetUrl).setContent(shareText).setPhotoUrl(photoUrl);
                    new ShareDialog(StoreDetailActivity.this, builder.create());
                    break;
                }
                case R.id.collect_tv: {
                    //收藏
                    if (isLoggedIn()) {
                        if (collected) {
                            unstarBusiness(business.getBusinessId());
                        } else {
                            starBusiness(business.getBusinessId());
                        }
                    } else {
                        LoginActivity.start(StoreDetailActivity.this);
                    }
                    break;
                }
                case R.id.book_now_iv: {
                    // 预订
                    new BookingDialog(StoreDetailActivity.this, bookings);
                    break;
                }
                case R.id.tab_title_tv: {
                    int clickTab = (int) view.getTag();
                    currentTab = clickTab;
                    tabLayout.setScrollPosition(currentTab, 0, true);
                    // Clearing userScrolling before the programmatic scroll keeps scrollListener
                    // from overriding the tab the user just chose.
                    userScrolling = false;
                    scrollToTab(clickTab);
                    break;
                }
            }
        }
    };

    /**
     * Collapses the app bar, then maps the tab's title text to the first adapter position of its
     * section by summing the counts of the sections before it. Example: 1 comment and 3 recommends
     * put business information at position 4. Ranking is measured from the end as itemCount minus
     * rankingCount. An index with no tab or no custom view does nothing.
     */
    private void scrollToTab(int index) {
        if (tabLayout.getTabAt(index) != null &&
                tabLayout.getTabAt(index).getCustomView() != null) {
            appBarLayout.setExpanded(false);
            TextView titleTv = ((TextView) tabLayout.getTabAt(index).getCustomView()
                    .findViewById(R.id.tab_title_tv));
            String title = titleTv.getText().toString();
            if (title.equals(getString(R.string.guider_comment))) {
                commentRv.smoothScrollToPosition(0);
            } else if (title.equals(getString(R.string.recommend_dishes))) {
                commentRv.smoothScrollToPosition(commentAdapter.getCommentCount());
            } else if (title.equals(getString(R.string.business_information))) {
                commentRv.smoothScrollToPosition(
                        commentAdapter.getCommentCount() + commentAdapter.getRecommendCount());
            } else if (title.equals(getString(R.string.recommend_branch))) {
                commentRv.smoothScrollToPosition(
                        commentAdapter.getCommentCount() + commentAdapter.getRecommendCount()
                                + commentAdapter.getInformationCount());
            } else if (title.equals(getString(R.string.within_ranking))) {
                commentRv.smoothScrollToPosition(commentAdapter.getItemCount() - commentAdapter.getRankingCount());
            }
        }
    }

    /**
     * The "StoreDetailActivity" tag lets onDestroy cancel this request; the star and unstar calls
     * pass no such tag.
     */
    private void loadBusiness(String businessId) {
        ApiClient.getInstance().getBusinessById(businessId, "StoreDetailActivity", detailCallback);
    }

    private void initViews() {
        setStatusBarColor(R.color.black_300);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(offsetListener);
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        // On API levels above 19, the toolbar row is pushed below the status bar and the
        // placeholder toolbar grows by the same height, so the collapsed app bar still leaves room
        // for the real toolbar.
        if (Build.VERSION.SDK_INT > 19) {
            toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
            Toolbar emptyToolbar = (Toolbar) findViewById(R.id.empty_tool_bar);
            CollapsingToolbarLayout.LayoutParams lp =
                    (CollapsingToolbarLayout.LayoutParams) emptyToolbar.getLayoutParams();
            lp.height += PlatformUtil.getStatusBarHeight(this);
            emptyToolbar.setLayoutParams(lp);
        } else {
            toolbarLayout.setPadding(0, 0, 0, 0);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbarDivider = findViewById(R.id.toolbar_divider);
        setSupportActionBar(toolbar);

        shareTv = (TextView) findViewById(R.id.share_tv);
        collectTv = (TextView) findViewById(R.id.collect_tv);
        shareTv.setOnClickListener(clickListener);
        collectTv.setOnClickListener(clickListener);
        // 禁止交互
        shareTv.setEnabled(false);
        collectTv.setEnabled(false);

        commentRv = (RecyclerView) findViewById(R.id.store_comment_rv);
        commentRv.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(this));
        // Built with fromSource == 0, which is why onCreate reads fromSource before calling this
        // method.
        commentAdapter = new StoreDetailAdapter(this, fromSource == 0);
        commentRv.setAdapter(commentAdapter);
        commentRv.addOnScrollListener(scrollListener);

        coverImage = (CImageView) findViewById(R.id.cover_iv);
        headerHeight = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 0.578f);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        coverImage.setLayoutParams(lp);

        nameTv = (TextView) findViewById(R.id.name_tv);

        avgLayout = (LinearLayout) findViewById(R.id.avg_layout);
        avgTv = (TextView) findViewById(R.id.avg_tv);
        // Dims the left compound drawable to 153 of 255 alpha.
        avgTv.getCompoundDrawables()[0].setAlpha(153);
        costEffectiveTv = (TextView) findViewById(R.id.cost_effective_tv);
        slashTv1 = (TextView) findViewById(R.id.slash_tv1);
        slashTv2 = (TextView) findViewById(R.id.slash_tv2);
        areaNameTv = (TextView) findViewById(R.id.area_name_iv);
        areaNameTv.getCompoundDrawables()[0].setAlpha(153);
        starRecommendIv = (ImageView) findViewById(R.id.star_recommend_iv);


        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setSmoothScrollingEnabled(true);

        bookNowIv = (ImageView) findViewById(R.id.book_now_iv);
        bookNowIv.setOnClickListener(clickListener);
    }

    /**
     * Used once the header has mostly collapsed: the title shows the business name only after it
     * has loaded, and the icons and text turn black.
     */
    private void applyDarkStyle() {
        if (business != null) {
            toolbar.setTitle(business.getName());
        }
        toolbar.setNavigationIcon(R.drawable.common_icon_return_black_72);
        toolbarDivider.setVisibility(View.VISIBLE);

        shareTv.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.city_business_icon_share_black_60, 0, 0);
        shareTv.setTextColor(ContextCompat.getColor(this, R.color.black_900));

        if (collected) {
            collectTv.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.city_business_icon_collect_black_press_60, 0, 0);
        } else {
            collectTv.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.city_business_icon_collect_black_normal_60, 0, 0);
        }
        collectTv.setTextColor(ContextCompat.getColor(this, R.color.black_900));
    }

    /**
     * Used while the header is mostly expanded: it clears the title and switches the icons and
     * text to white over the cover image.
     */
    private void applyLightStyle() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.common_icon_return_white_72);
        toolbarDivider.setVisibility(View.GONE);

        shareTv.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.city_business_icon_share_white_60, 0, 0);
        shareTv.setTextColor(ContextCompat.getColor(this, R.color.white));

        if (collected) {
            collectTv.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.city_business_icon_collect_white_press_60, 0, 0);
        } else {
            collectTv.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.city_business_icon_collect_white_normal_60, 0, 0);
        }

        collectTv.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded with its data to ActivityResultDispatcher after the default
        // handling.
        ActivityResultDispatcher.getInstance(getApplicationContext()).handleResult(this, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initViews, which passes the source to the adapter constructor.
        fromSource = getIntent().getIntExtra("extra_from", 0);

        setContentView(R.layout.activity_store_detail);

        initViews();

        businessId = getIntent().getStringExtra("extra_business_id");

        loadBusiness(businessId);

        // Registered after the first load; onLoopBack can then trigger reloads.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        commentRv.removeOnScrollListener(scrollListener);
        // Cancels the pending detail request by its tag. Star replies are instead dropped by their
        // isDestroyed guards.
        ApiClient.getInstance().cancelRequests("StoreDetailActivity");
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(LoopBackEvent event) {
        // Action 5 reloads the business, which refreshes the adapter and rebuilds the tabs through
        // detailCallback.
        switch (event.getAction()) {
            case 5:
                //刷新门店信息
                loadBusiness(businessId);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's home arrow closes the page; all other items fall through to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
