/*
 * Shows a paged list of discounts for the push time passed in the intent. Pages of ten are
 * appended to the adapter whenever the list asks for more. The offset field is the shared cursor:
 * the first load and each load-more read it, and the success callback advances it. Tapping an item
 * opens DiscountDetailActivity with that item's target type and id. Requests under this activity's
 * tag are cancelled when it pauses.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.DiscountAdapter;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListDiscountsResponse;
import com.brivavik.bizranking.widget.LoadMoreListView;

/**
 * 每日折扣页面
 * 
 */
public class DailyDiscountsActivity extends BaseActivity3 {
	private LoadMoreListView listView;
	private String pushTime;
	private DiscountAdapter adapter ;
	/**
	 * The simple class name tags every request, so onPause can cancel them as a group.
	 */
	private final String tag = getClass().getSimpleName();
	private int offset = 0;
	private int pageSize = 10;

	/** 加载折扣 */
	private void loadDiscounts(int offset, int pageSize) {
		// pushTime is sent with every page, so all pages come from the same push.
		ApiClient.getInstance().listDiscounts(offset, pageSize, pushTime, tag, discountsCallback);
	}
	
	public static void start(Context context,String pushTime, boolean withResult) {
		Bundle bundle = new Bundle();
		bundle.putString("push_time", pushTime);
		launch(context, bundle, DailyDiscountsActivity.class, withResult);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.daily_discounts);
		setContentView(R.layout.activity_daily_discounts);
		pushTime=getIntent().getStringExtra("push_time");
		listView=(LoadMoreListView) findViewById(R.id.items_lv);
		adapter = new DiscountAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(loadMoreListener);
		listView.setOnItemClickListener(itemClickListener);
		loadDiscounts(offset, pageSize);
	}
	@Override
	protected void onPause() {
		super.onPause();
		ApiClient.getInstance().cancelRequests(tag);
	}
	
	/** 折扣回调 */
	private ResponseCallback<ListDiscountsResponse> discountsCallback = new ResponseCallback<ListDiscountsResponse>() {
		@Override
		public void onSuccess(ListDiscountsResponse response) {
			onResult(response);
		}

		public void onResult(ListDiscountsResponse response) {
			listView.setLoadMoreComplete();
			// A null response or list ends paging without advancing the offset.
			if (response == null||response.getDiscounts()==null) {
				listView.setCanLoadMore(false);
				return ;
			}else {
				// Only the first page, at offset 0, clears the adapter; later pages append.
				if(offset==0){
					adapter.clearItems();
				}
				// The offset moves by the page size, not by the item count. A page of 7 items
				// loaded at offset 10 still moves it to 20.
				offset+=pageSize;
				adapter.addItems(response.getDiscounts());
				// An empty page turns load-more off, while a short non-empty page still allows one
				// more request.
				listView.setCanLoadMore(response.getDiscounts().size()>0);
			}
		}

		@Override
		public void onError(ApiError error) {
			// After an error load-more is turned off, so the list asks for no further pages.
			showToast(error.getMessage());
			listView.setLoadMoreComplete();
			listView.setCanLoadMore(false);
		}
	};
	private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			loadDiscounts(offset, pageSize);
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			DiscountDetailActivity.start(DailyDiscountsActivity.this, adapter.getItemAt(position).getTargetType(), adapter.getItemAt(position).getTargetId());
		}
	};
}
