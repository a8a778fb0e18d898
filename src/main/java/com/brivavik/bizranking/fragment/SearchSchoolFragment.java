/*
 * Drives a school search screen: a keyword box with live suggestions, a saved-history chip list, a
 * province-and-city picker, two filter drop-downs (public/private and school level), and a result
 * area with a ranking block and a paged school list. Each picker, filter, suggestion, history chip
 * or submitted keyword funnels into generalSearch, which resets paging through prepareSearch and
 * loads the first screen. Later pages come from searchSchool via the list's load-more callback.
 * The chosen province, city, district, filters, keyword and next page live in shared fields that
 * every search reads. All requests carry TAG so onDestroy can cancel them together.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.HighSchoolDetailActivity;
import com.brivavik.bizranking.activity.MiddleSchoolDetailActivity;
import com.brivavik.bizranking.activity.PrimarySchoolDetailActivity;
import com.brivavik.bizranking.activity.SearchSchoolRankingActivity;
import com.brivavik.bizranking.activity.UniversityDetailActivity;
import com.brivavik.bizranking.adapter.SearchSchoolCityRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchSchoolNationalFilterRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchSchoolProvinceDirectoryRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchSchoolRankingRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchSchoolRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchSchoolSchoolFilerRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchSchoolSuggestRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.SchoolRequests;
import com.brivavik.bizranking.network.bean.ProvinceDirectoryView;
import com.brivavik.bizranking.network.bean.SchoolSearchSuggest;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.ProvinceDirectoryViewListResponse;
import com.brivavik.bizranking.network.response.SchoolGeneralSearchResponse;
import com.brivavik.bizranking.network.response.SchoolSearchDisplayViewDataPageResponse;
import com.brivavik.bizranking.network.response.SchoolSearchSuggestListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PreferManager.SearchPreHelper;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.ObjIntConsumer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchSchoolFragment extends LazyLoadFragment {

    /**
     * Per-instance string from toString(), used as the request tag so cancelByTag in onDestroy
     * only cancels this fragment's calls.
     */
    private final String TAG = toString();
    /**
     * Page size sent with each load-more request from searchSchool.
     */
    private static final int SIZE = 10;
    /**
     * Keyword of the last search that started (trimmed, at most 200 chars), or "" after the box is
     * cleared; saved and restored across recreation, and used to drop stale pages.
     */
    private String mInput;
    /**
     * Null means nationwide; set by onProvinceSelected and passed to every search and suggestion
     * request.
     */
    private Integer mProvinceId;
    private Integer mCityId;
    private Integer mDistrictId;
    /**
     * Null for unlimited, true for public, false for private, matching the pairs built in
     * initView.
     */
    private Boolean mFilterNationalSchool;
    private Integer mFilterTargetType; // 不限:null 大学:224、高中:225、初中:226、小学:227
    /**
     * Index of the next page to ask for: prepareSearch resets it to 0, and each non-empty result
     * bumps it, so after a first screen the first load-more asks for page 1.
     */
    private int mPage;

    private TextView mCityTv;
    private TextView mSearchTv;
    private ImageView mClearInputIv;
    private EditText mSearchInput;
    private RecyclerView mSuggestRv;
    private FrameLayout mFilterLayout;
    private TextView mNationalFilterTv;
    private TextView mSchoolFilterTv;
    private RecyclerView mNationalFilterRv;
    private RecyclerView mSchoolFilterRv;
    private ConstraintLayout mRankingLayout;
    private RecyclerView mProvinceRv;
    private TextView mRankingViewAllTv;
    private ConstraintLayout mCityLayout;

    private FrameLayout mResultLayout;
    private LinearLayoutManager mResultLayoutManager;
    private AppBarLayout mResultAppBarLayout;
    private LoadMoreRecycleView mResultRv;
    private SearchSchoolRecyclerAdapter mResultAdapter;
    private WeworkEntranceView mWeworkEntranceView;
    private ConstraintLayout mSearchHistoryLayout;
    private FlexboxLayout mSearchHistoryFbl;
    private TextView mResultDefaultTv;

    private SearchSchoolSuggestRecyclerAdapter mSuggestAdapter;
    private SearchSchoolProvinceDirectoryRecyclerAdapter mProvinceAdapter;
    private SearchSchoolCityRecyclerAdapter mCityAdapter;
    private SearchSchoolRankingRecyclerAdapter mRankingAdapter;

    public SearchSchoolFragment() {
    }

    /**
     * The keyword goes under "extra_input", which onCreate reads on first creation to decide
     * whether initView searches right away.
     */
    public static SearchSchoolFragment newInstance(String input) {
        SearchSchoolFragment fragment = new SearchSchoolFragment();
        Bundle args = new Bundle();
        args.putString("extra_input", input);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_school;
    }

    @Override
    protected void initView(View fragmentRootView) {
        mCityTv = fragmentRootView.findViewById(R.id.city_tv);
        mSearchTv = fragmentRootView.findViewById(R.id.search_tv);
        mClearInputIv = fragmentRootView.findViewById(R.id.clear_input_iv);
        mSearchInput = fragmentRootView.findViewById(R.id.search_input);

        mNationalFilterTv = fragmentRootView.findViewById(R.id.national_filter_tv);
        mSchoolFilterTv = fragmentRootView.findViewById(R.id.school_filter_tv);
        mFilterLayout = fragmentRootView.findViewById(R.id.filter_layout);
        mNationalFilterRv = fragmentRootView.findViewById(R.id.national_filter_rv);
        mNationalFilterRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mNationalFilterRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8.0F)));
        // The Boolean in each pair becomes mFilterNationalSchool when the row is tapped; the null
        // in the first row means no filter.
        List<Pair<String, Boolean>> nationalFilterList = new ArrayList<>();
        nationalFilterList.add(new Pair<>(getString(R.string.unlimited), null));
        nationalFilterList.add(new Pair<>(getString(R.string.public_school), true));
        nationalFilterList.add(new Pair<>(getString(R.string.private_school), false));
        SearchSchoolNationalFilterRecyclerAdapter nationalFilterAdapter = new SearchSchoolNationalFilterRecyclerAdapter(nationalFilterList);
        nationalFilterAdapter.setOnFilterClickListener(mNationalFilterConsumer);
        mNationalFilterRv.setAdapter(nationalFilterAdapter);
        mSchoolFilterRv = fragmentRootView.findViewById(R.id.school_filter_rv);
        mSchoolFilterRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSchoolFilterRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8.0F)));
        // The Integer in each pair becomes mFilterTargetType; the codes match the field comment on
        // mFilterTargetType.
        List<Pair<String, Integer>> schoolFilterList = new ArrayList<>();
        schoolFilterList.add(new Pair<>(getString(R.string.unlimited), null));
        schoolFilterList.add(new Pair<>(getString(R.string.university), 224));
        schoolFilterList.add(new Pair<>(getString(R.string.high_school), 225));
        schoolFilterList.add(new Pair<>(getString(R.string.middle_school), 226));
        schoolFilterList.add(new Pair<>(getString(R.string.primary_school), 227));
        SearchSchoolSchoolFilerRecyclerAdapter schoolFilterAdapter = new SearchSchoolSchoolFilerRecyclerAdapter(schoolFilterList);
        schoolFilterAdapter.setOnFilterSelectedListener(mSchoolFilterConsumer);
        mSchoolFilterRv.setAdapter(schoolFilterAdapter);
        mSearchHistoryLayout = fragmentRootView.findViewById(R.id.search_history_layout);
        TextView clearHistoryTv = fragmentRootView.findViewById(R.id.clear_search_history_tv);
        mSearchHistoryFbl = fragmentRootView.findViewById(R.id.search_history_fbl);

        mSuggestRv = fragmentRootView.findViewById(R.id.suggest_rv);
        mSuggestRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSuggestRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(6.0F)));
        mSuggestAdapter = new SearchSchoolSuggestRecyclerAdapter();
        mSuggestAdapter.setOnSuggestClickListener(mSuggestConsumer);
        mSuggestRv.setAdapter(mSuggestAdapter);

        mCityLayout = fragmentRootView.findViewById(R.id.city_layout);
        mProvinceRv = fragmentRootView.findViewById(R.id.province_rv);
        mProvinceRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mProvinceAdapter = new SearchSchoolProvinceDirectoryRecyclerAdapter();
        mProvinceAdapter.setOnProvinceClickListener(mProvinceConsumer);
        mProvinceRv.setAdapter(mProvinceAdapter);
        RecyclerView cityRv = fragmentRootView.findViewById(R.id.city_rv);
        cityRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mCityAdapter = new SearchSchoolCityRecyclerAdapter();
        mCityAdapter.setOnCityClickListener(mCityConsumer);
        cityRv.setAdapter(mCityAdapter);

        mResultLayout = fragmentRootView.findViewById(R.id.result_layout);
        mResultAppBarLayout = fragmentRootView.findViewById(R.id.result_appbar_layout);
        mResultRv = fragmentRootView.findViewById(R.id.result_rv);
        mResultLayoutManager = new LinearLayoutManager(getContext());
        mResultRv.setLayoutManager(mResultLayoutManager);
        // Reads the fields when load-more fires, not when the listener is set, so it always
        // continues the latest search with its current district, filters and page.
        mResultRv.setOnLoadMoreListener(() -> searchSchool(mProvinceId, mCityId, mDistrictId, mInput, mFilterNationalSchool, mFilterTargetType, mPage));
        mResultAdapter = new SearchSchoolRecyclerAdapter();
        mResultRv.setAdapter(mResultAdapter);

        mRankingLayout = fragmentRootView.findViewById(R.id.ranking_layout);
        RecyclerView rankingRv = fragmentRootView.findViewById(R.id.ranking_rv);
        rankingRv.setLayoutManager(new LinearLayoutManager(getContext()));
        rankingRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F)));
        // Turns off the ranking list's own nested scrolling, so it does not scroll on its own
        // inside the result area.
        rankingRv.setNestedScrollingEnabled(false);
        mRankingAdapter = new SearchSchoolRankingRecyclerAdapter();
        rankingRv.setAdapter(mRankingAdapter);
        mRankingViewAllTv = fragmentRootView.findViewById(R.id.ranking_view_all_tv);
        mWeworkEntranceView = fragmentRootView.findViewById(R.id.wework_entrance_view);
        mResultDefaultTv = fragmentRootView.findViewById(R.id.result_default_tv);

        // Every clickable view shares one listener that branches on the view id; see
        // mOnClickListener.
        mCityTv.setOnClickListener(mOnClickListener);
        mCityLayout.setOnClickListener(mOnClickListener);
        mSearchTv.setOnClickListener(mOnClickListener);
        mClearInputIv.setOnClickListener(mOnClickListener);
        clearHistoryTv.setOnClickListener(mOnClickListener);
        mRankingViewAllTv.setOnClickListener(mOnClickListener);
        mNationalFilterTv.setOnClickListener(mOnClickListener);
        mSchoolFilterTv.setOnClickListener(mOnClickListener);
        mFilterLayout.setOnClickListener(mOnClickListener);
        mSearchInput.addTextChangedListener(mTextWatcher);
        mSearchInput.setOnEditorActionListener(mOnEditorActionListener);

        // mInput was filled in onCreate from the arguments or the saved state; with a keyword the
        // search reruns, otherwise the history chips show.
        if (TextUtils.isEmpty(mInput)) {
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
            initHistorySearchLayout();
        } else {
            mSearchHistoryLayout.setVisibility(View.GONE);
            generalSearch(mProvinceId, mCityId, mInput, mFilterNationalSchool, mFilterTargetType);
        }
    }

    @Override
    protected void loadData() {
        // Province directory and promotion banner are fetched once per lazy load, apart from any
        // keyword search.
        listSearchDirectory();
        getWeworkPromotionInfoBySceneType();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state wins over the arguments, so after recreation the last search keyword comes
        // back instead of the keyword first passed to newInstance.
        if (savedInstanceState == null) {
            mInput = getArguments().getString("extra_input");
        } else {
            mInput = savedInstanceState.getString("key_input");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request still running under this fragment's tag; callbacks that still
        // arrive also return early through shouldCancelAsyncWorker.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /*
     * 搜索首屏部分数据（学校排名、学校列表首页数据）
     * */
    private void generalSearch(Integer provinceId, Integer cityId, String input, Boolean nationalSchool, Integer targetType) {
        // Every caller of this overload drops any district, so picking a filter or city after a
        // district suggestion searches the whole region again.
        generalSearch(provinceId, cityId, null, input, nationalSchool, targetType);
    }

    private void generalSearch(Integer provinceId, Integer cityId, Integer districtId, String input, Boolean nationalSchool, Integer targetType) {
        // Set before the empty check, so even an empty or all-blank keyword clears the district
        // that load-more would use.
        mDistrictId = districtId;
        // A blank keyword sends no request and leaves the page as it is; the search button and IME
        // action show a toast first.
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim())) {
            return;
        }
        String trim = input.trim();
        // Keeps only the first 200 chars, so a 250-char keyword is cut to 200 before it is saved
        // and sent.
        if (trim.length() > 200) {
            trim = trim.substring(0, 200);
        }
        // Resets paging, updates the box without triggering suggestions, and records history
        // before the request goes out.
        prepareSearch(trim);
        // With a district chosen the keyword is sent as "", so the district alone defines the
        // search; the last located city code is sent too.
        SchoolRequests.searchSchoolsGeneral(provinceId, cityId, districtId, BizrankingPreHelper.getLastLocatedCityAdcode(false), districtId != null ? "" : trim, nationalSchool, targetType, TAG,
                new RetrofitCallBack<SchoolGeneralSearchResponse>() {
                    @Override
                    public void onSuccess(SchoolGeneralSearchResponse response) {
                        // Stops here when shouldCancelAsyncWorker reports true, so the views are
                        // not touched.
                        if (shouldCancelAsyncWorker()) return;
                        // No data at all hides the result area and shows the default text instead.
                        if (response == null || response.isEmpty()) {
                            mResultLayout.setVisibility(View.GONE);
                            mResultDefaultTv.setVisibility(View.VISIBLE);
                            return;
                        }
                        mResultLayout.setVisibility(View.VISIBLE);
                        mResultDefaultTv.setVisibility(View.GONE);
                        // The ranking block is shown only when the response has a non-empty
                        // ranking page.
                        if (response.getSchoolRankingDataPage() != null && !response.getSchoolRankingDataPage().isEmpty()) {
                            mRankingLayout.setVisibility(View.VISIBLE);
                            mRankingAdapter.setData(response.getSchoolRankingDataPage().getDataList());
                            // The view-all link shows for 3 or more ranking items, so 2 items hide
                            // it and 3 show it.
                            mRankingViewAllTv.setVisibility(mRankingAdapter.getDataItemCount() >= 3 ? View.VISIBLE : View.GONE);
                        } else {
                            mRankingLayout.setVisibility(View.GONE);
                        }
                        // Old schools are cleared before the new first page is added, even when
                        // the new page is empty.
                        mResultAdapter.clearSchools();
                        if (response.getSchoolDataPage() != null && !response.getSchoolDataPage().isEmpty()) {
                            mResultAdapter.addSchools(response.getSchoolDataPage().getDataList());
                            // mPage was reset to 0 in prepareSearch, so a non-empty first page
                            // leaves it at 1 for the first load-more call.
                            mPage++;
                            mResultRv.setCanLoadMore(true);
                        } else {
                            mResultRv.setCanLoadMore(false);
                        }
                        // Jumps back to the top so a new search does not open at the old scroll
                        // position.
                        mResultLayoutManager.scrollToPositionWithOffset(0, 0);
                    }

                    @Override
                    public void onError(CustomException e) {
                        // Errors show the server message and swap the result area for the default
                        // text.
                        if (shouldCancelAsyncWorker()) return;
                        showToast(e.getMessage());
                        mResultLayout.setVisibility(View.GONE);
                        mResultDefaultTv.setVisibility(View.VISIBLE);
                    }
                });
    }

    /*
     * 学校搜索列表
     * */
    private void searchSchool(Integer provinceId, Integer cityId, Integer districtId, String input, Boolean nationalSchool, Integer targetType, int page) {
        // A district search sends "" as the keyword, the same rule generalSearch uses, and asks
        // for SIZE items of the given page.
        SchoolRequests.searchSchools(provinceId, cityId, districtId, districtId == null ? input : "", nationalSchool, targetType, page, SIZE, TAG,
                new RetrofitCallBack<SchoolSearchDisplayViewDataPageResponse>() {
                    @Override
                    public void onSuccess(SchoolSearchDisplayViewDataPageResponse response) {
                        if (shouldCancelAsyncWorker()) return;
                        // A page that belongs to an earlier search is dropped.
                        if (page != mPage || !TextUtils.equals(input, mInput)) return;
                        // Ends the loading state before deciding whether more pages may be loaded.
                        mResultRv.setLoadMoreComplete();
                        // A missing or empty page stops further loading; a non-empty one is
                        // appended and moves mPage on by one.
                        if (response == null || response.getPage() == null || response.getPage().isEmpty()) {
                            mResultRv.setCanLoadMore(false);
                        } else {
                            mResultAdapter.addSchools(response.getPage().getDataList());
                            mPage++;
                            mResultRv.setCanLoadMore(true);
                        }
                    }

                    @Override
                    public void onError(CustomException e) {
                        // A failed page shows the error and turns load-more off until the next
                        // search sets it again.
                        if (shouldCancelAsyncWorker()) return;
                        showToast(e.getMessage());
                        mResultRv.setLoadMoreComplete();
                        mResultRv.setCanLoadMore(false);
                    }
                });
    }

    /*
     * 获取推广信息
     * */
    private void getWeworkPromotionInfoBySceneType() {
        // Asks for the promotion of scene 22; the click handler opens the same scene.
        RankingApiClient.getWeworkPromotionInfoBySceneType(22, TAG, mGetWeworkPromotionInfoBySceneTypeRcb);
    }

    /**
     * Kept as a field and shared by the request in getWeworkPromotionInfoBySceneType.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> mGetWeworkPromotionInfoBySceneTypeRcb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) return;
            // The entrance is shown only when a promotion with a non-empty banner image URL
            // arrives; anything else, including an error, hides it.
            if (response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                mWeworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView promotion = response.getPromotion();
                mWeworkEntranceView.setDisplayData(promotion, 0);
                // Uses the application context, so the click does not keep a reference to this
                // fragment's context.
                mWeworkEntranceView.setOnClickListener(v -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(22));
            } else {
                mWeworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            mWeworkEntranceView.setVisibility(View.GONE);
        }
    };

    /*
     * 搜索suggestion
     * */
    private void getSearchSuggest(Integer provinceId, Integer cityId, String input) {
        // Sent on each change of the trimmed box text; it uses the current province and city, not
        // the district.
        SchoolRequests.getSchoolSearchSuggestions(provinceId, cityId, input, TAG,
                new RetrofitCallBack<SchoolSearchSuggestListResponse>() {
                    @Override
                    public void onSuccess(SchoolSearchSuggestListResponse response) {
                        if (shouldCancelAsyncWorker()) return;
                        // No suggestions hides the list, leaving the rest of the page as it was.
                        if (response == null || response.getSuggests() == null || response.getSuggests().size() <= 0) {
                            mSuggestRv.setVisibility(View.GONE);
                            return;
                        }
                        mSuggestRv.setVisibility(View.VISIBLE);
                        mSuggestAdapter.setData(response.getSuggests());
                        // Showing suggestions closes the city picker and filter panel so they do
                        // not cover the list.
                        hideCityLayout();
                        hideFilterLayout();
                    }

                    @Override
                    public void onError(CustomException e) {
                        if (shouldCancelAsyncWorker()) return;
                        showToast(e.getMessage());
                        mSuggestRv.setVisibility(View.GONE);
                    }
                });
    }

    /*
     * 省市列表
     * */
    private void listSearchDirectory() {
        // The result feeds the province list; the city list is filled from a province's own
        // entries when it is picked.
        SchoolRequests.listProvinceDirectory(TAG, new RetrofitCallBack<ProvinceDirectoryViewListResponse>() {
            @Override
            public void onSuccess(ProvinceDirectoryViewListResponse response) {
                if (shouldCancelAsyncWorker()) return;
                // Set on both success and error, so the flag is raised even when the directory
                // request fails.
                bFirstLoadDone = true;
                if (response == null || response.getDirectories() == null) {
                    return;
                }
                List<ProvinceDirectoryView> directories = response.getDirectories();
                for (int i = 0; i < directories.size(); i++) {
                    ProvinceDirectoryView province = directories.get(i);
                    // Only provinces with more than one city get a leading "whole province" entry
                    // with a null city id: [A, B] becomes [whole, A, B], while a single-city [A]
                    // stays as is.
                    if (province != null && province.getCityDirectories() != null && province.getCityDirectories().size() > 1) {
                        province.getCityDirectories().add(0, new ProvinceDirectoryView.CityDirectoryView(null, getString(R.string.the_whole_province)));
                    }
                }
                // A leading "nationwide" entry with a null province id is added last, so it ends
                // up first in the list.
                directories.add(0, new ProvinceDirectoryView(null, getString(R.string.nationwide)));
                mProvinceAdapter.setData(directories);
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) return;
                bFirstLoadDone = true;
                showToast(e.getMessage());
           }
        });
    }

    /**
     * Clears the city label's selected state along with hiding the picker.
     */
    private void hideCityLayout() {
        mCityTv.setSelected(false);
        mCityLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the filter panel and resets both tab labels to unselected and normal weight.
     */
    private void hideFilterLayout() {
        mFilterLayout.setVisibility(View.GONE);

        mNationalFilterTv.setSelected(false);
        mNationalFilterTv.setTypeface(null, Typeface.NORMAL);
        mSchoolFilterTv.setSelected(false);
        mSchoolFilterTv.setTypeface(null, Typeface.NORMAL);
    }

    /**
     * Only one filter list is visible at a time, and opening a filter closes the city picker.
     */
    private void showNationalFilterLayout() {
        mFilterLayout.setVisibility(View.VISIBLE);

        mNationalFilterTv.setSelected(true);
        mNationalFilterTv.setTypeface(null, Typeface.BOLD);
        mNationalFilterRv.setVisibility(View.VISIBLE);
        mSchoolFilterTv.setSelected(false);
        mSchoolFilterTv.setTypeface(null, Typeface.NORMAL);
        mSchoolFilterRv.setVisibility(View.GONE);

        hideCityLayout();
    }

    private void showSchoolFilterLayout() {
        mFilterLayout.setVisibility(View.VISIBLE);

        mNationalFilterTv.setSelected(false);
        mNationalFilterTv.setTypeface(null, Typeface.NORMAL);
        mNationalFilterRv.setVisibility(View.GONE);
        mSchoolFilterTv.setSelected(true);
        mSchoolFilterTv.setTypeface(null, Typeface.BOLD);
        mSchoolFilterRv.setVisibility(View.VISIBLE);

        hideCityLayout();
    }

    /**
     * Opening the city picker closes the filter panel, so the two overlays never show together.
     */
    private void showCityLayout() {
        mCityTv.setSelected(true);
        mCityLayout.setVisibility(View.VISIBLE);

        hideFilterLayout();
    }

    /**
     * Tapping the city label or either filter tab toggles its overlay; tapping an overlay's own
     * background closes it.
     */
    private final View.OnClickListener mOnClickListener = v -> {
        int id = v.getId();
        if (id == R.id.city_tv) {
            if (mCityLayout.getVisibility() == View.VISIBLE) {
                hideCityLayout();
            } else {
                showCityLayout();
            }
        } else if (id == R.id.city_layout) {
            hideCityLayout();
        } else if (id == R.id.national_filter_tv) {
            // Collapses the app bar at once, with no animation, before the filter panel toggles.
            mResultAppBarLayout.setExpanded(false, false);
            // The check is on the shared panel, so with one filter list open, tapping the other
            // tab closes the panel instead of switching lists.
            if (mFilterLayout.getVisibility() == View.VISIBLE) {
                hideFilterLayout();
            } else {
                showNationalFilterLayout();
            }
        } else if (id == R.id.school_filter_tv) {
            mResultAppBarLayout.setExpanded(false, false);
            if (mFilterLayout.getVisibility() == View.VISIBLE) {
                hideFilterLayout();
            } else {
                showSchoolFilterLayout();
            }
        } else if (id == R.id.filter_layout) {
            hideFilterLayout();
        } else if (id == R.id.search_tv) {
            // The raw text is passed on; generalSearch trims it and cuts it to 200 chars.
            String input = mSearchInput.getText().toString();
            if (TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim())) {
                showToast(R.string.please_input_search_keyword);
                return;
            }
            generalSearch(mProvinceId, mCityId, input, mFilterNationalSchool, mFilterTargetType);
        } else if (id == R.id.clear_input_iv) {
            // Clearing the text fires mTextWatcher, which brings back the history state.
            mSearchInput.setText("");
        } else if (id == R.id.clear_search_history_tv) {
            // Deletes the stored history keys and hides the chips without rebuilding them.
            SearchPreHelper.clearSchoolHistoryKey();
            mSearchHistoryLayout.setVisibility(View.GONE);
        } else if (id == R.id.ranking_view_all_tv) {
            // Passes mInput, the keyword of the last search, not any unsent text still in the box.
            SearchSchoolRankingActivity.launch(getContext(), mProvinceId, mCityId, mInput);
        }
    };

    /**
     * Only afterTextChanged does work; it switches between the history state and live suggestions.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the trimmed text, so input made only of spaces counts as empty.
            String input = s.toString().trim();
            if (input.length() <= 0) {
                // 删除搜索框字符时，页面回归到搜索历史状态
                mSearchInput.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_search_008fed_16, 0, 0, 0);
                mClearInputIv.setVisibility(View.GONE);
                // Clearing mInput makes any load-more page still in flight fail the stale check in
                // searchSchool.
                mInput = "";
                mResultLayout.setVisibility(View.GONE);
                mResultDefaultTv.setVisibility(View.GONE);
                mSuggestRv.setVisibility(View.GONE);
                hideCityLayout();
                hideFilterLayout();

                mSearchHistoryLayout.setVisibility(View.VISIBLE);
                // Rebuilds the chips from storage, so keys saved by earlier searches show up.
                initHistorySearchLayout();
                return;
            }
            // 搜索框有内容时获取搜索suggestion
            mSearchInput.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            mClearInputIv.setVisibility(View.VISIBLE);
            // Sends one suggestion request for each change, with the trimmed text.
            getSearchSuggest(mProvinceId, mCityId, input);
        }
    };

    /**
     * Handles the keyboard search key like the search button; returning true consumes the action
     * even for a blank keyword.
     */
    private final TextView.OnEditorActionListener mOnEditorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String fullInput = v.getText().toString();
            if (TextUtils.isEmpty(fullInput) || TextUtils.isEmpty(fullInput.trim())) {
                showToast(R.string.please_input_search_keyword);
                return true;
            }
            generalSearch(mProvinceId, mCityId, fullInput, mFilterNationalSchool, mFilterTargetType);
            return true;
        }
        return false;
    };

    /**
     * Method references held as fields so the adapters in initView can be given stable callbacks.
     */
    private final Consumer<Pair<String, Boolean>> mNationalFilterConsumer = this::onNationalFilterSelected;
    private final Consumer<Pair<String, Integer>> mSchoolFilterConsumer = this::onSchoolFilterSelected;
    private final Consumer<SchoolSearchSuggest> mSuggestConsumer = this::onSuggestSelected;
    private final ObjIntConsumer<ProvinceDirectoryView> mProvinceConsumer = this::onProvinceSelected;
    private final BiConsumer<String, ProvinceDirectoryView.CityDirectoryView> mCityConsumer = this::onCitySelected;

    /**
     * A null value is the unlimited row, so the tab returns to its default title; otherwise it
     * shows the chosen row's text.
     */
    private void onNationalFilterSelected(Pair<String, Boolean> filter) {
        mNationalFilterTv.setSelected(true);
        if (filter.second == null) {
            mNationalFilterTv.setText(R.string.school_national_filter);
        } else {
            mNationalFilterTv.setText(filter.first);
        }
        mFilterNationalSchool = filter.second;
        hideFilterLayout();
        // Searches with the text now in the box; a blank box sends nothing but still clears the
        // district.
        generalSearch(mProvinceId, mCityId, mSearchInput.getText().toString(), mFilterNationalSchool, mFilterTargetType);
    }

    /**
     * Works like onNationalFilterSelected, but sets mFilterTargetType from the level code in the
     * row.
     */
    private void onSchoolFilterSelected(Pair<String, Integer> filter) {
        mSchoolFilterTv.setSelected(true);
        if (filter.second == null) {
            mSchoolFilterTv.setText(R.string.school_tab_filter);
        } else {
            mSchoolFilterTv.setText(filter.first);
        }
        mFilterTargetType = filter.second;
        hideFilterLayout();
        generalSearch(mProvinceId, mCityId, mSearchInput.getText().toString(), mFilterNationalSchool, mFilterTargetType);
    }

    /*
     * 选中省份：全国则清空城市列表并刷新搜索，否则展示该省的城市列表
     * */
    private void onProvinceSelected(ProvinceDirectoryView province, int position) {
        // Centres the tapped province in its list.
        ViewUtils.scrollToPositionWithVerticalCenter(mProvinceRv, position, true);
        mProvinceId = province.getProvinceId();
        // A null id is the "nationwide" entry: city, label and city list are reset and a new
        // search runs.
        if (mProvinceId == null) {
            mCityTv.setText(getString(R.string.nationwide));
            mCityId = null;
            mCityAdapter.clearData();
            hideCityLayout();
            generalSearch(mProvinceId, mCityId, mSearchInput.getText().toString(), mFilterNationalSchool, mFilterTargetType);
        } else {
            // A real province only fills the city list; no search runs until a city is picked.
            mCityAdapter.setProvince(province);
        }
    }

    /**
     * The text argument comes from the city adapter and labels the city picker when the entry has
     * no city id.
     */
    private void onCitySelected(String text, ProvinceDirectoryView.CityDirectoryView cityDirectory) {
        mCityId = cityDirectory.getCityId();
        // A null city id is the leading "whole province" entry, which has no city title of its own
        // to show.
        if (mCityId == null) {
            mCityTv.setText(text);
        } else {
            mCityTv.setText(cityDirectory.getTitle());
        }
        hideCityLayout();
        generalSearch(mProvinceId, mCityId, mSearchInput.getText().toString(), mFilterNationalSchool, mFilterTargetType);
    }

    /*
     * 点击suggestion：学校类跳转对应的学校详情，类型2按区县搜索，其余按关键词搜索
     * */
    public void onSuggestSelected(SchoolSearchSuggest suggest) {
        // Types 3 to 6 open the university, high school, middle school and primary school detail
        // screens for the target id; type 2 searches by district; any other type searches by
        // keyword.
        if (suggest.getSuggestType() == 3) {
            UniversityDetailActivity.start(getContext(), suggest.getTargetId());
        } else if (suggest.getSuggestType() == 4) {
            HighSchoolDetailActivity.start(getContext(), suggest.getTargetId());
        } else if (suggest.getSuggestType() == 5) {
            MiddleSchoolDetailActivity.start(getContext(), suggest.getTargetId());
        } else if (suggest.getSuggestType() == 6) {
            PrimarySchoolDetailActivity.launch(getContext(), suggest.getTargetId());
        } else if (suggest.getSuggestType() == 2) {
            // The target id is turned into an Integer and used as the district, and the content,
            // with all '<' and '>' removed, becomes the keyword.
            generalSearch(mProvinceId, mCityId, Integer.valueOf(suggest.getTargetId()), suggest.getContent().replace("<", "").replace(">", ""),
                    mFilterNationalSchool, mFilterTargetType);
        } else {
            // Every '<' and '>' character is removed from the content before it is used as the
            // keyword.
            generalSearch(mProvinceId, mCityId, suggest.getContent().replace("<", "").replace(">", ""), mFilterNationalSchool, mFilterTargetType);
        }
    }

    /*
     * 搜索前重置页面状态，并记录历史搜索
     * */
    private void prepareSearch(String input) {
        // Runs before each request in generalSearch, after the keyword has been checked and
        // trimmed.
        hideSoftInput();
        mPage = 0;
        mInput = input;
        // The watcher is off while the box is set to the keyword, or afterTextChanged would send a
        // suggestion request and show the list again.
        mSearchInput.removeTextChangedListener(mTextWatcher);
        mSearchInput.setText(mInput);
        mSearchInput.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        mSearchInput.setSelection(mInput.length());
        // Added back only after the text and cursor are set, so later user edits fire the watcher
        // again.
        mSearchInput.addTextChangedListener(mTextWatcher);
        mClearInputIv.setVisibility(View.VISIBLE);
        mSearchHistoryLayout.setVisibility(View.GONE);
        mSuggestRv.setVisibility(View.GONE);
        hideCityLayout();
        hideFilterLayout();

        // Saves the trimmed keyword to history before the request is sent, whether or not the
        // search later succeeds.
        SearchPreHelper.putSchoolSearchHistoryKey(mInput);
    }

    /**
     * Called when the box starts empty or is cleared; it shows the chips or hides the area when
     * nothing is stored.
     */
    private void initHistorySearchLayout() {
        String schoolSearchHistoryJson = SearchPreHelper.getSchoolSearchHistoryJson();
        // Gson returns null for a null JSON string, and the null check below handles that case.
        LinkedList<String> historyKeys = new Gson().fromJson(schoolSearchHistoryJson,
                new TypeToken<LinkedList<String>>() {
                }.getType());
        if (historyKeys == null || historyKeys.size() <= 0) {
            mSearchHistoryLayout.setVisibility(View.GONE);
            return;
        }
        mSearchHistoryLayout.setVisibility(View.VISIBLE);
        // Old chips are removed first so repeated rebuilds do not stack duplicates.
        mSearchHistoryFbl.removeAllViews();
        for (String key : historyKeys) {
            TextView textView = (TextView) ViewUtils.initFlexboxView(getContext(), R.layout.item_view_search_key_flex_box, mSearchHistoryFbl, key, false);
            // Each chip reruns a general search for its key with the current region and filters.
            textView.setOnClickListener(v -> generalSearch(mProvinceId, mCityId, key, mFilterNationalSchool, mFilterTargetType));
        }
    }

    /**
     * Stores mInput under "key_input", which onCreate reads back when it gets a saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("key_input", mInput);
        super.onSaveInstanceState(outState);
    }
}
