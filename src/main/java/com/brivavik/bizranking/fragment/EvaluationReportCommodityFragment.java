/*
 * Shows the sample groups of one evaluation as a vertical list of groups, each holding a nested
 * list of product cards, with an optional horizontal tab strip synced to the list. onCreate reads
 * the evaluation id from the arguments, onCreateView builds both lists, and onActivityCreated
 * sends the request whose callback fills them. Both adapters get the same group list, so a tab
 * position equals a group position. Scrolling the group list moves the tab selection, and tapping
 * a tab jumps the list. A card opens a detail screen or asks for a platform goods link, and
 * pending requests are cancelled by TAG in onDestroy.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationCommodityDetailActivity;
import com.brivavik.bizranking.adapter.tab.EvaluationSetTabRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.EvaluationApiClient;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.EvaluationSampleProductMixView;
import com.brivavik.bizranking.network.bean.EvaluationSampleView;
import com.brivavik.bizranking.network.bean.EvaluationSampleViewGroup;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.EvaluationSampleViewGroupListResponse;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

public class EvaluationReportCommodityFragment extends BaseFragment {

    /**
     * Built from this instance's toString(); it labels the group request and every link request so
     * onDestroy can cancel them all by this one tag.
     */
    private final String TAG = toString();
    private String mEvaluationId;
    /**
     * Kept in a field because the scroll listener reads visible positions from it and the tab
     * click listener scrolls through it.
     */
    private LinearLayoutManager mGroupLayoutManager;
    /**
     * Minimum vertical scroll in pixels (2dp converted) that a single onScrolled call must reach
     * before the tab selection changes.
     */
    private int mScrollSlop;
    private EvaluationSetTabRecyclerAdapter mTabAdapter;
    private RecyclerView mTabRv;
    private GroupAdapter mGroupAdapter;
    private RecyclerView mGroupRv;

    /**
     * Result handler for the group request; both methods return early when
     * shouldCancelAsyncWorker() is true, so no view is touched then.
     */
    private ResponseCallBack<EvaluationSampleViewGroupListResponse> mListSampleGroup = new ResponseCallBack<EvaluationSampleViewGroupListResponse>() {
        @Override
        public void onSuccess(EvaluationSampleViewGroupListResponse bean) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (null != bean) {
                List<EvaluationSampleViewGroup> sampleViewGroupList = bean.getSampleGroupList();
                // The tab strip appears only for two or more groups, and only then is the scroll
                // listener attached. For example, 3 groups give 3 tabs and scroll syncing, while 1
                // group hides the strip and nothing syncs.
                if (null != sampleViewGroupList && sampleViewGroupList.size() > 1) {
                    mTabRv.setVisibility(View.VISIBLE);
                    mTabAdapter.setData(sampleViewGroupList);
                    mGroupRv.addOnScrollListener(mOnScrollListener);
                } else {
                    mTabRv.setVisibility(View.GONE);
                }

                // Runs for every non-null response; a null group list leaves the group list with
                // zero rows, because getItemCount returns 0 then.
                mGroupAdapter.setData(sampleViewGroupList);
            }
        }

        @Override
        public void onError(CustomException ce) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The error message is shown as a toast; the lists keep whatever they showed before.
            showToast(ce.getMessage());
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is sent here, after onCreate has stored mEvaluationId and onCreateView has
        // built the adapters and views that the callback writes into.
        listSampleGroup(mEvaluationId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the key written by newInstance, so the fragment needs an arguments bundle built
        // that way.
        mEvaluationId = getArguments().getString("extra_evaluation_id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_evaluation_report_commodity, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under TAG, including link requests from card clicks,
        // before the scroll listener is removed.
        ApiClient.getInstance().cancelByTag(TAG);
        mGroupRv.removeOnScrollListener(mOnScrollListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is hidden, a running fling of the group list is stopped; showing it
        // again does nothing here.
        if (hidden) {
            if (null != mGroupRv) {
                mGroupRv.stopScroll();
            }
        }
    }

    private void initView(View view) {
        // Converted once here; the scroll listener compares each dy against this pixel value.
        mScrollSlop = PlatformUtil.dip2px(2);
        LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
        // The top padding is the status bar height plus 44dp, so the lists start below that
        // combined height.
        rootLayout.setPadding(0, PlatformUtil.getStatusBarHeight(getContext()) + PlatformUtil.dip2px(44), 0, 0);

        mGroupRv = (RecyclerView) view.findViewById(R.id.group_rv);
        mGroupAdapter = new GroupAdapter();
        mGroupLayoutManager = new LinearLayoutManager(getContext());
        mGroupRv.setLayoutManager(mGroupLayoutManager);
        // The group list must have its manager and adapter before the request callback calls
        // setData on them.
        mGroupRv.setAdapter(mGroupAdapter);

        mTabRv = (RecyclerView) view.findViewById(R.id.tab_rv);
        mTabAdapter = new EvaluationSetTabRecyclerAdapter();
        // Tab clicks go to mOnTabClickListener, which selects the tab and jumps the group list to
        // the same position.
        mTabAdapter.setOnTabClickListener(mOnTabClickListener);
        mTabRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mTabRv.setAdapter(mTabAdapter);
    }

    private void listSampleGroup(String evaluationId) {
        // Passing TAG ties this request to the cancelByTag call in onDestroy.
        EvaluationApiClient.listEvaluationSampleViewGroups(evaluationId, TAG, mListSampleGroup);
    }

    /**
     * Factory that stores the evaluation id under the key onCreate reads back; creating the
     * fragment without this bundle leaves onCreate without arguments.
     */
    public static EvaluationReportCommodityFragment newInstance(String evaluationId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_evaluation_id", evaluationId);
        EvaluationReportCommodityFragment fragment = new EvaluationReportCommodityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shared by the scroll listener and the tab click: marks the tab at the group position as
     * selected and asks ViewUtils to scroll the tab strip to it.
     */
    private void setTabSelected(int position) {
        mTabAdapter.setSelectedPosition(position);
        ViewUtils.scrollToPositionWithHorizontalCenter(mTabRv, position, true);
    }

    /**
     * Row for one group: a title and a nested vertical list whose ChildAdapter is made once per
     * holder and refilled on every bind.
     */
    private class GroupViewHolder extends RecyclerView.ViewHolder {
        private ChildAdapter childAdapter;
        private TextView titleTv;

        GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            RecyclerView childRv = (RecyclerView) itemView.findViewById(R.id.child_rv);
            childRv.setLayoutManager(new LinearLayoutManager(getContext()));
            // Cards in the nested list are separated by a 12dp divider.
            childRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
            // 防止和下层RecyclerView滑动冲突
            childRv.setNestedScrollingEnabled(false);
            childAdapter = new ChildAdapter();
            childRv.setAdapter(childAdapter);
        }
    }

    /**
     * Outer adapter; one row per EvaluationSampleViewGroup, in list order, the same order the tabs
     * use.
     */
    private class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {

        private List<EvaluationSampleViewGroup> groupList;

        @NonNull
        @Override
        public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_evaluation_report_commodity_group_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
            // A null group still takes a row, but shows an empty title and a nested list with no
            // cards.
            EvaluationSampleViewGroup group = groupList.get(position);
            holder.titleTv.setText(group == null ? "" : group.getTag());
            holder.childAdapter.setData(group == null ? null : group.getSampleList());
        }

        @Override
        public int getItemCount() {
            return null == groupList ? 0 : groupList.size();
        }

        /**
         * Keeps the given list reference, not a copy, and redraws every row.
         */
        public void setData(List<EvaluationSampleViewGroup> group) {
            groupList = group;
            notifyDataSetChanged();
        }
    }

    /**
     * Inner adapter for the product cards of one group; the price shown on each card comes from
     * the first product of the sample.
     */
    private class ChildAdapter extends RecyclerView.Adapter<CommodityViewHolder> {

        private List<EvaluationSampleView> sampleList;

        @Override
        public void onBindViewHolder(@NonNull CommodityViewHolder holder, int position) {
            EvaluationSampleView sample = sampleList.get(position);
            // The tag image shows only while the current time is before getNewEndTime(). For
            // example, an end time one minute ahead shows it, an end time one minute past hides
            // it, and a null end time hides it.
            if (sample.getNewEndTime() != null && System.currentTimeMillis() < sample.getNewEndTime()) {
                holder.tagIv.setVisibility(View.VISIBLE);
            } else {
                holder.tagIv.setVisibility(View.GONE);
            }
            // 有评测
            if (sample.isHasReport()) {
                // With a report, the evaluation icon replaces the link text; the click handler
                // below branches on the same flag.
                holder.evaluationIv.setVisibility(View.VISIBLE);
                holder.linkTv.setVisibility(View.GONE);
            } else {
                holder.evaluationIv.setVisibility(View.GONE);
                holder.linkTv.setVisibility(View.VISIBLE);
            }

            // Icon and text for the selection reason are shown or hidden together, hidden when the
            // reason is null or empty.
            if (TextUtils.isEmpty(sample.getSelectReason())) {
                holder.selectedReasonIv.setVisibility(View.GONE);
                holder.selectedReasonTv.setVisibility(View.GONE);
            } else {
                holder.selectedReasonIv.setVisibility(View.VISIBLE);
                holder.selectedReasonTv.setVisibility(View.VISIBLE);
                holder.selectedReasonTv.setText(sample.getSelectReason());
            }

            holder.titleTv.setText(sample.getSampleName());
            // Only the first photo is used, with rounded corners; no photos means an empty string
            // is passed to setImage.
            if (null != sample.getPhotoUrlList() && sample.getPhotoUrlList().size() > 0) {
                holder.photoIv.setImage(sample.getPhotoUrlList().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            } else {
                holder.photoIv.setImage("");
            }

            // The first product decides the card: its DiscountView is used when present, otherwise
            // its getSkl() goods item.
            EvaluationSampleProductMixView product = sample.getProducts().get(0);
            if (null != product.getDiscountView()) {
                DiscountView discountView = product.getDiscountView();
                // Price label rules: cashback and coupon give coupon_plus_subsidy, cashback alone
                // gives after_subsidy, and a coupon alone gives after_coupon_price. With neither,
                // the label shows the user type name or is hidden when that name is empty. For
                // example, cashback 5 and floatOff 10 give coupon_plus_subsidy.
                if (discountView.getFloatActPrice() > 0) {
                    holder.priceTitleTv.setVisibility(View.VISIBLE);
                    String userTypeName = UserTypeMap.getUserTypeName(discountView.getUserType());
                    if (discountView.getCashback() > 0) {
                        holder.priceTitleTv.setVisibility(View.VISIBLE);
                        if (discountView.getFloatOff() > 0) {
                            holder.priceTitleTv.setText(R.string.coupon_plus_subsidy);
                        } else {
                            holder.priceTitleTv.setText(R.string.after_subsidy);
                        }
                    } else if (discountView.getFloatOff() > 0) {
                        holder.priceTitleTv.setVisibility(View.VISIBLE);
                        holder.priceTitleTv.setText(R.string.after_coupon_price);
                    } else {
                        if (TextUtils.isEmpty(userTypeName)) {
                            holder.priceTitleTv.setVisibility(View.GONE);
                        } else {
                            holder.priceTitleTv.setVisibility(View.VISIBLE);
                            holder.priceTitleTv.setText(getString(R.string.format_price, userTypeName));
                        }
                    }
                    // The shown price is the discounted price minus cashback, formatted with two
                    // decimals; for example 99.00 minus 5.00 formats 94.00.
                    String priceStr =
                        getString(R.string.rmb_space_float_format_two_decimal,
                            discountView.getFloatActPrice() - discountView.getCashback());
                    SpannableString spannableString = new SpannableString(priceStr);
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
                    // The first two characters of the formatted price are set to 12dp (the true
                    // flag means dip units).
                    spannableString.setSpan(absoluteSizeSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.priceTv.setText(spannableString);
                } else {
                    // A non-positive discounted price hides the label and shows the no-price
                    // string instead.
                    holder.priceTitleTv.setVisibility(View.GONE);
                    holder.priceTv.setText(R.string.no_prices_short);
                }

                // coupon view
                if (discountView.getFloatOff() > 0) {
                    // The coupon amount is formatted with no decimals, so the layout shows only
                    // when floatOff is above zero.
                    holder.couponLayout.setVisibility(View.VISIBLE);
                    holder.couponTv.setText(
                        getString(R.string.rmb_float_format_no_decimal, discountView.getFloatOff()));
                } else {
                    holder.couponLayout.setVisibility(View.GONE);
                }
                // cashback view
                if (discountView.getCashback() > 0) {
                    // The cashback line shows only for a positive cashback and uses the same value
                    // that was subtracted from the price above.
                    holder.allowanceTv.setVisibility(View.VISIBLE);
                    holder.allowanceTv
                        .setText(getString(R.string.guide_extra_allowance_rmb_format, discountView.getCashback()));
                } else {
                    holder.allowanceTv.setVisibility(View.GONE);
                }

                // The click opens the detail screen for the sample when a report exists. Otherwise
                // it builds GeneralUrlParams from this DiscountView with the evaluation id and
                // fixed target and channel values, and hands them to
                // GeneratePlatformGoodsUrlManager under TAG.
                holder.itemView.setOnClickListener(v -> {
                    if (sample.isHasReport()) {
                        EvaluationCommodityDetailActivity.launch(getContext(), sample);
                    } else {
                        // 生成联盟链接
                        GeneralUrlParams params = new GeneralUrlParams.Builder()
                            .targetType(66)
                            .targetId(mEvaluationId)
                            .userType(discountView.getUserType())
                            .link(discountView.getLink())
                            .couponUrl(discountView.getCouponUrl())
                            .spuId(discountView.getItemId())
                            .cashback(discountView.getCashback())
                            .tbAdzoneId(109089050126L)
                            .jdPositionId(3004466283L)
                            .pddAdzoneId("32")
                            .suningPositionId("913848")
                            .wphChanTag("YOUR_WPH_CHAN_TAG").build();
                        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getContext(), params, TAG);
                    }
                });
            } else {
                // Fallback when the product has no DiscountView; couponOff becomes 0 when the item
                // has no discount info, so every coupon check below treats it as no coupon.
                ComparisonPlatformGoodsItemView skl = product.getSkl();
                float couponOff = skl.getDiscountInfo() == null ? 0 : skl.getDiscountInfo().getCouponOff();
                // Same label rules as the DiscountView branch, keyed here on getMemberCashback()
                // and couponOff.
                if (skl.getFinalDiscountPrice() > 0) {
                    holder.priceTitleTv.setVisibility(View.VISIBLE);
                    String userTypeName = UserTypeMap.getUserTypeName(skl.getUserType());
                    if (skl.getMemberCashback() > 0) {
                        holder.priceTitleTv.setVisibility(View.VISIBLE);
                        if (couponOff > 0) {
                            holder.priceTitleTv.setText(R.string.coupon_plus_subsidy);
                        } else {
                            holder.priceTitleTv.setText(R.string.after_subsidy);
                        }
                    } else if (couponOff > 0) {
                        holder.priceTitleTv.setVisibility(View.VISIBLE);
                        holder.priceTitleTv.setText(R.string.after_coupon_price);
                    } else {
                        if (TextUtils.isEmpty(userTypeName)) {
                            holder.priceTitleTv.setVisibility(View.GONE);
                        } else {
                            holder.priceTitleTv.setVisibility(View.VISIBLE);
                            holder.priceTitleTv.setText(getString(R.string.format_price, userTypeName));
                        }
                    }
                    // Unlike the DiscountView branch, the shown price is taken as is from
                    // getFinalPriceAfterCashback(); nothing is subtracted here.
                    String priceStr = getString(R.string.rmb_space_float_format_two_decimal,
                        skl.getFinalPriceAfterCashback());
                    SpannableString spannableString = new SpannableString(priceStr);
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
                    spannableString.setSpan(absoluteSizeSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.priceTv.setText(spannableString);
                } else {
                    holder.priceTitleTv.setVisibility(View.GONE);
                    holder.priceTv.setText(R.string.no_prices_short);
                }

                // coupon view
                if (couponOff > 0) {
                    // The coupon text uses couponOff, the value computed above, formatted with no
                    // decimals.
                    holder.couponLayout.setVisibility(View.VISIBLE);
                    holder.couponTv.setText(getString(R.string.rmb_float_format_no_decimal, couponOff));
                } else {
                    holder.couponLayout.setVisibility(View.GONE);
                }

                // cashback view
                if (skl.getMemberCashback() > 0) {
                    // The allowance line shows getMemberCashback(), the same value the price label
                    // checks.
                    holder.allowanceTv.setVisibility(View.VISIBLE);
                    holder.allowanceTv
                        .setText(getString(R.string.guide_extra_allowance_rmb_format, skl.getMemberCashback()));
                } else {
                    holder.allowanceTv.setVisibility(View.GONE);
                }

                // In this branch a click always asks for a platform link, whatever isHasReport()
                // says; the coupon URL is null when the item has no discount info.
                holder.itemView.setOnClickListener(v -> {
                    // 生成链接
                    GeneralUrlParams params = new GeneralUrlParams.Builder()
                        .targetType(66)
                        .targetId(mEvaluationId)
                        .userType(skl.getUserType())
                        .link(skl.getLink())
                        .couponUrl(skl.getDiscountInfo() == null ? null : skl.getDiscountInfo().getCouponUrl())
                        .spuId(skl.getSpuId())
                        .cashback(skl.getMemberCashback())
                        .tbAdzoneId(109089050126L)
                        .jdPositionId(3004466283L)
                        .pddAdzoneId("32")
                        .suningPositionId("913848").wphChanTag("YOUR_WPH_CHAN_TAG").build();
                    // The request is tagged with TAG, so onDestroy also cancels a link request
                    // still running.
                    GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getContext(), params, TAG);
                });
            }
        }

        @NonNull
        @Override
        public CommodityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates one product card; CommodityViewHolder looks up its views once, here.
            return new CommodityViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_evaluation_report_commodity_child_recycler, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null list, as set for a null group, yields no cards.
            return null == sampleList ? 0 : sampleList.size();
        }

        /**
         * Called from each group bind; it keeps the reference and redraws all cards of the nested
         * list.
         */
        public void setData(List<EvaluationSampleView> sampleList) {
            this.sampleList = sampleList;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the card's child views so a bind does no lookups; each bind sets the visibility of
     * every toggled view, so reused holders carry no stale state.
     */
    private class CommodityViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoIv;
        private ImageView tagIv;
        private TextView titleTv;
        private TextView priceTitleTv;
        private TextView priceTv;
        private ImageView evaluationIv;
        private TextView linkTv;
        private TextView allowanceTv;
        private LinearLayout couponLayout;
        private TextView couponTv;
        private ImageView selectedReasonIv;
        private TextView selectedReasonTv;

        CommodityViewHolder(@NonNull View itemView) {
            super(itemView);
            photoIv = (CImageView) itemView.findViewById(R.id.photo_iv);
            tagIv = (ImageView) itemView.findViewById(R.id.tag_iv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            priceTitleTv = (TextView) itemView.findViewById(R.id.price_title_tv);
            priceTv = (TextView) itemView.findViewById(R.id.price_tv);
            evaluationIv = (ImageView) itemView.findViewById(R.id.evaluation_iv);
            linkTv = (TextView) itemView.findViewById(R.id.link_tv);
            allowanceTv = (TextView) itemView.findViewById(R.id.allowance_tv);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.coupon_layout);
            couponTv = (TextView) itemView.findViewById(R.id.coupon_tv);
            selectedReasonIv = (ImageView) itemView.findViewById(R.id.selected_reason_iv);
            selectedReasonTv = (TextView) itemView.findViewById(R.id.selected_reason_tv);
        }
    }

    /**
     * Syncs the tab strip with the group list. Moves smaller than mScrollSlop are ignored,
     * including the dy of 0 that RecyclerView reports after a jump such as
     * scrollToPositionWithOffset. Scrolling down selects the last visible group and scrolling up
     * the first. For example, dy of 40px downward with groups 2 to 4 visible selects tab 4.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (Math.abs(dy) < mScrollSlop) {
                return;
            }

            int position;
            if (dy > 0) {
                position = mGroupLayoutManager.findLastVisibleItemPosition();
            } else {
                position = mGroupLayoutManager.findFirstVisibleItemPosition();
            }
            setTabSelected(position);
        }
    };
    /**
     * A tap selects the tab and jumps the group list so that group's top sits at offset 0; the
     * jump does not fire a selection change back, because its reported dy is 0.
     */
    private EvaluationSetTabRecyclerAdapter.OnTabClickListener mOnTabClickListener = new EvaluationSetTabRecyclerAdapter.OnTabClickListener() {
        @Override
        public void onTabClick(int position) {
            setTabSelected(position);
            mGroupLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    };
}
