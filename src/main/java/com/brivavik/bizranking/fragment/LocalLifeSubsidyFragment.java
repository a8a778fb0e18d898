/*
 * Pages the life-activity orders of one type, fixed when the fragment is created, into a list ten
 * at a time. loadData asks for the first page and load-more asks for later ones, both through
 * pageLifeActivityOrder with the shared mPage. Type 0 adds a header with a link to the rules
 * screen. When the first page is empty, a footer is added, with 160dp padding for type 0.
 * onActivityResult removes the order returned for request code 39. Requests carry TAG and are
 * cancelled in onDestroy.
 */
package com.brivavik.bizranking.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.GuiderankDiscountIntroActivity;
import com.brivavik.bizranking.adapter.LocalLifeSubsidyRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.PageLifeActivityOrderResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class LocalLifeSubsidyFragment extends LazyLoadFragment {

    /**
     * The tag comes from this instance's toString, so onDestroy cancels only requests made under
     * this instance's tag.
     */
    private final String TAG = this.toString();

    private static final String EXTRA_TYPE = "extra_type";

    private static final int PAGE_SIZE = 10;

    private int mType;

    /**
     * Starts at 0 and counts pages already shown.
     */
    private int mPage;

    private LoadMoreRecycleView mSubsidyRv;

    private LocalLifeSubsidyRecyclerAdapter mAdapter;

    private View mHeaderView;
    private View mFooterView;

    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = () -> pageLifeActivityOrder(mType, mPage);

    /**
     * Only the rule text view is handled; other views ignore the click.
     */
    private View.OnClickListener mOnClickListener = v -> {
        if (v.getId() == R.id.arrival_rule_tv) {
            GuiderankDiscountIntroActivity.launch(getContext());
        }
    };

    public static LocalLifeSubsidyFragment newInstance(int type) {
        Bundle arguments = new Bundle();
        arguments.putInt(EXTRA_TYPE, type);
        LocalLifeSubsidyFragment localLifeSubsidyFragment = new LocalLifeSubsidyFragment();
        localLifeSubsidyFragment.setArguments(arguments);
        return localLifeSubsidyFragment;
    }

    private void pageLifeActivityOrder(int type, int pageNum) {
        MemberOrderService.getPageLifeActivityOrder(type, pageNum, PAGE_SIZE, TAG, new RetrofitCallBack<PageLifeActivityOrderResponse>() {
            @Override
            public void onSuccess(PageLifeActivityOrderResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // Unlike the other lists, every reply marks the first load as done, not only page
                // 0's.
                bFirstLoadDone = true;
                mSubsidyRv.setLoadMoreComplete();
                // A null or empty page stops paging and removes any footer; only when nothing has
                // been shown yet (mPage 0) is the empty footer added back.
                if (response == null || response.getPage() == null || response.getPage().isEmpty()) {
                    mSubsidyRv.setCanLoadMore(false);
                    mAdapter.clearFooters();
                    if (mPage == 0) {
                        if (mType == 0) {
                            mFooterView.setPaddingRelative(0, PlatformUtil.dip2px(160.0F), 0, PlatformUtil.dip2px(160.0F));
                            mAdapter.addFooter(mFooterView, 1);
                        } else {
                            mAdapter.addFooter(mFooterView, 2);
                        }
                    }
                    return;
                }
                // A first page replaces whatever the adapter held, so a reload does not append to
                // old rows.
                if (mPage == 0) {
                    mAdapter.clearData();
                }
                mAdapter.setData(response.getPage().getDataList());
                // The comparison happens before the increment: with getTotalPage() of 2, the reply
                // for page 1 still sees 1 < 2 and keeps load-more on, so page 2 is requested.
                // Paging ends when a page comes back empty or mPage reaches the total.
                mSubsidyRv.setCanLoadMore(mPage < response.getPage().getTotalPage());
                mPage++;
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // An error ends paging and keeps mPage unchanged.
                bFirstLoadDone = true;
                mSubsidyRv.setLoadMoreComplete();
                mSubsidyRv.setCanLoadMore(false);
                showToast(e.getMessage());
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_local_life_subsidy;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so creation must go through newInstance.
        mType = getArguments().getInt(EXTRA_TYPE);
    }

    @Override
    protected void initView(View rootView) {
        mSubsidyRv = rootView.findViewById(R.id.local_life_subsidy_rv);
        mAdapter = new LocalLifeSubsidyRecyclerAdapter(getActivity(), getChildFragmentManager());
        mSubsidyRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F)));
        mSubsidyRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSubsidyRv.setOnLoadMoreListener(mOnLoadMoreListener);
        mSubsidyRv.setAdapter(mAdapter);

        // Only type 0 gets the header, with its upload-order area hidden.
        if (mType == 0) {
            mHeaderView = getLayoutInflater().inflate(R.layout.item_view_shopping_subsidy_header, null);
            TextView arrivalRuleTv = mHeaderView.findViewById(R.id.arrival_rule_tv);
            arrivalRuleTv.setOnClickListener(mOnClickListener);
            mHeaderView.findViewById(R.id.upload_order_layout).setVisibility(View.GONE);
            mAdapter.addHeaderView(mHeaderView);
        }

        // The footer is built for every type but is only attached when the first page is empty;
        // its earlier-order text stays hidden.
        mFooterView = getLayoutInflater().inflate(R.layout.item_view_shopping_subsidy_footer, null);
        View earlierOrderTv = mFooterView.findViewById(R.id.earlier_order_tv);
        earlierOrderTv.setVisibility(View.GONE);

    }

    @Override
    protected void loadData() {
        pageLifeActivityOrder(mType, mPage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // For request code 39, a successful result removes the order whose id comes back in
        // "extra_order"; every other request code goes to the base class.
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
    public void onDestroy() {
        super.onDestroy();
        // Cancellation happens here rather than in onStop, so requests keep running while the
        // fragment is stopped.
        ApiClient.getInstance().cancelByTag(TAG);
    }

}
