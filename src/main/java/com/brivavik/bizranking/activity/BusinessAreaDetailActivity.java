/*
 * Shows one business area and a filterable list of its businesses. onCreate reads the area id from
 * the extras, sets up the views and default filter state, then requests the area. areaCallback
 * passes the area to bindArea, which fills the header and requests businesses for the current
 * type. businessesCallback passes each reply to bindResponse, which caches the first reply per
 * type, rebuilds the service-name panel and passes filterBusinesses' result to the adapter.
 * Changes to sort, cost or service name re-filter the cached reply locally; only a type with no
 * cached reply triggers a new request.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.adapter.BusinessListAdapter;
import com.brivavik.bizranking.adapter.ServiceNameAdapter;
import com.brivavik.bizranking.image.loader.ImageOptions;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.network.bean.BusinessArea;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetBusinessAreaByIdResponse;
import com.brivavik.bizranking.network.response.SelectAreaBusinessResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.ExpandableLayout;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 商圈详情页
 */

public class BusinessAreaDetailActivity extends BaseActivity2 {

    /**
     * Label resource per average-cost index 0 to 4, in the same order as avgCostTvs and the bands
     * in filterBusinesses, so avgCostLabels[avgCostType] always names the active band.
     */
    private static final int[] avgCostLabels = {R.string.random_cost, R.string.less_50,
            R.string.from_50_to_100, R.string.from_100_to_300, R.string.larger_300};

    /**
     * Tab labels indexed by the position passed to selectServiceType, which is typeIndex minus one
     * only for restaurant; for example, typeIndex 5 uses label 1 and typeIndex 2 uses label 2.
     */
    private static final int[] tabLabels = {R.string.city_dis_tab_restaurant, R.string.city_dis_tab_service,
            R.string.city_dis_tab_fun, R.string.city_dis_tab_site, R.string.city_dis_tab_others,
            R.string.city_dis_tab_accommodation};

    /**
     * Every request is tagged with this class name, so onStop and loadBusinesses can cancel all of
     * this screen's pending requests at once.
     */
    private final String tag = getClass().getName();
    private AppBarLayout appBarLayout;

    private RelativeLayout toolbarLayout;
    private TextView titleTv;
    private ImageView mapIv;
    private CImageView areaCoverIv;
    private CImageView areaCoverSmallIv;
    private JustifyCustomFontTextView areaIntroTv;
    private LinearLayout sortConditionLayout;
    private RelativeLayout seqLayout;
    private RelativeLayout avgCostLayout;
    private RelativeLayout serviceTypeLayout;
    private TextView seqTypeTv;
    private TextView avgCostTypeTv;
    private TextView serviceTypeTv;
    private TextView serviceNameTv;

    /**
     * Each ExpandableLayout below is a drop-down panel under the sort bar; the matching boolean
     * field records whether it is currently expanded.
     */
    private ExpandableLayout sortWindowLayout;
    private TextView popuTv;
    private TextView distanceTv;

    private ExpandableLayout avgWindowLayout;
    private TextView[] avgCostTvs;

    private ExpandableLayout serviceWindowLayout;
    private RelativeLayout[] typeLayouts;
    private ListView serviceNameLv;
    private ServiceNameAdapter serviceNameAdapter;

    private BusinessListAdapter businessAdapter;

    /**
     * Service names and their counts from the latest bound reply, in parallel order, handed
     * together to serviceNameAdapter.
     */
    private List<String> serviceNames;
    private List<Integer> serviceCounts;

    // 排序方式
    private int sortType;
    // 平均消费
    private int avgCostType;
    // 经营范围
    private int typeIndex;
    // 服务名称
    private String selectedServiceName;

    /**
     * These flags are written by the setXxxOpen helpers and the select methods, and read by
     * clickListener to decide whether a header tap opens or closes its panel.
     */
    private boolean sortWindowOpen;
    private boolean avgWindowOpen;
    private boolean serviceWindowOpen;

    /**
     * First reply cached for each type so later filter changes can re-filter without a new
     * request; a field stays null until its type's first reply is bound, which is what
     * selectServiceType checks.
     */
    private SelectAreaBusinessResponse restaurantResponse;
    private SelectAreaBusinessResponse funResponse;
    private SelectAreaBusinessResponse siteResponse;
    private SelectAreaBusinessResponse othersResponse;
    private SelectAreaBusinessResponse accommodationResponse;
    private SelectAreaBusinessResponse showServiceResponse;

