/*
 * Shows a two-pane catalogue of evaluations: an expandable list of first-level categories with
 * their second-level children on the left, and a list of evaluation groups on the right, each
 * group holding its own nested list of evaluations. loadData requests the categories. When the
 * response has banners or recommended evaluations, a made-up "recommend for you" category is put
 * at index 0 and its banners and group are shown; otherwise group 0 is expanded and its evaluation
 * groups are fetched. Clicking a group loads that category, clicking a child scrolls the right
 * list to the matching group, and user scrolling of the right list moves the highlighted child.
 * mCategoryRequestSeq drops stale category responses, mIsEvaluationGroupAutoScroll keeps a
 * programmatic jump from changing the selection, and every request carries TAG so onDestroy can
 * cancel it.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.SearchActivity;
import com.brivavik.bizranking.adapter.BannerPagerAdapter;
import com.brivavik.bizranking.adapter.BaseRecyclerViewAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.EvaluationApi2;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.bean.EvaluationGroup;
import com.brivavik.bizranking.network.bean.EvaluationSampleView;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.EvaluationGroupListResponse;
import com.brivavik.bizranking.network.response.ListEvaluationCategoriesResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.BannerPager;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EvaluationCategoryPageFragment extends LazyLoadFragment {
    /**
     * Built from this instance's toString and passed with every request made here, so the
     * cancelByTag call in onDestroy reaches exactly those requests.
     */
    private final String TAG = toString();

    private BannerPager mBannerPager;
    private ExpandableListView mCategoryElv;
    private RecyclerView mEvaluationGroupRv;
    private CategoryExpandableAdapter mCategoryAdapter;
    private EvaluationGroupAdapter mEvaluationGroupAdapter;
    private LinearLayoutManager mEvaluationGroupLayoutManager;

    /**
     * Stays null when the response had no recommended evaluations, even if it had banners.
     */
    private EvaluationGroup mRecommendedEvaluationGroup;
    /**
     * Non-null only when the made-up recommend category was inserted at group 0. Both the
     * first-load handler and the group click handler test it to decide whether group 0 means
     * "recommend" or a real category.
     */
    private Category mRecommendCategory;
    /**
     * Remembered so that clicking back to the recommend group can show the banner pager again
     * after a category load has hidden it.
     */
    private boolean mHasBanners;

    /**
     * Minimum vertical scroll distance, 2dp in pixels, below which onScrolled leaves the selected
     * child unchanged.
     */
    private int mScrollSlop;
    /**
     * Set by a child click before its programmatic scroll and cleared in onScrollStateChanged, so
     * the jump does not select some other child.
     */
    private boolean mIsEvaluationGroupAutoScroll;

    private void listEvaluationCategories() {
        EvaluationApi2.listEvaluationCategories(TAG, mListEvaluationCategoriesCb);
    }

    /**
     * Handles the category response: it builds the left list, optionally inserts the recommend
     * entry, then fills the right pane or starts the first category request.
     */
    private ResponseCallBack<ListEvaluationCategoriesResponse> mListEvaluationCategoriesCb = new ResponseCallBack<ListEvaluationCategoriesResponse>() {
        @Override
        public void onSuccess(ListEvaluationCategoriesResponse data) {
            // Returns before any view is touched when shouldCancelAsyncWorker reports true.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // bFirstLoadDone is set on success and on error alike.
            bFirstLoadDone = true;
            if (data != null) {
                List<com.brivavik.bizranking.network.bean.Category> categories = data.getCategories();
                if (categories == null) {
                    // An empty mutable list stands in for a missing one, so the add(0, ...) below
                    // still works and the adapter sees zero groups.
                    categories = new ArrayList<>();
                }
                List<PageBanner> banners = data.getBanners();
                List<Evaluation> evaluations = data.getRecommend();
                mHasBanners = (null != banners && banners.size() > 0);
                // Either banners or recommended evaluations are enough to create the recommend
                // category. With banners only, it is inserted but mRecommendedEvaluationGroup
                // stays null and the right pane shows just the header.
                if (mHasBanners || (null != evaluations && evaluations.size() > 0)) {
                    mRecommendCategory = new com.brivavik.bizranking.network.bean.Category();
                    mRecommendCategory.setName(getString(R.string.recommend_for_you));
                    if (null != banners && banners.size() > 0) {
                        mBannerPager.setVisibility(View.VISIBLE);
                        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(getChildFragmentManager(), banners, true);
                        mBannerPager.setBannerAdapter(bannerPagerAdapter);
                    } else {
                        mBannerPager.setVisibility(View.GONE);
                    }
                    if (null != evaluations && evaluations.size() > 0) {
                        mRecommendedEvaluationGroup = new EvaluationGroup();
                        mRecommendedEvaluationGroup.setTitle(getString(R.string.recommend_for_you));
                        mRecommendedEvaluationGroup.setEvaluations(evaluations);
                    }
                    // Index 0 is what later code relies on: the group click handler treats
                    // position 0 as the recommend entry whenever mRecommendCategory is non-null.
                    categories.add(0, mRecommendCategory);
                }
                mCategoryAdapter.setCategories(categories);
                // Recommend path: group 0 is left collapsed, and selectedGroupPosition already
                // starts at 0, so the recommend entry is the selected one. The right list scrolls
                // back to its header.
                if (null != mRecommendCategory) {
                    mBannerPager.setVisibility(mHasBanners ? View.VISIBLE : View.GONE);
                    if (null != mRecommendedEvaluationGroup) {
                        mEvaluationGroupAdapter.setData(Collections.singletonList(mRecommendedEvaluationGroup));
                    }
                    mEvaluationGroupRv.scrollToPosition(0);
                } else {
                    // No recommend entry: the first real category is expanded and its groups are
                    // requested. This matches the adapter's default selection of group 0, child 0.
                    if (mCategoryAdapter.getGroupCount() > 0) {
                        mCategoryElv.expandGroup(0);
                        listEvaluationsByFirstCategory(categories.get(0).getCategoryId());
                    }
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            bFirstLoadDone = true;
            showToast(e.getMessage());
        }
    };

    /**
     * Incremented for each category request and when the recommend group is chosen. A response is
     * passed on only while its captured number is still current. Example: click A (seq 1), then B
     * (seq 2); A's reply arrives with 1 != 2 and is ignored.
     */
    private int mCategoryRequestSeq;

    private void listEvaluationsByFirstCategory(String categoryId) {
        // The value captured here is compared in both callbacks against the field, which may have
        // moved on by the time the reply arrives.
        final int seq = ++mCategoryRequestSeq;
        EvaluationApi2.listEvaluationsByFirstCategory(categoryId, TAG, new ResponseCallBack<EvaluationGroupListResponse>() {
            @Override
            public void onSuccess(EvaluationGroupListResponse data) {
                if (seq == mCategoryRequestSeq) {
                    mListEvaluationsByFirstCategoryCb.onSuccess(data);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (seq == mCategoryRequestSeq) {
                    mListEvaluationsByFirstCategoryCb.onError(e);
                }
            }
        });
    }

    /**
     * Shared success and error handling for category requests that are still current. Banners
     * belong only to the recommend entry, so the pager is hidden, the groups are replaced and the
     * list returns to the top.
     */
    private ResponseCallBack<EvaluationGroupListResponse> mListEvaluationsByFirstCategoryCb = new ResponseCallBack<EvaluationGroupListResponse>() {
        @Override
        public void onSuccess(EvaluationGroupListResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (null != data) {
                mBannerPager.setVisibility(View.GONE);
                mEvaluationGroupAdapter.setData(data.getGroups());
                mEvaluationGroupRv.scrollToPosition(0);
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

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_evaluation_category_page;
    }

    @Override
    protected void initView(View rootView) {
        // 2dp converted to pixels, used as the scroll slop in onScrolled.
        mScrollSlop = PlatformUtil.dip2px(2f);
        TextView titleTv = rootView.findViewById(R.id.title_tv);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleTv.getLayoutParams();
        // The top margin is the status bar height plus 8dp, so the title sits below the status
        // bar.
        layoutParams.setMargins(0, PlatformUtil.getStatusBarHeight(getContext()) + PlatformUtil.dip2px(8f), 0 ,0);
        titleTv.setLayoutParams(layoutParams);
        ImageView searchIv = rootView.findViewById(R.id.search_iv);
        searchIv.setOnClickListener(mOnClickListener);
        mCategoryElv = rootView.findViewById(R.id.category_elv);
        mCategoryAdapter = new CategoryExpandableAdapter();
        // The default expand indicator is removed; getGroupView draws an arrow as a right compound
        // drawable instead.
        mCategoryElv.setGroupIndicator(null);
        mCategoryElv.setOnGroupClickListener(mOnGroupClickListener);
        mCategoryElv.setOnChildClickListener(mOnChildClickListener);
        mCategoryElv.setAdapter(mCategoryAdapter);

        mEvaluationGroupRv = rootView.findViewById(R.id.evaluation_group_rv);
        mEvaluationGroupAdapter = new EvaluationGroupAdapter();
        // The header holds the banner pager, so the banners scroll with the groups and take
        // adapter position 0. That is why group positions are offset by one in the child click and
        // scroll handlers.
        View headerView = getLayoutInflater().inflate(R.layout.item_view_evaluation_category_evaluation_group_header, null);
        mBannerPager = headerView.findViewById(R.id.banner_pager);
        mEvaluationGroupAdapter.addHeaderView(headerView);
        mEvaluationGroupLayoutManager = new LinearLayoutManager(getContext());
        mEvaluationGroupRv.setLayoutManager(mEvaluationGroupLayoutManager);
        // Registered before the adapter is set; onDestroy removes the same listener instance.
        mEvaluationGroupRv.addOnScrollListener(mOnScrollListener);
        mEvaluationGroupRv.setAdapter(mEvaluationGroupAdapter);
    }

    @Override
    protected void loadData() {
        listEvaluationCategories();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEvaluationGroupRv.removeOnScrollListener(mOnScrollListener);
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.search_iv) {
                SearchActivity.startDefault(getContext());
            }
        }
    };

    /**
     * Backs the left pane with the category list and one selected (group, child) pair, both
     * starting at 0. Each setter calls notifyDataSetChanged, so the selection styling redraws at
     * once.
     */
    private class CategoryExpandableAdapter extends BaseExpandableListAdapter {
        private List<com.brivavik.bizranking.network.bean.Category> categories;
        private int selectedGroupPosition;
        private int selectedChildPosition;

        @Override
        public int getGroupCount() {
            return null == categories ? 0 : categories.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Counts a group's second-level categories, treating a null group or null child list
            // as zero children. It reads categories without a null check, so it relies on being
            // called only while groups exist.
            return null == categories.get(groupPosition) || null == categories.get(groupPosition).getCategories()
                    ? 0 : categories.get(groupPosition).getCategories().size();
        }

        @Override
        public Category getGroup(int groupPosition) {
            return categories.get(groupPosition);
        }

        @Override
        public Category getChild(int groupPosition, int childPosition) {
            // Children are taken from the group's own category list and cast to Category.
            return (Category) getGroup(groupPosition).getCategories().get(childPosition);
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

        int getSelectedGroupPosition() {
            return selectedGroupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView titleTv;
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_evaluation_category_parent_list, parent, false);
                titleTv = convertView.findViewById(R.id.title_tv);
                convertView.setTag(titleTv);
            } else {
                titleTv = (TextView) convertView.getTag();
            }
            Category group = getGroup(groupPosition);
            titleTv.setText(group.getName());
            // The recommend entry is recognised by its display name and gets no arrow. Every other
            // group gets the arrow selector, whose look follows the selected state set below.
            if (group.getName().equals(getString(R.string.recommend_for_you))) {
                titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_evaluation_first_category_arrow_selector, 0);
            }
            // Only the group at selectedGroupPosition is shown as selected, whether or not it is
            // expanded.
            titleTv.setSelected(selectedGroupPosition == groupPosition);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            CategoryChildViewHolder viewHolder;
            TextView titleTv;
            View divider;
            if (null == convertView) {
                viewHolder = new CategoryChildViewHolder();
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_evaluation_category_child_list, parent, false);
                viewHolder.titleTv = convertView.findViewById(R.id.title_tv);
                viewHolder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CategoryChildViewHolder) convertView.getTag();
            }
            Category category = getChild(groupPosition, childPosition);
            titleTv = viewHolder.titleTv;
            titleTv.setText(category.getName());
            divider = viewHolder.divider;
            // Only the child matching both selected positions is drawn bold with its divider
            // shown. A selected child of -1 from the scroll handler matches no row, so none is
            // highlighted.
            if (groupPosition == selectedGroupPosition && childPosition == selectedChildPosition) {
                titleTv.setSelected(true);
                titleTv.setTypeface(Typeface.DEFAULT_BOLD);
                divider.setVisibility(View.VISIBLE);
            } else {
                titleTv.setSelected(false);
                titleTv.setTypeface(Typeface.DEFAULT);
                divider.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public void setCategories(List<com.brivavik.bizranking.network.bean.Category> categories) {
            this.categories = categories;
            notifyDataSetChanged();
        }

        /**
         * Both positions change together and the whole list redraws. The scroll handler calls this
         * on every qualifying scroll step, not only when the value changes.
         */
        void setSelectedPosition(int groupPosition, int childPosition) {
            selectedGroupPosition = groupPosition;
            selectedChildPosition = childPosition;
            notifyDataSetChanged();
        }
    }

    private class CategoryChildViewHolder {
        private TextView titleTv;
        private View divider;
    }

    /**
     * Clicking the group that is already selected only toggles its expansion and reloads nothing.
     * Clicking another group collapses all others, expands it, selects its first child and reloads
     * the right pane. Returning true consumes the click, so ExpandableListView does not toggle the
     * group a second time.
     */
    private ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            if (mCategoryAdapter.getSelectedGroupPosition() == groupPosition) {
                if (parent.isGroupExpanded(groupPosition)) {
                    mCategoryElv.collapseGroup(groupPosition);
                } else {
                    mCategoryElv.expandGroup(groupPosition);
                }
                return true;
            }
            for (int i = 0; i < mCategoryAdapter.getGroupCount(); i++) {
                if (i != groupPosition) {
                    mCategoryElv.collapseGroup(i);
                } else {
                    mCategoryElv.expandGroup(i);
                }
            }
            mCategoryAdapter.setSelectedPosition(groupPosition, 0);
            // For the recommend entry there is no request. Bumping the sequence makes any category
            // reply still in flight stale, so it cannot overwrite the restored banners and
            // recommended group. Passing null to setData empties the right list when there is no
            // recommended group.
            if (groupPosition == 0 && null != mRecommendCategory) {
                        mCategoryRequestSeq++;
                        mBannerPager.setVisibility(mHasBanners ? View.VISIBLE : View.GONE);
                        if (null != mRecommendedEvaluationGroup) {
                            mEvaluationGroupAdapter.setData(Collections.singletonList(mRecommendedEvaluationGroup));
                        } else {
                            mEvaluationGroupAdapter.setData(null);
                        }
                        mEvaluationGroupRv.scrollToPosition(0);
            } else {
                // Any other group, including position 0 when no recommend entry exists, fetches
                // its evaluation groups through the sequenced request.
                listEvaluationsByFirstCategory(mCategoryAdapter.getGroup(groupPosition).getCategoryId());
            }
            return true;
        }
    };

    /**
     * Maps the child index straight to a group position in the right list. This assumes the groups
     * come back in the same order as the group's children.
     */
    private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Must be set before the scroll, or onScrolled would recompute the selection from the
            // visible positions during the jump.
            mIsEvaluationGroupAutoScroll = true;
            mCategoryAdapter.setSelectedPosition(groupPosition, childPosition);
            // +1 skips the header view holding the banner pager
            mEvaluationGroupLayoutManager.scrollToPositionWithOffset(childPosition + 1, 0);
            return true;
        }
    };

    /**
     * Holds one group row: its title and a nested vertical list of evaluations. Nested scrolling
     * is turned off so the outer list handles scroll gestures, and items are separated by a 12dp
     * divider.
     */
    private class EvaluationGroupViewHolder extends RecyclerView.ViewHolder {
        private TextView secondCategoryTv;
        private EvaluationListAdapter evaluationAdapter;

        EvaluationGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            secondCategoryTv = itemView.findViewById(R.id.second_category_tv);
            RecyclerView evaluationRv = itemView.findViewById(R.id.evaluation_rv);
            evaluationRv.setNestedScrollingEnabled(false);
            evaluationAdapter = new EvaluationListAdapter();
            evaluationRv.setLayoutManager(new LinearLayoutManager(getContext()));
            evaluationRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12f)));
            evaluationRv.setAdapter(evaluationAdapter);
        }
    }

    /**
     * Right-pane adapter over the evaluation groups. The header view comes from
     * BaseRecyclerViewAdapter through addHeaderView.
     */
    private class EvaluationGroupAdapter extends BaseRecyclerViewAdapter {
        private List<EvaluationGroup> groups;

        @Override
        protected int getItemSize() {
            return null == groups ? 0 : groups.size();
        }

        @Override
        protected int getItemType(int position) {
            // The position itself is passed to the base adapter as the item type.
            // onCreateItemViewHolder ignores viewType and inflates the same layout for each
            // position.
            return position;
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            EvaluationGroupViewHolder viewHolder = (EvaluationGroupViewHolder) holder;
            // Position indexes groups directly, with no header offset applied here.
            EvaluationGroup evaluationGroup = groups.get(position);
            viewHolder.secondCategoryTv.setText(evaluationGroup.getTitle());
            // Each bind hands the group's evaluation list to the nested adapter, which redraws it
            // fully.
            viewHolder.evaluationAdapter.setData(evaluationGroup.getEvaluations());
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new EvaluationGroupViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_evaluation_category_evaluation_group_recycler, parent, false));
        }

        /**
         * Null is accepted and shows no groups, because getItemSize counts it as zero.
         */
        public void setData(List<EvaluationGroup> groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }
    }

    /**
     * Binds one evaluation row in one of two layouts: a multi-sample strip of up to three photos
     * with prices, or a single product with photo, price label, price, coupon and allowance.
     */
    private class EvaluationListAdapter extends RecyclerView.Adapter<EvaluationItemViewHolder> {
        private List<Evaluation> evaluations;

        @NonNull
        @Override
        public EvaluationItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EvaluationItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_evaluation_category_evaluation_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull EvaluationItemViewHolder holder, int position) {
            Evaluation evaluation = evaluations.get(position);
            // The flag selects which layout is shown; the other one is set to GONE so a recycled
            // row never shows both.
            if (evaluation.getContainMultipleSamples()) {
                holder.singleProductLayout.setVisibility(View.GONE);
                holder.multiProductLayout.setVisibility(View.VISIBLE);
                // When the subtitle is non-empty it replaces the title; otherwise the title is
                // shown.
                if (TextUtils.isEmpty(evaluation.getSubTitle())) {
                    holder.multiTitleTv.setText(evaluation.getTitle());
                } else {
                    holder.multiTitleTv.setText(evaluation.getSubTitle());
                }
                List<EvaluationSampleView> sampleList = evaluation.getSampleList();
                int size = null == sampleList ? 0 : sampleList.size();
                // Three slots are always visited. Slots without a sample become INVISIBLE rather
                // than GONE, so the filled slots keep their positions. Example: 2 samples fill
                // slots 0 and 1 and hide slot 2. Samples beyond three are not shown.
                for (int i = 0; i < 3; i++) {
                    if (i < size) {
                        holder.multiPhotoIvs[i].setVisibility(View.VISIBLE);
                        holder.multiPriceTvs[i].setVisibility(View.VISIBLE);
                        EvaluationSampleView sample = sampleList.get(i);
                        holder.multiPhotoIvs[i].setImage(sample.getCoverImageAddress(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                        SpannableString spannableString = new SpannableString(getString(R.string.rmb_space_float_format_two_decimal, sample.getFloatFinalPrice()));
                        // The first two characters of the formatted price are drawn at 12dp; the
                        // true flag makes the size device-independent.
                        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.multiPriceTvs[i].setText(spannableString);
                    } else {
                        holder.multiPhotoIvs[i].setVisibility(View.INVISIBLE);
                        holder.multiPriceTvs[i].setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                holder.singleProductLayout.setVisibility(View.VISIBLE);
                holder.multiProductLayout.setVisibility(View.GONE);
                // Only the first photo URL is used, with a left-rounded corner shape.
                if (evaluation.getPhotoUrls() != null && evaluation.getPhotoUrls().size() > 0) {
                    holder.photoIv.setImage((String) evaluation.getPhotoUrls().get(0), ImageLoader.ImageShape.LEFT_ROUNDED_CORNER_12DP);
                } else {
                    holder.photoIv.setImage("");
                }
                if (TextUtils.isEmpty(evaluation.getSubTitle())) {
                    holder.titleTv.setText(evaluation.getTitle());
                } else {
                    holder.titleTv.setText(evaluation.getSubTitle());
                }
                // Chooses the price label. With cashback: "coupon plus subsidy" if there is also a
                // coupon, otherwise "after subsidy". Without cashback: "after coupon" if there is
                // a coupon. With neither, the user-type name is used, and the label is hidden when
                // no name maps. Example: cashback 5, couponOff 0 gives "after subsidy".
                if (evaluation.getCashback() > 0) {
                    holder.priceTitleTv.setVisibility(View.VISIBLE);
                    if (evaluation.getCouponOff() > 0) {
                        holder.priceTitleTv.setText(R.string.coupon_plus_subsidy);
                    } else {
                        holder.priceTitleTv.setText(R.string.after_subsidy);
                    }
                } else {
                    if (evaluation.getCouponOff() > 0) {
                        holder.priceTitleTv.setVisibility(View.VISIBLE);
                        holder.priceTitleTv.setText(R.string.after_coupon_price);
                    } else {
                        // Reached only when both cashback and couponOff are zero or less.
                        String localUserTypeName = UserTypeMap.getUserTypeName(evaluation.getIntUserType());
                        if (TextUtils.isEmpty(localUserTypeName)) {
                            holder.priceTitleTv.setVisibility(View.GONE);
                        } else {
                            holder.priceTitleTv.setVisibility(View.VISIBLE);
                            holder.priceTitleTv.setText(getString(R.string.format_price, localUserTypeName));
                        }
                    }
                }
                // The displayed price is the activity price minus the cashback. Example: 99.0 with
                // cashback 10 shows 89.0 in the two-decimal format, with its first two characters
                // at 12dp.
                SpannableString spannableString = new SpannableString(getString(R.string.rmb_space_float_format_two_decimal, evaluation.getFloatActPrice() - evaluation.getCashback()));
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.priceTv.setText(spannableString);
                // The coupon badge appears only for a positive couponOff and uses the no-decimal
                // format.
                if (evaluation.getCouponOff() > 0) {
                    holder.couponLayout.setVisibility(View.VISIBLE);
                    holder.couponTv.setText(getString(R.string.rmb_float_format_no_decimal, evaluation.getCouponOff()));
                } else {
                    holder.couponLayout.setVisibility(View.GONE);
                }
                if (evaluation.getCashback() > 0) {
                    holder.allowanceTv.setVisibility(View.VISIBLE);
                    holder.allowanceTv.setText(getString(R.string.extra_allowance_rmb_format, evaluation.getCashback()));
                } else {
                    holder.allowanceTv.setVisibility(View.GONE);
                }
            }
            // A new listener is set on each bind, capturing this position's evaluation, so a
            // recycled row opens the report of the evaluation it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EvaluationReportActivity.start(getContext(), evaluation.getEvaluationId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return null == evaluations ? 0 : evaluations.size();
        }

        public void setData(List<Evaluation> evaluations) {
            this.evaluations = evaluations;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of both row layouts, so onBindViewHolder only toggles between them. The two
     * arrays are parallel: slot i pairs photo i with price i.
     */
    private class EvaluationItemViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoIv;
        private TextView titleTv;
        private TextView priceTv;
        private ConstraintLayout singleProductLayout;
        private TextView allowanceTv;
        private LinearLayout couponLayout;
        private TextView couponTv;
        private TextView priceTitleTv;

        private ConstraintLayout multiProductLayout;
        private TextView multiTitleTv;
        private CImageView[] multiPhotoIvs;
        private TextView[] multiPriceTvs;

        EvaluationItemViewHolder(@NonNull View itemView) {
            super(itemView);
            singleProductLayout = itemView.findViewById(R.id.single_product_layout);
            photoIv = itemView.findViewById(R.id.photo_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            priceTitleTv = itemView.findViewById(R.id.price_title_tv);
            priceTv = itemView.findViewById(R.id.price_tv);
            couponLayout = itemView.findViewById(R.id.coupon_layout);
            couponTv = itemView.findViewById(R.id.coupon_tv);
            allowanceTv = itemView.findViewById(R.id.allowance_tv);

            multiProductLayout = itemView.findViewById(R.id.multi_product_layout);
            multiTitleTv = itemView.findViewById(R.id.multi_title_tv);
            multiPhotoIvs = new CImageView[3];
            multiPhotoIvs[0] = itemView.findViewById(R.id.multi_photo_iv1);
            multiPhotoIvs[1] = itemView.findViewById(R.id.multi_photo_iv2);
            multiPhotoIvs[2] = itemView.findViewById(R.id.multi_photo_iv3);
            multiPriceTvs = new TextView[3];
            multiPriceTvs[0] = itemView.findViewById(R.id.multi_price_tv1);
            multiPriceTvs[1] = itemView.findViewById(R.id.multi_price_tv2);
            multiPriceTvs[2] = itemView.findViewById(R.id.multi_price_tv3);
        }
    }

    /**
     * Syncs the left selection with the right list while the user scrolls. Moves smaller than the
     * slop, and any scroll after a child click until the flag clears, are ignored.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (Math.abs(dy) < mScrollSlop || mIsEvaluationGroupAutoScroll) {
                return;
            }
            int firstPosition;
            // Scrolling down (positive dy) takes the last visible position and scrolling up takes
            // the first, so the variable holds either one despite its name. Example: scrolling
            // down with positions 1 to 3 visible selects child 2 of the current group. The header
            // alone at position 0 gives child -1.
            if (dy > 0) {
                firstPosition = mEvaluationGroupLayoutManager.findLastVisibleItemPosition();
            } else {
                firstPosition = mEvaluationGroupLayoutManager.findFirstVisibleItemPosition();
            }

            // -1 accounts for the header view before the groups
            mCategoryAdapter.setSelectedPosition(mCategoryAdapter.getSelectedGroupPosition(), firstPosition - 1);
        }

        // The flag clears when the user starts dragging or the list comes to rest, after which
        // user scrolling updates the selection again.
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                mIsEvaluationGroupAutoScroll = false;
            }
        }
    };
    }
