/*
 * Shows a vertical, paged list of special topics for one section id, loading pages on demand and
 * recording which items scroll into view. loadData fetches the first page and the load-more
 * listener fetches later ones. Both go through listSpecialTopicBySectionId with the shared mOffset
 * and mLimit, and getSpecialTopicsCb advances mOffset after each page that returns a list. The
 * first page clears the adapter and starts exposure tracking, whose callback turns visible
 * positions into ExposeRecord entries saved through ExposeRecordManager. Requests carry a
 * per-instance TAG, so onDestroy can cancel them.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.ListSpecialTopicsAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.HomeApiClient;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.SpecialTopic;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetSpecialTopicsResponse;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.RecyclerOnExposureScrollListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下分隔小榜Fragment
 */

public class SpecialTopicSectionsFragment extends LazyLoadFragment {

    /**
     * The class name plus the identity hash gives each instance its own tag, so cancelByTag in
     * onDestroy cancels only this instance's requests.
     */
    private final String TAG = SpecialTopicSectionsFragment.class.getSimpleName()
            + "@" + Integer.toHexString(System.identityHashCode(this));

    private LoadMoreRecycleView mContentRv;
    private int id;
    private ListSpecialTopicsAdapter adapter;
    /**
     * mLimit is the page size and mOffset the next offset. mOffset starts at 0 and grows by mLimit
     * for each page that returns a list, for example 0, then 10, then 20.
     */
    private int mLimit = 10;
    private int mOffset = 0;

    private ResponseCallBack<GetSpecialTopicsResponse> getSpecialTopicsCb
            = new ResponseCallBack<GetSpecialTopicsResponse>() {
        @Override
        public void onSuccess(GetSpecialTopicsResponse result) {
            // An offset of 0 marks this reply as the first page. In that case the inherited
            // first-load flag is set, the adapter is cleared before the new data is added, and
            // exposure tracking is initialised.
            if (mOffset == 0) {
                bFirstLoadDone = true;
            }

            mContentRv.setLoadMoreComplete();
            if (result != null && result.getSpecialTopics() != null) {
                if (mOffset == 0) {
                    adapter.clearData();
                }
                adapter.setData(result.getSpecialTopics());
                if (mOffset == 0) {
                    onExposureScrollListener.initExposure(mContentRv);
                }
                mOffset += mLimit;
                // An empty page stops further loading. A page shorter than mLimit still allows one
                // more request, which then comes back empty and stops it.
                mContentRv.setCanLoadMore(result.getSpecialTopics().size() > 0);
            } else {
                // A null result also stops loading and leaves mOffset unchanged.
                mContentRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            // An error ends paging: load-more is switched off and mOffset is not advanced, so
            // scrolling triggers no further request.
            if (mOffset == 0) {
                bFirstLoadDone = true;
            }
            mContentRv.setLoadMoreComplete();
            mContentRv.setCanLoadMore(false);
            showToast(e.getMessage());
        }
    };

    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener
            = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            listSpecialTopicBySectionId(mOffset, mLimit, id);
        }
    };

    private final RecyclerOnExposureScrollListener onExposureScrollListener
            = new RecyclerOnExposureScrollListener() {

        @Override
        protected void onExposureRange(List<Integer> positionRange) {
            List<SpecialTopic> topics = adapter.getTopics();
            // Returns when there is nothing to match. Positions outside the current topic list are
            // skipped below.
            if (positionRange == null || topics == null || positionRange.isEmpty() || topics.isEmpty()) {
                return;
            }
            List<ExposeRecord> exposeRecords = new ArrayList<>();
            // Every record built in one callback shares this single timestamp.
            long currentTime = System.currentTimeMillis();
            for (Integer index : positionRange) {
                if (index >= 0 && index < topics.size()) {
                    SpecialTopic topic = topics.get(index);
                    exposeRecords.add(new ExposeRecord(currentTime, 11,
                            topic.getSpecialTopicId()));
                }
            }
            ExposeRecordManager.saveRecords(getActivity(), exposeRecords);
        }
    };

    /**
     * 根据分区id分页拉取数据
     *
     * @param offset 偏移量
     * @param limit  每页数据条数
     * @param id     分区id
     */
    private void listSpecialTopicBySectionId(int offset, int limit, int id) {
        HomeApiClient.getSpecialTopicsBySectionId(offset, limit, id, TAG, getSpecialTopicsCb);
    }

    /**
     * The section id is stored here and read back in onCreate, which calls getArguments() without
     * a null check, so instances should come from this method.
     */
    public static SpecialTopicSectionsFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        SpecialTopicSectionsFragment fragment = new SpecialTopicSectionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获得分区id
        id = getArguments().getInt("id");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_special_topic_sections;
    }

    @Override
    protected void initView(View view) {
        mContentRv = (LoadMoreRecycleView) view.findViewById(R.id.sections_rv);
        mContentRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A 12dp transparent divider adds space between the items.
        mContentRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(12.0f))
                .colorResId(R.color.transparent)
                .build());
        adapter = new ListSpecialTopicsAdapter(getActivity());
        mContentRv.setAdapter(adapter);
        mContentRv.setOnLoadMoreListener(onLoadMoreListener);
        mContentRv.addOnScrollListener(onExposureScrollListener);
    }

    @Override
    protected void loadData() {
        // Starts from the current mOffset, which stays 0 until a page has returned a list.
        listSpecialTopicBySectionId(mOffset, mLimit, id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(TAG);
    }

}
