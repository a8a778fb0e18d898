/*
 * Shows the ranking of one product set, fetched by the srId passed in the launch bundle. onCreate
 * sets up a vertical list backed by ProductRankingRecyclerAdapter and asks MiscApi for the set
 * under TAG. The answer sets the page title, the summary and the adapter's data. Tapping an item
 * opens ProductInfoDetailActivity for that product with the read source "app:ranking". Requests
 * still pending when the page is destroyed are cancelled by TAG.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.ProductRankingRecyclerAdapter;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.bean.ProductSet;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ProductSetInfoResponse;

/**
 * 型号榜：一个商品套装的排名，点商品的购买区打开商品详情。
 */
public class ProductRankingActivity extends BizrankingBaseToolbarActivity {

    private static final String TAG = ProductRankingActivity.class.getSimpleName();
    private static final String EXTRA_SR_ID = "extra_sr_id";

    private TextView summaryTv;
    private ProductRankingRecyclerAdapter adapter;

    /**
     * Every start variant puts the id under EXTRA_SR_ID, which is the only extra onCreate reads.
     */
    public static void start(Context context, String srId, boolean clearTop) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SR_ID, srId);
        BaseActivity.startActivity(context, bundle, ProductRankingActivity.class, clearTop);
    }

    /**
     * fromPush: the page is opened on top of the main page, like clearTop.
     */
    public static void start(Context context, String srId, boolean clearTop, boolean fromPush) {
        start(context, srId, clearTop || fromPush);
    }

    /**
     * Each flag is sent as its Intent constant when true and as 0 when false, so a false flag adds
     * nothing to the launch.
     */
    public static void startWithFlag(Context context, String srId, boolean clearTop, boolean newTask) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SR_ID, srId);
        BaseActivity.startActivity(context, bundle, ProductRankingActivity.class,
                clearTop ? Intent.FLAG_ACTIVITY_CLEAR_TOP : 0, newTask ? Intent.FLAG_ACTIVITY_NEW_TASK : 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.model_ranking);
        setContentView(R.layout.activity_product_ranking);
        summaryTv = findViewById(R.id.summary_tv);
        RecyclerView recyclerView = findViewById(R.id.product_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProductRankingRecyclerAdapter();
        adapter.setItemClickListener(productInfo ->
                ProductInfoDetailActivity.start(this, productInfo.getProductId(), "app:ranking"));
        recyclerView.setAdapter(adapter);

        progressBar.setVisibility(View.VISIBLE);
        MiscApi.getProductSetInfo(getIntent().getStringExtra(EXTRA_SR_ID), TAG, new ResponseCallBack<ProductSetInfoResponse>() {
            @Override
            public void onSuccess(ProductSetInfoResponse response) {
                // Once shouldCancelAsyncWorker reports true, the answer is dropped before any view
                // is touched.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // A missing set only hides the spinner; the title, summary and list keep their
                // initial state.
                if (response == null || response.getInfo() == null) {
                    return;
                }
                ProductSet productSet = response.getInfo();
                // The set's own title replaces the model-ranking title only when it is non-empty,
                // so a blank title keeps the default.
                if (!TextUtils.isEmpty(productSet.getTitle())) {
                    setTitle(productSet.getTitle());
                }
                // An empty summary hides its view.
                summaryTv.setVisibility(TextUtils.isEmpty(productSet.getSummary()) ? View.GONE : View.VISIBLE);
                summaryTv.setText(productSet.getSummary());
                // The adapter receives the whole set object.
                adapter.setProductSet(productSet);
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                showToast2(e.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests sent with TAG, so their answers are not handled after the page is
        // gone.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
