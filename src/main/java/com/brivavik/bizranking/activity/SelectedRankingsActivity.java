/*
 * Lists a city page component's items, fetched ten at a time as the list scrolls. The first page
 * loads behind a loading view. A Timer polls every 500 ms, and once either callback sets
 * dataLoaded, it signals RankingsHandler on the main thread. The handler cancels the timer, stops
 * the spinner and, 700 ms later, shows either the content or a network error view whose click
 * restarts through startLoading. Later pages arrive through the load-more listener and only extend
 * the adapter. onPause cancels the timer, queued messages and the tagged request, and onResume
 * restarts the first-page sequence if it had not finished.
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
import com.brivavik.bizranking.adapter.RankingsAdapter;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.ComponentItemView;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetCityPageComponentItemsResponse;
import com.brivavik.bizranking.view.MultiStatusLayout;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SelectedRankingsActivity extends BaseActivity3 {
    /**
     * Passed with every request, so onPause can cancel them as a group.
     */
    private final String tag = getClass().getName();

    private MultiStatusLayout statusLayout;
    private LoadMoreRecycleView itemsView;
    private CircleProgressBar progressBar;
    private RankingsAdapter adapter;
    private int pageSize = 10;
    /**
     * Offset of the next page to request; it is reset to 0 for a fresh load and advanced by
     * pageSize after each non-empty page.
     */
    private int offset;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Written by the network callbacks and read on the timer thread to learn that the first page
     * has finished, whether or not it succeeded.
     */
    private boolean dataLoaded;

    // 1: first page loaded, 2: first page failed
    private int loadState;
    private final int messageStopWaiting = 0;
    private final int messageShowResult = 1;

    private String componentId;
    private int componentType;
    private String title;

    private RankingsHandler handler;

    // Set in onPause when the first page had not been shown yet.
    private boolean restartOnResume;

    public static void start(Context context, String componentId, int componentType, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("component_id", componentId);
        bundle.putInt("component_type", componentType);
        bundle.putString("title", title);
        launchActivity(context, bundle, SelectedRankingsActivity.class);
    }

    private void loadComponentItems(String componentId, int componentType, int offset, int limit) {
        // Reset only for the first page. Only the first page's completion ends the loading view,
        // because the timer is cancelled by then.
        if (offset == 0) {
            dataLoaded = false;
        }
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
            handleItems(itemsResponse);
        }

        @Override
        public void onError(ApiError error) {
            // Only a failed first page counts as a load failure; a failed later page just shows
            // the message and stops further paging.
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
            // Round-trips the items through JSON so Gson rebuilds them as ComponentItemView
            // objects of the declared list type.
            String json = gson.toJson(itemsResponse.getItems());
            List<ComponentItemView> componentItemViews = gson.fromJson(json, new TypeToken<List<ComponentItemView>>() {
            }.getType());
            adapter.addItems(componentItemViews);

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
     * Restarts the first-page sequence for retry and resume: it shows the loading view, replaces
     * the polling timer and requests offset 0.
     */
    private void startLoading() {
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
        setContentView(R.layout.activity_selected_rankings);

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
        adapter = new RankingsAdapter(this);
        itemsView.setOnLoadMoreListener(loadMoreListener);
        itemsView.setAdapter(adapter);

        // The progress bar is looked up inside the view that showLoadingView returns.
        View progressView = statusLayout.showLoadingView();
        progressBar = (CircleProgressBar) progressView.findViewById(R.id.progress);
        showWaiting(progressBar);
        // Created here on the main thread, so its messages are handled there.
        handler = new RankingsHandler();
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
    private class RankingsHandler extends Handler {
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
                        timerTask.cancel();
                        // Nulling the task marks polling as finished, which onPause reads when
                        // deciding whether to restart.
                        timerTask = null;
                    }
                    stopWaiting(progressBar);
                    handler.sendEmptyMessageDelayed(1, 700);
                    break;
                case 1:
                    if (loadState == 1) {
                        statusLayout.showContentView();
                    } else if (loadState == 2) {
                        statusLayout.showNetworkErrorView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retry reloads the list from offset 0.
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
    protected void onPause() {
        super.onPause();
        // A restart is needed if polling is still running or the result message is still queued,
        // since both are dropped just below.
        restartOnResume = null != timerTask || (null != handler && handler.hasMessages(1));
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
        ApiClient.getInstance().cancelRequest(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first, so a later resume restarts only if another pause sets it again.
        if (restartOnResume) {
            restartOnResume = false;
            startLoading();
        }
    }
}
