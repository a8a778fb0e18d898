/*
 * Shows a paged list of brand dynamics, either the full history or only today's entries depending
 * on a launch flag. Every resume resets the offset and requests the first page, and each later
 * page is requested when the list asks for more. Both endpoints report to one shared callback,
 * which clears the adapter on a first page, appends rows, advances the offset and decides whether
 * paging may continue. While the screen is resumed, a one-second timer posts an adapter refresh to
 * the main thread, and pausing stops it.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.adapter.BrandDynamicAdapter;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.BrandDynamic;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.BrandDynamicListResponse;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.widget.LoadMoreListView;

import java.util.Timer;
import java.util.TimerTask;

public class BrandDynamicsHistoryActivity extends BaseActivity2 {

    /**
     * Every request from this screen carries this tag, so onDestroy can cancel all of them in one
     * call.
     */
    private final String requestTag = getClass().getSimpleName();
    /**
     * Index of the next page to request: reset to 0 in onResume and advanced by pageSize only
     * after a non-empty page.
     */
    private int offset;
    private int pageSize = 10;
    private LoadMoreListView historyListView;
    private LinearLayout emptyLayout;
    private BrandDynamicAdapter dynamicAdapter;
    private Handler handler = new Handler();
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Chooses the today-only endpoint and title instead of the history ones; it stays false unless
     * the launching intent has extras with the flag set.
     */
    private boolean fromPush;


    // Posted once a second by the refresh timer
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (dynamicAdapter != null) {
                dynamicAdapter.refresh();
            }
        }
    };

    /**
     * Results go to the shared responseCallback, the same one loadTodayDynamics uses.
     */
    private void loadDynamics(int offset, int pageSize) {
        ApiClient.getInstance().getBrandDynamicsHistory(offset, pageSize, requestTag, responseCallback);
    }

    /**
     * Both endpoints report here, so the paging rules below hold for whichever one fetched the
     * page.
     */
    private ResponseCallback<BrandDynamicListResponse> responseCallback = new ResponseCallback<BrandDynamicListResponse>() {

        @Override
        public void onSuccess(BrandDynamicListResponse data) {
            handleResponse(data);
        }

        public void handleResponse(BrandDynamicListResponse data) {
            // The loading state ends before the null check, so a response without a list still
            // releases the load-more footer.
            historyListView.setLoadMoreComplete();
            if (data == null || data.getBrandDynamics() == null) {
                return;
            }
            // The empty layout appears only when the very first page is empty; an empty later page
            // leaves the rows already shown visible.
            if (offset == 0 && data.getBrandDynamics().size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                historyListView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                historyListView.setVisibility(View.VISIBLE);
            }

            // An offset of 0 means a fresh load from onResume, so old rows are dropped before the
            // new first page is added.
            if (offset == 0) {
                dynamicAdapter.clear();
            }
            if (data.getBrandDynamics().size() > 0) {
                dynamicAdapter.addItems(data.getBrandDynamics());
                offset += pageSize;
                // Paging continues only after a full page: with pageSize 10, 10 rows move offset
                // from 0 to 10 and allow more, while 7 rows also move it to 10 but stop paging.
                historyListView.setCanLoadMore(data.getBrandDynamics().size()
                        == pageSize);
            } else {
                historyListView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(ApiError error) {
            // After an error, paging stays off until the next onResume resets the offset and
            // reloads.
            showToast(error.getMessage());
            historyListView.setLoadMoreComplete();
            historyListView.setCanLoadMore(false);
        }
    };


    public static void start(Context context, boolean fromPush) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_push", fromPush);
        // The flag travels both in the bundle, where onCreate reads it back, and as a separate
        // argument to launch.
        launch(context, bundle, BrandDynamicsHistoryActivity.class, fromPush);
    }


    private void loadTodayDynamics(int offset, int pageSize) {
        ApiClient.getInstance().getTodayBrandDynamics(offset, pageSize, requestTag, responseCallback);
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        if (!fromPush) {
            title.setText(R.string.dynamics_history);
        } else {
            title.setText(R.string.today_dynamic);
        }
        ((TextView) findViewById(R.id.list_subscribe_btn_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySubscribesActivity.start(BrandDynamicsHistoryActivity.this);
            }
        });
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyLayout.setVisibility(View.GONE);
        historyListView = (LoadMoreListView) findViewById(R.id.history_lv);
        dynamicAdapter = new BrandDynamicAdapter();
        historyListView.setAdapter(dynamicAdapter);
        historyListView.setOnLoadMoreListener(loadMoreListener);
        historyListView.setOnItemClickListener(itemClickListener);
        historyListView.setOnItemLongClickListener(itemLongClickListener);
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            BrandDynamic brandDynamic = dynamicAdapter.getBrandDynamic(position);
            // A tap shows the expiry toast only when the offer has expired and a juId is present;
            // otherwise it goes to PurchasingClickUtil with the source string "app:special_offer".
            if (brandDynamic.isSpecialOfferExpired() && brandDynamic.getJuId() != null) {
                showToast(R.string.special_offer_expired);
            } else {
                PurchasingClickUtil.click(BrandDynamicsHistoryActivity.this, brandDynamic, "app:special_offer");
            }
        }
    };

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
            // Returning true consumes the long press, so it triggers no other action.
            return true;
        }
    };

    private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Uses the same endpoint choice as onResume, so later pages come from the same source
            // as the first one.
            if (!fromPush) {
                loadDynamics(offset, pageSize);
            } else {
                loadTodayDynamics(offset, pageSize);
            }
        }
    };


    public void startRefreshTimer() {
        // TimerTask runs on the timer's own thread, so it only posts the refresh to the handler,
        // which runs it on the main thread; the delay of 0 makes the first refresh immediate.
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(refreshRunnable);
            }
        };
        refreshTimer.schedule(refreshTask, 0, 1000);
    }

    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        if (handler != null) {
            // A null token removes every pending callback, including a refresh that was posted but
            // has not yet run.
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_dynamics_history);
        // Without extras, fromPush keeps its default of false.
        if (getIntent().getExtras() != null) {
            fromPush = getIntent().getBooleanExtra("from_push", false);
        }
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancel(requestTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRefreshTimer();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts over from the first page; the response handler then clears the old
        // rows.
        offset = 0;
        if (!fromPush) {
            loadDynamics(offset, pageSize);
        } else {
            loadTodayDynamics(offset, pageSize);
        }
        startRefreshTimer();
    }
}
