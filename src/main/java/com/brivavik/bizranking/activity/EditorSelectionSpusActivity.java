/*
 * Shows editor-selected products in a load-more grid; tapping a cell opens SpuDetailActivity for
 * that product. loadSpus sets the loading flag, both callbacks clear it, and the offset advances
 * by pageSize after each non-null response. If the activity pauses while a load is pending, the
 * flag is copied into reloadOnResume before the tagged requests are cancelled, and onResume issues
 * the load again.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.SpuGridAdapter;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.API.YanXuanApi;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListSpusResponse;
import com.brivavik.bizranking.widget.LoadMoreGridView;

/**
 * 编辑精选pager
 */
public class EditorSelectionSpusActivity extends BizrankingBaseToolbarActivity {
	private LoadMoreGridView gridView;
	private SpuGridAdapter adapter ;
	/**
	 * The simple class name tags every request, so onPause can cancel them as a group.
	 */
	private final String tag = getClass().getSimpleName();
	private int offset = 0;
	private int pageSize = 10;
	/**
	 * True from the moment a request is sent until either callback runs; onPause reads it to
	 * decide on a reload.
	 */
	private boolean loading = false;
	private boolean reloadOnResume = false;

	/** 加载编辑精选商品 */
	private void loadSpus(int offset, int pageSize) {
		loading = true;
		YanXuanApi.listEditorSelectionSpus(offset, pageSize, tag, spusCallback);
	}
	
	public static void start(Context context) {
		startActivity(context, EditorSelectionSpusActivity.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.yanxuan_editor_selection);
		setContentView(R.layout.activity_editor_selection_spus);
		gridView=(LoadMoreGridView) findViewById(R.id.editor_selections_gv);
		adapter = new SpuGridAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnLoadMoreListener(loadMoreListener);
		loadSpus(pageSize, offset);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Records whether a request was still pending when the page left the foreground, before
		// the cancel below.
		reloadOnResume = loading;
		ApiClient.getInstance().cancelByTag(tag);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (reloadOnResume) {
			// The flag is cleared first, so a later resume without a pending load does not reload
			// again.
			reloadOnResume = false;
			loadSpus(pageSize, offset);
		}
	}
	
	/** 编辑精选商品回调 */
	private ResponseCallBack<ListSpusResponse> spusCallback = new ResponseCallBack<ListSpusResponse>() {
		@Override
		public void onSuccess(ListSpusResponse response) {
			onResult(response);
		}

		public void onResult(ListSpusResponse response) {
			loading = false;
			gridView.setLoadMoreComplete();
			// A null response or list ends paging without advancing the offset.
			if (response == null||response.getSpus()==null) {
				gridView.setCanLoadMore(false);
				return ;
			}else {
				// Only an offset of 0 clears the grid; later pages append.
				if(offset==0){
					adapter.clear();
				}
				// The offset grows by the page size, not the item count, and an empty page turns
				// load-more off.
				offset+=pageSize;
				adapter.addAll(response.getSpus());
				gridView.setCanLoadMore(response.getSpus().size()>0);
			}
		}

		@Override
		public void onError(CustomException error) {
			// Clearing the flag here means a failed request is not reissued on the next resume.
			loading = false;
			gridView.setLoadMoreComplete();
			gridView.setCanLoadMore(false);
			showToast2(error.getMessage());
		}
	};
	private LoadMoreGridView.OnLoadMoreListener loadMoreListener = new LoadMoreGridView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			loadSpus(pageSize, offset);
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SpuDetailActivity.start(EditorSelectionSpusActivity.this,  adapter.getItem(position).getSpuId());
		}
	};
}
