/*
 * Lists dialogs in pages of ten. A reload panel replaces the list on failure, and a toolbar link
 * and a floating button lead to the user's own questions and to dialog creation. loadDigests wraps
 * each request in a callback that forwards to digestsCallback only while loadGeneration is
 * unchanged. An EventBus event of type 2, which resets the offset and bumps the generation,
 * therefore discards answers to earlier requests. The offset is the paging cursor shared by the
 * first load, load-more, the reload panel and that reset event. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.DialogAdapter;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.DialogListResponse;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.widget.LoadMoreListView;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 对话列表页面
 */
public class DialogListActivity extends BizrankingBaseNoToolbarActivity {
	private RelativeLayout reloadLayout;
	private LoadMoreListView listView;
	private DialogAdapter adapter;
	private CircleProgressBar progressBar;
	
	/**
	 * Start of the next page; it advances by pageSize only after a non-empty page.
	 */
	private int offset=0;
	
	private final int pageSize=10;
	
	/** Bumped on each reset so that responses to earlier requests are ignored. */
	private int loadGeneration=0;
	
	/**
	 * 跳转到对话列表页面
	 * 
	 * @param activity
	 *            起点
	 */
	public static void start(Activity activity) {
		startActivity(activity, DialogListActivity.class);
	}

	/**
	 * 加载对话列表
	 * 
	 * @param offset
	 *            开始位置
	 * @param pageSize
	 *            每页条数
	 */
	private void loadDigests(int offset, int pageSize) {
		// The generation is captured when the request is sent and compared with the live field
		// when the answer arrives. Example: a load made at generation 0 is still pending when a
		// type-2 event bumps the field to 1 and reloads from offset 0. The old answer then fails
		// the check and is dropped, so it cannot append a stale page to the cleared list.
		final int requestGeneration = loadGeneration;
		CommunityApi.listDialogs(offset, pageSize, new ResponseCallBack<DialogListResponse>() {
			@Override
			public void onSuccess(DialogListResponse response) {
				if (requestGeneration == loadGeneration) {
					digestsCallback.onSuccess(response);
				}
			}

			@Override
			public void onError(CustomException error) {
				if (requestGeneration == loadGeneration) {
					digestsCallback.onError(error);
				}
			}
		});
	}
	
	/** 初始化视图 */
	private void initViews() {
		reloadLayout = (RelativeLayout) findViewById(R.id.common_click_reload_layout);
		reloadLayout.setOnClickListener(clickListener);
		progressBar=(CircleProgressBar) findViewById(R.id.progress_bar);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.q_and_a);
		toolbar.setNavigationOnClickListener(navigationClickListener);
		TextView rightView= (TextView) findViewById(R.id.right_tv);
		rightView.setText(R.string.my_dialog_question);
		rightView.setOnClickListener(clickListener);
		FloatingActionButton createBtn=(FloatingActionButton) findViewById(R.id.create_dialog);
		createBtn.setOnClickListener(clickListener);
		// Checked once at creation and never re-evaluated while the page is open. Any logged-in
		// user sees the button; publishing itself is limited to talent users.
		if(checkLogin()){
			createBtn.setVisibility(View.VISIBLE);
		}else{
			createBtn.setVisibility(View.GONE);
		}
		listView=(LoadMoreListView) findViewById(R.id.dialog_lv);
		adapter =new DialogAdapter(this);
		listView.setOnLoadMoreListener(loadMoreListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_dialog_list);
		initViews();
		// The spinner runs until the first answer, which both callbacks handle by hiding it if it
		// is still visible.
		showWaiting(progressBar);
		loadDigests(offset, pageSize);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ApiClient.getInstance().cancelByTag("normal");
		EventBus.getDefault().unregister(this);
	}

	/** 对话回调 */
	private ResponseCallBack<DialogListResponse> digestsCallback = new ResponseCallBack<DialogListResponse>() {
		@Override
		public void onSuccess(DialogListResponse response) {
			onResult(response);
		}

		public void onResult(DialogListResponse response) {
			if (progressBar.getVisibility() == View.VISIBLE) {
				stopWaiting(progressBar);
			}
			// A success after a failure swaps the reload panel back out for the list.
			listView.setVisibility(View.VISIBLE);
			reloadLayout.setVisibility(View.GONE);
			listView.setLoadMoreComplete();
			// Offset 0 means the first page or a reset by the type-2 event, so old rows are
			// cleared even when the new page is empty.
			if(offset==0){
				adapter.clearItems();
			}
			// A non-empty page advances the offset by pageSize and keeps load-more on. An empty
			// page turns it off and leaves the offset where it was.
			if (response.getDigests() != null && response.getDigests().size()>0) {
				adapter.addItems(response.getDigests());
				offset+=pageSize;
				listView.setCanLoadMore(true);
			}else {
				listView.setCanLoadMore(false);
			}
		}

		@Override
		public void onError(CustomException error) {
			if (progressBar.getVisibility() == View.VISIBLE) {
				stopWaiting(progressBar);
			}
			// The offset is not touched on failure, so the reload panel retries the same page that
			// failed.
			showToast2(error.getMessage());
			listView.setVisibility(View.GONE);
			reloadLayout.setClickable(true);
			reloadLayout.setVisibility(View.VISIBLE);
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.common_click_reload_layout:
					// The panel is made unclickable while the retry is pending, so repeated taps
					// send one request; onError makes it clickable again.
					reloadLayout.setClickable(false);
					loadDigests(offset, pageSize);
					break;
				case R.id.right_tv:
					// Login is checked at click time here, unlike the create button, whose
					// visibility is fixed once in initViews.
					if(checkLogin()){
						MyDialogQuestionActivity.start(DialogListActivity.this);
					}else{
						LoginManager.startLoginFresh(DialogListActivity.this);
					}
					break;
				case R.id.create_dialog:
					CreateDialogActivity.start(DialogListActivity.this);
					break;
			}
		}
	};
	private View.OnClickListener navigationClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();
		}
	};
	
	private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			loadDigests(offset, pageSize);
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped row's cover image view is passed along for the transition animation.
			DialogDetailActivity.startWithAnimation(DialogListActivity.this, adapter.getItemAt(position).getTargetId(), 1, true, view.findViewById(R.id.cover_iv));
		}
	};
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoopBack(EventMessage event) {
		// Type 2 restarts the list: offset 0 makes the next answer clear the adapter, and the
		// generation bump drops any answer still in flight.
		if (event.getEventType() == 2) {
			offset = 0;
			loadGeneration++;
			loadDigests(offset, pageSize);
		}
	}
}
