/*
 * Builds the search landing panel, which shows saved search history, "discovery" chips and a
 * horizontal daily hot-search list, and reports every tap to the host through OnSearchListener.
 * onCreateView inflates the layout and initView wires the views and draws history from
 * SearchPreHelper. After the activity is created, and again each time the fragment is un-hidden,
 * two requests tagged with TAG refill the discovery chips and the hot list through the callback
 * fields. onDestroy cancels anything still pending under the same tag.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.SearchCommodityOperationRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.SearchHint;
import com.brivavik.bizranking.network.bean.SimplePromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.DailyTopSearchListResponse;
import com.brivavik.bizranking.network.response.GetSuperRewardDataResponse;
import com.brivavik.bizranking.network.response.ListSearchKeywordBySceneResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PreferManager.SearchPreHelper;
import com.brivavik.bizranking.view.SuperRedpackView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SearchCommodityOperationFragment extends BaseFragment {
    /**
     * Per-instance request tag taken from the object's default string, so onDestroy cancels only
     * this fragment's calls.
     */
    private final String TAG = toString();

    private ConstraintLayout mSearchHistoryLayout;
    private FlexboxLayout mSearchHistoryFbl;
    private LinearLayout mSearchDiscoveryLayout;
    private FlexboxLayout mSearchDiscoveryFbl;
    private SearchCommodityOperationRecyclerAdapter mOperationAdapter;
    private OnSearchListener mOnSearchListener;

    /**
     * Handles the scene-keyword reply: it drops expired hints, hands one random live hint to the
     * listener, then rebuilds the discovery chips from the same response.
     */
    private ResponseCallBack<ListSearchKeywordBySceneResponse> mListSearchKeyWordBySceneCb =
            new ResponseCallBack<ListSearchKeywordBySceneResponse>() {
        @Override
        public void onSuccess(ListSearchKeywordBySceneResponse response) {
            // Bails out before touching any view or listener when the base class says async work
            // should be dropped.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                List<SearchHint> searchHints = removeInvalidHints(response.getHints());
                if (searchHints != null && searchHints.size() > 0) {
                    // Math.random() is in [0,1), so the floored product is always a valid index,
                    // e.g. size 3 and 0.7 give 2.1, then 2.
                    int randomIndex = (int) (searchHints.size() * Math.random());
                    if (SearchCommodityOperationFragment.this.mOnSearchListener != null) {
                        SearchCommodityOperationFragment.this.mOnSearchListener.onHintPicked(
                                searchHints.get(randomIndex));
                    }
                }
                // Runs whether or not a hint survived, so the chips are refreshed even when every
                // hint is out of its time window.
                initSearchDiscoveryKeys(response.getKeywords(), response.getPromotions());
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(exception.getMessage());
        }
    };

    /**
     * Fills the hot-search adapter, which initView creates, so this must not arrive before the
     * view exists.
     */
    private ResponseCallBack<DailyTopSearchListResponse> mGetDailyTopSearchListRcb =
            new ResponseCallBack<DailyTopSearchListResponse>() {
        @Override
        public void onSuccess(DailyTopSearchListResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                mOperationAdapter.setData(response.getDailyTopSearchList());
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(exception.getMessage());
        }
    };

    private SearchCommodityOperationRecyclerAdapter.OnItemClickListener mOnItemClickListener =
            new SearchCommodityOperationRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(String keyWord) {
            if (mOnSearchListener != null) {
                mOnSearchListener.onKeywordClick(keyWord, "搜索_热搜");
            }
        }
    };

    /**
     * Clearing empties the stored history and only hides the section; the old chips stay in the
     * flexbox until initHistorySearchKeys repopulates it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.clear_search_history_tv) {
                SearchPreHelper.clearHistoryKey();
                mSearchHistoryLayout.setVisibility(View.GONE);
            }
        }
    };

    public static SearchCommodityOperationFragment newInstance() {
        return new SearchCommodityOperationFragment();
    }

    // 移除不在展示时间范围内的提示
    private List<SearchHint> removeInvalidHints(List<SearchHint> list) {
        if (list != null) {
            Iterator<SearchHint> it = list.iterator();
            while(it.hasNext()){
                SearchHint hint = it.next();
                // The clock is read again for each hint.
                long current = System.currentTimeMillis();
                if (current >= hint.getStartTime() && current <= hint.getEndTime()) {

                } else {
                    it.remove();
                }
            }
        }
        return list;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_search_commodity_operation, container, false);
        initView(itemView);
        return itemView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both requests start after the view tree exists, because their callbacks write into views
        // created in initView.
        getSearchDiscovery();
        getDailyTopSearchList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A non-null history layout shows that initView has run, so a visibility change before
        // view creation does not touch views or start requests.
        if(!hidden) {
            if(mSearchHistoryLayout != null) {
                initHistorySearchKeys();
                getSearchDiscovery();
                getDailyTopSearchList();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending request tagged with this fragment's TAG so no callback outlives it.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private void initView(View itemView) {
        mSearchHistoryLayout = itemView.findViewById(R.id.search_history_layout);
        mSearchHistoryFbl = itemView.findViewById(R.id.search_history_fbl);
        TextView clearSearchHistoryTv = itemView.findViewById(R.id.clear_search_history_tv);
        clearSearchHistoryTv.setOnClickListener(mOnClickListener);

        mSearchDiscoveryLayout = itemView.findViewById(R.id.search_discovery_layout);
        mSearchDiscoveryFbl = itemView.findViewById(R.id.search_discovery_fbl);

        RecyclerView operationRv = itemView.findViewById(R.id.search_operation_rv);
        operationRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Horizontal spacing of 4dp between hot-search items.
        operationRv.addItemDecoration(new DividerItemDecoration( PlatformUtil.dip2px(4), 0));
        mOperationAdapter = new SearchCommodityOperationRecyclerAdapter();
        mOperationAdapter.setOnItemClickListener(mOnItemClickListener);
        operationRv.setAdapter(mOperationAdapter);

        SuperRedpackView superRedpackView = itemView.findViewById(R.id.super_redpack_view);
        // The reward banner appears only when stored reward data exists, is valid and is flagged
        // for the home search page; otherwise it is hidden.
        GetSuperRewardDataResponse superRewardDataResponse = BizrankingPreHelper.getSuperRewardData();
        if(superRewardDataResponse != null && superRewardDataResponse.isSuperRewardValid() &&
                superRewardDataResponse.isHomePageSearch()) {
            superRedpackView.setVisibility(View.VISIBLE);
            superRedpackView.setData(superRewardDataResponse.getTbPhotoUrl(), superRewardDataResponse.getTbLink(),
                    superRewardDataResponse.getJdPhotoUrl(), superRewardDataResponse.getJdLink());
        } else {
            superRedpackView.setVisibility(View.GONE);
        }

        initHistorySearchKeys();
    }

    private void getSearchDiscovery() {
        // The scene value 2 is passed as is. Results arrive in mListSearchKeyWordBySceneCb.
        RankingApiClient.listSearchKeywordsByScene(2,
                TAG, mListSearchKeyWordBySceneCb);
    }

    private void getDailyTopSearchList() {
        MiscApi.getDailyTopSearchList(TAG, mGetDailyTopSearchListRcb);
    }

    /**
     * Lays out history chips in at most two rows. If keys are left over, it appends an expand
     * button that adds the rest when tapped. A null or empty stored list hides the section.
     */
    private void initHistorySearchKeys() {
        String json = SearchPreHelper.getSearchHistoryJson();
        LinkedList<String> historyKeys = new Gson().fromJson(json, new TypeToken<LinkedList<String>>(){}.getType());
        int maxRow = 1;
        if(historyKeys != null && historyKeys.size() > 0) {
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
            mSearchHistoryFbl.removeAllViews();
            // Usable row width is the screen width minus 32dp. The second row also keeps a 32dp
            // reserve plus one gap free for the expand button.
            int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(32);
            int reserveWidth = PlatformUtil.dip2px(32);
            int spaceWidth = PlatformUtil.dip2px(12);

            int left = screenWidth;
            int index = 0;
            // Each key's width is its measured text plus padding, plus a 12dp gap for every key
            // after the first. When a key does not fit and the row already holds something, the
            // first overflow opens a shorter second row and the next overflow stops the loop.
            // Example with a 1000px row, 96px reserve and 36px gap: widths 400, 436 and 336 fill
            // row one down to 164. The third key then starts row two at 868, leaving 532, and a
            // following key of 536 breaks with index 3.
            for(index = 0; index < historyKeys.size(); ++index) {
                final String key = historyKeys.get(index);
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_view_search_key_flex_box, mSearchHistoryFbl, false);
                int itemWidth = TextUtils.isEmpty(key)?0: (int)textView.getPaint().measureText(key);
                itemWidth += textView.getPaddingStart() + textView.getPaddingEnd();
                itemWidth += index==0?0:spaceWidth;
                // The left < screenWidth check lets a key wider than a whole row sit alone on an
                // empty row instead of looping forever. The row's remaining width then goes
                // negative, which forces the next key onto a new row.
                if(itemWidth > left && left < screenWidth) {
                    if (maxRow > 0) {
                        --maxRow;
                        if (maxRow == 0) {
                            left = screenWidth - reserveWidth - spaceWidth;
                        } else {
                            left = screenWidth;
                        }
                    } else {
                        // The TextView inflated for this key is dropped without being added.
                        break;
                    }
                }
                left -= itemWidth;
                // The tag keeps the key's position in the history list, and the click handler
                // records it as the trace segment.
                textView.setTag(index);
                textView.setOnClickListener(view ->  {
                    if(mOnSearchListener != null) {
                        mOnSearchListener.onKeywordClick(key, "搜索_历史");
                    }
                    EventTraceRecordManager.putRecordToDB(
                            "搜索历史页",
                            "搜索历史页_历史",
                            String.valueOf(view.getTag()),
                            null, null);
                });
                textView.setText(key);
                mSearchHistoryFbl.addView(textView);
            }
            // 全部关键词都已显示时不需要展开按钮
            if(index >= historyKeys.size()) {
                index = 0;
            }
            if(index > 0) {
                // Copied into an effectively final local so the lambda can capture the first
                // hidden position.
                int displayIndex = index;
                ImageView add = (ImageView) getLayoutInflater().inflate(R.layout.item_view_search_add_flex_box, mSearchHistoryFbl, false);
                add.setOnClickListener(view -> {
                    // The expand button removes itself and then appends every remaining key
                    // without width checks. It therefore works once per layout pass.
                    mSearchHistoryFbl.removeView(add);
                    for (int i = displayIndex; i < historyKeys.size(); ++i) {
                        final String key = historyKeys.get(i);
                        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_view_search_key_flex_box, mSearchHistoryFbl, false);
                        textView.setTag(i);
                        textView.setOnClickListener(keyClickView -> {
                            if (mOnSearchListener != null) {
                                mOnSearchListener.onKeywordClick(key, "搜索_历史");
                            }
                            EventTraceRecordManager.putRecordToDB(
                                    "搜索历史页",
                                    "搜索历史页_历史",
                                    String.valueOf(keyClickView.getTag()),
                                    null, null);
                        });
                        textView.setText(key);
                        mSearchHistoryFbl.addView(textView);
                    }
                });
                mSearchHistoryFbl.addView(add);
            }

        } else {
            mSearchHistoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows promotions first and plain keywords after them, and hides the section when both arrays
     * are null or empty.
     */
    private void initSearchDiscoveryKeys(String[] keywords, SimplePromotionView[] promotions) {
        if((promotions != null && promotions.length > 0) || (keywords != null && keywords.length > 0)){
            List<Object> list = new ArrayList<>();
            if(promotions != null) {
                list.addAll(Arrays.asList(promotions));
            }
            // Counts only promotions, because keywords have not been added yet. Keyword trace
            // numbers subtract it so they start at 0.
            int promotionsLength = list.size();
            if(keywords != null) {
                list.addAll(Arrays.asList(keywords));
            }
            mSearchDiscoveryLayout.setVisibility(View.VISIBLE);
            mSearchDiscoveryFbl.removeAllViews();
            for(int i = 0; i < list.size(); ++i) {
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_view_search_key_flex_box, mSearchDiscoveryFbl, false);
                Object o = list.get(i);
                final String key;
                if(o instanceof SimplePromotionView) {
                    key = ((SimplePromotionView) o).getTitle();
                    // Promotion chips use the selected state to look different from plain
                    // keywords.
                    textView.setSelected(true);
                } else {
                    key = (String) o;
                    textView.setSelected(false);
                }
                textView.setText(key);
                textView.setTag(i);
                textView.setOnClickListener(view -> {
                    String segment;
                    // Promotions open their target page directly and log "red_" plus their
                    // position. Keywords go to the listener and log "grey_" plus their
                    // keyword-only position. For example, with 2 promotions, the chip at tag 3
                    // logs grey_1.
                    if(o instanceof SimplePromotionView) {
                        SimplePromotionView promotion = (SimplePromotionView) o;
                        OpenTargetManager.startPage(getContext(), promotion.getTargetType(), promotion.getTargetId(), null, "app", false);
                        segment = "red_" + (int) view.getTag();
                    } else {
                        if (mOnSearchListener != null) {
                            mOnSearchListener.onKeywordClick(key, "搜索_发现");
                        }
                        segment = "grey_" + ((int) view.getTag() - promotionsLength);
                    }
                    EventTraceRecordManager.putRecordToDB(
                            "搜索历史页",
                            "搜索历史页_发现",
                            segment,
                            null, null);
                });
                mSearchDiscoveryFbl.addView(textView);
            }
        } else {
            mSearchDiscoveryLayout.setVisibility(View.GONE);
        }
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.mOnSearchListener = onSearchListener;
    }

    /**
     * Host callbacks: onKeywordClick carries the tapped text and a source label naming the section
     * it came from, and onHintPicked receives the randomly chosen live hint.
     */
    public interface OnSearchListener {
        void onKeywordClick(String key, String reportSource);
        void onHintPicked(SearchHint hint);
    }
}
