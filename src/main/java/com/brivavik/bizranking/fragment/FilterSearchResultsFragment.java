/*
 * Shows paged ranking results for a search key and lets the user open a ranking from them. The key
 * comes from newInstance arguments or a later doSearch call. loadData starts the first request,
 * and LoadMoreListView asks for each further page. searchResultsCb handles every page: on the
 * first page it clears the list and picks one of four layouts, and on every page it appends rows
 * and advances mOffset. Pending requests are cancelled on pause and whenever doSearch starts a new
 * one.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.FilterActivity;
import com.brivavik.bizranking.adapter.FilterSearchResultsAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.RankingApiClient2;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListRankingsResponse;
import com.brivavik.bizranking.utils.PreferManager.SearchPreHelper;
import com.brivavik.bizranking.widget.LoadMoreListView;

public class FilterSearchResultsFragment extends LazyLoadFragment {

    private final String TAG = FilterSearchResultsFragment.class.getSimpleName();

    private LinearLayout rankingUpdatingLl;
    private TextView rankingUpdatingTv;
    private TextView checkRankingTv;
    private LinearLayout headerRankingUpdatingLl;
    private TextView headerRankingUpdatingTv;
    private TextView headerCheckRankingTv;
    private ImageView emptyResultsIv;
    private LoadMoreListView resultsLv;

    private FilterSearchResultsAdapter resultsAdapter;

    private String key;
    /**
     * Offset of the next page to request. It advances by mLimit after each successful page, not by
     * the number of rows actually received.
     */
    private int mOffset;
    private int mLimit = 10;

    /**
     * Category id from the latest first-page response. The banner and panel click handlers read it
     * at click time, so they open the most recent id.
     */
    private String exitCategoryId;

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position counts the list header added in initView, so adapter row 0 sits at
            // position 1. The search key is saved to history, not the tapped row's name.
            SearchPreHelper.putFilterSearchHistory(key);
            FilterActivity.launch(getActivity(),
                    resultsAdapter.getItem(position - 1).getCategoryName(),
                    resultsAdapter.getItem(position - 1).getRankingId(),
                    true);
        }
    };

    private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            doSearch(key, mOffset);
        }
    };

    private ResponseCallBack<ListRankingsResponse> searchResultsCb = new ResponseCallBack<ListRankingsResponse>() {
        @Override
        public void onSuccess(ListRankingsResponse response) {
            // bFirstLoadDone and the load-more state are reset before the cancel check, so they
            // are updated even when the rest of this callback is skipped.
            bFirstLoadDone = true;
            resultsLv.setLoadMoreComplete();
            if(shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getRankings() != null) {
                // Only the first page decides the layout, based on two facts: whether any rankings
                // came back and whether getExistCategoryId is set. Rows with an id show the list
                // plus the header banner. No rows with an id show the standalone panel. Rows
                // without an id show the list with the banner hidden. No rows and no id show the
                // empty image.
                if (mOffset == 0) {
                    resultsAdapter.clear();
                    if (!response.getRankings().isEmpty() && !TextUtils.isEmpty(response.getExistCategoryId())) {
                        emptyResultsIv.setVisibility(View.GONE);
                        rankingUpdatingLl.setVisibility(View.GONE);
                        resultsLv.setVisibility(View.VISIBLE);
                        headerRankingUpdatingLl.setVisibility(View.VISIBLE);
                        exitCategoryId = response.getExistCategoryId();
                        headerRankingUpdatingTv.setText(getString(R.string.filter_ranking_updating, key));
                        headerCheckRankingTv.setText(getString(R.string.check_ranking, key));
                        headerCheckRankingTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SearchPreHelper.putFilterSearchHistory(key);
                                BrandRankingActivity.open(getActivity(), null, exitCategoryId);
                            }
                        });
                    } else if (response.getRankings().isEmpty() && !TextUtils.isEmpty(response.getExistCategoryId())) {
                        emptyResultsIv.setVisibility(View.GONE);
                        rankingUpdatingLl.setVisibility(View.VISIBLE);
                        resultsLv.setVisibility(View.GONE);
                        exitCategoryId = response.getExistCategoryId();
                        rankingUpdatingTv.setText(getString(R.string.filter_ranking_updating, key));
                        checkRankingTv.setText(getString(R.string.check_ranking, key));
                        checkRankingTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SearchPreHelper.putFilterSearchHistory(key);
                                BrandRankingActivity.open(getActivity(), null, exitCategoryId);
                            }
                        });
                    } else if (!response.getRankings().isEmpty() && TextUtils.isEmpty(response.getExistCategoryId())) {
                        emptyResultsIv.setVisibility(View.GONE);
                        rankingUpdatingLl.setVisibility(View.GONE);
                        resultsLv.setVisibility(View.VISIBLE);
                        headerRankingUpdatingLl.setVisibility(View.GONE);
                    } else {
                        emptyResultsIv.setVisibility(View.VISIBLE);
                        rankingUpdatingLl.setVisibility(View.GONE);
                        resultsLv.setVisibility(View.GONE);
                    }
                }
                // The offset advances by the page size whatever number of rows came back, and
                // loading more stays enabled while a page has any rows. For 23 matches, requests
                // go to offsets 0, 10, 20 and 30 and return 10, 10, 3 and 0 rows; only the empty
                // fourth page turns load-more off.
                mOffset += mLimit;
                resultsAdapter.appendItems(response.getRankings());
                resultsLv.setCanLoadMore(response.getRankings().size() > 0);
            } else {
                // A response without a rankings list ends paging but leaves the current rows and
                // visibility as they are.
                resultsLv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException exception) {
            // An error turns load-more off; only a later successful page with rows turns it back
            // on. The rows already shown remain.
            bFirstLoadDone = true;
            showToast(exception.getMessage());
            resultsLv.setLoadMoreComplete();
            resultsLv.setCanLoadMore(false);
        }
    };

    /**
     * The key travels in the arguments under "key", which onCreate reads back. A fragment created
     * any other way has no arguments, so getArguments() returns null there.
     */
    public static FilterSearchResultsFragment newInstance(String key) {
        FilterSearchResultsFragment searchResultsFragment = new FilterSearchResultsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        searchResultsFragment.setArguments(bundle);
        return searchResultsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.key = getArguments().getString("key");
        // Every new instance starts from the first page, so its first response takes the
        // clear-and-choose-layout path.
        this.mOffset = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any search still pending under this fragment's TAG when the fragment pauses.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_filter_search_result;
    }

    /**
     * Public entry point for a new or continued search. Calling it with offset 0 makes the next
     * response clear the list and choose the layout again, while the load-more listener passes the
     * current mOffset to fetch the following page.
     */
    public void doSearch(String key, int offset) {
        this.key = key;
        this.mOffset = offset;
        // A new request supersedes any pending one, so its response cannot land on the new offset.
        ApiClient.getInstance().cancelByTag(TAG);
        RankingApiClient2.pageSearchRankings(key, mLimit, offset, TAG, searchResultsCb);
    }

    @Override
    protected void initView(View view) {
        rankingUpdatingLl = view.findViewById(R.id.ranking_updating_ll);
        rankingUpdatingTv = view.findViewById(R.id.ranking_updating_tv);
        checkRankingTv = view.findViewById(R.id.check_ranking_tv);
        emptyResultsIv = view.findViewById(R.id.empty_results_iv);
        // The header is inflated without a parent and added as non-selectable. It holds the banner
        // shown when results exist for an existing category, and its presence is why item clicks
        // subtract one from the position.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_filter_search_result, null);
        headerRankingUpdatingLl = headerView.findViewById(R.id.header_ranking_updating_ll);
        headerRankingUpdatingTv = headerView.findViewById(R.id.header_ranking_updating_tv);
        headerCheckRankingTv = headerView.findViewById(R.id.header_check_ranking_tv);
        resultsLv = view.findViewById(R.id.categories_lv);
        resultsLv.addHeaderView(headerView, null, false);
        resultsAdapter = new FilterSearchResultsAdapter(getActivity());
        resultsLv.setAdapter(resultsAdapter);
        resultsLv.setOnItemClickListener(onItemClickListener);
        resultsLv.setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * Does nothing without a key; otherwise it continues from mOffset, which is 0 unless pages
     * have already loaded.
     */
    @Override
    protected void loadData() {
        if (!TextUtils.isEmpty(key)) {
            doSearch(key, mOffset);
        }
    }
}
