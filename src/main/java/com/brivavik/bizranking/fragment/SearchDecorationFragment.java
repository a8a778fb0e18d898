/*
 * Decoration search screen: the user types a keyword, sees server suggestions while typing, and on
 * submit gets a result list whose header holds matched materials and a promotion banner, followed
 * by paged articles. A submit goes through restartSearch, which resets both page counters, clears
 * both adapters and requests the first materials page; that callback then requests the first
 * article page, so articles always load after materials. The article callback can then choose the
 * empty state from both results. Search history is stored through BizrankingPreHelper and redrawn
 * as tappable chips. A tapped chip or a type-1 suggestion sets isDirectSearch before filling the
 * input, so the text watcher runs the search instead of fetching suggestions.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.activity.DecorationPriceSuggestArticleActivity;
import com.brivavik.bizranking.adapter.SearchDecorationMaterialsAdapter;
import com.brivavik.bizranking.adapter.SearchDecorationResultAdapter;
import com.brivavik.bizranking.adapter.SearchSuggestAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.app.OnChangeSearchKeyCallback;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.DecorationApiCalls;
import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.DecorationArticleDisplayView;
import com.brivavik.bizranking.network.bean.DecorationCategoryIntelligenceDisplayView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.DecorationGeneralSearchResponse;
import com.brivavik.bizranking.network.response.GetDecorationSearchSuggestResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class SearchDecorationFragment extends LazyLoadFragment {

    /**
     * Instance tag passed with every request made here, so onStop can cancel all of them at once.
     */
    private final String TAG = SearchDecorationFragment.class.getSimpleName();

    /**
     * Articles requested per page; the article page counter mPage is sent with each request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Materials requested per page, paged by mIntelligencePage through the load-more text in the
     * list header.
     */
    private static final int INTELLIGENCE_PAGE_SIZE = 3;

    /**
     * Count of article pages already received; 0 means the next response is the first page of a
     * new search, which decides header and empty-state visibility.
     */
    private int mPage;
    private int mIntelligencePage;
    /**
     * Current keyword, updated by the text watcher and trimmed on explicit submit; read by every
     * search and suggestion request and saved across recreation.
     */
    private String searchInput;

    private EditText inputEt;
    private ImageView clearInputIv;
    private TextView searchBtnTv;

    private RelativeLayout searchHistoryRl;
    private RelativeLayout searchHistoryTitleRl;
    private FlexboxLayout historyFbl;

    private RecyclerView searchSuggestRv;
    private WeworkEntranceView weworkEntranceView;

    private RelativeLayout searchResultRl;
    private LinearLayout articlesTitleLl;
    private RelativeLayout materialsRl;
    private TextView loadmoreMaterialsTv;
    private LoadMoreRecycleView searchResultsRv;
    private TextView emptyTv;

    private SearchDecorationMaterialsAdapter materialsAdapter;
    private SearchDecorationResultAdapter searchDecorationResultAdapter;
    private SearchSuggestAdapter suggestAdapter;
    /**
     * Static, so it is set by newInstance before any instance exists and read by onCategorySearch;
     * a null value makes category taps do nothing.
     */
    private static OnChangeSearchKeyCallback mOnChangeSearchKeyCallback;

    /**
     * True from onCreate with saved state until onViewStateRestored, while the text watcher
     * ignores text changes.
     */
    private boolean isFromSavedInstance = false;
    /**
     * One-shot flag set just before a programmatic setText; the text watcher consumes it to start
     * a search directly and resets it.
     */
    private boolean isDirectSearch = false;

    /**
     * Shows the promotion banner in the result header only when the response has a promotion with
     * a non-empty banner image URL; otherwise, and on error, the banner's visibility is left as it
     * was.
     */
    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneTypeCb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            // Every callback here returns early when shouldCancelAsyncWorker reports true, so no
            // view is touched in that case.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getPromotion() != null) {
                if (!TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                    WeworkPromotionView promotion = response.getPromotion();
                    weworkEntranceView.setVisibility(View.VISIBLE);
                    weworkEntranceView.setDisplayData(promotion, 0);
                    weworkEntranceView.setOnClickListener((view) ->
                            WXManager.getInstance(BizrankingApp.getContext()).openPromotion(45)
                    );
                }
            }
        }

        @Override
        public void onError(CustomException e) {
        }
    };

    /**
     * Replaces the suggestion list with the server's suggestions; a null response leaves the list
     * unchanged.
     */
    private final ResponseCallBack<GetDecorationSearchSuggestResponse> getDecorationSearchSuggestCb = new ResponseCallBack<GetDecorationSearchSuggestResponse>() {
        @Override
        public void onSuccess(GetDecorationSearchSuggestResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if(response != null) {
                suggestAdapter.setDecorationSuggests(response.getSuggests());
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
     * Handles a materials page. On the first page (mIntelligencePage 0) each branch, success,
     * missing data or error, hides or shows the materials block and then starts the first article
     * request, so the article search depends on this callback finishing.
     */
    private final ResponseCallBack<DecorationGeneralSearchResponse> generalSearchIntelligencesCb = new ResponseCallBack<DecorationGeneralSearchResponse>() {
        @Override
        public void onSuccess(DecorationGeneralSearchResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getIntelligences() != null) {
                DataPage<DecorationCategoryIntelligenceDisplayView> intelligences = response.getIntelligences();
                if (mIntelligencePage == 0) {
                    materialsRl.setVisibility(intelligences.getDataList().isEmpty() ? View.GONE : View.VISIBLE);
                    generalSearchArticles();
                }
                // Counter advances only after a page arrives. With getTotalPage 3: after the first
                // response it is 1 and load-more shows; after the third it is 3, 3 < 3 is false,
                // and load-more hides.
                mIntelligencePage++;
                materialsAdapter.setData(intelligences.getDataList());
                loadmoreMaterialsTv.setVisibility((mIntelligencePage < intelligences.getTotalPage()) ? View.VISIBLE : View.GONE);
            } else {
                if (mIntelligencePage == 0) {
                    materialsRl.setVisibility(View.GONE);
                    generalSearchArticles();
                } else {
                    loadmoreMaterialsTv.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(e.getMessage());
            if (mIntelligencePage == 0) {
                materialsRl.setVisibility(View.GONE);
                generalSearchArticles();
            } else {
                loadmoreMaterialsTv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Handles an article page and decides the empty state on the first page; setLoadMoreComplete
     * runs first in every non-cancelled path so the list can trigger the next load.
     */
    private final ResponseCallBack<DecorationGeneralSearchResponse> generalSearchArticlesCb = new ResponseCallBack<DecorationGeneralSearchResponse>() {
        @Override
        public void onSuccess(DecorationGeneralSearchResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            searchResultsRv.setLoadMoreComplete();
            if (response != null && response.getArticles() != null) {
                DataPage<DecorationArticleDisplayView> articles = response.getArticles();
                if (mPage == 0) {
                    if (articles.getDataList().isEmpty()) {
                        articlesTitleLl.setVisibility(View.GONE);
                        // The first materials page has already been handled, because this request
                        // is only started from the materials callback, so the materials count here
                        // tells whether anything was found at all. Empty text shows only when both
                        // lists are empty.
                        if (materialsAdapter.getItemCount() == 0) {
                            searchResultsRv.setVisibility(View.GONE);
                            emptyTv.setVisibility(View.VISIBLE);
                        } else {
                            searchResultsRv.setVisibility(View.VISIBLE);
                            emptyTv.setVisibility(View.GONE);
                        }
                    } else {
                        articlesTitleLl.setVisibility(View.VISIBLE);
                        searchResultsRv.setVisibility(View.VISIBLE);
                        emptyTv.setVisibility(View.GONE);
                    }
                }
                mPage++;
                searchDecorationResultAdapter.setData(articles.getDataList());
                // Same counting as materials: with getTotalPage 1, mPage becomes 1 after the first
                // page and further loading stops.
                searchResultsRv.setCanLoadMore(mPage < articles.getTotalPage());
            } else {
                // A missing article page turns load-more off; the empty text replaces the list
                // only when no page had arrived yet.
                searchResultsRv.setCanLoadMore(false);
                if (mPage == 0) {
                    searchResultsRv.setVisibility(View.GONE);
                    emptyTv.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(e.getMessage());
            searchResultsRv.setLoadMoreComplete();
            searchResultsRv.setCanLoadMore(false);
            if (mPage == 0) {
                searchResultsRv.setVisibility(View.GONE);
                emptyTv.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Scrolling to the end requests the article page at the current mPage.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = this::generalSearchArticles;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Drives which panel shows: history when the input is empty, suggestions while typing, or
        // results when a direct search was requested.
        @Override
        public void afterTextChanged(Editable s) {
            if (isFromSavedInstance) {
                return;
            }
            searchInput = s.toString();
            if (s.length() > 0) {
                searchHistoryRl.setVisibility(View.GONE);
                // Removes the leading search icon while there is text; the empty branch puts it
                // back.
                inputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                clearInputIv.setVisibility(View.VISIBLE);
                // Direct search path: the text was set by a history chip or a type-1 suggestion,
                // so the keyword is recorded and searched without asking for suggestions.
                if (isDirectSearch) {
                    searchSuggestRv.setVisibility(View.GONE);
                    searchResultRl.setVisibility(View.VISIBLE);
                    searchBtnTv.setVisibility(View.GONE);
                    BizrankingPreHelper.putSearchDecorationHistory(searchInput);
                    updateSearchHistory();
                    isDirectSearch = false;
                    restartSearch();
                } else {
                    searchResultRl.setVisibility(View.GONE);
                    searchSuggestRv.setVisibility(View.VISIBLE);
                    searchBtnTv.setVisibility(View.VISIBLE);
                    getSearchSuggest();
                }
                // Keeps the cursor at the end, which matters after programmatic setText calls.
                inputEt.setSelection(searchInput.length());
            } else {
                inputEt.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.common_search_008fed_16,
                        0,
                        0,
                        0);
                clearInputIv.setVisibility(View.GONE);
                searchHistoryRl.setVisibility(View.VISIBLE);
                searchSuggestRv.setVisibility(View.GONE);
                // Clearing the input also empties the suggestion adapter so stale suggestions
                // don't appear on the next keystroke before new ones arrive.
                suggestAdapter.clearSuggests();
                searchResultRl.setVisibility(View.GONE);
                searchBtnTv.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Only the keyboard's search action is consumed (returns true); other actions fall through to
     * default handling.
     */
    private final TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Whitespace-only input counts as empty: "  " trims to "" and shows the prompt
                // toast instead of searching.
                if (TextUtils.isEmpty(searchInput) || TextUtils.isEmpty(searchInput.trim())) {
                    showToast(R.string.please_input_search_keyword);
                } else {
                    // The trimmed keyword is stored back so history, the request and the saved
                    // state all use the same value.
                    searchInput = searchInput.trim();
                    BizrankingPreHelper.putSearchDecorationHistory(searchInput);
                    updateSearchHistory();
                    restartSearch();
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Single listener for the input, clear button, search button and clear-history text, told
     * apart by view id.
     */
    private final View.OnClickListener onClickListener = v -> {
        int id = v.getId();
        if (id == R.id.clear_input_iv) {
            // Emptying the input fires the text watcher, which switches back to the history panel.
            inputEt.setText("");
        } else if (id == R.id.search_btn_tv) {
            if (TextUtils.isEmpty(searchInput) || TextUtils.isEmpty(searchInput.trim())) {
                showToast(R.string.please_input_search_keyword);
            } else {
                searchInput = searchInput.trim();
                BizrankingPreHelper.putSearchDecorationHistory(searchInput);
                updateSearchHistory();
                restartSearch();
            }
        } else if (id == R.id.clear_history_tv) {
            BizrankingPreHelper.clearSearchDecorationHistory();
            updateSearchHistory();
        } else if (id == R.id.input_et) {
            if (!TextUtils.isEmpty(searchInput)) {
                searchHistoryRl.setVisibility(View.GONE);
                searchSuggestRv.setVisibility(View.VISIBLE);
                getSearchSuggest();
            } else {
                searchSuggestRv.setVisibility(View.GONE);
                searchHistoryRl.setVisibility(View.VISIBLE);
            }
            searchResultRl.setVisibility(View.GONE);
            searchBtnTv.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Article type 0 opens a web page only when the id array has exactly three entries; only the
     * first and third are sent. Type 1 opens the price-suggestion screen, and any other type does
     * nothing.
     */
    private final SearchDecorationResultAdapter.OnDecorationArticleClickListener onDecorationArticleClickListener = view -> {
        int articleType = view.getArticleType();
        switch (articleType) {
            case 0:
                String[] decorationConstructionArticleIds = view.getDecorationConstructionArticleIds();
                String appBarTitle = view.getAppBarTitle();
                if(decorationConstructionArticleIds != null && decorationConstructionArticleIds.length == 3) {
                    // The status bar height is converted from pixels to dip before it goes into
                    // the query; the toolbar height is sent as a fixed 44.
                    String query = "?secondCategoryId=" + decorationConstructionArticleIds[0] +
                            "&blockId=" + decorationConstructionArticleIds[2] +
                            "&statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(getActivity())) +
                            "&toolbarHeight=44";
                    BizrankingWebviewActivity.openWebPageSimple(getActivity(), "https://h5.app-host.example/applet/#/furnish/elude", query, appBarTitle, true, false);
                }
                break;
            case 1:
                DecorationPriceSuggestArticleActivity.start(getActivity(), view.getDecorationAvoidTrapArticleType());
                break;
        }
    };

    /**
     * Suggestion type 1 searches its text, type 2 opens the same web page as an article (titled
     * with the remark), type 3 opens the price-suggestion screen; other types are ignored.
     */
    private final SearchSuggestAdapter.OnDecorationSuggestClickListener onDecorationSuggestClickListener = suggest -> {
        int suggestType = suggest.getSuggestType();
        switch (suggestType) {
            case 1:
                // Set before setText because the text watcher runs during setText and must see the
                // flag then.
                isDirectSearch = true;
                // Strips the angle brackets from the suggestion content before it becomes the
                // keyword.
                inputEt.setText(suggest.getContent().replace("<", "").replace(">", ""));
                break;
            case 2:
                String[] decorationConstructionArticleIds = suggest.getDecorationConstructionArticleIds();
                String remark = suggest.getRemark();
                if(decorationConstructionArticleIds != null && decorationConstructionArticleIds.length == 3) {
                    String query = "?secondCategoryId=" + decorationConstructionArticleIds[0] +
                            "&blockId=" + decorationConstructionArticleIds[2] +
                            "&statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(getActivity())) +
                            "&toolbarHeight=44";
                    BizrankingWebviewActivity.openWebPageSimple(getActivity(), "https://h5.app-host.example/applet/#/furnish/elude", query, remark, true, false);
                }
                break;
            case 3:
                DecorationPriceSuggestArticleActivity.start(getActivity(), suggest.getDecorationAvoidTrapArticleType());
                break;
        }
    };

    /**
     * A category tap in the materials list hands the keyword to the callback given to newInstance
     * instead of searching inside this fragment.
     */
    private final SearchDecorationMaterialsAdapter.OnComprehensiveSearchCallback onComprehensiveSearchCallback = new SearchDecorationMaterialsAdapter.OnComprehensiveSearchCallback() {
        @Override
        public void onCategorySearch(String keyword) {
            if (mOnChangeSearchKeyCallback != null) {
                mOnChangeSearchKeyCallback.onSearchKeyChanged(keyword);
            }
        }
    };

    private void generalSearchArticles(){
        // Requests the article page at mPage; results go to generalSearchArticlesCb.
        DecorationApiCalls.generalSearch(false, searchInput, 2L, mPage, PAGE_SIZE, TAG, generalSearchArticlesCb);
    }

    private void generalSearchIntelligences(){
        // Requests the materials page at mIntelligencePage; results go to
        // generalSearchIntelligencesCb.
        DecorationApiCalls.generalSearch(false, searchInput, 1L, mIntelligencePage, INTELLIGENCE_PAGE_SIZE, TAG, generalSearchIntelligencesCb);
    }

    private void getSearchSuggest() {
        DecorationApiCalls.getDecorationSearchSuggest(searchInput, TAG, getDecorationSearchSuggestCb);
    }

    private void getWeworkPromotionInfoBySceneType() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(45, TAG, getWeworkPromotionInfoBySceneTypeCb);
    }

    /**
     * The callback is stored in the static field, not in the new instance, before the fragment is
     * returned.
     */
    public static SearchDecorationFragment newInstance(OnChangeSearchKeyCallback callback) {
        SearchDecorationFragment decorationResultFragment = new SearchDecorationFragment();
        mOnChangeSearchKeyCallback = callback;
        return decorationResultFragment;
    }

    /**
     * Starts a fresh search: both counters go back to 0 and both adapters are cleared before the
     * first materials request, so the callbacks treat the next responses as first pages. The soft
     * keyboard is hidden whether or not a search starts.
     */
    private void restartSearch(){
        if(TextUtils.isEmpty(searchInput)) {
            showToast(R.string.please_input_search_keyword);
        }else {
            mPage = 0;
            mIntelligencePage = 0;
            materialsAdapter.clearData();
            searchDecorationResultAdapter.clearData();
            searchHistoryRl.setVisibility(View.GONE);
            searchSuggestRv.setVisibility(View.GONE);
            searchResultRl.setVisibility(View.VISIBLE);
            searchBtnTv.setVisibility(View.GONE);
            generalSearchIntelligences();
        }
        hideSoftInput();
    }

    /**
     * Rebuilds the history chips from stored history 150 ms later on the main looper. An empty
     * list hides the history title row and leaves no chips; empty entries are skipped.
     */
    private void updateSearchHistory() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            List<String> history = BizrankingPreHelper.getSearchDecorationHistory();
            historyFbl.removeAllViews();
            if (history.isEmpty()) {
                searchHistoryTitleRl.setVisibility(View.GONE);
            } else {
                searchHistoryTitleRl.setVisibility(View.VISIBLE);
                for (final String item : history) {
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }

                    View historyView = LayoutInflater.from(getActivity())
                            .inflate(R.layout.item_view_search_city_history, null);
                    TextView tv = (TextView) historyView.findViewById(R.id.history_tv);
                    tv.setText(item);
                    // A chip tap sets isDirectSearch before setText so the text watcher searches
                    // the chip text at once.
                    historyView.setOnClickListener(v -> {
                        isDirectSearch = true;
                        inputEt.setText(item);
                    });
                    historyFbl.addView(historyView);
                }
            }
        }, 150L);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_decoration;
    }

    /**
     * Looks up the views, attaches the adapters and listeners, and builds the result list header,
     * which holds the promotion banner, the materials list with its load-more text, and the
     * article title row.
     */
    @Override
    protected void initView(View root) {
        inputEt = (EditText) root.findViewById(R.id.input_et);
        clearInputIv = (ImageView) root.findViewById(R.id.clear_input_iv);
        searchBtnTv = (TextView) root.findViewById(R.id.search_btn_tv);
        searchHistoryRl = (RelativeLayout) root.findViewById(R.id.search_history_rl);
        searchHistoryTitleRl = (RelativeLayout) root.findViewById(R.id.search_history_title_rl);
        TextView clearHistoryTv = (TextView) root.findViewById(R.id.clear_history_tv);
        historyFbl = (FlexboxLayout) root.findViewById(R.id.search_history_fbl);
        searchResultRl = (RelativeLayout) root.findViewById(R.id.search_result_rl);
        searchResultsRv = (LoadMoreRecycleView) root.findViewById(R.id.search_results_rv);
        searchResultsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchDecorationResultAdapter = new SearchDecorationResultAdapter(getActivity());
        searchResultsRv.setAdapter(searchDecorationResultAdapter);
        searchDecorationResultAdapter.setOnArticleClickListener(onDecorationArticleClickListener);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_search_decoration_result, null);
        weworkEntranceView = (WeworkEntranceView) headerView.findViewById(R.id.wework_entrance_view);
        loadmoreMaterialsTv = (TextView) headerView.findViewById(R.id.load_more_materials_tv);
        loadmoreMaterialsTv.setOnClickListener(v -> generalSearchIntelligences());
        materialsRl = (RelativeLayout) headerView.findViewById(R.id.materials_rl);
        RecyclerView materialsRv = (RecyclerView) headerView.findViewById(R.id.materials_rv);
        materialsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Separates material rows with a 0.5 dp line.
        materialsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(.5f))
                .colorResId(R.color.C_EEEEEE)
                .build());
        materialsAdapter = new SearchDecorationMaterialsAdapter(getActivity());
        materialsRv.setAdapter(materialsAdapter);
        materialsAdapter.setOnComprehensiveSearchCallback(onComprehensiveSearchCallback);
        articlesTitleLl = (LinearLayout) headerView.findViewById(R.id.articles_title_ll);
        // The header is added to the article list, so materials and banner scroll with the
        // articles and are hidden together with searchResultRl.
        searchResultsRv.addHeaderView(headerView);
        searchResultsRv.setOnLoadMoreListener(onLoadMoreListener);
        emptyTv = (TextView) root.findViewById(R.id.empty_tv);
        searchSuggestRv = (RecyclerView) root.findViewById(R.id.search_suggest_rv);
        searchSuggestRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        suggestAdapter = new SearchSuggestAdapter(getActivity(), 5);
        searchSuggestRv.setAdapter(suggestAdapter);
        suggestAdapter.setDecorationClickListener(onDecorationSuggestClickListener);
        // A restored keyword is written into the input before the text watcher is attached below,
        // so this setText doesn't start suggestions or a search.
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
        // Fills the history chips once at startup, after historyFbl and searchHistoryTitleRl are
        // assigned.
        updateSearchHistory();
    }

    /**
     * Marks decoration search as used, hides the progress bar, sets bFirstLoadDone and requests
     * the promotion banner.
     */
    @Override
    protected void loadData() {
        BizrankingPreHelper.setUsedDecorationSearch(true);
        mProgressBar.setVisibility(View.GONE);
        bFirstLoadDone = true;
        getWeworkPromotionInfoBySceneType();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored state turns on the watcher guard until onViewStateRestored, and brings back the
        // keyword stored under "saved_input".
        isFromSavedInstance = savedInstanceState != null;
        if (savedInstanceState != null) {
            searchInput = savedInstanceState.getString("saved_input");
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The input's own restored text is in place, so later changes are the user's again.
        isFromSavedInstance = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the key onCreate reads back.
        outState.putString("saved_input", searchInput);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels pending requests tagged with TAG, which every request method here uses.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
