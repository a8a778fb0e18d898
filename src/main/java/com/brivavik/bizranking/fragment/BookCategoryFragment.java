/*
 * Shows one tab of the book ranking screen: a list of issues on one side, an optional banner
 * carousel and a list of category groups for the selected issue. Loading starts in loadData, which
 * requests banners and the issue list together; when the issue list arrives the first issue's
 * category groups are requested, and later clicks on other issues replace them. Category requests
 * share the tag field, so each new one cancels the previous in-flight request and onDestroy
 * cancels the last. Every network callback first checks shouldCancelAsyncWorker() so that late
 * responses leave the views alone.
 */
package com.brivavik.bizranking.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.BookCategoryGroupListAdapter;
import com.brivavik.bizranking.adapter.IssueAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.BookRankingRequests;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetCategoryListGroupResponse;
import com.brivavik.bizranking.network.response.GetIssueListResponse;
import com.brivavik.bizranking.network.response.PageBannersResponse;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.ShortCutRouteManager;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.widget.BizrankingBannerPager;
import com.brivavik.bizranking.widget.LoopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 书榜单tab页-分类tab页
 */
public class BookCategoryFragment extends LazyLoadFragment {

    /**
     * Used as the request tag for the banner and issue requests and as the prefix of each category
     * request tag.
     */
    private String TAG = BookCategoryFragment.class.getSimpleName();
    private static final String EXTRA_TOP_MARGIN = "top_margin";

    /**
     * Read from the arguments in onCreate and applied as the root layout's top margin in initView,
     * so it must be set before the view is built.
     */
    private int topMargin;
    private ListView issueLv;                           //期列表
    private BizrankingBannerPager bannerPager;          //广告位广告列表
    private RoundRectFrameLayout bannerPagerContainerFl;//广告容器
    private RecyclerView categoryGroupRv;               //分类列表
    private IssueAdapter bookIssueListAdapter;          //期列表适配器
    private BookCategoryGroupListAdapter categoryGroupListAdapter;  //分类列表适配器

    /**
     * Captured in onAttach and passed to the routing helpers when a banner is clicked.
     */
    private Activity mActivity;

    /**
     * Tag of the most recent category request; empty or null means none has been sent yet, so
     * there is nothing to cancel.
     */
    private String tag;

