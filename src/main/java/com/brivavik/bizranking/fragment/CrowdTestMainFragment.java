/*
 * Builds the crowd-test page: a list of test reports whose header view holds the banners, the
 * current crowd tests, a link to previous tests and two sort toggles. loadData fetches the page
 * data first; on success or error that callback then requests the first page of reports. Reports
 * are paged with mOffset and mLimit, and the list's load-more listener requests the next page with
 * the current sort. Changing the sort bumps mReportRequestSeq, so late responses from the old sort
 * are dropped before they reach listCrowdTestReportsCb. onDestroy cancels requests by the shared
 * TAG.
 */
package com.brivavik.bizranking.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CrowdTestDetailActivity;
import com.brivavik.bizranking.activity.PreviousCrowdTestsActivity;
import com.brivavik.bizranking.activity.PublicTestReportDetailActivity;
import com.brivavik.bizranking.adapter.BannerPagerAdapter;
import com.brivavik.bizranking.adapter.CrowdTestListAdapter;
import com.brivavik.bizranking.adapter.CrowdTestReportAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.CrowdTestService;
import com.brivavik.bizranking.network.bean.CrowdTest;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetCrowdTestPageDataResponse;
import com.brivavik.bizranking.network.response.ListCrowdTestReportsResopnse;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.BannerPager;
import com.brivavik.bizranking.widget.ListViewInScrollView;
import com.brivavik.bizranking.widget.LoadMoreListView;

import java.util.List;

public class CrowdTestMainFragment extends LazyLoadFragment {
    /**
     * Unlike a per-instance tag, this is the same string for every instance of the class.
     */
    private final String TAG = CrowdTestMainFragment.class.getSimpleName();
    /**
     * These values are passed as the type argument to listCrowdTestReports.
     */
    private static final int TYPE_HOTTEST = 1;
    private static final int TYPE_LATEST = 2;

    private int sortType = TYPE_LATEST;
    private BannerPager bannerPager;
    private LinearLayout crowdTestsLl;
    /**
     * Offset of the next report page. It is set back to 0 whenever the list must restart from the
     * first page.
     */
    private int mOffset;
    private int mLimit = 10;
    /**
     * Bumped on each sort change so report responses for an earlier sort are ignored.
     */
    private int mReportRequestSeq;
    private RelativeLayout checkPreviousCrowdTestsRl;
    private LoadMoreListView reportsLv;
    private RelativeLayout testReportHeaderRl;
    private CrowdTestListAdapter crowdTestListAdapter;
    private CrowdTestReportAdapter reportsAdapter;
    private TextView sortLatestReportTv;
    private TextView sortHottestReportTv;
    private View headerView;

    private void getCrowdTestPageData() {
        CrowdTestService.getCrowdTestPageData(TAG, getCrowdTestPageDataCb);
    }

    private void initToolbar(View rootView){
        RelativeLayout appBarLayout = rootView.findViewById(R.id.toolbar_layout);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);

        // The cast requires the progress bar's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams progressLayoutParams = (RelativeLayout.LayoutParams) mProgressBar.getLayoutParams();

        int offsetPx = PlatformUtil.getStatusBarHeight(getActivity());
        appBarLayout.setPadding(0, offsetPx, 0, 0);
        // The app bar is padded by the status bar height. The progress bar is pushed below both
        // the status bar and a 56 dp toolbar.
        progressLayoutParams.setMargins(0, offsetPx + PlatformUtil.dip2px(56.0f), 0, 0);

