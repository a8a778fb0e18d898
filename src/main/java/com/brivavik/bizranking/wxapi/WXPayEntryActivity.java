/*
 * Receives WeChat Pay results from the SDK through the IWXAPI shared by the WXManager singleton;
 * handleIntent passes each intent to onResp. A payment result posts event 28 on success and event
 * 29 for every other code, with a toast added for user cancel and for a general error. The
 * activity finishes after every response, pay or not.
 */
package com.brivavik.bizranking.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BizrankingBaseNoToolbarActivity implements IWXAPIEventHandler {
	private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reuses the singleton's API object so pay results reach this handler.
		api = WXManager.getInstance(this).getApi();
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see the latest delivery.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are handled; any other type just reaches finish.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					EventMessage eventMessage = new EventMessage(28);
                    EventBus.getDefault().post(eventMessage);

					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					// The toast uses the application context, so it can still show after this
					// activity finishes.
					ToastUtils.showToast(BizrankingApp.getContext(), R.string.pay_canceled,Toast.LENGTH_SHORT);
                    EventMessage comm = new EventMessage(29);
                    EventBus.getDefault().post(comm);
					break;
				case BaseResp.ErrCode.ERR_COMM:
					ToastUtils.showToast(BizrankingApp.getContext(), R.string.pay_failed,Toast.LENGTH_SHORT);
                    EventMessage comm1 = new EventMessage(29);
                    EventBus.getDefault().post(comm1);
					break;
				default:
					// Other error codes still post event 29, but without a toast.
					EventBus.getDefault().post(new EventMessage(29));
					break;
			}
		}
        // Runs for every response, so the activity never stays on screen after a result.
        finish();
	}
}
