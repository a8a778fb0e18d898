/*
 * Shows a paged list of special-sale brands and opens a brand's detail screen when a row is
 * tapped. onCreate sizes the header, wires the adapter and listeners to the LoadMoreListView, then
 * requests the first page at offset 0. Each later page is requested from the load-more listener
 * using the shared offset, and loadCallback appends the result and advances that offset. Requests
 * carry requestTag so onDestroy can cancel any still pending.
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
import com.brivavik.bizranking.adapter.SpecialSaleBrandAdapter;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.SpecialSaleBrandView;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListSpecialSaleBrandResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreListView;

/**
 * 品牌特卖列表页
 */
public class BigBrandSaleActivity extends BizrankingBaseNoToolbarActivity {


    /**
     * Every request from this screen carries this tag, which lets onDestroy cancel them as a
     * group.
     */
    private final String requestTag = getClass().getSimpleName();

    //listview
    private LoadMoreListView itemsListView;
    private SpecialSaleBrandAdapter adapter;

    /**
     * Number of items to skip in the next request. It grows by pageSize after each successful
     * non-null response, whatever the item count, so it reads 0, 10 and 20 after zero, one and two
     * pages.
     */
    private int offset;
    private int pageSize = 10;

    private ResponseCallback<ListSpecialSaleBrandResponse> loadCallback = new ResponseCallback<ListSpecialSaleBrandResponse>() {
        @Override
        public void onError(ApiError error) {
            // Responses can arrive after the screen is destroyed, and returning early keeps the
            // callback away from the torn-down views.
            if (isActivityDestroyed()) {
                return;
            }
            showToast(error.getMessage());
            itemsListView.setLoadMoreComplete();
            // Any failure turns load-more off, so paging stops for the rest of this screen's life.
            itemsListView.setCanLoadMore(false);
        }

        @Override
        public void onSuccess(ListSpecialSaleBrandResponse listSpecialSaleBrandResponse) {
            if (isActivityDestroyed()) {
                return;
            }
            itemsListView.setLoadMoreComplete();
            // A null response or a null list also ends paging and leaves offset unchanged.
            if (listSpecialSaleBrandResponse == null || listSpecialSaleBrandResponse.getSpecialSaleBrands() == null) {
                itemsListView.setCanLoadMore(false);
                return;
            }
            offset += pageSize;
            adapter.addItems(listSpecialSaleBrandResponse.getSpecialSaleBrands());
            // Only an empty page ends paging. A short page, such as 3 items, keeps load-more on,
            // so the next trigger sends one more request.
            itemsListView.setCanLoadMore(listSpecialSaleBrandResponse.getSpecialSaleBrands().size() > 0);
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
            // position indexes the adapter directly, and the last argument passed to the detail
            // screen is an empty string.
            SpecialSaleBrandView brandView = adapter.getItemAt(position);
            BigBrandSaleDetailActivity.start(BigBrandSaleActivity.this, brandView.getName(), brandView.getLogo()
            , brandView.getBrandId(), brandView.getCouponOffs(),"");
        }
    };


    public static void start(Context context) {
        launch(context, BigBrandSaleActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatusBar(false);
        setContentView(R.layout.activity_big_brand_sale);

        offset = 0;

        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.top_rl);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        // From API 21 the header is the status bar height plus 76dp; below that it is 76dp alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            params.height = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(76);
        } else {
            params.height = PlatformUtil.dip2px(76);
        }

        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        itemsListView = (LoadMoreListView) findViewById(R.id.items_lv);

        adapter = new SpecialSaleBrandAdapter(this);
        itemsListView.setAdapter(adapter);
        itemsListView.setOnLoadMoreListener(loadMoreListener);
        itemsListView.setOnItemClickListener(itemClickListener);
        // The first request goes out only after the adapter is set, because loadCallback appends
        // to it.
        loadPage(offset, pageSize);

    }

    private void loadPage(int offset, int size) {
        // The client takes size before offset, the reverse of this method's parameter order.
        ApiClient.getInstance().getSpecialSaleBrands(size, offset, requestTag, loadCallback);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under requestTag.
        ApiClient.getInstance().cancelRequest(requestTag);
    }

}
