/*
 * Shows one first-level category's evaluations as a paged list, with a header of swipeable
 * sub-category pages unless the fragment is in single mode. Arguments from newInstance are read in
 * onCreate, and onCreateView builds the list and header, resets offset and requests the first
 * page. Pages come back through pageMultiEvaluationsCb, which fills the adapter, moves offset
 * forward by LIMIT and decides whether load-more stays on. Scrolling asks for further pages and
 * records exposures of visible items. onPause cancels requests tagged with TAG and marks an
 * unfinished load so onResume re-sends it at the same offset.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brivavik.bizranking.adapter.EvaluationsRecycAdapterRoundCorner;
import com.brivavik.bizranking.app.OnEvaluationsListClickListener;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.MultiEvaluationRequests;
import com.brivavik.bizranking.network.bean.EvaluationCategoryView;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.network.bean.MultiEvaluationHomeDisplayView;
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

public class FirstCategoryEvaluationsListFragment extends BaseFragment {
    /**
     * Sent as the request tag with every page request and cancelled by the same value in onPause,
     * so all of this fragment's in-flight requests share it.
     */
    private final String TAG = FirstCategoryEvaluationsListFragment.class.getSimpleName();

    private LoadMoreRecycleView evaluationsRv;
    private EvaluationsRecycAdapterRoundCorner adapter;
    private LinearLayoutManager linearLayoutManager;
    private EvaluationCategoryView firstCategory;
    private String mFirstCategoryId;
    /**
     * When true the sub-category header is not built, the list gets top padding, and scroll events
     * are not posted on EventBus.
     */
    private boolean isSingle = false;

    private ViewPager2 categoryPageVp;
    private PagerIndicator categoryPagerIndicator;
    /**
     * Pixel height of each header page, indexed by page number; filled in setCategoryPages and
     * read while swiping to resize the pager.
     */
    private int[] categoryFragmentHeights;

    private static final String EXTRA_FIRST_CATEGORY = "first_category";
    private static final String EXTRA_PAGE_NAME = "page_name";
    private static final String EXTRA_IS_SINGLE = "is_single";
    private static final String EXTRA_TOP_EVALUATION = "top_evaluation";

    /**
     * Serves both as the page size of evaluation requests, through LIMIT, and as the number of
     * sub-categories on one header page.
     */
    private static final int PAGE_ITEM_COUNT = 10;
    private String pageName;

    /**
     * topEvaluation may be null; when given, its type and evaluation id are sent with every page
     * request.
     */
    public static FirstCategoryEvaluationsListFragment newInstance(EvaluationCategoryView firstCategory, String pageName, boolean isSingle, @Nullable MultiEvaluationHomeDisplayView topEvaluation) {
        FirstCategoryEvaluationsListFragment fragment = new FirstCategoryEvaluationsListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_FIRST_CATEGORY, firstCategory);
        bundle.putString(EXTRA_PAGE_NAME, pageName);
        bundle.putBoolean(EXTRA_IS_SINGLE, isSingle);
        bundle.putSerializable(EXTRA_TOP_EVALUATION, topEvaluation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageName = getArguments().getString(EXTRA_PAGE_NAME);
            firstCategory = (EvaluationCategoryView) getArguments().getSerializable(EXTRA_FIRST_CATEGORY);
            // firstCategory must be in the arguments, since its id is read here at once.
            mFirstCategoryId = firstCategory.getId();
            isSingle = getArguments().getBoolean(EXTRA_IS_SINGLE, false);
            // The value is cast to the home view type but held through its base type, as only the
            // type and evaluation id are read.
            MultiEvaluationDisplayView evaluation = (MultiEvaluationHomeDisplayView) getArguments().getSerializable(EXTRA_TOP_EVALUATION);
            if (evaluation != null) {
                topEvaluationType = evaluation.getType();
                topEvaluationId = evaluation.getEvaluationId();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_category_evaluasionts_list, container, false);
        evaluationsRv = view.findViewById(R.id.evaluations_rv);
        // Only single mode, which has no header, pads the top of the list; both modes pad left,
        // right and bottom by 12dp.
        if (isSingle) {
            evaluationsRv.setPadding(PlatformUtil.dip2px(12), PlatformUtil.dip2px(12), PlatformUtil.dip2px(12), PlatformUtil.dip2px(12));
        } else {
            evaluationsRv.setPadding(PlatformUtil.dip2px(12), 0, PlatformUtil.dip2px(12), PlatformUtil.dip2px(12));
        }

        linearLayoutManager = new LinearLayoutManager(getActivity());
        evaluationsRv.setLayoutManager(linearLayoutManager);
        // Transparent 12dp dividers make the gaps between evaluation cards.
        evaluationsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size(PlatformUtil.dip2px(12)).colorResId(R.color.transparent).build());

        // 测评布局
        adapter = new EvaluationsRecycAdapterRoundCorner(getActivity());
        // The listener fields below are field initialisers, set when the fragment is constructed,
        // so they are already non-null here.
        adapter.setOnEvaluationsListClickListener(onEvaluationsListClickListener);
        evaluationsRv.setAdapter(adapter);
        evaluationsRv.setOnLoadMoreListener(onLoadMoreListener);
        evaluationsRv.addOnScrollListener(onExposureScrollListener);

        if (!isSingle) {
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_first_category_evaluations_list, null);
            categoryPageVp = header.findViewById(R.id.category_page_vp);
            categoryPagerIndicator = header.findViewById(R.id.category_pages_indicator);
            categoryPagerIndicator.setGap(4);
            adapter.addHeaderView(header);

            // The header list starts with an added entry with id "0" labelled 全部, then the
            // sub-categories; 12 sub-categories give 13 entries and so two header pages.
            List<EvaluationCategoryView> list = new ArrayList<>();
            list.add(new EvaluationCategoryView("0", "全部"));
            list.addAll(firstCategory.getSubCategoryList());
            setCategoryPages(list);
        }
        // Each new view starts from the first page; offset 0 also makes the callback clear old
        // items and set up exposure tracking.
        offset = 0;
        loadCancelled = false;
        pageMultiEvaluationByFirstCategoryId();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a request still in flight is marked for retry; a finished one leaves loadCancelled
        // false, so onResume sends nothing.
        if (isLoading) {
            loadCancelled = true;
        }
        ApiClient.getInstance().cancelByTag(TAG);
        isLoading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadCancelled) {
            loadCancelled = false;
            pageMultiEvaluationByFirstCategoryId();
        }
    }

    private final int LIMIT = PAGE_ITEM_COUNT;
    /**
     * Count of items already requested; it moves only on a successful non-null response, so a
     * failed or cancelled page is asked for again at the same offset.
     */
    private int offset;
    private String topEvaluationType = null;
    private String topEvaluationId = null;
    private boolean isLoading = false;
    private boolean loadCancelled = false;

    private final ResponseCallBack<MultiEvaluationResponse> pageMultiEvaluationsCb = new ResponseCallBack<MultiEvaluationResponse>() {
        @Override
        public void onSuccess(MultiEvaluationResponse response) {
            isLoading = false;
            // isLoading is cleared before this check, so a result dropped here still lets the next
            // load start.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            evaluationsRv.setLoadMoreComplete();
            if (response != null) {
                // A response for offset 0 replaces the list instead of adding to it.
                if (offset == 0) {
                    adapter.clearData();
                }
                evaluationsRv.setLoadMoreComplete();
                adapter.setData(response.getEvaluations());
                // 给页面effectView进行第一次设置exposure
                if (offset == 0)
                    onExposureScrollListener.initExposure(evaluationsRv);

                // With LIMIT 10, the second page is requested at offset 10 and the third at 20.
                offset += LIMIT;
                // Only an empty page turns load-more off; a page shorter than LIMIT leaves it on,
                // so one more request returns the empty page that stops loading.
                evaluationsRv.setCanLoadMore(!response.getEvaluations().isEmpty());
            } else {
                // A null response stops further loading.
                evaluationsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            isLoading = false;
            if (shouldCancelAsyncWorker()) {
                return;
            }
            evaluationsRv.setLoadMoreComplete();
            // After an error, load-more is off, so scrolling will not retry; a new view, or a load
            // cancelled in onPause and re-sent in onResume, requests again.
            evaluationsRv.setCanLoadMore(false);
            showToast(e.getMessage());
        }
    };

    /**
     * Marks a request as in flight before sending it, so onPause knows to retry it; the request
     * carries the category id, the current page window and the optional top-evaluation fields.
     */
    private void pageMultiEvaluationByFirstCategoryId() {
        isLoading = true;
        MultiEvaluationRequests.pageMultiEvaluationByFirstCategoryId(mFirstCategoryId, LIMIT, offset, topEvaluationType, topEvaluationId, TAG, pageMultiEvaluationsCb);
    }

    /**
     * Load-more reuses the same request, which reads the current offset.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = this::pageMultiEvaluationByFirstCategoryId;

    private final OnEvaluationsListClickListener onEvaluationsListClickListener = evaluation -> {
        // Objects.equals compares by value, so a null type counts as not video.
        boolean isVideo = Objects.equals(evaluation.getType(), "VIDEO");
        String event_name = String.format("%s-点击测评", pageName);
        // target type: 84 for a video evaluation, 66 otherwise
        EventTraceRecordManager.putRecordToDB(pageName, event_name, getString(R.string.target_format, isVideo ? 84 : 66, evaluation.getEvaluationId()), null, isVideo ? "视频测评详情页" : "测评详情页");
        if (isVideo) {
            EvaluationVideoDetailActivity.start(getActivity(), evaluation.getEvaluationId());
        } else {
            EvaluationReportActivity.start(getActivity(), evaluation.getEvaluationId());
        }
    };

    /**
     * Splits categories into pages of PAGE_ITEM_COUNT and works out each page's height from a
     * five-column grid of 72dp rows with 12dp gaps between rows.
     */
    private void setCategoryPages(List<EvaluationCategoryView> categories) {
        int pages;
        // Rounds up: 13 categories give 13 / 10 + 1 = 2 pages, 20 give exactly 2.
        if (categories.size() % PAGE_ITEM_COUNT == 0) {
            pages = categories.size() / PAGE_ITEM_COUNT;
        } else {
            pages = categories.size() / PAGE_ITEM_COUNT + 1;
        }

        categoryFragmentHeights = new int[pages];
        for (int i = 0; i < pages; i++) {
            int count;
            // The last page holds the rest; with 13 categories page 1 holds 13 - 1 * 10 = 3 items.
            if (i == pages - 1) {
                count = categories.size() - i * PAGE_ITEM_COUNT;
            } else {
                count = PAGE_ITEM_COUNT;
            }

            int rows;
            // Five items per row, rounded up: 3 items give 1 row, 10 give 2.
            if (count % 5 == 0) {
                rows = count / 5;
            } else {
                rows = count / 5 + 1;
            }
            // Two rows give 2 * 72dp + 1 * 12dp = 156dp; one row gives 72dp with no gap.
            categoryFragmentHeights[i] = rows * PlatformUtil.dip2px(72) + (rows - 1) * PlatformUtil.dip2px(12);
        }

        EvaluationCategorySubPageFragmentAdapter mAdapter = new EvaluationCategorySubPageFragmentAdapter(this, categories, pages);
        categoryPageVp.setAdapter(mAdapter);
        // With the limit set to the page count, every page fragment is kept around rather than
        // recreated when swiped back.
        categoryPageVp.setOffscreenPageLimit(pages);
        categoryPageVp.registerOnPageChangeCallback(onCategoryPageChangeListener);
        // A single page needs no indicator.
        if (pages == 1) {
            categoryPagerIndicator.setVisibility(View.GONE);
        } else {
            categoryPagerIndicator.setVisibility(View.VISIBLE);
            categoryPagerIndicator.setCount(pages);
            categoryPagerIndicator.setCurrentItem(0);
        }
        // The pager starts at the height of page 0; later heights are set while swiping.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) categoryPageVp.getLayoutParams();
        params.height = categoryFragmentHeights[0];
    }

    private final ViewPager2.OnPageChangeCallback onCategoryPageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The last page has no next page to blend with, and reading position + 1 would run
            // past the array.
            if (position == categoryFragmentHeights.length - 1) return;
            // Blends the current and next page heights by the swipe fraction: halfway from a 156dp
            // page to a 72dp page gives 156 * 0.5 + 72 * 0.5 = 114dp.
            int offsetHeight = (int) (categoryFragmentHeights[position] * (1 - positionOffset) + categoryFragmentHeights[position + 1] * positionOffset);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) categoryPageVp.getLayoutParams();
            params.height = offsetHeight;
            categoryPageVp.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {
            categoryPagerIndicator.setCurrentItem(position);
        }
    };

    public boolean isTop() {
        // Also true before the view exists, when there is no layout manager yet.
        return linearLayoutManager == null || linearLayoutManager.findFirstVisibleItemPosition() == 0;
    }

    public void scrollToTop() {
        if (evaluationsRv != null && linearLayoutManager != null) {
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
            // Posts the same at-top message the scroll listener sends when the first item is
            // visible, but here also in single mode.
            EventBus.getDefault().post(new EventMessage(63, mFirstCategoryId));
        }
    }

    private final RecyclerOnExposureScrollListener onExposureScrollListener = new RecyclerOnExposureScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!isSingle) {
                // event 63 when the list is at its top, 62 otherwise
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                    EventBus.getDefault().post(new EventMessage(63, mFirstCategoryId));
                } else {
                    EventBus.getDefault().post(new EventMessage(62, mFirstCategoryId));
                }
            }
        }

        @Override
        protected void onExposureRange(List<Integer> range) {
            List<MultiEvaluationDisplayView> data = adapter.getData();
            // Empty or missing input leaves nothing to record and saves nothing.
            if (range == null || data == null || range.isEmpty() || data.isEmpty()) return;

            List<ExposeRecord> records = new ArrayList<>();
            // All records from one call share a single timestamp.
            long time = System.currentTimeMillis();
            for (Integer id : range) {
                // Positions outside the current data are skipped instead of failing.
                if (id < 0 || id >= data.size()) continue;

                MultiEvaluationDisplayView datum = data.get(id);
                boolean isVideo = Objects.equals(datum.getType(), "VIDEO");

                // Uses the same 84 or 66 target type as the click trace.
                ExposeRecord record = new ExposeRecord(time, isVideo ? 84 : 66, datum.getEvaluationId());
                records.add(record);
            }
            ExposeRecordManager.saveRecords(getActivity(), records);
        }
    };

    /**
     * Creates one sub-page fragment per header page, each given a slice of up to PAGE_ITEM_COUNT
     * categories.
     */
    static class EvaluationCategorySubPageFragmentAdapter extends FragmentStateAdapter {
        List<EvaluationCategoryView> categories;
        int pageCount;

        public EvaluationCategorySubPageFragmentAdapter(@NonNull Fragment fragment, List<EvaluationCategoryView> categories, int pageCount) {
            super(fragment);
            this.categories = categories;
            this.pageCount = pageCount;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The last page's slice ends at the list end; with 13 categories page 1 gets
            // subList(10, 13).
            if (position == pageCount - 1) {
                return EvaluationCategorySubPageFragment.newInstance(new EvaluationCategoryView(categories.subList(position * PAGE_ITEM_COUNT, categories.size())), false, true);
            } else {
                return EvaluationCategorySubPageFragment.newInstance(new EvaluationCategoryView(categories.subList(position * PAGE_ITEM_COUNT, position * PAGE_ITEM_COUNT + PAGE_ITEM_COUNT)), false, true);
            }
        }

        @Override
        public int getItemCount() {
            return pageCount;
        }
    }
}
