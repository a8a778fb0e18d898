/*
 * Shows a paged list of member orders with pull-to-refresh and scroll-to-load-more, using
 * zero-based page numbers and a page size of 10. For type 0 it adds a header with a banner pager
 * and two link buttons and also fetches banners. Every type gets one footer view that holds the
 * empty-state text and the earlier-orders link. The order callback decides which footer padding
 * and placement to use from mPage and mType. Pull-to-refresh resets mPage to 0, and a first page
 * that succeeds clears the old orders before the new data is set. Requests carry this instance's
 * TAG and are cancelled in onDestroy.
 */
package com.brivavik.bizranking.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.GuiderankDiscountIntroActivity;
import com.brivavik.bizranking.activity.ShoppingSubsidyEarlierOrderActivity;
import com.brivavik.bizranking.activity.UploadOrderNoActivity;
import com.brivavik.bizranking.adapter.BannerPagerAdapter;
import com.brivavik.bizranking.adapter.ShoppingSubsidyRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.PageBannerListResponse;
import com.brivavik.bizranking.network.response.PageMemberOrderResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.BannerPager;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class ShoppingSubsidyFragment extends LazyLoadFragment {
    /**
     * A per-instance tag from toString(), shared by the order and banner requests so that
     * onDestroy can cancel both.
     */
    private final String TAG = toString();

    private SwipeRefreshLayout mOrderRefreshLayout;
    private LoadMoreRecycleView mShoppingSubsidyRv;
    private ShoppingSubsidyRecyclerAdapter mAdapter;
    private TextView mEarlierTv;
    private TextView mDefaultTv;
    private BannerPager mBannerPager;
    private View mFooterView;
    private View mHeaderView;

    private int mType;
    /**
     * Zero-based index of the next page to request. It advances only after a non-empty success,
     * and the refresh listener sets it back to 0.
     */
    private int mPage;
    private long mSpecialId;
    private boolean mIsAccountException;

    private ResponseCallBack<PageMemberOrderResponse> mPagerMemberOrderRcb = new ResponseCallBack<PageMemberOrderResponse>() {
        @Override
        public void onSuccess(PageMemberOrderResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            bFirstLoadDone = true;
            mShoppingSubsidyRv.setLoadMoreComplete();
            // An empty or missing page stops load-more. Footers are cleared first so the single
            // mFooterView instance is re-added only after the footer list has been cleared.
            if (response == null || response.getPage() == null || response.getPage().isEmpty()) {
                mShoppingSubsidyRv.setCanLoadMore(false);
                mAdapter.clearFooters();
                // With nothing on page 0 the old orders are cleared and the empty-state text is
                // shown. Type 0 pads the footer 48dp above and 80dp below and adds it with
                // argument 1; other types add it with argument 2 and keep the layout's padding.
                if (mPage == 0) {
                    mAdapter.clearOrders();
                    mDefaultTv.setVisibility(View.VISIBLE);
                    if (mType == 0) {
                        mFooterView.setPaddingRelative(0, PlatformUtil.dip2px(48), 0, PlatformUtil.dip2px(80));
                        mAdapter.addFooter(mFooterView, 1);
                    } else {
                        mAdapter.addFooter(mFooterView, 2);
                    }
                } else {
                    // An empty page after real data hides the empty text and adds the footer with
                    // tighter 8dp/20dp padding, so only the earlier-orders link shows under the
                    // list.
                    mDefaultTv.setVisibility(View.GONE);
                    mFooterView.setPaddingRelative(0, PlatformUtil.dip2px(8), 0, PlatformUtil.dip2px(20));
                    mAdapter.addFooter(mFooterView, 1);

                }
            } else {
                // Page 0 on this path comes either from the first load or from a refresh, so the
                // old orders and any footer are removed before the new data goes in.
                if (mPage == 0) {
                    mAdapter.clearOrders();
                    mAdapter.clearFooters();
                }
                mAdapter.setData(response.getPage().getDataList());
                // Example with getTotalPage() = 3: pages 0, 1 and 2 each compare 0<3, 1<3 and 2<3
                // as true. mPage then reaches 3, and the next request's reply decides whether
                // loading stops.
                boolean continueLoad = mPage < response.getPage().getTotalPage();
                mShoppingSubsidyRv.setCanLoadMore(continueLoad);
                mPage++;
            }
            mOrderRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            bFirstLoadDone = true;
            mShoppingSubsidyRv.setLoadMoreComplete();
            // Errors leave mPage unchanged but turn off load-more. A later pull-to-refresh is what
            // starts paging again.
            mShoppingSubsidyRv.setCanLoadMore(false);
            showToast(e.getMessage());
            // The refresh spinner is stopped on success and error alike, because both paths can
            // come from a pull-to-refresh.
            mOrderRefreshLayout.setRefreshing(false);
        }
    };

    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = () -> {
        // Requests the page mPage currently points to, which is the one after the last non-empty
        // page.
        pageMemberOrder(mSpecialId, mType, mPage);
    };

    private View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.arrival_rule_tv:
                GuiderankDiscountIntroActivity.launch(getContext());
                break;
            case R.id.earlier_order_tv:
                ShoppingSubsidyEarlierOrderActivity.launch(getContext(), mIsAccountException);
                break;
            case R.id.upload_order_tv:
                UploadOrderNoActivity.start(getContext(), 0);
                break;
        }
    };

    /**
     * mBannerPager is only set when mType is 0, so this must only run for that type. A failed
     * banner request is ignored and the pager keeps its current visibility.
     */
    private void listOrderPageBanner() {
        RetrofitCallBack<PageBannerListResponse> callback = new RetrofitCallBack<PageBannerListResponse>() {
            @Override
            public void onSuccess(PageBannerListResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // A null response, a null list or an empty list hides the pager. Otherwise a new
                // BannerPagerAdapter is built on the child fragment manager each time banners
                // arrive.
                if (data == null || data.getBanners() == null || data.getBanners().size() <= 0) {
                    mBannerPager.setVisibility(View.GONE);
                } else {
                    mBannerPager.setVisibility(View.VISIBLE);
                    BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(getChildFragmentManager(), data.getBanners(), true);
                    mBannerPager.setBannerAdapter(bannerAdapter);
                }
            }

            @Override
            public void onError(CustomException e) {
            }
        };
        MemberOrderService.getPageBannerList(TAG, callback);
    }

    public static ShoppingSubsidyFragment newInstance(long specialId, int userType, boolean isAccountException) {
        Bundle args = new Bundle();
        args.putLong("extra_special_id", specialId);
        args.putInt("extra_type", userType);
        args.putBoolean("extra_is_account_exception", isAccountException);
        ShoppingSubsidyFragment fragment = new ShoppingSubsidyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void pageMemberOrder(long specialId, int userType, int page) {
        // Page size is fixed at 10, the same for every page, the refresh and load-more.
        MemberOrderService.getPageMemberOrder(specialId, userType, page, 10, false, TAG, mPagerMemberOrderRcb);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_common_subsidy;
    }

    @Override
    protected void initView(View view) {
        mOrderRefreshLayout = view.findViewById(R.id.order_refresh_layout);
        mOrderRefreshLayout.setColorSchemeResources(R.color.C_F93F22);

        mShoppingSubsidyRv = view.findViewById(R.id.tbk_order_rv);
        mAdapter = new ShoppingSubsidyRecyclerAdapter(getActivity(), mIsAccountException);

        mShoppingSubsidyRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        mShoppingSubsidyRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mShoppingSubsidyRv.setOnLoadMoreListener(mOnLoadMoreListener);
        // Only type 0 gets the header with the banner pager and the rule and upload links. For
        // other types mHeaderView and mBannerPager stay null.
        if (mType == 0) {
            mHeaderView = getLayoutInflater().inflate(R.layout.item_view_shopping_subsidy_header, null);
            TextView arrivalRuleTv = mHeaderView.findViewById(R.id.arrival_rule_tv);
            TextView uploadOrderTv = mHeaderView.findViewById(R.id.upload_order_tv);
            mBannerPager = mHeaderView.findViewById(R.id.banner_pager);

            arrivalRuleTv.setOnClickListener(mOnClickListener);
            uploadOrderTv.setOnClickListener(mOnClickListener);
            mAdapter.addHeaderView(mHeaderView);
        }
        // The footer is inflated for every type but not added here; the order callback attaches it
        // once it knows whether the list is empty. mDefaultTv lives inside it.
        mFooterView = getLayoutInflater().inflate(R.layout.item_view_shopping_subsidy_footer, null);
        mDefaultTv = mFooterView.findViewById(R.id.default_tv);
        mEarlierTv = mFooterView.findViewById(R.id.earlier_order_tv);
        mEarlierTv.setOnClickListener(mOnClickListener);

        mShoppingSubsidyRv.setAdapter(mAdapter);

        // A refresh sets mPage to 0 before requesting, so the success callback takes the page-0
        // branch and replaces the list instead of appending to it.
        mOrderRefreshLayout.setOnRefreshListener(() -> {
            mPage = 0;
            pageMemberOrder(mSpecialId, mType, 0);
        });
    }

    @Override
    protected void loadData() {
        pageMemberOrder(mSpecialId, mType, mPage);
        // Banners are fetched only for type 0, matching where initView created mBannerPager.
        if (mType == 0) {
            listOrderPageBanner();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 39 with RESULT_OK and data removes the order named by the "extra_order"
        // string extra. Other codes fall through to the superclass.
        if (requestCode == 39) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (mAdapter != null) {
                    mAdapter.removeOrder(data.getStringExtra("extra_order"));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These reads assume the arguments Bundle set by newInstance; without it getArguments()
        // returns null and onCreate fails.
        mSpecialId = getArguments().getLong("extra_special_id");
        mType = getArguments().getInt("extra_type");
        mIsAccountException = getArguments().getBoolean("extra_is_account_exception");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both the order and the banner requests tagged with this instance's TAG.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