    /**
     * The top margin travels in the arguments bundle so it is still there when the fragment is
     * recreated.
     */
    public static BookCategoryFragment newInstance(int topMargin) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TOP_MARGIN, topMargin);
        BookCategoryFragment fragment = new BookCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_book_category;
    }

    @Override
    protected void initView(View view) {
        LinearLayout rootLayout = view.findViewById(R.id.root_layout);
        // Changes the margin on the existing layout params object in place rather than setting new
        // params.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        marginLayoutParams.topMargin = topMargin;

        // 期列表
        issueLv = view.findViewById(R.id.issue_lv);
        bookIssueListAdapter = new IssueAdapter(getActivity());
        issueLv.setAdapter(bookIssueListAdapter);
        issueLv.setOnItemClickListener(onIssueClickListener);

        bannerPagerContainerFl = view.findViewById(R.id.bannerPager_fl);
        bannerPager = view.findViewById(R.id.bannerPager);
        bannerPager.setBannerIndicatorGap(1);

        // 分类列表
        categoryGroupRv = view.findViewById(R.id.category_group_rv);
        categoryGroupRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        categoryGroupListAdapter = new BookCategoryGroupListAdapter(getActivity());
        categoryGroupRv.setAdapter(categoryGroupListAdapter);
    }

    @Override
    protected void loadData() {
        // Hides the base class progress bar right away; the category list fills in after the issue
        // list arrives, not here.
        mProgressBar.setVisibility(View.GONE);
        // 广告列表
        listPageBanner();
        // 期列表
        getIssueList();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to a non-Activity context.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            topMargin = getArguments().getInt(EXTRA_TOP_MARGIN);
        }
    }

    /**
     * Cancelling by the old tag before sending means that switching issues quickly lets only the
     * latest issue's categories reach the adapter.
     */
    private void getCategoryListGroup(String issueTag) {
        if (!TextUtils.isEmpty(tag)) {
            ApiClient.getInstance().cancelByTag(tag);
        }
        tag = TAG + issueTag;
        BookRankingRequests.loadIssueCategoryGroups(issueTag, tag, getCategoryListGroupCb);
    }

    private void getIssueList() {
        BookRankingRequests.loadIssueList(TAG, getIssueCb);
    }

    private void listPageBanner() {
        BookRankingRequests.loadBanners(TAG, listPageBannerCb);
    }

    /**
     * 广告位广告列表回调接口
     */
    private ResponseCallBack<PageBannersResponse> listPageBannerCb = new ResponseCallBack<PageBannersResponse>() {
        @Override
        public void onSuccess(PageBannersResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null response or an empty banner list hides the whole rounded container instead of
            // showing an empty pager.
            if (response == null || response.getBanners().isEmpty()) {
                bannerPagerContainerFl.setVisibility(View.GONE);
            } else {
                bannerPagerContainerFl.setVisibility(View.VISIBLE);
                // A new adapter is built for every successful response, from a copy of the banner
                // list.
                BannerPagerAdapter2 adapter = new BannerPagerAdapter2(getChildFragmentManager(), response.getBanners());
                bannerPager.setBannerAdapter(adapter);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            bannerPagerContainerFl.setVisibility(View.GONE);
        }
    };

    private AdapterView.OnItemClickListener onIssueClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Scrolls the issue list so the clicked row ends up centred; for a row at top 400 and
            // height 100 in a 600-high list the distance is 400 + 50 - 300 = 150 pixels, over 300
            // ms.
            issueLv.smoothScrollBy(view.getTop() + view.getHeight() / 2 - issueLv.getHeight() / 2, 300);
            categoryGroupRv.smoothScrollToPosition(0);
            // Clicking the already selected issue only scrolls; a different issue becomes
            // selected, the old categories are cleared at once and its groups are requested.
            if (bookIssueListAdapter.getSelectedIndex() != position) {
                bookIssueListAdapter.setSelectedIndex(position);
                categoryGroupListAdapter.clear();
                getCategoryListGroup(bookIssueListAdapter.getItem(position));
            }
        }
    };

    /**
     * 期列表回调接口，默认加载第一期的分类
     */
    private ResponseCallBack<GetIssueListResponse> getIssueCb = new ResponseCallBack<GetIssueListResponse>() {
        @Override
        public void onSuccess(GetIssueListResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // With no issues nothing is shown and no category request is made.
            if (response == null || response.getIssueList().isEmpty()) {
                return;
            }
            bookIssueListAdapter.setIssues(response.getIssueList(), response.getIssuesNo());
            // Posting to the list view runs the first issue's category request after the current
            // message, once the adapter update above has been handled.
            issueLv.post(new Runnable() {
                @Override
                public void run() {
                    getCategoryListGroup(response.getIssueList().get(0));
                }
            });
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(e.getMessage());
        }
    };

    /**
     * 分类列表回调接口
     */
    private ResponseCallBack<GetCategoryListGroupResponse> getCategoryListGroupCb = new ResponseCallBack<GetCategoryListGroupResponse>() {
        @Override
        public void onSuccess(GetCategoryListGroupResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null group list leaves the adapter as it is, which after an issue click means it
            // stays cleared.
            if (response == null || response.getCategoryListGroup() == null) {
                return;
            }
            categoryGroupListAdapter.setData(response.getCategoryListGroup());
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(e.getMessage());
        }
    };

    /**
     * Pager adapter for the banner carousel; each page is a BannerPagerFragment built from one
     * PageBanner.
     */
    private class BannerPagerAdapter2 extends FragmentStatePagerAdapter {

        List<PageBanner> banners;

        BannerPagerAdapter2(FragmentManager fm, List<PageBanner> banners) {
            super(fm);
            this.banners = new ArrayList<>();
            this.banners.addAll(banners);
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The pager position is converted with LoopViewPager.toRealPosition using the banner
            // count before indexing the list.
            int virtualPosition = LoopViewPager.toRealPosition(position, getCount());
            if (banners.isEmpty()) {
                return null;
            }
            return BannerPagerFragment.newInstance(banners.get(virtualPosition), new BannerPagerFragment.BannerClickCallback() {
                @Override
                public void onBannerClick(PageBanner pageBanner) {
                    if (pageBanner == null || getActivity() == null) {
                        return;
                    }
                    // Banners with target type 46 carry a numeric target id that is parsed and
                    // routed through ShortCutRouteManager; all other types go to OpenTargetManager
                    // with the id, photo URL and the "appBanner" label.
                    if (pageBanner.getTargetType() == 46) {
                        int appTargetType = Integer.parseInt(pageBanner.getTargetId());
                        ShortCutRouteManager.toPageByType(mActivity, appTargetType, getChildFragmentManager());
                    } else {
                        OpenTargetManager.startPage(mActivity, pageBanner.getTargetType(), pageBanner.getTargetId(), pageBanner.getPhotoUrl(), "appBanner");
                    }
                }
            });
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return banners.get(position).getTitle();
        }

        @Override
        public Parcelable saveState() {
            Bundle state = (Bundle) super.saveState();
            if (state != null) {
                // Replacing the "states" entry with null drops the saved per-page fragment states
                // from the bundle while keeping the rest of the adapter's saved state.
                state.putParcelableArray("states", null);
            }
            return state;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the category request is cancelled here, using the last tag stored by
        // getCategoryListGroup.
        if (!TextUtils.isEmpty(tag)) {
            ApiClient.getInstance().cancelByTag(tag);
        }
    }

    /**
     * 回到顶部
     */
    public void scrollToTop() {
        // The recycler view is null until initView has run, so calls made before then do nothing.
        if (categoryGroupRv != null) {
            categoryGroupRv.smoothScrollToPosition(0);
        }
    }
}
