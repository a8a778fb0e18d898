/*
 * Runs the buyer main page: a header where the user pastes a product link or share code from the
 * clipboard, a looping intro video, hot-consult shortcuts and filter tabs, above a paged list of
 * the user's own requests. Submitting pasted content sorts it into a link, a code matched by the
 * init-data regex, or a link extracted from mixed text, then matches it against cached platform
 * link patterns. It then chains async calls: searchLinkOnPlatforms first, then
 * fetchTbGoodsBaseInfo or fetchGoodsInfo as fallbacks, ending in doComparisonRequest or a bare
 * submitComparison through request(). The fields link, pattern, userType, goodsInfo,
 * mFetchDiscountView and isFromNotUnionLink carry state from one callback to the next. The list
 * pages by mOffset in steps of LIMIT and is fully reloaded by loadData, while needRefresh gates
 * the lighter refreshData run on resume; the API calls pass TAG so that onStop can cancel them
 * together.
 */
package com.brivavik.bizranking.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BuyerConsultationReportActivity;
import com.brivavik.bizranking.activity.BuyerConsultationResultActivity;
import com.brivavik.bizranking.activity.BuyerTutorialActivity;
import com.brivavik.bizranking.activity.ComparisonRequestManager;
import com.brivavik.bizranking.activity.MainPageActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.BuyerMainPageAdapter;
import com.brivavik.bizranking.dialog.SearchingParsingDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.fragment.dialog.RewardDialogFragment;
import com.brivavik.bizranking.network.API.DiscountApi;
import com.brivavik.bizranking.network.API.PlatformGoodsService;
import com.brivavik.bizranking.network.API.ComparisonApi;
import com.brivavik.bizranking.network.API.GoodsApi;
import com.brivavik.bizranking.network.bean.ComparisonHotConsult;
import com.brivavik.bizranking.network.bean.ComparisonRequestView;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.EventTracingClickRecord;
import com.brivavik.bizranking.network.bean.FetchedGoodsInfo;
import com.brivavik.bizranking.network.bean.PlatformLinkPattern;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.ComparisonRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.ComparisonPageMyRequestResponse;
import com.brivavik.bizranking.network.response.ComparisonResponse;
import com.brivavik.bizranking.network.response.FetchGoodsInfoResponse;
import com.brivavik.bizranking.network.response.FetchTbGoodsBaseInfoResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.ListComparisonHotConsultResponse;
import com.brivavik.bizranking.network.response.ListGoodsLinkPatternsResponse;
import com.brivavik.bizranking.network.response.QueryTpwdResponse;
import com.brivavik.bizranking.network.response.SearchGoodsOnPlatformsResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyerMainPageFragment extends LazyLoadFragment implements SurfaceHolder.Callback{

    /**
     * Passed as the tag on the API calls below, so ApiClient.cancelByTag(TAG) in onStop drops them
     * as a group.
     */
    private final String TAG = BuyerMainPageFragment.class.getSimpleName();
    /**
     * Page name stamped on the page-read records and click trace records written from this
     * fragment.
     */
    public static final String PAGE_NAME = "买手页";

    /**
     * Page size for pageMyRequest and also the step mOffset advances by after each successful
     * page, so successive pages start at offsets 0, 10, 20 and so on.
     */
    private static final int LIMIT = 10;
    /**
     * Drives the tab selection in updateFilterTextStatus and is sent with each list query;
     * updateFilterTextStatus forces it back to 0 while the user is logged out.
     */
    private int mFilterType = 0; //0:全部, 1：已提交, 2：已成交, 默认是0

    private MainPageActivity mActivity;
    private BuyerMainPageAdapter adapter;
    private TextView linkTv;
    private SurfaceView videoSurface;
    private CImageView placeHolderIv;
    private LinearLayout playVideoLl;
    private MediaPlayer mediaPlayer;
    private LinearLayout toPasteContentLl, pasteLinkInstructionLl ;
    private TextView clearPasteContentTv,requestToBuyerTv;
    /**
     * Set by searchLinkOnPlatforms and read later by the fallback callbacks and
     * doComparisonRequest, so they must hold the current submission before any of those run.
     */
    private String link, pattern;
    private SearchingParsingDialog searchingParsingDialog;
    /**
     * Goods data from the fetch callbacks; together with mFetchDiscountView it is handed to
     * ComparisonRequestManager, and both are nulled by the clear button.
     */
    private FetchedGoodsInfo goodsInfo;
    private DiscountView mFetchDiscountView;
    private LinearLayout hotComparisonsLl, hotComparisonsLl1,hotComparisonsLl2;
    private LoadMoreRecycleView reportsRv;
    private LinearLayout filterLl, filterAllLl, filterSubmittedLl, filterCompletedLl;
    /**
     * Offset of the next page to request; reset to 0 by loadData before the first page.
     */
    private int mOffset;
    private String pasteContent;
    private final String VIDEO_URL = "https://video.media-host.example/face_analyzing.mp4";
    private LinearLayoutManager linearLayoutManager;
    /**
     * isFromNotUnionLink is set true by the two goods-fetch paths and false by the search and
     * queryTpwd paths, then passed on to ComparisonRequestManager; isRefreshOn is true only while
     * the list sits at its top; isPastedContent is true only after a successful paste and is
     * required for submission.
     */
    private boolean isFromNotUnionLink, isRefreshOn = true, isPastedContent = false;
    /**
     * bVideoPrepared gates starting playback; bDirectShowBuyerReport is a one-shot request to
     * scroll to the report list after the next first page; needRefresh gates refreshData.
     */
    private boolean bVideoPrepared = false, bDirectShowBuyerReport = false, needRefresh = false;
    /**
     * Platform type taken from the matched link pattern; fetchGoodsInfoCb may overwrite it with
     * the type the goods carry.
     */
    private int userType;
    /**
     * Click trace record built at submission time and forwarded to ComparisonRequestManager.
     */
    private EventTracingClickRecord record;
    /**
     * Read once in onCreate; its regex decides whether pasted text takes the queryTpwd branch.
     */
    private GetInitDataResponse initDataResponse;

    /**
     * Fills the hot-consult section with at most two rows of three entries from the server list.
     */
    private final ResponseCallBack<ListComparisonHotConsultResponse> listComparisonHotConsultCb = new ResponseCallBack<ListComparisonHotConsultResponse>() {

        @Override
        public void onSuccess(ListComparisonHotConsultResponse response) {
            // Drops the result when the base class says async work should be abandoned, so views
            // are not touched after the fragment has gone away.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null response or an empty list hides the whole section instead of showing empty
            // rows.
            if (response != null && !response.getHotConsults().isEmpty()) {
                hotComparisonsLl.setVisibility(View.VISIBLE);
                List<ComparisonHotConsult> hotConsults = response.getHotConsults();
                hotComparisonsLl1.setVisibility(View.VISIBLE);
                hotComparisonsLl1.removeAllViews();
                // First row takes indexes 0 to 2; for example, with 5 consults row one shows 0, 1
                // and 2, and row two shows 3 and 4. With 8 consults, entries 6 and 7 are not
                // shown.
                for (int i = 0; i < Math.min(3, hotConsults.size()); i++) {
                    ComparisonHotConsult consult = hotConsults.get(i);
                    TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_view_hot_comparison, hotComparisonsLl1, false);
                    textView.setText(consult.getTitle());
                    // Each entry writes a click trace record and opens the consultation report for
                    // that consult's request id.
                    textView.setOnClickListener(view -> {
                        EventTraceRecordManager.putRecordToDB(PAGE_NAME, "买手页_热门咨询", null, consult.getTitle(), "买手咨询报告页");
                        BuyerConsultationReportActivity.start(getActivity(), consult.getRequestId());
                    });
                    hotComparisonsLl1.addView(textView);
                }
                // The second row is shown only when more than three consults came back; otherwise
                // it is hidden so stale entries from an earlier load disappear.
                if (hotConsults.size() > 3) {
                    hotComparisonsLl2.setVisibility(View.VISIBLE);
                    hotComparisonsLl2.removeAllViews();
                    for (int i = 3; i < Math.min(6, hotConsults.size()); i++) {
                        ComparisonHotConsult g = hotConsults.get(i);
                        TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_view_hot_comparison, hotComparisonsLl1, false);
                        tv.setText(g.getTitle());
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                BuyerConsultationReportActivity.start(getActivity(), g.getRequestId());
                            }
                        });
                        hotComparisonsLl2.addView(tv);
                    }

                } else {
                    hotComparisonsLl2.setVisibility(View.GONE);
                }

            } else {
                hotComparisonsLl.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            hotComparisonsLl.setVisibility(View.GONE);
        }
    };

    /**
     * Serves both the first page and later load-more pages; mOffset == 0 marks the first page.
     */
    private final ResponseCallBack<ComparisonPageMyRequestResponse> pageMyRequestCb = new ResponseCallBack<ComparisonPageMyRequestResponse>() {

        @Override
        public void onSuccess(ComparisonPageMyRequestResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // On the first page the adapter is cleared only once the response arrives, so old
            // items stay on screen until then; it also marks the first load done and stops the
            // activity's loading indicator.
            if (mOffset == 0) {
                bFirstLoadDone = true;
                if (mActivity != null) {
                    mActivity.setLoading(false);
                }
                adapter.clearData();
            }
            // Ends the load-more spinner before deciding whether more pages can be requested.
            reportsRv.setLoadMoreComplete();
            if (response != null) {
                // The filter bar is hidden only when the first page of the "all" filter is empty.
                // Under the other filters it stays visible, so the user can still switch back.
                if (mOffset == 0 && response.getRequests().isEmpty() && mFilterType == 0) {
                    filterLl.setVisibility(View.GONE);
                } else {
                    filterLl.setVisibility(View.VISIBLE);
                }
                // A pending scroll request is honoured after 500 ms so rows exist, then cleared;
                // position 1 is the first item after the header, placed 60dp from the top.
                if (mOffset == 0 && bDirectShowBuyerReport) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linearLayoutManager.scrollToPositionWithOffset(1, PlatformUtil.dip2px(60));
                            bDirectShowBuyerReport = false;
                        }
                    }, 500);

                }
                // The offset advances by LIMIT whatever count came back, e.g. 0 then 10 after the
                // first page.
                mOffset += LIMIT;
                adapter.appendData(response.getRequests(), true);
                // Load-more stays enabled while a page returns items; an empty page turns it off.
                reportsRv.setCanLoadMore(response.getRequests().size() > 0 ? true : false);
            } else {
                reportsRv.setCanLoadMore(false);
                if (mOffset == 0 && mFilterType == 0) {
                    filterLl.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A first-page failure still finishes the initial load so the activity's loading
            // indicator stops, and it hides the filter bar under the "all" filter.
            if (mOffset == 0) {
                bFirstLoadDone = true;
                if (mActivity != null) {
                    mActivity.setLoading(false);
                }
                if (mFilterType == 0) {
                    filterLl.setVisibility(View.GONE);
                }
            }
            reportsRv.setLoadMoreComplete();
            reportsRv.setCanLoadMore(false);
            showToast(e.getMessage());
        }
    };

    /**
     * First step of a link lookup, started by searchLinkOnPlatforms.
     */
    private final ResponseCallBack<SearchGoodsOnPlatformsResponse> searchLinkOnPlatformCb = new ResponseCallBack<SearchGoodsOnPlatformsResponse>() {

        @Override
        public void onSuccess(SearchGoodsOnPlatformsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // When goods are found, the discount view goes straight to doComparisonRequest and
            // both goods-fetch calls are skipped.
            if (response != null && response.getGoods() != null) {
                mFetchDiscountView = response.getGoods();
                doComparisonRequest();
            } else {
                // User types 0 and 1 fall back to fetchTbGoodsBaseInfo and every other type to
                // fetchGoodsInfo; the two methods take link and pattern in opposite order,
                // matching their signatures.
                if (userType == 0 || userType == 1) {
                    fetchTbGoodsBaseInfo(userType, link, pattern);
                } else {
                    fetchGoodsInfo(userType, pattern, link);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A search error ends the whole flow: the dialog closes and the server message is
            // shown.
            hideSearchingDialog();
            showToast(e.getMessage());
        }

    };

    /**
     * Fallback goods fetch; whatever happens, the flow ends in either doComparisonRequest or a
     * plain request().
     */
    private final ResponseCallBack<FetchGoodsInfoResponse> fetchGoodsInfoCb = new ResponseCallBack<FetchGoodsInfoResponse>() {

        @Override
        public void onSuccess(FetchGoodsInfoResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getGoods() != null) {
                goodsInfo = response.getGoods();
                // The type carried by the goods wins when present; otherwise the goods are stamped
                // with the current type so downstream code always sees one.
                if (goodsInfo.getUserType() != null) {
                    userType = goodsInfo.getUserType();
                } else {
                    goodsInfo.setUserType(userType);
                }
                doComparisonRequest();
            } else {
                // With no goods data, a bare request holding only the type and the link is
                // submitted instead.
                ComparisonRequest request = new ComparisonRequest.Builder().userType(userType).link(link).create();
                request(request);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // An error is treated the same as missing goods and still submits the bare request.
            ComparisonRequest request = new ComparisonRequest.Builder().userType(userType).link(link).create();
            request(request);
        }
    };

    /**
     * Builds a FetchedGoodsInfo from the base fields returned, using the current userType and
     * link, before submitting.
     */
    private final ResponseCallBack<FetchTbGoodsBaseInfoResponse> fetchTbGoodsBaseInfoCb = new ResponseCallBack<FetchTbGoodsBaseInfoResponse>() {

        @Override
        public void onSuccess(FetchTbGoodsBaseInfoResponse response) {
            if (response != null) {
                goodsInfo = new FetchedGoodsInfo();
                goodsInfo.setUserType(userType);
                goodsInfo.setTitle(response.getTitle());
                goodsInfo.setPhotoUrl(response.getPhotoUrl());
                goodsInfo.setSpuId(response.getSpuId());
                goodsInfo.setLink(link);
                doComparisonRequest();
            } else {
                // A null response falls back to the bare request with type and link.
                ComparisonRequest request = new ComparisonRequest.Builder().userType(userType).link(link).create();
                request(request);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // An error also falls back to the bare request, so the user still gets a submission.
            ComparisonRequest request = new ComparisonRequest.Builder().userType(userType).link(link).create();
            request(request);
        }
    };

    /**
     * Handles the result of queryTpwd for pasted share-code text.
     */
    private final ResponseCallBack<QueryTpwdResponse> queryTpwdCb = new ResponseCallBack<QueryTpwdResponse>() {

        @Override
        public void onSuccess(QueryTpwdResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                // A discount in the response is enough to submit directly.
                if (response.getDiscount() != null) {
                    mFetchDiscountView = response.getDiscount();
                    doComparisonRequest();
                } else {
                    // Otherwise the returned original link is matched against the cached patterns,
                    // and the first pattern that yields a non-empty match wins. The locals shadow
                    // the fields, but searchLinkOnPlatforms copies them into the fields.
                    String originalLink = response.getOriginalLink();
                    ListGoodsLinkPatternsResponse goodsLinkPlatforms = BizrankingPreHelper.getGoodsLinkPlatforms();
                    if (goodsLinkPlatforms != null && goodsLinkPlatforms.getPatterns() != null && !TextUtils.isEmpty(originalLink)) {
                        boolean matched = false;
                        for (PlatformLinkPattern patternObj : goodsLinkPlatforms.getPatterns()) {
                            if (patternObj != null && !TextUtils.isEmpty(patternObj.findMatchedPattern(originalLink))) {
                                Integer userType = patternObj.getUserType();
                                String pattern = patternObj.findMatchedPattern(originalLink);
                                searchLinkOnPlatforms(userType, originalLink, pattern);
                                matched = true;
                                break;
                            }
                        }
                        // No matching pattern means the platform is not supported, so the dialog
                        // closes and the not-supported dialog is shown.
                        if (!matched) {
                            hideSearchingDialog();
                            showFetchNotSupportDialog();
                        }
                    } else {  //获取不到平台信息，提示用户
                        showToast("未知错误");
                        hideSearchingDialog();
                    }
                }
            } else {  //淘口令解析失败！
                showToast("未知错误");
                hideSearchingDialog();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(e.getMessage());
            hideSearchingDialog();
        }
    };

    /**
     * Result of submitComparison, reached only through request().
     */
    private final ResponseCallBack<ComparisonResponse> comparisonRequestCb = new ResponseCallBack<ComparisonResponse>() {

        @Override
        public void onSuccess(ComparisonResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            hideSearchingDialog();
            if (response != null && response.getRequest() != null) {
                // A request that already has a response id opens the report page; otherwise the
                // result page opens for the same request id.
                if (response.getRequest().getResponseId() != null) {
                    BuyerConsultationReportActivity.start(getActivity(), response.getRequest().getId());
                } else {
                    BuyerConsultationResultActivity.start(getActivity(), response.getRequest().getId());
                }
            } else {
                showToast("未知错误");
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            hideSearchingDialog();
            // Error code -408 shows the waiting dialog carrying the server message instead of a
            // toast.
            if (e.getCode() == -408) {
                BuyerRequestWaitingDialog.newInstance(e.getMessage()).show(getChildFragmentManager(), "BuyerRequestWaitingDialog");
            } else {
                showToast(e.getMessage());
            }
        }
    };

    /**
     * Used by refreshData; replaces the list contents but leaves mOffset and the filter bar
     * untouched.
     */
    private final ResponseCallBack<ComparisonPageMyRequestResponse> refreshDataCb = new ResponseCallBack<ComparisonPageMyRequestResponse>() {

        @Override
        public void onSuccess(ComparisonPageMyRequestResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mActivity != null) {
                mActivity.setLoading(false);
            }
            adapter.clearData();
            reportsRv.setLoadMoreComplete();
            if (response != null) {
                adapter.appendData(response.getRequests(), true);
                reportsRv.setCanLoadMore(response.getRequests().size() > 0 ? true : false);
            } else {
                reportsRv.setCanLoadMore(false);
            }

        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            reportsRv.setLoadMoreComplete();
            reportsRv.setCanLoadMore(false);
            showToast(e.getMessage());
        }
    };

    /**
     * On a true result from a delete, needRefresh is set first so that refreshData actually
     * reloads the list.
     */
    private final ResponseCallBack<BooleanResultResponse> blankRequestCb = new ResponseCallBack<BooleanResultResponse>() {

        @Override
        public void onSuccess(BooleanResultResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.isResult()) {
                needRefresh = true;
                refreshData();
            }
        }

        @Override
        public void onError(CustomException e) {

        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_buyer_main_page;
    }

    /**
     * The header comes from its own layout and is added to the adapter as a header view, so all
     * the header widgets scroll with the list.
     */
    @Override
    protected void initView(View rootView) {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_buyer_main_page, null);
        TextView pattTv = headerView.findViewById(R.id.page_title_tv);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) pattTv.getLayoutParams();
        // Pushes the title below the status bar: status-bar height plus 14dp.
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(getActivity()) + PlatformUtil.dip2px(14);
        linkTv = headerView.findViewById(R.id.link_tv);
        clearPasteContentTv = headerView.findViewById(R.id.clear_user_paste_content_tv);
        toPasteContentLl = headerView.findViewById(R.id.to_paste_content_ll);
        pasteLinkInstructionLl = headerView.findViewById(R.id.paste_link_instruction_ll);
        requestToBuyerTv = headerView.findViewById(R.id.request_to_buyer_tv);
        linkTv.setOnClickListener(onClickListener);
        clearPasteContentTv.setOnClickListener(onClickListener);
        toPasteContentLl.setOnClickListener(onClickListener);
        requestToBuyerTv.setOnClickListener(onClickListener);

        filterLl = headerView.findViewById(R.id.filter_ll);
        filterAllLl = headerView.findViewById(R.id.filter_all_ll);
        filterSubmittedLl = headerView.findViewById(R.id.filter_submitted_ll);
        filterCompletedLl = headerView.findViewById(R.id.filter_completed_ll);
        filterAllLl.setOnClickListener(onClickListener);
        filterSubmittedLl.setOnClickListener(onClickListener);
        filterCompletedLl.setOnClickListener(onClickListener);

        // The surface starts disabled and is enabled only while playing, so tap-to-pause works
        // only during playback.
        videoSurface = headerView.findViewById(R.id.surfaceview);
        videoSurface.setOnClickListener(onClickListener);
        videoSurface.setEnabled(false);
        SurfaceHolder surfaceHolder = videoSurface.getHolder();
        surfaceHolder.addCallback(this);
        // The player loops and prepares asynchronously; bVideoPrepared flips in onPreparedListener
        // once it is ready.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);
        try {
            mediaPlayer.setDataSource(VIDEO_URL);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        placeHolderIv = headerView.findViewById(R.id.place_holder_iv);
        playVideoLl = headerView.findViewById(R.id.play_video_ll);
        playVideoLl.setOnClickListener(onClickListener);
        TextView tutorialTv = headerView.findViewById(R.id.buyer_tutorial_tv);
        tutorialTv.setOnClickListener(onClickListener);

        hotComparisonsLl = headerView.findViewById(R.id.hot_comparisons_ll); //热门咨询
        hotComparisonsLl1 = headerView.findViewById(R.id.hot_comparisons_ll1);
        hotComparisonsLl2 = headerView.findViewById(R.id.hot_comparisons_ll2);

        reportsRv = rootView.findViewById(R.id.buyer_reports_rv);
        reportsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(12)).colorResId(R.color.transparent).build());
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        reportsRv.setLayoutManager(linearLayoutManager);

        adapter = new BuyerMainPageAdapter(getActivity());
        reportsRv.setAdapter(adapter);
        adapter.addHeaderView(headerView);
        // Load-more starts disabled until the first page reports that it returned items.
        reportsRv.setLoadMoreComplete();
        reportsRv.setCanLoadMore(false);
        reportsRv.setOnLoadMoreListener(onLoadMoreListener);
        adapter.setOnActionCallback(onActionCallback);

        // After any scroll, isRefreshOn is true only when the list cannot scroll up (it is at the
        // top); this is passed to the activity only while the fragment is visible, and the
        // adapter's selection is cleared.
        reportsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isRefreshOn = !recyclerView.canScrollVertically(-1);
                if (mActivity != null && !isHidden()) {
                    mActivity.setRefreshEnabled(isRefreshOn);
                }
                if (adapter != null) {
                    adapter.clearSelection();
                }
            }
        });
    }

    /**
     * Lets the host activity ask whether pull-to-refresh should be allowed for this page.
     */
    public boolean isRefreshOn() {
        return isRefreshOn;
    }

    /**
     * Full reload, run by the lazy-load base, the filter tabs, onRefresh and bus events 4 and 19.
     * Hot consults always reload; a logged-in user gets page one from offset 0; otherwise the
     * adapter shows its empty state through appendData(null, false).
     */
    @Override
    protected void loadData() {
        listComparisonHotConsult();
        if (checkLogin()) {
            updateFilterTextStatus();
            mOffset = 0;
            pageMyRequest();
        } else {
            updateFilterTextStatus();
            bFirstLoadDone = true;
            if (mActivity != null) {
                mActivity.setLoading(false);
            }
            reportsRv.setCanLoadMore(false);
            adapter.clearData();
            adapter.appendData(null, false);
        }
    }

    /**
     * Logged-out users get filter 0 forced, so the list starts on the "all" tab after they log in.
     */
    private void updateFilterTextStatus() {
        if (checkLogin()) {
            filterLl.setVisibility(View.VISIBLE);
        } else {
            filterLl.setVisibility(View.GONE);
            mFilterType = 0;
        }
        filterAllLl.setSelected(mFilterType == 0);
        filterSubmittedLl.setSelected(mFilterType == 1);
        filterCompletedLl.setSelected(mFilterType == 2);
    }

    /**
     * Only sets a flag; the scroll happens in pageMyRequestCb after the next first page, which
     * onHiddenChanged triggers when the page is shown.
     */
    public void setScrollToReportList() {
        bDirectShowBuyerReport = true;
    }

    /**
     * Assumes the host is MainPageActivity; any other host fails the cast.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (MainPageActivity) context;
    }

    /**
     * Registers for bus events and reads the init data once, so later changes to stored init data
     * are not seen until recreation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initDataResponse = BizrankingPreHelper.getInitData();
    }

    /**
     * Clears the activity reference; the callbacks check it for null before using it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * Releases the player with the view; initView makes a new one when the view is recreated, and
     * the flag reset keeps play disabled until it is prepared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        bVideoPrepared = false;
    }

    /**
     * Writes a page-read record each time the page is shown, and reloads when a scroll to the
     * report list is pending and the first load has finished.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            PageReadRecordManager.putRecordToDB(PAGE_NAME);
        }
        if (!hidden && bDirectShowBuyerReport && bFirstLoadDone && reportsRv != null) {
            onRefresh();
        }
    }

    /**
     * Events 4 and 19 reload at once; event 52 only sets needRefresh after the first load, so it
     * takes effect on the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        switch (event.getEventType()) {
            case 4:
            case 19:
                loadData();
                break;
            case 52:
                if (bFirstLoadDone) {
                    needRefresh = true;
                }
                break;
        }
    }

    /**
     * Pull-to-refresh entry point; same as a full loadData.
     */
    public void onRefresh() {
        loadData();
    }

    /**
     * Runs only while visible: it records the page read and calls refreshData after the first load
     * when logged in; refreshData itself does nothing unless needRefresh is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            PageReadRecordManager.putRecordToDB(PAGE_NAME);
            if (bFirstLoadDone && checkLogin()) {
                refreshData();
            }
        }
    }

    /**
     * Cancels the in-flight requests tagged with TAG when the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * No-op unless needRefresh; the flag is cleared right after the call is issued, so one trigger
     * causes one refresh. It reuses the current mOffset and mFilterType.
     */
    public void refreshData() {
        if (needRefresh) {
            if (checkLogin()) {
                ComparisonApi.pageMyRequests(mOffset, 0, mFilterType, TAG, refreshDataCb);
            } else {
                bFirstLoadDone = true;
                if (mActivity != null) {
                    mActivity.setLoading(false);
                }
                reportsRv.setCanLoadMore(false);
                adapter.clearData();
                adapter.appendData(null, false);
            }
            needRefresh = false;
        }
    }

    /**
     * Always re-enables the submit button, even if the dialog is already gone, since
     * showSearchingDialog disabled it.
     */
    private void hideSearchingDialog() {
        if (searchingParsingDialog != null && searchingParsingDialog.isShowing()) {
            searchingParsingDialog.dismiss();
            searchingParsingDialog = null;
        }
        requestToBuyerTv.setEnabled(true);
    }

    private void listComparisonHotConsult() {
        ComparisonApi.listHotConsult(TAG, listComparisonHotConsultCb);
    }

    /**
     * The adapter's record type is set only on the first page, so appended pages keep the type of
     * the list they extend.
     */
    private void pageMyRequest() {
        if (mOffset == 0) {
            adapter.setRecordType(mFilterType);
        }
        ComparisonApi.pageMyRequests(LIMIT, mOffset, mFilterType, TAG, pageMyRequestCb);
    }

    /**
     * Share-code lookup; marks the flow as not coming from the goods-fetch path.
     */
    private void queryTpwd(String tpwd) {
        isFromNotUnionLink = false;
        DiscountApi.queryTpwd(tpwd, true, TAG, queryTpwdCb);
    }

    private void fetchGoodsInfo(int userType, String pattern, String link) {
        isFromNotUnionLink = true;
        GoodsApi.fetchGoodsInfo(userType, pattern, link, TAG, fetchGoodsInfoCb);
    }

    /**
     * Stores type, link and pattern in the fields first, because the fallback callbacks read them
     * rather than their own arguments.
     */
    private void searchLinkOnPlatforms(int userType, String inputLink, String linkPattern) {
        isFromNotUnionLink = false;
        this.userType = userType;
        this.link = inputLink;
        this.pattern = linkPattern;
        PlatformGoodsService.searchLinkOnPlatforms(userType, inputLink, linkPattern, TAG, searchLinkOnPlatformCb);
    }

    private void fetchTbGoodsBaseInfo(int userType, String link, String pattern) {
        isFromNotUnionLink = true;
        GoodsApi.fetchTbGoodsBaseInfo(userType, link, pattern, TAG, fetchTbGoodsBaseInfoCb);
    }

    /**
     * Bare submission with entry type 4. It is sent only after LoginManager confirms login; if
     * login fails, the dialog is closed and the button re-enabled.
     */
    private void request(ComparisonRequest request) {
        if (searchingParsingDialog != null && searchingParsingDialog.isShowing()) {
            searchingParsingDialog.setLoadingText(R.string.submitting_request_waiting);
        }
        request.setEntryType(4);
        LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                ComparisonApi.submitComparison(request, TAG, comparisonRequestCb);
            }

            @Override
            public void onLoginFailed() {
                hideSearchingDialog();
            }
        });
    }

    /**
     * A new dialog each time; the submit button is disabled until hideSearchingDialog to stop
     * double submission.
     */
    private void showSearchingDialog() {
        searchingParsingDialog = new SearchingParsingDialog(getActivity());
        searchingParsingDialog.show();
        requestToBuyerTv.setEnabled(false);
    }

    /**
     * Hands everything gathered so far to ComparisonRequestManager with entry type 4. onFinish
     * closes the dialog, and code -408 shows the waiting dialog only when state is not saved,
     * since FragmentManager rejects that after state is saved.
     */
    private void doComparisonRequest() {
        if (searchingParsingDialog != null && searchingParsingDialog.isShowing()) {
            searchingParsingDialog.setLoadingText(R.string.submitting_request_waiting);
        }
        ComparisonRequestManager.start(getActivity(), mFetchDiscountView, goodsInfo, link, pattern, isFromNotUnionLink, 4, record, new ComparisonRequestManager.OnPageFinishListener() {
            @Override
            public void onError(CustomException e) {
                if (e.getCode() == -408) {
                    BaseDialogFragment dialog = BuyerRequestWaitingDialog.newInstance(e.getMessage());
                    if (!mActivityStateSaved) {
                        dialog.show(getChildFragmentManager(), "BuyerRequestWaitingDialog");
                    }
                } else {
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onFinish() {
                hideSearchingDialog();
            }
        });
    }

    /**
     * Marks the video playable; the play button checks this flag.
     */
    private final MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            bVideoPrepared = true;
        }
    };

    /**
     * Requests the next page at the current mOffset.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = () -> {
        pageMyRequest();
    };

    /**
     * Handles actions from list rows: login prompt, delete and reward.
     */
    private final BuyerMainPageAdapter.OnActionCallback onActionCallback = new BuyerMainPageAdapter.OnActionCallback() {

        @Override
        public void onLoginClick() {
            LoginManager.login(mActivity);
        }

        @Override
        public void onDeleteRequest(long requestId) {
            blankRequest(requestId);
        }

        @Override
        public void onRewardReport(ComparisonRequestView request) {
            // Opens the reward dialog with type 2, the request id as text, and the staff avatar
            // URL, or null when the request has no staff.
            RewardDialogFragment dialogFragment = RewardDialogFragment.newInstance(2,
                    String.valueOf(request.getId()), request.getStaff() == null ? null : request.getStaff().getAvatarUrl());
            dialogFragment.show(getChildFragmentManager(), "RewardDialogFragment");
        }
    };

    public void showFetchNotSupportDialog() {
        NotSupportBuyerRequestDialog dialog = NotSupportBuyerRequestDialog.newInstance(null);
        dialog.show(getChildFragmentManager(), "NotSupportBuyerRequestDialog");
    }

    /**
     * Deletes a request; blankRequestCb refreshes the list when the server confirms.
     */
    private void blankRequest(long requestId) {
        ComparisonApi.deleteRequest(requestId, TAG, blankRequestCb);
    }

    public void scrollToTop() {
        if (reportsRv != null) {
            reportsRv.scrollToPosition(0);
        }
    }

    /**
     * Attaches the player's output to the surface once it exists.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }


    /**
     * Single listener for the header views, dispatching on the view id.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Tapping the playing video pauses it, brings back the play overlay and disables the
            // surface again.
            if (id == R.id.surfaceview) {
                mediaPlayer.pause();
                playVideoLl.setVisibility(View.VISIBLE);
                videoSurface.setEnabled(false);
            } else if (id == R.id.play_video_ll) {
                // Starts only when prepared and not already playing; the placeholder image is
                // hidden on the first start.
                if (bVideoPrepared && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    if (placeHolderIv.getVisibility() == View.VISIBLE) {
                        placeHolderIv.setVisibility(View.GONE);
                    }
                    playVideoLl.setVisibility(View.GONE);
                    videoSurface.setEnabled(true);
                }
            } else if (id == R.id.buyer_tutorial_tv) {
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, "买手页_教程", null, null, "买手教程页");
                BuyerTutorialActivity.start(getActivity());
            } else if (id == R.id.link_tv) {
                // Shows the paste prompt and disables the link view until a paste fails or the
                // content is cleared.
                toPasteContentLl.setVisibility(View.VISIBLE);
                linkTv.setEnabled(false);
            } else if (id == R.id.to_paste_content_ll) {
                toPasteContentLl.setVisibility(View.GONE);
                String pContent = BizrankingTextUtil.getTextFromClipboard(getActivity());
                // replace removes every "#gd", not just the trailing one, e.g. "abc#gd" becomes
                // "abc".
                if(pContent.endsWith("#gd")){
                    pContent = pContent.replace("#gd", "");
                }
                // Only a non-empty paste sets isPastedContent, the flag that submission requires.
                if (!TextUtils.isEmpty(pContent)) { //粘贴成功
                    linkTv.setText(pContent);
                    clearPasteContentTv.setVisibility(View.VISIBLE);
                    pasteLinkInstructionLl.setVisibility(View.GONE);
                    isPastedContent = true;
                } else { //粘贴失败
                    showToast(R.string.plz_copy_product_link_first);
                    linkTv.setEnabled(true);
                }
            } else if (id == R.id.clear_user_paste_content_tv) {
                // Resets the header to its initial state and drops any goods data from an earlier
                // lookup.
                toPasteContentLl.setVisibility(View.GONE);
                clearPasteContentTv.setVisibility(View.GONE);
                pasteLinkInstructionLl.setVisibility(View.VISIBLE);
                linkTv.setText("");
                linkTv.setEnabled(true);
                isPastedContent = false;
                mFetchDiscountView = null;
                goodsInfo = null;
            } else if (id == R.id.request_to_buyer_tv) {
                // Refuses text that is empty or was not entered through the paste button.
                pasteContent = linkTv.getText().toString();
                if (TextUtils.isEmpty(pasteContent) || !isPastedContent) {
                    showToast(R.string.plz_paste_product_link);
                    return;
                }
                LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        if(pasteContent.endsWith("#gd")){
                            pasteContent = pasteContent.replace("#gd", "");
                        }
                        final ListGoodsLinkPatternsResponse goodsLinkPlatforms = BizrankingPreHelper.getGoodsLinkPlatforms();
                        // Branch one: the text is a link, or a link can be extracted from it with
                        // getSunningCopiedLink.
                        if (BizrankingTextUtil.isLink(pasteContent) || !TextUtils.isEmpty(BizrankingTextUtil.getSunningCopiedLink(pasteContent))) {
                            String s1 = "";
                            if (BizrankingTextUtil.isLink(pasteContent)) {
                                s1 = pasteContent;
                            } else if (!TextUtils.isEmpty(BizrankingTextUtil.getSunningCopiedLink(pasteContent))) {
                                s1 = BizrankingTextUtil.getSunningCopiedLink(pasteContent);
                            }
                            // Links longer than 2048 characters are rejected before any lookup.
                            if (s1.length() > 2048) {
                                showToast(R.string.link_content_too_long);
                                return;
                            }
                            record = new EventTracingClickRecord.Builder().page(PAGE_NAME).viewId("买手页_立即咨询").payload(s1).create();
                            // With no cached patterns, the click ends silently after the trace
                            // record is built.
                            if (goodsLinkPlatforms == null || goodsLinkPlatforms.getPatterns().isEmpty()) {
                                return;
                            }
                            Integer userType = null;
                            String pattern = null;
                            // The first pattern that yields a non-empty match sets the type and
                            // pattern; no match shows the not-supported dialog.
                            for (PlatformLinkPattern patternObj : BizrankingPreHelper .getGoodsLinkPlatforms().getPatterns()) {
                                if (patternObj != null && !TextUtils.isEmpty(patternObj.findMatchedPattern(s1))) {
                                    userType = patternObj.getUserType();
                                    pattern = patternObj.findMatchedPattern(s1);
                                    break;
                                }
                            }
                            if (userType != null && !TextUtils.isEmpty(pattern)) {
                                showSearchingDialog();
                                searchLinkOnPlatforms(userType, s1, pattern);
                            } else {
                                showFetchNotSupportDialog();
                            }
                        } else if (initDataResponse != null && !TextUtils.isEmpty(initDataResponse.getTaobaoTpwdRegex()) && BizrankingTextUtil.isTaoKouLin(pasteContent, initDataResponse.getTaobaoTpwdRegex())) {
                            showSearchingDialog();
                            record = new EventTracingClickRecord.Builder().page(PAGE_NAME).viewId("买手页_立即咨询").payload(pasteContent).create();
                            queryTpwd(pasteContent);
                        } else {
                            // Branch three: the link from getLinkWithoutChnCharacter is used; if
                            // none is found, the user is asked for a product link.
                            if (TextUtils.isEmpty(BizrankingTextUtil.getLinkWithoutChnCharacter(pasteContent))) {
                                showToast(R.string.please_input_product_link_to_request);
                                return;
                            }
                            final List<PlatformLinkPattern> patterns = goodsLinkPlatforms == null ? null : goodsLinkPlatforms.getPatterns();
                            String s1 = BizrankingTextUtil.getLinkWithoutChnCharacter(pasteContent);
                            if(s1.length() > 2048) {
                                showToast(R.string.link_content_too_long);
                                return;
                            }
                            record = new EventTracingClickRecord.Builder().page(PAGE_NAME).viewId("买手页_立即咨询").payload(s1).create();
                            Integer userType = null;
                            String pattern = null;
                            // When no patterns are cached, this branch ends without feedback.
                            if (patterns != null && !patterns.isEmpty()) {
                                for (PlatformLinkPattern p : patterns) {
                                    if (p != null && !TextUtils.isEmpty(p.findMatchedPattern(s1))) {
                                        userType = p.getUserType();
                                        pattern = p.findMatchedPattern(s1);
                                        break;
                                    }
                                }
                                if (userType != null && !TextUtils.isEmpty(pattern)) {
                                    showSearchingDialog();
                                    searchLinkOnPlatforms(userType, s1, pattern);
                                } else {
                                    showFetchNotSupportDialog();
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
            } else if (id == R.id.filter_all_ll) {
                // Each tab reloads only when the filter actually changes, so tapping the current
                // tab does nothing.
                if (mFilterType != 0) {
                    mFilterType = 0;
                    updateFilterTextStatus();
                    loadData();
                }
            } else if (id == R.id.filter_submitted_ll) {
                if (mFilterType != 1) {
                    mFilterType = 1;
                    updateFilterTextStatus();
                    loadData();
                }
            } else if (id == R.id.filter_completed_ll) {
                if (mFilterType != 2) {
                    mFilterType = 2;
                    updateFilterTextStatus();
                    loadData();
                }
            }
        }
    };
}
