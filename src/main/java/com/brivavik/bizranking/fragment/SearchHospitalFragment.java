/*
 * Runs a hospital search screen with a keyword box that shows live suggestions, a city picker
 * grid, a saved search history, and a paged result list whose header holds department rankings and
 * a promotion banner. Typing asks for suggestions. The search button, the keyboard search key,
 * history chips, most suggestions and city picks all go through generalSearch. That method trims
 * the keyword, resets paging through prepareSearch and requests the first result page. Later pages
 * come from searchHospital through the list's load-more listener, which reads the shared mCityId,
 * mInput and mPage fields. The city list and banner are fetched in loadData, and every request
 * carries TAG so that onDestroy can cancel them together.
 */
package com.brivavik.bizranking.fragment;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.HospitalActivity;
import com.brivavik.bizranking.activity.SearchHospitalDepartmentRankingActivity;
import com.brivavik.bizranking.adapter.SearchCityRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchHospitalDepartmentRankingRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchHospitalRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchHospitalSuggestRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.HospitalRequests;
import com.brivavik.bizranking.network.bean.HospitalSearchSuggest;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.HospitalGeneralSearchResponse;
import com.brivavik.bizranking.network.response.HospitalSearchDisplayViewDataPageResponse;
import com.brivavik.bizranking.network.response.HospitalSearchSuggestListResponse;
import com.brivavik.bizranking.network.response.ListHospitalTopLevelCityResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PreferManager.SearchPreHelper;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.GridDividerItemDecoration;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.util.function.Consumer;
import java.util.stream.Collectors;

import java.util.LinkedList;
import java.util.List;

public class SearchHospitalFragment extends LazyLoadFragment {

    /**
     * Page size passed to searchHospital for each load-more request after the first page.
     */
    private static final int SIZE = 10;

    /**
     * Tag attached to every request this fragment makes, so onDestroy can cancel them all in one
     * call.
     */
    private final String TAG = toString();

    private EditText mSearchInput;

    private SearchHospitalSuggestRecyclerAdapter mSuggestAdapter;
    private SearchCityRecyclerAdapter mCityAdapter;
    private SearchHospitalRecyclerAdapter mResultAdapter;
    private SearchHospitalDepartmentRankingRecyclerAdapter mRankingAdapter;

    private TextView mCityTv;
    private TextView mSearchTv;
    private ImageView mClearInputIv;
    private ConstraintLayout mSearchHistoryLayout;
    private FlexboxLayout mSearchHistoryFbl;
    private RecyclerView mSuggestRv;

    private FrameLayout mCityLayout;

    private FrameLayout mResultLayout;
    private TextView mResultDefaultTv;
    private LoadMoreRecycleView mResultRv;
    private LinearLayoutManager mResultLayoutManager;
    private ConstraintLayout mRankingLayout;
    private TextView mRankingViewAllTv;
    private WeworkEntranceView mWeworkEntranceView;
    private ConstraintLayout mHospitalLayout;

    /**
     * Last submitted keyword, trimmed and at most 200 characters; it is reset to "" when the input
     * box is emptied, and it is saved and restored across recreation.
     */
    private String mInput;
    /**
     * City used by every request; it comes from the arguments (0 when none was given) and changes
     * when a city is picked from the grid.
     */
    private int mCityId;
    /**
     * Passed unchanged to the general search, load-more and "view all" ranking calls.
     */
    private Integer mDepartmentId;
    /**
     * Index of the next result page to fetch. prepareSearch sets it to 0, and each non-empty page
     * received increments it.
     */
    private int mPage;

