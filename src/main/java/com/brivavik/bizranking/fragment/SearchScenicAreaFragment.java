/*
 * Provides a scenic-area search screen. The user picks a province filter, types a keyword, and
 * sees one of three things: live suggestions, a history of past searches, or paged results with
 * ranking headers. Text changes choose the mode. Non-empty input fetches suggestions, unless a
 * suggestion or history tap set the direct-search flag, in which case the full search runs at
 * once. updateSearchIds folds the province pick, a suggested city and a suggested province into
 * the two ids every search request sends. restartSearch resets paging and issues the general
 * search, and later pages come through the load-more listener.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceCategoryActivity;
import com.brivavik.bizranking.activity.CityServiceScenicAreaActivity;
import com.brivavik.bizranking.activity.SearchScenicAreaRankingsActivity;
import com.brivavik.bizranking.adapter.ScenicAreaSearchRankingsAdapter;
import com.brivavik.bizranking.adapter.SearchProvinceListAdapter;
import com.brivavik.bizranking.adapter.SearchScenicAreasAdapter;
import com.brivavik.bizranking.adapter.SearchSuggestAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.app.OnCityServiceProvinceSelectedCallback;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.ScenicAreaApiClient;
import com.brivavik.bizranking.network.bean.CityServiceSearchHistoryBean;
import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.bean.ProvinceView;
import com.brivavik.bizranking.network.bean.ScenicAreaRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.ScenicAreaSearchDisplayView;
import com.brivavik.bizranking.network.bean.ScenicAreaSearchSuggest;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetScenicAreaProvincesResponse;
import com.brivavik.bizranking.network.response.GetSearchScenicAreaSuggestResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.ScenicAreaGeneralSearchResponse;
import com.brivavik.bizranking.network.response.SearchScenicAreaResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.GridDividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.Objects;

/**
 * Implements the base fragment's layout, view-binding and data-loading hooks. All search state
 * lives in the fields below rather than being read back from the views.
 */
public class SearchScenicAreaFragment extends LazyLoadFragment {
    /**
     * Argument key under which newInstance stores the optional starting province id as a
     * Serializable Integer.
     */
    private static final String EXTRA_INIT_PROVINCE_ID = "extra_province_id";

    /**
     * Shared tag passed with every request, so onStop can cancel all of them together through
     * ApiClient.
     */
    private final String TAG = SearchScenicAreaFragment.class.getSimpleName();

    private EditText inputEt;
    private TextView searchBtnTv;
    private TextView provinceNameTv;
    private RelativeLayout provinceGridRl;
    private RecyclerView provinceRv;

    private ImageView clearInputIv;

    private RelativeLayout searchHistoryRl;
    private RelativeLayout searchHistoryTitleRl;
    private FlexboxLayout historyFbl;

    private RecyclerView searchSuggestRv;
    private SearchSuggestAdapter suggestAdapter;

    private LoadMoreRecycleView searchResultsRv;
    private SearchScenicAreasAdapter scenicAreasAdapter;
    private View header;
    private WeworkEntranceView weworkEntranceView;
    private RelativeLayout headerRankingsRl;
    private LoadMoreRecycleView headerRankingsRv;

    private TextView showMoreRankingsTv;
    private ScenicAreaSearchRankingsAdapter headerRankingsAdapter;
    private RelativeLayout searchResultRl;
    private NestedScrollView emptyLayout;
    private LoadMoreRecycleView recommendRankingsRv;
    private ScenicAreaSearchRankingsAdapter recommendRankingsAdapter;

    /**
     * Current keyword, kept in step with the input by the text watcher and trimmed when a search
     * is submitted. It is saved under saved_input and read back in onCreate.
     */
    private String searchInput;
    private Double longitude;
    private Double latitude;
    private String cityCode;
    /**
     * Page counter that starts at 1. restartSearch resets it to 1 and each successful load-more
     * response increments it.
     */
    private int mPage = 1;
    /**
     * Page size for load-more requests, taken from the number of scenic areas the first general
     * search returned. It stays 0 until that response arrives.
     */
    private int PAGE_SIZE;
    /**
     * Set in onCreate when state is restored. The text watcher then ignores one text change and
     * clears the flag.
     */
    private boolean isFromSavedInstance = false;
    private boolean isDirectSearch = false;////用于判断是否跳过搜索建议，直接搜索

