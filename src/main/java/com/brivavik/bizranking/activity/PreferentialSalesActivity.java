/*
 * Shows special-sale offers as swipeable pages, with a horizontal tab strip above them and a grid
 * overlay that lists every channel. onCreate reads four ids, initViews wires the views and
 * loadChannels requests the channel list. channelsCallback moves the current category to the front
 * of that list and puts a page for the home offers before it. It then passes the same list to the
 * pager adapter, buildTabs and the grid adapter, so index i means the same channel in all three.
 * Tab clicks, grid picks and page changes keep the pager, the tab highlight and the scroll
 * position in step. Requests are tagged with this instance's toString() and cancelled in
 * onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.n;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.ChannelsGridAdapter;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.fragment.SpecialSaleChannelFragment;
import com.brivavik.bizranking.fragment.PreferentialSalesHomeFragment;
import com.brivavik.bizranking.network.client.ApiClient;
import com.brivavik.bizranking.network.client.ResponseCallback;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListSpecialSaleChannelResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PreferentialSalesActivity extends BizrankingBaseNoToolbarActivity {
    private String brandId;
    private ChannelsGridAdapter channelsAdapter;
    private LinearLayout channelsLayout;
    private LinearLayout tabContainer;
    private HorizontalScrollView tabScrollView;
    private ViewPager viewPager;
    private String rankingId;
    private String categoryId;
    private String categoryName;
    /**
     * Identifies this instance's requests to ApiClient, both when they are sent and when onDestroy
     * cancels them.
     */
    public final String tag = toString();
    /**
     * A null response still yields one page, the home page, because the list falls back to an
     * empty ArrayList before the first entry is inserted.
     */
    private ResponseCallback<ListSpecialSaleChannelResponse> channelsCallback = new ResponseCallback<ListSpecialSaleChannelResponse>() {

        @Override
        public void onError(ApiError error) {
            if (isActivityDestroyed()) {
                return;
            }
            showToast(error.getMessage());
        }

        @Override
        public void onSuccess(ListSpecialSaleChannelResponse response) {
            if (isActivityDestroyed()) {
                return;
            }
            List<Category> channels;
            if (response != null) {
                channels = response.getChannels();
                // The move happens before the home entry is inserted, so a matching channel ends
                // up at index 1, right after the home page.
                PreferentialSalesActivity.this.moveCategoryToFront(channels);
            } else {
                channels = new ArrayList<>();
            }
            // The first page shows the offers of the current category
            Category category = new Category();
            category.setName(PreferentialSalesActivity.this.categoryName);
            channels.add(0, category);
            CategoryPagerAdapter categoryPagerAdapter = new CategoryPagerAdapter(PreferentialSalesActivity.this.getSupportFragmentManager(), channels);
            PreferentialSalesActivity.this.viewPager.setAdapter(categoryPagerAdapter);
            PreferentialSalesActivity.this.buildTabs(channels);
            PreferentialSalesActivity.this.channelsAdapter.setChannels(channels);
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tab_mask_view:
                case R.id.more_category_iv:
                    // The grid marks the pager's current page, which works because grid and pager
                    // share index positions.
                    PreferentialSalesActivity.this.channelsAdapter.setSelectedPosition(PreferentialSalesActivity.this.viewPager.getCurrentItem());
                    PreferentialSalesActivity.this.channelsLayout.setVisibility(View.VISIBLE);
                    return;
                case R.id.close_channels_layout:
                case R.id.channel_mask_view:
                    PreferentialSalesActivity.this.channelsLayout.setVisibility(View.GONE);
                    return;
                default:
                    return;
            }
        }
    };
    private AdapterView.OnItemClickListener channelItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PreferentialSalesActivity.this.channelsLayout.setVisibility(View.GONE);
            // The grid position goes straight to the pager because both were built from the same
            // list.
            PreferentialSalesActivity.this.viewPager.setCurrentItem(position);
        }
    };
    /**
     * Tab child i matches page i because buildTabs adds one child per list entry, in order.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            View selectedTabView = tabContainer.getChildAt(position);
            if (selectedTabView != null) {
                // Center the selected tab in the scroll view
                float x = selectedTabView.getX();
                // Example: a tab at x=300 with width 120 has its center at 360; with a 400px
                // scroll view, scrollX = 360 - 200 = 160, which centers that tab.
                float tabCenter = x + (selectedTabView.getWidth() / 2);
                int scrollX = (int) (tabCenter - (tabScrollView.getWidth() / 2));
                tabScrollView.smoothScrollTo(scrollX, 0);
                // Only the selected page's tab shows its strip; every other tab has its strip
                // hidden.
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    View tabView = tabContainer.getChildAt(i);
                    if (i == position) {
                        tabView.findViewById(R.id.tab_strip_view).setVisibility(View.VISIBLE);
                    } else {
                        tabView.findViewById(R.id.tab_strip_view).setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    private void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.summary_of_offers);

        this.tabScrollView = (HorizontalScrollView) findViewById(R.id.tab_sv);
        this.tabContainer = (LinearLayout) findViewById(R.id.tab_container_layout);
        this.viewPager = (ViewPager) findViewById(R.id.preferential_sale_vp);
        // Keeps two pages on each side of the current one alive, so nearby channel fragments are
        // not rebuilt when swiping.
        this.viewPager.setOffscreenPageLimit(2);

        ImageView moreCategoryImageView = (ImageView) findViewById(R.id.more_category_iv);
        View tabMaskView = findViewById(R.id.tab_mask_view);
        moreCategoryImageView.setOnClickListener(this.clickListener);
        tabMaskView.setOnClickListener(this.clickListener);

        RelativeLayout closeChannelsLayout = (RelativeLayout) findViewById(R.id.close_channels_layout);
        closeChannelsLayout.setOnClickListener(this.clickListener);

        this.channelsLayout = (LinearLayout) findViewById(R.id.channels_layout);
        // The overlay may use two thirds of the screen height left after the status bar and 96dp.
        // Example: with a second metric value of 1920, a 72px status bar and 96dp at 288px, the
        // result is (1920 - 360) * 0.667, which truncates to 1040.
        int maxChannelsHeight = (int) ((((float) PlatformUtil.getScreenDisplayMetrics()[1]) - (((float) PlatformUtil
                .getStatusBarHeight(this)) + ((float) PlatformUtil.dip2px(96.0f)))) * 0.667f);
        ((MaxHeightLinearLayout) findViewById(R.id.channel_max_layout)).setMaxHeight(maxChannelsHeight);
        findViewById(R.id.channel_mask_view).setOnClickListener(this.clickListener);

        GridView channelsGv = (GridView) findViewById(R.id.channels_gv);
        this.channelsAdapter = new ChannelsGridAdapter();
        channelsGv.setAdapter(this.channelsAdapter);
        channelsGv.setOnItemClickListener(this.channelItemClickListener);

        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
    }

    /**
     * Creates fragments on demand from the shared list. Page 0 is the home fragment, built from
     * the ranking and brand ids; every other page is a channel fragment keyed by that entry's
     * category id.
     */
    private class CategoryPagerAdapter extends n {
        private List<Category> categories;

        public CategoryPagerAdapter(FragmentManager fm, List<Category> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return this.categories == null ? 0 : this.categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return PreferentialSalesHomeFragment.newInstance(rankingId, brandId);
            }
            Category category = this.categories.get(position);
            return SpecialSaleChannelFragment.newInstance(category.getCategoryId());
        }
    }

    /**
     * Puts all four ids in the bundle; onCreate reads them back under the same keys.
     */
    public static void start(Context context, String rankingId, String brandId, String categoryId, String categoryName) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_ranking_id", rankingId);
        bundle.putString("extra_brand_id", brandId);
        bundle.putString("extra_category_id", categoryId);
        bundle.putString("extra_category_name", categoryName);
        launch(context, bundle, PreferentialSalesActivity.class, new int[0]);
    }

    /**
     * Removes the first channel whose id equals categoryId and reinserts it at index 0. When
     * nothing matches, including when categoryId is null, the order stays the same. The list must
     * be mutable for the remove and add to work.
     */
    private void moveCategoryToFront(List<Category> result) {
        if (result == null || result.size() == 0) {
            return;
        }
        Category targetCategory = null;
        Iterator<Category> iterator = result.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Category category = iterator.next();
            if (category.getCategoryId().equals(this.categoryId)) {
                targetCategory = category;
                iterator.remove();
                break;
            }
        }
        if (targetCategory != null) {
            result.add(0, targetCategory);
        }
    }

    private void loadChannels() {
        ApiClient.getInstance().listSpecialSaleChannels(this.tag, this.channelsCallback);
    }

    /**
     * Rebuilds the tab strip from scratch. Only the first tab's strip is shown, which matches the
     * pager's starting page 0.
     */
    private void buildTabs(List<Category> result) {
        this.tabContainer.removeAllViews();
        int defaultIconSize = PlatformUtil.dip2px(36.0f);
        for (int i = 0; i < result.size(); i++) {
            Category category = result.get(i);
            // The scroll view is passed only so the inflated layout gets its layout params; the
            // view is not attached there, and tabContainer adds it below.
            View tabView = getLayoutInflater().inflate(R.layout.item_view_preferential_sales_tab, this.tabScrollView, false);
            TextView tabTitleTv = (TextView) tabView.findViewById(R.id.tab_title_tv);
            CImageView tabIconIv = (CImageView) tabView.findViewById(R.id.tab_icon_iv);
            View tabStripView = tabView.findViewById(R.id.tab_strip_view);
            if (i == 0) {
                tabStripView.setVisibility(View.VISIBLE);
            } else {
                tabStripView.setVisibility(View.GONE);
            }
            String photoUrl = category.getPhotoUrl();
            if (TextUtils.isEmpty(photoUrl)) {
                tabTitleTv.setVisibility(View.VISIBLE);
                tabIconIv.setVisibility(View.GONE);
                tabTitleTv.setText(category.getName());
            } else {
                tabTitleTv.setVisibility(View.GONE);
                tabIconIv.setVisibility(View.VISIBLE);
                int photoWidth = defaultIconSize;
                // The part after '#' in the photo url is the height-to-width ratio
                if (photoUrl.lastIndexOf("#") >= 0) {
                    double ratio = Double.parseDouble(photoUrl.split("#")[1]);
                    // The icon keeps the default height and its width scales with the ratio.
                    // Example: if 36dp is 108px, a url ending in "#0.5" gives a width of 108 / 0.5
                    // = 216px.
                    photoWidth = (int) (((double) defaultIconSize) / ratio);
                }
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabIconIv.getLayoutParams();
                lp.width = photoWidth;
                lp.height = defaultIconSize;
                tabIconIv.setLayoutParams(lp);
                tabIconIv.setImage(photoUrl);
            }
            // A final copy is needed so the click listener below can capture the loop index.
            final int position = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferentialSalesActivity.this.viewPager.setCurrentItem(position);
                }
            });
            this.tabContainer.addView(tabView);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the channel overlay first, and leaves the screen only when the overlay is
        // already hidden.
        if (this.channelsLayout.getVisibility() == View.VISIBLE) {
            this.channelsLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rankingId = getIntent().getStringExtra("extra_ranking_id");
        this.brandId = getIntent().getStringExtra("extra_brand_id");
        this.categoryId = getIntent().getStringExtra("extra_category_id");
        this.categoryName = getIntent().getStringExtra("extra_category_name");
        updateStatusBar(false, R.color.sub_red);
        setContentView(R.layout.activity_preferential_sales);
        // The views must be wired before loadChannels, because channelsCallback uses viewPager,
        // tabContainer and channelsAdapter.
        initViews();
        loadChannels();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the page listener before pending requests are cancelled under this instance's
        // tag.
        this.viewPager.removeOnPageChangeListener(this.pageChangeListener);
        ApiClient.getInstance().cancelRequests(this.tag);
    }
}
