/*
 * Lets the user pick a city for the calling activity. It loads the city list, shows published and
 * unpublished cities in two grids, and returns a tapped published city as the result. Unpublished
 * cities only show a coming-soon toast. The progress bar doubles as the loading flag: onPause
 * cancels the request and, if the bar is still showing, onResume loads again.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.adapter.CityAdapter;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.City;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListCityResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.GridViewInScrollView;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

public class CitySelectionActivity extends BaseActivity3 {
    private ScrollView contentScrollView;
    private CircleProgressBar loadingProgressBar;

    private CityAdapter publishedAdapter;
    private CityAdapter unpublishedAdapter;
    private boolean reloadOnResume;

    /**
     * The caller receives RESULT_OK with the City under extra_result_city in onActivityResult for
     * this requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        launchForResult(activity, requestCode, CitySelectionActivity.class);
    }

    private ResponseCallback<ListCityResponse> citiesCallback = new ResponseCallback<ListCityResponse>() {
        @Override
        public void onError(ApiError error) {
            // On error both the bar and the content are hidden, leaving only the toast. With the
            // bar gone, a later pause won't trigger a reload.
            if (!isActivityDestroyed()) {
                showToast(error.getMessage());
                loadingProgressBar.setVisibility(View.GONE);
                contentScrollView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSuccess(ListCityResponse response) {
            handleResponse(response);
        }

        public void handleResponse(ListCityResponse response) {
            if (!isActivityDestroyed()) {
                // The adapters are filled only when the full list is non-empty. Otherwise the
                // content is shown with whatever the adapters already hold, which is empty on
                // first load.
                if(response!=null&&response.getCities()!=null&&response.getCities().size()>0){
                    publishedAdapter.setCities(response.getPublishedCities());
                    unpublishedAdapter.setCities(response.getUnpublishedCities());
                }
                loadingProgressBar.setVisibility(View.GONE);
                contentScrollView.setVisibility(View.VISIBLE);
            }
        }
    };

    private AdapterView.OnItemClickListener publishedItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Without wifi or mobile network no result is set, so the caller sees the default
            // RESULT_CANCELED. The screen finishes in either case.
            if(PlatformUtil.isWifiNetWork()||PlatformUtil.isMobileNetWork()){
                City city= publishedAdapter.getItem(position);
                Intent intent=new Intent();
                intent.putExtra("extra_result_city",city);
                setResult(RESULT_OK,intent);
            }
            finish();
        }
    };

    private AdapterView.OnItemClickListener unpublishedItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showToast(R.string.coming_soon);
        }
    };

    private void initViews() {
        contentScrollView = (ScrollView) findViewById(R.id.content_sv);
        loadingProgressBar = (CircleProgressBar) findViewById(R.id.loading_pb);
        GridViewInScrollView publishedGv = (GridViewInScrollView) findViewById(R.id.published_cities_gv);
        publishedAdapter = new CityAdapter();
        publishedGv.setOnItemClickListener(publishedItemClickListener);
        publishedGv.setAdapter(publishedAdapter);

        GridViewInScrollView unpublishedGv=(GridViewInScrollView)findViewById(R.id.unpublished_cities_gv);
        unpublishedAdapter = new CityAdapter();
        unpublishedGv.setOnItemClickListener(unpublishedItemClickListener);
        unpublishedGv.setAdapter(unpublishedAdapter);
    }

    private void loadCities() {
        // The request is sent under this fixed tag, the same string onPause cancels by.
        ApiClient.getInstance().getCities("CitySelectionActivity", citiesCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_selection);
        setTitle(R.string.select_city);
        initViews();
        loadCities();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApiClient.getInstance().cancelRequests("CitySelectionActivity");
        // The bar is visible only until a response or an error hides it, so a visible bar here
        // means the request was still pending when it was cancelled.
        if (loadingProgressBar.getVisibility() == View.VISIBLE) {
            reloadOnResume = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reloadOnResume) {
            reloadOnResume = false;
            loadCities();
        }
    }
}
