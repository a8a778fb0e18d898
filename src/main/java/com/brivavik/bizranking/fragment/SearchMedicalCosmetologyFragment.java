/*
 * Runs a medical cosmetology search screen. As the user types, the server returns suggestions, a
 * city can be picked from a grid, and a submitted keyword brings back a result with ranking,
 * project and institution sections; more institution pages load as the list scrolls. The keyword,
 * city id and next page index live in fields that every request callback reads. generalSearch
 * resets them through prepareSearch before its request, and searchInstitution moves them forward
 * only when its reply still matches. Past keywords are kept through SearchPreHelper and shown as
 * tappable chips while the box is empty. Each callback checks shouldCancelAsyncWorker before it
 * touches any view.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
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
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.activity.MedicalCosmetologyInstitutionActivity;
import com.brivavik.bizranking.activity.SearchMedicalCosmetologyProjectActivity;
import com.brivavik.bizranking.activity.SearchMedicalCosmetologyRankingActivity;
import com.brivavik.bizranking.adapter.SearchCityRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchMedicalCosmetologyInstitutionRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchMedicalCosmetologyProjectRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchMedicalCosmetologyRankingRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchMedicalCosmetologySuggestRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.MedicalCosmetologyService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.MedicalCosmetologySearchSuggest;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CityServiceCityViewListResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.MedicalCosmetologyGeneralSearchResponse;
import com.brivavik.bizranking.network.response.MedicalCosmetologyInstitutionSearchDisplayViewDataPageResponse;
import com.brivavik.bizranking.network.response.MedicalCosmetologySearchSuggestListResponse;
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

/**
 * Fills in the layout, view setup and data loading hooks of LazyLoadFragment. initView wires the
 * views and may start a search at once. loadData fetches the city grid and the promotion banner,
 * which do not depend on the keyword.
 */
public class SearchMedicalCosmetologyFragment extends LazyLoadFragment {

    /**
     * Built from this instance's toString(). It is passed as the tag of every service request, so
     * cancelByTag in onDestroy cancels the requests this fragment started.
     */
    private final String TAG = toString();

    /**
     * Page size sent with each load-more institution request.
     */
    private static final int SIZE = 10;

    /**
     * Keyword of the last submitted search, stored trimmed and capped by generalSearch. It is set
     * to "" when the box is cleared, kept across recreation under "key_input", and read by the
     * load-more listener and the "view all" buttons.
     */
    private String mInput;
    /**
     * Stays 0 until a city is picked. 0 is also the id of the nationwide entry that
     * listSearchDirectory puts first in the grid.
     */
    private int mCityId;
    /**
     * Index of the next institution page to request. prepareSearch resets it to 0, and it goes up
     * by one after each non-empty institution page. So after a general search that returns
     * institutions it is 1, and the first scroll load asks for page 1.
     */
    private int mPage;

    private TextView mCityTv;
    private TextView mSearchTv;
    private ImageView mClearInputIv;
    private EditText mSearchInput;
    private ConstraintLayout mSearchHistoryLayout;
    private FlexboxLayout mSearchHistoryFbl;

    private RecyclerView mSuggestRv;
    private SearchMedicalCosmetologySuggestRecyclerAdapter mSuggestAdapter;

    private FrameLayout mCityLayout;
    private SearchCityRecyclerAdapter mCityAdapter;

    private FrameLayout mResultLayout;
    private LoadMoreRecycleView mResultRv;
    private LinearLayoutManager mResultLayoutManager;
    private SearchMedicalCosmetologyInstitutionRecyclerAdapter mResultAdapter;

    private ConstraintLayout mRankingLayout;
    private SearchMedicalCosmetologyRankingRecyclerAdapter mRankingAdapter;
    private TextView mRankingViewAllTv;

    private ConstraintLayout mProjectLayout;
    private SearchMedicalCosmetologyProjectRecyclerAdapter mProjectAdapter;
    private TextView mProjectViewAllTv;

    private ConstraintLayout mInstitutionLayout;

    private WeworkEntranceView mWeworkEntranceView;

    private TextView mResultDefaultTv;

