/*
 * Shows the editions of one car series and returns the one the user taps. onCreate reads the
 * series id passed by start, wires the list to its adapter and requests the series detail.
 * detailCallBack then either fills the adapter or shows the empty layout. A tap caches the
 * edition, returns its id as the activity result and closes the screen, while onStop cancels any
 * request still running under this class's tag.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.ChooseCarModelAdapter;
import com.brivavik.bizranking.network.API.CarService;
import com.brivavik.bizranking.network.bean.CarSeriesEditionPriceInfoView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetCarSeriesDetailResponse;
import com.brivavik.bizranking.utils.CarEditionComparisionCacheUtil;

public class ChooseCarModelInSeriesActivity extends BizrankingBaseToolbarActivity {
    private final String tag = ChooseCarModelInSeriesActivity.class.getSimpleName();

    public static final String EDITION_ID_EXTRA = "edition_id";

    private LinearLayout emptyLayout;
    private ListView editionListView;

    private ChooseCarModelAdapter adapter;

    /**
     * 获取车系详情回调
     */
    private ResponseCallBack<GetCarSeriesDetailResponse> detailCallBack = new ResponseCallBack<GetCarSeriesDetailResponse>() {
        @Override
        public void onSuccess(GetCarSeriesDetailResponse response) {
            // Once shouldCancelAsyncWorker() reports true, the response is dropped without
            // touching any view.
            if(shouldCancelAsyncWorker()) {
                return;
            }

            // The list is shown only when the response, its detail and the edition list are all
            // non-null and the list has at least one entry. A missing level or an empty list shows
            // the empty layout instead and leaves the adapter unchanged.
            if(null != response && null != response.getDetail() && null != response.getDetail().getEditionPriceInfos() && !response.getDetail().getEditionPriceInfos().isEmpty()) {
                editionListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                adapter.setItems(response.getDetail().getEditionPriceInfos());
            } else {
                editionListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if(shouldCancelAsyncWorker()) {
                return;
            }
            // An error leaves both views as they were and only shows the message.
            showToast2(e.getMessage());
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CarSeriesEditionPriceInfoView model = adapter.getItem(position);

            // The chosen edition is stored through CarEditionComparisionCacheUtil before the
            // result is returned, so it is kept even though this screen closes right away.
            CarEditionComparisionCacheUtil.addCarModelCache(model);

            Intent intent = new Intent();
            intent.putExtra(EDITION_ID_EXTRA, model.getIntegerEditionId());

            // ChooseCarSeriesActivity starts this screen with request code 1 and, on RESULT_OK,
            // forwards the edition id from this Intent to its own caller.
            setResult(RESULT_OK, intent);
            ChooseCarModelInSeriesActivity.this.finish();
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_car_model_in_series);
        setTitle(R.string.choose_car_edition);

        String seriesId = getIntent().getExtras().getString("series_id");

        editionListView = (ListView) findViewById(R.id.editions_lv);
        adapter = new ChooseCarModelAdapter(this);
        editionListView.setAdapter(adapter);
        editionListView.setOnItemClickListener(itemClickListener);

        emptyLayout = (LinearLayout) findViewById(R.id.empty_ll);



        // An empty or missing series id skips the request, so neither view's visibility changes
        // from the layout defaults.
        if(!TextUtils.isEmpty(seriesId)) {
            loadSeriesDetail(seriesId);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancelling by tag stops a pending detail request; in this class that request is issued
        // only from onCreate.
        ApiClient.getInstance().cancelByTag(tag);
    }

    private void loadSeriesDetail(String seriesId) {
        CarService.getCarSeriesDetail(seriesId, null, tag, detailCallBack);
    }

    public static void start(Activity activity, String seriesId) {
        Bundle bundle = new Bundle();
        bundle.putString("series_id", seriesId);

        // Request code 1 is the code that ChooseCarSeriesActivity.onActivityResult checks before
        // forwarding the edition id.
        BaseActivity.startActivityForResult(activity, bundle, 1, ChooseCarModelInSeriesActivity.class);
    }



}
