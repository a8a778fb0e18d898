/*
 * Lists special topics in two parts: a horizontal strip of sections and a vertical, paged list of
 * topics. onCreate sets up both lists and issues one request for the first page. Its callback
 * shows the sections, stores them in BigDataHolder under "special_topic_sections", replaces the
 * topic list and records how many topics arrived. Scrolling to the end calls loadTopicPage with
 * pageSize and loadedCount as the skip, and topicsCallBack adds the next batch. A scroll listener
 * reports visible topics to ExposeRecordManager, and every request carries requestTag so onDestroy
 * can cancel them.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.ListSpecialTopicsAdapter;
import com.brivavik.bizranking.adapter.SpecialTopicSectionListAdapter;
import com.brivavik.bizranking.network.API.HomeApiClient;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.SpecialTopic;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetSpecialTopicPageResponse;
import com.brivavik.bizranking.network.response.GetSpecialTopicsResponse;
import com.brivavik.bizranking.utils.BigDataHolder;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.RecyclerOnExposureScrollListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ListSpecialTopicsActivity extends BizrankingBaseNoToolbarActivity {

    private ListSpecialTopicsAdapter topicsAdapter;
    private LoadMoreRecycleView loadMoreRecyclerView;
    private final String requestTag = ListSpecialTopicsActivity.class.getName();
    /**
     * Used as the size of later requests and as the amount loadedCount grows by after each
     * non-empty later page.
     */
    private int pageSize = 10;
    // Number of topics already loaded; used as the skip offset of the next page
    private int loadedCount;
    private RecyclerView sectionsRecyclerView;

    private LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The skip offset is loadedCount, which topicPageCallBack seeds and topicsCallBack
            // advances.
            loadTopicPage(pageSize, loadedCount);
        }
    };

    private ResponseCallBack<GetSpecialTopicPageResponse> topicPageCallBack = new ResponseCallBack<GetSpecialTopicPageResponse>() {
        @Override
        public void onSuccess(GetSpecialTopicPageResponse response) {
            // Completes the load-more state first, so the list can trigger again whatever the
            // response holds.
            loadMoreRecyclerView.setLoadMoreComplete();
            if (response != null) {
                if (response.getSections() != null && response.getSections().size() > 0) {
                    // Keeps the sections in BigDataHolder under "special_topic_sections" as well
                    // as showing them, so they stay reachable by that key.
                    BigDataHolder.get().setData("special_topic_sections", response.getSections());
                    SpecialTopicSectionListAdapter sectionListAdapter = new SpecialTopicSectionListAdapter(ListSpecialTopicsActivity.this, response.getSections());
                    sectionsRecyclerView.setAdapter(sectionListAdapter);
                } else {
                    // With no sections, the horizontal strip is hidden entirely.
                    sectionsRecyclerView.setVisibility(View.GONE);
                }
                if (response.getSpecialTopics() != null) {
                    // Replaces rather than adds: the list is cleared and loadedCount is set to the
                    // number of topics received. For example, 7 topics make the next request skip
                    // 7.
                    topicsAdapter.clearData();
                    loadedCount = response.getSpecialTopics().size();
                    topicsAdapter.setData(response.getSpecialTopics());
                    // An empty topic list turns load-more off; any topics turn it on.
                    loadMoreRecyclerView.setCanLoadMore(response.getSpecialTopics().size() > 0);
                    // Starts exposure tracking for the rows now on screen, before any scroll has
                    // happened.
                    exposureScrollListener.initExposure(loadMoreRecyclerView);
                } else {
                    loadMoreRecyclerView.setCanLoadMore(false);
                }
            } else {
                // A null response leaves the sections untouched and stops further loading.
                loadMoreRecyclerView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
            loadMoreRecyclerView.setLoadMoreComplete();
            // A first-page failure disables load-more, and nothing else calls loadFirstPage, so no
            // more topics are requested on this screen.
            loadMoreRecyclerView.setCanLoadMore(false);
        }
    };


    private final ResponseCallBack<GetSpecialTopicsResponse> topicsCallBack = new ResponseCallBack<GetSpecialTopicsResponse>() {
        @Override
        public void onSuccess(GetSpecialTopicsResponse response) {
            loadMoreRecyclerView.setLoadMoreComplete();
            if (response != null) {
                // Clears the list only while loadedCount is still 0; later pages go to setData
                // without clearing.
                if (loadedCount == 0) {
                    topicsAdapter.clearData();
                }
                if (response.getSpecialTopics() != null && response.getSpecialTopics().size() > 0) {
                    topicsAdapter.setData(response.getSpecialTopics());
                    // Advances the offset by pageSize, not by the number received. After a first
                    // page of 7, the skips run 7, 17, 27 whether the later pages are full or
                    // short.
                    loadedCount += pageSize;
                    loadMoreRecyclerView.setCanLoadMore(response.getSpecialTopics().size() > 0);
                } else {
                    // A null or empty batch ends paging.
                    loadMoreRecyclerView.setCanLoadMore(false);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
            // Unlike the first-page error, paging stays enabled here, so the next scroll to the
            // end requests the same offset again.
            loadMoreRecyclerView.setLoadMoreComplete();
        }
    };

    private void loadFirstPage() {
        HomeApiClient.getSpecialTopicPage(requestTag, topicPageCallBack);
    }

    public static void launch(Context context) {
        BaseActivity.startActivity(context, ListSpecialTopicsActivity.class);
    }

    /**
     * The parameter pageSize shadows the field; the only caller passes the field.
     */
    private void loadTopicPage(int pageSize, int topicsSkip) {
        HomeApiClient.getSpecialTopics(pageSize, topicsSkip, requestTag, topicsCallBack);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_special_topics);


        // Sets an empty title before setSupportActionBar, so the toolbar shows no text.
        setTitle("");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        sectionsRecyclerView = findViewById(R.id.sections_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        sectionsRecyclerView.setLayoutManager(linearLayoutManager);
        // Transparent 8dp vertical dividers act as gaps between sections.
        sectionsRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(8))
                .color(getResources().getColor(R.color.transparent))
                .build());

        loadMoreRecyclerView = findViewById(R.id.load_more_rv);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        loadMoreRecyclerView.setLayoutManager(linearLayoutManager2);
        // Transparent 12dp horizontal dividers space out the topic rows.
        loadMoreRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build());
        topicsAdapter = new ListSpecialTopicsAdapter(this);
        loadMoreRecyclerView.setAdapter(topicsAdapter);
        loadMoreRecyclerView.setOnLoadMoreListener(onLoadMoreListener);
        // exposureScrollListener is declared further down, but as a field initializer it is
        // already assigned before onCreate runs.
        loadMoreRecyclerView.addOnScrollListener(exposureScrollListener);
        // Only the combined first-page request is made here; later pages come from onLoadMore.
        loadFirstPage();
    }


    // Records which special topics became visible on screen
    private final RecyclerOnExposureScrollListener exposureScrollListener = new RecyclerOnExposureScrollListener() {
        @Override
        protected void onExposureRange(List<Integer> trueDistancePositions) {
            List<SpecialTopic> topics = topicsAdapter.getTopics();
            // Does nothing when the positions or the topics are null or empty.
            if (trueDistancePositions != null && topics != null && !trueDistancePositions.isEmpty() && !topics.isEmpty()) {
                List<ExposeRecord> records = new ArrayList<>();
                // One timestamp is shared by all records of this batch.
                long timestamp = System.currentTimeMillis();
                for (Integer position : trueDistancePositions) {
                    // Positions outside the adapter's topics are skipped, so an out-of-date range
                    // cannot index past the list.
                    if (position >= 0 && position < topics.size()) {
                        SpecialTopic feedCard = topics.get(position);
                        records.add(new ExposeRecord(timestamp, 11, feedCard.getSpecialTopicId()));
                    }
                }
                // Records are saved once per batch. If every position was out of range, the list
                // passed is empty.
                ExposeRecordManager.saveRecords(ListSpecialTopicsActivity.this, records);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The android.R.id.home item finishes the activity and is reported as handled.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending topic requests when the screen is destroyed.
        ApiClient.getInstance().cancelByTag(requestTag);
        super.onDestroy();
    }
}
