/*
 * Receives the result of a Weibo share. onCreate takes the shared IWBAPI from WeiboManager, and
 * onActivityResult hands the returned intent to doResultIntent, which calls back into this class's
 * WbShareCallback methods. Success posts EventMessage(12) on the default EventBus, cancel and
 * error show a toast, and every outcome closes the activity.
 */
package com.brivavik.bizranking.wbapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.share.WbShareCallback;

import org.greenrobot.eventbus.EventBus;

public class WeiboShareActivity extends BizrankingBaseNoToolbarActivity implements WbShareCallback{

    private IWBAPI wbApi;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skipped when WeiboManager returned no API, so no callback fires and the activity stays
        // open.
        if (wbApi!=null){
            wbApi.doResultIntent(data, this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wbApi = WeiboManager.getInstance(this).getWbApi();
    }

    @Override
    public void onCancel() {
        showToastRes(R.string.share_cancelled);
        finish();
    }

    @Override
    public void onComplete() {
        // Posted before finish so subscribers hear of the successful share.
        EventBus.getDefault().post(new EventMessage(12));
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        showToastRes(R.string.share_error);
        finish();
    }

}
