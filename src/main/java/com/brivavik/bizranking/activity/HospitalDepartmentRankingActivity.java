/*
 * Shows one hospital department ranking, reading the ranking id, a national flag and an optional
 * item seq from the launching intent. onCreate fetches the ranking; bindRanking then fills the
 * title, the top hospitals, the footer dates and the collect state, and scrollToHighlight can
 * bring one row into view and fade its background. The previous and next footer buttons load
 * further pages through listDepartmentRankingItems, moving pageIndex only when a page arrives. A
 * promotion banner in the footer loads alongside the ranking. The ranking, page and promotion
 * requests carry the instance tag so onDestroy can cancel them, and their callbacks return early
 * once shouldCancelAsyncWorker reports true.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.HospitalRankingRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.dialog.RewardDialogFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.HospitalRequests;
import com.brivavik.bizranking.network.bean.HospitalRankingView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.HospitalDisplayViewListResponse;
import com.brivavik.bizranking.network.response.HospitalRankingViewResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.text.SimpleDateFormat;

public class HospitalDepartmentRankingActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * The share URL appends this path and the ranking id after the fragment marker, so id 12 ends
     * the link with "#/cityService/hospital/ranking?rankingId=12".
     */
    public static final String RANKING_PATH = "/cityService/hospital/ranking?rankingId=";

    private static final String EXTRA_IS_NATIONAL = "extra_is_national";
    private static final String EXTRA_RANKING_ID = "extra_ranking_id";
    private static final String EXTRA_SEQ = "extra_seq";

    /**
     * Object.toString includes the identity hash, so each instance gets its own tag and onDestroy
     * cancels only this screen's tagged requests.
     */
    private final String tag = toString();
    /**
     * Boxed because it arrives as a Serializable extra; it is unboxed when passed to loadRanking
     * and loadDisplayList, so the launching intent must carry it.
     */
    private Integer rankingId;
    private boolean isNational;
    /**
     * A value of 0 or less means no row is highlighted.
     */
    private int highlightSeq;
    private TextView titleTv;
    private ImageView shareIv;
    private TextView shareTv;
    private TextView collectTv;
    private TextView publishTimeTv;
    private TextView updateTimeTv;
    private WeworkEntranceView weworkEntranceView;
    private RecyclerView rankingRecyclerView;
    private HospitalRankingRecyclerAdapter rankingAdapter;
    private LinearLayoutManager layoutManager;
    private HospitalRankingView ranking;
    private View footerView;
    private ConstraintLayout pageLayout;
    private View previousPageView;
    private TextView previousPageTv;
    private View nextPageView;
    private TextView nextPageTv;
    /**
     * Zero-based index of the page on screen; the first ranking load counts as page 0, which is
     * why the previous button starts hidden.
     */
    private int pageIndex;
    /**
     * Items requested per page, and also the total above which the paging controls appear at all.
     */
    private final int pageSize = 50;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Hands the result to the QQ share manager so a share that returns through this activity
        // is reported.
        super.onActivityResult(requestCode, resultCode, data);
        QqShareManager
                .getInstance(getApplicationContext())
                .handleShareResult(this, data);
    }

    /**
     * Opens the ranking with seq 0, which turns off the highlight.
     */
    public static void start(Context context, Integer rankingId, boolean isNational) {
        startWithSeq(context, rankingId, isNational, 0);
    }

    /**
     * seq is compared with getSeq of each top hospital in scrollToHighlight to pick the row to
     * highlight.
     */
    public static void startWithSeq(Context context, Integer rankingId, boolean isNational, int seq) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_RANKING_ID, rankingId);
        bundle.putBoolean(EXTRA_IS_NATIONAL, isNational);
        bundle.putInt(EXTRA_SEQ, seq);
        BaseActivity.startActivity(context, bundle, HospitalDepartmentRankingActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rankingId = (Integer) getIntent().getSerializableExtra(EXTRA_RANKING_ID);
        isNational = getIntent().getBooleanExtra(EXTRA_IS_NATIONAL, false);
        highlightSeq = getIntent().getIntExtra(EXTRA_SEQ, 0);
        // The layout must be set before initView, since every findViewById there depends on it.
        setContentView(R.layout.activity_hospital_department_ranking);

        setLightStatusBar(false);
        initView();
        // The behavior record and promotion request do not wait for this response; all three run
        // in parallel.
        loadRanking(rankingId);
        RankingApiClient.addBehaviorRecord( String.valueOf(rankingId), 220, "read");
        loadPromotion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag drops pending ranking, page and promotion requests so their callbacks
        // do not touch views of a destroyed activity.
        ApiClient.getInstance().cancelByTag(tag);
    }

    /**
     * Both buttons are disabled while a page request runs, so a second click cannot start another
     * request before pageIndex has been updated.
     */
    private void setPageButtonsEnabled(boolean enabled) {
        previousPageView.setEnabled(enabled);
        nextPageView.setEnabled(enabled);
    }

    /**
     * The banner shows only when the response, its promotion and a non-empty banner image URL are
     * all present; any other success, or an error, hides the view.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> promotionCallBack =
            new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getPromotion() != null
                    && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView promotionView = response.getPromotion();
                weworkEntranceView.setDisplayData(promotionView, 0);
                weworkEntranceView.setOnClickListener(v -> {
                    // Passes the same scene value that loadPromotion used for the request.
                    WXManager.getInstance(BizrankingApp.getContext()).openPromotion(24);
                });
            } else {
                weworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            weworkEntranceView.setVisibility(View.GONE);
        }
    };

    private void loadPromotion() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(24, tag, promotionCallBack);
    }

    /**
     * The ranking is stored in the field before bindRanking and scrollToHighlight run, because
     * paging, share and collect read that field later. A null response or ranking leaves the
     * footer hidden and share and collect disabled.
     */
    private void loadRanking(int rankingId) {
        HospitalRequests.getHospitalRanking(rankingId, tag, new RetrofitCallBack<HospitalRankingViewResponse>() {
            @Override
            public void onSuccess(HospitalRankingViewResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null && response.getRanking() != null) {
                    ranking = response.getRanking();
                    bindRanking(ranking);
                    scrollToHighlight();
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToastMessage(exception.getMessage());
            }
        });
    }

    private void bindRanking(HospitalRankingView ranking) {
        titleTv.setText(ranking.getTitle());
        // The top hospitals from this response form page 0 of the list.
        rankingAdapter.setHospitals(ranking.getTopHospitals(), ranking.getDepartmentId());

        // DateFormat.format treats the numeric times as milliseconds since the epoch, producing
        // dates such as 2000-01-31.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        publishTimeTv.setText(getString(R.string.ranking_create_time_read_count_format,
                sdf.format(ranking.getCreateTime()),
                ranking.getReadCount()));
        // A last publish time of 0 means there has been no update, so that line is hidden instead
        // of showing the epoch date.
        if (ranking.getLastPublishTime() == 0) {
            updateTimeTv.setVisibility(View.GONE);
        } else {
            updateTimeTv.setVisibility(View.VISIBLE);
            updateTimeTv.setText(getString(R.string.ranking_publish_time_format,
                    sdf.format(ranking.getLastPublishTime())));
        }

        if (ranking.isStared()) {
            collectTv.setText(R.string.have_collected);
            collectTv.setSelected(true);
        } else {
            collectTv.setText(R.string.collection);
            collectTv.setSelected(false);
        }

        // On the first load the displayed count is just this page's item count: with 50 items out
        // of 120, the paging row shows, previous stays hidden and next appears.
        updatePageLayout(ranking.getItemCount(), ranking.getTotalItemNum());

        // The footer stays hidden until now so that dates, paging and the banner never show before
        // there is ranking data.
        footerView.setVisibility(View.VISIBLE);
        shareIv.setEnabled(true);
        shareTv.setEnabled(true);
        collectTv.setEnabled(true);
    }

    /**
     * displayItemCount is the number of items up to and including the current page. Page index 2
     * holding 20 of 120 items gives 2*50+20 = 120, which is not below the total, so next is hidden
     * and previous is shown. A total of 50 or less hides the whole row.
     */
    private void updatePageLayout(int displayItemCount, int totalItemNum) {
        if (totalItemNum > pageSize) {
            pageLayout.setVisibility(View.VISIBLE);
            if (pageIndex == 0) {
                previousPageView.setVisibility(View.GONE);
                previousPageTv.setVisibility(View.GONE);
            } else {
                previousPageView.setVisibility(View.VISIBLE);
                previousPageTv.setVisibility(View.VISIBLE);
            }
            if (totalItemNum > displayItemCount) {
                nextPageView.setVisibility(View.VISIBLE);
                nextPageTv.setVisibility(View.VISIBLE);
            } else {
                nextPageView.setVisibility(View.GONE);
                nextPageTv.setVisibility(View.GONE);
            }
        } else {
            pageLayout.setVisibility(View.GONE);
        }
    }

    private void loadDisplayList(boolean isNational, int rankingId, int pageIndex) {
        // A negative page index sends no request.
        if (pageIndex < 0) {
            return;
        }
        HospitalRequests.listDepartmentRankingItems(isNational, rankingId, pageIndex, pageSize, tag, new RetrofitCallBack<HospitalDisplayViewListResponse>() {
            @Override
            public void onSuccess(HospitalDisplayViewListResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null) {
                    // pageIndex moves only when a response arrives, so a failed request leaves the
                    // current page and its buttons as they were.
                    HospitalDepartmentRankingActivity.this.pageIndex = pageIndex;
                    // The ranking field is always set here, because the paging buttons sit in the
                    // footer, which is shown only after bindRanking.
                    rankingAdapter.setHospitals(response.getItems(), ranking.getDepartmentId());
                    // Adds the items on earlier pages to this page's count, giving
                    // updatePageLayout a cumulative figure to compare with the total.
                    updatePageLayout(HospitalDepartmentRankingActivity.this.pageIndex * pageSize + response.getItemCount(),
                            ranking.getTotalItemNum());
                    // Each new page starts at the top of the list.
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
                // Runs even for a null response, so the buttons never stay disabled after a
                // completed request.
                setPageButtonsEnabled(true);
            }

            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToastMessage(exception.getMessage());
                setPageButtonsEnabled(true);
            }
        });
    }

    // Scrolls to the hospital with the requested seq and fades out its highlight background.
    private void scrollToHighlight() {
        // A seq of 0 or less means the screen was opened without a highlight.
        if (highlightSeq <= 0) {
            return;
        }
        // Searches only the top hospitals from the first load and takes the first row whose seq
        // matches; no match ends the method.
        int position = -1;
        if (ranking.getTopHospitals() != null) {
            for (int i = 0; i < ranking.getTopHospitals().size(); i++) {
                if (highlightSeq == ranking.getTopHospitals().get(i).getSeq()) {
                    position = i;
                    break;
                }
            }
        }
        if (position < 0) {
            return;
        }
        // Row 0 is already in view, so it needs no scroll.
        if (position > 0) {
            rankingRecyclerView.scrollToPosition(position);
        }

        // Effectively final copy so the lambda can capture it.
        int pos = position;
        // Posting lets the scroll and layout pass finish first so findViewByPosition can return
        // the row; if the row is still not laid out, the highlight is skipped.
        rankingRecyclerView.post(() -> {
            View itemView = layoutManager.findViewByPosition(pos);
            if (itemView == null) {
                return;
            }
            View bgView = itemView.findViewById(R.id.bg_view);
            if (bgView == null) {
                return;
            }
            // The background starts fully opaque and fades to transparent over 2000 ms.
            bgView.setAlpha(1f);
            bgView.animate().setDuration(2000).alpha(0f).setListener(new HospitalDepartmentRankingAnimatorListener(this, bgView)).start();
        });
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        // With no system toolbar, the top margin set to the status bar height keeps the toolbar
        // out from under the status bar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        params.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(params);

        titleTv = (TextView) findViewById(R.id.title_tv);
        shareIv = (ImageView) findViewById(R.id.share_iv);
        shareTv = (TextView) findViewById(R.id.share_tv);
        collectTv = (TextView) findViewById(R.id.collect_tv);
        TextView feedbackTv = (TextView) findViewById(R.id.feedback_tv);
        TextView rewardTv = (TextView) findViewById(R.id.reward_tv);

        rankingRecyclerView = (RecyclerView) findViewById(R.id.hospital_ranking_rv);
        layoutManager = new LinearLayoutManager(this);
        rankingRecyclerView.setLayoutManager(layoutManager);
        rankingRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        rankingAdapter = new HospitalRankingRecyclerAdapter();
        rankingRecyclerView.setAdapter(rankingAdapter);

        // The footer is inflated with no parent and added to the adapter, so the paging, date and
        // banner views are found through footerView rather than the activity.
        footerView = getLayoutInflater().inflate(R.layout.item_view_hospital_ranking_footer, null);
        weworkEntranceView = (WeworkEntranceView) footerView.findViewById(R.id.wework_entrance_view);
        pageLayout = footerView.findViewById(R.id.page_layout);
        previousPageView = footerView.findViewById(R.id.previous_page_view);
        previousPageTv = footerView.findViewById(R.id.previous_page_tv);
        nextPageView = footerView.findViewById(R.id.next_page_view);
        nextPageTv = footerView.findViewById(R.id.next_page_tv);
        publishTimeTv = footerView.findViewById(R.id.publish_time_tv);
        updateTimeTv = footerView.findViewById(R.id.update_time_tv);
        footerView.setVisibility(View.GONE);
        rankingAdapter.addFooterView(footerView);

        // A single listener serves every button and tells them apart by view id.
        shareIv.setOnClickListener(clickListener);
        shareTv.setOnClickListener(clickListener);
        collectTv.setOnClickListener(clickListener);
        feedbackTv.setOnClickListener(clickListener);
        rewardTv.setOnClickListener(clickListener);
        previousPageView.setOnClickListener(clickListener);
        nextPageView.setOnClickListener(clickListener);

        // The share handler reads ranking.getTitle() and the collect handler ranking.isStared(), so
        // both stay disabled until bindRanking enables them.
        shareIv.setEnabled(false);
        shareTv.setEnabled(false);
        collectTv.setEnabled(false);
    }

    private View.OnClickListener clickListener = (v) -> {
        switch (v.getId()) {
            case R.id.previous_page_view:
                // Buttons are disabled before the request and re-enabled by its callback; the page
                // index passed is one away from the current page.
                setPageButtonsEnabled(false);
                loadDisplayList(isNational, rankingId, pageIndex - 1);
                break;
            case R.id.next_page_view:
                setPageButtonsEnabled(false);
                loadDisplayList(isNational, rankingId, pageIndex + 1);
                break;
            case R.id.share_iv:
            case R.id.share_tv:
                ShareParams.Builder builder = new ShareParams.Builder();
                // The host comes from the stored share link preference, and the ranking path and
                // id follow the fragment marker.
                String targetUrl = String.format("https://h5.%s/guiderank-wx/#",
                        BizrankingPreHelper.getShareLink()) + RANKING_PATH + rankingId;
                builder.setTargetUrl(targetUrl);
                builder.setTitle(ranking.getTitle());
                new SharePopupDialog(this, builder.create());
                break;
            case R.id.collect_tv:
                // A signed-out user is sent to login and the collect state stays unchanged.
                if (checkLogin()) {
                    // The stored star state decides whether this click removes or adds the
                    // collection.
                    if (ranking.isStared()) {
                        removeCollection(String.valueOf(rankingId));
                    } else {
                        addCollection(String.valueOf(rankingId));
                    }
                } else {
                    LoginManager.startLoginFresh(this);
                }
                break;
            case R.id.feedback_tv:
                RankingFeedbackActivity.startActivity4(this, String.valueOf(rankingId), 3);
                break;
            case R.id.reward_tv:
                // Shows the reward dialog for this ranking with the tag "RewardDialog".
                RewardDialogFragment.newInstance(0, String.valueOf(rankingId)).show(getSupportFragmentManager(), "RewardDialog");
                break;
            default:
                break;
        }
    };

    private void removeCollection(String rid) {
        CommunityApi.cancelStar(rid, 220, uncollectCallBack);
    }

    private void addCollection(String rid) {
        CommunityApi.star(rid, 220, collectCallBack);
    }

    /**
     * On success the button and ranking.setStared switch together, so the next click removes the
     * collection; on error only a toast is shown and nothing changes.
     */
    private ResponseCallBack<VoidResponse> collectCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            showToastRes(R.string.collect_success);
            collectTv.setSelected(true);
            collectTv.setText(R.string.have_collected);
            ranking.setStared(true);
        }

        @Override
        public void onError(CustomException exception) {
            showToastMessage(exception.getMessage());
        }
    };

    /**
     * Mirrors collectCallBack: success clears the star both on the button and in the ranking, and
     * an error leaves both as they were.
     */
    private ResponseCallBack<VoidResponse> uncollectCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            showToastRes(R.string.uncollect_success);
            collectTv.setSelected(false);
            collectTv.setText(R.string.collection);
            ranking.setStared(false);
        }

        @Override
        public void onError(CustomException exception) {
            showToastMessage(exception.getMessage());
        }
    };

}
