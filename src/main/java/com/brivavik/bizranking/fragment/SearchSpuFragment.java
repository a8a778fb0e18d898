/*
 * Shows the search start page, with stored search history as a clickable list and hot keywords
 * from the server as tags. onCreateView wires the views, then setData loads history from
 * SearchPreHelper's JSON and starts the hot keyword request, whose callback fills the tag group.
 * Tag and history clicks pass the keyword to the host's OnSearchListener, which onAttach takes
 * from the context and onDetach clears.
 */
package com.brivavik.bizranking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.SearchHistoryAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.AttitudeTrackApi;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetHotKeywordResponse;
import com.brivavik.bizranking.utils.PreferManager.SearchPreHelper;
import com.brivavik.bizranking.view.TagGroupView;
import com.brivavik.bizranking.widget.RankingSearchListView;

import java.util.LinkedList;

public class SearchSpuFragment extends BaseFragment {
    private final static String TAG = "SearchSpuFragment";

    private TagGroupView mTagGroupView;
    private RankingSearchListView mHistoryLv;
    private RelativeLayout mHistoryLayout;

    private LinkedList<String> mHistoryList;
    private SearchHistoryAdapter mAdapter;

    /**
     * Set only when the attaching context implements OnSearchListener; otherwise clicks just skip
     * the notification.
     */
    private OnSearchListener mOnSearchListener;
    public static SearchSpuFragment newInstance() {
        return new SearchSpuFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSearchListener) {
            mOnSearchListener = (OnSearchListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_spu, container, false);
        initView(view);
        setData();
        return view;
    }

    private void initView(View view) {
        mHistoryLv = view.findViewById(R.id.history_lv);
        TextView clearHistory = view.findViewById(R.id.clear_history);
        clearHistory.setOnClickListener(mOnClickListener);
        mTagGroupView = view.findViewById(R.id.tag_group);
        mTagGroupView.setGroupName(null);
        mTagGroupView.setOnTagClickListener(mOnTagClickListener);
        mHistoryLayout = view.findViewById(R.id.history_layout);
    }

    private TagGroupView.OnTagClickListener mOnTagClickListener = new TagGroupView.OnTagClickListener() {
        @Override
        public void onTagClickListener(String groupName, String tagName) {
            // A tag click records the keyword in history before notifying the host, whereas a
            // history click below does not record it again.
            SearchPreHelper.putSearchHistoryKey(tagName);
            if (mOnSearchListener != null) {
                mOnSearchListener.onSearchKeyword(tagName);
            }
        }
    };

    private void setData() {
        String jsonStr = SearchPreHelper.getSearchHistoryJson();
        // Gson can return null here, so both a null and an empty list hide the history section and
        // leave mAdapter unset.
        mHistoryList = new Gson().fromJson(jsonStr, new TypeToken<LinkedList<String>>(){}.getType());

        if (null != mHistoryList && !mHistoryList.isEmpty()) {
            mAdapter = new SearchHistoryAdapter(getActivity());
            mHistoryLv.setAdapter(mAdapter);
            mAdapter.setHistory(mHistoryList);

            mHistoryLv.setOnItemClickListener(mOnHistoryItemClickListener);
            mHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            mHistoryLayout.setVisibility(View.GONE);
        }
        // Tagged with TAG so onDestroy can cancel it; the request is sent whether or not there is
        // any history.
        AttitudeTrackApi.getHotKeywords(TAG, mGetHotKeywordCallBack);
    }

    private AdapterView.OnItemClickListener mOnHistoryItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i indexes mHistoryList directly, the same list handed to the adapter in
            // setData.
            String keyword = mHistoryList.get(i);
            if (mOnSearchListener != null) {
                mOnSearchListener.onSearchKeyword(keyword);
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.clear_history:
                    // Clears the stored history first, then hides the section and empties the
                    // adapter so the screen matches storage.
                    SearchPreHelper.clearHistoryKey();
                    mHistoryLayout.setVisibility(View.GONE);
                    mAdapter.clear();
                    break;
                default:
                    break;
            }
        }
    };

    private ResponseCallBack<GetHotKeywordResponse> mGetHotKeywordCallBack = new ResponseCallBack<GetHotKeywordResponse>() {
        @Override
        public void onSuccess(GetHotKeywordResponse response) {
            // A null response leaves the tags unchanged; errors only show their message as a
            // toast.
            if (null != response) {
                mTagGroupView.setStringData(response.getKeywords(), Integer.MAX_VALUE);
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast(e.getMessage());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests sent under TAG when the fragment is destroyed.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnSearchListener = null;
    }

    /**
     * Implemented by the attaching context to run a search for the given keyword.
     */
    public interface OnSearchListener {
        void onSearchKeyword(String keyword);
    }


}
