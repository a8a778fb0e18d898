/*
 * Shows a paged feed of evaluations below a header holding a swipeable grid of sub-categories.
 * initView inflates the header, adds it to the feed adapter, and splits every sub-category except
 * the first into pages of 15. Per-page heights are precomputed so the pager's height can be
 * interpolated while the user swipes. The feed is fetched 10 at a time through one shared
 * callback, which advances offset after each successful page; load-more always asks from the
 * current offset. A scroll listener records which evaluations were exposed and posts EventBus
 * messages, and a click logs a trace and opens a video or report detail screen depending on the
 * item's type.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.EvaluationVideoDetailActivity;
import com.brivavik.bizranking.adapter.FreshEvaluationsAdapter;
import com.brivavik.bizranking.app.OnEvaluationsListClickListener;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.MultiEvaluationRequests;
import com.brivavik.bizranking.network.bean.EvaluationCategoryView;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.MultiEvaluationResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.PagerIndicator;
import com.brivavik.bizranking.widget.RecyclerOnExposureScrollListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class NewEvaluationsListFragment extends LazyLoadFragment {
    /**
     * All instances share this class-name tag, so the cancel in onPause drops every request sent
     * with it.
     */
    private final String TAG = NewEvaluationsListFragment.class.getSimpleName();
    private String PAGE_NAME;

    /**
     * Number of evaluations requested per page.
     */
    private final int LIMIT = 10;
    /**
     * Offset of the next page to request; 0 marks the first page.
     */
    private int offset = 0;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Sub-categories per header page, laid out as 3 rows of 5.
     */
    private static final int PAGE_ITEM_COUNT = 15;
    private ViewPager2 categoryPageVp;
    private PagerIndicator categoryPagerIndicator;
    private EvaluationCategoryView totalCategoryView;
    /**
     * Pixel height of each header page. setCategoryPages fills it before it registers the page
     * callback that reads it.
     */
    private int[] categoryFragmentHeights;

    private FreshEvaluationsAdapter mAdapter;
    private LoadMoreRecycleView mNewEvaluationsRv;

    private final ResponseCallBack<MultiEvaluationResponse> pageFreshEvaluationsCb = new ResponseCallBack<MultiEvaluationResponse>() {
        @Override
        public void onSuccess(MultiEvaluationResponse multiEvaluationResponse) {
            if (shouldCancelAsyncWorker()) return;
            // Ends the load-more state in every branch past the cancel check.
            mNewEvaluationsRv.setLoadMoreComplete();
            // A null response stops paging and leaves both the offset and the data unchanged.
            if (multiEvaluationResponse == null) {
                mNewEvaluationsRv.setCanLoadMore(false);
                return;
            }
            // Only the first page clears whatever the adapter held before its items are passed in.
            if (offset == 0) {
                bFirstLoadDone = true;
                mAdapter.clearData();
            }
            mAdapter.setData(multiEvaluationResponse.getEvaluations());
            if (offset == 0) {
                // Exposure tracking starts once the first page's items are in the adapter.
                onExposureScrollListener.initExposure(mNewEvaluationsRv);
            }
            // Advances by LIMIT whatever the page size returned; for example, after the first page
            // the next request uses offset 10. Paging stops only when a page comes back empty.
            offset += LIMIT;
            boolean canLoadMore = !multiEvaluationResponse.getEvaluations().isEmpty();
            mNewEvaluationsRv.setCanLoadMore(canLoadMore);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            mNewEvaluationsRv.setLoadMoreComplete();
            // On error the offset stays where it was and paging stops.
            mNewEvaluationsRv.setCanLoadMore(false);
            //加载失败展示提示
            showToast(e.getMessage());
        }
    };


    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = () -> pageFreshMultiEvaluation(offset);

    /**
     * 添加分类子页面的监听滑动事件
     */
    private final ViewPager2.OnPageChangeCallback onCategoryPageChangeListener = new ViewPager2.OnPageChangeCallback() {
        // Interpolates the pager's height between the current page and the next one. With heights
        // of 216 px and 64 px and positionOffset 0.5, the result is 216 × 0.5 + 64 × 0.5 = 140 px.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 由于最后一个页面是不会移动的
            if (position == categoryFragmentHeights.length - 1) {
                return;
            }
            int deltaHeight;
            deltaHeight = (int) (categoryFragmentHeights[position] * (1.0f - positionOffset) + categoryFragmentHeights[position + 1] * positionOffset);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) categoryPageVp.getLayoutParams();
            layoutParams.height = deltaHeight;
            categoryPageVp.setLayoutParams(layoutParams);
        }

        @Override
        public void onPageSelected(int position) {
            categoryPagerIndicator.setCurrentItem(position);
        }
    };

    public static NewEvaluationsListFragment newInstance(String pageName, EvaluationCategoryView totalCategoryView) {
        NewEvaluationsListFragment fragment = new NewEvaluationsListFragment();
        Bundle args = new Bundle();
        args.putString("page_name", pageName);
        args.putSerializable("total_category", totalCategoryView);
        fragment.setArguments(args);
        return fragment;
    }

    private void pageFreshMultiEvaluation(int offset) {
        MultiEvaluationRequests.listMultiEvaluationsByPage(LIMIT, offset, TAG, pageFreshEvaluationsCb);
    }

    private void setCategoryPages(List<EvaluationCategoryView> categories) {
        int pageCount;
        // Ceiling division. With 17 categories, 17 % 15 = 2, so there are 17 / 15 + 1 = 2 pages.
        if (categories.size() % PAGE_ITEM_COUNT == 0) {
            pageCount = categories.size() / PAGE_ITEM_COUNT;
        } else {
            pageCount = categories.size() / PAGE_ITEM_COUNT + 1;
        }

        categoryFragmentHeights = new int[pageCount];
        for (int i = 0; i < pageCount; i++) {
            int subCategoryCount;
            if (i == pageCount - 1) {
                // The last page takes whatever remains; in the 17-item case that is 17 - 15 = 2
                // items.
                subCategoryCount = categories.size() - i * PAGE_ITEM_COUNT;
            } else {
                subCategoryCount = PAGE_ITEM_COUNT;
            }
            // 每行 5 个分类
            int rowCount;
            if (subCategoryCount % 5 == 0) {
                rowCount = subCategoryCount / 5;
            } else {
                rowCount = subCategoryCount / 5 + 1;
            }
            // 每页高度：行高 64dp，行间距 12dp
            categoryFragmentHeights[i] = rowCount * PlatformUtil.dip2px(64) + (rowCount - 1) * PlatformUtil.dip2px(12);
        }
        SubCategoryPagerAdapter pagerAdapter = new SubCategoryPagerAdapter(this, categories, pageCount);
        categoryPageVp.setAdapter(pagerAdapter);
        // Keeps every page alive off screen, so swiping never recreates a page.
        categoryPageVp.setOffscreenPageLimit(pageCount);
        categoryPageVp.registerOnPageChangeCallback(onCategoryPageChangeListener);
        // With one page the indicator is hidden; otherwise it is sized to the page count and reset
        // to page 0.
        if (pageCount == 1) {
            categoryPagerIndicator.setVisibility(View.GONE);
        } else {
            categoryPagerIndicator.setVisibility(View.VISIBLE);
            categoryPagerIndicator.setCount(pageCount);
            categoryPagerIndicator.setCurrentItem(0);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) categoryPageVp.getLayoutParams();
        // Starts the pager at the height of the first page.
        layoutParams.height = categoryFragmentHeights[0];
    }

    private final OnEvaluationsListClickListener onEvaluationsListClickListener = (evaluation) -> {
        // The same type test picks both the numeric code in the trace target and which detail
        // screen to open.
        boolean isVideoEvaluation = Objects.equals(evaluation.getType(), "VIDEO");
        // event trace record
        EventTraceRecordManager.putRecordToDB(PAGE_NAME, String.format("%s-点击测评", PAGE_NAME), getString(R.string.target_format, isVideoEvaluation ? 84 : 66, evaluation.getEvaluationId()), null, isVideoEvaluation ? "视频测评详情页" : "测评详情页");
        //测评详情
        if (isVideoEvaluation) {
            EvaluationVideoDetailActivity.start(getActivity(), evaluation.getEvaluationId());
        } else {
            EvaluationReportActivity.start(getActivity(), evaluation.getEvaluationId());
        }
    };

    private final RecyclerOnExposureScrollListener onExposureScrollListener = new RecyclerOnExposureScrollListener() {
        @Override
        protected void onExposureRange(List<Integer> positionList) {
            // Any null or empty input skips the batch, so nothing is saved.
            List<MultiEvaluationDisplayView> evaluationDisplayViewList = mAdapter.getData();
            if (positionList == null || evaluationDisplayViewList == null || positionList.isEmpty() || evaluationDisplayViewList.isEmpty())
                return;

            List<ExposeRecord> recordList = new ArrayList<>();
            // Every record in one batch shares this one timestamp.
            long exposeTime = System.currentTimeMillis();
            for (Integer position : positionList) {
                // Positions outside the current data list are skipped.
                if (position < 0 || position >= evaluationDisplayViewList.size()) continue;
                MultiEvaluationDisplayView evaluationDisplayView = evaluationDisplayViewList.get(position);
                boolean isVideoEvaluation = Objects.equals(evaluationDisplayView.getType(), "VIDEO");
                recordList.add(new ExposeRecord(exposeTime, isVideoEvaluation ? 84 : 66, evaluationDisplayView.getEvaluationId()));
            }
            ExposeRecordManager.saveRecords(getActivity(), recordList);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Ignores scroll events with no vertical movement and events that arrive while no
            // activity is attached.
            if (getActivity() == null || dy == 0) return;
            //滚动，设置第一条cell是否全部可见
            if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                EventBus.getDefault().post(new EventMessage(61));
            } else {
                EventBus.getDefault().post(new EventMessage(60));
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_evaluations_list;
    }

    /**
     * Returns 0 before initView has created the layout manager.
     */
    public int getFirstVisibleItemPosition() {
        if (linearLayoutManager != null) {
            return linearLayoutManager.findFirstVisibleItemPosition();
        }
        return 0;
    }

    @Override
    protected void initView(View rootView) {
        // Inflated with no parent, because the adapter attaches it as its header.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_new_evaluations_list, null);
        categoryPageVp = headerView.findViewById(R.id.category_page_vp);
        categoryPagerIndicator = headerView.findViewById(R.id.category_pages_indicator);
        categoryPagerIndicator.setGap(4);
        mNewEvaluationsRv = rootView.findViewById(R.id.new_evaluations_rv);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mNewEvaluationsRv.setLayoutManager(linearLayoutManager);
        mNewEvaluationsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size(PlatformUtil.dip2px(12)).colorResId(R.color.transparent).build());
        mAdapter = new FreshEvaluationsAdapter(getActivity());
        mAdapter.setClickListener(onEvaluationsListClickListener);
        mAdapter.addHeaderView(headerView);
        mNewEvaluationsRv.setAdapter(mAdapter);
        mNewEvaluationsRv.setOnLoadMoreListener(onLoadMoreListener);
        mNewEvaluationsRv.addOnScrollListener(onExposureScrollListener);

        // Drops the first sub-category; the list must hold at least one element, or subList
        // throws.
        setCategoryPages(totalCategoryView.getSubCategoryList().subList(1, totalCategoryView.getSubCategoryList().size()));
    }

    @Override
    protected void loadData() {
        // mProgressBar comes from the base class and is hidden before the request goes out.
        mProgressBar.setVisibility(View.GONE);
        pageFreshMultiEvaluation(offset);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PAGE_NAME = getArguments().getString("page_name");
        totalCategoryView = (EvaluationCategoryView) getArguments().getSerializable("total_category");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Requests still pending are cancelled whenever the fragment pauses, not only when it is
        // destroyed.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Jumps to the first item and posts the same message 61 that scrolling to the top posts.
     */
    public void scrollToTop() {
        if (mNewEvaluationsRv != null && linearLayoutManager != null) {
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
            EventBus.getDefault().post(new EventMessage(61));
        }
    }

    /**
     * Static, so the adapter holds no reference to the enclosing fragment.
     */
    static class SubCategoryPagerAdapter extends FragmentStateAdapter {
        List<EvaluationCategoryView> subCategories;
        int pageCount;

        public SubCategoryPagerAdapter(@NonNull Fragment fragment, List<EvaluationCategoryView> subCategories, int pageCount) {
            super(fragment);
            this.subCategories = subCategories;
            this.pageCount = pageCount;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The last page runs to the end of the list. With 17 items, page 0 gets items 0 to 15
            // and page 1 gets items 15 to 17.
            if (position == pageCount - 1) {
                return EvaluationCategorySubPageFragment.newInstance(new EvaluationCategoryView(subCategories.subList(position * PAGE_ITEM_COUNT, subCategories.size())), true, false);
            } else {
                return EvaluationCategorySubPageFragment.newInstance(new EvaluationCategoryView(subCategories.subList(position * PAGE_ITEM_COUNT, position * PAGE_ITEM_COUNT + PAGE_ITEM_COUNT)), true, false);
            }
        }

        @Override
        public int getItemCount() {
            return pageCount;
        }
    }
}
