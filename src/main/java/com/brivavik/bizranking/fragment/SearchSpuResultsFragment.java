/*
 * Shows search results for a keyword as a paged grid with a switch between comprehensive and price
 * sorting. searchSpuForAll requests one page at mOffset with the current sortType, and
 * searchSpusCb appends it, clearing the grid and choosing the empty or content view on a first
 * page. A new keyword or sort tap bumps mRequestSeq and resets mOffset, so late responses from an
 * earlier query are dropped, while load-more reuses the current sequence. Tapping a result saves
 * the keyword to history and opens its detail page.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.SpuDetailActivity;
import com.brivavik.bizranking.adapter.SpuGridAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.AttitudeTrackApi;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SpuListResponse;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.SearchPreHelper;
import com.brivavik.bizranking.widget.LoadMoreGridView;

public class SearchSpuResultsFragment extends BaseFragment {
    private final String TAG = SearchSpuResultsFragment.class.getSimpleName();
    /**
     * Fixed platform type sent with every search.
     */
    private static final int PLATFORM_TYPE_NET_EASE_CULLING =1;
    private final int SORT_TYPE_PRICE_ASC =3;
    private final int SORT_TYPE_PRICE_DESC =4;
    private LinearLayout contentLl;
    private RelativeLayout emptyRl;
    private LoadMoreGridView spusGv;
    private SpuGridAdapter adapter;
    private TextView sortComprehensiveTv,sortPriceTv;
    private String mKey;
    /**
     * Null means comprehensive order; otherwise it holds SORT_TYPE_PRICE_ASC or
     * SORT_TYPE_PRICE_DESC.
     */
    private Integer sortType=null;
    /**
     * Last price direction chosen, -1 until price sorting is first used; it restores that
     * direction when switching back from comprehensive.
     */
    private int preSortPriceType=-1;
    /**
     * mOffset is where the next requested page starts, and mLimit is the page size.
     */
    private int mOffset=0,mLimit= 10;
    /**
     * Incremented for each fresh query; only responses sent under the current value are applied.
     */
    private int mRequestSeq=0;

    private ResponseCallBack<SpuListResponse> searchSpusCb =new ResponseCallBack<SpuListResponse>() {
        @Override
        public void onSuccess(SpuListResponse response) {
            spusGv.setLoadMoreComplete();
            if (response != null && response.getSpus() != null) {
                // Offset 0 means the first page of the current query, so old results are cleared
                // and the empty view shows only when that page has no items.
                if (mOffset == 0) {
                    adapter.clear();
                    if(response.getSpus().size()==0){
                        emptyRl.setVisibility(View.VISIBLE);
                        contentLl.setVisibility(View.GONE);
                    }else{
                        emptyRl.setVisibility(View.GONE);
                        contentLl.setVisibility(View.VISIBLE);
                    }
                }
                // The offset grows by mLimit however many items arrive, e.g. 0, then 10, then 20.
                mOffset += mLimit;
                adapter.addAll(response.getSpus());
                // Load-more stays enabled until a page comes back empty.
                spusGv.setCanLoadMore(response.getSpus().size() > 0);
            }
        }
        @Override
        public void onError(CustomException e) {
            spusGv.setLoadMoreComplete();
            // Any error turns off further load-more for this query.
            spusGv.setCanLoadMore(false);
            showToast(e.getMessage());
        }
    };
    public static SearchSpuResultsFragment newInstance(String key) {
        SearchSpuResultsFragment fragment = new SearchSpuResultsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_key",key);
        fragment.setArguments(bundle);
        return fragment;
    }
    private void searchSpuForAll(String key){
        // Captures the sequence at send time, and the wrapper forwards to searchSpusCb only if no
        // newer query has started. For example, a page sent at seq 2 that arrives after a sort tap
        // moved the sequence to 3 is dropped.
        final int seq = mRequestSeq;
        AttitudeTrackApi.searchSpus(key, PLATFORM_TYPE_NET_EASE_CULLING,sortType,mOffset,mLimit, PlatformUtil.getMobileName(), TAG,new ResponseCallBack<SpuListResponse>() {
            @Override
            public void onSuccess(SpuListResponse response) {
                if (seq == mRequestSeq) searchSpusCb.onSuccess(response);
            }
            @Override
            public void onError(CustomException e) {
                if (seq == mRequestSeq) searchSpusCb.onError(e);
            }
        });
    }

    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Saves the current keyword to search history before opening the detail page.
            SearchPreHelper.putSearchHistoryKey(mKey);
            SpuDetailActivity.start(getActivity(), adapter.getItem(i).getSpuId());
        }
    };
    private LoadMoreGridView.OnLoadMoreListener onLoadMoreListener=new LoadMoreGridView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            searchSpuForAll(mKey);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from newInstance.
        mKey = getArguments().getString("search_key");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_spu_results, container, false);
        emptyRl = v.findViewById(R.id.empty_rl);
        contentLl = v.findViewById(R.id.content_ll);
        sortComprehensiveTv = v.findViewById(R.id.sort_comprehensive_tv);sortPriceTv = v.findViewById(R.id.sort_price_tv);
        spusGv = v.findViewById(R.id.spus_gv);
        adapter = new SpuGridAdapter(getActivity());
        spusGv.setAdapter(adapter);
        emptyRl.setVisibility(View.GONE);
        contentLl.setVisibility(View.GONE);
        spusGv.setOnLoadMoreListener(onLoadMoreListener);
        spusGv.setOnItemClickListener(onItemClickListener);
        sortComprehensiveTv.setOnClickListener(onClickListener);
        sortPriceTv.setOnClickListener(onClickListener);
        // Shows the initial state, comprehensive sorting, before the first request.
        setSortStatus();// init
        searchSpuForAll(mKey);
        return v;
    }
    private View.OnClickListener onClickListener=new OnBizrankingClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch(view.getId()){
                case R.id.sort_comprehensive_tv:
                    sortType=null;
                    break;
                case R.id.sort_price_tv:
                    // Price taps go ascending (3), then descending (4), then ascending again.
                    // After switching to comprehensive, the next price tap restores the last
                    // direction, e.g. descending.
                    if(sortType==null){// Not Selected status
                        if(preSortPriceType==-1){
                            sortType=SORT_TYPE_PRICE_ASC;
                            preSortPriceType=SORT_TYPE_PRICE_ASC;
                        }else{
                            sortType=preSortPriceType;
                        }
                    }else{// Keep selected status,ascending / descending change to each other
                        if(sortType==SORT_TYPE_PRICE_DESC){
                            sortType=SORT_TYPE_PRICE_ASC;
                            preSortPriceType=sortType;
                        }else{
                            sortType=SORT_TYPE_PRICE_DESC;
                            preSortPriceType=sortType;
                        }
                    }

                    break;
                default:
                    break;
            }
            // Every tap, even on comprehensive when it is already selected, restarts the query
            // from the first page.
            setSortStatus();
            mRequestSeq++;
            mOffset = 0;
            searchSpuForAll(mKey);
        }
    };
    /**
     * Marks the active sort tab and sets the price arrow to neutral, down or up to match sortType.
     */
    private void setSortStatus(){
        if(sortType==null){
            sortComprehensiveTv.setSelected(true);
            sortPriceTv.setSelected(false);
            sortPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_grey_20x30, 0);
        }else if(sortType==SORT_TYPE_PRICE_DESC){
            sortComprehensiveTv.setSelected(false);
            sortPriceTv.setSelected(true);
            sortPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_downarrow_yellow_30, 0);
        }else if(sortType==SORT_TYPE_PRICE_ASC){
            sortComprehensiveTv.setSelected(false);
            sortPriceTv.setSelected(true);
            sortPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_uparrow_yellow_30, 0);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cancels requests sent under TAG when the fragment pauses.
        ApiClient.getInstance().cancelByTag(TAG);
    }
    /**
     * Starts a fresh query for a new keyword. The response handler updates views created in
     * onCreateView, which must therefore have run.
     */
    public void doSearchSpus(String key) {
        mKey=key;
        mRequestSeq++;
        mOffset = 0;
        searchSpuForAll(mKey);
    }
}