        toolbar.setNavigationOnClickListener(new OnBizrankingClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().finish();
            }
        });
    }

    private ResponseCallBack<GetCrowdTestPageDataResponse> getCrowdTestPageDataCb = new ResponseCallBack<GetCrowdTestPageDataResponse>() {
        @Override
        public void onSuccess(GetCrowdTestPageDataResponse response) {
            if(null != response){
                setHeaderData(response);
            }
            // Reports are requested after the header data whether it succeeded or failed. mOffset
            // is reset so that this page replaces the list.
            mOffset = 0;

            listCrowdTestReportByType(sortType, mLimit, mOffset);
        }

        @Override
        public void onError(CustomException exception) {
            showToast(exception.getMessage());

            mOffset = 0;

            listCrowdTestReportByType(sortType, mLimit, mOffset);
        }
    };

    private void listCrowdTestReportByType(int type,int limit, int offset) {
        // The sequence number is captured when the request is sent. For example, a "latest"
        // request sent at seq 0 and answered after the user switched to hottest (seq 1) is
        // dropped. Load-more requests don't bump the number, so every page of the current sort
        // gets through.
        final int seq = mReportRequestSeq;
        CrowdTestService.listCrowdTestReports(type, limit, offset, TAG, new ResponseCallBack<ListCrowdTestReportsResopnse>() {
            @Override
            public void onSuccess(ListCrowdTestReportsResopnse response) {
                if (seq == mReportRequestSeq) {
                    listCrowdTestReportsCb.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (seq == mReportRequestSeq) {
                    listCrowdTestReportsCb.onError(exception);
                }
            }
        });
    }

    private ResponseCallBack<ListCrowdTestReportsResopnse> listCrowdTestReportsCb = new ResponseCallBack<ListCrowdTestReportsResopnse>() {
        @Override
        public void onSuccess(ListCrowdTestReportsResopnse response) {
            bFirstLoadDone = true;
            reportsLv.setLoadMoreComplete();

            if(null != response && null != response.getReports()) {
                // Only the first page clears the adapter. The report header row is hidden when
                // that first page is empty.
                if(mOffset == 0){
                    reportsAdapter.clear();
                    if(response.getReports().size() == 0){
                        testReportHeaderRl.setVisibility(View.GONE);
                    }else {
                        testReportHeaderRl.setVisibility(View.VISIBLE);
                    }
                }

                // Advances by the page size, not by the number returned. After a full first page
                // of 10, the next request uses offset 10.
                mOffset += mLimit;
                reportsAdapter.addReports(response.getReports());

                // Loading more stays enabled until a page comes back empty.
                reportsLv.setCanLoadMore(response.getReports().size() > 0);
            }
            else{
                // A null response or null list stops further loading.
                reportsLv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException exception) {
            bFirstLoadDone = true;
            showToast(exception.getMessage());

            reportsLv.setLoadMoreComplete();

            // A failed first page disables load-more. A later page that fails leaves the load-more
            // state as it was.
            if(mOffset == 0){
                reportsLv.setCanLoadMore(false);
            }
        }
    };

    private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            listCrowdTestReportByType(sortType, mLimit, mOffset);
        }
    };

    private AdapterView.OnItemClickListener onTestItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The crowd-test list has no header, so the position maps straight to the adapter
            // item.
            CrowdTestDetailActivity.start(getActivity(),
                    crowdTestListAdapter.getItem(position).getTestId(),
                    "app:crowdTestPage");
        }
    };

    private AdapterView.OnItemClickListener onReportItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header view, so report items start at 1 and map to position - 1.
            // With 10 reports, positions 1 to 10 map to items 0 to 9, and anything else is
            // ignored.
            if (position < 1 || position > reportsAdapter.getCount()) {
                return;
            }
            PublicTestReportDetailActivity.openReportDetail(getActivity(),
                    reportsAdapter.getItem(position - 1).getReportId(), false);
        }
    };

    private View.OnClickListener onClickListener = new OnBizrankingClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.check_the_previous_crowd_tests_tv:
                    PreviousCrowdTestsActivity.launch(getActivity());
                    break;
                case R.id.hottest_sort_tv:
                    // The highlight is set before the early break, so tapping the active sort
                    // keeps it selected without sending a request.
                    sortLatestReportTv.setSelected(false);
                    sortHottestReportTv.setSelected(true);
                    if (sortType == TYPE_HOTTEST) {
                        break;
                    }
                    sortType = TYPE_HOTTEST;
                    // The old list stays on screen until the new first page arrives and, with
                    // mOffset at 0, clears it.
                    mReportRequestSeq++;
                    mOffset = 0;
                    listCrowdTestReportByType(sortType, mLimit, mOffset);
                    break;
                case R.id.latest_sort_tv:
                    sortLatestReportTv.setSelected(true);
                    sortHottestReportTv.setSelected(false);
                    if (sortType == TYPE_LATEST) {
                        break;
                    }
                    sortType = TYPE_LATEST;
                    mReportRequestSeq++;
                    mOffset = 0;
                    listCrowdTestReportByType(sortType, mLimit, mOffset);
                    break;
                default:
                    break;
            }
        }
    };

    private void setHeaderData(GetCrowdTestPageDataResponse data) {
        List<PageBanner> banners = data.getBanners();
        List<CrowdTest> crowdTests = data.getCrowdTests();
        boolean needLoadMore = data.isNeedLoadMore();
        if (banners != null && !banners.isEmpty()) {
            bannerPager.setVisibility(View.VISIBLE);
            // A new adapter is built on each call and uses the child fragment manager.
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(getChildFragmentManager(),
                    data.getBanners());
            bannerPager.setBannerAdapter(bannerPagerAdapter);
        } else {
            bannerPager.setVisibility(View.GONE);
        }

        if (crowdTests != null && !crowdTests.isEmpty()) {
            crowdTestsLl.setVisibility(View.VISIBLE);
            // Crowd tests are appended, not replaced, so each further call adds to the list.
            crowdTestListAdapter.appendTests(crowdTests);
        } else {
            crowdTestsLl.setVisibility(View.GONE);
        }

        // needLoadMore only controls whether the previous-tests row is shown.
        if(needLoadMore) {
            checkPreviousCrowdTestsRl.setVisibility(View.VISIBLE);
        } else {
            checkPreviousCrowdTestsRl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View rootView) {
        initToolbar(rootView);

        // The header is inflated without a parent and is then attached as the list's header view.
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.header_view_crowd_test_main_page, null);
        bannerPager = headerView.findViewById(R.id.banner);
        crowdTestsLl = headerView.findViewById(R.id.crowd_tests_ll);
        ListView crowdTestsLv = (ListViewInScrollView) headerView.findViewById(R.id.crowd_tests_lv);
        crowdTestListAdapter = new CrowdTestListAdapter(getActivity());
        crowdTestsLv.setAdapter(crowdTestListAdapter);
        crowdTestsLv.setOnItemClickListener(onTestItemClickListener);
        checkPreviousCrowdTestsRl = headerView.findViewById(R.id.previous_crowd_tests_rl);
        TextView checkPreviousCrowdTestsTv = headerView.findViewById(R.id.check_the_previous_crowd_tests_tv);
        sortLatestReportTv = headerView.findViewById(R.id.latest_sort_tv);
        sortHottestReportTv = headerView.findViewById(R.id.hottest_sort_tv);
        testReportHeaderRl = headerView.findViewById(R.id.test_report_header_rl);
        reportsLv = rootView.findViewById(R.id.reports_lv);
        reportsAdapter = new CrowdTestReportAdapter(getActivity());
        // The header is added before setAdapter, the order that older ListView versions require.
        reportsLv.addHeaderView(headerView);
        reportsLv.setAdapter(reportsAdapter);
        reportsLv.setOnLoadMoreListener(onLoadMoreListener);
        reportsLv.setOnItemClickListener(onReportItemClickListener);
        checkPreviousCrowdTestsTv.setOnClickListener(onClickListener);
        sortLatestReportTv.setOnClickListener(onClickListener);
        sortHottestReportTv.setOnClickListener(onClickListener);
        // The initial highlight matches the default sortType, TYPE_LATEST.
        sortLatestReportTv.setSelected(true);
        sortHottestReportTv.setSelected(false);
    }

    @Override
    protected void loadData() {
        getCrowdTestPageData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_crowd_test_main;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests carrying this class's TAG.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
