/*
 * Opens a support conversation on creation by asking the server for one for the target in the
 * intent, then mounts a MessageFragment for the returned conversation id. The header has two
 * states. FAQ mode, with the artifact button enabled, is shown when the server reports a newly
 * created conversation. Customer-service mode shows an online badge whose background follows the
 * online flag. Closing the conversation, from the artifact button or from the fragment's
 * onCloseRequested, switches the header and the fragment to customer-service mode once the server
 * returns a true result. conversationId and online are written by the request callback and read by
 * later close calls and by the mode rendering.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.fragment.MessageFragment;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.RequestConversationResponse;

/**
 * 在线客服页面
 */
public class CustomerServiceActivity extends BaseActivity2 implements MessageFragment.MessageListener {

	/** 会话id */
	private int conversationId;
	/** 客服是否在线 */
	private boolean online;
	private TextView titleView;
	private TextView onlineView;
	private ImageView artifactView;
	
	/**
	 * The answer is handled by closeCallback, which changes the page only on a true result.
	 */
	private void closeConversation(int conversationId) {
		ApiClient.getInstance().closeConversation(conversationId, "CustomerServiceActivity", closeCallback);
	}

	/** 请求会话 */
	private void requestConversation(int targetType, String targetId) {
		ApiClient.getInstance().requestConversation(targetType, targetId, "CustomerServiceActivity", conversationCallback);
	}
	
	public static void start(Context context) {
		launch(context, CustomerServiceActivity.class);
	}
	
	/**
	 * start() passes no extras, so onCreate then uses its fallback target type and a null id.
	 */
	public static void startWithTarget(Context context,int targetType,String targetId) {
		Bundle bundle = new Bundle();
		bundle.putInt("extra_target_type", targetType);
		bundle.putString("extra_target_id", targetId);
		launch(context, bundle, CustomerServiceActivity.class);
	}
	
	private void initViews() {
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		// The toolbar's own title is blanked because the page title is drawn in titleView.
		setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		titleView = (TextView) findViewById(R.id.title_tv);
		onlineView = (TextView) findViewById(R.id.online_tv);
		artifactView = (ImageView) findViewById(R.id.artifact_iv);
		// The button stays disabled until showFaqMode runs, which only happens after a
		// conversation id has been stored, so a click cannot close conversation 0.
		artifactView.setEnabled(false);
		artifactView.setOnClickListener(clickListener);
	}
	
	private void showFaqMode() {
		titleView.setText(R.string.frequently_asked_question);
		onlineView.setVisibility(View.GONE);
		artifactView.setVisibility(View.VISIBLE);
		artifactView.setEnabled(true);
	}
	
	private void showCustomerServiceMode() {
		titleView.setText(R.string.artifact_customer_service);
		onlineView.setVisibility(View.VISIBLE);
		// online comes from the latest conversation response and picks one of two background
		// drawables for the badge.
		if(online){
			onlineView.setBackgroundResource(R.drawable.shape_round_rect_6cc352_bg_radius_2);
		}else{
			onlineView.setBackgroundResource(R.drawable.shape_round_rect_bbbbbb_bg_radius_2);
		}
		artifactView.setVisibility(View.GONE);
	}
	
	/** 关闭会话回调 */
	private ResponseCallback<BooleanResultResponse> closeCallback = new ResponseCallback<BooleanResultResponse>() {
		@Override
		public void onSuccess(BooleanResultResponse response) {
			onResult(response);
		}

		public void onResult(BooleanResultResponse response) {
			// Answers can arrive after the page is gone; returning early keeps the callback from
			// touching a destroyed activity's views.
			if(isActivityDestroyed()){
				return ;
			}
			// A null response or a false result only shows a toast, so the page stays in FAQ mode
			// and the button remains enabled for another try.
			if(response != null && response.isResult()){
				showCustomerServiceMode();
				// Switches the fragment placed in message_layout by conversationCallback, so that
				// it matches the new header state.
				MessageFragment messageFragment=(MessageFragment) getSupportFragmentManager().findFragmentById(R.id.message_layout);
				messageFragment.setCustomerServiceMode(true);
			} else {
				// 给出提示语
				showToast(R.string.customer_service_request_failed);
			}
		}

		@Override
		public void onError(ApiError error) {
			if(isActivityDestroyed()){
				return ;
			}
			// 给出提示语
			showToast(R.string.customer_service_request_failed);
		}
	};
	
	/** 会话回调 */
	private ResponseCallback<RequestConversationResponse> conversationCallback = new ResponseCallback<RequestConversationResponse>() {
		@Override
		public void onSuccess(RequestConversationResponse response) {
			onResult(response);
		}

		public void onResult(RequestConversationResponse response) {
			if(isActivityDestroyed()){
				return ;
			}
			// Without an id nothing is opened: the header keeps its initial state, the artifact
			// button stays disabled and no fragment is added.
			if(response==null||response.getConversationId()==null){
				return ;
			}
			// Kept for later close requests from the button or the fragment.
			conversationId=response.getConversationId();
			online=response.isOnline();
			// A newly created conversation starts in FAQ mode, and an existing one resumes in
			// customer-service mode.
			if(response.isCreated()){
				showFaqMode();
			}else{
				showCustomerServiceMode();
			}
			// The fragment's customer-service flag is !isCreated(), matching the header mode
			// chosen just above.
			getSupportFragmentManager().beginTransaction()
	         .a(R.id.message_layout, MessageFragment.newInstance(conversationId,!response.isCreated()))
	         .commit();
		}

		@Override
		public void onError(ApiError error) {
			if(isActivityDestroyed()){
				return ;
			}
			showToast(error.getMessage());
		}
	};
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.artifact_iv:
					closeConversation(conversationId);
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_service);
		initViews();
		// When the extra is absent the target type falls back to 52 and the target id is null.
		requestConversation(getIntent().getIntExtra("extra_target_type", 52), getIntent().getStringExtra("extra_target_id"));
	}

	@Override
	public void finish() {
		// Every finish() path, including the up button below, leaves the conversation before the
		// activity closes.
		ApiClient.getInstance().leaveConversation();
		super.finish();
	}

	@Override
	public void onCloseRequested() {
		closeConversation(conversationId);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			ret = true;
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
}
