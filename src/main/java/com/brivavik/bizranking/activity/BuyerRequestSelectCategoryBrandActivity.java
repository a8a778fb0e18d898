/*
 * Lets a buyer pick a brand by searching a paged list, optionally after first picking a category,
 * and returns the choice to the calling activity. When opened through startFromCategory it shows
 * hot categories until text is typed, then searches categories by keyword. After a category result
 * or a hot category is chosen, it lists that category's brands. When opened with comparison
 * category ids it lists brands within those ids from the start. Debounced typing reaches search
 * through SearchHandler, and load-more reaches loadNextPage; both choose one of three
 * ComparisonApi requests from isFromCategory and the two mode flags, and the callbacks advance the
 * page counters and decide whether more can load.
 */
package com.brivavik.bizranking.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.BuyerRequestSelectCategoryBrandAdapter;
import com.brivavik.bizranking.adapter.HotCategoriesRecyclerAdapter;
import com.brivavik.bizranking.network.API.ComparisonApi;
import com.brivavik.bizranking.network.bean.ComparisonGoodsBrandSearchView;
import com.brivavik.bizranking.network.bean.ComparisonGoodsCategorySearchView;
import com.brivavik.bizranking.network.bean.HotSearchCategory;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListComparisonHotSearchCategoryResponse;
import com.brivavik.bizranking.network.response.SearchComparisonGoodsBrandResponse;
import com.brivavik.bizranking.network.response.SearchComparisonGoodsCategoryResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BuyerRequestSelectCategoryBrandActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Result keys: EXTRA_BRAND is always put on a brand pick, EXTRA_CATEGORY only when the page
     * was started in category-first mode, both with RESULT_OK.
     */
    public static final String EXTRA_CATEGORY = "extra_category";
    public static final String EXTRA_BRAND = "extra_brand";

    /**
     * Items asked per request; the total page count in each response, not this size, decides when
     * load-more stops.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Tag sent with every request so cancelByTag can drop all of this page's calls at once: on
     * each keystroke, before each debounced search and in onStop.
     */
    private final String logTag = BuyerRequestSelectCategoryBrandActivity.class.getSimpleName();
    private static final String PAGE_NAME="搜索比价分类/品牌页";
    /**
     * The what code of the debounced search message; removeMessages with it discards a pending
     * search before a new one is posted.
     */
    private static final int SEARCH_MESSAGE = 1;
    /**
     * Milliseconds a keystroke waits before searching; typing again within 200 ms replaces the
     * pending message, so only the text after the last pause is searched.
     */
    private static final long SEARCH_DELAY_MS = 200;

    private SearchHandler searchHandler;
    /**
     * Read from the intent in onCreate; when false, search and loadNextPage take their first
     * branch and list brands by comparisonCategoryIds whatever the mode flags hold.
     */
    private boolean isFromCategory;
    /**
     * True after a hot category is tapped; brands are then searched by that category's ranking id.
     */
    private boolean rankingCategoryMode = false;
    /**
     * True after a category search result is chosen; brands are then searched within that
     * category's comparison ids. It is tested before rankingCategoryMode in search and
     * loadNextPage.
     */
    private boolean comparisonCategoryMode = false;
    /**
     * Lets onBackPressed keep RESULT_OK after a brand pick instead of overwriting it with
     * RESULT_CANCELED; every text change resets it to false.
     */
    private boolean selectionMade = false;
    /**
     * Keyword of the current search, reused by load-more so later pages match the first and passed
     * to the adapter with each page.
     */
    private String keyword;
    /**
     * Category keyword remembered when a category result is chosen, put back in the input when
     * cancel steps out of that category.
     */
    private String savedKeyword;
    /**
     * Zero-based index of the next page to request, which equals the pages already loaded; search
     * resets both to 0 and each successful response adds one.
     */
    private int categoryPage = 0;
    private int brandPage = 0;

    private EditText searchInput;
    private ImageView clearInputView;
    private TextView emptyTextView;
    private NestedScrollView hotCategoriesScrollView;
    private HotCategoriesRecyclerAdapter hotCategoriesAdapter;
    private LoadMoreRecycleView resultsRecyclerView;
    private BuyerRequestSelectCategoryBrandAdapter resultsAdapter;
    private TextView headerTextView;
    /**
     * Category whose brands are listed: a chosen category result, or one built from a tapped hot
     * category.
     */
    private ComparisonGoodsCategorySearchView selectedCategory;
    /**
     * Ids to search brands within when not started from category; in ranking mode each brand
     * response replaces it, and onBrandSelected copies it into selectedCategory.
     */
    private Set<Integer> comparisonCategoryIds;

    /**
     * Fetches the next page with the same branch choice as search but without resetting counters
     * or clearing the list; for example, with brandPage at 2 the third brand page is requested.
     */
    private void loadNextPage(String keyword) {
        if (!isFromCategory) {
            requestBrandsByCategoryIds(keyword, comparisonCategoryIds);
        } else if (comparisonCategoryMode) {
            requestBrandsByCategoryIds(keyword, selectedCategory.getComparisonCategoryIds());
        } else if (rankingCategoryMode) {
            requestBrandsByRankingCategory(keyword, selectedCategory.getRankingCategoryId());
        } else {
            requestCategories(keyword);
        }
    }

    // Starts a fresh search from the first page
    private void search(String keyword) {
        // The keyword is stored first because the callbacks pass this field to the adapter and
        // load-more reuses it for later pages.
        this.keyword = keyword;
        categoryPage = 0;
        brandPage = 0;
        resultsAdapter.clearData();
        // Not from category: brands within the starting ids. A chosen category result: brands
        // within its comparison ids. A tapped hot category: brands by its ranking id. Otherwise:
        // categories matching the keyword.
        if (!isFromCategory) {
            requestBrandsByCategoryIds(keyword, comparisonCategoryIds);
        } else if (comparisonCategoryMode) {
            requestBrandsByCategoryIds(keyword, selectedCategory.getComparisonCategoryIds());
        } else if (rankingCategoryMode) {
            requestBrandsByRankingCategory(keyword, selectedCategory.getRankingCategoryId());
        } else {
            requestCategories(keyword);
        }
    }

    /**
     * Opens the page in category-first mode; the caller receives the result with requestCode.
     */
    public static void startFromCategory(Activity activity, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_category", true);
        BaseActivity.startActivityForResult(activity, bundle, requestCode,
                BuyerRequestSelectCategoryBrandActivity.class);
    }

    public static void startWithComparisonCategoryIds(Activity activity, List<Integer> comparisonCategoryIds
            , int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_category", false);
        // The list is cast to ArrayList before going into the bundle, so the caller must pass an
        // ArrayList at runtime or a ClassCastException is thrown here.
        bundle.putIntegerArrayList("comparison_category_ids", (ArrayList<Integer>) comparisonCategoryIds);
        BaseActivity.startActivityForResult(activity, bundle, requestCode,
                BuyerRequestSelectCategoryBrandActivity.class);
    }

    private void requestHotCategories() {
        // The response goes to hotCategoryCallback, which shows or hides the hot-category strip.
        ComparisonApi.listHotSearchCategories(logTag, hotCategoryCallback);
    }

    private void requestBrandsByCategoryIds(String keyword, Set<Integer> categoryIds) {
        // The header above the results switches to the brand text on each brand request, so the
        // same list can show categories and then brands.
        headerTextView.setText(R.string.select_comparison_brand_header_text);
        ComparisonApi.searchBrandsByCategoryIds(keyword, categoryIds, brandPage, PAGE_SIZE
                , logTag, brandCallback);
    }

    private void requestBrandsByRankingCategory(String keyword, String rankingCategoryId) {
        headerTextView.setText(R.string.select_comparison_brand_header_text);
        // Responses go to brandByCategoryCallback, which also reads the comparison category ids
        // returned with the brands.
        ComparisonApi.searchBrandsByRankingCategory(keyword, brandPage, PAGE_SIZE
                , rankingCategoryId, logTag, brandByCategoryCallback);
    }

    private void requestCategories(String keyword) {
        headerTextView.setText(R.string.select_comparison_category_header_text);
        ComparisonApi.searchCategories(keyword, categoryPage, PAGE_SIZE
                , logTag, categoryCallback);
    }

    /**
     * On a first page, shows either the empty text or the list and clears the adapter before
     * appending; categoryPage is advanced before it is compared with the total pages.
     */
    private final ResponseCallBack<SearchComparisonGoodsCategoryResponse> categoryCallback = new ResponseCallBack<SearchComparisonGoodsCategoryResponse>() {
        @Override
        public void onSuccess(SearchComparisonGoodsCategoryResponse categoriesResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            resultsRecyclerView.setLoadMoreComplete();
            if (categoriesResponse != null && categoriesResponse.getCategories() != null) {
                if (categoryPage == 0) {
                    if (categoriesResponse.getCategories().isEmpty()) {
                        emptyTextView.setVisibility(View.VISIBLE);
                        resultsRecyclerView.setVisibility(View.GONE);
                    } else {
                        emptyTextView.setVisibility(View.GONE);
                        resultsRecyclerView.setVisibility(View.VISIBLE);
                    }
                    resultsAdapter.clearData();
                }
                // Example: with 3 total pages, after the first response categoryPage is 1 and 3 >
                // 1 keeps load-more on; after the third it is 3 and load-more turns off.
                categoryPage++;
                resultsAdapter.addData(keyword, true, categoriesResponse.getCategories(), null);
                resultsRecyclerView.setCanLoadMore(categoriesResponse.getDataPage().getTotalPage() > categoryPage);
                // When the first page was empty the list is hidden, so the data just appended is
                // cleared again and the adapter holds no rows.
                if (resultsRecyclerView.getVisibility() == View.GONE) {
                    resultsAdapter.clearData();
                }
            } else {
                // A null response or null list only stops paging; visibility and existing rows
                // stay as they were.
                resultsRecyclerView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException customException) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Errors end the loading state, stop further paging and show the exception's message.
            resultsRecyclerView.setLoadMoreComplete();
            resultsRecyclerView.setCanLoadMore(false);
            showToast2(customException.getMessage());
        }
    };

    /**
     * Same flow as categoryCallback for brand pages requested by comparison ids, except the
     * adapter is not cleared on page 0, since search already cleared it.
     */
    private final ResponseCallBack<SearchComparisonGoodsBrandResponse> brandCallback = new ResponseCallBack<SearchComparisonGoodsBrandResponse>() {
        @Override
        public void onSuccess(SearchComparisonGoodsBrandResponse brandsResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            resultsRecyclerView.setLoadMoreComplete();
            if (brandsResponse != null && brandsResponse.getBrands() != null) {
                if (brandPage == 0) {
                    if (brandsResponse.getBrands().isEmpty()) {
                        emptyTextView.setVisibility(View.VISIBLE);
                        resultsRecyclerView.setVisibility(View.GONE);
                    } else {
                        emptyTextView.setVisibility(View.GONE);
                        resultsRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
                resultsAdapter.addData(keyword, false, null, brandsResponse.getBrands());
                brandPage++;
                resultsRecyclerView.setCanLoadMore(brandsResponse.getDataPage().getTotalPage() > brandPage);
                if (resultsRecyclerView.getVisibility() == View.GONE) {
                    resultsAdapter.clearData();
                }
            } else {
                resultsRecyclerView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException customException) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            resultsRecyclerView.setLoadMoreComplete();
            resultsRecyclerView.setCanLoadMore(false);
            showToast2(customException.getMessage());
        }
    };

    private final ResponseCallBack<ListComparisonHotSearchCategoryResponse> hotCategoryCallback = new ResponseCallBack<ListComparisonHotSearchCategoryResponse>() {
        @Override
        public void onSuccess(ListComparisonHotSearchCategoryResponse listComparisonHotSearchCategoryResponse) {
            // A null response or an empty list hides the strip; otherwise the list is handed to
            // the adapter and the strip shown.
            if (listComparisonHotSearchCategoryResponse == null || listComparisonHotSearchCategoryResponse.getDataList().isEmpty()) {
                hotCategoriesScrollView.setVisibility(View.GONE);
            } else {
                hotCategoriesScrollView.setVisibility(View.VISIBLE);
                hotCategoriesAdapter.setData(listComparisonHotSearchCategoryResponse.getDataList());
            }
        }

        // Errors are ignored, so the strip keeps whatever visibility it had.
        @Override
        public void onError(CustomException customException) {

        }
    };

    /**
     * Like brandCallback, but also hides the hot-category strip on the first page, as this search
     * begins from a tap on that strip.
     */
    private final ResponseCallBack<SearchComparisonGoodsBrandResponse> brandByCategoryCallback = new ResponseCallBack<SearchComparisonGoodsBrandResponse>() {
        @Override
        public void onSuccess(SearchComparisonGoodsBrandResponse brandsResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            resultsRecyclerView.setLoadMoreComplete();
            if (brandsResponse != null) {
                // Every non-null response replaces the id set, so it holds the ids from the last
                // page fetched.
                comparisonCategoryIds = new HashSet<>(brandsResponse.getComparisonCategoryIds());
            }
            if (brandsResponse != null && brandsResponse.getBrands() != null) {
                if (brandPage == 0) {
                    hotCategoriesScrollView.setVisibility(View.GONE);
                    if (brandsResponse.getBrands().isEmpty()) {
                        emptyTextView.setVisibility(View.VISIBLE);
                        resultsRecyclerView.setVisibility(View.GONE);
                    } else {
                        emptyTextView.setVisibility(View.GONE);
                        resultsRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
                resultsAdapter.addData(keyword, false, null, brandsResponse.getBrands());
                brandPage++;
                resultsRecyclerView.setCanLoadMore(brandsResponse.getDataPage().getTotalPage() > brandPage);
                if (resultsRecyclerView.getVisibility() == View.GONE) {
                    resultsAdapter.clearData();
                }
            } else {
                resultsRecyclerView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException customException) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            resultsRecyclerView.setLoadMoreComplete();
            resultsRecyclerView.setCanLoadMore(false);
            showToast2(customException.getMessage());
        }
    };

    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit, including setText calls made by this class, so choosing a
            // category or restoring savedKeyword also starts a search through here.
            String text = s.toString();
            if (text.length() > 0) {
                hotCategoriesScrollView.setVisibility(View.GONE);
                if (clearInputView.getVisibility() == View.GONE) {
                    clearInputView.setVisibility(View.VISIBLE);
                }
                if (searchHandler != null) {
                    searchHandler.removeMessages(SEARCH_MESSAGE);
                }
                // Requests already sent for earlier text are cancelled by this page's tag before
                // the new search is queued.
                ApiClient.getInstance().cancelByTag(logTag);
                // Debounce typing: search only after a short pause
                Message message = Message.obtain();
                message.what = SEARCH_MESSAGE;
                message.obj = text;
                // The keyword field changes at once, before the delayed message runs.
                keyword = text;
                // onStop sets the handler to null, so it is recreated here when typing resumes.
                if (searchHandler == null) {
                    searchHandler = new SearchHandler();
                }
                searchHandler.sendMessageDelayed(message, SEARCH_DELAY_MS);
            } else {
                // An emptied field drops any pending search, cancels requests and hides both the
                // list and the empty text.
                keyword = "";
                clearInputView.setVisibility(View.GONE);
                if (searchHandler != null) {
                    searchHandler.removeMessages(SEARCH_MESSAGE);
                }
                ApiClient.getInstance().cancelByTag(logTag);

                resultsAdapter.clearData();
                resultsRecyclerView.setVisibility(View.GONE);
                emptyTextView.setVisibility(View.GONE);

                // Inside a selected category an empty keyword still lists its brands
                if (comparisonCategoryMode || rankingCategoryMode) {
                    Message message = Message.obtain();
                    message.what = SEARCH_MESSAGE;
                    message.obj = text;
                    keyword = text;
                    if (searchHandler == null) {
                        searchHandler = new SearchHandler();
                    }
                    searchHandler.sendMessageDelayed(message, SEARCH_DELAY_MS);
                } else {
                    // Outside a chosen category an empty field shows the hot-category strip again
                    // instead of searching.
                    hotCategoriesScrollView.setVisibility(View.VISIBLE);
                    resultsRecyclerView.setVisibility(View.GONE);
                }
            }
            // Any edit means the user is choosing again, so a later back press reports
            // cancellation.
            selectionMade = false;
        }
    };

    @SuppressLint("HandlerLeak")
    private class SearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SEARCH_MESSAGE) {
                // Cancels again just before searching, so only the request for this message's text
                // remains.
                ApiClient.getInstance().cancelByTag(logTag);
                String searchKeyword = (String) msg.obj;
                search(searchKeyword);
            }
        }
    }

    private final LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The callbacks switch this on or off through setCanLoadMore, using the current
            // keyword and page counters.
            loadNextPage(keyword);
        }
    };

    private final BuyerRequestSelectCategoryBrandAdapter.OnSearchResultsSelectListener searchResultsSelectListener = new BuyerRequestSelectCategoryBrandAdapter.OnSearchResultsSelectListener() {
        @Override
        public void onCategorySelected(ComparisonGoodsCategorySearchView categorySearchView) {
            // Order matters: keyword is saved and the mode set before setText(""), because the
            // watcher then clears keyword and, seeing comparisonCategoryMode, schedules a brand
            // search with an empty keyword.
            searchInput.setHint(R.string.input_brand_name_hint);
            selectedCategory = categorySearchView;
            comparisonCategoryMode = true;
            brandPage = 0;
            savedKeyword = keyword;
            searchInput.setText("");
        }

        @Override
        public void onBrandSelected(ComparisonGoodsBrandSearchView brandSearchView) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // In category-first mode the category goes back with the brand; in ranking mode it
            // first receives the ids from the last brand response, since a hot category is built
            // with only a ranking id.
            if (isFromCategory) {
                if (rankingCategoryMode) {
                    selectedCategory.setComparisonCategoryIds(comparisonCategoryIds);
                }
                bundle.putSerializable(EXTRA_CATEGORY, selectedCategory);
            }
            bundle.putSerializable(EXTRA_BRAND, brandSearchView);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            selectionMade = true;
            onBackPressed();
        }
    };

    private final HotCategoriesRecyclerAdapter.OnItemClickListener hotCategoryClickListener = new HotCategoriesRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HotSearchCategory category, int position, int rowPosition) {
            // Logs the tap with name, position and row joined by underscores, so a category at
            // position 2 in row 0 gives name_2_0, then builds a category from the hot entry's
            // fields.
            EventTraceRecordManager.putRecordToDB(PAGE_NAME,PAGE_NAME + "_" + "比价热搜",null,category.getRankingCategoryName()+"_"+position+"_"+rowPosition,null);
            rankingCategoryMode = true;
            selectedCategory = new ComparisonGoodsCategorySearchView();
            selectedCategory.setRankingCategoryId(category.getRankingCategoryId());
            selectedCategory.setTitle(category.getRankingCategoryName());
            selectedCategory.setNeedDomestic(category.getNeedDomestic());
            selectedCategory.setNecessaryWord(category.getNecessaryWord());
            selectedCategory.setMaxPrice(category.getMaxPrice());
            selectedCategory.setMinPrice(category.getMinPrice());
            // Calls search directly instead of going through the text watcher, so the hot
            // category's brands are requested at once with an empty keyword.
            search("");
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // In category-first mode cancel backs out one level at a time: from a chosen category
            // to its category results, from a hot category to the strip, and only then off the
            // page.
            switch (view.getId()) {
                case R.id.cancel_tv:
                    // Step back out of the selected category before leaving the page
                    if (isFromCategory) {
                        if (comparisonCategoryMode) {
                            searchInput.setHint(R.string.input_category_name_hint);
                            comparisonCategoryMode = false;
                            // Restoring the text re-enters afterTextChanged with the mode off,
                            // which searches categories for it again; the cursor is then placed at
                            // its end.
                            searchInput.setText(savedKeyword);
                            searchInput.setSelection(savedKeyword.length());
                        } else if (rankingCategoryMode) {
                            searchInput.setHint(R.string.input_category_name_hint);
                            rankingCategoryMode = false;
                            // Leaving a hot category shows the strip again and empties the brand
                            // list without a new request.
                            hotCategoriesScrollView.setVisibility(View.VISIBLE);
                            resultsAdapter.clearData();
                            resultsRecyclerView.setVisibility(View.GONE);
                        } else {
                            onBackPressed();
                        }
                    } else {
                        selectionMade = false;
                        onBackPressed();
                    }
                    break;
                case R.id.clear_input_iv:
                    // Emptying the field goes through afterTextChanged, which clears the results
                    // or relists the chosen category's brands.
                    searchInput.setText("");
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Unless a brand was returned, logs a cancel event and sets RESULT_CANCELED before the
        // base class closes the page.
        if (!selectionMade) {
            EventTraceRecordManager.putRecordToDB(PAGE_NAME,PAGE_NAME + "_" + "取消",null,null,null);
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(true, R.color.C_F6F6F6);
        setContentView(R.layout.activity_buyer_request_select_category_brand);
        // Defaults to true when the extra is missing.
        isFromCategory = getIntent().getBooleanExtra("is_from_category", true);
        // Only startWithComparisonCategoryIds puts this list; without it comparisonCategoryIds
        // stays null.
        ArrayList<Integer> categoryIdList = getIntent().getExtras().getIntegerArrayList("comparison_category_ids");
        if (categoryIdList != null) {
            comparisonCategoryIds = new HashSet<>(categoryIdList);
        }
        // Created here so the first keystroke can post to it; onStop clears it.
        searchHandler = new SearchHandler();
        TextView cancelView = (TextView) findViewById(R.id.cancel_tv);
        clearInputView = (ImageView) findViewById(R.id.clear_input_iv);
        searchInput = (EditText) findViewById(R.id.search_input);
        emptyTextView=(TextView)findViewById(R.id.default_tv);
        emptyTextView.setVisibility(View.GONE);
        if (isFromCategory) {
            searchInput.setHint(R.string.input_category_name_hint);
        } else {
            searchInput.setHint(R.string.input_brand_name_hint);
        }
        hotCategoriesScrollView = (NestedScrollView) findViewById(R.id.hot_categories_nsv);
        RecyclerView hotCategoriesRecyclerView = (RecyclerView) findViewById(R.id.hot_categories_rv);
        hotCategoriesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hotCategoriesRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(4.0F)
                , 0));
        hotCategoriesAdapter = new HotCategoriesRecyclerAdapter(this);
        hotCategoriesRecyclerView.setAdapter(hotCategoriesAdapter);
        hotCategoriesAdapter.setOnItemClickListener(hotCategoryClickListener);
        resultsRecyclerView = (LoadMoreRecycleView) findViewById(R.id.results_rv);
        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        resultsAdapter = new BuyerRequestSelectCategoryBrandAdapter(this);
        resultsRecyclerView.setAdapter(resultsAdapter);
        resultsAdapter.setOnResultSelectListener(searchResultsSelectListener);
        resultsRecyclerView.setOnLoadMoreListener(loadMoreListener);
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_view_buyer_search_category_brand, null);
        headerTextView = (TextView) headerView.findViewById(R.id.header_text_tv);
        resultsAdapter.addHeaderView(headerView);
        // Kept hidden until a first-page response chooses between the list and the empty text.
        resultsRecyclerView.setVisibility(View.INVISIBLE);
        searchInput.addTextChangedListener(searchTextWatcher);
        cancelView.setOnClickListener(clickListener);
        clearInputView.setOnClickListener(clickListener);
        resultsRecyclerView.setLoadMoreComplete();
        searchInput.requestFocus();
        // Category-first mode waits for typing or a hot-category tap; otherwise brands within the
        // given ids are listed at once with an empty keyword.
        if (isFromCategory) {
            requestHotCategories();
        } else {
            search("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page view on every resume, not only on creation.
        PageReadRecordManager.putRecordToDB(PAGE_NAME);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops this page's requests and the handler when the page stops; the text watcher
        // recreates the handler if typing resumes.
        ApiClient.getInstance().cancelByTag(logTag);
        searchHandler = null;
    }
}
