/*
 * Lists recommended shop channels in a two-column grid that loads more pages as the user scrolls,
 * and opens a product's detail screen on tap. The constructor builds the shared response callback.
 * onCreate and each load-more event call loadChannels with loadedCount as the offset and pageSize
 * as the limit, and the callback appends the page to PurchasingAdapter and advances loadedCount.
 * Requests carry this activity's tag, so onDestroy can cancel any that are still running.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.API.OverseaApi;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.bean.PurchasingView;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListCarrotMallChannelsResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.LoadMoreGridView;

import java.util.ArrayList;
import java.util.List;

public class CarrotMallChoiceActivity extends BizrankingBaseToolbarActivity {

    private LoadMoreGridView channelsGrid;
    private PurchasingAdapter adapter;

    private final String requestTag;
    private int loadedCount;
    private final int pageSize;
    private ResponseCallBack<ListCarrotMallChannelsResponse> responseCallback;

    /**
     * requestTag is the activity's toString value, used on every request so onDestroy can cancel
     * this screen's requests by tag.
     */
    public CarrotMallChoiceActivity() {
        requestTag = this.toString();
        pageSize = 10;
        responseCallback = new ResponseCallBack<ListCarrotMallChannelsResponse>() {
            public void handleResponse(ListCarrotMallChannelsResponse response) {
                // Skips all view updates once shouldCancelAsyncWorker reports that the screen
                // should no longer be touched.
                if (!shouldCancelAsyncWorker()) {
                    // Ends the loading state first, whatever the response holds.
                    channelsGrid.setLoadMoreComplete();
                    if (response != null && response.getHlbPurchasings() != null && response.getHlbPurchasings().size() > 0) {
                        List<PurchasingView> purchasings = response.getHlbPurchasings();
                        adapter.addPurchasings(purchasings);
                        if (purchasings.size() > 0) {
                            // The offset advances by pageSize, not by the number of items
                            // received: after the first page the next request is (10, 10), then
                            // (20, 10).
                            loadedCount += pageSize;
                            channelsGrid.setCanLoadMore(true);
                        } else {
                            channelsGrid.setCanLoadMore(false);
                        }
                    } else {
                        // A null or empty page stops further load-more requests.
                        channelsGrid.setCanLoadMore(false);
                    }
                }
            }


            @Override
            public void onSuccess(ListCarrotMallChannelsResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(CustomException error) {
                // On failure the toast shows the message and the grid leaves its loading state;
                // setCanLoadMore is not called, so the load-more flag keeps its previous value.
                if (!shouldCancelAsyncWorker()) {
                    showToast2(error.getMessage());
                    channelsGrid.setLoadMoreComplete();
                }
            }
        };
    }

    private void loadChannels(int start, int limit) {
        OverseaApi.listRecommendedHlbChannel(start, limit, requestTag, responseCallback);
    }

    public static void start(Context context) {
        startActivity(context, CarrotMallChoiceActivity.class, new int[0]);
    }

    private void initViews() {
        setTitle(R.string.carrot_mall_selected);
        channelsGrid = (LoadMoreGridView) findViewById(R.id.channels_gv);
        channelsGrid.setOnLoadMoreListener(loadMoreListener);
        channelsGrid.setOnItemClickListener(itemClickListener);
        adapter = new PurchasingAdapter();
        channelsGrid.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrot_mall_choice);
        initViews();
        loadChannels(loadedCount, pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    private class ChannelViewHolder {
        private TextView titleView;
        private TextView priceView;
        private CImageView photoView;
        private View rightDivider;
        private View bottomDivider;
    }

    private class PurchasingAdapter extends BaseAdapter {
        private List<PurchasingView> purchasings;

        private int itemWidth;

        public PurchasingAdapter() {
            // Photo side length is the first screen metric minus 64 dp, halved for two columns. If
            // that metric is 1080 px and 64 dp converts to 192 px, each photo is (1080 - 192) / 2
            // = 444 px square.
            itemWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(64)) / 2;
        }

        public PurchasingView getPurchasing(int position) {
            return purchasings.get(position);
        }

        /**
         * Creates the list on first use and appends to it; items are never removed, so positions
         * stay stable across pages.
         */
        public void addPurchasings(List<PurchasingView> purchasingViews) {
            if (purchasings == null) {
                purchasings = new ArrayList<>();
            }
            purchasings.addAll(purchasingViews);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return purchasings == null ? 0 : purchasings.size();
        }

        @Override
        public Object getItem(int position) {
            return getPurchasing(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChannelViewHolder holder;
            if (convertView == null) {
                holder = new ChannelViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_view_carrot_mall_channel_grid, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
                holder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
                holder.photoView = (CImageView) convertView.findViewById(R.id.photo_iv);
                // The square size is set only when a view is inflated; recycled views already
                // carry it.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.photoView.getLayoutParams();
                marginLayoutParams.width = itemWidth;
                marginLayoutParams.height = itemWidth;
                holder.photoView.setLayoutParams(marginLayoutParams);
                holder.rightDivider = convertView.findViewById(R.id.right_divider);
                holder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
                convertView.setTag(holder);
            } else {
                holder = (ChannelViewHolder) convertView.getTag();
            }
            PurchasingView purchasing = getPurchasing(position);
            holder.titleView.setText(purchasing.getName());
            holder.priceView.setText(getString(R.string.rmb_space_float_format, purchasing.getFloatFinalPrice()));
            holder.photoView.setImage(purchasing.getPhotoUrl());
            // Even positions are the left column and draw a divider on their right.
            if (position % 2 == 0) {
                holder.rightDivider.setVisibility(View.VISIBLE);
            } else {
                holder.rightDivider.setVisibility(View.GONE);
            }
            // Rows are count / 2 rounded up. With 5 items there are 3 rows and only position 4 is
            // in the last row; with 6 items positions 4 and 5 are. INVISIBLE hides the last row's
            // bottom divider while keeping its space.
            int rowCount = (int) Math.ceil(getCount() / 2d);
            if (position / 2 == rowCount - 1) {
                // Last row
                holder.bottomDivider.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomDivider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    private LoadMoreGridView.OnLoadMoreListener loadMoreListener = new LoadMoreGridView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Requests the next page from the offset left by the last non-empty page.
            loadChannels(loadedCount, pageSize);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The item comes from the grid's own adapter, so it is cast to PurchasingView.
            PurchasingView purchasing = (PurchasingView) adapterView.getAdapter().getItem(i);
            ProductInfoDetailActivity.start(CarrotMallChoiceActivity.this, purchasing.getTargetId(), "app");
        }
    };
}
