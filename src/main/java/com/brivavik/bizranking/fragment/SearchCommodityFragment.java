/*
 * Runs the product search screen: a text field with removable label chips, a suggestion list, a
 * keyword picker list, and a container that swaps between an operation child fragment and two
 * result child fragments. Typing requests suggestions. Each submit goes through
 * prepareSearchResult and then matchKeyword, whose response either opens a result fragment
 * directly or first loads a brand/category keyword list or a category group list to pick from.
 * Every request carries TAG so onDestroy can cancel it, and every callback first checks
 * shouldCancelAsyncWorker(). The visibility of the views is shared state that onResume and the
 * suggestion callback read to choose which page record to write.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.SearchAssociateRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchBrandPanCategoryKeywordRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchPanCategoryKeywordRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.AccurateSearchService;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SearchHint;
import com.brivavik.bizranking.network.bean.SearchKeyword;
import com.brivavik.bizranking.network.bean.SearchSuggest;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetAccurateSuggestGroupResponse;
import com.brivavik.bizranking.network.response.GetAccurateSuggestResponse;
import com.brivavik.bizranking.network.response.SearchKeywordResponse;
import com.brivavik.bizranking.network.response.SearchSuggestListResponse;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PreferManager.SearchPreHelper;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.util.function.BiConsumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索商品Fragment
 */
public class SearchCommodityFragment extends BaseFragment {

    /**
     * Tab indexes. onCreate reads the one given to newInstance into mTabIndex, defaulting to
     * TAB_COMPREHENSIVE, and it is passed only to the result fragment that is created first.
     */
    public static final int TAB_COMPREHENSIVE = 0;

    public static final int TAB_RANKING = 1;

    public static final int TAB_EVALUATION = 2;

    public static final int TAB_STOCK_TAKING_GOODS = 3;

    public static final int TAB_COMPARISON = 4;

    public static final int TAB_GOOD_THING = 5;

    public static final int TAB_GOOD_PRICE = 6;

    /**
     * Record-type labels are held in mSearchRecordType and copied into each SearchBean. SEARCH is
     * used for typed input, the search button, label closing and the event bus search.
     */
    public static final String SEARCH_RECORD_TYPE_SEARCH = "搜索";

    /**
     * 推送
     */
    public static final String SEARCH_RECORD_TYPE_PUSH = "推送";

    /**
     * 发现
     */
    public static final String SEARCH_RECORD_TYPE_DISCOVERY = "搜索_发现";

    /**
     * onSuggestClicked picks these two for suggestion types 1 and 4; every other suggestion type
     * gets SEARCH.
     */
    public static final String SEARCH_RECORD_TYPE_SUGGEST_CATEGORY = "建议_分类";
    public static final String SEARCH_RECORD_TYPE_SUGGEST_BRAND_CATEGORY = "建议_品牌_分类";

    /**
     * This class never assigns TOP, PUSH, DISCOVERY or HISTORY itself; such a label reaches
     * mSearchRecordType only through the searchRecordType argument of onKeywordClick.
     */
    public static final String SEARCH_RECORD_TYPE_TOP = "搜索_热搜";

    /**
     * 搜索历史
     */
    public static final String SEARCH_RECORD_TYPE_HISTORY = "搜索_历史";

    /**
     * The same tags are used when a child fragment is added and when initView finds it again after
     * state restore, so they must stay in step.
     */
    private static final String TAG_CLOTHES_RESULT_FRAGMENT = "tag_clothes_result_fragment";
    private static final String TAG_COMMON_RESULT_FRAGMENT = "tag_common_result_fragment";
    private static final String TAG_OPERATION_FRAGMENT = "tag_operation_fragment";

    /**
     * Object.toString gives a per-instance string, so cancelByTag in onDestroy cancels only this
     * fragment's requests.
     */
    private final String TAG = toString();

