/*
 * Shows one flash sale, loaded by the sale id in the intent: its items in a list, plus a time bar
 * given the sale's start and end times. The load callback also fills shareTitle, shareUrl and
 * saleId, which the share button and the share event depend on. Until it succeeds, tapping share
 * does nothing. The activity forwards every activity result to QqShareManager. On an EventBus
 * event of type 12 it records a share, and the award flag in the answer picks the toast. EventBus
 * registration lasts from onCreate to onDestroy, where requests tagged with the activity name are
 * also cancelled.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.FlashSaleAdapter;
import com.brivavik.bizranking.dialog.ShareDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.SpecialSaleRequests;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.bean.FlashSale;
import com.brivavik.bizranking.network.bean.FlashSaleResponse;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.widget.TimeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlashSaleActivity extends BizrankingBaseNoToolbarActivity {

	private FlashSaleAdapter adapter;
	private TimeLayout timeLayout;
	private String shareTitle;
	private String shareUrl;
	private String saleId;

	public static void start(Context context,String saleId) {
		Bundle bundle = new Bundle();
		bundle.putString("extra_sale_id", saleId);
		startActivity(context, bundle, FlashSaleActivity.class);
	}

	/**
	 * Puts the same extra as start and forwards needResult to the base startActivity.
	 */
	public static void startWithResult(Context context,String saleId,boolean needResult) {
		Bundle bundle = new Bundle();
		bundle.putString("extra_sale_id", saleId);
		startActivity(context, bundle, FlashSaleActivity.class,needResult);
	}
	
	/** 获取闪购商品信息 */
	private void loadFlashSale(String saleId){
		// The answer goes to flashSaleCallback; this tag string is the one cancelled in onDestroy.
		SpecialSaleRequests.getFlashSale(saleId, "FlashSaleActivity", flashSaleCallback);
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(backClickListener);
		// The cast relies on the toolbar's parent giving it margin layout params.
		ViewGroup.MarginLayoutParams msp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
		// From Lollipop on, the toolbar gets a top margin equal to the status bar height. onCreate
		// turns off setFitsSystemWindows, so the offset is applied here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			msp.setMargins(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
			toolbar.setLayoutParams(msp);
		}
		TextView shareView=(TextView) findViewById(R.id.share_tv);
		shareView.setOnClickListener(shareClickListener);
		ListView flashSaleLv=(ListView) findViewById(R.id.flash_sale_lv);
		timeLayout=(TimeLayout) findViewById(R.id.time_wrapper_layout);
		adapter=new FlashSaleAdapter();
		flashSaleLv.setAdapter(adapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is handed to QqShareManager, whatever the request code.
		QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash_sale);
		setFitsSystemWindows(false);
		initViews();
		// Without an intent nothing is loaded, so the share fields stay null and the share button
		// stays inert.
		if(getIntent()!=null){
			loadFlashSale(getIntent().getStringExtra("extra_sale_id"));
		}
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		ApiClient.getInstance().cancelByTag("FlashSaleActivity");
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoopBack(EventMessage event) {
		// Type 12 records a share for saleId. saleId stays null until the sale has loaded.
		if (event.getEventType() == 12) {
			// The answer goes to shareRecordCallback, which chooses between the plain toast and
			// the coin toast.
			RankingApiClient.addBehaviorRecordForResult(saleId, 42, "share", shareRecordCallback);
		}
	}
	
	private View.OnClickListener shareClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.share_tv:
					// A tap before the sale has loaded, or after a failed load, returns with no
					// feedback.
					if (shareUrl == null || shareTitle == null) {
						return;
					}
					ShareParams.Builder builder = new ShareParams.Builder()
					// 分享的链接
					.setTargetUrl(shareUrl)
					// 分享的H5网页的标题
					.setTitle(shareTitle);
					// Sharing only happens once the sale has loaded and set shareUrl and shareTitle.
					new ShareDialog(FlashSaleActivity.this, builder.create());
			}
		}
	};

	/** 闪购商品回调*/
	private ResponseCallBack<FlashSaleResponse> flashSaleCallback = new ResponseCallBack<FlashSaleResponse>() {
		@Override
		public void onSuccess(FlashSaleResponse response) {
			onResult(response);
		}

		public void onResult(FlashSaleResponse response) {
			// A null response or sale leaves the list empty and the time bar hidden.
			if(response==null||response.getFlashSale()==null){
				return ;
			}
			FlashSale flashSale=response.getFlashSale();
			// The adapter gets the start and end times along with the items.
			adapter.setItems(flashSale.getDisplayItems(),flashSale.getStartTime(),flashSale.getEndTime());
			timeLayout.setTime(flashSale.getStartTime(), flashSale.getEndTime());
			timeLayout.setVisibility(View.VISIBLE);
			// The share link appends the sale id to a fixed share page path.
			shareUrl="https://zone.shop.example/share-wx/#/flashSale/"+flashSale.getSaleId();
			// The share title puts the sale title into the app-name format string.
			shareTitle=getString(R.string.app_name_colon_format, flashSale.getTitle());
			saleId=flashSale.getSaleId();
		}

		@Override
		public void onError(CustomException error) {
			showToast2(error.getMessage());
		}
	};
	
	/** 分享之后，用户行为记录回调*/
	private ResponseCallBack<AddBehaviorRecordResponse> shareRecordCallback = new ResponseCallBack<AddBehaviorRecordResponse>() {
		@Override
		public void onSuccess(AddBehaviorRecordResponse response) {
			onResult(response);
		}

		public void onResult(AddBehaviorRecordResponse response) {
			// A missing response or no award shows the plain success toast; only an awarded share
			// reaches the coin toast, which is passed 10.
			if(response==null||!response.isAward()){
				showToast(R.string.share_success);
				return ;
			}
			showCoinToast(R.string.share_get_coin, 10);
		}

		@Override
		public void onError(CustomException error) {
			
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

}