    /**
     * Shows the promotion banner in the result header only when the response carries a promotion
     * with a non-empty banner image URL; otherwise, and on error, the banner is hidden.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> mGetWeworkPromotionInfoBySceneTypeRcb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response == null || response.getPromotion() == null || TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                mWeworkEntranceView.setVisibility(View.GONE);
            } else {
                mWeworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView weworkPromotionView = response.getPromotion();
                mWeworkEntranceView.setDisplayData(weworkPromotionView, 0);
                // The click passes the same number 27 that getWeworkPromotionInfoBySceneType sends
                // in its request.
                mWeworkEntranceView.setOnClickListener(v ->
                        WXManager.getInstance(BizrankingApp.getContext()).openPromotion(27));
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            mWeworkEntranceView.setVisibility(View.GONE);
        }
    };

    /**
     * Fills the city grid and selects the entry matching mCityId.
     */
    private ResponseCallBack<ListHospitalTopLevelCityResponse> mListHospitalTopLevelCityRcb = new ResponseCallBack<ListHospitalTopLevelCityResponse>() {
        @Override
        public void onSuccess(ListHospitalTopLevelCityResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Set on success and on error alike, and before the null check, so an empty response
            // still marks the first load as done.
            bFirstLoadDone = true;
            if (response == null || response.getDirectories() == null) {
                return;
            }

            List<Pair<Integer, String>> data = response.getDirectories().stream()
                    .map(item -> new Pair<>(item.getCityId(), item.getTitle()))
                    .collect(Collectors.toList());
            mCityAdapter.setData(data);

            // set default city
            for (int i = 0; i < data.size() ; i++) {
                Pair<Integer, String> dataItem = data.get(i);
                int cityId = dataItem.first == null ? 0 : dataItem.first;
                if (mCityId == cityId) {
                    mCityTv.setText(dataItem.second);
                    mCityAdapter.setSelectedIndex(i);
                    break;
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            bFirstLoadDone = true;
            showToast(exception.getMessage());
        }
    };

    /**
     * Suggestions of type 3 open HospitalActivity with the suggestion's target id. Any other type
     * runs a general search on the suggestion text with all '<' and '>' characters removed, so
     * "<Union>" becomes "Union".
     */
    private Consumer<HospitalSearchSuggest> mSuggestConsumer = item -> {
        if (item.getSuggestType() == 3) {
            HospitalActivity.start(getContext(), item.getTargetId());
        } else {
            generalSearch(mCityId, item.getContent().replace("<", "").replace(">", ""), mDepartmentId);
        }
    };

    /**
     * Closes the city panel, shows the picked city and re-runs the search with the current box
     * text. If that text is blank, generalSearch returns early and only the label and mCityId
     * change.
     */
    private Consumer<Pair<Integer, String>> mCityConsumer = item -> {
        showCityLayout(false);

        mCityTv.setText(item.second);
        int cityId = item.first == null ? 0 : item.first;
        mCityId = cityId;

        generalSearch(cityId, mSearchInput.getText().toString(), mDepartmentId);
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text that is only whitespace trims to "", so "   " takes the reset branch rather
            // than requesting suggestions.
            String suggestKeyword = s.toString().trim();
            if (suggestKeyword.length() > 0) {
                mSearchInput.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                mClearInputIv.setVisibility(View.VISIBLE);

                // A suggestion request goes out on every edit with non-blank text. The results are
                // shown as they arrive and are not checked against the current text.
                getSearchSuggest(mCityId, suggestKeyword);
            } else {
                // Restores the leading search icon that prepareSearch and the branch above remove,
                // then returns the screen to its history view with results, suggestions and the
                // city panel hidden.
                mSearchInput.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_search_008fed_16, 0, 0, 0);
                mClearInputIv.setVisibility(View.GONE);
                mInput = "";

                mResultLayout.setVisibility(View.GONE);
                mResultDefaultTv.setVisibility(View.GONE);

                mSuggestRv.setVisibility(View.GONE);
                showCityLayout(false);

                mSearchHistoryLayout.setVisibility(View.VISIBLE);
                initHistorySearchLayout();
            }
        }
    };

