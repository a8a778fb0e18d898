/*
 * Lists a component's items in pages of PAGE_SIZE with load-more, behind a loading view that stays
 * up until the first page has answered. loadItems clears dataLoaded for a first page, and the
 * response callback sets dataLoaded and loadStatus. A Timer polls dataLoaded every 500 ms and
 * posts MSG_CHECK_LOADED to MessageHandler. That stops the timer and spinner, then 700 ms later
 * sends MSG_SHOW_CONTENT to show either the content or a network error view with retry. onPause
 * stops the timer, messages and requests, and onResume restarts the first-page load if that switch
 * had not happened yet.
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
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.adapter.ComponentItemAdapter;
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

/**
 *  本地服务热榜列表页
 */
public class HotServicesActivity extends BaseActivity3 {
    private final String TAG = getClass().getName();

    private final int PAGE_SIZE = 10;

    /**
     * The timer posts MSG_CHECK_LOADED, and the handler answers it by scheduling MSG_SHOW_CONTENT.
     */
    private final int MSG_CHECK_LOADED = 0;
    private final int MSG_SHOW_CONTENT = 1;

    private LoadMoreRecycleView itemsView;
    private ComponentItemAdapter itemsAdapter;
    /**
     * Offset of the next page to request, where 0 marks a first-page load in both callbacks. It
     * grows by PAGE_SIZE after each non-empty page, giving 0, 10, 20.
     */
    private int loadedOffset;

    private String componentId;
    private int componentType;
    private String title;

    private MultiStatusLayout statusLayout;
    private CircleProgressBar progressBar;

    private Timer timer;
    private TimerTask timerTask;
    private MessageHandler handler;
    private boolean dataLoaded;
    /**
     * Written only by first-page responses; failures on later pages leave it unchanged.
     */
    private int loadStatus;  //  1-成功 2-失败
    /**
     * True once MSG_SHOW_CONTENT has switched the loading view to content or error.
     */
    private boolean firstPageShown;
    /**
     * Set in onPause when the first page had not been switched in yet, and consumed by onResume to
     * restart loading.
     */
    private boolean pausedWhileLoading;


    /**
     * onCreate reads these three extras back; the title becomes the screen title only when it is
     * non-empty.
     */
    public static void start(Context context,String componentId,int componentType,String title){
        Bundle bundle = new Bundle();
        bundle.putString("component_id",componentId);
        bundle.putInt("component_type",componentType);
        bundle.putString("title",title);
        startActivity(context, bundle, HotServicesActivity.class);
    }

    /**
     * A first page clears dataLoaded so the polling timer waits for this response. The API call
     * takes page size before offset.
     */
    private void loadItems(String componentId,int mState,int loadedOffset,int pageSize){
        if(loadedOffset == 0){
            dataLoaded = false;
        }
        ApiClient.getInstance().getCityPageComponentItems(componentId,mState,pageSize,loadedOffset,TAG,itemsCallback);
    }

    /**
     * Restarts the first-page load, both from the error view's retry and from onResume. It cancels
     * any old task, schedules a new poll and resets loadedOffset to 0, so the callbacks treat the
     * next response as a first page.
     */
    private void startLoading(){
        firstPageShown = false;
        statusLayout.showLoadingView();
        showWaiting(progressBar);

        if(timerTask != null){
            timerTask.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread and only posts a message; all view changes happen in
                // MessageHandler.
                if(dataLoaded){
                    handler.sendEmptyMessage(MSG_CHECK_LOADED);
                }
            }
        };
        // First check after 500 ms, then every 500 ms until the handler cancels it.
        timer.schedule(timerTask,500, 500);

