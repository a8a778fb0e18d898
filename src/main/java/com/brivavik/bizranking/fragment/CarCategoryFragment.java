/*
 * Shows car categories in two panes: an expandable list of groups on the left and, on the right,
 * either category grids or a strip of brands above a list of sub-brands. loadData sends the
 * category request and the promotion request. The category callback builds up to three groups,
 * expands every non-empty one and loads the first ranking child's grids. Child clicks switch the
 * right pane by group name. The brand strip and sub-brand list are kept in step in both directions
 * through offsets summed from per-brand sub-brand counts, with mIsAutoScroll stopping feedback
 * between them. Every request is tagged with TAG and cancelled in onDestroy.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.CarRankingActivity;
import com.brivavik.bizranking.activity.CarSeriesDetailActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.user.ThirdCategoryRepository;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.bean.CarBrand;
import com.brivavik.bizranking.network.bean.CarNational;
import com.brivavik.bizranking.network.bean.CarSeries;
import com.brivavik.bizranking.network.bean.CarSubBrandInfo;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CarBrandListResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.ListCarCategoriesResponse;
import com.brivavik.bizranking.network.response.RootCategoryResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.LinearLayoutManagerWithSmoothScroller;
import com.brivavik.bizranking.widget.GridViewInScrollView;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Car Category Fragment
 */
public class CarCategoryFragment extends LazyLoadFragment {
    public static String PAGE_RECORD_NAME = "分类页_汽车榜";
    /**
     * Built from the instance's toString, so each fragment has its own tag; onDestroy cancels
     * requests by this tag, which affects only this fragment's calls.
     */
    private final String TAG = this.toString();
    /**
     * Read from the arguments in onCreate and applied to the root layout's top margin in initView,
     * so it must be set before the view is created.
     */
    private int topMargin;
    private static final String       EXTRA_TOP_MARGIN             = "top_margin";

    private ExpandableListView mFirstCategoryElv;
    private ListView mSecondCategoryLv;
    private WeworkEntranceView mWeworkEntranceView;
    private LinearLayout mCarNationalLayout;
    private TextView mCarNationalTv;
    private RecyclerView mCarBrandRv;
    private RecyclerView mCarSubBrandRv;

    private FirstCategoryAdapter mFirstCategoryAdapter;
    private SecondCategoryAdapter mSecondCategoryAdapter;
    private CarBrandAdapter mCarBrandAdapter;
    private SubBrandAdapter mCarSubBrandAdapter;

    private LinearLayoutManager mCarSubBrandLayoutManger;
    /**
     * Stays true once a banner has loaded; a later click on a ranking child uses it to bring the
     * banner back after another group hid it.
     */
    private boolean mHasWeworkEntrance;
    /**
     * Set when a brand tap starts a programmatic scroll of the sub-brand list, so onScrolled does
     * not reselect brands on the way. It is cleared when the list goes idle or the user starts
     * dragging.
     */
    private boolean mIsAutoScroll;
    /**
     * Minimum vertical scroll step in pixels (2dp) that onScrolled reacts to.
     */
    private int mScrollSlop;

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Either an idle list or a user drag means the programmatic scroll is over, so
            // scroll-driven brand selection resumes.
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                mIsAutoScroll = false;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Very small steps and scrolls started by a brand tap are ignored, so the strip does
            // not flicker or fight the tap.
            if (Math.abs(dy) < mScrollSlop || mIsAutoScroll) {
                return;
            }

            // The leading edge drives selection: the last visible row when scrolling down, the
            // first when scrolling up.
            int firstVisiblePosition = dy > 0 ? mCarSubBrandLayoutManger.findLastVisibleItemPosition() : mCarSubBrandLayoutManger.findFirstVisibleItemPosition();
            // Starts past the last brand and subtracts brand sizes from the total row count. With
            // sub-brand counts [2,3,1] and visible row 4: count 6 becomes 5 at brand 2, then 2 at
            // brand 1, and 2 is not above 4, so brand 1 (rows 2 to 4) is chosen.
            int brandPosition = mCarBrandAdapter.getItemCount();
            int count = mCarSubBrandAdapter.getItemCount();
            // walk back from the last brand until the visible sub brand belongs to it
            while (count > firstVisiblePosition) {
                count -= mCarBrandAdapter.getSubBrandCount(--brandPosition);
            }

