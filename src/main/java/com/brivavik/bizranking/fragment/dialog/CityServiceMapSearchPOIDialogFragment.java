/*
 * Runs as a bottom-sheet dialog in which the user types a keyword, searches places inside one city
 * with the map SDK, and picks a result as a new center point. Text changes are debounced through a
 * Handler message. When the message fires, it resets paging and starts a fresh PoiSearch. The
 * search listener appends each returned page to the shared allPois list shown by PoiResultAdapter
 * and sets whether load-more is allowed. Tapping a row, or pressing the keyboard search key when
 * results exist, hands the chosen LatLng to OnCenterPointSelectedCallback and dismisses the
 * dialog. onStop destroys the search object and drops any pending search.
 */
package com.brivavik.bizranking.fragment.dialog;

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

public class CityServiceMapSearchPOIDialogFragment extends BaseBottomSheetDialogFragment {
    private static final int MSG_GET_POI_RESULT = 1;
    /**
     * Debounce delay in milliseconds: a search fires only after typing has paused this long.
     */
    private static final long GET_POI_RESULT_DELAY = 200;

    private BottomSheetLoadmoreRecyclerView resultsRv;
    private PoiResultAdapter poiAdapter;
    /**
     * Shared backing list for PoiResultAdapter. Pages are appended here, and the list is cleared
     * whenever a new keyword search starts or the input is emptied.
     */
    private List<PoiInfo> allPois = new ArrayList<>();
    private String keyWord;
    private PoiSearch mPoiSearch;
    /**
     * Index of the next page to request from the search. The Handler resets it to 0 for each new
     * keyword, and onGetPoiResult increments it.
     */
    private int pageNum;
    private String cityName;
    private int beforeLength;
    private int afterLength;
    /**
     * Handler that delivers the debounced MSG_GET_POI_RESULT. It is created in onCreate, or again
     * in afterTextChanged if missing.
     */
    private PoiResultHandler getPoiResuntHandler;
    private OnCenterPointSelectedCallback onCenterPointSelectedCallback;
    /**
     * Position of the user, built from the stored location JSON. It stays null when none is
     * stored, and rows then hide their distance.
     */
    private LatLng sLatLng;

    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Load-more reuses the last typed keyword together with the pageNum that the previous
            // result advanced.
            doPoiSearch(keyWord);
        }
    };
    private final OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // Ends the load-more spinner before any branch, so failures also stop it.
            resultsRv.setLoadMoreComplete();
            if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // Checked before the increment. For example, on the first reply pageNum is 0; with
                // getTotalPageNum() equal to 3, load-more is enabled and pageNum becomes 1 for the
                // next request.
                if (pageNum < poiResult.getTotalPageNum()) {
                    resultsRv.setCanLoadMore(true);
                    pageNum++;
                } else {
                    resultsRv.setCanLoadMore(false);
                }
                // setData appends rather than replaces, so successive pages accumulate in allPois.
                poiAdapter.setData(poiResult.getAllPoi());
            } else {
                resultsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult result) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult result) {

        }
    };

    /**
     * Creates the PoiSearch lazily, because both onStop and a new keyword destroy it. Page 0
     * clears the old list before the request. cityLimit(true) keeps results within cityName.
     */
    private void doPoiSearch(String keyWord) {
        if (null == mPoiSearch) {
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        }
        if (pageNum == 0) {
            poiAdapter.clearPois();
        }
        mPoiSearch.searchInCity((new PoiCitySearchOption()).city(cityName).keyword(keyWord).cityLimit(true).pageNum(pageNum));
    }

    public static CityServiceMapSearchPOIDialogFragment newInstance(String cityName) {
        CityServiceMapSearchPOIDialogFragment fragment = new CityServiceMapSearchPOIDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("city_name", cityName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View rooView) {
        LinearLayout rootLayout = (LinearLayout) rooView.findViewById(R.id.root_layout);
        // The sheet height is the screen height (the second element of the metrics array) minus
        // 20dp and minus the status bar height, so the sheet nearly fills the screen.
        int screenHeight = PlatformUtil.getScreenDisplayMetrics()[1];
        int actionBarHeight = PlatformUtil.dip2px(20.0F);
        int statusBarHeight = PlatformUtil.getStatusBarHeight(getActivity());
        rootLayout.getLayoutParams().height = screenHeight - actionBarHeight - statusBarHeight;

        EditText inputEt = (EditText) rooView.findViewById(R.id.input_et);
        inputEt.requestFocus();
        inputEt.addTextChangedListener(textWatcher);
        inputEt.setOnEditorActionListener(onEditorActionListener);

        resultsRv = (BottomSheetLoadmoreRecyclerView) rooView.findViewById(R.id.poi_results_rv);
        resultsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        poiAdapter = new PoiResultAdapter();
        resultsRv.setAdapter(poiAdapter);

        resultsRv.setOnLoadMoreListener(onLoadMoreListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            cityName = bundle.getString("city_name");
        }
        // A Handler built with no Looper binds to the thread that creates it, here the main
        // thread.
        getPoiResuntHandler = new PoiResultHandler();
        String locationJsonStr = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(locationJsonStr)) {
            Gson mGson = new Gson();
            // Parses the stored location JSON with Gson into a Location, whose latitude and
            // longitude become sLatLng.
            Location mLocation = mGson.fromJson(locationJsonStr, Location.class);
            sLatLng = new LatLng(mLocation.getLat(), mLocation.getLon());
        }
    }

    @Override
    public void onStop() {
        // Destroys the search so late replies are not delivered, and sets it to null so
        // doPoiSearch creates a new one later. It also removes any pending debounced search.
        super.onStop();
        if (null != mPoiSearch) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }

        if (null != getPoiResuntHandler) {
            getPoiResuntHandler.removeMessages(MSG_GET_POI_RESULT);
        }
    }

    public void setOnCenterPointSelectedCallback(OnCenterPointSelectedCallback onCenterPointSelectedCallback) {
        this.onCenterPointSelectedCallback = onCenterPointSelectedCallback;
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Records the length before the edit so afterTextChanged can tell when the text was
            // just cleared.
            beforeLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke cancels the previously scheduled search, which is what makes the
            // delay act as a debounce.
            if (null != getPoiResuntHandler) {
                getPoiResuntHandler.removeMessages(MSG_GET_POI_RESULT);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            afterLength = s.length();
            // Empty input shows no results and schedules nothing.
            if (afterLength == 0) {
                poiAdapter.clearPois();
                if (beforeLength > 0) {
                    getPoiResuntHandler.removeMessages(MSG_GET_POI_RESULT);
                }
            } else {
                keyWord = s.toString();
                Message msg = Message.obtain();
                msg.what = MSG_GET_POI_RESULT;
                // The keyword travels in msg.obj, so the Handler searches exactly the text present
                // when the message was posted.
                msg.obj = keyWord;
                if (null == getPoiResuntHandler) {
                    getPoiResuntHandler = new PoiResultHandler();
                }
                getPoiResuntHandler.sendMessageDelayed(msg, GET_POI_RESULT_DELAY);
            }
        }
    };

    private final TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
        // Only the IME search action with a non-empty list and a registered callback selects the
        // first result. Returning false otherwise lets the EditText handle the action normally.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!allPois.isEmpty()) {
                if (null != onCenterPointSelectedCallback) {
                    onCenterPointSelectedCallback.onCenterPointSelected(allPois.get(0).location);
                    dismissAllowingStateLoss();
                    return true;
                }
            }
        }
        return false;
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_city_service_map_search_poi;
    }

    class PoiResultAdapter extends BaseLoadMoreRecycleViewAdapter {

        @Override
        protected int getDataItemCount() {
            return allPois.size();
        }

        @Override
        protected int getDataItemViewType(int position) {
            // A single data view type, because every row uses the same POI layout.
            return 0;
        }

        class PoiViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv, addressTv, distanceTv;

            public PoiViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.poi_name_tv);
                distanceTv = (TextView) itemView.findViewById(R.id.distance_tv);
                addressTv = (TextView) itemView.findViewById(R.id.address_tv);
            }
        }

        public void clearPois() {
            allPois.clear();
            notifyDataSetChanged();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            View dataView = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_city_service_map_poi, parent, false);
            return new PoiViewHolder(dataView);
        }

        @Override
        protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PoiInfo poiInfo = allPois.get(position);
            if (null != poiInfo) {
                PoiViewHolder nameViewHolder = (PoiViewHolder) holder;
                nameViewHolder.nameTv.setText(poiInfo.getName());
                nameViewHolder.addressTv.setText(poiInfo.getAddress());
                if (null != sLatLng) {
                    nameViewHolder.distanceTv.setVisibility(View.VISIBLE);
                    double distance = DistanceUtil.getDistance(sLatLng, poiInfo.getLocation());
                    // Below 1000 meters, the distance is truncated to whole meters; for example,
                    // 850.7 shows as "850m". At 1000 or more, it is divided by 1000 (1234 m gives
                    // 1.234) and passed to subZeroAndDot with "%.1f" before "km" is added.
                    if (distance < 1000) {
                        nameViewHolder.distanceTv.setText(String.format("%dm", (int) distance));
                    } else {
                        String distanceStr = PlatformUtil.subZeroAndDot((float) (distance / 1000), "%.1f");
                        nameViewHolder.distanceTv.setText(String.format("%skm", distanceStr));
                    }
                } else {
                    nameViewHolder.distanceTv.setVisibility(View.GONE);
                }

                // The row dismisses the dialog even when no callback is registered.
                holder.itemView.setOnClickListener(v -> {
                    if (null != onCenterPointSelectedCallback) {
                        onCenterPointSelectedCallback.onCenterPointSelected(poiInfo.getLocation());
                    }
                    dismissAllowingStateLoss();
                });
            }
        }

        /**
         * Appends one page of results and redraws the whole list.
         */
        public void setData(List<PoiInfo> poiInfos) {
            allPois.addAll(poiInfos);
            notifyDataSetChanged();
        }
    }

    private class PoiResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GET_POI_RESULT:
                    // The keyword comes from the message rather than the keyWord field.
                    String keyWord = (String) msg.obj;
                    // A new keyword gets a fresh PoiSearch so replies for the previous keyword
                    // are not delivered into this list.
                    if (null != mPoiSearch) {
                        mPoiSearch.destroy();
                        mPoiSearch = null;
                    }
                    // Resetting pageNum to 0 makes doPoiSearch request the first page of the new
                    // keyword.
                    pageNum = 0;
                    poiAdapter.clearPois();
                    doPoiSearch(keyWord);
                    break;
            }
        }
    }

    public interface OnCenterPointSelectedCallback {
        void onCenterPointSelected(LatLng centerPoint);
    }
}
