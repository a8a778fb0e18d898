/*
 * Shows one paged category of search results for a keyword, picked by an integer type passed in
 * the launch bundle. onCreate reads the bundle, sets the title, chooses an adapter and makes the
 * first request. Types 1, 3 and 4 load further pages through the load-more listener. Type 0 only
 * shows a list handed in by the caller, type 2 makes one article request, and any other value is
 * loaded once as businesses but never paged. The paging callbacks and the listener share the
 * offset field: a callback clears the adapter when offset is 0 and advances offset by pageSize
 * after a non-empty page.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.adapter.BaseItemAdapter;
import com.brivavik.bizranking.adapter.SearchBusinessAdapter;
import com.brivavik.bizranking.adapter.SearchItemAdapter;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.SearchArticleForAllResponse;
import com.brivavik.bizranking.network.response.SearchBusinessForAllResponse;
import com.brivavik.bizranking.network.response.SearchRankingForAllSResponse;
import com.brivavik.bizranking.network.response.SearchSpecialTopicForAllResponse;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.io.Serializable;
import java.util.List;

public class SearchShowMoreActivity extends BaseActivity3 {

    /**
     * Bundle keys shared by the start methods and onCreate; KEY_RANKINGS carries the serialized
     * ItemListHolder.
     */
    private static String KEY_TYPE = "type";
    private static String KEY_RANKINGS = "city_rankings";
    private static String KEY_INPUT = "input";
    private static String KEY_CITY_ID = "city_id";

    private LoadMoreRecycleView itemsView;

    /**
     * Result category: 0 preset list, 1 rankings, 2 articles, 3 topics, 4 or any other value
     * businesses; the same value drives the title switch, the adapter choice and onLoadMore.
     */
    private int type;
    private String keyword;
    /**
     * Only filled when the launch bundle holds an ItemListHolder, and only shown when type is 0.
     */
    private List<SimpleTargetView> presetItems;
    /**
     * Null when the screen was started without a city, since Bundle.getString returns null for a
     * missing key; it is passed as it is to the topic, article and business requests.
     */
    private String cityId;

    /**
     * Every request is tagged with this name, so onDestroy can cancel all of this screen's requests
     * at once.
     */
    private final String logTag = getClass().getSimpleName();
    /**
     * Start index of the next page; while it is 0 the next response replaces the adapter's content
     * instead of appending to it. It moves by pageSize per non-empty page, e.g. 0, then 20, then
     * 40.
     */
    private int offset = 0;
    private int pageSize = 20;

    /**
     * SearchBusinessAdapter for type 4 and any unlisted type, SearchItemAdapter otherwise; each
     * callback casts to the class onCreate picked for its type.
     */
    private BaseItemAdapter adapter;

    /**
     * Handles the single article request made for type 2; it neither clears nor pages, and
     * load-more is off for that type.
     */
    private ResponseCallback<SearchArticleForAllResponse> articleCallback = new ResponseCallback<SearchArticleForAllResponse>() {

        @Override
        public void onSuccess(SearchArticleForAllResponse response) {
            onArticlesLoaded(response);
        }

        @Override
        public void onError(ApiError error) {
            showError(error.getMessage());
            // Ends the load-more state on failure as well; paging stays as onCreate set it.
            itemsView.setLoadMoreComplete();
        }

        public void onArticlesLoaded(SearchArticleForAllResponse response) {
            itemsView.setLoadMoreComplete();
            if (null != response) {
                ((SearchItemAdapter) adapter).addItems(response.getArticles());
            }
        }
    };

    private ResponseCallback<SearchSpecialTopicForAllResponse> topicCallback = new ResponseCallback<SearchSpecialTopicForAllResponse>() {

        @Override
        public void onSuccess(SearchSpecialTopicForAllResponse response) {
            onTopicsLoaded(response);
        }

        @Override
        public void onError(ApiError error) {
            showError(error.getMessage());
            itemsView.setLoadMoreComplete();
            // A failure here also turns off further paging, so the listener makes no more topic
            // requests after an error.
            itemsView.setCanLoadMore(false);
        }

        public void onTopicsLoaded(SearchSpecialTopicForAllResponse response) {
            itemsView.setLoadMoreComplete();
            // First page: drop whatever the adapter held before adding the new items.
            if (offset == 0) {
                ((SearchItemAdapter) adapter).clearItems();
            }
            if (response != null && response.getSpecialTopics() != null && response.getSpecialTopics().size() > 0) {
                ((SearchItemAdapter) adapter).addItems(response.getSpecialTopics());
                // Offset grows by the requested page size, not by the number of items returned: a
                // page of 7 topics still moves offset from 0 to 20 and leaves load-more on, and
                // only an empty or missing page turns it off.
                offset = offset + pageSize;
                itemsView.setCanLoadMore(response.getSpecialTopics().size() > 0);
            } else {
                itemsView.setCanLoadMore(false);
            }
        }
    };

    /**
     * Same paging rules as topicCallback, but filling SearchBusinessAdapter, which onCreate
     * installs for type 4 and any unlisted type.
     */
    private ResponseCallback<SearchBusinessForAllResponse> businessCallback = new ResponseCallback<SearchBusinessForAllResponse>() {
        @Override
        public void onSuccess(SearchBusinessForAllResponse response) {
            onBusinessesLoaded(response);
        }

        @Override
        public void onError(ApiError error) {
            showError(error.getMessage());
            itemsView.setLoadMoreComplete();
            itemsView.setCanLoadMore(false);
        }

        public void onBusinessesLoaded(SearchBusinessForAllResponse response) {
            itemsView.setLoadMoreComplete();
            if (offset == 0) {
                ((SearchBusinessAdapter) adapter).clearItems();
            }
            if (response != null && response.getBusinesses() != null && response.getBusinesses().size() > 0) {
                ((SearchBusinessAdapter) adapter).addItems(response.getBusinesses());
                offset = offset + pageSize;
                itemsView.setCanLoadMore(response.getBusinesses().size() > 0);
            } else {
                itemsView.setCanLoadMore(false);
            }
        }
    };

    /**
     * Same paging rules as topicCallback for type 1 results, filling SearchItemAdapter.
     */
    private ResponseCallback<SearchRankingForAllSResponse> rankingCallback = new ResponseCallback<SearchRankingForAllSResponse>() {
        @Override
        public void onSuccess(SearchRankingForAllSResponse response) {
            onRankingsLoaded(response);
        }

        @Override
        public void onError(ApiError error) {
            showError(error.getMessage());
            itemsView.setLoadMoreComplete();
            itemsView.setCanLoadMore(false);
        }

        public void onRankingsLoaded(SearchRankingForAllSResponse response) {
            itemsView.setLoadMoreComplete();
            if (offset == 0) {
                ((SearchItemAdapter) adapter).clearItems();
            }
            if (response != null && response.getRankings() != null && response.getRankings().size() > 0) {
                ((SearchItemAdapter) adapter).addItems(response.getRankings());
                offset = offset + pageSize;
                itemsView.setCanLoadMore(response.getRankings().size() > 0);
            } else {
                itemsView.setCanLoadMore(false);
            }
        }
    };

    /**
     * Requests the page at the current offset for the three paged types; for any other type it
     * does nothing, and onCreate turns load-more off for types 0 and 2.
     */
    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (type == 3) {
                loadTopics(keyword, cityId, offset, pageSize);
            } else if (type == 4) {
                loadBusinesses(keyword, cityId, offset, pageSize);
            } else if (type == 1) {
                // loadRankings takes the page size before the offset, unlike the topic and
                // business loaders.
                loadRankings(keyword, pageSize, offset);
            }
        }
    };

    /**
     * Starts the screen without a city id or preset list, so cityId reads back as null and
     * presetItems stays unset.
     */
    public static void start(Context ctx, int type, String input) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putString(KEY_INPUT, input);
        launchActivity(ctx, bundle, SearchShowMoreActivity.class);
    }

    public static void startWithCity(Context ctx, int type, String input, String cityId) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putString(KEY_INPUT, input);
        bundle.putString(KEY_CITY_ID, cityId);
        launchActivity(ctx, bundle, SearchShowMoreActivity.class);
    }

    /**
     * Wraps the list in ItemListHolder so it can go into the bundle through putSerializable;
     * onCreate reads it back, and it is only displayed when type is 0.
     */
    public static void startWithList(Context ctx, int type, String input, List<SimpleTargetView> rankings) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putString(KEY_INPUT, input);
        bundle.putSerializable(KEY_RANKINGS, new ItemListHolder(rankings));
        launchActivity(ctx, bundle, SearchShowMoreActivity.class);
    }

    private void loadRankings(String input, int pageSize, int offset) {
        ApiClient.getInstance().searchRankingsForAll(input, pageSize, offset, logTag, rankingCallback);
    }

    private void loadTopics(String input, String cityId, int offset, int pageSize) {
        ApiClient.getInstance().searchTopicsForAll(input, cityId, offset, pageSize, logTag, topicCallback);
    }

    private void loadArticles(String input, String cityId) {
        // Fetches a fixed 20 articles with no offset; this is the only request made for type 2.
        ApiClient.getInstance().searchArticlesForAll(input, cityId, 20, logTag, articleCallback);
    }

    private void loadBusinesses(String input, String cityId, int offset, int pageSize) {
        ApiClient.getInstance().searchBusinessesForAll(input, cityId, offset, pageSize, logTag, businessCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_show_more);
        Bundle bundle = this.getIntent().getExtras();
        type = bundle.getInt(KEY_TYPE);
        keyword = bundle.getString(KEY_INPUT);
        // The holder is optional; without it presetItems stays null.
        if (bundle.getSerializable(KEY_RANKINGS) != null) {
            presetItems = ((ItemListHolder) bundle.getSerializable(KEY_RANKINGS)).getItems();
        }
        cityId = bundle.getString(KEY_CITY_ID);
        // Types outside 0 to 4 get no title here.
        switch (type) {
            case 0:
                setTitle("城市榜单 - " + keyword);
                break;
            case 1:
                setTitle("商品榜单 - " + keyword);
                break;
            case 2:
                setTitle("文章 - " + keyword);
                break;
            case 3:
                setTitle("专题 - " + keyword);
                break;
            case 4:
                setTitle("地点 - " + keyword);
                break;
        }
        itemsView = (LoadMoreRecycleView) findViewById(R.id.items_rv);
        // Each branch sets whether load-more is allowed, installs the adapter class that the
        // matching callback casts to, and either makes the first request at offset 0 or, for type
        // 0, shows presetItems.
        if(type == 0) {
            itemsView.setCanLoadMore(false);
            adapter = new SearchItemAdapter(this);
            ((SearchItemAdapter) adapter).addItems(presetItems);
        } else if(type == 1) {
            itemsView.setCanLoadMore(true);
            adapter = new SearchItemAdapter(this);
            loadRankings(keyword, pageSize, offset);
        }else if (type == 2) {
            itemsView.setCanLoadMore(false);
            adapter = new SearchItemAdapter(this);
            loadArticles(keyword, cityId);
        } else if (type == 3) {
            itemsView.setCanLoadMore(true);
            adapter = new SearchItemAdapter(this);
            loadTopics(keyword, cityId, offset, pageSize);
        } else{
            itemsView.setCanLoadMore(true);
            adapter = new SearchBusinessAdapter(this);
            loadBusinesses(keyword, cityId, offset, pageSize);
        }
        itemsView.setAdapter(adapter);
        itemsView.setOnLoadMoreListener(loadMoreListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelRequests(logTag);
    }

    /**
     * Serializable wrapper that carries the preset list through the launch bundle.
     */
    static class ItemListHolder implements Serializable {
        List<SimpleTargetView> items;

        ItemListHolder(List<SimpleTargetView> items) {
            this.items = items;
        }

        List<SimpleTargetView> getItems() {
            return items;
        }
    }
}