            // Scrolls the brand strip toward the found brand and highlights it.
            setCarBrandSelected(brandPosition);
        }
    };
    
    private ResponseCallBack<ListCarCategoriesResponse> mListCarCategoriesCb = new ResponseCallBack<ListCarCategoriesResponse>() {
        @Override
        public void onSuccess(ListCarCategoriesResponse response) {
            // Results that arrive after the fragment has asked to drop async work are discarded
            // before any view is touched.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Marked on both success and error, so the first load counts as done either way.
            bFirstLoadDone = true;
            if (response != null) {
                // Groups are added in a fixed order (ranking, brands by nationality, supplies).
                // Any group whose data is missing is left out.
                List<Category> data = new ArrayList<>();
                List<Category> categories = response.getCategories();
                if (categories != null && categories.size() > 0) {
                    // The group name comes from a string resource, and onChildClick routes clicks
                    // by comparing against that same string, so the two must match.
                    Category category = new Category();
                    category.setName(getString(R.string.car_ranking));
                    category.setCategories(categories);
                    data.add(category);

                    // Only the first ranking child is loaded here. The adapter's selection starts
                    // at group 0, child 0, which is this child, because the ranking group is
                    // always first when present.
                    String categoryId = categories.get(0).getCategoryId();
                    if (!TextUtils.isEmpty(categoryId)) {
                        getCarRootCategory(categoryId);
                        mCarNationalLayout.setVisibility(View.GONE);
                        mSecondCategoryLv.setVisibility(View.VISIBLE);
                    }
                }

                List<CarNational> carNationals = response.getNationals();
                if (carNationals != null && carNationals.size() > 0) {
                    // Each nationality becomes a child. Its id goes into categoryId, which
                    // onChildClick later parses as an int, and its explanation goes into extra,
                    // which is shown above the brand strip.
                    List<Category> carBrands = new ArrayList<>();
                    for (CarNational national : carNationals) {
                        Category category = new Category();
                        category.setName(national.getTitle());
                        category.setCategoryId(national.getNationalId());
                        category.setExtra(national.getExplanation());
                        carBrands.add(category);
                    }

                    Category category = new Category();
                    category.setName(getString(R.string.car_brand));
                    category.setCategories(carBrands);
                    data.add(category);
                }

                // The supplies category is added as received; its children take the last branch of
                // onChildClick.
                Category carSuppliessCategory = response.getCarSuppliessCategory();
                if (carSuppliessCategory != null) {
                    data.add(carSuppliessCategory);
                }

                // Only groups with children are expanded. Group clicks are consumed, so expanded
                // groups stay open.
                mFirstCategoryAdapter.setGroups(data);
                for (int i = 0; i < mFirstCategoryAdapter.getGroupCount(); i++) {
                    if (mFirstCategoryAdapter.getChildrenCount(i) > 0) {
                        mFirstCategoryElv.expandGroup(i);
                    }
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The error message is shown and the first load still counts as done, so the list
            // stays empty until the data is loaded again.
            showToast(e.getMessage());
            bFirstLoadDone = true;
        }
    };

    private ResponseCallBack<RootCategoryResponse> mRootCategoryCb = new ResponseCallBack<RootCategoryResponse>() {
        @Override
        public void onSuccess(RootCategoryResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Ranking children are shown with section titles. That same flag later makes their
            // grid items open the car ranking screen.
            if (response != null && response.getRootCategory() != null) {
                mSecondCategoryAdapter.setCategories(response.getRootCategory().getCategories(), true);
            } else {
                // A missing root category empties the right list.
                mSecondCategoryAdapter.setCategories(null, false);
            }
            // Jumps back to the top of the list, where the header row sits.
            mSecondCategoryLv.setSelection(0);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(e.getMessage());
        }
    };
    
    private ResponseCallBack<CarBrandListResponse> mCarBrandListCb = new ResponseCallBack<CarBrandListResponse>() {
        @Override
        public void onSuccess(CarBrandListResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                List<CarBrand> brands = response.getBrands();
    
                // The brand strip is reset even for an empty list. The sub-brand list is rebuilt
                // from the brands, or cleared when there are none.
                mCarBrandAdapter.setData(response.getBrands());
                mCarBrandRv.scrollToPosition(0);
                if (brands != null && brands.size() > 0) {
                    // Sub-brands are flattened in brand order. The offset arithmetic in onScrolled
                    // and setCarSubBrandSelected relies on this order. A brand with a null
                    // sub-brand list adds no rows, which matches getSubBrandCount returning 0 for
                    // it.
                    List<CarSubBrandInfo> carSubBrandInfos = new ArrayList<>();
                    for (CarBrand brand : brands) {
                        if (brand.getSubBrandInfos() != null) {
                            carSubBrandInfos.addAll(brand.getSubBrandInfos());
                        }
                    }
    
                    mCarSubBrandAdapter.setData(carSubBrandInfos);
                    mCarSubBrandRv.scrollToPosition(0);
                } else {
                    mCarSubBrandAdapter.setData(null);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(e.getMessage());
        }
    };

    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> mGetWeworkPromotionInfoBySceneTypeRcb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The banner is shown only when a promotion with a non-empty banner URL arrives.
            // Anything else, including an error, hides it.
            if (response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                mHasWeworkEntrance = true;
                mWeworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView promotionView = response.getPromotion();
                mWeworkEntranceView.setDisplayData(promotionView, 0);
                // Tapping the banner opens the promotion for the same scene value used when
                // requesting it.
                mWeworkEntranceView.setOnClickListener(view ->
                        WXManager.getInstance(BizrankingApp.getContext())
                                       .openPromotion(33));
            } else {
                mWeworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            mWeworkEntranceView.setVisibility(View.GONE);
        }
    };

    /**
     * Returning true consumes every group click, so groups can never be collapsed by tapping.
     */
    private ExpandableListView.OnGroupClickListener mOnGroupClickListener = (parent, v, groupPosition, id) -> true;

    private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Centres the tapped row in the list. For a row at top 500 with height 100 in an
            // 800-high list, it scrolls by 500 + 50 - 400 = 150 px.
            int offset = v.getTop() + v.getHeight() / 2 - mFirstCategoryElv.getHeight() / 2;
            mFirstCategoryElv.smoothScrollBy(offset, 300);
            mFirstCategoryAdapter.setSelectedChild(groupPosition, childPosition);
            Category group = mFirstCategoryAdapter.getGroup(groupPosition);
            Category child = mFirstCategoryAdapter.getChild(groupPosition, childPosition);

            // The group is identified by its display name, which matches the names set in the
            // category callback.
            if (group.getName().equals(getString(R.string.car_ranking))) {
                mCarNationalLayout.setVisibility(View.GONE);
                // Only this branch restores the banner, and only if one was loaded earlier.
                mWeworkEntranceView.setVisibility(mHasWeworkEntrance ? View.VISIBLE : View.GONE);
                mSecondCategoryLv.setVisibility(View.VISIBLE);
                getCarRootCategory(child.getCategoryId());
            } else if (group.getName().equals(getString(R.string.car_brand))) {
                mCarNationalLayout.setVisibility(View.VISIBLE);
                mSecondCategoryLv.setVisibility(View.GONE);
                if (TextUtils.isEmpty(child.getExtra())) {
                    mCarNationalTv.setVisibility(View.GONE);
                } else {
                    mCarNationalTv.setVisibility(View.VISIBLE);
                    mCarNationalTv.setText(child.getExtra());
                }
                // For brand groups, categoryId holds the nationality id set in the category
                // callback. A non-numeric value would make parseInt throw.
                listBrandSeriesByNationalId(Integer.parseInt(child.getCategoryId()));
            } else {
                mCarNationalLayout.setVisibility(View.GONE);
                mWeworkEntranceView.setVisibility(View.GONE);
                mSecondCategoryLv.setVisibility(View.VISIBLE);
                // A supplies child is shown alone and without a title. The false flag also makes
                // its grid items open the brand ranking screen.
                mSecondCategoryAdapter.setCategories(Collections.singletonList(child), false);
                mSecondCategoryLv.setSelection(0);
            }

            return true;
        }
    };

    /**
     * Left-hand adapter over the group list, tracking one selected child across all groups. The
     * selection starts at group 0, child 0.
     */
    private class FirstCategoryAdapter extends BaseExpandableListAdapter {
        private List<Category> groups;
        private int selectedGroup;
        private int selectedChild;

        /**
         * Every row is rebound so the old highlight clears and the new one appears.
         */
        void setSelectedChild(int group, int child) {
            selectedGroup = group;
            selectedChild = child;
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes the group list is set. The list view calls this only for existing group
            // positions, and there are none while the list is null.
            return (groups.get(groupPosition) == null || groups.get(groupPosition).getCategories() == null)
                            ? 0 :
                            groups.get(groupPosition).getCategories().size();
        }

        @Override
        public Category getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Category getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getCategories().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The title TextView itself is kept as the view tag, so it acts as the holder for
            // group rows.
            TextView viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_car_first_category_parent_list, parent, false);
                viewHolder = convertView.findViewById(R.id.title_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TextView) convertView.getTag();
            }

            Category category = getGroup(groupPosition);
            viewHolder.setText(category.getName());

            return convertView;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            FirstCategoryChildHolder viewHolder;
            if (convertView == null) {
                viewHolder = new FirstCategoryChildHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_car_first_category_child_list, parent, false);

                viewHolder.dividerView = convertView.findViewById(R.id.divider);
                viewHolder.titleView = convertView.findViewById(R.id.title_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FirstCategoryChildHolder) convertView.getTag();
            }

            Category category = getChild(groupPosition, childPosition);

            // The selected child gets a visible divider marker, the selected state and bold text.
            // Every other row is reset, because rows are recycled.
            if (groupPosition == selectedGroup && childPosition == selectedChild) {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setSelected(true);
                viewHolder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                viewHolder.dividerView.setVisibility(View.GONE);
                viewHolder.titleView.setSelected(false);
                viewHolder.titleView.setTypeface(Typeface.DEFAULT);
            }

            // The first child gets extra top padding and the last gets extra bottom padding. A
            // group's only child takes the first branch, so it gets 16dp on top and 8dp below.
            if (childPosition == 0) {
                convertView.setPadding(0, PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(8));
            } else if (isLastChild) {
                convertView.setPadding(0, PlatformUtil.dip2px(8), 0, PlatformUtil.dip2px(16));
            } else {
                convertView.setPadding(0, PlatformUtil.dip2px(8), 0, PlatformUtil.dip2px(8));
            }

            viewHolder.titleView.setText(category.getName());

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public void setGroups(List<Category> groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }
    }

    private class FirstCategoryChildHolder {
        View dividerView;
        TextView titleView;
    }

    /**
     * Right-hand list adapter: each row shows an optional title and a grid of that category's
     * children.
     */
    public class SecondCategoryAdapter extends BaseAdapter {
        private List<Category> categories;
        private boolean showTitle;

        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public Category getItem(int i) {
            return categories.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            SecondCategoryHolder holder;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_category_content_list, viewGroup,
                                false);
                holder = new SecondCategoryHolder();
                holder.nameView = view.findViewById(R.id.category_name_tv);
                holder.gridView = view.findViewById(R.id.categories_gv);
                view.setTag(holder);
            } else {
                holder = (SecondCategoryHolder) view.getTag();
            }

            Category category = categories.get(i);
            if (showTitle) {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(category.getName());
            } else {
                holder.nameView.setVisibility(View.GONE);
            }
            // A new grid adapter is created on every bind, so the update badges are read fresh
            // from the repository each time a row is shown.
            CategoryGridAdapter adapter = new CategoryGridAdapter();
            holder.gridView.setAdapter(adapter);
            // showTitle also serves as the grid's ranking flag: titled rows come from the ranking
            // group, untitled rows from supplies.
            adapter.setCategories(category.getCategories(), showTitle);
            return view;
        }

        public void setCategories(List<Category> categories, boolean showTitle) {
            this.categories = categories;
            this.showTitle = showTitle;
            notifyDataSetChanged();
        }
    }

    private class SecondCategoryHolder {
        TextView nameView;
        GridViewInScrollView gridView;
    }

    /**
     * Grid of leaf categories. The versions array maps grid position to the locally stored version
     * and decides the update badge.
     */
    public class CategoryGridAdapter extends BaseAdapter {
        private List<Category> categories;
        private SparseIntArray versions;
        private boolean isRanking;

        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public Category getItem(int i) {
            return categories.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CategoryGridHolder holder;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext())
                               .inflate(R.layout.item_view_category_detail_gridview, viewGroup, false);
                holder = new CategoryGridHolder();
                holder.rootLayout = view.findViewById(R.id.root_layout);
                holder.nameView = view.findViewById(R.id.category_name_tv);
                // Names shrink uniformly between 5sp and 12sp in 1sp steps to fit the cell.
                TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.nameView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.nameView, 5, 12, 1, TypedValue.COMPLEX_UNIT_SP);
                holder.imageView = view.findViewById(R.id.category_iv);
                holder.updateView = view.findViewById(R.id.update_iv);
                view.setTag(holder);
            } else {
                holder = (CategoryGridHolder) view.getTag();
            }

            final Category category = categories.get(i);
            holder.nameView.setText(category.getName());
            holder.imageView.setImage(category.getPhotoUrl(), "/W0156");

            // The badge shows while the stored version for this position is older than the
            // category's current version.
            if (versions.get(i) < category.getVersion()) {
                holder.updateView.setVisibility(View.VISIBLE);
            } else {
                holder.updateView.setVisibility(View.GONE);
            }

            // A click on an outdated item first saves the new version, both in the repository and
            // in the local map, and refreshes the grid to hide the badge. It then opens the
            // ranking screen that matches the grid's mode.
            holder.rootLayout.setOnClickListener(v -> {
                if (versions.get(i) < category.getVersion()) {
                    ThirdCategoryRepository.updateCategory(category.getCategoryId(), category.getVersion());
                    versions.put(i, category.getVersion());
                    notifyDataSetChanged();
                }
                if(isRanking){
                    CarRankingActivity.start(getContext(),category.getRankingId());
                }else {
                    BrandRankingActivity.open(getContext(), category.getRankingId(), category.getCategoryId());
                }

            });

            return view;
        }

        public void setCategories(List<Category> categories, boolean isRanking) {
            this.categories = categories;
            this.isRanking = isRanking;
            // Versions are rebuilt from the repository on each call and before the refresh,
            // because getView reads them by position.
            this.versions = ThirdCategoryRepository.syncCategories(categories, 64);
            notifyDataSetChanged();
        }
    }

    private class CategoryGridHolder {
        RelativeLayout rootLayout;
        TextView nameView;
        CImageView imageView;
        ImageView updateView;
    }

    /**
     * Fetches one ranking category's children; the result goes to mRootCategoryCb.
     */
    private void getCarRootCategory(String categoryId) {
        com.brivavik.bizranking.network.API.CarService.getRootCategory(categoryId, TAG, mRootCategoryCb);
    }

    /**
     * Fetches the left-hand groups; the result goes to mListCarCategoriesCb.
     */
    private void listCarCategories() {
        com.brivavik.bizranking.network.API.CarService.listCarCategories(TAG, mListCarCategoriesCb);
    }

    /**
     * Fetches brands for one nationality; the result goes to mCarBrandListCb, which fills both the
     * strip and the sub-brand list.
     */
    private void listBrandSeriesByNationalId(int nationalId) {
        com.brivavik.bizranking.network.API.CarService.listCarBrands(nationalId, TAG, mCarBrandListCb);
    }

    /**
     * Fetches the promotion banner; the result goes to mGetWeworkPromotionInfoBySceneTypeRcb.
     */
    private void getWeworkPromotionInfoBySceneType() {
        com.brivavik.bizranking.network.API.RankingApiClient.getWeworkPromotionInfoBySceneType(33, TAG, mGetWeworkPromotionInfoBySceneTypeRcb);
    }

    /**
     * Stores the top margin in the arguments, so onCreate reads it back.
     */
    public static CarCategoryFragment newInstance(int topMargin) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TOP_MARGIN, topMargin);
        CarCategoryFragment fragment = new CarCategoryFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Horizontal brand strip. It also supplies each brand's sub-brand count, which maps between
     * brand positions and rows in the flattened sub-brand list.
     */
    private class CarBrandAdapter extends RecyclerView.Adapter<BrandViewHolder> {
        private List<CarBrand> brands;
        private int selectedPosition;

        /**
         * Returns 0 for a null brand list, a null brand or a null sub-brand list. Otherwise the
         * position must be within range.
         */
        private int getSubBrandCount(int position) {
            return brands == null
                            || brands.get(position) == null || brands.get(position).getSubBrandInfos() == null
                            ? 0
                            : brands.get(position).getSubBrandInfos().size();
        }

        private void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BrandViewHolder(LayoutInflater.from(parent.getContext())
                                               .inflate(R.layout.item_view_car_category_car_brand_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {
            // The position is captured at bind time and used by the click handler below.
            int currentPosition = holder.getBindingAdapterPosition();
            CarBrand carBrand = brands.get(position);
            holder.photoView.setImage(carBrand.getLogo());
            holder.titleView.setText(carBrand.getName());
            holder.itemView.setSelected(selectedPosition == currentPosition);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is raised before either scroll starts, so the scroll events that
                    // follow do not reselect brands.
                    mIsAutoScroll = true;
                    setCarBrandSelected(currentPosition);
                    // Scrolls the sub-brand list to the first row belonging to the tapped brand.
                    setCarSubBrandSelected(currentPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return brands == null ? 0 : brands.size();
        }

        /**
         * New data always resets the highlight to the first brand.
         */
        public void setData(List<CarBrand> carBrands) {
            this.selectedPosition = 0;
            this.brands = carBrands;
            notifyDataSetChanged();
        }
    }

    private class BrandViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;
        private TextView titleView;

        BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }

    /**
     * Vertical list of every sub-brand of the current nationality. Each row holds its own nested
     * list of car series.
     */
    private class SubBrandAdapter extends RecyclerView.Adapter<SubBrandViewHolder> {
        private List<CarSubBrandInfo> subBrands;

        @NonNull
        @Override
        public SubBrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SubBrandViewHolder(
                            LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.item_view_car_category_car_sub_brand_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SubBrandViewHolder holder, int position) {
            CarSubBrandInfo subBrand = subBrands.get(position);
            holder.titleView.setText(subBrand.getName());
            // The nested series list of the reused row is filled with this sub-brand's series.
            holder.seriesAdapter.setData(subBrand.getSeries());
        }

        @Override
        public int getItemCount() {
            return subBrands == null ? 0 : subBrands.size();
        }

        public void setData(List<CarSubBrandInfo> subBrands) {
            this.subBrands = subBrands;
            notifyDataSetChanged();
        }
    }

    private class SubBrandViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private CarSeriesAdapter seriesAdapter;

        /**
         * Each holder owns one series adapter that is reused across binds. Nested scrolling is
         * off, so the inner list moves with the outer one.
         */
        SubBrandViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            RecyclerView recyclerView = itemView.findViewById(R.id.car_series_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setNestedScrollingEnabled(false);
            seriesAdapter = new CarSeriesAdapter();
            recyclerView.setAdapter(seriesAdapter);
        }
    }

    private class CarSeriesAdapter extends RecyclerView.Adapter<SeriesViewHolder> {
        private List<CarSeries> series;

        @NonNull
        @Override
        public SeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SeriesViewHolder(
                            LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.item_view_car_category_car_sub_brand_car_series_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SeriesViewHolder holder, int position) {
            CarSeries carSeries = series.get(position);
            holder.photoView.setImage(carSeries.getDisplayPhotoUrl());
            holder.titleView.setText(carSeries.getTitle());
            // Prices are compared through the float getters and shown through the string getters.
            // Both zero means no price, equal values show a single price, anything else shows a
            // range.
            if (carSeries.getFloatMinPrice() == 0 && carSeries.getFloatMaxPrice() == 0) {
                holder.priceView.setSelected(false);
                holder.priceView.setText(R.string.no_car_price);
            } else {
                holder.priceView.setSelected(true);
                if (carSeries.getFloatMinPrice() == carSeries.getFloatMaxPrice()) {
                    holder.priceView.setText(getString(R.string.car_price_format_no_range, carSeries.getMinPrice()));
                } else {
                    holder.priceView.setText(getString(R.string.car_price_format, carSeries.getMinPrice(), carSeries.getMaxPrice()));
                }
                
            }
            // The divider is hidden under the last series of each sub-brand.
            if (position == getItemCount() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(v -> CarSeriesDetailActivity.launch(getContext(), carSeries.getSeriesId()));
        }

        @Override
        public int getItemCount() {
            return series == null ? 0 : series.size();
        }

        public void setData(List<CarSeries> series) {
            this.series = series;
            notifyDataSetChanged();
        }
    }

    private class SeriesViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;
        private TextView titleView;
        private TextView priceView;
        private View dividerView;

        SeriesViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            priceView = itemView.findViewById(R.id.price_tv);
            dividerView = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Centres a visible brand in the strip: for left 300, width 100 and a 600-wide strip, it
     * scrolls 300 + 50 - 300 = 50 px. An off-screen brand is scrolled into view instead. The
     * highlight is then moved.
     */
    private void setCarBrandSelected(int brandPosition) {
        View itemView = mCarBrandRv.getLayoutManager().findViewByPosition(brandPosition);
        if (itemView != null) {
            int offset = itemView.getLeft() + itemView.getWidth() / 2 - mCarBrandRv.getWidth() / 2;
            mCarBrandRv.smoothScrollBy(offset, 0);
        } else {
            mCarBrandRv.smoothScrollToPosition(brandPosition);
        }
        mCarBrandAdapter.setSelectedPosition(brandPosition);
    }

    /**
     * The target row is the sum of the sub-brand counts of all earlier brands. With counts
     * [2,3,1], brand 2 starts at row 5.
     */
    private void setCarSubBrandSelected(int brandPosition) {
        int scrollPosition = 0;
        for (int i = 0; i < brandPosition; i++) {
            scrollPosition += mCarBrandAdapter.getSubBrandCount(i);
        }
        mCarSubBrandRv.smoothScrollToPosition(scrollPosition);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_car_category;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            topMargin = getArguments().getInt(EXTRA_TOP_MARGIN);
        }
    }

    @Override
    protected void initView(View view) {
        ConstraintLayout rootLayout = view.findViewById(R.id.root_layout);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        marginLayoutParams.topMargin = topMargin;

        // Converted once here because onScrolled compares against it on every scroll event.
        mScrollSlop = PlatformUtil.dip2px(2);
        mFirstCategoryElv = view.findViewById(R.id.first_category_elv);
        // Removes the default expand arrows; groups cannot collapse anyway.
        mFirstCategoryElv.setGroupIndicator(null);
        mFirstCategoryAdapter = new FirstCategoryAdapter();
        mFirstCategoryElv.setOnGroupClickListener(mOnGroupClickListener);
        mFirstCategoryElv.setOnChildClickListener(mOnChildClickListener);
        mFirstCategoryElv.setAdapter(mFirstCategoryAdapter);
        mSecondCategoryLv = view.findViewById(R.id.second_category_lv);
        View headerView = getLayoutInflater().inflate(R.layout.item_view_car_category_header, null);
        mWeworkEntranceView = headerView.findViewById(R.id.wework_entrance_view);
        mSecondCategoryAdapter = new SecondCategoryAdapter();
        mSecondCategoryLv.addHeaderView(headerView, null, false);
        mSecondCategoryLv.setAdapter(mSecondCategoryAdapter);
        mCarNationalLayout = view.findViewById(R.id.car_national_layout);
        mCarNationalTv = view.findViewById(R.id.car_national_tv);
        mCarBrandRv = view.findViewById(R.id.car_brand_rv);
        mCarBrandAdapter = new CarBrandAdapter();
        mCarBrandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mCarBrandRv.setAdapter(mCarBrandAdapter);

        mCarSubBrandRv = view.findViewById(R.id.car_sub_brand_rv);
        mCarSubBrandAdapter = new SubBrandAdapter();
        mCarSubBrandLayoutManger = new LinearLayoutManagerWithSmoothScroller(getContext());
        mCarSubBrandRv.setLayoutManager(mCarSubBrandLayoutManger);
        mCarSubBrandRv.addOnScrollListener(mOnScrollListener);
        mCarSubBrandRv.setAdapter(mCarSubBrandAdapter);
    }

    @Override
    protected void loadData() {
        listCarCategories();
        getWeworkPromotionInfoBySceneType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(TAG);
        mCarSubBrandRv.removeOnScrollListener(mOnScrollListener);
    }

    /**
     * Scrolls whichever right-hand pane is visible back to its start: the category list or the
     * sub-brand list.
     */
    public void scrollToTop() {
        if (mSecondCategoryLv != null && mSecondCategoryLv.getVisibility() == View.VISIBLE) {
            if (mSecondCategoryLv != null) {
                mSecondCategoryLv.smoothScrollToPosition(0);
            }
        } else if (mCarNationalLayout != null && mCarNationalLayout.getVisibility() == View.VISIBLE) {
            if (mCarSubBrandRv != null) {
                mCarSubBrandRv.smoothScrollToPosition(0);
            }
        }
    }
}
