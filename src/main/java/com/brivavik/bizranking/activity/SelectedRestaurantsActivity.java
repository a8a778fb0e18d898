/*
 * Lists a city page component's businesses, fetched ten at a time as the list scrolls. A Timer
 * polls every 500 ms until either callback sets dataLoaded. RestaurantsHandler on the main thread
 * then stops the timer and spinner and, 700 ms later, shows the content or a network error view
 * that retries through startLoading. Three flags track lifecycle state: paused is set by onPause,
 * resultShown is set once the result view has been chosen, and requestPending is set while a page
 * request is outstanding. onResume uses them either to restart the whole first-page sequence or to
 * resend only the page request that the pause cancelled.
 */
package com.brivavik.bizranking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.RestaurantsAdapter;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetCityPageComponentItemsResponse;
import com.brivavik.bizranking.view.MultiStatusLayout;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SelectedRestaurantsActivity extends BaseActivity3 {
    /**
     * Passed with every request, so onPause can cancel them as a group.
     */
    private final String tag = getClass().getName();

    private MultiStatusLayout statusLayout;
    private LoadMoreRecycleView itemsView;
    private CircleProgressBar progressBar;
    private RestaurantsAdapter adapter;
    private int pageSize = 10;
    /**
     * Offset of the next page to request; it is reset to 0 for a fresh load and advanced by
     * pageSize after each non-empty page.
     */
    private int offset;

    private Timer timer;
    private TimerTask timerTask;
    private boolean dataLoaded;
    /**
     * Set by onPause and cleared by onResume, so the first onResume after onCreate does nothing
     * extra.
     */
    private boolean paused;
    /**
     * Set in handler message 1 only when loadState is 1 or 2, and cleared again by startLoading.
     */
    private boolean resultShown;
    /**
     * True from sending a request until either callback runs; if onPause cancels the request
     * first, it stays true for onResume to see.
     */
    private boolean requestPending;

    // 1: first page loaded, 2: first page failed
    private int loadState;
    private final int messageStopWaiting = 0;
    private final int messageShowResult = 1;

    private String componentId;
    private int componentType;
    private String title;

    private RestaurantsHandler handler;

    public static void start(Context context, String componentId, int componentType, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("component_id", componentId);
        bundle.putInt("component_type", componentType);
        bundle.putString("title", title);
        launchActivity(context, bundle, SelectedRestaurantsActivity.class);
    }

    private void loadComponentItems(String componentId, int componentType, int offset, int limit) {
        // Cleared only for the first page. Only the first page ends the loading view, since the
        // timer is cancelled after that.
        if (offset == 0) {
            dataLoaded = false;
        }
        requestPending = true;
        // Arguments go as limit then offset, the reverse of this method's own parameter order.
        ApiClient.getInstance().getCityPageComponentItems(componentId, componentType, limit, offset, tag, itemsCallback);
    }

    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadComponentItems(componentId, componentType, offset, pageSize);
        }
    };

    private ResponseCallback<GetCityPageComponentItemsResponse> itemsCallback = new ResponseCallback<GetCityPageComponentItemsResponse>() {

        @Override
        public void onSuccess(GetCityPageComponentItemsResponse itemsResponse) {
            requestPending = false;
            handleItems(itemsResponse);
        }

        @Override
        public void onError(ApiError error) {
            requestPending = false;
            // Only a failed first page counts as a load failure; a failed later page just shows
            // the message and stops paging.
            if (offset == 0) {
                dataLoaded = true;
                loadState = 2;
            }
            showMessage(error.getMessage());
            itemsView.setLoadMoreComplete();
            itemsView.setCanLoadMore(false);
        }
    };


    private void handleItems(GetCityPageComponentItemsResponse itemsResponse) {
        // Checked before offset advances, so offset 0 here means this response is the first page.
        if (offset == 0) {
            dataLoaded = true;
            loadState = 1;
        }
        itemsView.setLoadMoreComplete();
        if (null != itemsResponse && null != itemsResponse.getItems() && itemsResponse.getItems().size() > 0) {
            if (offset == 0) {
                // A first-page reply replaces whatever an earlier attempt added instead of
                // appending to it.
                adapter.clear();
            }

            Gson gson = new Gson();
            // Round-trips the items through JSON so Gson rebuilds them as Business objects of the
            // declared list type.
            String json = gson.toJson(itemsResponse.getItems());
            List<Business> items = gson.fromJson(json, new TypeToken<List<Business>>() {}.getType());
            adapter.addItems(items);

            offset += pageSize;
            // A full page means more may follow: 10 items move offset from 0 to 10 and keep paging
            // on, while 7 items also move it to 10 but turn paging off.
            boolean canLoadMore = itemsResponse.getItems().size() == pageSize;
            itemsView.setCanLoadMore(canLoadMore);
        } else {
            itemsView.setCanLoadMore(false);
        }

    }

    /**
     * Used for retry and for resuming before a result was shown; resultShown is cleared, so a
     * pause during this load restarts it again.
     */
    private void startLoading() {
        resultShown = false;
        statusLayout.showLoadingView();
        showWaiting(progressBar);
        if (null != timerTask) {
            timerTask.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only posts to the handler, which does the
                // view work on the thread that created it.
                if (dataLoaded) {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        timer.schedule(timerTask, 500, 500);

        offset = 0;
        loadComponentItems(componentId, componentType, offset, pageSize);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_restaurants);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            componentId = bundle.getString("component_id");
            componentType = bundle.getInt("component_type");
            title = bundle.getString("title");
        }
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        statusLayout = (MultiStatusLayout) findViewById(R.id.status_layout);
        itemsView = (LoadMoreRecycleView) findViewById(R.id.items_rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        itemsView.setLayoutManager(layoutManager);
        adapter = new RestaurantsAdapter(this);
        itemsView.setOnLoadMoreListener(loadMoreListener);
        itemsView.setAdapter(adapter);

        View progressView = statusLayout.showLoadingView();
        progressBar = (CircleProgressBar) progressView.findViewById(R.id.progress);
        showWaiting(progressBar);
        // Created here on the main thread, so its messages are handled there.
        handler = new RestaurantsHandler();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (dataLoaded) {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        timer.schedule(timerTask, 500, 500);
        offset = 0;
        loadComponentItems(componentId, componentType, offset, pageSize);
    }

    @SuppressLint("HandlerLeak")
    private class RestaurantsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 ends polling and the spinner; message 1, posted 700 ms later, swaps in the
            // view that matches loadState.
            switch (msg.what) {
                case 0:
                    if (null != timer) {
                        timer.cancel();
                    }
                    if (null != timerTask) {
                        // The task reference is kept after cancelling; onResume decides by
                        // resultShown rather than by this field.
                        timerTask.cancel();
                    }
                    stopWaiting(progressBar);
                    handler.sendEmptyMessageDelayed(1, 700);
                    break;
                case 1:
                    // loadState 0 means neither callback has run for the first page, which leaves
                    // resultShown false.
                    resultShown = loadState != 0;
                    if (loadState == 1) {
                        statusLayout.showContentView();
                    } else if (loadState == 2) {
                        statusLayout.showNetworkErrorView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startLoading();
                            }
                        });
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // Before the result view was chosen, onPause dropped the timer and queued messages, so
            // the whole first-page sequence starts again.
            if (!resultShown) {
                startLoading();
            } else if (requestPending) {
                // Once the result was shown, only the cancelled page request is resent at the
                // current offset, so items already in the adapter are kept.
                loadComponentItems(componentId, componentType, offset, pageSize);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (null != timer) {
            timer.cancel();
        }
        if (null != timerTask) {
            timerTask.cancel();
        }
        if (null != handler) {
            // A null token removes every pending message and callback, including a queued message
            // 1.
            handler.removeCallbacksAndMessages(null);
        }
        // Cancels requests sent under this tag; requestPending is left as it is for onResume.
        ApiClient.getInstance().cancelRequest(tag);
    }
}