    /**
     * Returning true consumes the keyboard search action even when the input is blank and only a
     * toast is shown; returning false leaves other editor actions to their default handling.
     */
    private TextView.OnEditorActionListener mOnEditorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String input = v.getText().toString();
            if (TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim())) {
                showToast(R.string.please_input_search_keyword);
                return true;
            }
            generalSearch(mCityId, input, mDepartmentId);
            return true;
        }
        return false;
    };

    /**
     * One listener is shared by every clickable view and dispatches on the view id.
     */
    private View.OnClickListener mOnClickListener = v -> {
        int id = v.getId();
        if (id == R.id.city_tv) {
            // Tapping the city label toggles the panel, and tapping the panel's own layout closes
            // it.
            showCityLayout(mCityLayout.getVisibility() != View.VISIBLE);
        } else if (id == R.id.city_layout) {
            showCityLayout(false);
        } else if (id == R.id.search_tv) {
            String input = mSearchInput.getText().toString();
            if (TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim())) {
                showToast(R.string.please_input_search_keyword);
                return;
            }
            generalSearch(mCityId, input, mDepartmentId);
        } else if (id == R.id.clear_input_iv) {
            // Clearing the text fires mTextWatcher, which resets mInput and switches back to the
            // history view.
            mSearchInput.setText("");
        } else if (id == R.id.clear_search_history_tv) {
            SearchPreHelper.clearHospitalHistoryKey();
            // Hides the history block right away instead of rebuilding it from the now-cleared
            // preference.
            mSearchHistoryLayout.setVisibility(View.GONE);
        } else if (id == R.id.ranking_view_all_tv) {
            SearchHospitalDepartmentRankingActivity.launch(getContext(), mCityId, mInput, mDepartmentId);
        }
    };

    /**
     * A null city id is stored as 0, which onCreate then reads back as the starting mCityId.
     */
    public static SearchHospitalFragment newInstance(String input, Integer cityId) {
        Bundle args = new Bundle();
        args.putString("extra_input", input);
        args.putInt("extra_city_id", cityId == null ? 0 : cityId);
        SearchHospitalFragment fragment = new SearchHospitalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_medical_cosmetology;
    }

    @Override
    protected void initView(View rootView) {
        mCityTv = rootView.findViewById(R.id.city_tv);
        mSearchTv = rootView.findViewById(R.id.search_tv);
        mClearInputIv = rootView.findViewById(R.id.clear_input_iv);
        mSearchInput = rootView.findViewById(R.id.search_input);

        mSearchInput.setHint(R.string.search_hospital_hint);

        mSearchHistoryLayout = rootView.findViewById(R.id.search_history_layout);
        TextView clearSearchHistoryTv = rootView.findViewById(R.id.clear_search_history_tv);
        mSearchHistoryFbl = rootView.findViewById(R.id.search_history_fbl);

        mSuggestRv = rootView.findViewById(R.id.suggest_rv);
        mSuggestRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSuggestRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(6.0F)));
        mSuggestAdapter = new SearchHospitalSuggestRecyclerAdapter();
        mSuggestAdapter.setOnSuggestClickListener(mSuggestConsumer);
        mSuggestRv.setAdapter(mSuggestAdapter);

        mCityLayout = rootView.findViewById(R.id.city_layout);
        RecyclerView cityRv = rootView.findViewById(R.id.city_rv);
        cityRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        cityRv.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(8.0F), PlatformUtil.dip2px(12.0F), false));
        mCityAdapter = new SearchCityRecyclerAdapter();
        mCityAdapter.setOnItemClickListener(mCityConsumer);
        cityRv.setAdapter(mCityAdapter);

        mResultLayout = rootView.findViewById(R.id.result_layout);
        mResultRv = rootView.findViewById(R.id.result_rv);
        mResultLayoutManager = new LinearLayoutManager(getContext());
        mResultRv.setLayoutManager(mResultLayoutManager);
        // Each load-more reads the fields at the moment it fires, so it always asks for the page
        // after the last one received for the current keyword.
        mResultRv.setOnLoadMoreListener(() -> searchHospital(mCityId, mInput, mDepartmentId, mPage));
        mResultAdapter = new SearchHospitalRecyclerAdapter();
        mResultRv.setAdapter(mResultAdapter);

        // The header is inflated without a parent; it becomes the result list's header view
        // through addHeaderView further down.
        View header = getLayoutInflater().inflate(R.layout.item_view_search_hospital_result_header, null);
        mRankingLayout = header.findViewById(R.id.ranking_layout);
        RecyclerView rankingRv = header.findViewById(R.id.ranking_rv);
        rankingRv.setLayoutManager(new LinearLayoutManager(getContext()));
        rankingRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F)));
        mRankingAdapter = new SearchHospitalDepartmentRankingRecyclerAdapter();
        rankingRv.setAdapter(mRankingAdapter);
        mRankingViewAllTv = header.findViewById(R.id.ranking_view_all_tv);
        mWeworkEntranceView = header.findViewById(R.id.wework_entrance_view);
        mHospitalLayout = header.findViewById(R.id.hospital_layout);

        mResultDefaultTv = rootView.findViewById(R.id.result_default_tv);
        mResultDefaultTv.setText(R.string.search_no_hospital_text);

        mCityTv.setOnClickListener(mOnClickListener);
        mCityLayout.setOnClickListener(mOnClickListener);
        mSearchTv.setOnClickListener(mOnClickListener);
        mClearInputIv.setOnClickListener(mOnClickListener);
        clearSearchHistoryTv.setOnClickListener(mOnClickListener);
        mRankingViewAllTv.setOnClickListener(mOnClickListener);
        mSearchInput.addTextChangedListener(mTextWatcher);
        mSearchInput.setOnEditorActionListener(mOnEditorActionListener);

        // The header is added after every listener is set and before any search runs, so the first
        // result callback already finds the ranking and hospital sections in place.
        mResultAdapter.addHeaderView(header);

        // mInput is set in onCreate, which runs before initView, so a starting keyword triggers a
        // search as soon as the views exist.
        if (TextUtils.isEmpty(mInput)) {
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
            initHistorySearchLayout();
        } else {
            mSearchHistoryLayout.setVisibility(View.GONE);
            generalSearch(mCityId, mInput, mDepartmentId);
        }
    }

    @Override
    protected void loadData() {
        listTopLevelCity();
        getWeworkPromotionInfoBySceneType();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The city is always read from the arguments, while the keyword comes from saved state
        // when one exists. As a result, only the keyword survives recreation, not a city picked
        // afterwards.
        mCityId = getArguments().getInt("extra_city_id");
        if (savedInstanceState == null) {
            mInput = getArguments().getString("extra_input");
        } else {
            mInput = savedInstanceState.getString("key_input");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding requests tagged with TAG when the fragment is destroyed.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the last submitted keyword, which onCreate restores in place of the argument
        // value.
        outState.putString("key_input", mInput);

        super.onSaveInstanceState(outState);
    }

    /**
     * Puts the screen into result mode for a new search and records the keyword in the search
     * history.
     */
    private void prepareSearch(String input) {
        hideSoftInput();

        // Paging restarts at 0 for each new search, which also makes load-more replies from the
        // previous search fail the page check in searchHospital.
        mPage = 0;

        mInput = input;

        // The watcher is detached while the box is filled programmatically; otherwise
        // afterTextChanged would request suggestions and show the suggestion list over the
        // results.
        mSearchInput.removeTextChangedListener(mTextWatcher);
        mSearchInput.setText(mInput);
        mSearchInput.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        // Places the cursor at the end of the inserted keyword.
        mSearchInput.setSelection(mInput.length());
        mSearchInput.addTextChangedListener(mTextWatcher);

        mClearInputIv.setVisibility(View.VISIBLE);

        mSearchHistoryLayout.setVisibility(View.GONE);
        mSuggestRv.setVisibility(View.GONE);
        showCityLayout(false);

        SearchPreHelper.putHospitalSearchHistoryKey(mInput);
    }

    /**
     * Rebuilds the history chips from the stored JSON list. A null or empty list hides the block.
     */
    private void initHistorySearchLayout() {
        String json = SearchPreHelper.getHospitalSearchHistoryJson();
        Gson gson = new Gson();
        LinkedList<String> searchHistoryList = gson.fromJson(json, new TypeToken<LinkedList<String>>() {}.getType());
        if (searchHistoryList != null && searchHistoryList.size() > 0) {
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
            // Old chips are removed first, so repeated calls do not stack duplicate chips.
            mSearchHistoryFbl.removeAllViews();
            for (String key : searchHistoryList) {
                TextView tv = (TextView) ViewUtils.initFlexboxView(getContext(), R.layout.item_view_search_key_flex_box,
                        mSearchHistoryFbl, key, false);
                // Each chip runs a general search on its own stored keyword with the current city.
                tv.setOnClickListener(v -> generalSearch(mCityId, key, mDepartmentId));
            }
        } else {
            mSearchHistoryLayout.setVisibility(View.GONE);
        }
    }

    private void listTopLevelCity() {
        HospitalRequests.listTopLevelCityHospitals(null, TAG, mListHospitalTopLevelCityRcb);
    }

    /**
     * Validates the keyword, prepares the screen and requests the first result page, which
     * contains both department rankings and hospitals.
     */
    private void generalSearch(int cityId, String keyword, Integer departmentId) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }

        // The keyword is trimmed and then cut to 200 characters. "  heart  " becomes "heart", and
        // a 250-character keyword keeps only its first 200 characters.
        keyword = keyword.trim();

        if (keyword.length() > 200) {
            keyword = keyword.substring(0, 200);
        }

        prepareSearch(keyword);

        // The last located city adcode is sent along with the chosen city id.
        String pickupLocationCityAdcode = BizrankingPreHelper.getLastLocatedCityAdcode(false);
        HospitalRequests.searchHospitalGeneral(cityId, keyword, departmentId, pickupLocationCityAdcode, TAG, new RetrofitCallBack<HospitalGeneralSearchResponse>() {
            @Override
            public void onSuccess(HospitalGeneralSearchResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // An empty or null response shows the "no hospital" text in place of the result
                // list.
                mResultRv.setLoadMoreComplete();
                if (response == null || response.isEmpty()) {
                    mResultLayout.setVisibility(View.GONE);
                    mResultDefaultTv.setVisibility(View.VISIBLE);
                } else {
                    mResultLayout.setVisibility(View.VISIBLE);
                    mResultDefaultTv.setVisibility(View.GONE);

                    if (response.getHospitalDepartmentRankingDataPage() == null || response.getHospitalDepartmentRankingDataPage().isEmpty()) {
                        mRankingLayout.setVisibility(View.GONE);
                    } else {
                        mRankingLayout.setVisibility(View.VISIBLE);
                        mRankingAdapter.setData(response.getHospitalDepartmentRankingDataPage().getDataList());
                        // "View all" appears only with at least 3 ranking rows: 2 rows hide it,
                        // and 3 rows show it.
                        mRankingViewAllTv.setVisibility(mRankingAdapter.getDataItemCount() >= 3 ? View.VISIBLE : View.GONE);
                    }

                    // Hospitals from the previous search are cleared before the new first page is
                    // appended. mPage then goes from 0 to 1, so the first load-more asks for page
                    // 1.
                    mResultAdapter.clearHospitals();
                    if (response.getHospitalDataPage() == null || response.getHospitalDataPage().isEmpty()) {
                        mHospitalLayout.setVisibility(View.GONE);
                        // Without first-page hospitals, load-more is switched off, so
                        // searchHospital is not triggered for this keyword.
                        mResultRv.setCanLoadMore(false);
                    } else {
                        mHospitalLayout.setVisibility(View.VISIBLE);
                        mResultAdapter.appendHospitals(response.getHospitalDataPage().getDataList());
                        mPage++;
                        mResultRv.setCanLoadMore(true);
                    }

                    // Jumps back to the header so a new search is not shown at the old scroll
                    // position.
                    mResultLayoutManager.scrollToPositionWithOffset(0, 0);
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast(exception.getMessage());

                mResultLayout.setVisibility(View.GONE);
                mResultDefaultTv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches suggestions for the typed text in the current city. A non-empty list is shown and
     * closes the city panel; an empty response or an error hides the list.
     */
    private void getSearchSuggest(int cityId, String keyword) {
        HospitalRequests.getSearchSuggestions(cityId, keyword, TAG, new RetrofitCallBack<HospitalSearchSuggestListResponse>() {
            @Override
            public void onSuccess(HospitalSearchSuggestListResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null && response.getSuggests() != null && response.getSuggests().size() > 0) {
                    mSuggestRv.setVisibility(View.VISIBLE);
                    mSuggestAdapter.setData(response.getSuggests());

                    showCityLayout(false);
                } else {
                    mSuggestRv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast(exception.getMessage());
                mSuggestRv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the promotion for scene number 27; the result goes to
     * mGetWeworkPromotionInfoBySceneTypeRcb.
     */
    private void getWeworkPromotionInfoBySceneType() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(27, TAG, mGetWeworkPromotionInfoBySceneTypeRcb);
    }

    /**
     * Loads one more page of hospitals for an existing search and appends it below the current
     * results.
     */
    private void searchHospital(int cityId, String input, Integer departmentId, int page) {
        HospitalRequests.searchHospitalsByDepartment(cityId, input, departmentId, page, SIZE, TAG,
                new RetrofitCallBack<HospitalSearchDisplayViewDataPageResponse>() {
                    @Override
                    public void onSuccess(HospitalSearchDisplayViewDataPageResponse response) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        // A page that belongs to an earlier search is dropped.
                        if (page != mPage || !TextUtils.equals(input, mInput)) {
                            return;
                        }
                        // For example, after generalSearch mPage is 1, a load-more sends page 1,
                        // and a matching reply appends its hospitals and raises mPage to 2. An
                        // empty reply switches load-more off.
                        mResultRv.setLoadMoreComplete();
                        if (response == null || response.getHospitalDataPage() == null || response.getHospitalDataPage().isEmpty()) {
                            mResultRv.setCanLoadMore(false);
                        } else {
                            mResultAdapter.appendHospitals(response.getHospitalDataPage().getDataList());
                            mPage++;
                            mResultRv.setCanLoadMore(true);
                        }
                    }

                    @Override
                    public void onError(CustomException exception) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        showToast(exception.getMessage());

                        // On error the loading state ends and load-more is switched off, so a
                        // failed page is not retried by scrolling again.
                        mResultRv.setLoadMoreComplete();
                        mResultRv.setCanLoadMore(false);
                    }
                });
    }

    /**
     * Keeps the city label's selected state in step with the panel's visibility.
     */
    private void showCityLayout(boolean show) {
        mCityTv.setSelected(show);
        mCityLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
