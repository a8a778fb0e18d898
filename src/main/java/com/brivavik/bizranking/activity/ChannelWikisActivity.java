/*
 * Lists wikis for one category, phase and ranking, paging through them as the user scrolls, and
 * opens a wiki list screen for a tapped row. start packs the three ids into extras, and onCreate
 * reads them back under the same keys before the first request, since every request sends them.
 * loadCallback appends each page and advances offset by pageSize, and the load-more listener
 * requests the next page from that offset. onDestroy cancels pending requests by tag.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.WikiAdapter;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListCategorySalePageWikiResponse;
import com.brivavik.bizranking.widget.LoadMoreListView;

/**
 * 频道指南列表页
 */
public class ChannelWikisActivity extends BizrankingBaseToolbarActivity {

    private final String requestTag = getClass().getSimpleName();

    private String categoryId;
    private String phaseId;
    private String rankingId;

    /**
     * Skip count for the next request, raised by pageSize (10) after each non-null response, for
     * example 0, then 10, then 20.
     */
    private int offset = 0;
    private int pageSize = 10;

    private LoadMoreListView listView;
    private WikiAdapter adapter;


    /**
     * These bundle keys must match the ones read in onCreate. A missing extra reads back as null
     * and is sent to the request as null.
     */
    public static void start(Context context, String categoryId, String phaseId, String rankingId) {
        Bundle bundle = new Bundle();
        bundle.putString("category_id", categoryId);
        bundle.putString("phase_id", phaseId);
        bundle.putString("ranking_id", rankingId);
        launch(context, bundle, ChannelWikisActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.channel_wiki_title);
        setContentView(com.brivavik.bizranking.R.layout.activity_channel_wikis);
        categoryId = getIntent().getStringExtra("category_id");
        phaseId = getIntent().getStringExtra("phase_id");
        rankingId = getIntent().getStringExtra("ranking_id");

        listView = (LoadMoreListView) findViewById(R.id.wikis_lv);
        adapter = new WikiAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(loadMoreListener);
        // Needs categoryId, phaseId and rankingId already read, because loadPage sends them with
        // every page.
        loadPage(offset, pageSize);
        listView.setOnItemClickListener(itemClickListener);
    }

    private void loadPage(int offset, int size) {
        ApiClient.getInstance().getCategoryWikis(categoryId, phaseId, rankingId, offset, size, requestTag, loadCallback);
    }

    /**
     * Declared below onCreate, but as a field initializer it is created with the instance, so it
     * already exists when onCreate's first request uses it.
     */
    private ResponseCallback<ListCategorySalePageWikiResponse> loadCallback = new ResponseCallback<ListCategorySalePageWikiResponse>() {
        @Override
        public void onError(ApiError error) {
            if (isActivityDestroyed()) {
                return;
            }
            listView.setLoadMoreComplete();
            // An error ends paging for good on this screen.
            listView.setCanLoadMore(false);
            showToast(error.getMessage());
        }

        @Override
        public void onSuccess(ListCategorySalePageWikiResponse listCategorySalePageWikiResponse) {
            if (isActivityDestroyed()) {
                return;
            }
            listView.setLoadMoreComplete();
            // A null response or a null list ends paging without advancing offset.
            if (listCategorySalePageWikiResponse == null || listCategorySalePageWikiResponse.getWikis() == null) {
                listView.setCanLoadMore(false);
                return;
            }
            offset += pageSize;
            adapter.addItems(listCategorySalePageWikiResponse.getWikis());
            // Load-more stays on after any non-empty page, even a short one.
            listView.setCanLoadMore(listCategorySalePageWikiResponse.getWikis().size() > 0);
        }
    };

    private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadPage(offset, pageSize);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Passes the tapped wiki's ranking id and title together with this screen's
            // categoryId, not this screen's rankingId.
            NormalWikiListActivity.start(ChannelWikisActivity.this, adapter.getItemAt(position).getRankingId()
            ,categoryId,adapter.getItemAt(position).getTitle());
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any request still pending under requestTag.
        ApiClient.getInstance().cancelRequest(requestTag);
    }
}
