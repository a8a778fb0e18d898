/*
 * Shows a paged list of flash discounts, each row opening its target through OpenTargetManager.
 * The first load is buffered: pages go into pendingDiscounts and more pages are requested back to
 * back until at least 10 items are held or a page comes back empty. Only then is the buffer handed
 * to the adapter at once and firstLoad cleared. After that, each load-more page is appended
 * directly. offset advances by pageSize on every non-null response, chained ones included, and
 * onDestroy cancels requests by tag.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.DiscountAdapter;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListDiscountViewResponse;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时抢购
 */
public class FlashCouponActivity extends BizrankingBaseNoToolbarActivity {

    private final String requestTag = getClass().getSimpleName();

    private LoadMoreListView listView;
    private DiscountAdapter adapter;

    private int offset;
    private int pageSize = 20;
    /**
     * Buffer for the first-load phase, emptied each time it is flushed to the adapter.
     */
    private List<DiscountView> pendingDiscounts = new ArrayList<>();
    /**
     * True until the buffer is first flushed, and while it is true load-more stays off.
     */
    private boolean firstLoad = true;

    private ResponseCallback<ListDiscountViewResponse> loadCallback = new ResponseCallback<ListDiscountViewResponse>() {
        @Override
        public void onError(ApiError error) {
            if (isActivityDestroyed()) {
                return;
            }
            showToast(error.getMessage());
            listView.setLoadMoreComplete();
            listView.setCanLoadMore(false);
            // Buffered items are still shown on failure. firstLoad is cleared only if something
            // was pending, so an error with an empty buffer leaves it true.
            if (!pendingDiscounts.isEmpty()) {
                adapter.addItems(pendingDiscounts);
                pendingDiscounts.clear();
                firstLoad = false;
            }
        }

        @Override
        public void onSuccess(ListDiscountViewResponse listDiscountViewResponse) {
            if (isActivityDestroyed()) {
                return;
            }
            listView.setLoadMoreComplete();
            if (listDiscountViewResponse == null || listDiscountViewResponse.getDiscounts() == null) {
                listView.setCanLoadMore(false);
            } else {

                // Advanced before the chained request below, so that request asks for the
                // following page.
                offset += pageSize;

                if (firstLoad) {
                    pendingDiscounts.addAll(listDiscountViewResponse.getDiscounts());
                    // Example with pageSize 20: a first page of 4 items sets offset to 20, buffers
                    // 4 and requests again. A second page of 8 then sets offset to 40, buffers 12
                    // and flushes. A first page of 0 items flushes an empty buffer and ends the
                    // phase.
                    if (pendingDiscounts.size() < 10 && listDiscountViewResponse.getDiscounts().size() > 0) {
                        // This request is chained straight from the callback rather than triggered
                        // by load-more.
                        loadPage(offset, pageSize);
                    } else {
                        adapter.addItems(pendingDiscounts);
                        pendingDiscounts.clear();
                        firstLoad = false;
                    }
                } else {
                    // After the first-load phase, each page goes straight to the adapter.
                    adapter.addItems(listDiscountViewResponse.getDiscounts());
                }

                // Only an empty page ends paging; load-more waits while a first-load request is out.
                listView.setCanLoadMore(listDiscountViewResponse.getDiscounts().size() > 0 && !firstLoad);
            }

            // On a missing list, anything still pending is pushed to the adapter and the
            // first-load phase ends.
            if ((listDiscountViewResponse == null || listDiscountViewResponse.getDiscounts() == null)
                    && !pendingDiscounts.isEmpty()) {
                adapter.addItems(pendingDiscounts);
                pendingDiscounts.clear();
                firstLoad = false;
            }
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
            // Looks up the tapped row by position and opens its target by type and id, passing
            // null and "appList" as the remaining arguments.
            OpenTargetManager.startPage(FlashCouponActivity.this, adapter.getItemAt(position).getTargetType()
                    , adapter.getItemAt(position).getTargetId(), null, "appList");
        }
    };

    private void loadPage(int offset, int size) {
        ApiClient.getInstance().getDiscounts("1", offset, size, null, requestTag, loadCallback);
    }


    public static void start(Context context) {
        launch(context, FlashCouponActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatusBar(false);
        setContentView(R.layout.activity_flash_coupon);

        offset = 0;


        ImageView backIv = (ImageView) findViewById(R.id.back_iv);

        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.top_rl);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        // From API 21 the header is the status bar height plus 76dp; below that it is 76dp alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            params.height = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(76);
        } else {
            params.height = PlatformUtil.dip2px(76);
        }

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (LoadMoreListView) findViewById(R.id.items_lv);
        adapter = new DiscountAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(loadMoreListener);
        listView.setOnItemClickListener(itemClickListener);
        // Starts the first-load phase, with firstLoad still true and the buffer empty.
        loadPage(offset, pageSize);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under requestTag, including a chained first-load
        // request.
        ApiClient.getInstance().cancelRequest(requestTag);
    }

}
