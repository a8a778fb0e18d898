/*
 * Shows one list page of the user's crowd tests for a single data type, fetched in pages of up to
 * ten and extended when the list scrolls to its end. newInstance stores the type in the arguments.
 * onCreate reads it before initView builds the adapter with it. loadData and the load-more
 * listener both call listMyCrowdTest with the current offset, and the shared callback advances the
 * offset, sets the paging flag and fills the adapter. Tapping a deposit opens the payment picker,
 * and a successful result marks the remembered row as paid.
 */
package com.brivavik.bizranking.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ChoosePayPlatformActivity;
import com.brivavik.bizranking.adapter.MyPublicTestRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.CrowdTestService;
import com.brivavik.bizranking.network.bean.CrowdTest;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CrowdTestListResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.util.List;

public class MyPublicTestApplyFragment extends LazyLoadFragment{

    public final static String HELP_DETAIL_PATH = "https://h5.app.example/crowdtest/#/taskDetail/";
    public final static String INVITE_HELP_PATH = "https://h5.app.example/crowdtest/#/taskDetailH5/";
    private final static  String EXTRA_DATA_TYPE = "extra_data_type";

    private int mDataType;
    private MyPublicTestRecyclerAdapter mAdapter;
    /**
     * Tag attached to every request this fragment sends, so onDestroy can cancel all of them
     * through cancelByTag in one call.
     */
    private final String TAG = this.toString();
    private LoadMoreRecycleView mApplyCommodityRv;
    /**
     * Start index of the next page to fetch; it grows only when a full page arrives.
     */
    private int mOffset;
    private int mLimit = 10;
    /**
     * Adapter position whose deposit is being paid, kept across the trip to the payment screen so
     * onActivityResult knows which row to mark.
     */
    private int mPayDepositPosition;

    private void listMyCrowdTest(int dataType, int offset, int limit) {
        CrowdTestService.listMyCrowdTests(dataType, offset, limit, TAG, mListCrowdTestCb);
    }

    private ResponseCallBack<CrowdTestListResponse> mListCrowdTestCb = new ResponseCallBack<CrowdTestListResponse>() {
        @Override
        public void onSuccess(CrowdTestListResponse crowdTestListResponse) {
            // When shouldCancelAsyncWorker returns true the response is dropped and no view is
            // touched.
            if(shouldCancelAsyncWorker()){
                return;
            }
            bFirstLoadDone = true;
            mApplyCommodityRv.setLoadMoreComplete();
            // A null response, a null list or an empty list all go to the else branch, which stops
            // paging and passes null to the adapter.
            if (null != crowdTestListResponse && null != crowdTestListResponse.getCrowdTests() && crowdTestListResponse.getCrowdTests().size() > 0) {
                List<CrowdTest> oData = crowdTestListResponse.getCrowdTests();
                // Offset 0 means this is the first page, so old rows are cleared before the new
                // ones are set.
                if (mOffset == 0) {
                    mAdapter.clear();
                }
                // With a limit of 10, a page of 10 moves the offset from 0 to 10 and allows
                // another load; a later page of 4 stops paging and leaves the offset at 10.
                if (oData.size() >= mLimit) {
                    mApplyCommodityRv.setCanLoadMore(true);
                    mOffset = mOffset + oData.size();
                } else {
                    mApplyCommodityRv.setCanLoadMore(false);
                }
                mAdapter.setData(oData);
            } else {
                mApplyCommodityRv.setCanLoadMore(false);
                mAdapter.setData(null);
            }
        }

        @Override
        public void onError(CustomException e) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            // A failure also ends paging and shows the error message as a toast.
            bFirstLoadDone = true;
            showToast(e.getMessage());
            mApplyCommodityRv.setLoadMoreComplete();
            mApplyCommodityRv.setCanLoadMore(false);
            mAdapter.setData(null);
        }
    };

    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            listMyCrowdTest(mDataType, mOffset, mLimit);
        }
    };

    private MyPublicTestRecyclerAdapter.OnPayDepositListener mOnPayDepositListener = new MyPublicTestRecyclerAdapter.OnPayDepositListener() {
        @Override
        public void onPayDeposit(int position, String depositMessage) {
            mPayDepositPosition = position;
            // Request code 40 must match the check in onActivityResult, or the paid row is never
            // marked.
            ChoosePayPlatformActivity.startForResult(MyPublicTestApplyFragment.this, 40, depositMessage, 2);
        }
    };

    public static MyPublicTestApplyFragment newInstance(int dataType) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_DATA_TYPE, dataType);
        MyPublicTestApplyFragment fragment = new MyPublicTestApplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_public_test_apply;
    }

    @Override
    protected void initView(View contentView) {
        mApplyCommodityRv = (LoadMoreRecycleView) contentView.findViewById(R.id.apply_commodity_rv);
        mAdapter = new MyPublicTestRecyclerAdapter(getActivity(), getChildFragmentManager(),mDataType);
        mApplyCommodityRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mApplyCommodityRv.setOnLoadMoreListener(mOnLoadMoreListener);
        mAdapter.setOnPayDepositListener(mOnPayDepositListener);
        mApplyCommodityRv.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        listMyCrowdTest(mDataType, mOffset, mLimit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the payment screen started with code 40 shows the
        // confirmation dialog and updates the row.
        if (requestCode == 40
                && resultCode == Activity.RESULT_OK) {
            DialogUtil.createMultiOptionsDialog(getContext(), R.string.deposit_paid_success,
                    R.string.deposit_paid_dialog_content,
                    0, R.string.i_see,
                    0, null).show();
            mAdapter.markDepositPaid(mPayDepositPosition);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance, so the fragment must be created through it; the type is
        // read here so it is ready before initView passes it to the adapter.
        mDataType = getArguments().getInt(EXTRA_DATA_TYPE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight so their callbacks do not reach a destroyed fragment.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
