/*
 * Shows a vertical list of insurance headlines through InsuranceHeadlinesFirstCatalogueAdapter.
 * onCreate builds the list and its adapter, then sends the list request, and headlineListCallback
 * hands the response's headlines to the adapter. onStop cancels the request and onRestart sends it
 * again until one response has loaded.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.InsuranceHeadlinesFirstCatalogueAdapter;
import com.brivavik.bizranking.network.API.InsuranceRequests;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetInsuranceHeadlineListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;

public class InsuranceHeadlinesActivity extends BizrankingBaseNoToolbarActivity {

    private final String tag = InsuranceHeadlinesActivity.class.getSimpleName();

    private InsuranceHeadlinesFirstCatalogueAdapter firstCatalogueAdapter;

    /**
     * Set only after a non-null response reaches the adapter; errors and null responses leave it
     * false, so onRestart retries.
     */
    private boolean headlineListLoaded;

    private final ResponseCallBack<GetInsuranceHeadlineListResponse> headlineListCallback = new ResponseCallBack<GetInsuranceHeadlineListResponse>() {
        @Override
        public void onSuccess(GetInsuranceHeadlineListResponse response) {
            // Responses that arrive after shouldCancelAsyncWorker reports true are dropped without
            // touching the adapter.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                firstCatalogueAdapter.setData(response.getHeadlines());
                headlineListLoaded = true;
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A failure only shows a toast; the list keeps whatever it showed before.
            showToast2(e.getMessage());
        }
    };

    private void initView() {
        ImageView backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(v -> InsuranceHeadlinesActivity.this.finish());
        RecyclerView headlinesRv = findViewById(R.id.headlines_rv);
        headlinesRv.setLayoutManager(new LinearLayoutManager(this));
        // The item decoration takes a 12 dp value converted to pixels by PlatformUtil.dip2px.
        headlinesRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F)));
        firstCatalogueAdapter = new InsuranceHeadlinesFirstCatalogueAdapter(this);
        headlinesRv.setAdapter(firstCatalogueAdapter);
    }

    /**
     * Sends the request under this activity's tag, which onStop uses to cancel it.
     */
    private void requestHeadlineList() {
        InsuranceRequests.getInsuranceHeadlineList(tag, headlineListCallback);
    }

    public static void start(Context context) {
        BaseActivity.startActivity(context, InsuranceHeadlinesActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(false, R.color.C_15B889);
        setContentView(R.layout.activity_insurance_headlines);
        // The adapter must exist before the request goes out, because the callback writes into
        // firstCatalogueAdapter.
        initView();
        requestHeadlineList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!headlineListLoaded) {
            requestHeadlineList();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the list request on stop. onRestart sends it again if the list has not loaded yet.
        ApiClient.getInstance().cancelByTag(tag);
    }
}
