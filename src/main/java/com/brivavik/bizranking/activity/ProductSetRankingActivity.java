/*
 * Shows one goods ranking list, chosen by a navigation id and a ranking id, as a vertical list.
 * launch packs both ids into a Bundle under fixed keys, and onCreate reads them back with the same
 * keys. onCreate then builds the toolbar and RecyclerView in initView and sends one request
 * through AccurateSearchService, tagged with requestTag. The callback fills the adapter on success
 * or shows the error message as a toast, and onDestroy cancels whatever is still pending under
 * that tag.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.ProductSetRankingRecyclerAdapter;
import com.brivavik.bizranking.network.API.AccurateSearchService;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListCategoryNavigationGoodsRankingResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;

public class ProductSetRankingActivity extends BizrankingBaseNoToolbarActivity {
    private Integer naviId;
    private String goodsRankingId;

    /**
     * Computed once per instance, so the request in loadGoodsRanking and the cancel in onDestroy
     * both use the same tag string.
     */
    private final String requestTag = toString();

    private RecyclerView recyclerView;
    private ProductSetRankingRecyclerAdapter adapter;

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The cast requires the toolbar's parent to supply margin layout params; any other kind
        // throws ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // Adds the status bar height as a top margin so the toolbar is laid out below the status
        // bar.
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(layoutParams);
        toolbar.setNavigationOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.product_set_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The 4dp gap is converted to pixels before it reaches the divider decoration.
        recyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(4.0F)));
        adapter = new ProductSetRankingRecyclerAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 打开 ProductSetRanking 页
     *
     * @param context      context
     * @param naviId       导航 id
     * @param goodsRankingId 商品榜 id
     */
    public static void launch(Context context, Integer naviId, String goodsRankingId) {
        Bundle bundle = new Bundle();
        // Stored as Serializable so a null Integer can be passed; onCreate reads it back with
        // getSerializableExtra and a cast, under the same key.
        bundle.putSerializable("extra_navi_id", naviId);
        bundle.putString("extra_goods_ranking_id", goodsRankingId);
        BaseActivity.startActivity(context, bundle, ProductSetRankingActivity.class);
    }

    private void loadGoodsRanking(Integer naviId, String categoryNavigationGoodsRankingId) {
        AccurateSearchService.getListCategoryNavigationGoodsRanking(naviId, categoryNavigationGoodsRankingId, requestTag, new RetrofitCallBack<ListCategoryNavigationGoodsRankingResponse>() {
            @Override
            public void onSuccess(ListCategoryNavigationGoodsRankingResponse obj) {
                // Once the activity reports that async work should stop, the response is dropped
                // without touching the views.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // A null response or a null ranking list leaves the adapter as it is.
                if (obj != null && obj.getGoodsRankings() != null) {
                    adapter.setData(obj.getGoodsRankings());
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(exception.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is absent, naviId is null, and that null is passed on to the request
        // unchanged.
        naviId = (Integer) getIntent().getSerializableExtra("extra_navi_id");
        goodsRankingId = getIntent().getStringExtra("extra_goods_ranking_id");
        setContentView(R.layout.activity_product_set_ranking);
        setLightStatusBar(true);
        initView();
        // Runs after initView because the callback writes into the adapter that initView creates.
        loadGoodsRanking(naviId, goodsRankingId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under this instance's tag, so its callback does not
        // run against a destroyed activity.
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