    /**
     * Next page to request from getAccurateSuggest. It is reset to 0 when a type 2 or 5 keyword
     * matches and is incremented after each non-empty page.
     */
    private int mKeywordPage;
    /**
     * mInput is the current query. DEFAULT_HINT is set once in initView and compared with the
     * field's hint so that an empty submit is ignored. mHint is the hint restored by
     * switchToOperationFragment and can change through onHintPicked.
     */
    private String mInput, mHint, mSearchRecordType, DEFAULT_HINT, mSpecialKeywordBrandId;
    private int mTabIndex;
    /**
     * Brand and category of the last type 2 or 5 match, kept so the load-more listener can request
     * later pages with the same filter.
     */
    private Integer mSpecialKeywordPanCategoryId;
    private View mPanCategoryKeywordBgView;
    /**
     * mKeywordHeaderTv is a single view that initView adds as the header of both keyword adapters;
     * its text is rewritten by whichever keyword callback fills the list.
     */
    private TextView mKeywordHeaderTv, mSearchTv;
    private LinearLayout mSearchInputLabelLayout;
    private HorizontalScrollView mSearchInputLabelHsv;
    private EditText mSearchInput;
    private ImageView mClearInputIv;
    private LoadMoreRecycleView mKeywordRv;
    private FrameLayout mSearchContainerLayout;
    private SearchAssociateRecyclerAdapter mAssociateAdapter;
    private SearchBrandPanCategoryKeywordRecyclerAdapter mBrandCategoryKeywordAdapter;
    private SearchPanCategoryKeywordRecyclerAdapter mPanCategoryKeywordAdapter;
    private RecyclerView mAssociateRv;
    /**
     * Last matched keyword. It becomes null after a failed or null match response, and the
     * fallbacks then search with mInput instead.
     */
    private SearchKeyword mSearchKeyword;
    /**
     * Child fragments are created on first use, or recovered by tag in initView after a restore,
     * and are then reused through show and hide.
     */
    private SearchCommodityOperationFragment mSearchCommodityOperationFragment;
    private SearchResultCommonFragment mSearchResultCommonFragment;
    private SearchResultClothesFragment mSearchResultClothesFragment;
    /**
     * Suggestion callback: it shows the suggestion list for a non-empty result and hides it
     * otherwise.
     */
    private ResponseCallBack<SearchSuggestListResponse> mGetSearchSuggestRcb = new ResponseCallBack<SearchSuggestListResponse>() {
        @Override
        public void onSuccess(SearchSuggestListResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A search clears the field, so a response that arrives after it is dropped.
            if (TextUtils.isEmpty(mSearchInput.getEditableText().toString().trim())) {
                return;
            }
            // The suggestion page is recorded only when the list goes from hidden to visible, so
            // each keystroke that refreshes an open list does not record it again.
            if (data != null && data.getSuggests() != null && data.getSuggests().size() > 0) {
                if (mAssociateRv.getVisibility() == View.GONE) {
                    PageReadRecordManager.putRecordToDB("\u641c\u7d22\u8054\u60f3\u8bcd\u9875");
                }
                mAssociateRv.setVisibility(View.VISIBLE);
                mAssociateAdapter.setSuggests(data.getSuggests(), mSearchInput.getEditableText().toString().trim());
            } else {
                // When a visible list is hidden, the page that becomes visible underneath is
                // recorded, checked in the same order as in onResume.
                if (mAssociateRv.getVisibility() == View.VISIBLE) {
                    if (mKeywordRv != null && mKeywordRv.getVisibility() == View.VISIBLE) {
                        if (mKeywordRv.getAdapter() instanceof SearchBrandPanCategoryKeywordRecyclerAdapter){
                            PageReadRecordManager.putRecordToDB("\u641c\u7d22\u9009\u62e9\u54c1\u724c\u5206\u7c7b\u9875");
                        } else {
                            PageReadRecordManager.putRecordToDB("\u641c\u7d22\u9009\u62e9\u5206\u7c7b\u9875");
                        }
                    } else if (mSearchResultCommonFragment != null && mSearchResultCommonFragment.isVisible()){
                        PageReadRecordManager.putRecordToDB("\u641c\u7d22\u7ed3\u679c\u9875");
                    } else if (mSearchResultClothesFragment != null && mSearchResultClothesFragment.isVisible()){
                        PageReadRecordManager.putRecordToDB("\u670d\u88c5\u641c\u7d22\u7ed3\u679c\u9875");
                    } else if (mSearchCommodityOperationFragment != null && mSearchCommodityOperationFragment.isVisible()){
                        PageReadRecordManager.putRecordToDB("\u641c\u7d22\u5386\u53f2\u9875");
                    }
                }
                mAssociateRv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            // A failed suggestion request only hides the list; no toast is shown.
            mAssociateRv.setVisibility(View.GONE);
        }
    };
    /**
     * Match callback: it decides whether the submitted keyword goes straight to results or first
     * opens a keyword picker list.
     */
    private ResponseCallBack<SearchKeywordResponse> mMatchKeywordRcb = new ResponseCallBack<SearchKeywordResponse>() {
        @Override
        public void onSuccess(SearchKeywordResponse data) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            if (data != null){
                // mSearchKeyword can be set to null here when the response has no keyword; the
                // else branch below then searches with the raw input.
                mSearchKeyword = data.getSearchKeyword();
                if (data.getSearchKeyword() != null){
                    // Types 2 and 5 start a paged brand/category list from page 0, and type 3
                    // loads category groups. Every other type opens results with all the fields of
                    // the matched keyword.
                    switch (mSearchKeyword.getSuggestType()){
                        case 2:
                        case 5:
                            mSpecialKeywordBrandId = mSearchKeyword.getBrandId();
                            // A null category id stays null here, so the request carries only the
                            // brand. In the type 3 branch below, a null id becomes 0 instead.
                            mSpecialKeywordPanCategoryId = mSearchKeyword.getCategoryId() != null ? Integer.parseInt(mSearchKeyword.getCategoryId()) : null;
                            mKeywordPage = 0;
                            getAccurateSuggest(mSpecialKeywordBrandId, mSpecialKeywordPanCategoryId, mKeywordPage);
                            break;
                        case 3:
                            getAccurateSuggestGroup(mSearchKeyword.getCategoryId() != null ? Integer.parseInt(mSearchKeyword.getCategoryId()) : 0);
                            break;
                        default:
                            switchToResultFragment(mSearchKeyword.getContent(), mSearchKeyword.getBrandId(), mSearchKeyword.getCategoryId(), mSearchKeyword.getNecessaryWord(),
                                    mSearchKeyword.getNeedDomestic(), mSearchKeyword.getMinPrice(), mSearchKeyword.getMaxPrice(), mSearchKeyword.getContent(), mSearchKeyword.getSuggestType(), mSearchRecordType, mSearchKeyword.isClothes());
                            break;
                    }
                } else {
                    // No keyword object: a plain search with the raw input, using the response's
                    // own clothes flag to pick the result fragment.
                    switchToResultFragment(mInput, mSearchRecordType, data.isClothesKeyword());
                }
            } else {
                // A null response is handled like an error: a non-clothes search with the raw
                // input.
                mSearchKeyword = null;
                switchToResultFragment(mInput, mSearchRecordType, false);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            mSearchKeyword = null;
            switchToResultFragment(mInput, mSearchRecordType, false);
        }
    };

    /**
     * Paged brand/category keyword callback. Page 0 builds and shows the list, and later pages
     * come from the load-more listener.
     */
    private ResponseCallBack<GetAccurateSuggestResponse> mGetAccurateSuggestRcb = new ResponseCallBack<GetAccurateSuggestResponse>() {
        @Override
        public void onSuccess(GetAccurateSuggestResponse data) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            // The load-more spinner is stopped before either branch, so a failed or empty page
            // never leaves it running.
            mKeywordRv.setLoadMoreComplete();
            if (data != null && data.getDataList() != null && data.getDataList().size() > 0){
                // First page: the header shows the input and the total count, old rows are
                // cleared, the adapter is swapped in if the pan-category adapter was attached, and
                // the list gets a rounded white background.
                if (mKeywordPage == 0){
                    mKeywordHeaderTv.setText(getString(R.string.search_special_keyword_size_format, mInput, data.getTotal()));
                    mBrandCategoryKeywordAdapter.clearSuggests();
                    if (!(mKeywordRv.getAdapter() instanceof SearchBrandPanCategoryKeywordRecyclerAdapter)){
                        mKeywordRv.setAdapter(mBrandCategoryKeywordAdapter);
                    }
                    mKeywordRv.setBackgroundResource(R.drawable.shape_top_round_rect_white_bg_radius_12);
                }
                // Later pages do not clear the adapter before setData.
                mBrandCategoryKeywordAdapter.setData(data.getDataList());
                if (mKeywordPage == 0){
                    mKeywordRv.scrollToPosition(0);
                    mSearchContainerLayout.setVisibility(View.GONE);
                    mKeywordRv.setVisibility(View.VISIBLE);
                    mPanCategoryKeywordBgView.setVisibility(View.GONE);
                    mAssociateRv.setVisibility(View.GONE);
                    PageReadRecordManager.putRecordToDB("\u641c\u7d22\u9009\u62e9\u54c1\u724c\u5206\u7c7b\u9875");
                }
                // Example: with a total page count of 3, after page 0 mKeywordPage is 1 and 1 < 3
                // keeps loading on. After the third page it is 3, and 3 < 3 turns loading off.
                mKeywordPage++;
                mKeywordRv.setCanLoadMore(mKeywordPage < data.getTotalPage());
            } else {
                mKeywordRv.setCanLoadMore(false);
                // An empty first page leaves nothing to pick, so it falls through to results using
                // the matched keyword or the raw input. An empty later page only stops paging.
                if (mKeywordPage == 0) {
                    if (mSearchKeyword != null) {
                        switchToResultFragment(mSearchKeyword.getContent(), mSearchKeyword.getBrandId(), mSearchKeyword.getCategoryId(), mSearchKeyword.getNecessaryWord(),
                                mSearchKeyword.getNeedDomestic(), mSearchKeyword.getMinPrice(), mSearchKeyword.getMaxPrice(), mSearchKeyword.getContent(), mSearchKeyword.getSuggestType(), mSearchRecordType, mSearchKeyword.isClothes());
                    } else {
                        switchToResultFragment(mInput, mSearchRecordType, false);
                    }
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            // On error a toast shows the message. Only a page 0 failure moves on to results; a
            // load-more failure leaves the list as it is.
            showToast(exception.getMessage());
            mKeywordRv.setLoadMoreComplete();
            mKeywordRv.setCanLoadMore(false);
            if (mKeywordPage == 0) {
                if (mSearchKeyword != null) {
                    switchToResultFragment(mSearchKeyword.getContent(), mSearchKeyword.getBrandId(), mSearchKeyword.getCategoryId(), mSearchKeyword.getNecessaryWord(),
                            mSearchKeyword.getNeedDomestic(), mSearchKeyword.getMinPrice(), mSearchKeyword.getMaxPrice(), mSearchKeyword.getContent(), mSearchKeyword.getSuggestType(), mSearchRecordType, mSearchKeyword.isClothes());
                } else {
                    switchToResultFragment(mInput, mSearchRecordType, false);
                }
            }
        }
    };

    /**
     * Category group callback. The whole list comes in one response, so load-more is switched off
     * at once.
     */
    private ResponseCallBack<GetAccurateSuggestGroupResponse> mGetAccurateSuggestGroupRcb = new ResponseCallBack<GetAccurateSuggestGroupResponse>() {
        @Override
        public void onSuccess(GetAccurateSuggestGroupResponse data) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            mKeywordRv.setLoadMoreComplete();
            mKeywordRv.setCanLoadMore(false);
            if (data != null && data.getDataList() != null && data.getDataList().size() > 0){
                // The header count is the response's pan-category count, not the size of the
                // returned list.
                mKeywordHeaderTv.setText(getString(R.string.search_special_keyword_size_format, mInput, data.getPanCategoryCount()));
                if (!(mKeywordRv.getAdapter() instanceof SearchPanCategoryKeywordRecyclerAdapter)){
                    mKeywordRv.setAdapter(mPanCategoryKeywordAdapter);
                }
                mPanCategoryKeywordAdapter.setData(data.getDataList());
                // Unlike the brand list, this list has a transparent background with the separate
                // background view made visible behind it.
                mKeywordRv.setBackgroundColor(0);
                mKeywordRv.scrollToPosition(0);
                mSearchContainerLayout.setVisibility(View.GONE);
                mKeywordRv.setVisibility(View.VISIBLE);
                mPanCategoryKeywordBgView.setVisibility(View.VISIBLE);
                mAssociateRv.setVisibility(View.GONE);
                PageReadRecordManager.putRecordToDB("\u641c\u7d22\u9009\u62e9\u5206\u7c7b\u9875");
            } else {
                if (mSearchKeyword != null) {
                    switchToResultFragment(mSearchKeyword.getContent(), mSearchKeyword.getBrandId(), mSearchKeyword.getCategoryId(), mSearchKeyword.getNecessaryWord(),
                            mSearchKeyword.getNeedDomestic(), mSearchKeyword.getMinPrice(), mSearchKeyword.getMaxPrice(), mSearchKeyword.getContent(), mSearchKeyword.getSuggestType(), mSearchRecordType, mSearchKeyword.isClothes());
                } else {
                    switchToResultFragment(mInput, mSearchRecordType, false);
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            showToast(exception.getMessage());
            mKeywordRv.setLoadMoreComplete();
            mKeywordRv.setCanLoadMore(false);
            if (mSearchKeyword != null) {
                switchToResultFragment(mSearchKeyword.getContent(), mSearchKeyword.getBrandId(), mSearchKeyword.getCategoryId(), mSearchKeyword.getNecessaryWord(),
                        mSearchKeyword.getNeedDomestic(), mSearchKeyword.getMinPrice(), mSearchKeyword.getMaxPrice(), mSearchKeyword.getContent(), mSearchKeyword.getSuggestType(), mSearchRecordType, mSearchKeyword.isClothes());
            } else {
                switchToResultFragment(mInput, mSearchRecordType, false);
            }
        }
    };

    /**
     * Drives the suggestion list and the return to the operation view. prepareSearchResult
     * detaches it while clearing the field.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Input made only of whitespace counts as empty once trimmed.
            String keyword = s.toString().trim();
            if (keyword.length() > 0) {
                mSearchInput.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                mClearInputIv.setVisibility(View.VISIBLE);
                // Each non-empty change sends a new suggestion request; no delay or merging is
                // done here.
                getSearchSuggest(keyword);
            } else {
                // Empty field: the search icon comes back, all label chips are removed, mInput is
                // cleared, the result fragments are reset to their normal state, and the operation
                // fragment is shown.
                mSearchInput.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_search_black48, 0, 0, 0);
                mClearInputIv.setVisibility(View.GONE);
                mSearchInputLabelLayout.removeAllViews();
                mSearchInputLabelHsv.setVisibility(View.GONE);
                mInput = "";
                changeToNormalViewState();
                switchToOperationFragment();
            }
            // The search button reappears after any edit; prepareSearchResult hides it again.
            mSearchTv.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Handles the keyboard search action with the same input rules as the search button in
     * mOnClickListener.
     */
    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword;
                // Typed text wins and is cut to 200 characters, so a 250-character input searches
                // its first 200. With nothing typed, the hint is searched unless it is still
                // DEFAULT_HINT, in which case the action is consumed and nothing happens.
                if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                    keyword = v.getText().toString().trim();
                    if (keyword.length() > 200){
                        keyword = keyword.substring(0,200);
                    }
                } else if (DEFAULT_HINT.equals(v.getHint().toString())) {
                    return true;
                } else {
                    keyword = v.getHint().toString().trim();
                }
                // prepareSearchResult runs first, so mInput and the label chip are set before the
                // match callback reads mInput.
                prepareSearchResult(keyword);
                // The record type is set before the request, so every fallback in the match
                // callbacks puts it into the SearchBean.
                mSearchRecordType = SEARCH_RECORD_TYPE_SEARCH;
                matchKeyword(keyword);
                return true;
            }
            // Any other editor action returns false, so the default handling still runs.
            return false;
        }
    };

    /**
     * On focus, the text of the last label chip is copied back into the field for editing and the
     * chip row is hidden. When there are two or more chips, the first one is removed.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus){
                int childCount = mSearchInputLabelLayout.getChildCount();
                if (childCount > 0){
                    // The cast relies on every child of the label layout being inflated from
                    // view_search_input_label by setSearchInputLabel.
                    String lastLabel = ((TextView) (mSearchInputLabelLayout.getChildAt(childCount - 1).findViewById(R.id.label_tv))).getText().toString().trim();
                    if (!TextUtils.isEmpty(lastLabel)){
                        // setText fires mTextWatcher, which requests suggestions for the label
                        // text.
                        mSearchInput.setText(lastLabel);
                    }
                }
                mSearchInputLabelHsv.setVisibility(View.GONE);
                if (childCount > 1){
                    mSearchInputLabelLayout.removeViewAt(0);
                }
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_tv:
                    String keyword;
                    if (!TextUtils.isEmpty(mSearchInput.getText().toString().trim())) {
                        keyword = mSearchInput.getText().toString().trim();
                        if (keyword.length() > 200){
                            keyword = keyword.substring(0,200);
                        }
                    } else if (DEFAULT_HINT.equals(mSearchInput.getHint().toString())) {
                        break;
                    } else {
                        keyword = mSearchInput.getHint().toString().trim();
                    }
                    prepareSearchResult(keyword);
                    mSearchRecordType = SEARCH_RECORD_TYPE_SEARCH;
                    matchKeyword(keyword);
                    break;
                case R.id.clear_input_iv:
                    // Clearing the text runs the watcher's empty branch, which brings back the
                    // operation fragment; this case does nothing else.
                    mSearchInput.setText("");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Requests the next page with the brand and category stored by the last type 2 or 5 match.
     */
    private LoadMoreRecycleView.OnLoadMoreListener mOnKeywordLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            getAccurateSuggest(mSpecialKeywordBrandId, mSpecialKeywordPanCategoryId, mKeywordPage);
        }
    };

    /**
     * Attached to the operation fragment in onAttachFragment.
     */
    private SearchCommodityOperationFragment.OnSearchListener mOnOperationSearchListener = new SearchCommodityOperationFragment.OnSearchListener() {
        @Override
        public void onHintPicked(SearchHint hint) {
            // The picked hint becomes mHint and the field hint. Because it differs from
            // DEFAULT_HINT, an empty submit then searches this hint.
            mHint = hint.getHint();
            mSearchInput.setHint(mHint);
        }

        @Override
        public void onKeywordClick(String keyword, String searchRecordType) {
            prepareSearchResult(keyword);
            mSearchRecordType = searchRecordType;
            matchKeyword(keyword);
        }
    };

    /**
     * One consumer is shared by the suggestion adapter and both keyword adapters; its Boolean
     * becomes the isLabelItem flag in onSuggestClicked.
     */
    private BiConsumer<SearchSuggest, Boolean> mOnSearchConsumer = (searchSuggest, add) -> onSuggestClicked(searchSuggest, add);

    /**
     * The two argument keys here are the ones onCreate and initView read back.
     */
    public static SearchCommodityFragment newInstance(String input, int tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_input", input);
        bundle.putInt("extra_tab_index", tabIndex);
        SearchCommodityFragment fragment = new SearchCommodityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All view lookup and wiring happens in initView, which may start a search before this
        // returns.
        View view = inflater.inflate(R.layout.fragment_search_commodity, container, false);
        initView(view, savedInstanceState);
        return view;
    }

    /**
     * Registers with EventBus here; onDestroy unregisters it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInput = getArguments().getString("extra_input");
        mTabIndex = getArguments().getInt("extra_tab_index",TAB_COMPREHENSIVE);
        EventBus.getDefault().register(this);
    }

    /**
     * Only the current query is saved, under a key different from the argument key; initView reads
     * it back when savedInstanceState is not null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("key_input", mInput);
        super.onSaveInstanceState(outState);
    }

    /**
     * Records the page that is on screen, checked in priority order: suggestion list, keyword list
     * (brand/category or pan-category by adapter type), common results, clothes results, then the
     * operation fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAssociateRv.getVisibility() == View.VISIBLE) {
            PageReadRecordManager.putRecordToDB("\u641c\u7d22\u8054\u60f3\u8bcd\u9875");
        } else if (mKeywordRv != null && mKeywordRv.getVisibility() == View.VISIBLE) {
            if (mKeywordRv.getAdapter() instanceof SearchBrandPanCategoryKeywordRecyclerAdapter){
                PageReadRecordManager.putRecordToDB("\u641c\u7d22\u9009\u62e9\u54c1\u724c\u5206\u7c7b\u9875");
            } else {
                PageReadRecordManager.putRecordToDB("\u641c\u7d22\u9009\u62e9\u5206\u7c7b\u9875");
            }
        } else if (mSearchResultCommonFragment != null && mSearchResultCommonFragment.isVisible()){
            PageReadRecordManager.putRecordToDB("\u641c\u7d22\u7ed3\u679c\u9875");
        } else if (mSearchResultClothesFragment != null && mSearchResultClothesFragment.isVisible()) {
            PageReadRecordManager.putRecordToDB("\u670d\u88c5\u641c\u7d22\u7ed3\u679c\u9875");
        } else if (mSearchCommodityOperationFragment != null && mSearchCommodityOperationFragment.isVisible()){
            PageReadRecordManager.putRecordToDB("\u641c\u7d22\u5386\u53f2\u9875");
        }
    }

    /**
     * Pending requests are cancelled by this instance's TAG before EventBus is unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(TAG);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Event type 53 carries a String payload that is searched as a new label chip and saved to
     * history; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage message) {
        switch (message.getEventType()) {
            case 53:
                String payload = (String) message.getPayload();
                prepareSearchResult(payload, true);
                mSearchRecordType = SEARCH_RECORD_TYPE_SEARCH;
                matchKeyword(payload);
                break;
            default:
                break;
        }
    }

    /**
     * Runs for every child attach, including an operation fragment re-created after a restore, so
     * its listener is set wherever the fragment came from.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SearchCommodityOperationFragment) {
            ((SearchCommodityOperationFragment) fragment).setOnSearchListener(mOnOperationSearchListener);
        }
    }

    /**
     * 匹配搜索关键词
     */
    private void matchKeyword(String keyword) {
        // All match responses, including fallbacks, are handled by mMatchKeywordRcb and use mInput
        // and mSearchRecordType as they stand when the response comes back.
        AccurateSearchService.getSearchKeyword(keyword, TAG, mMatchKeywordRcb);
    }

    /**
     * Finds and wires the views, restores the child fragments after recreation, then either shows
     * the operation view or searches the initial input.
     */
    private void initView(View view, Bundle savedInstanceState) {
        // The channel check picks one of two hint strings. Both mHint and DEFAULT_HINT start with
        // it.
        if (BizrankingApp.getInstance().isBaiduOrXiaomiChannel()) {
            mHint = DEFAULT_HINT = getString(R.string.search_commodity_hint_without_medical);
        } else {
            mHint = DEFAULT_HINT = getString(R.string.search_commodity_hint);
        }
        mSearchInputLabelLayout = view.findViewById(R.id.search_input_label_layout);
        mSearchInputLabelHsv = view.findViewById(R.id.search_input_label_hsv);
        mSearchInput = view.findViewById(R.id.search_input);
        mClearInputIv = view.findViewById(R.id.clear_input_iv);
        mSearchTv = view.findViewById(R.id.search_tv);
        mSearchContainerLayout = view.findViewById(R.id.search_container_layout);
        mKeywordRv = view.findViewById(R.id.keyword_rv);
        mKeywordRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mKeywordRv.setOnLoadMoreListener(mOnKeywordLoadMoreListener);
        mBrandCategoryKeywordAdapter = new SearchBrandPanCategoryKeywordRecyclerAdapter();
        mBrandCategoryKeywordAdapter.setClickCallback(mOnSearchConsumer);
        mPanCategoryKeywordAdapter = new SearchPanCategoryKeywordRecyclerAdapter();
        mPanCategoryKeywordAdapter.setOnItemClickListener(mOnSearchConsumer);
        mPanCategoryKeywordBgView = view.findViewById(R.id.pan_category_keyword_bg_view);
        // The header is inflated with no parent and added to both adapters; only one adapter is
        // attached to the keyword list at a time.
        mKeywordHeaderTv = (TextView) getLayoutInflater().inflate(R.layout.item_view_search_keyword_header, null);
        mBrandCategoryKeywordAdapter.addHeaderView(mKeywordHeaderTv);
        mPanCategoryKeywordAdapter.addHeaderView(mKeywordHeaderTv);
        mAssociateRv = view.findViewById(R.id.associate_rv);
        mAssociateRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAssociateAdapter = new SearchAssociateRecyclerAdapter();
        mAssociateAdapter.setClickCallback(mOnSearchConsumer);
        mAssociateRv.setAdapter(mAssociateAdapter);
        mSearchInput.setOnEditorActionListener(mOnEditorActionListener);
        mSearchInput.setOnFocusChangeListener(mOnFocusChangeListener);
        mClearInputIv.setOnClickListener(mOnClickListener);
        mSearchTv.setOnClickListener(mOnClickListener);
        // On a fresh start the watcher is attached at once. After a restore it is attached in a
        // post, so the text the EditText restores by itself does not fire a suggestion request or
        // the empty branch.
        if (savedInstanceState == null) {
            mInput = getArguments().getString("extra_input");
            mSearchInput.addTextChangedListener(mTextWatcher);
        } else {
            mInput = savedInstanceState.getString("key_input");
            mSearchInput.post(() -> mSearchInput.addTextChangedListener(mTextWatcher));
            FragmentManager childFragmentManager = getChildFragmentManager();
            Fragment checkedFragment = childFragmentManager.findFragmentByTag(TAG_OPERATION_FRAGMENT);
            if (checkedFragment instanceof SearchCommodityOperationFragment) {
                mSearchCommodityOperationFragment = (SearchCommodityOperationFragment) checkedFragment;
            }
            checkedFragment = childFragmentManager.findFragmentByTag(TAG_COMMON_RESULT_FRAGMENT);
            if (checkedFragment instanceof SearchResultCommonFragment) {
                mSearchResultCommonFragment = (SearchResultCommonFragment) checkedFragment;
            }
            checkedFragment = childFragmentManager.findFragmentByTag(TAG_CLOTHES_RESULT_FRAGMENT);
            if (checkedFragment instanceof SearchResultClothesFragment) {
                mSearchResultClothesFragment = (SearchResultClothesFragment) checkedFragment;
            }
        }
        // An empty query opens the operation view with focus in the field. Otherwise the query is
        // searched as a new label chip without a history entry.
        if (TextUtils.isEmpty(mInput)) {
            mSearchInput.requestFocus();
            switchToOperationFragment();
        } else {
            prepareSearchResult(mInput, true, false);
            matchKeyword(mInput);
        }
    }

    /**
     * Either result fragment may be null if it was never created; each one that exists is reset.
     */
    private void changeToNormalViewState() {
        if (null != mSearchResultCommonFragment) {
            mSearchResultCommonFragment.changeToNormalViewState();
        }
        if (null != mSearchResultClothesFragment) {
            mSearchResultClothesFragment.changeToNormalViewState();
        }
    }

    /**
     * The short overloads default to a chip that replaces the last one and to a history entry.
     */
    private void prepareSearchResult(String input) {
        prepareSearchResult(input, false);
    }

    private void prepareSearchResult(String input, boolean isLabelItem) {
        prepareSearchResult(input, isLabelItem, true);
    }

    /**
     * Puts the query into a label chip: the keyboard is hidden, the field is cleared and the
     * buttons are hidden, and the history entry is optional.
     */
    private void prepareSearchResult(String input, boolean isLabelItem, boolean isAddHistory) {
        mInput = input;
        hideSoftInput();
        mSearchInput.clearFocus();
        mClearInputIv.setVisibility(View.GONE);
        mSearchTv.setVisibility(View.GONE);
        // The watcher is detached around setText(""), because its empty branch would remove every
        // chip and switch back to the operation fragment.
        mSearchInput.removeTextChangedListener(mTextWatcher);
        mSearchInput.setText("");
        // The hint is blanked while a chip is shown; switchToOperationFragment puts mHint back.
        mSearchInput.setHint("");
        mSearchInput.addTextChangedListener(mTextWatcher);
        setSearchInputLabel(input, isLabelItem);
        if (isAddHistory){
            SearchPreHelper.putSearchHistoryKey(input);
        }
    }

    /**
     * 获取搜索建议
     */
    private void getSearchSuggest(String keyword) {
        AccurateSearchService.getSearchSuggestList(keyword, TAG, mGetSearchSuggestRcb);
    }

    /**
     * 获取精准推荐词 with brand and category
     */
    private void getAccurateSuggest(String brandId, Integer panCategoryId, int page) {
        // Pages hold 20 items; the page index comes from mKeywordPage.
        AccurateSearchService.getAccurateSuggest(brandId, panCategoryId, page, 20, TAG, mGetAccurateSuggestRcb);
    }

    /**
     * 获取精准推荐词分组
     */
    private void getAccurateSuggestGroup(int categoryId){
        AccurateSearchService.getAccurateSuggestGroup(categoryId, TAG, mGetAccurateSuggestGroupRcb);
    }

    /**
     * 设置搜索式输入框中的标签
     */
    private void setSearchInputLabel(String labelStr, boolean isLabelItem) {
        mSearchInputLabelHsv.setVisibility(View.VISIBLE);
        int childCount = mSearchInputLabelLayout.getChildCount();
        View labelView;
        if (childCount == 0 || isLabelItem) {
            labelView = getLayoutInflater().inflate(R.layout.view_search_input_label, mSearchInputLabelLayout, false);
            mSearchInputLabelLayout.addView(labelView);
        } else {
            labelView = mSearchInputLabelLayout.getChildAt(childCount - 1);
        }
        TextView labelTv = labelView.findViewById(R.id.label_tv);
        ImageView closeIv = labelView.findViewById(R.id.close_iv);
        labelTv.setText(labelStr);
        // The index is looked up when the close icon is clicked, since earlier chips may have been
        // removed by then. Removing the only chip clears the field. Removing the rightmost chip
        // searches the new last one: with [A, B, C], closing C gives position 2 and count 2, so B
        // is searched; closing A does not search.
        closeIv.setOnClickListener(v -> {
            int position = mSearchInputLabelLayout.indexOfChild(labelView);
            mSearchInputLabelLayout.removeViewAt(position);
            int labelCount = mSearchInputLabelLayout.getChildCount();
            if (labelCount == 0){
                mSearchInput.setText("");
            } else if (position == labelCount) {
                mInput = ((TextView) mSearchInputLabelLayout.getChildAt(labelCount - 1).findViewById(R.id.label_tv)).getText().toString().trim();
                mSearchRecordType = SEARCH_RECORD_TYPE_SEARCH;
                matchKeyword(mInput);
            }
        });
    }

    /**
     * 切换到搜索操作
     */
    private void switchToOperationFragment() {
        // Restores the hint, shows the container and hides both lists, hides any added result
        // fragment, then shows or adds the operation fragment in one synchronous commit.
        mSearchInput.setHint(mHint);
        mSearchContainerLayout.setVisibility(View.VISIBLE);
        mKeywordRv.setVisibility(View.GONE);
        mPanCategoryKeywordBgView.setVisibility(View.GONE);
        mAssociateRv.setVisibility(View.GONE);
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        if (mSearchResultCommonFragment != null && mSearchResultCommonFragment.isAdded()) {
            ft.hide(mSearchResultCommonFragment);
        }
        if (mSearchResultClothesFragment != null && mSearchResultClothesFragment.isAdded()){
            ft.hide(mSearchResultClothesFragment);
        }
        if (mSearchCommodityOperationFragment == null) {
            mSearchCommodityOperationFragment = SearchCommodityOperationFragment.newInstance();
        }
        if (mSearchCommodityOperationFragment.isAdded()) {
            ft.show(mSearchCommodityOperationFragment).commitNowAllowingStateLoss();
        } else {
            // The fragment is added with TAG_OPERATION_FRAGMENT so initView can find it after
            // recreation.
            ft.add(R.id.search_container_layout, mSearchCommodityOperationFragment, TAG_OPERATION_FRAGMENT).commitNowAllowingStateLoss();
        }
        PageReadRecordManager.putRecordToDB("\u641c\u7d22\u5386\u53f2\u9875");
    }

    /**
     * 切换到搜索结果
     */
    private void switchToResultFragment(String input, String searchRecordType, boolean isClothes) {
        // Only the input, record type and clothes flag are set; suggestType 0 and null filters
        // make a plain search.
        switchToResultFragment(input, null, null, null,
                null, null, null,
                null, 0, searchRecordType, isClothes);
    }

    private void switchToResultFragment(String input, String brandId, String categoryId, String necessaryWord,
                                       Boolean needDomestic, Double minPrice, Double maxPrice,
                                       String specialBrandName, int suggestType, String searchRecordType, boolean isClothes) {
        // Hides the lists and the operation fragment, builds a SearchBean, then shows the clothes
        // or common result fragment and hides the other one.
        mSearchContainerLayout.setVisibility(View.VISIBLE);
        mKeywordRv.setVisibility(View.GONE);
        mPanCategoryKeywordBgView.setVisibility(View.GONE);
        mAssociateRv.setVisibility(View.GONE);
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        if (mSearchCommodityOperationFragment != null && mSearchCommodityOperationFragment.isAdded()) {
            ft.hide(mSearchCommodityOperationFragment);
        }
        // The ad code comes from the last located city and is read again on every search.
        SearchBean bean = new SearchBean.Builder()
                .setInput(input)
                .setBrandId(brandId)
                .setCategoryId(categoryId)
                .setNecessaryWord(necessaryWord)
                .setNeedDomestic(needDomestic)
                .setMinPrice(minPrice)
                .setMaxPrice(maxPrice)
                .setContent(specialBrandName)
                .setSuggestType(suggestType)
                .setSearchRecordType(searchRecordType)
                .setAdCode(BizrankingPreHelper.getLastLocatedCityAdcode(false))
                .create();
        // An existing result fragment is reused and given new parameters through setSearchParams;
        // mTabIndex is passed only when it is created.
        if (isClothes) {
            if (mSearchResultClothesFragment == null) {
                mSearchResultClothesFragment = SearchResultClothesFragment.newInstance(bean, mTabIndex);
            } else {
                mSearchResultClothesFragment.setSearchParams(bean);
            }
            if (mSearchResultCommonFragment != null && mSearchResultCommonFragment.isAdded()){
                ft.hide(mSearchResultCommonFragment);
            }
            if (mSearchResultClothesFragment.isAdded()){
                // The transaction is committed only when the fragment must be shown or added; if
                // it is already visible, ft is never committed.
                if (!mSearchResultClothesFragment.isVisible()){
                    ft.show(mSearchResultClothesFragment).commitNowAllowingStateLoss();
                }
            } else {
                // This add is committed synchronously, like the other transactions in this
                // class.
                ft.add(R.id.search_container_layout, mSearchResultClothesFragment, TAG_CLOTHES_RESULT_FRAGMENT).commitNowAllowingStateLoss();
            }
            PageReadRecordManager.putRecordToDB("\u670d\u88c5\u641c\u7d22\u7ed3\u679c\u9875");
        } else {
            if (mSearchResultCommonFragment == null) {
                mSearchResultCommonFragment = SearchResultCommonFragment.newInstance(bean, mTabIndex);
            } else {
                mSearchResultCommonFragment.setSearchParams(bean);
            }
            if (mSearchResultClothesFragment != null && mSearchResultClothesFragment.isAdded()){
                ft.hide(mSearchResultClothesFragment);
            }
            if (mSearchResultCommonFragment.isAdded()){
                if (!mSearchResultCommonFragment.isVisible()){
                    ft.show(mSearchResultCommonFragment).commitNowAllowingStateLoss();
                }
            } else {
                ft.add(R.id.search_container_layout, mSearchResultCommonFragment, TAG_COMMON_RESULT_FRAGMENT).commitNowAllowingStateLoss();
            }
            PageReadRecordManager.putRecordToDB("\u641c\u7d22\u7ed3\u679c\u9875");
        }
    }

    /**
     * Called by the adapters through mOnSearchConsumer. It skips matchKeyword and opens results
     * directly with the suggestion's own filters, and fromLabel decides whether a new chip is
     * added.
     */
    public void onSuggestClicked(SearchSuggest searchSuggest, Boolean fromLabel) {
        prepareSearchResult(searchSuggest.getContent(), fromLabel);
        if (searchSuggest.getSuggestType() == 1){
            mSearchRecordType = SEARCH_RECORD_TYPE_SUGGEST_CATEGORY;
        } else if (searchSuggest.getSuggestType() == 4){
            mSearchRecordType = SEARCH_RECORD_TYPE_SUGGEST_BRAND_CATEGORY;
        } else {
            mSearchRecordType = SEARCH_RECORD_TYPE_SEARCH;
        }
        switchToResultFragment(searchSuggest.getContent(), searchSuggest.getBrandId(), searchSuggest.getCategoryId(), searchSuggest.getNecessaryWord(),
                searchSuggest.getNeedDomestic(), searchSuggest.getMinPrice(), searchSuggest.getMaxPrice(), searchSuggest.getContent(), searchSuggest.getSuggestType(), mSearchRecordType, searchSuggest.isClothes());
    }

    /**
     * Searches without a history entry, replacing the last chip. mSearchRecordType is left at its
     * previous value, so the match callbacks reuse it.
     */
    public void doSearch(String input) {
        prepareSearchResult(input, false, false);
        matchKeyword(input);
    }

}
