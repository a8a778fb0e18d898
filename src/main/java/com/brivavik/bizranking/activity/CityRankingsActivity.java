/*
 * Shows a paged list for one target id taken from a serialized ComponentItemView, choosing the
 * adapter and header text from an integer type in the launch bundle. onCreate shows a loading
 * view, starts a Timer that checks every 500 ms whether the first page has answered, and requests
 * that page. One shared callback appends each page, advances offset by pageSize and turns
 * load-more off when a page comes back short. When the timer sees dataLoaded it posts to
 * StateHandler, which stops the timer and spinner and 700 ms later shows the content view on
 * success or a network error view on failure. onPause cancels the timer, pending messages and
 * tagged requests, and onResume calls reload if that pause came before a status view was shown.
 */
package com.brivavik.bizranking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.adapter.ComponentAdapter;
import com.brivavik.bizranking.adapter.RankingAdapter;
import com.brivavik.bizranking.network.api.NetworkApi;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.ComponentItemView;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetCityContentByIdResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.MultiStatusLayout;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CityRankingsActivity extends BaseActivity {
    /**
     * Passed as the tag of every request so that onPause can cancel the pending ones by the same
     * value.
     */
    private final String className = getClass().getName();

    private Toolbar                 toolbar;
    private TextView                toolbarTitle;
    private TextView                commentTv;
    private MultiStatusLayout       statusLayout;
    private LoadMoreRecycleView     recyclerView;
    private RankingAdapter cityAdapter;
    private ComponentAdapter listAdapter;

    private CircleProgressBar progressBar;
    private StateHandler      handler;

    private Timer     timer;
    private TimerTask timerTask;
    /**
     * paused is set in onPause and cleared in onResume. firstPageShown turns true once
     * StateHandler has shown a content or error view. onResume reads both to decide whether to
     * restart loading.
     */
    private boolean   paused;
    private boolean   firstPageShown;

    /**
     * Set by the first-page answer, whether it succeeded or failed, and read on the timer's
     * thread. It is cleared before each first-page request.
     */
    private boolean                dataLoaded;
    private final int              STATE_IDLE   = 0;
    private final int              STATE_LOADED = 1;
    /**
     * 0 means no first-page answer yet, 1 a loaded first page, and the literal 2 used in onError
     * and StateHandler a failed one.
     */
    private int                    loadState;

    private String targetId;
    private String title;
    /**
     * 0 picks RankingAdapter with top padding, 1 and 2 a ComponentAdapter built with false, 3 one
     * built with true; 0, 1 and 2 also each get their own header string.
     */
    private int    adapterType;
    private ComponentItemView itemView;

    private int pageSize = 10;
    /**
     * Counts the items already fetched. It advances only after a non-empty page, so a failed or
     * empty answer leaves the next load-more asking for the same offset.
     */
    private int offset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_rankings);

        // A missing bundle or item leaves targetId and title null and adapterType 0, so the
        // RankingAdapter path is taken.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            adapterType = bundle.getInt("adapter_type");
            itemView = (ComponentItemView)bundle.getSerializable("component_item_view");
        }

        if(itemView != null){
            targetId = itemView.getTargetId();
            title = itemView.getTitle();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title_tv);
        commentTv = (TextView) findViewById(R.id.comment_tv);
        statusLayout = (MultiStatusLayout) findViewById(R.id.status_layout);
        recyclerView = (LoadMoreRecycleView) findViewById(R.id.items_rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnLoadMoreListener(loadMoreListener);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if(!TextUtils.isEmpty(title)){
            toolbarTitle.setText(title);
        }

        // 16 dp is converted to pixels for the top padding of the ranking list only.
        if(adapterType == 0){
            recyclerView.setPadding(0, PlatformUtil.dip2px(16.0F), 0, 0);
        }

        // The progress bar sits inside the loading view, so it is looked up from the view
        // showLoadingView returns; reload calls showWaiting on this same reference.
        progressBar = (CircleProgressBar) statusLayout.showLoadingView().findViewById(
                R.id.progress
        );
        showWaiting(progressBar);

        handler = new StateHandler();
        timer = new Timer();
        // Polls until the first page has answered, then lets the handler switch the status view
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (dataLoaded) {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        // The first check runs after 500 ms and then every 500 ms on the timer's own thread;
        // sending through handler moves the view change onto the thread that created it.
        timer.schedule(timerTask, 500, 500);

        // A type outside 0 to 3 sets no adapter and leaves both adapters null; the callback then
        // matches no case and adds nothing.
        switch (adapterType){
            case 1:
            case 2:
                listAdapter = new ComponentAdapter(this,false);
                recyclerView.setAdapter(listAdapter);
                break;
            case 0:
                cityAdapter = new RankingAdapter(this);
                recyclerView.setAdapter(cityAdapter);
                break;
            case 3:
                listAdapter = new ComponentAdapter(this,true);
                recyclerView.setAdapter(listAdapter);
                break;
        }

        switch (adapterType){
            case 0:
                commentTv.setVisibility(View.VISIBLE);
                commentTv.setText(R.string.city_rankings_title_star);
                break;
            case 2:
                commentTv.setVisibility(View.VISIBLE);
                commentTv.setText(R.string.city_rankings_title_taste);
                break;
            case 1:
                commentTv.setVisibility(View.VISIBLE);
                commentTv.setText(R.string.city_rankings_title_culling);
                break;
            default:
                commentTv.setVisibility(View.GONE);
                break;
        }

        // Starting from 0 makes requestPage clear dataLoaded, so the timer waits for this answer.
        offset = 0;
        requestPage(targetId,pageSize, offset);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts the first load again if onPause stopped it before its status view appeared.
        if (paused && !firstPageShown) {
            reload();
        }
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

        // A cancelled Timer can't schedule again, so reload builds a new Timer and task instead of
        // reusing these.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Because the timer is stopped too, a first page whose status view has not appeared yet is
        // started again by onResume through reload.
        NetworkApi.getInstance().cancelRequest(className);
    }

    /**
     * First and later pages share this path and one callback. The callback tells them apart by the
     * activity's offset field, not by this argument.
     */
    private void requestPage(final String targetId, final int pageSize, final int offset) {
        // Cleared before a first-page request. Only a first-page answer sets it again.
        if (offset == 0) {
            dataLoaded = false;
        }

        // The API takes offset before pageSize, the reverse of this method's parameters.
        NetworkApi.getInstance().getCityContentById(targetId, offset, pageSize, className, callback);
    }

    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            // Asks from the current offset, which only a non-empty answer has moved forward.
            requestPage(targetId, pageSize, offset);
        }
    };

    private ResponseCallback<GetCityContentByIdResponse> callback = new ResponseCallback<GetCityContentByIdResponse>() {

        // For offset 0 the first page is marked done before the items are checked, so a null or
        // empty first page still ends on the content view.
        public void onResponse(GetCityContentByIdResponse response) {
            if (offset == 0) {
                dataLoaded = true;
                loadState = STATE_LOADED;
            }

            recyclerView.setLoadMoreComplete();
            if (response != null) {
                switch (adapterType) {
                    case 1:
                    case 2:{
                        // A null or empty item list changes nothing here, and load-more keeps its
                        // previous setting.
                        if(response.getItems() != null && !response.getItems().isEmpty()){
                            // Clearing at offset 0 drops the old rows when reload fetches the
                            // first page again.
                            if (offset == 0) {
                                listAdapter.clearData();
                            }
                            Gson gson = new Gson();
                            // Items are written to JSON and parsed back as ComponentItemView,
                            // giving a typed list whatever element type getItems returns.
                            List<ComponentItemView> list = gson.fromJson(gson.toJson(response.getItems()), new TypeToken<List<ComponentItemView>>() {
                            }.getType());
                            listAdapter.addData(list);
                            offset += pageSize;
                            // Only a full page allows another load. With pageSize 10, a page of 10
                            // items moves offset from 0 to 10 and keeps load-more on, while a page
                            // of 7 also moves it to 10 but turns load-more off.
                            recyclerView.setCanLoadMore(response.getItems().size() == pageSize);
                        }
                        break;
                    }

                    // Same steps as above, but into the RankingAdapter.
                    case 0:{
                        if(response.getItems() != null && !response.getItems().isEmpty()){
                            if (offset == 0) {
                                cityAdapter.clearData();
                            }

                            Gson gson = new Gson();
                            List<ComponentItemView> list = gson.fromJson(gson.toJson(response.getItems()), new TypeToken<List<ComponentItemView>>() {
                            }.getType());
                            cityAdapter.addData(list);

                            offset += pageSize;
                            recyclerView.setCanLoadMore(response.getItems().size() == pageSize);
                        }
                    }
                        break;
                    // Same steps again, into the ComponentAdapter built with true.
                    case 3:{
                        if(response.getItems() != null && !response.getItems().isEmpty()){
                            if (offset == 0) {
                                listAdapter.clearData();
                            }

                            Gson gson = new Gson();
                            List<ComponentItemView> list = gson.fromJson(gson.toJson(response.getItems()), new TypeToken<List<ComponentItemView>>() {
                            }.getType());
                            listAdapter.addData(list);

                            offset += pageSize;
                            recyclerView.setCanLoadMore(response.getItems().size() == pageSize);
                        }
                    }
                        break;

                }

            } else {
                // A null response stops further paging; offset stays where it was.
                recyclerView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(ApiError apiError) {
            // A first-page failure sets state 2 so that StateHandler shows the error view. A
            // later-page failure only shows a toast and turns load-more off, leaving offset
            // unchanged.
            if (offset == 0) {
                dataLoaded = true;
                loadState = 2;
            }
           showToast(apiError.getMessage());
            recyclerView.setLoadMoreComplete();
            recyclerView.setCanLoadMore(false);
        }

        @Override
        public void onSuccess(GetCityContentByIdResponse data) {
            // Forwards to onResponse so both entry points share one handling.
            onResponse(data);
        }
    };

    /**
     * Runs on the thread that created it. Message 0 from the timer leads to a delayed message 1,
     * which picks the status view from loadState.
     */
    @SuppressLint("HandlerLeak")
    private class StateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The task keeps firing every 500 ms while dataLoaded stays true, so it is
                // cancelled here to stop repeat posts.
                case 0:
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                    }

                    stopWaiting(progressBar);
                    // The view switch waits 700 ms after the spinner stops.
                    handler.sendEmptyMessageDelayed(1, 700);
                    break;

                case 1:
                    // True for both the loaded and failed states, so onResume won't restart a load
                    // whose result is already on screen.
                    firstPageShown = loadState != STATE_IDLE;
                    if (loadState == STATE_LOADED) {
                        statusLayout.showContentView();
                    } else if (loadState == 2) {
                        // Tapping the error view restarts the first-page load through reload.
                        statusLayout.showNetworkErrorView().setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        reload();
                                    }
                                });
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    }

    /**
     * Used by onResume and by the error view's click. It returns to the loading view, starts a
     * fresh 500 ms poll and requests the first page again.
     */
    private void reload() {
        firstPageShown = false;
        statusLayout.showLoadingView();
        showWaiting(progressBar);

        // Stops the previous task so it no longer posts message 0 alongside the new one.
        if (timerTask != null) {
            timerTask.cancel();
        }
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
        requestPage(targetId, pageSize, offset);
    }

    /**
     * Packs the same two keys that onCreate reads and passes them to launch.
     */
    public static void start(Context context,ComponentItemView itemView,int adapterType){
        Bundle bundle = new Bundle();
        bundle.putInt("adapter_type",adapterType);
        bundle.putSerializable("component_item_view",itemView);
        launch(context,bundle,CityRankingsActivity.class);
    }
}
