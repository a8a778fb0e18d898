/*
 * Lists the user's after-sale requests 10 per page in a pull-to-refresh list, and shows an empty
 * view when the first page has none. Paging state is the offset field: onCreate and onRefresh
 * reset it to 0, and handleResponse advances it. The initial load, pull-to-refresh and load-more
 * all share one callback. The activity is on the EventBus from onCreate until onDestroy, and a bus
 * event with code 67 runs the same refresh as a pull. Tapping a row opens the detail screen for
 * that request id, and pending requests are cancelled by tag in onPause.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.AfterSaleAdapter;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.ShoppingAfterSale;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListMyAfterSaleResponse;
import com.brivavik.bizranking.widget.LoadMoreListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListMyAfterSaleActivity extends BaseActivity3 implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request tag, used again by cancelRequest in onPause.
     */
    private final String simpleName = getClass().getSimpleName();
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private AfterSaleAdapter adapter;
    private int pageSize = 10;
    private LinearLayout emptyView;
    /**
     * Index of the next row to request; it grows by pageSize after each non-empty page.
     */
    private int offset = 0;

    private ResponseCallback<ListMyAfterSaleResponse> callback = new ResponseCallback<ListMyAfterSaleResponse>() {
        @Override
        public void onSuccess(ListMyAfterSaleResponse response) {
            handleResponse(response);
        }

        @Override
        public void onError(ApiError error) {
            // The spinner is stopped only if a pull started it.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            listView.setLoadMoreComplete();
            // Load-more is disabled after an error, so scrolling down does not immediately send
            // the request again.
            listView.setCanLoadMore(false);
            showMessage(error.getMessage());
        }
    };

    public static void start(Context context) {
        openActivity(context, ListMyAfterSaleActivity.class, new int[0]);
    }

    /**
     * Takes page size before offset, the reverse of the other list screens; each caller here
     * passes them in this order.
     */
    private void loadAfterSales(int pageSize, int offset) {
        ApiClient.getInstance().listMyAfterSale(pageSize, offset, simpleName, callback);
    }

    private void handleResponse(ListMyAfterSaleResponse response) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        listView.setLoadMoreComplete();
        if (response != null && response.getAfterSales() != null) {
            // Only the first page decides whether the empty view or the list is visible; later
            // pages never toggle them.
            if (offset == 0) {
                if (response.getAfterSales().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The adapter is cleared only when the first page has rows; an empty first
                    // page just hides the list.
                    adapter.clearItems();
                }
            }
            if (response.getAfterSales().size() > 0) {
                // Example: a first page of 10 rows sets offset to 10, and a page of 3 moves it to
                // 20 with load-more still on. The next, empty page turns it off.
                offset += pageSize;
                adapter.addItems(response.getAfterSales());
            }
            // Any non-empty page keeps load-more enabled, so the end of the data shows up as an
            // empty page.
            listView.setCanLoadMore(response.getAfterSales().size() > 0);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    @Override
    public void onRefresh() {
        // Scrolls to the top so the refreshed first page is in view when it arrives.
        listView.smoothScrollToPosition(0);
        // A zero offset makes handleResponse treat the reply as the first page.
        offset = 0;
        loadAfterSales(pageSize, offset);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so bus events reach onLoopBack for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
        setTitle(R.string.order_status_refund);
        setContentView(R.layout.activity_list_my_after_sale);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        listView = (LoadMoreListView) findViewById(R.id.items_lv);
        adapter = new AfterSaleAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadAfterSales(pageSize, offset);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShoppingAfterSale shoppingAfterSale = adapter.getItemAt(position);
                AfterSaleDetailActivity.launch(ListMyAfterSaleActivity.this, shoppingAfterSale.getRequestId());
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.primary_blue));
        // The first request goes out as page one.
        offset = 0;
        loadAfterSales(pageSize, offset);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent event) {
        // Code 67 is the only bus event acted on; any other event is ignored.
        if (event.getCode() == 67) {
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Requests are cancelled on pause rather than on destroy, so a page in flight when the
        // screen leaves the foreground is dropped.
        ApiClient.getInstance().cancelRequest(simpleName);
    }
}
