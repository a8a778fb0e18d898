/*
 * Shows a comparison table for up to three series, which arrive as id/title pairs in the launch
 * extras. The pairs travel as a JSON string, are parsed back in onCreate, and the first three
 * label fixed tab views. Tapping a tab marks it selected and requests that series' form; the
 * form's title, shared point and per-goods points then replace what is shown. The first pair is
 * selected and loaded on open, and onDestroy cancels requests by the screen's tag.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.BrandRankingGlobalSeriesFormRecyclerAdapter;
import com.brivavik.bizranking.network.API.RankingApi;
import com.brivavik.bizranking.network.bean.IdTitleBean;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetGlobalSeriesFormResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 品牌榜单-全球系列对比表格
 */
public class BrandRankingGlobalSeriesFormActivity extends BizrankingBaseNoToolbarActivity {
    public static final String FORM_PATH = "aiManage/globalSeriesTable?globalId=xxx&seriesId=xxx";



    /**
     * The list is serialized with Gson because the bundle carries it as one string under
     * "extra_bean_list", the key onCreate reads.
     */
    public static void startForm(Context context, List<IdTitleBean> idTitleBeans) {
        Bundle args = new Bundle();
        args.putString("extra_bean_list", new Gson().toJson(idTitleBeans));
        BaseActivity.startActivity(context, args, BrandRankingGlobalSeriesFormActivity.class);
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The TypeToken keeps the generic element type, so Gson builds IdTitleBean items rather
        // than untyped maps.
        Type type = new TypeToken<List<IdTitleBean>>() {}.getType();
        idTitleList = new Gson().fromJson(getIntent().getStringExtra("extra_bean_list"), type);
        setLightStatusBar(true);
        setContentView(R.layout.activity_brand_ranking_global_series_form);
        initView();
        // Expects at least one pair: tab 0 is selected and the first pair's id is loaded before
        // any tap. An empty list makes get(0) throw.
        selectSeriesTab(0);
        loadForm(idTitleList.get(0).getId());
    }



    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        toolbarParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(toolbarParams);

        titleView = findViewById(R.id.title_tv);
        // Exactly three tab views exist. Pairs past the third get no tab, and tabs past the list
        // size keep no text and no listener. For a two-pair list, tabs 0 and 1 are wired and tab 2
        // stays blank.
        seriesTabViews = new TextView[3];
        seriesTabViews[0] = findViewById(R.id.series_tv1);
        seriesTabViews[1] = findViewById(R.id.series_tv2);
        seriesTabViews[2] = findViewById(R.id.series_tv3);
        for (int i = 0; i < seriesTabViews.length; i++) {
            if (i < idTitleList.size()) {
                final IdTitleBean idTitleBean = idTitleList.get(i);
                seriesTabViews[i].setText(idTitleBean.getTitle());
                // Copied into locals the lambda can capture. Tapping tab 1 then selects index 1
                // and loads the second pair's id.
                int position = i;
                seriesTabViews[i].setOnClickListener(v -> {
                    selectSeriesTab(position);
                    loadForm(idTitleBean.getId());
                });
            }
        }

        RecyclerView formRecyclerView = findViewById(R.id.form_rv);
        formRecyclerAdapter = new BrandRankingGlobalSeriesFormRecyclerAdapter();
        // Keeps the form list out of nested scrolling with its parent views.
        formRecyclerView.setNestedScrollingEnabled(false);
        formRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        formRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(1.0F)));
        formRecyclerView.setAdapter(formRecyclerAdapter);

        samePointView = findViewById(R.id.same_point_tv);
    }



    /**
     * Marks only the tab at position as selected and clears every other tab, including tabs that
     * have no pair.
     */
    private void selectSeriesTab(int position) {
        for (int i = 0; i < seriesTabViews.length; i++) {
            seriesTabViews[i].setSelected(i == position);
        }
    }



    /**
     * Every field is replaced on each call, so switching tabs overwrites the previous series'
     * table.
     */
    private void showForm(GetGlobalSeriesFormResponse response) {
        titleView.setText(response.getSeriesTitle());
        samePointView.setText(response.getSamePoint());
        formRecyclerAdapter.setData(response.getGoodsUniquePoints());
    }



    /**
     * Each tab tap starts a new request, and every request carries requestTag so onDestroy can
     * cancel it.
     */
    private void loadForm(int formId) {
        RankingApi.getGlobalSeriesForm(formId, requestTag, new RetrofitCallBack<GetGlobalSeriesFormResponse>() {
            @Override
            public void onSuccess(GetGlobalSeriesFormResponse getGlobalSeriesFormResponse) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (getGlobalSeriesFormResponse != null) {
                    showForm(getGlobalSeriesFormResponse);
                }
            }



            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // A failure shows a toast, leaves the last table on screen, and keeps the tapped
                // tab selected.
                showToast2(exception.getMessage());
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
    }



    /**
     * Taken from toString() at construction and shared by every form request and by the cancel in
     * onDestroy.
     */
    private final String requestTag = toString();
    private List<IdTitleBean> idTitleList;
    private TextView titleView;
    private TextView[] seriesTabViews;
    private BrandRankingGlobalSeriesFormRecyclerAdapter formRecyclerAdapter;
    private TextView samePointView;
}
