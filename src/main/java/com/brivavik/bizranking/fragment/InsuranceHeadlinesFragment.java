/*
 * Pages through insurance headlines for a first- and second-catalogue pair into a load-more list.
 * onCreateView resets mPage to 0 and requests the first page. Each later page is requested by the
 * list's load-more listener using the current mPage. The callback advances mPage only on a
 * non-null response, hands the headlines to the adapter, and keeps load-more enabled while pages
 * still return items. A null response or an error switches load-more off, and pending requests
 * tagged with TAG are cancelled in onStop.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.InsuranceHeadlinesAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.InsuranceRequests;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetInsuranceHeadlinePageResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class InsuranceHeadlinesFragment extends BaseFragment {

    private final String TAG = InsuranceHeadlinesFragment.class.getSimpleName();

    /**
     * Sent with every request. Paging stops only on an empty page, not on a short one: a page of 7
     * items keeps load-more on, and the next, empty page turns it off.
     */
    private static final int PAGE_SIZE = 10;

    private Integer firstCatalogueId;
    private Integer secondCatalogueId;
    /**
     * Zero-based index of the next page to request. It equals the number of non-null pages
     * received since the last reset.
     */
    private int mPage = 0;

    private LoadMoreRecycleView headlinesRv;
    private InsuranceHeadlinesAdapter headlinesAdapter;

    /**
     * Either id may be null; both are passed unchanged to the headline request.
     */
    public static InsuranceHeadlinesFragment newInstance(Integer firstCatalogueId, Integer secondCatalogueId){
        InsuranceHeadlinesFragment fragment = new InsuranceHeadlinesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("first_catalogue_id", firstCatalogueId);
        bundle.putSerializable("second_catalogue_id", secondCatalogueId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.firstCatalogueId = (Integer) getArguments().getSerializable("first_catalogue_id");
            this.secondCatalogueId = (Integer) getArguments().getSerializable("second_catalogue_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance_headlines, container, false);
        headlinesRv = view.findViewById(R.id.headlines_rv);
        headlinesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        headlinesRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20.0f)));
        headlinesAdapter = new InsuranceHeadlinesAdapter(getActivity());
        headlinesRv.setAdapter(headlinesAdapter);
        headlinesRv.setCanLoadMore(true);
        headlinesRv.setOnLoadMoreListener(onLoadMoreListener);
        // Resets paging because onCreateView can run again on the same instance when its view is
        // recreated, while the mPage field keeps its old value.
        mPage = 0;
        getInsuranceHeadlinePage();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Every load-more event requests the page at the current mPage with the same tag and callback.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = this::getInsuranceHeadlinePage;

    private void getInsuranceHeadlinePage() {
        InsuranceRequests.getInsuranceHeadlinePage(firstCatalogueId, secondCatalogueId, mPage, PAGE_SIZE, TAG, getInsuranceHeadlinePageCb);
    }

    private final ResponseCallBack<GetInsuranceHeadlinePageResponse> getInsuranceHeadlinePageCb = new ResponseCallBack<GetInsuranceHeadlinePageResponse>() {

        @Override
        public void onSuccess(GetInsuranceHeadlinePageResponse getInsuranceHeadlinePageResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Clears the load-more spinner before the null check, so it ends on both success
            // paths.
            headlinesRv.setLoadMoreComplete();
            if(getInsuranceHeadlinePageResponse != null) {
                // Advances the index so the next load-more asks for the following page.
                mPage++;
                headlinesAdapter.setData(getInsuranceHeadlinePageResponse.getHeadlines());
                // An empty page ends paging; a non-empty page leaves load-more enabled for another
                // request.
                headlinesRv.setCanLoadMore(!getInsuranceHeadlinePageResponse.getHeadlines().isEmpty());
            } else {
                headlinesRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // After an error, load-more is switched off, so scrolling does not retry.
            showToast(e.getMessage());
            headlinesRv.setLoadMoreComplete();
            headlinesRv.setCanLoadMore(false);
        }
    };
}