    /**
     * Service name last chosen for each type, restored into selectedServiceName when the user
     * switches back to that type.
     */
    private String restaurantServiceName;
    private String funServiceName;
    private String siteServiceName;
    private String othersServiceName;
    private String accommodationServiceName;
    private String showServiceName;

    /**
     * Screen Y of the sort bar, measured once in bindArea and used as the scroll distance over
     * which the toolbar fades in.
     */
    private int layoutTopY;

    /**
     * Filtered list shown in the RecyclerView; the same instance is cleared and refilled on each
     * bind and is the list passed to the map screen.
     */
    private List<Business> businesses;

    /**
     * True only after a type tab is tapped; tells bindResponse to reopen the service-name panel
     * without animation so the user can pick a name. Any sort, cost or name choice clears it.
     */
    private boolean serviceSelectionPending;

    /**
     * Type that the latest business request was made for; replies are dropped if the user has
     * moved to another type since.
     */
    private int requestedTypeIndex;

    private String businessAreaId;

    private String areaId;
    private BusinessArea businessArea;
    /**
     * Read once in onCreate; sorting by distance is only offered when this is true.
     */
    private boolean sameAsLocationCity;

    private String readSrc;

    /**
     * Receives the area lookup; an error only shows a toast, so the business list is never
     * requested in that case.
     */
    private ResponseCallback<GetBusinessAreaByIdResponse> areaCallback = new ResponseCallback<GetBusinessAreaByIdResponse>() {
        @Override
        public void onSuccess(GetBusinessAreaByIdResponse getBusinessAreaByIdResponse) {
            onResponse(getBusinessAreaByIdResponse);
        }

        @Override
        public void onError(ApiError apiError) {
            showToast(apiError.getMessage());

        }

        // A null reply is ignored; bindArea also ignores a reply whose area is null.
        public void onResponse(GetBusinessAreaByIdResponse response) {
            if (response != null) {
                bindArea(response.getBusinessArea());
            }
        }
    };

    /**
     * Receives business lists. Both paths re-enable the map button, which loadBusinesses disabled
     * while the request was pending.
     */
    private ResponseCallback<SelectAreaBusinessResponse> businessesCallback = new ResponseCallback<SelectAreaBusinessResponse>() {
        @Override
        public void onSuccess(SelectAreaBusinessResponse response) {
            onResponse(response);
        }

        @Override
        public void onError(ApiError apiError) {
            mapIv.setEnabled(true);
            showToast(apiError.getMessage());
        }

        // Compares against typeIndex at reply time: if the user requested type 2 and then switched
        // to 3, the type 2 reply is discarded, so a slow reply cannot overwrite another type's
        // list.
        public void onResponse(SelectAreaBusinessResponse response) {
            mapIv.setEnabled(true);
            if (response != null && requestedTypeIndex == typeIndex) {
                bindResponse(response);
            }
        }

    };

