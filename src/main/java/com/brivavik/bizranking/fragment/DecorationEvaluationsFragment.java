/*
 * Shows a paged list of evaluations for one first-level category, loading pages of LIMIT items as
 * the user scrolls. The category id comes from the arguments in onCreate. onCreateView builds the
 * list, resets offset and requests the first page. Later pages come from the load-more listener.
 * The request method and the callback share offset: the request reads it, and the callback
 * advances it after each successful page. Requests carry TAG and are cancelled in onStop.
 * getScrollableView lets a containing view check whether the list can still scroll toward its top.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.DecorationEvaluationsAdapter;
import com.brivavik.bizranking.app.ScrollableViewProvider;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.MultiEvaluationRequests;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.MultiEvaluationResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 装修点评列表页面
 *
 */
public class DecorationEvaluationsFragment extends BaseFragment implements ScrollableViewProvider {

    private final String TAG = DecorationEvaluationsFragment.class.getSimpleName();
    /** 装修一级分类ID */
    private String evaluationFirstCategoryId;
    private DecorationEvaluationsAdapter evaluationsAdapter;
    private LoadMoreRecycleView itemsRv;

    public static DecorationEvaluationsFragment newInstance(String evaluationFirstCategoryId) {
        DecorationEvaluationsFragment fragment = new DecorationEvaluationsFragment();
        Bundle args = new Bundle();
        args.putString("extra_first_category_id", evaluationFirstCategoryId);
        fragment.setArguments(args);
        return fragment;
    }

    /** 查询评论列表时条目数量限制 */
    private final int LIMIT = 10;
    /** 查询评论列表时的偏移量 */
    private int offset = 0;
    /**
     * offset grows only on a non-null response. For example, the first call sends offset 0, and a
     * successful page moves it to 10, so the next load-more asks for offset 10. An empty page, a
     * null response or an error turns load-more off for this view.
     */
    private final ResponseCallBack<MultiEvaluationResponse> pageMultiEvaluationByFirstCategoryIdCb = new ResponseCallBack<MultiEvaluationResponse>(){
        @Override
        public void onSuccess(MultiEvaluationResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            itemsRv.setLoadMoreComplete();
            if (response != null) {
                offset += LIMIT;
                evaluationsAdapter.setData(response.getEvaluations());
                // 没有更多数据了，禁止加载更多
                itemsRv.setCanLoadMore(!response.getEvaluations().isEmpty());
            } else {
                itemsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // After an error the list stops paging for good. A new request then comes only from
            // onCreateView.
            itemsRv.setLoadMoreComplete();
            itemsRv.setCanLoadMore(false);

            showToast(e.getMessage());
        }
    };

    /**
     * 查询评论列表
     */
    private void pageMultiEvaluationByFirstCategoryId() {
        // The two nulls fill the request's optional parameters, which this list does not use.
        MultiEvaluationRequests.pageMultiEvaluationByFirstCategoryId(evaluationFirstCategoryId, LIMIT, offset,
                null, null, TAG, pageMultiEvaluationByFirstCategoryIdCb);
    }

    /**
     * The method reference reads offset when it runs, so each load-more requests the page after
     * the last successful one.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = this::pageMultiEvaluationByFirstCategoryId;

    @Override
    public void onStop() {
        super.onStop();
        // Any request still in flight with this TAG is dropped when the fragment stops, including
        // a pending load-more page.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This expects arguments to be present, as newInstance sets them. A fragment created
        // without them throws here.
        evaluationFirstCategoryId = getArguments().getString("extra_first_category_id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_decoration_evaluations, container, false);
        itemsRv = rootView.findViewById(R.id.items_rv);
        itemsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(8))
                .colorResId(R.color.transparent)
                .build());
        evaluationsAdapter = new DecorationEvaluationsAdapter(getActivity());
        itemsRv.setAdapter(evaluationsAdapter);
        itemsRv.setOnLoadMoreListener(onLoadMoreListener);

        // The new adapter is empty, so start again from the first page.
        offset = 0;
        pageMultiEvaluationByFirstCategoryId();
        return rootView;
    }

    @Override
    public View getScrollableView(float touchY) {
        // 列表还能向上滚动时返回列表，否则返回null
        return itemsRv.canScrollVertically(-1)
                ? itemsRv : null;
    }
}
