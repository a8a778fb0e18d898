/*
 * Lists product info sets for the category id passed in the "category_id" extra, with a
 * full-screen loading overlay shown until the first page answers. A Timer checks the loaded flag
 * every 500 ms on its own thread. handleResponse or onError set that flag when offset is 0. When
 * the Timer sees it, it posts MSG_DONE to LoadingHandler on the main thread, which stops the timer
 * and the progress bar and then hides the overlay 700 ms later with MSG_HIDE_LOADING. onPause
 * stops polling, drops queued messages and cancels requests; onResume restarts polling while the
 * overlay is still visible. Paging advances offset by pageSize and allows more only after a full
 * page.
 */
package com.brivavik.bizranking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.ProductInfoSetAdapter;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListProductInfoSetsResponse;
import com.brivavik.bizranking.widget.LoadMoreListView;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class ListProductInfoSetsActivity extends BaseActivity3 {

    /**
     * The full class name, not the simple one, serves as the request tag.
     */
    private final String simpleName = getClass().getName();
    private ProductInfoSetAdapter adapter;
    private LoadMoreListView listView;
    private int pageSize = 10;
    private int offset;
    private TimerTask timerTask;
    private ListProductInfoSetsActivity.LoadingHandler loadingHandler;
    /**
     * Message codes read by LoadingHandler.handleMessage.
     */
    private final int MSG_DONE = 0;
    private final int MSG_HIDE_LOADING = 1;
    /**
     * onPause sets this to null, which onResume reads as the sign that polling must be restarted.
     */
    private Timer timer;
    private CircleProgressBar progressBar;
    private RelativeLayout loadingView;
    /**
     * Cleared when a request starts and set when a first-page reply or error arrives; the timer
     * thread reads it.
     */
    private boolean loaded;

    private ResponseCallback<ListProductInfoSetsResponse> callback = new ResponseCallback<ListProductInfoSetsResponse>() {
        @Override
        public void onSuccess(ListProductInfoSetsResponse response) {
            handleResponse(response);
        }

        @Override
        public void onError(ApiError error) {
            // Only a first-page error releases the overlay; errors on later pages just end the
            // footer.
            if (offset == 0) {
                loaded = true;
            }
            showMessage(error.getMessage());
            listView.setLoadMoreComplete();
        }
    };
    private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadProductInfoSets(offset, pageSize);
        }
    };

    private void handleResponse(ListProductInfoSetsResponse response) {
        listView.setLoadMoreComplete();
        // The flag is set before the null check, so even a null first reply lets the overlay
        // close.
        if (offset == 0) {
            loaded = true;
        }
        if (response != null) {
            if (offset == 0) {
                adapter.clearItems();
            }
            // The clear above runs only for a non-null response, so a null first reply leaves the
            // old items in place.
            if (response.getProductInfoSets() != null && response.getProductInfoSets().size() > 0) {
                adapter.addItems(response.getProductInfoSets());
                offset += pageSize;
                // Example: 10 items move offset to 10 with load-more on; a next page of 4 moves it
                // to 20 and turns load-more off.
                listView.setCanLoadMore(response.getProductInfoSets().size() == pageSize);
            } else {
                listView.setCanLoadMore(false);
            }
        }
    }

    private void loadProductInfoSets(int offset, int pageSize) {
        // Load-more requests clear the flag too, but only replies at offset 0 set it again.
        loaded = false;
        // The category id is read from the intent on each call; the API takes offset before page
        // size.
        ApiClient.getInstance().listProductInfoSets(getIntent().getStringExtra("category_id"), offset, pageSize, simpleName, callback);
    }

    public static void start(Context context, String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("category_id", categoryId);
        // The category id is packed under the same key that loadProductInfoSets reads.
        openActivity(context, bundle, ListProductInfoSetsActivity.class, new int[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info_sets_list);
        setTitle(R.string.component_cullings_calendar);
        listView = (LoadMoreListView) findViewById(R.id.load_more_lv);
        loadingView = (RelativeLayout) findViewById(R.id.loading);
        progressBar = (CircleProgressBar) findViewById(R.id.progress);
        adapter = new ProductInfoSetAdapter(this);
        listView.setOnLoadMoreListener(loadMoreListener);
        listView.setAdapter(adapter);
        loadingView.setVisibility(View.VISIBLE);
        showWaiting(progressBar);
        // Created on the main thread in onCreate, so its messages are handled on the UI thread,
        // where views may be touched.
        loadingHandler = new ListProductInfoSetsActivity.LoadingHandler();
        timer = new Timer();
        // Polls until the first page has finished loading, then hides the loading view
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (loaded) {
                    loadingHandler.sendEmptyMessage(MSG_DONE);
                }
            }
        };
        // The first check runs after 500 ms, then one every 500 ms. run() is on the timer's
        // thread, so it only posts a message.
        timer.schedule(timerTask, 500, 500);
        offset = 0;
        // The request is sent after polling starts; the timer does nothing until a reply sets
        // loaded.
        loadProductInfoSets(offset, pageSize);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot be scheduled again, so the field is cleared and onResume
            // builds a new one.
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (loadingHandler != null) {
            // Passing null drops every queued message, including a pending MSG_HIDE_LOADING. On
            // resume the overlay is then still visible and loaded is true, so the new timer posts
            // MSG_DONE and hides it.
            loadingHandler.removeCallbacksAndMessages(null);
        }
        ApiClient.getInstance().cancelRequest(simpleName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause, polling starts again while the overlay is still shown, and the first
        // page is requested again if it never answered.
        if (timer == null && loadingView.getVisibility() == View.VISIBLE) {
            // A false loaded flag with offset 0 means the first page never answered before the
            // pause.
            if (!loaded && offset == 0) {
                loadProductInfoSets(offset, pageSize);
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (loaded) {
                        loadingHandler.sendEmptyMessage(MSG_DONE);
                    }
                }
            };
            timer.schedule(timerTask, 500, 500);
        }
    }


    @SuppressLint("HandlerLeak")
    private class LoadingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DONE:
                    // The timer may already be null after onPause, hence the checks before
                    // cancelling.
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    stopWaiting(progressBar);
                    // The overlay stays for 700 ms after the progress bar stops, then
                    // MSG_HIDE_LOADING removes it.
                    loadingHandler.sendEmptyMessageDelayed(MSG_HIDE_LOADING, 700);
                    break;
                case MSG_HIDE_LOADING:
                    loadingView.setVisibility(View.GONE);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
