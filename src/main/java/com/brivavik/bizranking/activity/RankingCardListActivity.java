/*
 * Shows a set of ranking cards as swipeable pages, one page per group, under a collapsing header
 * whose look depends on the set's target type. onCreate builds the views, reads the set and group
 * ids from the launch extras and the stored city code and location, then sends the requests.
 * rankingCallback stores the returned set, fills the pager adapter, builds the tabs, jumps to the
 * requested group and themes the header. offsetChangedListener fades the header as the app bar
 * collapses, and for target type 23 pageChangeListener swaps the faint background photo on each
 * page change; onDestroy releases both listeners and the tagged requests.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.fragment.RankingCardFragment;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.bean.RankingSetCard;
import com.brivavik.bizranking.network.bean.RankingSetCardGroup;
import com.brivavik.bizranking.network.bean.RankingSetCardGroupItem;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.RankingSetCardResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.util.List;

public class RankingCardListActivity extends BaseActivity2 {
    /**
     * Group to preselect, taken from the launch extras; when null or empty the pager stays on its
     * first page.
     */
    private String groupId;
    private Toolbar toolbar;
    private TextView titleTextView;
    private TextView recommendRankingTextView;
    private RelativeLayout rootLayout;
    private AppBarLayout appBarLayout;
    private RelativeLayout bgLayout;
    private ImageView shadowTopImage;
    private ImageView bgImage;
    private ImageView shadowBottomImage;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RankingGroupPagerAdapter pagerAdapter;

    /**
     * Last set received from the server; null until rankingCallback succeeds, and both the pager
     * adapter and pageChangeListener read its target type.
     */
    private RankingSetCard rankingSetCard;
    /**
     * Screen width in pixels, used as the target width when loading the background photo.
     */
    private int screenWidth;

    /**
     * Packs the set id and the group to preselect under the keys onCreate reads back, then
     * launches this activity.
     */
    public static void start(Context context, String setId, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_set_id", setId);
        bundle.putString("extra_group_id", groupId);
        startActivity(context, bundle, RankingCardListActivity.class);
    }

    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            // Fraction collapsed is the offset magnitude over the scroll range: a range of 400 and
            // an offset of -100 give 0.25, so alphaRatio is 0.75, the background is 75% opaque,
            // the recommend label gets alpha 191 and the toolbar title gets alpha 63.
            float aimRatio = (float) Math.abs(i) / (float) appBarLayout.getTotalScrollRange();
            float alphaRatio;
            // Clamps to fully transparent if the offset ever exceeds the scroll range.
            if (aimRatio > 1) {
                alphaRatio = 0;
            } else {
                alphaRatio = 1 - aimRatio;
            }

            bgLayout.setAlpha(alphaRatio);
            // The label and the toolbar title cross-fade in opposite directions, so the title only
            // becomes visible as the header collapses.
            recommendRankingTextView.setTextColor(Color.argb(Math.min((int) (alphaRatio * 255), 255), 255, 255, 255));
            toolbar.setTitleTextColor(Color.argb(Math.min((int) ((1 - alphaRatio) * 255), 255), 255, 255, 255));
        }
    };

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        titleTextView = (TextView) findViewById(R.id.ranking_name_tv);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleTextView.getLayoutParams();
        // On API 21 and above the toolbar is padded by the status bar height, and the title view's
        // margin grows by the same amount so that it keeps its 68dp offset below the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
            toolbar.setPadding(0, statusBarHeight, 0, 0);
            layoutParams.setMargins(0, statusBarHeight + PlatformUtil.dip2px(68), 0, 0);
        } else {
            layoutParams.setMargins(0, PlatformUtil.dip2px(68), 0, 0);
        }
        titleTextView.setLayoutParams(layoutParams);

        recommendRankingTextView = (TextView) findViewById(R.id.recommend_ranking_tv);

        screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        bgLayout = (RelativeLayout) findViewById(R.id.bg_layout);
        shadowTopImage = (ImageView) findViewById(R.id.shadow_top_iv);
        bgImage = (ImageView) findViewById(R.id.bg_iv);
        shadowBottomImage = (ImageView) findViewById(R.id.shadow_bottom_iv);
        viewPager = (ViewPager) findViewById(R.id.ranking_list_vp);
        tabLayout = (TabLayout) findViewById(R.id.ranking_list_tab_layout);
        // The adapter starts empty, with getCount at 0, and is filled once rankingCallback
        // delivers the groups.
        pagerAdapter = new RankingGroupPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_card_list);
        setSwipeBackEnabled(false);
        initViews();
        String setId = getIntent().getStringExtra("extra_set_id");
        groupId = getIntent().getStringExtra("extra_group_id");
        // Falls back to a fixed default city code when no last-requested code is stored.
        String cityCode = "020";
        if (!TextUtils.isEmpty(BizrankingPreHelper.getLastRequestCityCode())) {
            cityCode = BizrankingPreHelper.getLastRequestCityCode();
        }
        // The stored location is JSON; if it is missing or parses to null, longitude and latitude
        // stay 0.
        String jsonLocation = BizrankingPreHelper.getMyLocation();
        double myLon = 0d;
        double myLat = 0d;
        if (jsonLocation != null) {
            Location myLocation = new Gson().fromJson(jsonLocation, Location.class);
            if (myLocation != null) {
                myLon = myLocation.getLon();
                myLat = myLocation.getLat();
            }
        }
        // Both requests use the same set id, but only the nearby-rankings request carries
        // rankingCallback and the tag that onDestroy cancels.
        loadSetCards(setId);
        loadNearbyRankings(setId, cityCode, myLon, myLat);
    }

    private ResponseCallback<RankingSetCardResponse> rankingCallback = new ResponseCallback<RankingSetCardResponse>() {
        @Override
        public void onSuccess(RankingSetCardResponse response) {
            // Nothing changes when the response or its set card is null.
            if (response != null && response.getRankingSetCard() != null) {
                RankingSetCard rankingSetCard = response.getRankingSetCard();
                // The field must be set before setGroups, because the adapter's getItem reads the
                // target type from it when it creates pages.
                RankingCardListActivity.this.rankingSetCard = rankingSetCard;
                List<RankingSetCardGroup> groups = rankingSetCard.getGroups();
                if (groups != null && groups.size() > 0) {
                    // Setting the offscreen limit to the group count keeps every group's fragment
                    // alive once it has been created.
                    viewPager.setOffscreenPageLimit(groups.size());
                    pagerAdapter.setGroups(groups);
                    // setupWithViewPager links tab selection to the pager; setupTabs then replaces
                    // the tabs with styled custom views, or hides the strip when there is only one
                    // group.
                    tabLayout.setupWithViewPager(viewPager);
                    setupTabs(groups, rankingSetCard.getTargetType());
                    // Preselects the first group whose id equals groupId; with a single group or
                    // no id the pager stays on page 0.
                    if (groups.size() > 1 && !TextUtils.isEmpty(groupId)) {
                        for (int i = 0; i < groups.size(); i++) {
                            if (groupId.equals(groups.get(i).getGroupId())) {
                                viewPager.setCurrentItem(i);
                                break;
                            }
                        }
                    }
                }

                // The action-bar title appends the recommend-ranking suffix, while the large
                // header text shows the bare title.
                setTitle(rankingSetCard.getTitle() + getString(R.string.recommend_ranking));
                titleTextView.setText(rankingSetCard.getTitle());

                // Target types 3 and 23 each get their own header theme
                if (rankingSetCard.getTargetType() == 3) {
                    rootLayout.setBackgroundColor(ContextCompat.getColor(RankingCardListActivity.this, R.color.C_79A4C0));
                    bgImage.setVisibility(View.VISIBLE);
                    bgImage.setBackgroundResource(R.drawable.ranking_card_list_image_grain_890);
                    bgImage.setAlpha(1f);
                    bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    shadowBottomImage.setVisibility(View.VISIBLE);
                    shadowBottomImage.setBackgroundResource(R.drawable.ranking_card_list_image_shadow_bottom_blue_816);
                } else if (rankingSetCard.getTargetType() == 23) {
                    rootLayout.setBackgroundColor(ContextCompat.getColor(RankingCardListActivity.this, R.color.C_C2A77F));
                    shadowTopImage.setVisibility(View.VISIBLE);
                    shadowTopImage.setBackgroundResource(R.drawable.ranking_card_list_image_shadow_top_yellow_816);
                    int position = viewPager.getCurrentItem();
                    // Only page 0 is handled here; if the preselection moved the pager,
                    // setCurrentItem already fired onPageSelected, which loads the photo for that
                    // page.
                    if (viewPager.getCurrentItem() == 0 && groups != null && groups.size() > position) {
                        RankingSetCardGroup rankingSetCardGroup = groups.get(position);
                        List<RankingSetCardGroupItem> rankings = rankingSetCardGroup.getRankings();

                        // The background is the second ranking's photo at 10% opacity, so a group
                        // needs at least two rankings; a group with rankings A, B and C shows B's
                        // photo, and a group with one ranking hides the image.
                        if (rankings != null && rankings.size() > 1) {
                            bgImage.setVisibility(View.VISIBLE);
                            bgImage.setAlpha(0.1f);
                            Glide.with(RankingCardListActivity.this)
                                    .load(rankings.get(1).getPhotoUrl())
                                    .override(screenWidth, PlatformUtil.dip2px(272))
                                    .centerCrop()
                                    .into(bgImage);
                        } else {
                            bgImage.setVisibility(View.GONE);
                        }
                    }
                    shadowBottomImage.setVisibility(View.VISIBLE);
                    shadowBottomImage.setBackgroundResource(R.drawable.ranking_card_list_image_shadow_bottom_yellow_816);
                }
            }
        }

        @Override
        public void onError(ApiError apiError) {
            // A failed request only shows its message, and the pager stays empty.
            showToast(apiError.getMessage());
        }
    };

    private void loadSetCards(String setID) {
        ApiClient.getInstance().getSetCards(setID, 50, "read");
    }

    private void loadNearbyRankings(String setId, String cityCode, double myLon, double myLat) {
        ApiClient.getInstance().getNearbyRankings(setId, cityCode, myLon, myLat, "RankingCardListActivity", rankingCallback);
    }

    /**
     * Creates one RankingCardFragment per group on demand; groups stays null, and the count stays
     * 0, until setGroups is called.
     */
    private class RankingGroupPagerAdapter extends FragmentPagerAdapter {

        private List<RankingSetCardGroup> groups;

        private RankingGroupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Relies on rankingSetCard already being set, which rankingCallback ensures by
            // assigning it before calling setGroups.
            return RankingCardFragment.newInstance(groups.get(position), rankingSetCard.getTargetType());
        }

        public void setGroups(List<RankingSetCardGroup> groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return groups == null ? 0 : groups.size();
        }
    }

    /**
     * With more than one group, clears the tabs and adds one per group in list order, each a
     * centred text view coloured by target type; types other than 3 and 23 keep the default text
     * colour. With zero or one group the tab strip is hidden.
     */
    private void setupTabs(List<RankingSetCardGroup> groups, int targetType) {
        if (groups.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.removeAllTabs();
            for (RankingSetCardGroup group : groups) {
                TextView textView = new TextView(this);
                textView.setBackgroundResource(R.drawable.ranking_card_list_tab_bg_selector);
                textView.setGravity(Gravity.CENTER);
                if (targetType == 3) {
                    textView.setTextColor(ContextCompat.getColorStateList(this, R.color.txt_primary_blue_selected_white_selector));
                } else if (targetType == 23) {
                    textView.setTextColor(ContextCompat.getColorStateList(this, R.color.txt_primary_yellow_selected_white_selector));
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setHeight(PlatformUtil.dip2px(36));
                textView.setPadding(PlatformUtil.dip2px(20), 0, PlatformUtil.dip2px(20), 0);
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setCustomView(textView);

                textView.setText(group.getTitle());

                tabLayout.addTab(tab);
            }
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Only target type 23 reacts: each selected page shows its group's second ranking photo
     * faintly behind the header, or hides the image when the group has fewer than two rankings.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (rankingSetCard != null && rankingSetCard.getTargetType() == 23) {
                List<RankingSetCardGroup> groups = rankingSetCard.getGroups();
                // Ignores a position beyond the stored groups.
                if (groups != null && groups.size() > position) {
                    RankingSetCardGroup rankingSetCardGroup = groups.get(position);
                    List<RankingSetCardGroupItem> rankings = rankingSetCardGroup.getRankings();
                    if (rankings != null && rankings.size() > 1) {
                        if (bgImage.getVisibility() == View.GONE) {
                            bgImage.setVisibility(View.VISIBLE);
                        }
                        bgImage.setAlpha(0.1f);
                        Glide.with(RankingCardListActivity.this)
                                .load(rankings.get(1).getPhotoUrl())
                                .override(screenWidth, PlatformUtil.dip2px(272))
                                .centerCrop()
                                .into(bgImage);
                    } else {
                        bgImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches both listeners and cancels the requests filed under the tag passed in
        // loadNearbyRankings.
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        viewPager.removeOnPageChangeListener(pageChangeListener);
        ApiClient.getInstance().cancelRequests("RankingCardListActivity");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in initViews, simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