    /**
     * Province passed in through newInstance. It is matched against the fetched province list to
     * preselect an entry and has no effect if the list lacks it.
     */
    private Integer initProvinceId = null;
    private Integer selectedProvinceId;    //官方省列表选中
    private Integer suggestProvinceId;    //搜索建议的省
    private Integer suggestCityId;    //搜索建议的城市
    private Integer searchProvinceId = null;      //最终搜索结果的省
    private Integer searchCityId = null;    //最终搜索结果的城市

    /**
     * Shows the promotion banner only when the response carries a non-empty banner image URL. A
     * null response, a missing promotion or an error hides the entrance view.
     */
    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneTypeCb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse data) {
            // Returns early when shouldCancelAsyncWorker says the result must be dropped. Every
            // callback in this class starts with the same check before touching views.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (data != null && data.getPromotion() != null && !TextUtils.isEmpty(data.getPromotion().getBannerImageUrl())) {
                WeworkPromotionView promotion = data.getPromotion();
                weworkEntranceView.setVisibility(View.VISIBLE);
                weworkEntranceView.setDisplayData(promotion, 0);
                weworkEntranceView.setOnClickListener(view -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(15));
            } else {
                weworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            weworkEntranceView.setVisibility(View.GONE);
        }
    };

    private void getWeworkPromotionInfoBySceneType() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(15, TAG, getWeworkPromotionInfoBySceneTypeCb);
    }

    /**
     * Builds the province picker. It preselects initProvinceId when the list contains it,
     * otherwise shows the 全国 label, then recomputes the search ids from the outcome.
     */
    private final ResponseCallBack<GetScenicAreaProvincesResponse> getScenicAreaProvincesCb = new ResponseCallBack<GetScenicAreaProvincesResponse>() {
        @Override
        public void onSuccess(GetScenicAreaProvincesResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (data != null) {
                boolean isSelected = false;
                if (initProvinceId != null && !data.getProvinces().isEmpty()) {
                    for (ProvinceView province : data.getProvinces()) {
                        // Objects.equals compares the boxed ids by value. Comparing two Integer
                        // objects with == would compare references instead.
                        if (province != null && Objects.equals(province.getProvinceId(), initProvinceId)) {
                            provinceNameTv.setText(province.getAbbreviation());
                            selectedProvinceId = province.getProvinceId();
                            isSelected = true;
                            break;
                        }
                    }
                }
                // Without a match, selectedProvinceId keeps its current value, which is null on
                // the first load.
                if (!isSelected) {
                    provinceNameTv.setText("全国");
                }
                provinceNameTv.setOnClickListener(onClickListener);

                // selectedProvinceId is handed to the adapter so the preselected province can be
                // marked in the grid.
                SearchProvinceListAdapter adapter = new SearchProvinceListAdapter(getActivity(), data.getProvinces(), true, selectedProvinceId);
                provinceRv.setAdapter(adapter);
                adapter.setOnProvinceSelectedCallback(onCityServiceProvinceSelectedCallback);

                // Clicks on the grid container go to onClickListener, which hides the grid and
                // clears the name view's selected state.
                provinceGridRl.setOnClickListener(onClickListener);

                // Runs after selectedProvinceId is settled, so the next search is filtered by the
                // preselected province.
                updateSearchIds();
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

    private void getScenicAreaProvinces() {
        ScenicAreaApiClient.getScenicAreaProvinces(TAG, getScenicAreaProvincesCb);
    }

    /**
     * Replaces the suggestion list with the server's suggestions. A null response leaves the
     * previous suggestions in place.
     */
    private final ResponseCallBack<GetSearchScenicAreaSuggestResponse> getSearchScenicAreaSuggestCb = new ResponseCallBack<GetSearchScenicAreaSuggestResponse>() {
        @Override
        public void onSuccess(GetSearchScenicAreaSuggestResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (data != null) {
                suggestAdapter.setScenicAreaSuggests(data.getSuggests());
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
     * Suggestions are scoped only by the province chosen in the picker, not by a suggested city or
     * province.
     */
    private void getSearchSuggest() {
        ScenicAreaApiClient.getSearchScenicAreaSuggest(selectedProvinceId, searchInput, TAG, getSearchScenicAreaSuggestCb);
    }

    /**
     * Handles the first results page. An empty result shows the empty layout with optional
     * recommendations; otherwise it fills the scenic-area list, the header rankings and the paging
     * flags.
     */
    private final ResponseCallBack<ScenicAreaGeneralSearchResponse> generalSearchCb = new ResponseCallBack<ScenicAreaGeneralSearchResponse>() {
        @Override
        public void onSuccess(ScenicAreaGeneralSearchResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Ends any load-more spinner before either branch runs.
            searchResultsRv.setLoadMoreComplete();

            if (data != null) {
                // No results: the results list is swapped for the empty layout, which shows
                // recommended rankings only when the server sent some.
                if (data.isNoResult()) {
                    searchResultsRv.setCanLoadMore(false);
                    searchResultsRv.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);

                    if (data.getRecommendedScenicAreaRankings().isEmpty()) {
                        recommendRankingsRv.setVisibility(View.GONE);
                    } else {
                        recommendRankingsRv.setVisibility(View.VISIBLE);
                        recommendRankingsAdapter.setData(data.getRecommendedScenicAreaRankings());
                    }
                } else {
                    searchResultsRv.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);

                    DataPage<ScenicAreaSearchDisplayView> scenicAreaSearchDataPage = data.getScenicAreaDataPage();
                    DataPage<ScenicAreaRankingSearchDisplayView> rankingsDataPage = data.getScenicAreaRankingDataPage();
                    // The header ranking block needs both a ranking data page and at least one
                    // ranking item to be shown.
                    if (rankingsDataPage != null && !data.getScenicAreaRankings().isEmpty()) {
                        headerRankingsRl.setVisibility(View.VISIBLE);
                        headerRankingsAdapter.setData(data.getScenicAreaRankings());
                    } else {
                        headerRankingsRl.setVisibility(View.GONE);
                    }
                    scenicAreasAdapter.setData(data.getScenicAreas());
                    // The first page's item count becomes the page size for later load-more
                    // requests. For example, 10 areas returned means searchScenicArea asks for 10
                    // per page.
                    PAGE_SIZE = data.getScenicAreas().size();
                    // The more-rankings link appears only when rankings span more than one page.
                    // For example, totalPage 3 shows it and totalPage 1 hides it.
                    showMoreRankingsTv.setVisibility(rankingsDataPage != null && rankingsDataPage.getTotalPage() > 1 ? View.VISIBLE : View.GONE);
                    // Load-more is enabled only when the scenic-area data page reports more than
                    // one page.
                    searchResultsRv.setCanLoadMore(scenicAreaSearchDataPage != null && scenicAreaSearchDataPage.getTotalPage() > 1);
                }
            } else {
                // A null response is treated like an empty result, but no recommendations are
                // shown.
                searchResultsRv.setCanLoadMore(false);
                searchResultsRv.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);

                recommendRankingsRv.setVisibility(View.GONE);
            }
        }

        // Errors show the empty layout, hide recommendations and disable paging. No toast is shown
        // here, unlike the other callbacks.
        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            searchResultsRv.setLoadMoreComplete();
            searchResultsRv.setCanLoadMore(false);
            searchResultsRv.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

            recommendRankingsRv.setVisibility(View.GONE);
        }
    };

    /**
     * Fetches the first result page together with rankings and recommendations, filtered by the
     * ids computed in updateSearchIds.
     */
    private void generalSearch() {
        ScenicAreaApiClient.scenicAreaGeneralSearch(searchInput, searchProvinceId, searchCityId, TAG, generalSearchCb);
    }

    /**
     * Load-more callback. On success it advances mPage and keeps paging enabled while totalPage
     * exceeds the new mPage. For example, with totalPage 3, mPage going from 1 to 2 keeps paging
     * on, and reaching 3 turns it off.
     */
    private final ResponseCallBack<SearchScenicAreaResponse> searchScenicAreaCb = new ResponseCallBack<SearchScenicAreaResponse>() {
        @Override
        public void onSuccess(SearchScenicAreaResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            searchResultsRv.setLoadMoreComplete();

            if (data != null && data.getScenicAreaDataPage() != null) {
                mPage++;
                scenicAreasAdapter.setData(data.getScenicAreas());
                searchResultsRv.setCanLoadMore(data.getScenicAreaDataPage().getTotalPage() > mPage);
            } else {
                searchResultsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            searchResultsRv.setLoadMoreComplete();
            searchResultsRv.setCanLoadMore(false);
            // Paging is switched off after a failed page, and the error message is shown.
            showToast(e.getMessage());
        }
    };

    /**
     * Requests page mPage with PAGE_SIZE items, using the same keyword and ids as the general
     * search.
     */
    private void searchScenicArea() {
        ScenicAreaApiClient.searchScenicArea(searchInput, searchProvinceId, searchCityId, mPage, PAGE_SIZE, TAG, searchScenicAreaCb);
    }

    /**
     * Applies a province picked in the grid, closes the grid, and reruns the search only when the
     * history panel is not showing.
     */
    private final OnCityServiceProvinceSelectedCallback onCityServiceProvinceSelectedCallback = new OnCityServiceProvinceSelectedCallback() {
        @Override
        public void onProvinceSelected(ProvinceView province, int position) {
            // Clearing both suggestion ids first makes updateSearchIds fall back to the newly
            // picked province.
            suggestCityId = null;
            suggestProvinceId = null;
            // A null province stands for the 全国 choice and clears the province filter.
            if (province == null) {
                selectedProvinceId = null;
                provinceNameTv.setText("全国");
            } else {
                selectedProvinceId = province.getProvinceId();
                provinceNameTv.setText(province.getAbbreviation());
            }
            provinceGridRl.setVisibility(View.GONE);
            provinceNameTv.setSelected(false);

            updateSearchIds();

            // While the history panel is visible, the pick only updates the filter. Otherwise the
            // current keyword is searched again under the new filter.
            if (searchHistoryRl.getVisibility() != View.VISIBLE) {
                restartSearch();
            }
        }
    };

    /**
     * Dispatches a tapped suggestion by type. Type 2 opens a scenic-area detail screen; types 1
     * and 3 put the suggestion text into the input and search directly by city or province.
     */
    private final SearchSuggestAdapter.OnScenicAreaSuggestClickListener onScenicAreaSuggestClickListener = new SearchSuggestAdapter.OnScenicAreaSuggestClickListener() {
        @Override
        public void onSuggestClick(ScenicAreaSearchSuggest scenicAreaSearchSuggest) {
            searchSuggestRv.setVisibility(View.GONE);
            if (scenicAreaSearchSuggest.getSuggestType() == 2) {    //点击旅游项目进入对应详情
                // Angle brackets are stripped from the content before it is stored. The stored
                // target id lets a later tap on this history chip open the detail screen directly.
                BizrankingPreHelper.putSearchScenicAreaHistory(new CityServiceSearchHistoryBean(
                        scenicAreaSearchSuggest.getContent().replace("<", "").replace(">", ""), scenicAreaSearchSuggest.getTargetId()));
                updateSearchHistory();

                searchHistoryRl.setVisibility(View.VISIBLE);
                searchResultsRv.setVisibility(View.GONE);
                CityServiceScenicAreaActivity.start(getActivity(), scenicAreaSearchSuggest.getTargetId());
            } else if (scenicAreaSearchSuggest.getSuggestType() == 1) {     //点击城市
                // isDirectSearch is set before setText, so the text watcher skips suggestions and
                // searches at once. The suggested province is cleared so the city id alone drives
                // the search.
                isDirectSearch = true;
                suggestCityId = scenicAreaSearchSuggest.getCityId();
                suggestProvinceId = null;
                updateSearchIds();
                inputEt.setText(scenicAreaSearchSuggest.getContent().replace("<", "").replace(">", ""));
            } else if (scenicAreaSearchSuggest.getSuggestType() == 3) {   //点击省
                // Same direct-search flow as a city suggestion, but the suggested province
                // replaces the picker's province and no city id is sent.
                isDirectSearch = true;
                suggestCityId = null;
                suggestProvinceId = scenicAreaSearchSuggest.getProvinceId();
                updateSearchIds();
                inputEt.setText(scenicAreaSearchSuggest.getContent().replace("<", "").replace(">", ""));
            }
        }
    };

    /**
     * Each load-more request from the results list fetches the next page via searchScenicArea.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = () -> searchScenicArea();

    /**
     * Only afterTextChanged does work. It switches between suggestions, direct search and history
     * based on the text and isDirectSearch.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (isFromSavedInstance) {
                isFromSavedInstance = false;
                return;
            }

            // searchInput follows the raw text here; trimming happens only on explicit submit.
            searchInput = editable.toString();
            if (editable.length() > 0) {
                searchHistoryRl.setVisibility(View.GONE);
                // Removes the leading search icon while text is present; the empty branch restores
                // it.
                inputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                clearInputIv.setVisibility(View.VISIBLE);
                // Typing closes an open province grid.
                if (provinceNameTv.isSelected()) {
                    provinceGridRl.setVisibility(View.GONE);
                    provinceNameTv.setSelected(false);
                }
                if (isDirectSearch) {   //如果是直接搜索，跳过搜索建议的展示
                    isDirectSearch = false;
                    searchSuggestRv.setVisibility(View.GONE);
                    searchResultRl.setVisibility(View.VISIBLE);
                    searchBtnTv.setVisibility(View.GONE);
                    // Direct searches are recorded in history without a target id, so tapping that
                    // chip later searches the text again.
                    BizrankingPreHelper.putSearchScenicAreaHistory(new CityServiceSearchHistoryBean(searchInput, null));
                    updateSearchHistory();
                    restartSearch();
                } else {
                    searchResultRl.setVisibility(View.GONE);
                    searchSuggestRv.setVisibility(View.VISIBLE);
                    searchBtnTv.setVisibility(View.VISIBLE);
                    // Every non-direct text change issues a new suggestion request.
                    getSearchSuggest();
                }
                // Keeps the cursor at the end after the text is set programmatically.
                inputEt.setSelection(searchInput.length());
            } else {
                // Emptied input drops any suggested city or province, which returns the filter to
                // the picker's province. The suggestions are cleared and the history panel is
                // shown again.
                suggestCityId = null;
                suggestProvinceId = null;
                updateSearchIds();
                inputEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_search_008fed_16, 0, 0, 0);
                clearInputIv.setVisibility(View.GONE);
                searchHistoryRl.setVisibility(View.VISIBLE);
                searchSuggestRv.setVisibility(View.GONE);
                suggestAdapter.clearSuggests();
                searchResultRl.setVisibility(View.GONE);
                searchBtnTv.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Keyboard search action, following the same flow as the search button. It returns true only
     * for IME_ACTION_SEARCH, so other actions keep their default handling.
     */
    private final TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The second check rejects whitespace-only input; for example, three spaces trim
                // to empty and only a toast is shown.
                if (!TextUtils.isEmpty(searchInput) && !TextUtils.isEmpty(searchInput.trim())) {
                    suggestCityId = null;
                    suggestProvinceId = null;
                    updateSearchIds();
                    // Trimming follows the emptiness check, so history and the request both
                    // receive the trimmed keyword.
                    searchInput = searchInput.trim();
                    BizrankingPreHelper.putSearchScenicAreaHistory(new CityServiceSearchHistoryBean(searchInput, null));
                    updateSearchHistory();
                    restartSearch();
                } else {
                    showToast(R.string.please_input_search_keyword);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Both ranking lists open the same category screen with the tapped ranking's province and
     * ranking id. A null selection is ignored.
     */
    private final ScenicAreaSearchRankingsAdapter.OnScenicAreaRankingClickListener onHeaderRankingClickListener = select -> {
        if (select != null) {
            CityServiceCategoryActivity.start(getActivity(), 4, select.getProvinceId(), null, null, select.getRankingId());
        }
    };

    private final ScenicAreaSearchRankingsAdapter.OnScenicAreaRankingClickListener onRecommendRankingClickListener = select -> {
        if (select != null) {
            CityServiceCategoryActivity.start(getActivity(), 4, select.getProvinceId(), null, null, select.getRankingId());
        }
    };

    /**
     * Single click handler shared by several views, dispatching on the view id.
     */
    private final View.OnClickListener onClickListener = view -> {
        int id = view.getId();
        if (id == R.id.clear_input_iv) {
            inputEt.setText("");
        } else if (id == R.id.province_name_tv) {
            // The name view's selected state records whether the grid is open, so the same tap
            // toggles it.
            if (provinceNameTv.isSelected()) {
                provinceGridRl.setVisibility(View.GONE);
                provinceNameTv.setSelected(false);
            } else {
                provinceGridRl.setVisibility(View.VISIBLE);
                provinceNameTv.setSelected(true);
                // Opening the grid hides any visible suggestion list.
                if (searchSuggestRv.getVisibility() == View.VISIBLE) {
                    searchSuggestRv.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.province_grid_rl) {
            provinceGridRl.setVisibility(View.GONE);
            provinceNameTv.setSelected(false);
        } else if (id == R.id.search_btn_tv) {  //点击搜索按钮
            if (!TextUtils.isEmpty(searchInput) && !TextUtils.isEmpty(searchInput.trim())) {
                suggestCityId = null;
                suggestProvinceId = null;
                updateSearchIds();
                searchInput = searchInput.trim();
                BizrankingPreHelper.putSearchScenicAreaHistory(new CityServiceSearchHistoryBean(searchInput, null));
                updateSearchHistory();
                restartSearch();
            } else {
                showToast(R.string.please_input_search_keyword);
            }
        } else if (id == R.id.clear_history_tv) {
            BizrankingPreHelper.clearSearchScenicAreaHistory();
            updateSearchHistory();
        } else if (id == R.id.input_et) {
            // Tapping the input leaves results mode. Suggestion ids are dropped, and either
            // history or fresh suggestions are shown depending on whether text is present.
            suggestCityId = null;
            suggestProvinceId = null;
            updateSearchIds();
            if (TextUtils.isEmpty(searchInput)) {
                searchSuggestRv.setVisibility(View.GONE);
                searchHistoryRl.setVisibility(View.VISIBLE);
            } else {
                searchHistoryRl.setVisibility(View.GONE);
                searchSuggestRv.setVisibility(View.VISIBLE);
                getSearchSuggest();
            }
            searchResultRl.setVisibility(View.GONE);
            searchBtnTv.setVisibility(View.VISIBLE);
        } else if (id == R.id.show_more_rankings_tv) {
            // Passes the current keyword and computed ids so the rankings screen uses the same
            // filter.
            SearchScenicAreaRankingsActivity.launch(getActivity(), searchInput, searchProvinceId, searchCityId);
        }
    };

    /**
     * Resets paging and clears all three adapters before each new search. An empty keyword only
     * shows a toast, and the soft keyboard is hidden in both cases.
     */
    private void restartSearch() {
        mPage = 1;
        headerRankingsAdapter.clearData();
        scenicAreasAdapter.clearData();
        recommendRankingsAdapter.clearData();
        if (TextUtils.isEmpty(searchInput)) {
            showToast(R.string.please_input_search_keyword);
        } else {
            searchHistoryRl.setVisibility(View.GONE);
            searchSuggestRv.setVisibility(View.GONE);
            searchResultRl.setVisibility(View.VISIBLE);
            searchBtnTv.setVisibility(View.GONE);
            generalSearch();
        }
        hideSoftInput();
    }

    /**
     * Rebuilds the history chips from stored preferences after a 150 ms delay on the main thread,
     * clearing and re-adding all chips on each call. Chips with a target id reopen the detail
     * screen; plain chips refill the input as a direct search.
     */
    private void updateSearchHistory() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            List<CityServiceSearchHistoryBean> history = BizrankingPreHelper.getSearchScenicAreaHistory();
            historyFbl.removeAllViews();

            // With no stored entries, the history title row is hidden and the chip area stays
            // empty.
            if (history.isEmpty()) {
                searchHistoryTitleRl.setVisibility(View.GONE);
            } else {
                searchHistoryTitleRl.setVisibility(View.VISIBLE);

                for (CityServiceSearchHistoryBean item : history) {
                    if (item == null) {
                        continue;
                    }
                    View clearSearchHistoryView = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_search_city_history, null);
                    ((TextView) clearSearchHistoryView.findViewById(R.id.history_tv)).setText(item.getSearchContent());
                    clearSearchHistoryView.setOnClickListener(view1 -> {
                        if (item.getTargetId() != null) {
                            // The entry is stored again and the chips are rebuilt before the
                            // detail screen opens.
                            BizrankingPreHelper.putSearchScenicAreaHistory(item);
                            updateSearchHistory();
                            CityServiceScenicAreaActivity.start(getActivity(), item.getTargetId());
                        } else {
                            // isDirectSearch makes the resulting text change run the search at
                            // once instead of showing suggestions.
                            isDirectSearch = true;
                            inputEt.setText(item.getSearchContent());
                        }
                    });
                    historyFbl.addView(clearSearchHistoryView);
                }
            }
        }, 150);
    }

    /**
     * A null initProvinceId is allowed. It leads to no preselected province and the 全国 label.
     */
    public static SearchScenicAreaFragment newInstance(Integer initProvinceId) {
        SearchScenicAreaFragment fragment = new SearchScenicAreaFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_INIT_PROVINCE_ID, initProvinceId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Priority is suggested city, then suggested province, then the picker's province. For
     * example, suggestCityId 7 gives city 7 and no province, while suggestCityId null,
     * suggestProvinceId null and selectedProvinceId 11 give province 11 and no city.
     */
    private void updateSearchIds() {    //按step选择逻辑更新ID查询条件
        if (suggestCityId != null) {
            searchProvinceId = null;
            searchCityId = suggestCityId;
        } else {
            searchProvinceId = suggestProvinceId == null ? selectedProvinceId : suggestProvinceId;
            searchCityId = null;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_scenic_area;
    }

    @Override
    protected void initView(View v) {
        provinceNameTv = (TextView) v.findViewById(R.id.province_name_tv);
        inputEt = (EditText) v.findViewById(R.id.input_et);
        clearInputIv = (ImageView) v.findViewById(R.id.clear_input_iv);
        searchBtnTv = (TextView) v.findViewById(R.id.search_btn_tv);
        provinceGridRl = (RelativeLayout) v.findViewById(R.id.province_grid_rl);
        provinceRv = (RecyclerView) v.findViewById(R.id.province_rv);
        // Four-column province grid, spaced by the custom decoration with 8dp and 12dp values.
        provinceRv.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(8f), PlatformUtil.dip2px(12f), false));
        provinceRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        searchHistoryRl = (RelativeLayout) v.findViewById(R.id.search_history_rl);
        searchHistoryTitleRl = (RelativeLayout) v.findViewById(R.id.search_history_title_rl);
        historyFbl = (FlexboxLayout) v.findViewById(R.id.search_history_fbl);
        TextView clearHistoryTv = (TextView) v.findViewById(R.id.clear_history_tv);

        searchSuggestRv = (RecyclerView) v.findViewById(R.id.search_suggest_rv);
        searchSuggestRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        suggestAdapter = new SearchSuggestAdapter(getActivity(), 4);
        searchSuggestRv.setAdapter(suggestAdapter);
        suggestAdapter.setScenicAreaClickListener(onScenicAreaSuggestClickListener);

        searchResultRl = (RelativeLayout) v.findViewById(R.id.search_result_rl);
        searchResultsRv = (LoadMoreRecycleView) v.findViewById(R.id.search_results_rv);
        searchResultsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchResultsRv.setOnLoadMoreListener(onLoadMoreListener);
        scenicAreasAdapter = new SearchScenicAreasAdapter(getActivity());
        searchResultsRv.setAdapter(scenicAreasAdapter);

        // The header holds the promotion banner and the ranking block. It is inflated without a
        // parent and added as a header of the results list, so it scrolls with the results.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_search_city_scenic_area_list, null);
        weworkEntranceView = header.findViewById(R.id.wework_entrance_view);
        headerRankingsRl = (RelativeLayout) header.findViewById(R.id.header_rankings_rl);
        headerRankingsRv = (LoadMoreRecycleView) header.findViewById(R.id.header_rankings_rv);
        headerRankingsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(12f))
                .colorResId(R.color.transparent)
                .build());
        headerRankingsAdapter = new ScenicAreaSearchRankingsAdapter(getActivity(), 1);
        headerRankingsRv.setAdapter(headerRankingsAdapter);
        headerRankingsAdapter.setOnItemClickListener(onHeaderRankingClickListener);
        // The header ranking list never pages, so loading is completed and disabled up front.
        headerRankingsRv.setLoadMoreComplete();
        headerRankingsRv.setCanLoadMore(false);

        searchResultsRv.addHeaderView(header);
        showMoreRankingsTv = (TextView) header.findViewById(R.id.show_more_rankings_tv);

        emptyLayout = (NestedScrollView) v.findViewById(R.id.empty_sv);
        recommendRankingsRv = v.findViewById(R.id.recommend_rankings_rv);
        recommendRankingsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        recommendRankingsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(12f))
                .colorResId(R.color.transparent)
                .build());
        recommendRankingsAdapter = new ScenicAreaSearchRankingsAdapter(getActivity(), 2);
        recommendRankingsRv.setAdapter(recommendRankingsAdapter);
        recommendRankingsAdapter.setOnItemClickListener(onRecommendRankingClickListener);
        // Nested scrolling is enabled so this list scrolls inside the NestedScrollView empty
        // layout.
        recommendRankingsRv.setNestedScrollingEnabled(true);
        recommendRankingsRv.setLoadMoreComplete();
        recommendRankingsRv.setCanLoadMore(false);

        // A restored keyword is put back before the watcher is attached, so this setText does not
        // reach textWatcher.
        if (!TextUtils.isEmpty(searchInput)) {
            inputEt.setText(searchInput);
            inputEt.setSelection(searchInput.length());
            clearInputIv.setVisibility(View.VISIBLE);
        }

        inputEt.addTextChangedListener(textWatcher);
        inputEt.setOnEditorActionListener(onEditorActionListener);

        inputEt.setOnClickListener(onClickListener);
        clearInputIv.setOnClickListener(onClickListener);
        searchBtnTv.setOnClickListener(onClickListener);
        clearHistoryTv.setOnClickListener(onClickListener);
        showMoreRankingsTv.setOnClickListener(onClickListener);

        // Fills the history chips once when the views are created.
        updateSearchHistory();
    }

    @Override
    protected void loadData() {
        // Hides the base class's progress bar before the two startup requests.
        mProgressBar.setVisibility(View.GONE);
        String localLocation = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(localLocation)) {
            // The cached location is stored as JSON and parsed with Gson into the coordinate and
            // area-code fields only when present.
            Location location = new Gson().fromJson(localLocation, Location.class);
            longitude = location.getLon();
            latitude = location.getLat();
            cityCode = location.getAdCode();
        }
        // Promotion and province requests run independently, and each callback updates only its
        // own views.
        getWeworkPromotionInfoBySceneType();
        getScenicAreaProvinces();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks a restore so the watcher ignores its next text change.
        isFromSavedInstance = savedInstanceState != null;
        if (savedInstanceState != null) {
            searchInput = savedInstanceState.getString("saved_input");
        }
        if (getArguments() != null) {
            // getSerializable returns the boxed Integer or null, matching the nullable field.
            initProvinceId = (Integer) getArguments().getSerializable(EXTRA_INIT_PROVINCE_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keyword is saved before super so the restore in onCreate can read it back under the
        // same key.
        outState.putString("saved_input", searchInput);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels in-flight requests carrying TAG when the fragment stops.
        ApiClient.getInstance().cancelByTag(TAG);
    }

}
