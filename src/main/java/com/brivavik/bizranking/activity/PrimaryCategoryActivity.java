/*
 * Shows a primary category screen: it reads the category id and title from the intent, requests
 * page data for that id, and builds a scrolling header plus a tabbed pager from the response. Each
 * component in the response is matched on its numeric type and inflated into headerLayout in
 * response order. A type 11 component fills the shared categories list that drives both the pager
 * pages and the custom tabs, so position i in the tabs, the pager and the list always means the
 * same category. Reselecting a tab that has children toggles a flexbox panel of those children.
 * Picking a child switches the category of the fragment on the current page, which is found
 * through the tags kept in fragmentTags.
 */
package com.brivavik.bizranking.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.adapter.BannerAdapter;
import com.brivavik.bizranking.fragment.CategoryFragment2;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.bean.ComponentItemView;
import com.brivavik.bizranking.network.bean.ComponentView;
import com.brivavik.bizranking.network.bean.ProductInfoSet;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetPageDataResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.BannerPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PrimaryCategoryActivity extends BaseActivity3 {
    private AppBarLayout appBarLayout;
    private LinearLayout headerLayout;
    private TabLayout categoryTabLayout;
    private ViewPager productInfoViewPager;
    /**
     * Panel holding the child-category chips; its visibility is the open/closed state that
     * onTabReselected checks, and tapping it closes it.
     */
    private LinearLayout thirdCategoryLayout;
    /**
     * Refilled with one chip per child category each time showSubCategories opens the panel.
     */
    private FlexboxLayout flexBoxLayout;

    /**
     * Read from the intent in onCreate; used as the page-data request id, as the id of the leading
     * All category, and passed to the show-all and child-category screens launched from the
     * header.
     */
    private String primaryCategoryId;
    /**
     * Index 0 is a built-in All entry for the primary category, followed by the parsed
     * sub-categories; the pager, the tabs, collapseSubCategories and showSubCategories all index
     * into this same list.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * Maps a pager position to the fragment tag recorded in instantiateItem and removed in
     * destroyItem, so the fragment on the current page can be looked up.
     */
    private SparseArray<String> fragmentTags = new SparseArray<>();

    // Converts the component's item views to the given type by round-tripping them through JSON.
    private <T> T parseComponentItems(ComponentView component, Type type, Gson gson){
        // Returns null, not an empty list, for a missing component or one with no items, so every
        // caller checks for null before checking size.
        if(component == null || component.getComponentItemViews() == null || component.getComponentItemViews().size() == 0){
            return null;
        }

        // Serializing and then parsing lets the same raw items become a List<ComponentItemView> or
        // a List<Category>, depending on the Type passed in.
        String componentItemsJson = gson.toJson(component.getComponentItemViews());
        return gson.fromJson(componentItemsJson, type);
    }

    /**
     * Closes the child-category panel for whichever page is current when the panel itself is
     * tapped.
     */
    private View.OnClickListener thirdCategoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.third_category_layout:
                    collapseSubCategories(productInfoViewPager.getCurrentItem());
                    break;

                default:
                    break;
            }
        }
    };

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            appBarLayout.setExpanded(false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Leaving a tab closes any open panel and, if that tab's category has children, turns
            // its arrow back to point down.
            collapseSubCategories(tab.getPosition());
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // A second tap on the current tab toggles the panel. If it is open, the tap closes it;
            // otherwise the tap collapses the app bar and opens the panel with this tab's
            // children. For a tab with no children, showSubCategories leaves the panel hidden.
            if (thirdCategoryLayout.getVisibility() == View.VISIBLE) {
                collapseSubCategories(tab.getPosition());
            } else {
                appBarLayout.setExpanded(false);
                showSubCategories(tab.getPosition());
            }
        }
    };

    private ResponseCallback<GetPageDataResponse> pageDataCallback = new ResponseCallback<GetPageDataResponse>() {
        @Override
        public void onSuccess(final GetPageDataResponse pageDataResponse) {
            handlePageData(pageDataResponse);
        }

        @Override
        public void onError(ApiError error) {

        }

        // Walks the components in response order, building a header view for each recognised type
        // and appending it to headerLayout; unrecognised types are skipped. A null response or an
        // empty component list leaves the screen unchanged.
        private void handlePageData(GetPageDataResponse pageDataResponse) {
            if (pageDataResponse == null) {
                return;
            }
            Gson gson = new Gson();
            // One Gson instance and two type tokens are reused for every component in the loop.
            Type componentItems = new TypeToken<List<ComponentItemView>>() {
            }.getType();
            Type categoryTypeToken = new TypeToken<List<Category>>() {
            }.getType();
            final LayoutInflater inflater = LayoutInflater.from(PrimaryCategoryActivity.this);

            if (pageDataResponse.getComponents() == null || pageDataResponse.getComponents().size() <= 0) {
                return;
            }

            for (int i = 0; i < pageDataResponse.getComponents().size(); i++) {
                int componentType = pageDataResponse.getComponents().get(i).getComponentType();
                final ComponentView component = pageDataResponse.getComponents().get(i);
                switch (componentType) {
                    // Type 1 is a secondary-categories block with one tile per item, showing its
                    // title and photo. Tapping a tile opens SecondaryCategoryActivity with the
                    // primary id and the item's target id.
                    case 1:
                        if (component != null) {
                            List<ComponentItemView> childCategories = parseComponentItems(component, componentItems, gson);
                            if (childCategories != null && childCategories.size() > 0) {
                                View childCategoryView = inflater.inflate(R.layout.component_view_secondary_categories,
                                        headerLayout, false);
                                headerLayout.addView(childCategoryView);
                                LinearLayout childCategoryHost = (LinearLayout) childCategoryView.findViewById(R.id.container_layout);

                                for (int j = 0; j < childCategories.size(); j++) {
                                    View childCategoryLayout = inflater.inflate(R.layout.item_component_view_secondary_categories,
                                            childCategoryHost, false);
                                    ((TextView) childCategoryLayout.findViewById(R.id.title_tv))
                                            .setText(childCategories.get(j).getTitle());
                                    ((CImageView) childCategoryLayout.findViewById(R.id.photo_iv))
                                            .setImage(childCategories.get(j).getPhotoUrl());

                                    // Copied to a final local so that each click listener keeps
                                    // its own item rather than reading the loop index later.
                                    final ComponentItemView item = childCategories.get(j);
                                    childCategoryLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SecondaryCategoryActivity.start(PrimaryCategoryActivity.this, primaryCategoryId, item.getTargetId());
                                        }
                                    });
                                    childCategoryHost.addView(childCategoryLayout);
                                }
                            }
                        }
                        break;

                    // Type 8 is a banner pager whose adapter gets the parsed items and the
                    // activity's fragment manager.
                    case 8:
                        if (component != null) {
                            List<ComponentItemView> bannerViews = parseComponentItems(component, componentItems, gson);
                            if (bannerViews != null && bannerViews.size() > 0) {
                                View bannerView = inflater.inflate(R.layout.component_view_banners,
                                        headerLayout, false);
                                headerLayout.addView(bannerView);
                                BannerPager bannerPager = (BannerPager) bannerView.findViewById(R.id.banner_pager);
                                bannerPager.setBannerAdapter(new BannerAdapter(getSupportFragmentManager(), bannerViews));
                            }
                        }
                        break;

                    // Type 3 is a special-topics block with a cover, title and subtitle per item.
                    // Its show-all button lists the topics for the primary id, and each item opens
                    // its own topic.
                    case 3:
                        if (component != null) {
                            List<ComponentItemView> specialTopics = parseComponentItems(component, componentItems, gson);
                            if (specialTopics != null && specialTopics.size() > 0) {
                                View specialTopicView = inflater.inflate(R.layout.component_view_special_topics,
                                        headerLayout, false);

                                specialTopicView.findViewById(R.id.show_all_special_topics_btn)
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ListSpecialTopicsActivity.start(PrimaryCategoryActivity.this, primaryCategoryId);
                                            }
                                        });

                                final TextView hotSelectionTitleTv = (TextView) specialTopicView.findViewById(R.id.title_tv);
                                // When the component has no title, the layout's own title text is
                                // kept.
                                if (!TextUtils.isEmpty(component.getTitle())) {
                                    hotSelectionTitleTv.setText(component.getTitle());
                                }
                                LinearLayout specialTopicContainerLayout = (LinearLayout) specialTopicView.findViewById(R.id.container_layout);

                                for (int j = 0; j < specialTopics.size(); j++) {
                                    View topicView = inflater.inflate(R.layout.item_view_component_special_topics,
                                            specialTopicContainerLayout, false);

                                    ((CImageView) topicView.findViewById(R.id.cover_iv))
                                            .setImage(specialTopics.get(j).getPhotoUrl());
                                    ((TextView) topicView.findViewById(R.id.title_tv)).setText(specialTopics.get(j).getTitle());
                                    ((TextView) topicView.findViewById(R.id.subtitle_tv))
                                            .setText(specialTopics.get(j).getSubTitle());

                                    final ComponentItemView item = specialTopics.get(j);

                                    topicView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SpecialTopicActivity.start(PrimaryCategoryActivity.this, item.getTargetId(), "app", false);
                                        }
                                    });

                                    specialTopicContainerLayout.addView(topicView);
                                }
                                headerLayout.addView(specialTopicView);
                            }
                        }
                        break;

                    // Type 9 is a row of fixed-size cover images, one per item. What a tap opens
                    // depends on the item's target type, and a cover with any other target type
                    // does nothing when tapped.
                    case 9:
                        if (component != null) {
                            List<ComponentItemView> rankingViews = parseComponentItems(component, componentItems, gson);
                            if (rankingViews != null && rankingViews.size() > 0) {
                                View specialAreaView = inflater.inflate(R.layout.component_view_special_area,
                                        headerLayout, false);
                                LinearLayout specialAreaContainerLayout = (LinearLayout) specialAreaView.findViewById(R.id.container_layout);
                                // A single LayoutParams object, 160 by 96 dp with 4 dp side
                                // margins, is shared by every cover in the row.
                                LinearLayout.LayoutParams coverIvLayoutParams = new LinearLayout.LayoutParams(PlatformUtil.dip2px(160),
                                        PlatformUtil.dip2px(96));
                                coverIvLayoutParams.setMargins(PlatformUtil.dip2px(4), 0, PlatformUtil.dip2px(4), 0);

                                final TextView rankingTitleTv = (TextView) specialAreaView.findViewById(R.id.area_title_tv);
                                if (!TextUtils.isEmpty(component.getTitle())) {
                                    rankingTitleTv.setText(component.getTitle());
                                }

                                for (int j = 0; j < rankingViews.size(); j++) {
                                    CImageView specialAreaCoverIv = new CImageView(PrimaryCategoryActivity.this);
                                    specialAreaCoverIv.setImage(rankingViews.get(j).getPhotoUrl());
                                    specialAreaContainerLayout.addView(specialAreaCoverIv);
                                    // Set after addView, so these params replace the default ones
                                    // that addView assigned.
                                    specialAreaCoverIv.setLayoutParams(coverIvLayoutParams);

                                    final ComponentItemView item = rankingViews.get(j);
                                    specialAreaCoverIv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Target type 3 opens a ranking with a null category,
                                            // 11 opens a special topic, and 1 opens an article.
                                            if (3 == item.getTargetType()) {
                                                CommodityRankingActivity.startByRankingAndCategory(PrimaryCategoryActivity.this, item.getTargetId(), null);
                                            } else if (11 == item.getTargetType()) {
                                                SpecialTopicActivity.start(PrimaryCategoryActivity.this, item.getTargetId(), "app", false);
                                            } else if (1 == item.getTargetType()) {
                                                SelectionArticleActivity.start(PrimaryCategoryActivity.this, item.getTargetId(), "app", false);
                                            }
                                        }
                                    });
                                }
                                headerLayout.addView(specialAreaView);
                            }
                        }
                        break;

                    // Type 10 is a product set read from the component's object rather than from
                    // its item list. At most three products are shown; any further products are
                    // ignored, and with fewer than three the remaining covers get no image and no
                    // click handler.
                    case 10:
                        if (component.getComponentObject() != null) {
                            ProductInfoSet productInfoSet = gson.fromJson(gson.toJson(component.getComponentObject()),
                                    new TypeToken<ProductInfoSet>() {
                                    }.getType());
                            if (productInfoSet != null && productInfoSet.getProductInfos().size() > 0) {
                                View productInfoSetLayout = inflater.inflate(R.layout.component_view_product_info_set,
                                        headerLayout, false);

                                productInfoSetLayout.findViewById(R.id.show_all_products_btn)
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ListProductInfoSetsActivity.start(PrimaryCategoryActivity.this, primaryCategoryId);
                                            }
                                        });

                                ((TextView) productInfoSetLayout.findViewById(R.id.title_tv))
                                        .setText(productInfoSet.getTitle());

                                List<ComponentItemView> productInfos = productInfoSet.getProductInfos();

                                CImageView[] productInfoCoverImgViews = new CImageView[3];

                                // Only the first cover gets this size. Width is 0.385 of the first
                                // value from getScreenDisplayMetrics(), and height is 1.56 times
                                // that width, so a value of 1080 gives 415 by 647 after the int
                                // casts.
                                int width = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 0.385F);
                                LinearLayout.LayoutParams coverIvLayoutParams = new LinearLayout.LayoutParams(width, (int) (1.56F * width));
                                productInfoCoverImgViews[0] = (CImageView) productInfoSetLayout.findViewById(R.id.cover_iv1);
                                productInfoCoverImgViews[0].setLayoutParams(coverIvLayoutParams);
                                productInfoCoverImgViews[1] = (CImageView) productInfoSetLayout.findViewById(R.id.cover_iv2);
                                productInfoCoverImgViews[2] = (CImageView) productInfoSetLayout.findViewById(R.id.cover_iv3);

                                // Capped at three because the layout holds exactly three cover
                                // views.
                                for (int j = 0; j < Math.min(productInfos.size(), 3); j++) {
                                    productInfoCoverImgViews[j].setImage(productInfos.get(j).getPhotoUrl());
                                    final ComponentItemView item = productInfoSet.getProductInfos().get(j);

                                    productInfoCoverImgViews[j].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ProductInfoDetailActivity.start(PrimaryCategoryActivity.this,
                                                    item.getTargetId(), "app");
                                        }
                                    });
                                }
                                headerLayout.addView(productInfoSetLayout);
                            }
                        }
                        break;

                    // Type 11 is the category list that drives the tabs and pager; a divider block
                    // is inflated straight into the header first.
                    case 11:
                        if (component != null) {
                            inflater.inflate(R.layout.common_divider_block, headerLayout, true);

                            // Cleared so that another type 11 component rebuilds the list instead
                            // of appending to it.
                            if (!categories.isEmpty()) {
                                categories.clear();
                            }

                            // The first page shows the whole primary category under the All label.
                            Category topCategory = new Category(primaryCategoryId, getString(R.string.all), 1);
                            categories.add(topCategory);

                            List<Category> subCategories = parseComponentItems(component, categoryTypeToken, gson);
                            if (subCategories != null && subCategories.size() > 0) {
                                for (int k = 0; k < subCategories.size(); k++) {
                                    // Each sub-category that has children gets an All child at
                                    // index 0 carrying the sub-category's own id, so the first
                                    // chip in its panel covers all of it. Sub-categories without
                                    // children get no All entry and, later, no arrow.
                                    if (subCategories.get(k).getCategories() != null && subCategories.get(k).getCategories().size() > 0) {
                                        Category category = new Category(subCategories.get(k).getCategoryId(), getString(R.string.all), 2);
                                        subCategories.get(k).getCategories().add(0, category);
                                    }
                                }
                                categories.addAll(subCategories);
                                // The adapter keeps a reference to the same list object the
                                // activity uses, so pages and tabs see the same entries.
                                CategoryPagerAdapter productInfoPagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories);
                                productInfoViewPager.setAdapter(productInfoPagerAdapter);
                                categoryTabLayout.setupWithViewPager(productInfoViewPager);

                                // Setting the limit to the page count keeps every page alive, so
                                // destroyItem does not run while swiping and the tags in
                                // fragmentTags stay valid.
                                productInfoViewPager.setOffscreenPageLimit(productInfoPagerAdapter.getCount());
                                // Runs after setupWithViewPager, which creates plain tabs from the
                                // adapter; setupCategoryTabs then replaces them with custom tab
                                // views.
                                setupCategoryTabs(categories);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * Hides the panel and, for a tab whose category has children, turns its arrow back down. If no
     * tab exists at that position, only the panel is hidden.
     */
    private void collapseSubCategories(int position) {
        thirdCategoryLayout.setVisibility(View.GONE);
        if (categoryTabLayout.getTabAt(position) != null) {
            TextView titleTv = ((TextView) ((categoryTabLayout.getTabAt(position)).getCustomView().findViewById(R.id.tab_title_tv)));
            List<Category> secondaryCategories = categories.get(position).getCategories();
            if (secondaryCategories != null && secondaryCategories.size() > 0) {
                titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_icon_down_arrow, 0);
            }
        }
    }

    private void loadPageData(String categoryId) {
        // The request is tagged with the activity name so that onDestroy can cancel it under the
        // same tag.
        ApiClient.getInstance().getPageData(categoryId, "PrimaryCategoryActivity", pageDataCallback);
    }

    /**
     * Rebuilds every tab with a custom view per category and adds a down arrow to those with
     * children. It then gives each tab view a fixed width and registers the tab listener.
     */
    private void setupCategoryTabs(List<Category> categories) {
        categoryTabLayout.removeAllTabs();
        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < categories.size(); i++) {
            View view = inflater.inflate(R.layout.view_autosize_comprehensive_tab, null);
            AppCompatTextView titleTv = (AppCompatTextView) view.findViewById(R.id.tab_title_tv);
            titleTv.setText(categories.get(i).getName());

            List<Category> secondaryCategories = categories.get(i).getCategories();
            if (secondaryCategories != null && secondaryCategories.size() > 0) {
                titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_icon_down_arrow, 0);
            }
            TabLayout.Tab tab = categoryTabLayout.newTab();
            tab.setCustomView(view);
            categoryTabLayout.addTab(tab);
        }

        for (int i = 0; i < categoryTabLayout.getTabCount(); i++) {
            // The TabLayout's first child holds the tab views in tab order, so child i matches
            // categories.get(i).
            View tabView = ((ViewGroup) categoryTabLayout.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();

            List<Category> secondaryCategories = categories.get(i).getCategories();
            if (secondaryCategories != null && secondaryCategories.size() > 0) {
                // Width is estimated as one 14 dp font size per character plus 4 dp, with 11 dp
                // more when an arrow is shown. A 4-character name with children gets dip2px(11) +
                // 4 × dip2px(14) + dip2px(4); without children it gets 4 × dip2px(14) + dip2px(4).
                int fontSize = PlatformUtil.dip2px(14);
                params.width = PlatformUtil.dip2px(11) + categories.get(i).getName().length() * fontSize + PlatformUtil.dip2px(4);
            } else {
                int fontSize = PlatformUtil.dip2px(14);
                params.width = categories.get(i).getName().length() * fontSize + PlatformUtil.dip2px(4);
            }
            params.setMargins(PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(16), 0);
            tabView.setLayoutParams(params);
        }

        // Added only after the tabs exist, and removed again in onDestroy.
        categoryTabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Must run after setContentView and before the page data arrives, because every view handler
     * in the activity uses these fields.
     */
    private void bindViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        categoryTabLayout = (TabLayout) findViewById(R.id.product_category_tab_layout);
        productInfoViewPager = (ViewPager) findViewById(R.id.product_info_vp);

        thirdCategoryLayout = (LinearLayout) findViewById(R.id.third_category_layout);
        thirdCategoryLayout.setOnClickListener(thirdCategoryClickListener);
        flexBoxLayout = (FlexboxLayout) findViewById(R.id.flex_box_layout);
    }

    /**
     * Opens the panel for the tab at position: turns its arrow up, fills the flexbox with one chip
     * per child category and makes the panel visible. If that category has no children, nothing
     * changes.
     */
    private void showSubCategories(int position) {
        if (categoryTabLayout.getTabAt(position) != null) {
            TextView titleTv = ((TextView) ((categoryTabLayout.getTabAt(position)).getCustomView().findViewById(R.id.tab_title_tv)));
            List<Category> secondaryCategories = categories.get(position).getCategories();
            if (secondaryCategories != null && secondaryCategories.size() > 0) {
                titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_icon_up_arrow, 0);
                flexBoxLayout.removeAllViews();

                for (int i = 0; i < secondaryCategories.size(); i++) {
                    View flexItemView = LayoutInflater.from(this).inflate(R.layout.item_view_category_flex_box, flexBoxLayout, false);
                    TextView categoryTv = (TextView) flexItemView.findViewById(R.id.flex_category_tv);
                    categoryTv.setText(secondaryCategories.get(i).getName());
                    // The chip's tag carries its Category, which the click handler reads back.
                    categoryTv.setTag(secondaryCategories.get(i));
                    categoryTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Category secondaryCategory = (Category) v.getTag();
                            // Closes the panel first, then finds the current page's fragment
                            // through the tag stored for its position.
                            collapseSubCategories(productInfoViewPager.getCurrentItem());
                            CategoryFragment2 currentSecondaryCategoryFragment = (CategoryFragment2) getSupportFragmentManager()
                                    .findFragmentByTag(fragmentTags.get(productInfoViewPager.getCurrentItem()));
                            // A chip whose name equals the All string switches with 2 and any
                            // other chip with 3, so the choice is made by name, not by which entry
                            // was added as All.
                            if (getString(R.string.all).equals(secondaryCategory.getName())) {
                                currentSecondaryCategoryFragment.switchCategory(secondaryCategory.getCategoryId(), 2);
                            } else {
                                currentSecondaryCategoryFragment.switchCategory(secondaryCategory.getCategoryId(), 3);
                            }
                        }
                    });
                    flexBoxLayout.addView(flexItemView);
                }
                thirdCategoryLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read by key; setContentView and bindViews run before the request so that
        // the callback finds its views.
        primaryCategoryId = getIntent().getStringExtra("extra_primary_category_id");
        setTitle(getIntent().getStringExtra("extra_category_name"));
        setContentView(R.layout.activity_primary_category);
        bindViews();
        loadPageData(primaryCategoryId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests under the tag used in loadPageData and detaches the tab listener added
        // in setupCategoryTabs.
        ApiClient.getInstance().cancelRequests("PrimaryCategoryActivity");
        categoryTabLayout.removeOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Creates one CategoryFragment2 page per entry in categories, at the same index, and records
     * each page's fragment tag in the activity's fragmentTags.
     */
    class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<Category> categories;

        CategoryPagerAdapter(FragmentManager fm, List<Category> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public Fragment getItem(int position) {
            CategoryFragment2 fragment = CategoryFragment2.newInstance(categories.get(position));
            return fragment;
        }

        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragmentTags.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Recorded before the base call, which finds or adds the fragment under this same tag.
            fragmentTags.put(position, buildSwitcherTag(container.getId(), position));
            return super.instantiateItem(container, position);
        }

        // Same tag the pager adapter gives its fragments, so they can be found by tag later.
        private String buildSwitcherTag(int viewId, int position) {
            return "android:switcher:" + viewId + ":" + position;
        }
    }
}
