/*
 * Shows one brand manufacturer's photo, name and introduction above a grid of its products, and
 * lets the user reorder the grid by sales or by price. start passes the manufacturer as a
 * serializable intent extra. onCreate reads it, builds the views and then requests the first list.
 * Every list request goes through loadSpus with the current brandId and sortType, and its reply
 * reaches spusCallback, which replaces the grid contents. The sort headers change sortType, redraw
 * their state and reload; onPause cancels this screen's tagged requests, and onResume resends a
 * list request that was still pending at that moment.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.SpuGridAdapter;
import com.brivavik.bizranking.network.API.YanXuanApi;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.bean.BrandManufacturer;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListSpusResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.widget.GridViewInScrollView;

public class ManufacturerDetailActivity extends BizrankingBaseToolbarActivity {
    /**
     * Simple class name used as the request tag, so cancelByTag in onPause only drops requests
     * issued under this screen's name.
     */
    private final String tag = getClass().getSimpleName();
    private BrandManufacturer manufacturer;
    private String brandId;
    private AppBarLayout appBarLayout;
    private TextView sortSaleTv, sortPriceTv;
    private SpuGridAdapter adapter;
    // 1: by sales, 2: price ascending, 3: price descending
    private int sortType = 1;
    /**
     * Last price direction chosen (2 or 3), or -1 before any price sort; it lets the price header
     * return to that direction after a switch to sales.
     */
    private int lastPriceSort = -1;
    // Whether a list request is in flight, and whether one was cancelled by the last pause.
    private boolean spusPending;
    private boolean spusCancelled;

    /**
     * Shared by every loadSpus call, and it reads adapter, so initViews must run before the first
     * request is sent.
     */
    private ResponseCallBack<ListSpusResponse> spusCallback = new ResponseCallBack<ListSpusResponse>() {
        @Override
        public void onSuccess(ListSpusResponse response) {
            spusPending = false;
            if (response != null && response.getSpus() != null) {
                // Clears before adding, so each response replaces the grid instead of appending; a
                // null response or null list keeps the current items and only resets the pending
                // flag.
                adapter.clear();
                adapter.addAll(response.getSpus());
            }
        }

        @Override
        public void onError(CustomException error) {
            // Pending is reset on error too, so a failed request is not resent on the next resume.
            spusPending = false;
            showToast2(error.getMessage());
        }

    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            SpuDetailActivity.start(ManufacturerDetailActivity.this, adapter.getItem(position).getSpuId());

        }
    };
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both headers collapse the app bar with animation before re-sorting and reloading.
            switch (v.getId()) {
                case R.id.sort_sale_tv:
                    appBarLayout.setExpanded(false, true);
                    sortType = 1;
                    updateSortViews();
                    loadSpus(brandId,sortType);
                    break;
                case R.id.sort_price_tv:
                    appBarLayout.setExpanded(false, true);
                    // Price clicks cycle: from sales, go to the last price direction (ascending
                    // the first time); from descending, go to ascending; from ascending, go to
                    // descending. Example: sale, price gives 2; price again gives 3; sale then
                    // price gives 3 again.
                    if (sortType == 1){
                        if (lastPriceSort == -1){
                            sortType = 2;
                            lastPriceSort = sortType;
                        }else{
                            sortType = lastPriceSort;
                        }
                    }else if (sortType == 3){
                        sortType = 2;
                        lastPriceSort = sortType;
                    }else{
                        sortType = 3;
                        lastPriceSort = sortType;
                    }
                    updateSortViews();
                    loadSpus(brandId,sortType);
                    break;
            }

        }
    };

    public static void start(Context context,BrandManufacturer manufacturer){
        Bundle bundle = new Bundle();
        // The key must match the one onCreate reads with getSerializableExtra.
        bundle.putSerializable("manufacturer",manufacturer);
        startActivity(context, bundle, ManufacturerDetailActivity.class, new int[0]);
    }
    private void loadSpus(String brandId,int sort) {
        // Marked before sending, so a pause that arrives before the reply knows a list request is
        // outstanding.
        spusPending = true;
        YanXuanApi.listSpusByBrand(brandId,sort,tag, spusCallback);
    }

    private void initViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        CImageView photoIv = (CImageView) findViewById(R.id.photo_iv);
        JustifyCustomFontTextView nameTv = (JustifyCustomFontTextView) findViewById(R.id.manufacturer_name_tv);
        JustifyCustomFontTextView descTv = (JustifyCustomFontTextView) findViewById(R.id.manufacturer_desc_tv);
        sortSaleTv = (TextView) findViewById(R.id.sort_sale_tv);
        sortPriceTv = (TextView) findViewById(R.id.sort_price_tv);

        GridViewInScrollView gridView = (GridViewInScrollView) findViewById(R.id.items_gv);
        adapter = new SpuGridAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)photoIv.getLayoutParams();
        // The photo spans the screen width at a 9:5 ratio; for example, 1080 px wide gives
        // 5*1080/9 = 600 px high.
        params.width = PlatformUtil.getScreenDisplayMetrics()[0];
        params.height = 5*PlatformUtil.getScreenDisplayMetrics()[0]/9;
        // Draws the initial sales-selected state before the click listeners are attached.
        updateSortViews();
        sortSaleTv.setOnClickListener(sortClickListener);
        sortPriceTv.setOnClickListener(sortClickListener);

        // The header views keep their layout defaults when no manufacturer extra was passed.
        if(manufacturer != null) {
            photoIv.setImage(manufacturer.getPhotoUrl());
            nameTv.setText(manufacturer.getTitle());
            descTv.setText(manufacturer.getIntroduction());
        }
    }
    /**
     * Maps sortType to which header is selected and which arrow the price header shows: a grey
     * up-and-down pair for sales, an up arrow for ascending, a down arrow for descending; any
     * other value changes nothing.
     */
    private void updateSortViews(){
        if (sortType == 1){
            sortSaleTv.setSelected(true);
            sortPriceTv.setSelected(false);
            sortPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.common_icon_arrow_up_grey_down_grey_20x30, 0);
        }else if(sortType == 2){
            sortSaleTv.setSelected(false);
            sortPriceTv.setSelected(true);
            sortPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.common_icon_uparrow_yellow_30 , 0);
        }else if(sortType == 3){
            sortSaleTv.setSelected(false);
            sortPriceTv.setSelected(true);
            sortPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.common_icon_downarrow_yellow_30 , 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manufacturer_detail);
        manufacturer = (BrandManufacturer) getIntent().getSerializableExtra("manufacturer");
        if(manufacturer != null) {
            // brandId stays null when the extra is missing, and that null is still passed to the
            // first loadSpus.
            brandId = manufacturer.getBrandId();
            setTitle(manufacturer.getTitle());
        }
        // Views come first, since updateSortViews and spusCallback use fields assigned in
        // initViews.
        initViews();
        loadSpus(brandId,sortType);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pending requests tagged with this class name are dropped. A list request cancelled here
        // is sent again on resume.
        spusCancelled = spusPending;
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a request interrupted by the last pause is resent, using the sort in effect now;
        // the flag is cleared first so each resume sends it once.
        if (spusCancelled) {
            spusCancelled = false;
            loadSpus(brandId,sortType);
        }
    }
}
