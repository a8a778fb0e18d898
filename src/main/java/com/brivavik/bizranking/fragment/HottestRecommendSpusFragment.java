/*
 * Shows a grid of hot-selling SPUs for one ranking type and opens an SPU's detail page when an
 * item is tapped. The type comes from the arguments; getLayoutResId, initView and loadData
 * override hooks of LazyLoadFragment. loadData requests the first page, and the grid's load-more
 * listener requests later pages through the same call and callback. A shared offset advances by
 * limit after each successful page, and onPause cancels requests tagged with TAG.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.SpuDetailActivity;
import com.brivavik.bizranking.adapter.SpuGridAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.YanXuanApi;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListSpusResponse;
import com.brivavik.bizranking.widget.LoadMoreGridView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HottestRecommendSpusFragment extends LazyLoadFragment {

    private final String TAG = HottestRecommendSpusFragment.class.getSimpleName();

    /**
     * Source-retained IntDef, so lint checks that only the two constants are passed to newInstance
     * and nothing of it remains at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_24_HOURS, TYPE_TOTAL})
    @interface SortType{}

    //24小时热销榜
    public static final int TYPE_24_HOURS = 1;
    //总热销榜
    public static final int TYPE_TOTAL = 2;

    private LoadMoreGridView spusGv;
    private SpuGridAdapter adapter;

    /**
     * 0 means no type was supplied, and both loadData and load-more skip the request in that case.
     */
    private @SortType int type = 0;         //排序方式
    /**
     * Offset of the next page, shared by the first load and load-more; it advances by limit after
     * each non-null page, giving 0, 10, 20.
     */
    private int offset = 0;
    private int limit = 10;

    private ResponseCallBack<ListSpusResponse> listSpusCb = new ResponseCallBack<ListSpusResponse>() {
        @Override
        public void onSuccess(ListSpusResponse data) {
            // The loading state is closed on every successful response; a null response or a null
            // list also stops further paging.
            spusGv.setLoadMoreComplete();
            if (data != null && data.getSpus() != null) {
                // bFirstLoadDone is inherited from the base class and set once the first page
                // arrives, or in onError once an error arrives.
                if (offset == 0) {
                    adapter.clear();
                    bFirstLoadDone = true;
                }
                offset += limit;
                adapter.addAll(data.getSpus());
                spusGv.setCanLoadMore(data.getSpus().size() > 0);
            } else {
                spusGv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            spusGv.setLoadMoreComplete();
            spusGv.setCanLoadMore(false);
            showToast(e.getMessage());
            bFirstLoadDone = true;
        }
    };


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The clicked position indexes the adapter directly, and that item's getSpuId supplies
            // the id for the detail page.
            SpuDetailActivity.start(getActivity(), adapter.getItem(i).getSpuId());
        }
    };

    private LoadMoreGridView.OnLoadMoreListener onLoadMoreListener = new LoadMoreGridView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (type != 0)
                listHotYanXuanSpu(type, offset, limit);
        }
    };

    private void listHotYanXuanSpu(int type, int offset, int limit) {
        YanXuanApi.listHotSpus(type, offset, limit, TAG, listSpusCb);
    }

    public static HottestRecommendSpusFragment newInstance(@SortType int type) {
        HottestRecommendSpusFragment fragment = new HottestRecommendSpusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_hottest_recommend_spus;
    }

    @Override
    protected void initView(View container) {
        spusGv = (LoadMoreGridView) container.findViewById(R.id.hottest_recommends_gv);
        adapter = new SpuGridAdapter(getActivity());
        spusGv.setAdapter(adapter);
        spusGv.setOnItemClickListener(onItemClickListener);
        spusGv.setOnLoadMoreListener(onLoadMoreListener);
    }


    @Override
    protected void loadData(){
        if(type != 0)
            listHotYanXuanSpu(type, offset, limit);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels tagged requests but keeps offset, so a later request resumes from the
        // last page reached.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
