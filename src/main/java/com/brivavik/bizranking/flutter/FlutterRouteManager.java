/*
 * Opens a Flutter route through an intermediate activity. start packs the route and optional ids
 * into extras. onCreate shows a layout with no transition animation and, 250 ms later, passes
 * those extras to FlutterRouteActivity and starts it for a result. When a result with the matching
 * request code comes back, this activity finishes itself, again without animation, and it blocks
 * the back key until then.
 */
package com.brivavik.bizranking.flutter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;

/**
 * 管理flutter跳转
 */
public class FlutterRouteManager extends BaseActivity {
    /**
     * The request code passed to FlutterRouteActivity.launch; onActivityResult closes this page
     * only for this code.
     */
    private static final int flutterRequestCode = 1;

    public static void start(Context context,
                             String route,
                             @Nullable Integer firstCategoryId,
                             @Nullable Integer rankingId) {
        Bundle bundle = new Bundle();
        bundle.putString("route", route);
        if (firstCategoryId != null) {
            bundle.putSerializable("first_category_id", firstCategoryId);
        }
        if (rankingId != null) {
            bundle.putSerializable("ranking_id", rankingId);
        }
        BaseActivity.startActivity(context, bundle, FlutterRouteManager.class);
    }

    @Override
    public void finish() {
        super.finish();
        //关闭页面动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == flutterRequestCode) {
            // Any result code, including cancel, closes this page once the Flutter screen returns.
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //打开页面去掉动画
        overridePendingTransition(0, 0);
        setContentView(R.layout.flutter_route_manager);
        // The launch is posted to a Handler on the current thread's looper with a 250 ms delay,
        // and it only runs when the intent carries extras.
        new Handler().postDelayed(() -> {
            if (getIntent() != null && getIntent().getExtras() != null) {
                FlutterRouteActivity.launch(this, getIntent().getStringExtra("route"),
                        flutterRequestCode,
                        (Integer) getIntent().getSerializableExtra("first_category_id"),
                        (Integer) getIntent().getSerializableExtra("ranking_id"));
            }
        }, 250);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