    /**
     * Applies a service-name pick: records it, closes the panel, then re-binds the cached reply of
     * the current type, which filters by the new name and stores it as that type's name.
     */
    private AdapterView.OnItemClickListener serviceItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String name = ((ServiceNameAdapter) parent.getAdapter()).getServiceName(position);
            serviceNameTv.setText(name);
            serviceNameAdapter.setSelectedName(name);
            selectedServiceName = name;
            serviceSelectionPending = false;
            serviceWindowLayout.close();
            serviceWindowOpen = false;
            // typeIndex runs 1 to 6; any other value leaves the list as it was.
            switch (typeIndex) {
                case 1:
                    bindResponse(restaurantResponse);
                    break;
                case 2:
                    bindResponse(funResponse);
                    break;
                case 3:
                    bindResponse(siteResponse);
                    break;
                case 4:
                    bindResponse(othersResponse);
                    break;
                case 5:
                    bindResponse(showServiceResponse);
                    break;
                case 6:
                    bindResponse(accommodationResponse);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles every tap on the sort bar, the three panels and the map button. Header cases
     * collapse the app bar first so the panel is visible.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Passing the panel's own flag toggles it (the helper opens when the argument is
                // false); passing true closes the other two panels so at most one is open.
                case R.id.seq_layout:
                    appBarLayout.setExpanded(false, true);
                    setSortOpen(sortWindowOpen);
                    setAvgWindowOpen(true);
                    setServiceWindowOpen(true);
                    break;
                case R.id.avg_cost_layout:
                    appBarLayout.setExpanded(false, true);
                    setAvgWindowOpen(avgWindowOpen);
                    setSortOpen(true);
                    setServiceWindowOpen(true);
                    break;
                case R.id.service_type_layout:
                    appBarLayout.setExpanded(false, true);
                    setServiceWindowOpen(serviceWindowOpen);
                    setSortOpen(true);
                    setAvgWindowOpen(true);
                    break;
                case R.id.popu_tv:
                    selectSortMode(true);
                    break;
                case R.id.distance_tv:
                    // Distance sorting is only applied when the area is in the user's located
                    // city; otherwise the sort panel is closed and a toast explains why.
                    if (sameAsLocationCity) {
                        selectSortMode(false);
                    } else {
                        showToast(R.string.not_the_same_city);
                        setSortOpen(true);
                    }
                    break;
                case R.id.avg_cost_random:
                    selectAvgCost(0);
                    break;
                case R.id.avg_cost_50:
                    selectAvgCost(1);
                    break;
                case R.id.avg_cost_50_100:
                    selectAvgCost(2);
                    break;
                case R.id.avg_cost_100_300:
                    selectAvgCost(3);
                    break;
                case R.id.avg_cost_300:
                    selectAvgCost(4);
                    break;
                // typeIndex must be set before selectServiceType, which switches on it; the
                // argument is the position in typeLayouts and tabLabels, not typeIndex minus one.
                case R.id.restaurant_type_layout:
                    typeIndex = 1;
                    selectServiceType(0);
                    break;
                case R.id.fun_type_layout:
                    typeIndex = 2;
                    selectServiceType(2);
                    break;
                case R.id.site_type_layout:
                    typeIndex = 3;
                    selectServiceType(3);
                    break;
                case R.id.others_type_layout:
                    typeIndex = 4;
                    selectServiceType(4);
                    break;
                case R.id.show_service_type_layout:
                    typeIndex = 5;
                    selectServiceType(1);
                    break;
                case R.id.accommodation_type_layout:
                    typeIndex = 6;
                    selectServiceType(5);
                    break;
                // Only clickable once bindArea has set the listener, and disabled by
                // loadBusinesses until the reply arrives, so the map gets the area and the current
                // filtered list.
                case R.id.map_iv:
                    BusinessAreaItemMapActivity.start(BusinessAreaDetailActivity.this, businessArea, businesses);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * While a gesture is in progress on the intro text, stops the parent from taking the touch so
     * the text's own scrolling works inside the scrolling layout; releases on ACTION_UP. Returning
     * false lets the view still handle the event.
     */
    private View.OnTouchListener introTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                areaIntroTv.getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                areaIntroTv.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }
    };

    /**
     * Same pattern as introTouchListener, so the service-name list can scroll inside its panel
     * instead of the page scrolling.
     */
    private View.OnTouchListener listTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                serviceNameLv.getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                serviceNameLv.getParent().requestDisallowInterceptTouchEvent(true);
            }

            return false;
        }
    };

    /**
     * Launch entry point; the two extras keys must match those read in onCreate.
     */
    public static void start(final Context context, String businessAreaId, String readSrc, boolean isNewTask) {
        Bundle args = new Bundle();
        args.putString("business_area_id", businessAreaId);
        args.putString("read_src", readSrc);
        launch(context, args, BusinessAreaDetailActivity.class, isNewTask);
    }

    /**
     * Call order matters: initViews and bindViews assign the views that initDefaults writes to,
     * and loadArea's reply needs all three done.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_area_detail);
        setTitleBarVisible(false);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            businessAreaId = args.getString("business_area_id");
            // Falls back to "app" when the launcher put no source in the extras.
            readSrc = args.getString("read_src", "app");
        }
        // Read once here, so a change to the location preference while the screen is open is not
        // seen.
        sameAsLocationCity = BizrankingPreHelper.getIsSameAsLocationCity();
        initViews();
        bindViews();
        initDefaults();
        // Without an area id nothing is requested, and the header and list stay empty.
        if (!TextUtils.isEmpty(businessAreaId)) {
            loadArea(businessAreaId);
            ApiClient.getInstance().reportBehavior(
                    businessAreaId,
                    29, readSrc,
                    "read");
        }
    }


    /**
     * Cancels all pending requests for this screen when it is no longer visible; their callbacks
     * then do not update views.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ApiClient.getInstance().cancelRequests(tag);

    }

    /**
     * On Lollipop and above the toolbar is padded down by the status bar height so its content
     * sits below the status bar; older versions get no padding.
     */
    private void initViews() {
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleTv = (TextView) findViewById(R.id.title_tv);
        mapIv = (ImageView) findViewById(R.id.map_iv);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Status bar height is added only from Lollipop on, keeping the toolbar layout consistent
        // with bindViews' offsets.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            toolbarLayout.setPadding(0, 0, 0, 0);
        } else {
            toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * Looks up all views, sets up the list and panels, and attaches the listeners that do not need
     * area data; header taps and the map button are wired later in bindArea.
     */
    private void bindViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        areaCoverIv = (CImageView) findViewById(R.id.area_cover_iv);
        areaCoverSmallIv = (CImageView) findViewById(R.id.area_cover_small_iv);
        areaIntroTv = (JustifyCustomFontTextView) findViewById(R.id.area_intro_tv);
        sortConditionLayout = (LinearLayout) findViewById(R.id.sort_condition_layout);
        seqLayout = (RelativeLayout) findViewById(R.id.seq_layout);
        avgCostLayout = (RelativeLayout) findViewById(R.id.avg_cost_layout);
        serviceTypeLayout = (RelativeLayout) findViewById(R.id.service_type_layout);
        seqTypeTv = (TextView) findViewById(R.id.seq_type_tv);
        avgCostTypeTv = (TextView) findViewById(R.id.avg_cost_type_tv);
        serviceTypeTv = (TextView) findViewById(R.id.service_type_tv);
        serviceNameTv = (TextView) findViewById(R.id.service_name_tv);
        sortWindowLayout = (ExpandableLayout) findViewById(R.id.sort_window_layout);
        popuTv = (TextView) findViewById(R.id.popu_tv);
        distanceTv = (TextView) findViewById(R.id.distance_tv);
        avgWindowLayout = (ExpandableLayout) findViewById(R.id.avg_window_layout);
        // Array order must match the cost indexes used by clickListener, avgCostLabels and
        // filterBusinesses.
        avgCostTvs = new TextView[5];
        avgCostTvs[0] = (TextView) findViewById(R.id.avg_cost_random);
        avgCostTvs[1] = (TextView) findViewById(R.id.avg_cost_50);
        avgCostTvs[2] = (TextView) findViewById(R.id.avg_cost_50_100);
        avgCostTvs[3] = (TextView) findViewById(R.id.avg_cost_100_300);
        avgCostTvs[4] = (TextView) findViewById(R.id.avg_cost_300);
        serviceWindowLayout = (ExpandableLayout) findViewById(R.id.service_window_layout);
        // Array order matches tabLabels and the index passed to selectServiceType, so positions 0
        // to 5 are restaurant, show service, fun, site, others, accommodation.
        typeLayouts = new RelativeLayout[6];
        typeLayouts[0] = (RelativeLayout) findViewById(R.id.restaurant_type_layout);
        typeLayouts[1] = (RelativeLayout) findViewById(R.id.show_service_type_layout);
        typeLayouts[2] = (RelativeLayout) findViewById(R.id.fun_type_layout);
        typeLayouts[3] = (RelativeLayout) findViewById(R.id.site_type_layout);
        typeLayouts[4] = (RelativeLayout) findViewById(R.id.others_type_layout);
        typeLayouts[5] = (RelativeLayout) findViewById(R.id.accommodation_type_layout);
        serviceNameLv = (ListView) findViewById(R.id.service_name_lv);
        serviceNameAdapter = new ServiceNameAdapter();
        serviceNameLv.setAdapter(serviceNameAdapter);
        serviceNameLv.setOnTouchListener(listTouchListener);
        RecyclerView itemRv = (RecyclerView) findViewById(R.id.item_rv);
        businessAdapter = new BusinessListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        itemRv.setLayoutManager(layoutManager);
        // The list sits inside the nested scrolling layout with its own scrolling off, so the page
        // scrolls as one piece.
        itemRv.setHasFixedSize(true);
        itemRv.setNestedScrollingEnabled(false);
        itemRv.setAdapter(businessAdapter);
        // The sort and cost panels get fixed heights here; the service panel's height depends on
        // how many names a reply has, so bindResponse sets it.
        sortWindowLayout.setUpAnimator(100L, 0, false);
        sortWindowLayout.setExpanded(false);
        sortWindowLayout.setLayoutHeight(PlatformUtil.dip2px(88));
        avgWindowLayout.setUpAnimator(100L, 0, false);
        avgWindowLayout.setExpanded(false);
        avgWindowLayout.setLayoutHeight(PlatformUtil.dip2px(220));
        serviceWindowLayout.setUpAnimator(100L, 0, false);
        serviceWindowLayout.setExpanded(false);
        popuTv.setOnClickListener(clickListener);
        distanceTv.setOnClickListener(clickListener);
        for (TextView tv : avgCostTvs) {
            tv.setOnClickListener(clickListener);
        }
        for (RelativeLayout rl : typeLayouts) {
            rl.setOnClickListener(clickListener);
        }

        // Places the small cover image 91dp below the top, reduced by the status bar height before
        // Lollipop to match initViews' padding.
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) areaCoverSmallIv.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            params.setMargins(0, PlatformUtil.dip2px(91), 0, 0);
        } else {
            params.setMargins(0, PlatformUtil.dip2px(91) - PlatformUtil.getStatusBarHeight(this), 0, 0);
        }

        // ScrollingMovementMethod lets a long intro scroll inside its own view, together with
        // introTouchListener.
        areaIntroTv.setMovementMethod(new ScrollingMovementMethod());
        areaIntroTv.setOnTouchListener(introTouchListener);

        // Minimum collapsed height keeps the 56dp toolbar, plus the status bar from Lollipop on,
        // visible when the app bar is fully collapsed.
        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            toolbarLayout.setMinimumHeight(PlatformUtil.dip2px(56));
        } else {
            toolbarLayout.setMinimumHeight(PlatformUtil.dip2px(56) + PlatformUtil.getStatusBarHeight(this));
        }

    }

    /**
     * Must run before any bind, since bindResponse and filterBusinesses read these fields.
     * Defaults are popularity sort, cost index 0 (no filtering) and restaurant.
     */
    private void initDefaults() {
        serviceNames = new ArrayList<>();
        serviceCounts = new ArrayList<>();
        sortType = 0;
        avgCostType = 0;
        // typeIndex is 1-based, so the label and highlighted tab use typeIndex minus one.
        typeIndex = 1;
        // filterBusinesses compares selectedServiceName with this exact value to mean no service
        // filter, and selectServiceType sets it again when a type is first loaded.
        selectedServiceName = "\u5168\u90e8";
        popuTv.setSelected(true);
        distanceTv.setSelected(false);
        seqTypeTv.setText(R.string.sort_by_pop);
        avgCostTypeTv.setText(avgCostLabels[avgCostType]);
        for (int i = 0; i < avgCostTvs.length; i++) {
            avgCostTvs[i].setSelected(i == avgCostType);
        }
        serviceTypeTv.setText(tabLabels[typeIndex - 1]);
        serviceNameTv.setText(selectedServiceName);
        for (int i = 0; i < typeLayouts.length; i++) {
            typeLayouts[i].setSelected(typeIndex - 1 == i);
        }
    }

    /**
     * The reply arrives in areaCallback, which calls bindArea.
     */
    private void loadArea(String areaId) {
        ApiClient.getInstance().getBusinessAreaById(areaId, tag, areaCallback);
    }

    /**
     * Header texts and images are set only for non-empty fields, leaving layout defaults
     * otherwise. The header and map listeners are attached here so they are not active before an
     * area exists.
     */
    private void bindArea(BusinessArea businessArea) {
        if (businessArea != null) {
            this.businessArea = businessArea;
            areaId = businessArea.getAreaId();

            if (!TextUtils.isEmpty(businessArea.getName())) {
                titleTv.setText(businessArea.getName());
            }
            if (!TextUtils.isEmpty(businessArea.getPhotoUrl())) {
                areaCoverIv.setImage(businessArea.getDetailPhotoUrl());
                areaCoverSmallIv.setImage(businessArea.getDetailPhotoUrl(), ImageOptions.CornerType.ROUNDED_CORNER_LARGE);
            }
            if (!TextUtils.isEmpty(businessArea.getDescription())) {
                areaIntroTv.setText(businessArea.getDescription());
            }
            mapIv.setOnClickListener(clickListener);
            seqLayout.setOnClickListener(clickListener);
            avgCostLayout.setOnClickListener(clickListener);
            serviceTypeLayout.setOnClickListener(clickListener);
            // Measured when the reply is bound, so it reflects the sort bar's position with the
            // app bar fully expanded.
            int[] pos = new int[2];
            sortConditionLayout.getLocationOnScreen(pos);
            layoutTopY = pos[1];
            // Fades the toolbar in over the scroll distance from the top to just below the
            // collapsed toolbar. For example, if layoutTopY is 600, dip2px(56) is 168, dip2px(8)
            // is 24 and the status bar is 72, the distance is 336, and an offset of -168 gives
            // alpha 0.5, so color alpha 127.
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    float alpha;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        alpha = Math.abs(verticalOffset) / (float) (layoutTopY - PlatformUtil.dip2px(56) - PlatformUtil.dip2px(8));
                    } else {
                        alpha = Math.abs(verticalOffset) / (float) (layoutTopY - PlatformUtil.dip2px(56) - PlatformUtil.dip2px(8) - PlatformUtil.getStatusBarHeight(BusinessAreaDetailActivity.this));
                    }
                    // Scrolling past that distance gives alpha above 1, so alpha is pinned to 255.
                    if (alpha <= 1) {
                        toolbarLayout.setBackgroundColor(Color.argb((int)(alpha * 255), 38, 43, 55));
                    } else {
                        toolbarLayout.setBackgroundColor(Color.argb(255, 38, 43, 55));
                    }
                }
            });
            // Requests businesses using the filters set in initDefaults; the reply goes through
            // businessesCallback.
            loadBusinesses(areaId, avgCostType, typeIndex);
        }

    }

    /**
     * Cancelling first means at most one business request is pending, and requestedTypeIndex lets
     * the callback drop replies from an older type.
     */
    private void loadBusinesses(String areaId, int avgCostType, int typeIndex) {
        ApiClient.getInstance().cancelRequests(tag);

        mapIv.setEnabled(false);
        requestedTypeIndex = typeIndex;
        ApiClient.getInstance().selectAreaBusiness(areaId, avgCostType, typeIndex, tag, businessesCallback);
    }

    /**
     * Makes a reply the visible list for the current typeIndex, and is also the re-filter step
     * after any filter change.
     */
    private void bindResponse(SelectAreaBusinessResponse response) {
        // 数据尚未加载时无内容可显示
        if (response == null) {
            return;
        }
        // first becomes true only when this reply is the first for its type, in which case the
        // service panel stays closed even if a type tab was just tapped.
        boolean first = false;
        switch (typeIndex) {
            case 1:
                restaurantServiceName = selectedServiceName;
                if (restaurantResponse == null) {
                    restaurantResponse = response;
                    first = true;
                }
                break;
            case 2:
                funServiceName = selectedServiceName;
                if (funResponse == null) {
                    funResponse = response;
                    first = true;
                }
                break;
            case 3:
                siteServiceName = selectedServiceName;
                if (siteResponse == null) {
                    siteResponse = response;
                    first = true;
                }
                break;
            case 4:
                othersServiceName = selectedServiceName;
                if (othersResponse == null) {
                    othersResponse = response;
                    first = true;
                }
                break;
            case 5:
                showServiceName = selectedServiceName;
                if (showServiceResponse == null) {
                    showServiceResponse = response;
                    first = true;
                }
                break;
            case 6:
                accommodationServiceName = selectedServiceName;
                if (accommodationResponse == null) {
                    accommodationResponse = response;
                    first = true;
                }
                break;
            default:
                break;
        }
        // The service-name panel is rebuilt from the reply's names on every bind.
        serviceNames = response.getServiceNames();
        serviceCounts = response.getServiceCountByNames();

        int height;
        int size = serviceNames.size();

        // Height is a 52dp header plus 44dp per row, counting one extra row and capped at six
        // rows. For example, 3 names give 52 + 176 = 228dp, and 8 names give 52 + 264 = 316dp.
        if (size > 5) {
            height = PlatformUtil.dip2px(52) + PlatformUtil.dip2px(44 * 6);
        } else {
            height = PlatformUtil.dip2px(52) + PlatformUtil.dip2px(44 * (size + 1));
        }
        serviceWindowLayout.setLayoutHeight(height);
        // After a tab tap with a cached reply, the panel reopens at once so the user can choose a
        // service name for that type.
        if (!first && serviceSelectionPending) {
            serviceWindowLayout.expanNoAnimation(height);
            serviceWindowOpen = true;
        }
        serviceNameAdapter.setData(serviceNames, serviceCounts);
        serviceNameAdapter.setSelectedName(selectedServiceName);
        serviceNameLv.setOnItemClickListener(serviceItemClickListener);
        // Copies the reply's businesses so the sort in filterBusinesses does not reorder the
        // cached reply.
        List<Business> businessList = new ArrayList<>();
        businessList.addAll(response.getBusinesses());
        // The existing list instance is reused, so holders of businesses see the new contents.
        if (businesses == null) {
            businesses = new ArrayList<>();
        } else {
            businesses.clear();
        }
        businesses.addAll(filterBusinesses(businessList));

        businessAdapter.setBusinesses(businesses);
    }

    /**
     * The argument is the panel's current state: false expands and sets the flag true, true closes
     * and sets it false. Passing the flag itself toggles the panel.
     */
    private void setSortOpen(boolean open) {
        sortWindowOpen = !open;
        if (!open) {
            sortWindowLayout.expand();
        } else {
            sortWindowLayout.close();
        }
    }

    private void setAvgWindowOpen(boolean open) {
        avgWindowOpen = !open;
        if (!open) {
            avgWindowLayout.expand();
        } else {
            avgWindowLayout.close();
        }
    }

    private void setServiceWindowOpen(boolean open) {
        serviceWindowOpen = !open;
        if (!open) {
            serviceWindowLayout.expand();
        } else {
            serviceWindowLayout.close();
        }
    }

    /**
     * Sort mode, cost and service name only change local filtering, so each re-binds the cached
     * reply for the current type; before the first reply this does nothing.
     */
    private void selectSortMode(boolean popu) {
        serviceSelectionPending = false;
        sortWindowLayout.close();
        sortWindowOpen = false;
        popuTv.setSelected(popu);
        distanceTv.setSelected(!popu);
        if (popu) {
            seqTypeTv.setText(R.string.sort_by_pop);
            sortType = 0;
        } else {
            seqTypeTv.setText(R.string.sort_by_distance);
            sortType = 1;
        }
        // A null cached reply returns early in bindResponse, so the labels change but the list
        // does not.
        switch (typeIndex) {
            case 1:
                bindResponse(restaurantResponse);
                break;
            case 2:
                bindResponse(funResponse);
                break;
            case 3:
                bindResponse(siteResponse);
                break;
            case 4:
                bindResponse(othersResponse);
                break;
            case 5:
                bindResponse(showServiceResponse);
                break;
            case 6:
                bindResponse(accommodationResponse);
                break;
            default:
                break;
        }
    }

    /**
     * index 0 means no cost filter; 1 to 4 are the bands checked in filterBusinesses.
     */
    private void selectAvgCost(int index) {
        serviceSelectionPending = false;
        avgWindowLayout.close();
        avgWindowOpen = false;
        avgCostTypeTv.setText(avgCostLabels[index]);
        avgCostType = index;
        for (int i = 0; i < avgCostTvs.length; i++) {
            avgCostTvs[i].setSelected(i == index);
        }
        switch (typeIndex) {
            case 1:
                bindResponse(restaurantResponse);
                break;
            case 2:
                bindResponse(funResponse);
                break;
            case 3:
                bindResponse(siteResponse);
                break;
            case 4:
                bindResponse(othersResponse);
                break;
            case 5:
                bindResponse(showServiceResponse);
                break;
            case 6:
                bindResponse(accommodationResponse);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the tab and, for the typeIndex set by the caller, either requests that type's
     * first list with the name reset to the default, or restores the saved name and re-binds the
     * cached reply.
     */
    private void selectServiceType(int index) {
        serviceSelectionPending = true;
        serviceTypeTv.setText(tabLabels[index]);
        for (int i = 0; i < typeLayouts.length; i++) {
            typeLayouts[i].setSelected(i == index);
        }
        switch (typeIndex) {
            case 1:
                // With no cached reply the panel is closed while loading; when the reply arrives,
                // first is true, so the panel stays closed.
                if (restaurantResponse == null) {
                    serviceWindowLayout.close();
                    serviceWindowOpen = false;
                    selectedServiceName = "\u5168\u90e8";
                    loadBusinesses(areaId, avgCostType, typeIndex);
                } else {
                    selectedServiceName = restaurantServiceName;
                    bindResponse(restaurantResponse);
                }
                break;
            case 2:
                if (funResponse == null) {
                    serviceWindowLayout.close();
                    serviceWindowOpen = false;
                    selectedServiceName = "\u5168\u90e8";
                    loadBusinesses(areaId, avgCostType, typeIndex);
                } else {
                    selectedServiceName = funServiceName;
                    bindResponse(funResponse);
                }
                break;
            case 3:
                if (siteResponse == null) {
                    serviceWindowLayout.close();
                    serviceWindowOpen = false;
                    selectedServiceName = "\u5168\u90e8";
                    loadBusinesses(areaId, avgCostType, typeIndex);
                } else {
                    selectedServiceName = siteServiceName;
                    bindResponse(siteResponse);
                }
                break;
            case 4:
                if (othersResponse == null) {
                    serviceWindowLayout.close();
                    serviceWindowOpen = false;
                    selectedServiceName = "\u5168\u90e8";
                    loadBusinesses(areaId, avgCostType, typeIndex);
                } else {
                    selectedServiceName = othersServiceName;
                    bindResponse(othersResponse);
                }
                break;
            case 5:
                if (showServiceResponse == null) {
                    serviceWindowLayout.close();
                    serviceWindowOpen = false;
                    selectedServiceName = "\u5168\u90e8";
                    loadBusinesses(areaId, avgCostType, typeIndex);
                } else {
                    selectedServiceName = showServiceName;
                    bindResponse(showServiceResponse);
                }
                break;
            case 6:
                if (accommodationResponse == null) {
                    serviceWindowLayout.close();
                    serviceWindowOpen = false;
                    selectedServiceName = "\u5168\u90e8";
                    loadBusinesses(areaId, avgCostType, typeIndex);
                } else {
                    selectedServiceName = accommodationServiceName;
                    bindResponse(accommodationResponse);
                }
                break;
            default:
                break;
        }
        // Set after the switch so the label shows either the default name or the restored name for
        // the chosen type.
        serviceNameTv.setText(selectedServiceName);
    }

    /**
     * Builds the shown list in three steps: an optional in-place sort, a cost-band filter, then a
     * service-name filter. An empty input gives an empty list.
     */
    private List<Business> filterBusinesses(List<Business> businesses) {
        List<Business> list = new ArrayList<>();
        // Sort mode 1 uses Business's natural ordering and sorts the caller's list in place; sort
        // mode 0 keeps reply order.
        if (sortType == 1) {
            Collections.sort(businesses);
        }
        // With a cost band chosen, businesses with an empty average are left out, since they fall
        // in no band.
        if (avgCostType != 0) {
            for (Business business : businesses) {
                if (TextUtils.isEmpty(business.getAvg())) {
                    continue;
                }
                float avg = business.getFloatAvg();
                // Bands by index: 1 is below 50, 2 is from 50 up to but not including 100, 3 is
                // from 100 up to but not including 300, and 4 is 300 and above.
                switch (avgCostType) {
                    case 1:
                        if (avg < 50) {
                            list.add(business);
                        }
                        break;
                    case 2:
                        if (avg >= 50 && avg < 100) {
                            list.add(business);
                        }
                        break;
                    case 3:
                        if (avg >= 100 && avg < 300) {
                            list.add(business);
                        }
                        break;
                    case 4:
                        if (avg >= 300) {
                            list.add(business);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            list.addAll(businesses);
        }
        // Any name other than the default keeps only businesses whose service name equals it
        // exactly; null entries are skipped here.
        if (!selectedServiceName.equals("\u5168\u90e8")) {
            List<Business> temp = new ArrayList<>();
            for (Business business : list) {
                if (business != null && business.getServiceName().equals(selectedServiceName)) {
                    temp.add(business);
                }
            }
            list = temp;
        }
        return list;
    }
}
