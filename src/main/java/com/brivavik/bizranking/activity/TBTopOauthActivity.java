/*
 * Starts TBUtil's native authorization as soon as the screen is created and hands the outcome back
 * to the calling activity. On success, only the access token is returned, under "access_token"
 * with RESULT_OK. On error, RESULT_CANCELED is returned with no data, and both paths finish the
 * activity.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.utils.TBUtil;

/**
 * 授权页面
 */
public class TBTopOauthActivity extends BaseActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TBUtil.topNativeAuth(this, new TBUtil.TopNativeAuthCallBack() {
            @Override
            public void onSuccess(String token, String refreshToken) {
                Intent intent = new Intent();
                intent.putExtra("access_token",token);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }

            @Override
            public void onError() {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

    }
}
