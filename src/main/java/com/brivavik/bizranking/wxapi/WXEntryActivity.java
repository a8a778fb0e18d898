/*
 * Receives the results the WeChat SDK sends back for login and share requests, using the shared
 * IWXAPI from the WXManager singleton. handleIntent passes each incoming intent to onResp, which
 * turns login results into EventBus messages and share results into an event or a toast. The
 * activity then finishes whatever the response type.
 */
package com.brivavik.bizranking.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends BizrankingBaseNoToolbarActivity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the singleton's API object, so the SDK delivers results to the same handler the
		// requests were sent through.
		api = WXManager.getInstance(this).getApi();
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls see the newest delivery rather
		// than the one that created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// A failed login posts event 15; a successful one posts event 14 carrying the code from
		// the SendAuth response.
		if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			if(resp.errCode != BaseResp.ErrCode.ERR_OK) {
				EventBus.getDefault().post(new EventMessage(15));
			} else {
				String code = ((SendAuth.Resp) resp).code;
				EventBus.getDefault().post(new EventMessage(14, code));
			}
		}else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			// Only a successful share posts an event; cancel and denial just show a toast, and any
			// other code is ignored.
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					EventBus.getDefault().post(new EventMessage(12));
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					showToastRes(R.string.share_cancelled);
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					showToastRes(R.string.share_error);
					break;
				default:
					break;
			}
		}else {
			resp.getType();
		}

		// Finishes for every response, including types not handled above.
		finish();
	}
}
