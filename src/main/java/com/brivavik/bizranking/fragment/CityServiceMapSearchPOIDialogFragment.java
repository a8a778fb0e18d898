/*
 * Lets the user type a keyword, searches the Baidu map SDK for matching points of interest inside
 * one city, and hands the chosen point's coordinates to a registered callback before dismissing
 * the sheet. Each edit cancels the queued search message and posts a new one 200 ms later, so only
 * the last keystroke within that pause starts a search. PoiResultHandler resets paging, marks
 * every unanswered request as stale and calls doPoiSearch. The result listener drops stale answers
 * and appends fresh pages to allPois, which both the adapter and the keyboard Search action read.
 * The stored user location, when present, adds a distance to each row.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.BaseLoadMoreRecycleViewAdapter;
import com.brivavik.bizranking.fragment.base.BaseBottomSheetDialogFragment;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.BottomSheetLoadmoreRecyclerView;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Service search
 */

public class CityServiceMapSearchPOIDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * City name from the arguments; every search passes it with cityLimit(true), so results stay
     * within that city.
     */
    private String cityName;
    /**
     * Created lazily on the first search and destroyed in onStop, after which the next search
     * makes a new one.
     */
    private PoiSearch mPoiSearch;
    private String keyWord;
    /**
     * Index of the next page to request: reset to 0 for each new keyword, and raised by one after
     * each successful page that has more pages after it.
     */
    private int pageNum;
    /**
     * pendingSearches counts requests not yet answered. staleSearches counts how many of those
     * were superseded by a newer keyword or an emptied field, so their results are dropped.
     */
    private int pendingSearches;
    private int staleSearches;
    private BottomSheetLoadmoreRecyclerView resultsRv;
    private PoiAdapter poiAdapter;
    /**
     * Lengths of the text before and after the latest edit; a non-zero beforeLength with an empty
     * result means the user just cleared the field.
     */
    private int beforeLength;
    private int afterLength;
    /**
     * Posts the debounced search; created in onCreate, and created again in afterTextChanged if it
     * is still null.
     */
    private PoiResultHandler getPoiResuntHandler;
    private static final int MSG_GET_POI_RESULT = 1;
    /**
     * Debounce delay in milliseconds between the last edit and the search.
     */
    private static final long GET_POI_RESULT_DELAY = 200;
    private OnCenterPointSelectedCallback onCenterPointSelectedCallback;
    /**
     * The user's stored position; it stays null when none is saved, and then rows hide their
     * distance.
     */
    private LatLng sLatLng;

    public interface OnCenterPointSelectedCallback {
        void onCenterPointSelected(LatLng latLng);
    }

    /**
     * Results of all pages loaded so far for the current keyword, in arrival order.
     */
    private List<PoiInfo> allPois = new ArrayList<>();

    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Requests the page held in pageNum with the current keyWord; when pageNum is above 0,
            // doPoiSearch keeps the rows already shown and the new page is appended.
            doPoiSearch(keyWord);
        }
    };

    private final OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
                // Every response first pays off one pending request. Example: with two pending and
                // a new keyword, staleSearches becomes 2 and pendingSearches 3; the first two
                // answers to arrive are dropped and the third is shown.
                pendingSearches -= 1;
                if (staleSearches > 0) {
                    // A newer search or an emptied field replaced this request.
                    staleSearches -= 1;
                    return;
                }
                // Ends the loading state before any branch, so the footer stops even on an error.
                resultsRv.setLoadMoreComplete();
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Load more stays enabled while the next page index is below the reported
                    // total page count.
                    if (pageNum + 1 < poiResult.getTotalPageNum()) {
                        // Example: with 3 total pages, pages 0 and 1 keep load more on and move
                        // pageNum to 1 and then 2; after page 2 the test 3 < 3 fails and load more
                        // stops.
                        resultsRv.setCanLoadMore(true);
                        pageNum += 1;
                    } else {
                        resultsRv.setCanLoadMore(false);
                    }
                    // Appends rather than replaces: the list was cleared before page 0 was
                    // requested.
                    poiAdapter.setData(poiResult.getAllPoi());
                } else {
                    // On an error the rows already shown stay and paging stops.
                    resultsRv.setCanLoadMore(false);
                }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Drops the search queued by the previous edit; with the delayed post in
            // afterTextChanged this restarts the 200 ms wait on every keystroke, so typing three
            // letters 100 ms apart sends one search for the whole word.
            if (getPoiResuntHandler != null) {
                getPoiResuntHandler.removeMessages(MSG_GET_POI_RESULT);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            afterLength = s.length();
            if (afterLength == 0) {
                // Clearing the field discards answers to requests already sent and empties the
                // list; pageNum is left as is, and the next search resets it.
                staleSearches = pendingSearches;
                poiAdapter.clearPois();
                if (beforeLength > 0) {
                    getPoiResuntHandler.removeMessages(MSG_GET_POI_RESULT);
                }
            } else {
                // keyWord changes at once, before the delayed search runs, and load more reads
                // this field.
                keyWord = s.toString();
                Message message = Message.obtain();
                message.what = MSG_GET_POI_RESULT;
                // The text travels in the message, so the handler searches the exact string of
                // this edit.
                message.obj = keyWord;
                if (getPoiResuntHandler == null) {
                    getPoiResuntHandler = new PoiResultHandler();
                }
                getPoiResuntHandler.sendMessageDelayed(message,GET_POI_RESULT_DELAY);
            }
        }
    };

    private final TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The Search key picks the first row only when there is a result and a callback is
            // registered; otherwise returning false leaves the event unhandled.
            if (!allPois.isEmpty()) {
                if (onCenterPointSelectedCallback != null) {
                    onCenterPointSelectedCallback.onCenterPointSelected(allPois.get(0).location);
                    dismissAllowingStateLoss();
                    return true;
                }
            }
        }
        return false;
    };

    private void doPoiSearch(String keyWord) {
        if (mPoiSearch == null) {
            // The listener is attached once, when the instance is created.
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        }
        // Page 0 means a new keyword, so old rows are removed; later pages keep them.
        if (pageNum == 0) {
            poiAdapter.clearPois();
        }
        // Counted before sending, so the result listener can match each response against it.
        pendingSearches += 1;
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city(cityName)
                .keyword(keyWord)
                .cityLimit(true)
                .pageNum(pageNum));
    }

    public static CityServiceMapSearchPOIDialogFragment newInstance(String cityName) {

        CityServiceMapSearchPOIDialogFragment fragment = new CityServiceMapSearchPOIDialogFragment();
        Bundle args = new Bundle();
        args.putString("city_name", cityName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        LinearLayout rootLayout = rootView.findViewById(R.id.root_layout);
        // Height is the second value of getScreenDisplayMetrics minus 20 dp and the status bar
        // height.
        int dialogHeight = PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(20) - PlatformUtil.getStatusBarHeight(getActivity());
        rootLayout.getLayoutParams().height = dialogHeight;
        EditText inputEt = rootView.findViewById(R.id.input_et);
        inputEt.requestFocus();
        inputEt.addTextChangedListener(textWatcher);
        inputEt.setOnEditorActionListener(onEditorActionListener);
        resultsRv = rootView.findViewById(R.id.poi_results_rv);
        resultsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        poiAdapter = new PoiAdapter();
        resultsRv.setAdapter(poiAdapter);
        // Scrolling to the end reuses doPoiSearch through onLoadMoreListener.
        resultsRv.setOnLoadMoreListener(onLoadMoreListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            cityName = args.getString("city_name");
        }
        // Created here so onTextChanged can cancel messages from the first keystroke on.
        getPoiResuntHandler = new PoiResultHandler();
        // The location is stored as JSON and parsed with Gson into latitude and longitude; an
        // empty string leaves sLatLng null.
        String location = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(location)) {
            Location myLocation = new Gson().fromJson(location, Location.class);
            sLatLng = new LatLng(myLocation.getLat(), myLocation.getLon());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After the search is destroyed the counters restart at zero, matching the fresh instance
        // that the next search creates.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
            pendingSearches = 0;
            staleSearches = 0;
        }
        if (getPoiResuntHandler != null) {
            // Removes a queued search so none starts after the dialog stops.
            getPoiResuntHandler.removeMessages(MSG_GET_POI_RESULT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_city_service_map_search_poi;
    }

    class PoiAdapter extends BaseLoadMoreRecycleViewAdapter {

        @Override
        protected int getDataItemViewType(int position) {
            return 0;
        }

        @Override
        protected int getDataItemCount() {
            return allPois.size();
        }

        /**
         * Clears the shared allPois list, so the Search key also finds no result afterwards.
         */
        public void clearPois() {
            allPois.clear();
            notifyDataSetChanged();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            PoiViewHolder viewHolder = new PoiViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_view_city_service_map_poi, parent, false));
            return viewHolder;
        }

        @Override
        protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PoiInfo poiInfo = allPois.get(position);
            if (poiInfo != null) {
                PoiViewHolder viewHolder = (PoiViewHolder) holder;
                viewHolder.nameTv.setText(poiInfo.getName());
                viewHolder.addressTv.setText(poiInfo.getAddress());
                if (sLatLng != null) {
                    viewHolder.distanceTv.setVisibility(View.VISIBLE);
                    double distance = DistanceUtil.getDistance(sLatLng, poiInfo.getLocation());
                    // DistanceUtil gives metres. Below 1000 the value is truncated, so 850.7 shows
                    // as 850m; otherwise it is divided by 1000, so 1234 becomes 1.234, and it is
                    // passed to subZeroAndDot with the "%.1f" pattern and followed by km.
                    if (distance < 1000) {
                        viewHolder.distanceTv.setText(String.format("%dm", (int) distance));
                    } else {
                        viewHolder.distanceTv.setText(String.format("%skm", PlatformUtil.subZeroAndDot( (float) ((double) distance / 1000), "%.1f")));
                    }
                } else {
                    viewHolder.distanceTv.setVisibility(View.GONE);
                }
                // The listener captures this row's PoiInfo; the dialog is dismissed even when no
                // callback is set.
                holder.itemView.setOnClickListener(v -> {
                    if (onCenterPointSelectedCallback != null) {
                        onCenterPointSelectedCallback.onCenterPointSelected(poiInfo.getLocation());
                    }
                    dismissAllowingStateLoss();
                });
            }
        }

        public void setData(List<PoiInfo> poiInfos) {
            allPois.addAll(poiInfos);
            notifyDataSetChanged();
        }

        class PoiViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView distanceTv;
            TextView addressTv;

            public PoiViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.poi_name_tv);
                distanceTv = itemView.findViewById(R.id.distance_tv);
                addressTv = itemView.findViewById(R.id.address_tv);
            }
        }
    }

    /**
     * Set this before the dialog is shown; without it, taps still dismiss but no point is
     * reported.
     */
    public void setOnCenterPointSelectedCallback(OnCenterPointSelectedCallback onCenterPointSelectedCallback) {
        this.onCenterPointSelectedCallback = onCenterPointSelectedCallback;
    }

    private class PoiResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Starts a fresh keyword: every unanswered request becomes stale, paging restarts at 0
            // and the list is emptied before page 0 is sent.
            if (msg.what == MSG_GET_POI_RESULT) {
                String keyWord = (String) msg.obj;
                staleSearches = pendingSearches;
                pageNum = 0;
                poiAdapter.clearPois();
                doPoiSearch(keyWord);
            }
        }
    }

}