    /**
     * Stores the keyword under "extra_input". On a first creation onCreate reads it into mInput,
     * so a non-empty keyword searches as soon as the view is built.
     */
    public static SearchMedicalCosmetologyFragment newInstance(String input) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_input", input);
        SearchMedicalCosmetologyFragment fragment = new SearchMedicalCosmetologyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_medical_cosmetology;
    }

    /**
     * Binds the views, sets up the suggestion, city, result and header lists, and attaches one
     * shared click listener. It then shows either the history chips or the search result for the
     * keyword from onCreate.
     */
    @Override
    protected void initView(View rootView) {
        mCityTv = rootView.findViewById(R.id.city_tv);
        mSearchTv = rootView.findViewById(R.id.search_tv);
        mClearInputIv = rootView.findViewById(R.id.clear_input_iv);
        mSearchInput = rootView.findViewById(R.id.search_input);
        mSearchHistoryLayout = rootView.findViewById(R.id.search_history_layout);
        TextView clearSearchHistoryTv = rootView.findViewById(R.id.clear_search_history_tv);
        mSearchHistoryFbl = rootView.findViewById(R.id.search_history_fbl);

        mSuggestRv = rootView.findViewById(R.id.suggest_rv);
        mSuggestRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSuggestRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(6)));
        mSuggestAdapter = new SearchMedicalCosmetologySuggestRecyclerAdapter();
        mSuggestAdapter.setOnItemClickListener(mSuggestConsumer);
        mSuggestRv.setAdapter(mSuggestAdapter);

        mCityLayout = rootView.findViewById(R.id.city_layout);
        RecyclerView cityRv = rootView.findViewById(R.id.city_rv);
        // The city grid has four columns.
        cityRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        cityRv.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(8), PlatformUtil.dip2px(12), false));
        mCityAdapter = new SearchCityRecyclerAdapter();
        mCityAdapter.setOnItemClickListener(mCityConsumer);
        cityRv.setAdapter(mCityAdapter);

        mResultLayout = rootView.findViewById(R.id.result_layout);
        mResultRv = rootView.findViewById(R.id.result_rv);
        mResultLayoutManager = new LinearLayoutManager(getContext());
        mResultRv.setLayoutManager(mResultLayoutManager);
        // The lambda reads mCityId, mInput and mPage when it fires, not when it is set. Each
        // load-more therefore asks for the page after the last one loaded for the current keyword.
        mResultRv.setOnLoadMoreListener(() -> searchInstitution(mCityId, mInput, mPage));
        mResultAdapter = new SearchMedicalCosmetologyInstitutionRecyclerAdapter();
        mResultRv.setAdapter(mResultAdapter);

        // The ranking, project, promotion and institution section headers live in one header view.
        // It is added to the result adapter, so it scrolls together with the institution rows
        // below it.
        View header = getLayoutInflater().inflate(R.layout.item_view_search_medical_cosmetology_result_header, null);
        mRankingLayout = header.findViewById(R.id.ranking_layout);
        RecyclerView rankingRv = header.findViewById(R.id.ranking_rv);
        rankingRv.setLayoutManager(new LinearLayoutManager(getContext()));
        rankingRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        mRankingAdapter = new SearchMedicalCosmetologyRankingRecyclerAdapter();
        rankingRv.setAdapter(mRankingAdapter);
        mRankingViewAllTv = header.findViewById(R.id.ranking_view_all_tv);
        mProjectLayout = header.findViewById(R.id.project_layout);
        RecyclerView projectRv = header.findViewById(R.id.project_rv);
        projectRv.setLayoutManager(new LinearLayoutManager(getContext()));
        projectRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        mProjectAdapter = new SearchMedicalCosmetologyProjectRecyclerAdapter(getActivity());
        projectRv.setAdapter(mProjectAdapter);
        mProjectViewAllTv = header.findViewById(R.id.project_view_all_tv);
        mWeworkEntranceView = header.findViewById(R.id.wework_entrance_view);
        mInstitutionLayout = header.findViewById(R.id.institution_layout);

        mResultDefaultTv = rootView.findViewById(R.id.result_default_tv);

        mCityTv.setOnClickListener(mOnClickListener);
        mCityLayout.setOnClickListener(mOnClickListener);
        mSearchTv.setOnClickListener(mOnClickListener);
        mClearInputIv.setOnClickListener(mOnClickListener);
        clearSearchHistoryTv.setOnClickListener(mOnClickListener);
        mRankingViewAllTv.setOnClickListener(mOnClickListener);
        mProjectViewAllTv.setOnClickListener(mOnClickListener);

        mSearchInput.addTextChangedListener(mTextWatcher);
        mSearchInput.setOnEditorActionListener(mOnEditorActionListener);

        mResultAdapter.addHeaderView(header);

        // mInput was already set in onCreate. A keyword passed in or restored skips the history
        // chips and searches right away in the current city.
        if (TextUtils.isEmpty(mInput)) {
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
            initHistorySearchLayout();
        } else {
            mSearchHistoryLayout.setVisibility(View.GONE);
            generalSearch(mCityId, mInput);
        }
    }

    @Override
    protected void loadData() {
        // These two requests run independently; the order of their replies does not matter.
        listSearchDirectory();
        getWeworkPromotionInfoBySceneType();
    }

    /**
     * On a first creation the keyword comes from the newInstance arguments. After recreation it
     * comes from the saved state, so the keyword last searched or cleared wins over the original
     * argument.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mInput = getArguments().getString("extra_input");
        } else {
            mInput = savedInstanceState.getString("key_input");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending request tagged with this fragment's TAG, so no callback arrives for
        // this instance after it is gone.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses "key_input", a different key from the argument key, so onCreate can tell a restore
        // apart from a first creation.
        outState.putString("key_input", mInput);
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the promotion banner only when a promotion with a non-empty banner image URL comes
     * back. A null result, a missing promotion, an empty URL or an error all hide it.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> mGetWeworkPromotionInfoBySceneTypeRcb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse result) {
            if (shouldCancelAsyncWorker()) return;
            if (result != null && result.getPromotion() != null && !TextUtils.isEmpty(result.getPromotion().getBannerImageUrl())) {
                mWeworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView promotion = result.getPromotion();
                mWeworkEntranceView.setDisplayData(promotion, 0);
                // The click opens the promotion for the same scene value, 32, that
                // getWeworkPromotionInfoBySceneType requests.
                mWeworkEntranceView.setOnClickListener(
                        v -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(32));
            } else {
                mWeworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException customError) {
            if (shouldCancelAsyncWorker()) return;
            mWeworkEntranceView.setVisibility(View.GONE);
        }
    };

    /**
     * Handles a tapped suggestion according to its type. Type 4 opens the institution page for the
     * target id. Type 3 opens the project as a web page and records a behaviour entry for the
     * target id. Any other type runs a general search on the suggestion text.
     */
    private Consumer<MedicalCosmetologySearchSuggest> mSuggestConsumer = suggest -> {
        if (suggest.getSuggestType() == 4) {
            MedicalCosmetologyInstitutionActivity.start(getContext(), suggest.getTargetId());
        } else if (suggest.getSuggestType() == 3) {
            // The host part of the page address comes from the share link stored in
            // BizrankingPreHelper, and the project id is appended as a query value.
            String url = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink())
                    + "/cityService/aestheticMedicine/project?projectId=" + suggest.getTargetId();
            // Passes the status bar height, converted with px2dip, and a fixed toolbar height of
            // 44 as extra parameters to the opened page.
            String openParam = "&statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(getContext()))
            + "&toolbarHeight=" + 44;
            BizrankingWebviewActivity.openWebPageSimple(getContext(), url, openParam, null, true, false);
            RankingApiClient.addBehaviorRecord(String.valueOf(suggest.getTargetId()), 222, "read");
        } else {
            // Suggestion text carries highlight markers that must be stripped before searching
            generalSearch(mCityId, suggest.getContent().replace("<", "").replace(">", ""));
        }
    };

    /**
     * After a city is picked, the grid closes, the city name is shown and its id is stored. The
     * text in the box is then searched again. When the box is blank, generalSearch returns at
     * once, so only the city changes.
     */
    private Consumer<Pair<Integer, String>> mCityConsumer = cityPair -> {
        showCityLayout(false);
        mCityTv.setText(cityPair.second);
        mCityId = cityPair.first;
        generalSearch(mCityId, mSearchInput.getText().toString());
    };

    /**
     * Only afterTextChanged does work. prepareSearch detaches this watcher while it sets the text,
     * so this code runs for user edits and for the clear button.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming makes whitespace-only text count as empty. Typing "  " resets the screen to
            // the history state instead of asking for suggestions.
            String input = s.toString().trim();
            if (input.length() > 0) {
                mSearchInput.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                mClearInputIv.setVisibility(View.VISIBLE);
                // A suggestion request goes out on every change of non-empty text.
                getSearchSuggest(mCityId, input);
            } else {
                // An empty box gets back its search icon. It also drops the stored keyword and
                // hides results, the empty-result text, suggestions and the city grid, then
                // rebuilds the history chips.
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
     * The keyboard's search action runs a general search on the box text. It returns true even for
     * blank input so the action is consumed; other actions return false and keep their default
     * handling.
     */
    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String content = v.getText().toString();
                // The trimmed check makes input such as "   " show the toast instead of searching.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                    showToast(R.string.please_input_search_keyword);
                } else {
                    generalSearch(mCityId, content);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Handles clicks for all wired views by comparing view ids. The city label toggles the grid,
     * and a tap on the grid's container closes it. The "view all" buttons open the full ranking
     * list with city and keyword, or the full project list with the keyword only.
     */
    private View.OnClickListener mOnClickListener = view -> {
        int id = view.getId();
        if (id == R.id.city_tv) {
            showCityLayout(mCityLayout.getVisibility() != View.VISIBLE);
        } else if (id == R.id.city_layout) {
            showCityLayout(false);
        } else if (id == R.id.search_tv) {
            String input = mSearchInput.getText().toString();
            if (TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim())) {
                showToast(R.string.please_input_search_keyword);
            } else {
                generalSearch(mCityId, input);
            }
        } else if (id == R.id.clear_input_iv) {
            // Setting empty text fires the watcher, which restores the history state; no separate
            // reset is needed here.
            mSearchInput.setText("");
        } else if (id == R.id.clear_search_history_tv) {
            // Removes the stored keywords and hides the chip area without rebuilding it.
            SearchPreHelper.clearMedicalCosmetologyHistoryKey();
            mSearchHistoryLayout.setVisibility(View.GONE);
        } else if (id == R.id.ranking_view_all_tv) {
            SearchMedicalCosmetologyRankingActivity.launch(getContext(), mCityId, mInput);
        } else if (id == R.id.project_view_all_tv) {
            SearchMedicalCosmetologyProjectActivity.launch(getContext(), mInput);
        }
    };

    /**
     * Requests the promotion for scene value 32; mGetWeworkPromotionInfoBySceneTypeRcb shows or
     * hides the banner from the reply.
     */
    private void getWeworkPromotionInfoBySceneType() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(32, TAG, mGetWeworkPromotionInfoBySceneTypeRcb);
    }

    /**
     * Loads the city directory into the grid. The inherited bFirstLoadDone flag is set on both
     * success and error, so the first load counts as finished either way.
     */
    private void listSearchDirectory() {
        MedicalCosmetologyService.listCityViews(TAG, new RetrofitCallBack<CityServiceCityViewListResponse>() {
            @Override
            public void onSuccess(CityServiceCityViewListResponse result) {
                if (shouldCancelAsyncWorker()) return;
                bFirstLoadDone = true;
                if (result != null && result.getDirectories() != null) {
                    // Each directory becomes an (id, name) pair, and the nationwide pair with id 0
                    // goes in front. For example, directories for two cities give a grid of three
                    // cells: nationwide, then the two cities in server order.
                    List<Pair<Integer, String>> displayList = result.getDirectories().stream()
                            .map(directory -> new Pair<>(directory.getCityId(), directory.getCityName()))
                            .collect(Collectors.toList());
                    // City id 0 stands for the nationwide scope
                    displayList.add(0, new Pair<>(0, getString(R.string.nationwide)));
                    mCityAdapter.setData(displayList);
                }
            }

            @Override
            public void onError(CustomException customException) {
                if (shouldCancelAsyncWorker()) return;
                bFirstLoadDone = true;
                showToast(customException.getMessage());
            }
        });
    }

    /**
     * Fetches suggestions for the typed text in the current city. A non-empty list is shown and
     * closes the city grid so it doesn't cover the list. A null or empty list hides the
     * suggestions, and an error shows a toast and hides them too.
     */
    private void getSearchSuggest(int cityId, String content) {
        MedicalCosmetologyService.listSearchSuggests(cityId, content, TAG,
                new RetrofitCallBack<MedicalCosmetologySearchSuggestListResponse>() {
                    @Override
                    public void onSuccess(MedicalCosmetologySearchSuggestListResponse result) {
                        if (shouldCancelAsyncWorker()) return;

                        if (result == null || result.getSuggests() == null || result.getSuggests().size() <= 0) {
                            mSuggestRv.setVisibility(View.GONE);
                        } else {
                            mSuggestRv.setVisibility(View.VISIBLE);
                            mSuggestAdapter.setData(result.getSuggests());
                            showCityLayout(false);
                        }
                    }

                    @Override
                    public void onError(CustomException customException) {
                        if (shouldCancelAsyncWorker()) return;
                        showToast(customException.getMessage());
                        mSuggestRv.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Sets up the screen for a new search. It hides the keyboard, resets paging to page 0 and
     * stores the keyword. It puts the keyword in the box with the cursor at the end, hides
     * history, suggestions and the city grid, and saves the keyword to history. It must run before
     * the request, because the load-more callback compares its page and keyword with mPage and
     * mInput.
     */
    private void prepareSearch(String input) {
        hideSoftInput();
        mPage = 0;
        mInput = input;
        // Detach the watcher so setting the text does not trigger a suggestion request
        mSearchInput.removeTextChangedListener(mTextWatcher);
        mSearchInput.setText(mInput);
        // The start icon is removed because the box now holds text, just as the watcher does for
        // non-empty input.
        mSearchInput.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        // The caret goes after the last character, for example at 5 for "laser".
        mSearchInput.setSelection(mInput.length());
        mSearchInput.addTextChangedListener(mTextWatcher);
        mClearInputIv.setVisibility(View.VISIBLE);
        mSearchHistoryLayout.setVisibility(View.GONE);
        mSuggestRv.setVisibility(View.GONE);
        showCityLayout(false);
        SearchPreHelper.putMedicalCosmetologySearchHistoryKey(mInput);
    }

    /**
     * Runs a full search. A blank keyword is ignored, and the keyword is trimmed before use. The
     * request also sends the last located city adcode. Each of the three sections is shown or
     * hidden on its own, so a result with only institutions shows just the institution header and
     * list.
     */
    private void generalSearch(int cityId, String content) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) return;
        content = content.trim();
        // Keywords are capped at 200 characters
        if (content.length() > 200) {
            // For example, a 250-character keyword becomes its first 200 characters, and that
            // shorter text is what gets stored, shown and sent.
            content = content.substring(0, 200);
        }
        prepareSearch(content);
        MedicalCosmetologyService.searchGeneral(cityId, content, BizrankingPreHelper.getLastLocatedCityAdcode(false), TAG,
                new RetrofitCallBack<MedicalCosmetologyGeneralSearchResponse>() {
                    @Override
                    public void onSuccess(MedicalCosmetologyGeneralSearchResponse result) {
                        if (shouldCancelAsyncWorker()) return;

                        // Ends any load-more indicator still shown from the previous keyword's
                        // list.
                        mResultRv.setLoadMoreComplete();
                        // A null or wholly empty result replaces the list with the default
                        // empty-result text.
                        if (result == null || result.isEmpty()) {
                            mResultLayout.setVisibility(View.GONE);
                            mResultDefaultTv.setVisibility(View.VISIBLE);
                        } else {
                            mResultLayout.setVisibility(View.VISIBLE);
                            mResultDefaultTv.setVisibility(View.GONE);

                            if (result.getRankingPage() != null && !result.getRankingPage().isEmpty()) {
                                mRankingLayout.setVisibility(View.VISIBLE);
                                mRankingAdapter.setData(result.getRankingPage().getDataList());
                                // "View all" appears only when three or more ranking items came
                                // back.
                                mRankingViewAllTv.setVisibility(mRankingAdapter.getDataItemCount() >= 3 ? View.VISIBLE : View.GONE);
                            } else {
                                mRankingLayout.setVisibility(View.GONE);
                            }

                            if (result.getProjectPage() != null && !result.getProjectPage().isEmpty()) {
                                mProjectLayout.setVisibility(View.VISIBLE);
                                mProjectAdapter.setData(result.getProjectPage().getDataList());
                                mProjectViewAllTv.setVisibility(mProjectAdapter.getItemCount() >= 3 ? View.VISIBLE : View.GONE);
                            } else {
                                mProjectLayout.setVisibility(View.GONE);
                            }

                            // Earlier institutions are cleared before the first page is added, so
                            // rows from the old keyword never stay above new ones.
                            mResultAdapter.clearInstitutions();
                            if (result.getInstitutionPage() != null && !result.getInstitutionPage().isEmpty()) {
                                mInstitutionLayout.setVisibility(View.VISIBLE);
                                mResultAdapter.addInstitutions(result.getInstitutionPage().getDataList());
                                // Moves mPage from 0 to 1 and enables load-more, so scrolling
                                // requests page 1.
                                mPage++;
                                mResultRv.setCanLoadMore(true);
                            } else {
                                mInstitutionLayout.setVisibility(View.GONE);
                                mResultRv.setCanLoadMore(false);
                            }

                            // Scrolls back to the header so the new result starts at the top
                            // rather than at the old scroll position.
                            mResultLayoutManager.scrollToPositionWithOffset(0, 0);
                        }
                    }

                    @Override
                    public void onError(CustomException customException) {
                        if (shouldCancelAsyncWorker()) return;
                        showToast(customException.getMessage());
                        // On error the list is hidden and the empty-result text shown, like a null
                        // or empty result.
                        mResultLayout.setVisibility(View.GONE);
                        mResultDefaultTv.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Fetches one more page of SIZE institutions. The page and keyword are captured when the
     * request starts. For example, if page 1 was requested for "a" and the user then searches "b",
     * mPage is back to 0 and mInput is "b", so the reply for "a" is ignored. An empty page or an
     * error turns load-more off until the next general search turns it on again.
     */
    private void searchInstitution(int cityId, String content, int page) {
        MedicalCosmetologyService.searchInstitutions(cityId, content, page, SIZE, TAG,
                new RetrofitCallBack<MedicalCosmetologyInstitutionSearchDisplayViewDataPageResponse>() {
                    @Override
                    public void onSuccess(MedicalCosmetologyInstitutionSearchDisplayViewDataPageResponse result) {
                        if (shouldCancelAsyncWorker()) return;
                        // A page that belongs to an earlier search is dropped.
                        if (page != mPage || !TextUtils.equals(content, mInput)) return;

                        // Stops the loading indicator only for replies that match the current
                        // search.
                        mResultRv.setLoadMoreComplete();
                        if (result == null || result.getInstitutionPage() == null || result.getInstitutionPage().isEmpty()) {
                            mResultRv.setCanLoadMore(false);
                        } else {
                            mResultAdapter.addInstitutions(result.getInstitutionPage().getDataList());
                            mPage++;
                            mResultRv.setCanLoadMore(true);
                        }
                    }

                    @Override
                    public void onError(CustomException customException) {
                        if (shouldCancelAsyncWorker()) return;
                        showToast(customException.getMessage());
                        mResultRv.setLoadMoreComplete();
                        mResultRv.setCanLoadMore(false);
                    }
                });
    }

    private void initHistorySearchLayout() {
        // The stored history is a JSON array of strings. Gson returns null for null or empty
        // input, which is handled the same way as an empty list.
        String history = SearchPreHelper.getMedicalCosmetologySearchHistoryJson();
        Gson gson = new Gson();
        LinkedList<String> dataList = gson.fromJson(history, new TypeToken<LinkedList<String>>() {
        }.getType());
        // With no stored keywords the whole history area is hidden, including its clear button.
        if (dataList == null || dataList.size() <= 0) {
            mSearchHistoryLayout.setVisibility(View.GONE);
        } else {
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
            // Old chips are removed first, so calling this again, for example each time the box is
            // cleared, does not add duplicates.
            mSearchHistoryFbl.removeAllViews();
            for (String key : dataList) {
                TextView tv = (TextView) ViewUtils.initFlexboxView(getContext(), R.layout.item_view_search_key_flex_box, mSearchHistoryFbl, key, false);
                // Each chip searches its own keyword in the city selected at tap time, which also
                // moves the keyword into the box.
                tv.setOnClickListener(v -> generalSearch(mCityId, key));
            }
        }
    }

    /**
     * The city label's selected state follows the grid's visibility, so the label shows whether
     * the grid is open.
     */
    private void showCityLayout(boolean show) {
        mCityTv.setSelected(show);
        mCityLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
