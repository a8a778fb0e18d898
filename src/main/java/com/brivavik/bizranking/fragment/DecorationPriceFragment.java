/*
 * Shows decoration price tables per city. A horizontal city bar picks which city's table is shown
 * in a header-and-footer list below it. On view creation it asks for the promotion banner and the
 * list of quotation cities, using the stored location if one exists. Once the cities arrive, the
 * first one is selected. Selecting a city shows its table from `cityQuotationDetailCache` when it
 * is cached, and otherwise fetches it; responses that arrive for a city no longer selected are
 * cached but not shown. `onStop` cancels every tagged request and `onStart` repeats only the
 * request that was lost.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.DecorationCityAdapter;
import com.brivavik.bizranking.adapter.DecorationPriceAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.app.ScrollableViewProvider;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.DecorationApiCalls;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.CityServiceCityView;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetCityQuotationDetailResponse;
import com.brivavik.bizranking.network.response.GetQuotationCitiesResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 装修报价表
 */
public class DecorationPriceFragment extends BaseFragment implements ScrollableViewProvider{
    /**
     * Shared tag for all requests, so `onStop` can cancel them with one call.
     */
    private final String TAG = DecorationPriceFragment.class.getSimpleName();

    private RecyclerView citiesRv;
    private LoadMoreRecycleView priceTablesRv;

    private RelativeLayout cityContainerRl;
    private DecorationCityAdapter cityAdapter;
    private DecorationPriceAdapter decorationPriceAdapter;

    /**
     * Width in px for each city cell, computed once in `onCreate` and handed to the city adapter.
     */
    private int mCityItemWidth;

    private View weComFooter;
    private WeworkEntranceView weworkEntranceView;

    /**
     * Index into `cityViews` of the selected city; it is used to check whether a detail response
     * still belongs to what is on screen.
     */
    private int mCurrentContentIndex = 0;

    /**
     * Set in `onStop` after cancelling requests; `onStart` reads it to decide whether to
     * re-request.
     */
    private boolean mRequestsCancelled = false;

    private TextView dataSourceTv;

    private ImageView expandIv;

    /**
     * Location parts from stored preferences; they stay null when nothing is stored and are sent
     * as null.
     */
    private String cityCode;
    private Double longitude;
    private Double latitude;

    /**
     * Null until the city list loads; `onStart` uses null to mean the city request never
     * completed.
     */
    private List<CityServiceCityView> cityViews;
    /**
     * Names in the same order as `cityViews`, rebuilt only when a non-empty city list arrives.
     */
    private List<String> cityNames = new ArrayList<>();

    public List<String> getCityNames() {
        return cityNames;
    }

    public int getCurrentContentIndex() {
        return mCurrentContentIndex;
    }