        loadedOffset = 0;
        loadItems(componentId, componentType, loadedOffset, PAGE_SIZE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_services);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            componentId = bundle.getString("component_id");
            componentType = bundle.getInt("component_type");
            title = bundle.getString("title");
        }

        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        }

        statusLayout = (MultiStatusLayout) findViewById(R.id.status_layout);

        itemsView = (LoadMoreRecycleView) findViewById(R.id.items_rv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        itemsView.setLayoutManager(llm);
        itemsAdapter = new ComponentItemAdapter(this);
        itemsView.setOnLoadMoreListener(loadMoreListener);
        itemsView.setAdapter(itemsAdapter);

        // The progress bar is looked up inside the view that showLoadingView returns.
        progressBar = (CircleProgressBar) statusLayout.showLoadingView().findViewById(R.id.progress);
        showWaiting(progressBar);

        // Created here on the main thread, so its handleMessage runs on the main thread too.
        handler = new MessageHandler();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if(dataLoaded){
                    handler.sendEmptyMessage(MSG_CHECK_LOADED);
                }
            }
        };
        timer.schedule(timerTask, 500, 500);

        loadedOffset = 0;
        loadItems(componentId, componentType, loadedOffset, PAGE_SIZE);
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                // Stops the polling first, so later ticks no longer post, then hides the spinner
                // before the delayed switch.
                case MSG_CHECK_LOADED:
                    if(timer != null){
                        timer.cancel();
                    }
                    if(timerTask != null){
                        timerTask.cancel();
                    }
                    stopWaiting(progressBar);
                    handler.sendEmptyMessageDelayed(MSG_SHOW_CONTENT,700);
                    break;
                case MSG_SHOW_CONTENT:
                    // Set before the view switch so that a later onPause does not restart loading.
                    firstPageShown = true;
                    if(loadStatus == 1){
                        statusLayout.showContentView();
                    }else if(loadStatus == 2){
                        // On a failed first page, tapping the error view starts the whole
                        // first-page cycle again.
                        statusLayout.showNetworkErrorView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startLoading();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Requests the next page at the current loadedOffset, which the success callback has
            // already advanced.
            loadItems(componentId, componentType, loadedOffset, PAGE_SIZE);
        }
    };

    private ResponseCallback<GetCityPageComponentItemsResponse> itemsCallback = new ResponseCallback<GetCityPageComponentItemsResponse>() {
        @Override
        public void onSuccess(GetCityPageComponentItemsResponse response) {
            // The first-page flags are set before the items are checked, so an empty first page
            // still counts as success and shows the content view.
            if(loadedOffset == 0){
                dataLoaded = true;
                loadStatus = 1;
            }
            itemsView.setLoadMoreComplete();
            // A null or empty list turns load-more off and leaves loadedOffset unchanged.
            if(response != null && response.getItems() != null && response.getItems().size() > 0){
                if(loadedOffset == 0){
                    // Old items are cleared only for a first page, so a retry replaces the list
                    // while later pages append.
                    itemsAdapter.clearItems();
                }
                // Serializes the response items to JSON and parses them back as a List of
                // ComponentItemView for the adapter.
                Gson gson = new Gson();
                String json = gson.toJson(response.getItems());
                List<ComponentItemView> components = gson.fromJson(json,new TypeToken<List<ComponentItemView>>() {}.getType());
                itemsAdapter.addItems(components);
                // Advances by PAGE_SIZE no matter how many items came back.
                loadedOffset +=PAGE_SIZE;
                itemsView.setCanLoadMore(response.getItems().size() > 0);
            }else{
                itemsView.setCanLoadMore(false);
            }

        }

        @Override
        public void onError(ApiError error) {
            // A failed later page does not touch loadStatus and only disables further load-more.
            if(loadedOffset == 0){
                dataLoaded = true;
                loadStatus = 2;
            }

            showMessage(error.getMessage());
            itemsView.setLoadMoreComplete();
            itemsView.setCanLoadMore(false);
        }
    };


    @Override
    protected void onPause() {
        super.onPause();

        // Stops polling and drops queued handler messages, so no view switch fires while paused.
        if(timer != null){
            timer.cancel();
        }
        if(timerTask != null){
            timerTask.cancel();
        }
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }

        ApiClient.getInstance().cancelRequests(TAG);
        // If the content or error view had not been shown yet, the load is restarted on resume,
        // because the requests were just cancelled.
        pausedWhileLoading = !firstPageShown;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(pausedWhileLoading){
            pausedWhileLoading = false;
            startLoading();
        }
    }


}
