/*
 * Shows the decoration process as a vertical list of groups loaded by one request. onCreate sets
 * up the list and issues the request. The success callback builds an adapter from the returned
 * groups and attaches it, so the list has an adapter only after a successful response. onStop
 * cancels pending requests by tag, and onRestart requests again while no adapter is attached.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.adapter.DecorationProcessGroupAdapter;
import com.brivavik.bizranking.network.API.DecorationApiCalls;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetDecorationProcessInfoResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 装修报价指南：装修流程
 * @see com.brivavik.bizranking.R.layout#activity_decoration_process
 */
public class DecorationProcessActivity extends BaseActivity {
    /**
     * Shared by the request and the cancel call in onStop, so onStop cancels only this screen's
     * requests.
     */
    private final String tag = DecorationProcessActivity.class.getSimpleName();

    /**
     * Has no adapter until the first successful response; onRestart uses that to decide whether to
     * request again.
     */
    private RecyclerView processRecyclerView;

    private void initView(){
        RelativeLayout topRl = findViewById(R.id.top_rl);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topRl.getLayoutParams();
        // Changes the existing margin params in place to push the top bar below the status bar.
        layoutParams.setMargins(0, PlatformUtil.getStatusBarHeight(this), 0, 0);

        ImageView backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(view->finish());

        processRecyclerView = findViewById(R.id.process_groups_rv);
        processRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A transparent 16 dp divider serves only as spacing between process groups.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(16))
                .colorResId(R.color.transparent)
                .build();
        processRecyclerView.addItemDecoration(itemDecoration);
    }

    public static void start(Context context){
        startActivity(context, DecorationProcessActivity.class);
    }

    private void requestProcessInfo(){
        DecorationApiCalls.getDecorationProcessInfo(tag, responseCallBack);
    }

    private final ResponseCallBack<GetDecorationProcessInfoResponse> responseCallBack = new ResponseCallBack<GetDecorationProcessInfoResponse>() {
        @Override
        public void onSuccess(GetDecorationProcessInfoResponse response) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            if(response!=null){
                // Each successful response builds a new adapter from the returned list instead of
                // updating an old one.
                DecorationProcessGroupAdapter adapter = new DecorationProcessGroupAdapter(DecorationProcessActivity.this, response.getDataList());
                processRecyclerView.setAdapter(adapter);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            // An error leaves the adapter unset, so returning to the screen later retries the
            // request.
            showToast2(exception.getMessage());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_decoration_process);
        initView();
        requestProcessInfo();
    }

    /**
     * Cancels any pending request with this tag. onRestart issues the request again if the list
     * has no data when the activity returns to the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A null adapter means no response has succeeded yet, whether the request failed or was
        // cancelled in onStop.
        if(processRecyclerView.getAdapter()==null){
            requestProcessInfo();
        }
    }
}
