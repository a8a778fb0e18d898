/*
 * Shows one insurance ranking catalogue as a vertical list of ranking entries with a summary
 * header and an update-time footer. A horizontal sub-catalogue selector appears when there are two
 * or more sub-catalogues. onCreate reads the catalogue and ids and picks the first sub-catalogue,
 * or the catalogue itself, as current. initView builds both lists, and loadData, the
 * LazyLoadFragment hook, fetches the current sub-ranking. Picking a sub-catalogue updates
 * mSubCatalogue, redraws the header and footer, and fetches that sub-ranking. Replies are applied
 * only when they still match mSubCatalogue, and requests tagged with TAG are cancelled in
 * onDestroy.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.InsuranceRankingRecyclerAdapter;
import com.brivavik.bizranking.adapter.InsuranceRankingSubCatalogueRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.InsuranceRequests;
import com.brivavik.bizranking.network.bean.InsuranceRankingCatalogue;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.InsuranceSubRankingGlobalViewListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.function.IntConsumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InsuranceRankingFragment extends LazyLoadFragment {
    /**
     * Fragment.toString includes the instance's identity hash, so this tag separates one
     * instance's requests from another's when they are cancelled.
     */
    private final String TAG = toString();

    private RecyclerView mInsuranceRv;
    private RecyclerView mInsuranceSubCatalogueRv;
    private TextView mDescTv;
    private TextView mUpdateTimeTv;

    private InsuranceRankingRecyclerAdapter mAdapter;

    private LinearLayoutManager mInsuranceLayoutManager;

    private View mHeaderView;
    private View mFooterView;

    private InsuranceRankingCatalogue mCatalogue;
    private InsuranceRankingCatalogue mSubCatalogue;
    private List<InsuranceRankingCatalogue> mSubCatalogues;

    private int mFirstCategoryId;
    private int mRankingId;

    /**
     * position indexes mSubCatalogues. This consumer is registered only when there are at least
     * two sub-catalogues. mSubCatalogue is set before the request is sent, so the check in
     * onSuccess compares each reply against the latest pick. The header and footer are redrawn for
     * the new pick before its data arrives.
     */
    private IntConsumer mOnCatalogueConsumer = position -> {
        ViewUtils.scrollToPositionWithHorizontalCenter(mInsuranceSubCatalogueRv, position, true);
        mSubCatalogue = mSubCatalogues.get(position);
        initData(mSubCatalogue);
        getSubRankingInfo(mSubCatalogue.getSubRankingId());
    };

    private void getSubRankingInfo(int subRankingId) {
        InsuranceRequests.getInsuranceSubRankingGlobalViewList(subRankingId, TAG, new RetrofitCallBack<InsuranceSubRankingGlobalViewListResponse>() {
            @Override
            public void onSuccess(InsuranceSubRankingGlobalViewListResponse response) {
                // Set on both success and error, even when the result is then discarded.
                bFirstLoadDone = true;
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // Drops replies for earlier picks. For example, the user picks id 5 and then id 7;
                // when the reply for 5 arrives, mSubCatalogue has id 7, so the reply is ignored.
                if (response != null && subRankingId == mSubCatalogue.getSubRankingId()){
                    mAdapter.updateData(response.getGlobals(), subRankingId, mFirstCategoryId, mRankingId);
                    // Redrawn from mSubCatalogue, which is still the pick that matches
                    // subRankingId.
                    initData(mSubCatalogue);
                    // Scrolls back to the first row, where the header sits, after new entries
                    // load.
                    mInsuranceLayoutManager.scrollToPositionWithOffset(0, 0);
                }
            }

            @Override
            public void onError(CustomException e) {
                bFirstLoadDone = true;
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Needs mHeaderView, mDescTv, mFooterView and mUpdateTimeTv, so it must not run before
     * initView. An empty or null summary hides the header, and the footer is always shown.
     */
    private void initData(InsuranceRankingCatalogue catalogue) {
        if (TextUtils.isEmpty(catalogue.getSummary())) {
            mHeaderView.setVisibility(View.GONE);
        } else {
            mHeaderView.setVisibility(View.VISIBLE);

            mDescTv.setText(catalogue.getSummary());
        }

        // The update time is read as epoch milliseconds and formatted with the pattern from the
        // string resource in the default locale.
        mUpdateTimeTv.setText(
                new SimpleDateFormat(getString(R.string.insurance_ranking_update_time_format))
                        .format(new Date(catalogue.getSubRankingUpdateTime())));

        mFooterView.setVisibility(View.VISIBLE);
    }

    /**
     * The catalogue and its sub-catalogues travel in the arguments as a Serializable.
     */
    public static InsuranceRankingFragment newInstance(InsuranceRankingCatalogue catalogue, int firstCategoryId, int rankingId) {
        InsuranceRankingFragment fragment = new InsuranceRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_catalogue", catalogue);
        bundle.putInt("extra_first_category_id", firstCategoryId);
        bundle.putInt("extra_ranking_id", rankingId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        mInsuranceSubCatalogueRv = view.findViewById(R.id.insurance_sub_catalogue_rv);
        mInsuranceRv = view.findViewById(R.id.insurance_rv);

        // Without a selector, 16 dp of top padding sits above the ranking list in place of the
        // selector row.
        if (mSubCatalogues == null || mSubCatalogues.size() <= 1) {
            mInsuranceSubCatalogueRv.setVisibility(View.GONE);
            mInsuranceRv.setPadding(0, PlatformUtil.dip2px(16.0f), 0, 0);
        } else {
            mInsuranceSubCatalogueRv.setVisibility(View.VISIBLE);
            mInsuranceSubCatalogueRv.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            mInsuranceSubCatalogueRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0f),
                    LinearLayoutManager.HORIZONTAL));
            InsuranceRankingSubCatalogueRecyclerAdapter adapter = new InsuranceRankingSubCatalogueRecyclerAdapter();
            mInsuranceSubCatalogueRv.setAdapter(adapter);
            // The adapter also receives the first-category id and the parent catalogue's title.
            adapter.setCatalogues(mSubCatalogues, mFirstCategoryId, mCatalogue.getTitle());
            adapter.setOnSelectListener(mOnCatalogueConsumer);
            mInsuranceRv.setPadding(0, 0, 0, 0);
        }

        mInsuranceLayoutManager = new LinearLayoutManager(getContext());
        mInsuranceRv.setLayoutManager(mInsuranceLayoutManager);
        mInsuranceRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8.0f)));
        mAdapter = new InsuranceRankingRecyclerAdapter();
        mInsuranceRv.setAdapter(mAdapter);

        // The header and footer are inflated without a parent and handed to the adapter as extra
        // rows around the ranking entries.
        mHeaderView = getLayoutInflater().inflate(R.layout.item_view_insurance_ranking_header, null);
        mDescTv = mHeaderView.findViewById(R.id.desc_tv);
        mFooterView = getLayoutInflater().inflate(R.layout.item_view_insurance_ranking_footer, null);
        mUpdateTimeTv = mFooterView.findViewById(R.id.update_time_tv);

        mAdapter.addHeaderView(mHeaderView);
        mAdapter.addFooterView(mFooterView);
    }

    @Override
    protected void loadData() {
        // Fetches the sub-ranking chosen in onCreate, or chosen later by the selector if one was
        // picked before this runs.
        getSubRankingInfo(mSubCatalogue.getSubRankingId());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insurance_ranking;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set through newInstance; without them getArguments() is null and
        // this throws.
        mCatalogue = (InsuranceRankingCatalogue) getArguments().getSerializable("extra_catalogue");
        mFirstCategoryId = getArguments().getInt("extra_first_category_id");
        mRankingId = getArguments().getInt("extra_ranking_id");
        mSubCatalogues = mCatalogue.getSubCatalogues();
        // With no sub-catalogues, the catalogue itself serves as the current sub-catalogue, so its
        // sub-ranking id and summary are used.
        if (mSubCatalogues != null && mSubCatalogues.size() > 0) {
            mSubCatalogue = mSubCatalogues.get(0);
        } else {
            mSubCatalogue = mCatalogue;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests for this instance only, since TAG is per instance.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