    // 获取企微推广信息
    private void getWeworkPromotionInfoBySceneType() {
        // Scene 44 matches the value used by the footer's `openPromotion` click.
        RankingApiClient.getWeworkPromotionInfoBySceneType(44, TAG, getWeworkPromotionInfoBySceneTypeCb);
    }

    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneTypeCb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse res) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (res != null && res.getPromotion() != null && !TextUtils.isEmpty(res.getPromotion().getBannerImageUrl())) {
                // The footer holding the banner is attached only on a non-null promotion with a
                // banner URL; on failure the footer is never added.
                weworkEntranceView.setDisplayData(res.getPromotion(), 2);
                priceTablesRv.addFooterView(weComFooter);
            }
        }

        @Override
        public void onError(CustomException e) {}
    };

    private final DecorationCityAdapter.OnDecorationCitySelectListener onDecorationCitySelectListener = this::changeCityContent;

    // 切换城市列表信息
    private void changeCityContent(int position) {
        // Clears the old city's table first, so it is not left on screen while a new one loads.
        decorationPriceAdapter.clear();
        mCurrentContentIndex = position;

        // Centring is posted to run after the city bar's next layout pass, so positions are
        // measured.
        citiesRv.post(() -> ViewUtils.scrollToPositionWithHorizontalCenter(citiesRv, position, true));
        priceTablesRv.scrollToPosition(0);

        // A cached response is shown at once with no request; otherwise the table stays empty
        // until `getCityQuotationDetail` returns.
        if (cityQuotationDetailCache.containsKey(cityViews.get(position).getCityId())) {
            // 使用缓存数据
            decorationPriceAdapter.setData(cityQuotationDetailCache.get(cityViews.get(position).getCityId()).getProjectGroups());
            // The data-source label shows only when `getDataSource()` equals 1; `Objects.equals`
            // also handles a null source, which hides it.
            dataSourceTv.setVisibility(Objects.equals(Integer.valueOf(1), cityQuotationDetailCache.get(cityViews.get(position).getCityId()).getDataSource()) ? View.VISIBLE : View.GONE);
        } else {
            // 获取新城市报价表
            getCityQuotationDetail(cityViews.get(position).getCityId());
        }
    }

    // 获取报价城市列表
    private void getQuotationCities() {
        DecorationApiCalls.getQuotationCities(longitude, latitude, cityCode, TAG, getQuotationCitiesCb);
    }

    private final ResponseCallBack<GetQuotationCitiesResponse> getQuotationCitiesCb = new ResponseCallBack<GetQuotationCitiesResponse>() {
        @Override
        public void onSuccess(GetQuotationCitiesResponse res) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (res != null) {
                cityViews = res.getCities();

                // The bar shows only when there is more than one city to choose from; the expand
                // icon needs more than three, since cells are sized so three fit across.
                cityContainerRl.setVisibility(cityViews.size() > 1 ? View.VISIBLE : View.GONE);
                expandIv.setVisibility(cityViews.size() > 3 ? View.VISIBLE : View.GONE);

                // 如果城市栏隐藏，则设置 padding top 为 16，否则为 0
                if (cityContainerRl.getVisibility() == View.GONE) {
                    // With the bar hidden, 16dp of top padding takes its place; bottom padding is
                    // 72dp in both cases.
                    priceTablesRv.setPadding(PlatformUtil.dip2px(8), PlatformUtil.dip2px(16), PlatformUtil.dip2px(8), PlatformUtil.dip2px(72));
                } else {
                    priceTablesRv.setPadding(PlatformUtil.dip2px(8), 0, PlatformUtil.dip2px(8), PlatformUtil.dip2px(72));
                }

                cityAdapter.setData(cityViews);

                // An empty city list selects nothing and leaves `cityNames` as it was.
                if (!cityViews.isEmpty()) {
                    changeCityContent(0);

                    cityNames.clear();
                    for (CityServiceCityView city : cityViews) {
                        cityNames.add(city.getCityName());
                    }
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(e.getMessage());
        }
    };

    /**
     * Detail responses keyed by city id and kept for the fragment's lifetime, so switching back to
     * a city costs no request.
     */
    private Map<Integer, GetCityQuotationDetailResponse> cityQuotationDetailCache = new HashMap<>();

    /**
     * Wraps the shared callback to fix the requested `cityId` in place; without it a slow reply
     * for city A would fill the table after the user moved to city B.
     */
    private void getCityQuotationDetail(Integer cityId) {
        DecorationApiCalls.getCityQuotationDetail(cityId, TAG, new ResponseCallBack<GetCityQuotationDetailResponse>() {
            @Override
            public void onSuccess(GetCityQuotationDetailResponse res) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (res != null) {
                    // Cached under the id that was requested, even when the user has moved on, so
                    // a later switch back finds it.
                    cityQuotationDetailCache.put(cityId, res);
                    if (Objects.equals(cityId, cityViews.get(mCurrentContentIndex).getCityId())) {
                        getCityQuotationDetailCb.onSuccess(res);
                    }
                }
            }

            @Override
            public void onError(CustomException e) {
                // Errors are forwarded whatever city is now selected; the shared callback checks
                // for cancellation itself.
                getCityQuotationDetailCb.onError(e);
            }
        });
    }

    private final ResponseCallBack<GetCityQuotationDetailResponse> getCityQuotationDetailCb = new ResponseCallBack<GetCityQuotationDetailResponse>() {
        @Override
        public void onSuccess(GetCityQuotationDetailResponse res) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (res != null) {
                // Shows the table and data-source label for the selected city, and stores the
                // response under that city's id.
                decorationPriceAdapter.setData(res.getProjectGroups());
                dataSourceTv.setVisibility(Objects.equals(Integer.valueOf(1), res.getDataSource()) ? View.VISIBLE : View.GONE);
                cityQuotationDetailCache.put(cityViews.get(mCurrentContentIndex).getCityId(), res);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(e.getMessage());
        }
    };

    @Override
    public View getScrollableView(float offset) {
        // Returns the list only while it can still scroll up, meaning it is not at the top;
        // otherwise null. `offset` is ignored.
        if (priceTablesRv.canScrollVertically(-1)) {
            return priceTablesRv;
        }
        return null;
    }

    public DecorationPriceFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String city = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(city)) {
            // Stored location is a JSON string parsed into `Location`; when none is stored the
            // fields stay null.
            Location cityObj = new Gson().fromJson(city, Location.class);
            cityCode = cityObj.getAdCode();
            longitude = cityObj.getLon();
            latitude = cityObj.getLat();
        }

        // 计算城市列表每项的宽度
        mCityItemWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(88) - PlatformUtil.dip2px(12) * 3 - PlatformUtil.dip2px(28) - PlatformUtil.dip2px(8) * 2) / 3;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_decoration_price, container, false);

        initView(view);

        // Fresh requests start right below, so a flag left by an earlier `onStop` must not make
        // `onStart` send them again.
        mRequestsCancelled = false;
        getWeworkPromotionInfoBySceneType();
        getQuotationCities();

        return view;
    }

    private void initView(View view) {
        cityContainerRl = view.findViewById(R.id.city_container_rl);
        citiesRv = view.findViewById(R.id.cities_rv);
        citiesRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        citiesRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.transparent)
                .size(PlatformUtil.dip2px(8))
                .build());

        cityAdapter = new DecorationCityAdapter(getActivity(), mCityItemWidth, onDecorationCitySelectListener);
        citiesRv.setAdapter(cityAdapter);
        ((SimpleItemAnimator) citiesRv.getItemAnimator()).setSupportsChangeAnimations(false);

        expandIv = view.findViewById(R.id.expand_iv);
        expandIv.setOnClickListener((v) -> {
            EventBus.getDefault().post(new EventMessage(68));
        });

        LayoutInflater inflaterSub = LayoutInflater.from(getActivity());
        // Built here but attached to the list only when a promotion banner arrives.
        weComFooter = inflaterSub.inflate(R.layout.footer_view_decoration_wecom_entrance, null);
        weworkEntranceView = weComFooter.findViewById(R.id.wework_entrance_view);
        weComFooter.setOnClickListener((v) -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(44));

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_decoration_price, null);
        dataSourceTv = header.findViewById(R.id.data_source_tv);

        String dataSourceText = getString(R.string.data_source_niujiaojian);
        // 点击数据来源跳转小程序
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WXManager.getInstance(BizrankingApp.getContext()).launchMiniProgram("MINI_PROGRAM_ORIGINAL_ID", null);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.C_008FED));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        SpannableString sString = new SpannableString(dataSourceText);
        // Colour, bold and click span all cover characters at index 4 to 7 of the string resource,
        // so changing that text means moving these offsets.
        sString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C_008FED)), 4, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sString.setSpan(new StyleSpan(Typeface.BOLD), 4, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sString.setSpan(clickableSpan, 4, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        dataSourceTv.setText(sString);
        // `LinkMovementMethod` is needed for the `ClickableSpan` to get touch events; the
        // transparent highlight hides the press colour.
        dataSourceTv.setMovementMethod(LinkMovementMethod.getInstance());
        dataSourceTv.setHighlightColor(getResources().getColor(android.R.color.transparent));

        priceTablesRv = view.findViewById(R.id.price_tables_rv);
        priceTablesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        priceTablesRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(8))
                .colorResId(R.color.transparent)
                .build());

        decorationPriceAdapter = new DecorationPriceAdapter(getActivity());
        priceTablesRv.setAdapter(decorationPriceAdapter);
        priceTablesRv.addHeaderView(header);

        // Price tables are not paged, so load-more is ended and turned off for this list.
        priceTablesRv.setLoadMoreComplete();
        priceTablesRv.setCanLoadMore(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApiClient.getInstance().cancelByTag(TAG);
        mRequestsCancelled = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only requests cancelled by `onStop` are repeated. If cities never loaded they are
        // fetched again; otherwise the selected city's table is fetched if it is not cached. The
        // promotion request is not repeated.
        if (mRequestsCancelled) {
            mRequestsCancelled = false;
            if (cityViews == null) {
                getQuotationCities();
            } else if (!cityViews.isEmpty() && !cityQuotationDetailCache.containsKey(cityViews.get(mCurrentContentIndex).getCityId())) {
                getCityQuotationDetail(cityViews.get(mCurrentContentIndex).getCityId());
            }
        }
    }

    /**
     * Entry point for outside callers: marks `index` selected in the city adapter, then loads that
     * city's table. `index` must be a valid position in `cityViews`.
     */
    public void switchCityContent(int index) {
        cityAdapter.setSelectedPosition(index);
        changeCityContent(index);
    }
}
