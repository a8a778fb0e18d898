/*
 * Shows a paged list of articles for one section topic, which comes in through the fragment
 * arguments. A header holds two tabs that switch between latest and hottest order. The first lazy
 * load and each load-more call listArticleBySectionTopicId with the current order and offset.
 * Tapping the other tab resets the offset to zero and sends a new request. Each reply passes
 * through a wrapper that drops it unless its order and offset still match the fields, then reaches
 * the shared callback, which fills the adapter and advances the offset.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.SelectionArticleActivity;
import com.brivavik.bizranking.activity.VideoPageDetailActivity;
import com.brivavik.bizranking.adapter.SectionListAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.HomeApiClient;
import com.brivavik.bizranking.network.bean.Article;
import com.brivavik.bizranking.network.bean.SectionTopic;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ArticleListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.videoPlayer.BaseVideoPlayer;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class SectionFragment extends LazyLoadFragment {

    /**
     * Tag set on every request this fragment sends, so onDestroy can cancel them together.
     */
    private final String TAG = SectionFragment.class.getName();

    private static final String EXTRA_SECTION_TOPIC = "extra_section_topic";

    /**
     * Page size, and also the step by which mOffset grows after each non-empty page.
     */
    private final int LIMIT = 10;

    /**
     * Ordering codes sent as the type parameter of the request: LATEST is 0 and HOTTEST is 1.
     */
    private final int LATEST = 0, HOTTEST = LATEST + 1;

    private LoadMoreRecycleView mSectionRv;
    private SectionListAdapter mAdapter;

    private TextView mLatestTv;
    private TextView mHottestTv;

    private SectionTopic mSectionTopic;

    /**
     * Starts at LATEST to match the latest tab, which initView marks as selected.
     */
    private int mType = LATEST;
    /**
     * Offset of the next page to request. It is zero before the first page and after a tab switch,
     * and grows by LIMIT only when a page comes back non-empty.
     */
    private int mOffset;

    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadData();
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only Article rows open a detail screen; items of any other class are ignored.
            if (parent.getAdapter().getItem(position) instanceof Article) {
                Article article = (Article) parent.getAdapter().getItem(position);
                // Articles of type 3 open the video detail screen and every other type opens the
                // article screen, both with the article id, "app" and false.
                if (article.getArticleType() == 3) {
                    VideoPageDetailActivity.start(getActivity(), article.getArticleId(), "app",false);
                } else {
                    SelectionArticleActivity.launch(getActivity(), article.getArticleId(), "app",
                            false);
                }
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.latest_tv:
                    // Only a switch from the other tab does anything; tapping the tab already
                    // selected is ignored. The offset goes back to 0 so the reply takes the
                    // first-page path and replaces the list.
                    if (mType == HOTTEST) {
                        mHottestTv.setSelected(false);
                        mLatestTv.setSelected(true);
                        mAdapter.notifyDataSetChanged();
                        mType = LATEST;
                        mOffset = 0;
                        listArticleBySectionTopicId(mSectionTopic.getId(), mType, mOffset, LIMIT);
                    }
                    break;
                case R.id.hottest_tv:
                    if (mType == LATEST) {
                        mLatestTv.setSelected(false);
                        mHottestTv.setSelected(true);
                        mAdapter.notifyDataSetChanged();
                        mType = HOTTEST;
                        mOffset = 0;
                        listArticleBySectionTopicId(mSectionTopic.getId(), mType, mOffset, LIMIT);
                    }
                    break;
            }
        }
    };

    private ResponseCallBack<ArticleListResponse> mArticleListResponseCallBack = new ResponseCallBack<ArticleListResponse>() {

        @Override
        public void onSuccess(ArticleListResponse result) {
            // Any reply at offset zero marks the first load as done, whether or not it held
            // articles.
            if (mOffset == 0) {
                bFirstLoadDone = true;
            }
            mSectionRv.setLoadMoreComplete();
            // A missing or empty page turns load-more off and leaves the offset where it is.
            if (result != null && result.getArticles() != null
                    && result.getArticles().size() > 0) {
                // The adapter is emptied only when a first page arrives, so later pages go to
                // setData without clearing.
                if (mOffset == 0) {
                    mAdapter.clearData();
                }
                mSectionRv.setVisibility(View.VISIBLE);
                mAdapter.setData(result.getArticles());
                // For example, a page fetched at offset 10 moves the offset to 20 for the next
                // load.
                mOffset = mOffset + LIMIT;
                mSectionRv.setCanLoadMore(true);
            } else {
                mSectionRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException exception) {
            // On error the offset is not advanced, so the next load-more asks for the same page
            // again.
            if (mOffset == 0) {
                bFirstLoadDone = true;
            }
            mSectionRv.setLoadMoreComplete();
            showToast(exception.getMessage());
        }
    };

    /**
     * onCreate reads the topic back from these arguments.
     */
    public static SectionFragment newInstance(SectionTopic topic) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_SECTION_TOPIC, topic);
        SectionFragment fragment = new SectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_section;
    }

    @Override
    protected void initView(View fragmentView) {
        mSectionRv = (LoadMoreRecycleView) fragmentView.findViewById(R.id.section_rv);
        mAdapter = new SectionListAdapter(getActivity());
        mSectionRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mSectionRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.transparent)
                .size(PlatformUtil.dip2px(12))
                .build());
        // The tab header is added to the adapter before the adapter is set on the list.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_section_list_header, null);
        mLatestTv = (TextView) headerView.findViewById(R.id.latest_tv);
        mHottestTv = (TextView) headerView.findViewById(R.id.hottest_tv);
        mLatestTv.setSelected(true);
        mLatestTv.setOnClickListener(mOnClickListener);
        mHottestTv.setOnClickListener(mOnClickListener);

        mAdapter.addHeaderView(headerView);
        mSectionRv.setAdapter(mAdapter);
        mSectionRv.setOnLoadMoreListener(mOnLoadMoreListener);
        // Every scroll of the list is passed on to BaseVideoPlayer.onScroll.
        mSectionRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                BaseVideoPlayer.onScroll();
            }
        });

    }

    @Override
    protected void loadData() {
        // Uses the current order and offset, so the first lazy load and each load-more share this
        // path.
        listArticleBySectionTopicId(mSectionTopic.getId(), mType, mOffset, LIMIT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The topic must be set before loadData or a tab click runs, since both read its id.
        mSectionTopic = getArguments().getParcelable(EXTRA_SECTION_TOPIC);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * The wrapper keeps the type and offset of the request for the check below. For example, while
     * a latest request at offset 10 is in flight, tapping hottest sets mType to HOTTEST and
     * mOffset to 0, so the late latest reply no longer matches and is dropped.
     */
    private void listArticleBySectionTopicId(String id, int type, int offset, int limit) {
        HomeApiClient.listArticlesBySectionId(id, type, offset, limit, TAG, new ResponseCallBack<ArticleListResponse>() {
            @Override
            public void onSuccess(ArticleListResponse result) {
                // A reply for an ordering or page no longer wanted is dropped.
                if (type == mType && offset == mOffset) {
                    mArticleListResponseCallBack.onSuccess(result);
                }
            }

            @Override
            public void onError(CustomException exception) {
                // Errors for requests no longer wanted are dropped as well, so they show no toast.
                if (type == mType && offset == mOffset) {
                    mArticleListResponseCallBack.onError(exception);
                }
            }
        });
    }

}
