/*
 * Shows a search landing screen with two sections: category chips from the server and the locally
 * stored filter-search history. Each onResume calls setData, which requests the categories and
 * reloads the history. The category callback rebuilds the chip row, and tapping a chip records its
 * name in history before opening FilterActivity for that category. Tapping a history row is passed
 * to the host activity through OnSearchListener, which is set only when the host implements it.
 * Requests carry the class-name TAG, so onStop can cancel them.
 */
package com.brivavik.bizranking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.FilterActivity;
import com.brivavik.bizranking.adapter.SearchHistoryAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.RankingApiClient2;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListCategoriesResponse;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.SearchPreHelper;
import com.brivavik.bizranking.widget.ListViewInScrollView;

import java.util.LinkedList;

public class FilterSearchFragment extends BaseFragment {

    private final String TAG = FilterSearchFragment.class.getSimpleName();

    private SearchHistoryAdapter historyAdapter;

    private LinearLayout hotKeyContainerLl;
    private RelativeLayout historyRl;
    private ListViewInScrollView historyLv;

    private LinkedList<String> mHistoryList;

    private OnSearchListener mOnSearchListener;

    public interface OnSearchListener {
        void onSearch(String key);
    }

    /**
     * Builds one chip per returned category. A null response or a null category list leaves the
     * current chips untouched, and onError does nothing, so a failed refresh keeps whatever was
     * drawn before.
     */
    private ResponseCallBack<ListCategoriesResponse> listTopFilterCategoriesCb = new ResponseCallBack<ListCategoriesResponse>() {
        @Override
        public void onSuccess(ListCategoriesResponse response) {
            if(shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getCategories() != null) {
                // setData runs on every resume, so the row is cleared first; otherwise each return
                // to this screen would append a second copy of every chip.
                hotKeyContainerLl.removeAllViews();
                for (int i = 0; i < response.getCategories().size(); i ++) {
                    final Category category = response.getCategories().get(i);
                    View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_filter_search_hot_key, null);
                    TextView hotKeyTv = itemView.findViewById(R.id.hot_key_tv);
                    hotKeyTv.setText(category.getName());
                    // Each chip is as wide as its content and 32dp tall, with a 16dp top margin.
                    // Only the first chip has no left margin, so with three categories the left
                    // margins are 0, 16 and 16 dp.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, PlatformUtil.dip2px(32));
                    if (i == 0) {
                        layoutParams.setMargins(0, PlatformUtil.dip2px(16), 0, 0);
                    } else {
                        layoutParams.setMargins(PlatformUtil.dip2px(16), PlatformUtil.dip2px(16), 0, 0);
                    }
                    hotKeyContainerLl.addView(itemView, layoutParams);
                    itemView.setOnClickListener(new OnBizrankingClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            // The same category name goes both to the search history and to
                            // FilterActivity, together with the category's ranking id.
                            SearchPreHelper.putFilterSearchHistory(category.getName());
                            FilterActivity.launch(getActivity(), category.getName(), category.getRankingId(), true);
                        }
                    });
                }
            }
        }

        @Override
        public void onError(CustomException exception) {

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnSearchListener is accepted without error; history taps
        // then have no effect, because the click handler checks for null.
        if (context instanceof OnSearchListener) {
            mOnSearchListener = (OnSearchListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach keeps the fragment from calling into, or holding on to,
        // an activity it is no longer attached to.
        mOnSearchListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_search, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        hotKeyContainerLl = view.findViewById(R.id.hot_key_container_ll);

        historyRl = view.findViewById(R.id.history_layout);
        historyLv = view.findViewById(R.id.history_lv);
        historyAdapter = new SearchHistoryAdapter(getActivity());
        historyLv.setAdapter(historyAdapter);
        historyLv.setOnItemClickListener(mOnHistoryItemClickListener);

        //清除历史按钮
        view.findViewById(R.id.clear_history).setOnClickListener(new OnBizrankingClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Storage, adapter rows and section visibility are all reset here, so the screen
                // shows the cleared history at once rather than on the next resume.
                SearchPreHelper.clearFilterHistory();
                historyAdapter.clear();
                historyRl.setVisibility(View.GONE);
            }
        });
    }

    public static FilterSearchFragment newInstance() {
        return new FilterSearchFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        setData();
    }

    /**
     * Both sections are reloaded on every resume. The stored history is a JSON array of strings,
     * deserialised into a fresh LinkedList that replaces the previous one.
     */
    private void setData() {
        RankingApiClient2.listCategories(TAG, listTopFilterCategoriesCb);
        String historyStr = SearchPreHelper.getFilterSearchHistory();
        Gson gson = new Gson();
        mHistoryList = gson.fromJson(historyStr, new TypeToken<LinkedList<String>>(){}.getType());
        // Gson returns null for a null history string, so both a null result and an empty array
        // hide the history section instead of showing an empty list.
        if (mHistoryList == null || mHistoryList.isEmpty()) {
            historyRl.setVisibility(View.GONE);
        } else {
            historyAdapter.setHistory(mHistoryList);
            historyRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels category requests still tagged with TAG; onResume issues a new request each
        // time, so nothing is lost by dropping one here.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private AdapterView.OnItemClickListener mOnHistoryItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The row text at position i is forwarded to the host. No history entry is written
            // here, unlike a chip tap.
            if (mOnSearchListener != null) {
                mOnSearchListener.onSearch(historyAdapter.getItem(i));
            }
        }
    };
}
