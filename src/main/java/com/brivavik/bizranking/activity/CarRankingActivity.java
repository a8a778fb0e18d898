/*
 * Shows one car ranking, whose id arrives as the "extra_ranking_id" intent extra, and lets the
 * user share, collect, give feedback on or reward it. onCreate builds the views, logs a "read"
 * behaviour record, and starts the ranking and promotion requests. Both requests are tagged with
 * requestTag so onDestroy can cancel them. Each callback first checks shouldCancelAsyncWorker. The
 * ranking callback fills the list, footer and bottom bar through bindRanking, then may show a
 * once-a-day alert. The collect callbacks keep the local starred flag and the collect button in
 * step with the server.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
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
import com.brivavik.bizranking.adapter.CarRankingRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.RankingAlertFragment;
import com.brivavik.bizranking.fragment.dialog.RewardDialogFragment;
import com.brivavik.bizranking.network.API.CarService;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.CarRanking;
import com.brivavik.bizranking.network.bean.RankingAlert;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CarRankingResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class CarRankingActivity extends BizrankingBaseNoToolbarActivity{
    /**
     * Concatenated with rankingId to form the path of the page that the share action links to.
     */
    public static final String RANKING_PATH = "car/ranking?rankingId=";
    /**
     * The toString of this instance, so it differs between live activity objects. Every request
     * started here carries it, so cancelByTag in onDestroy drops only this screen's requests.
     */
    private final String requestTag = toString();
    /**
     * Null until rankingCallBack succeeds; the share and collect click branches read it.
     */
    private CarRanking ranking;
    private String rankingId;

    private TextView titleTv;
    private ImageView shareIv;
    private CarRankingRecyclerAdapter rankingAdapter;
    private View footerView;
    private TextView publishTimeTv;
    private TextView updateTimeTv;
    private ConstraintLayout bottomLayout;
    private TextView shareTv;
    private TextView collectTv;

    private WeworkEntranceView weworkEntranceView;

    /**
     * Stores and binds the ranking only when both the response and its ranking are non-null.
     * Otherwise the screen keeps its initial state, with share disabled and the bottom bar
     * untouched.
     */
    private ResponseCallBack<CarRankingResponse> rankingCallBack = new ResponseCallBack<CarRankingResponse>() {
        @Override
        public void onSuccess(CarRankingResponse response) {
            // Drops the result when shouldCancelAsyncWorker reports true, so no view is updated
            // then; every callback below starts with the same guard.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getRanking() != null) {
                ranking = response.getRanking();
                bindRanking(ranking);

                // Runs after binding; showRankingAlert itself returns at once when the ranking
                // carries no alert.
                showRankingAlert(ranking.getRankingAlert());
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    /**
     * The banner lives inside footerView, which initView creates before this request starts, so
     * weworkEntranceView is already set here. The banner shows only for a promotion with a
     * non-empty banner image URL; a missing promotion, an empty URL or an error hides it.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> promotionCallBack = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getPromotion() != null  && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl()) ){
                weworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView promotion = response.getPromotion();
                weworkEntranceView.setDisplayData(promotion, 0);
                weworkEntranceView.setOnClickListener(view -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(34));
            }else{
                weworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            weworkEntranceView.setVisibility(View.GONE);
        }
    };

    /**
     * The starred flag changes only after the server accepts the request, and the next tap on
     * collect_tv reads that flag to choose between star and cancelStar. On error the flag and the
     * button stay as they were.
     */
    private ResponseCallBack<VoidResponse> collectCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToastRes(R.string.collect_success);
            ranking.setStared(true);
            collectTv.setSelected(true);
            collectTv.setText(R.string.have_collected);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    /**
     * Mirror of collectCallBack: it clears the starred flag so the next tap sends star again.
     */
    private ResponseCallBack<VoidResponse> uncollectCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToastRes(R.string.uncollect_success);
            ranking.setStared(false);
            collectTv.setSelected(false);
            collectTv.setText(R.string.collection);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    /**
     * Dispatches by view id. Five views in initView share this one listener.
     */
    private View.OnClickListener clickListener = view -> {
        int id = view.getId();
        if (id == R.id.share_iv || id == R.id.share_tv) {
            // Reads ranking, which is non-null here because share_iv and share_tv are disabled in
            // initView and are enabled only in bindRanking after a ranking has been stored.
            ShareParams sharePar = new ShareParams.Builder()
                    .setTargetUrl("https://h5.example/applet/#/" + RANKING_PATH + rankingId)
                    .setTitle(ranking.getTitle())
                    .setContent(ranking.getSummary())
                    .setPhotoUrl(ranking.getCategoryPhotoUrl())
                    .create();

            new SharePopupDialog(this, sharePar);
        } else if (id == R.id.collect_tv) {
            // When logged in, a starred ranking is unstarred and any other ranking is starred.
            // Otherwise this opens the login screen and sends no request.
            if (checkLogin()) {
                if (ranking.getStared()) {
                    uncollect(rankingId);
                } else {
                    collect(rankingId);
                }
            } else {
                LoginManager.startLoginFresh(this);
            }
        } else if (id == R.id.feedback_tv) {
            RankingFeedbackActivity.startActivity4(this, rankingId, 64);
        } else if (id == R.id.reward_tv) {
            RewardDialogFragment fragment = RewardDialogFragment.newInstance(0, rankingId);
            fragment.show(getSupportFragmentManager(), "RewardDialog");
        }
    };

    /**
     * Same as startWithBundle with well set to false.
     */
    public static void start(Context context, String rankingId){
        startWithBundle(context, rankingId, false);
    }

    /**
     * Puts the id under "extra_ranking_id", the key that onCreate reads back, and passes well on
     * to BaseActivity.startActivity unchanged.
     */
    public static void startWithBundle(Context context, String rankingId, boolean well){
        Bundle extras = new Bundle();
        extras.putString("extra_ranking_id", rankingId);
        BaseActivity.startActivity(context, extras, CarRankingActivity.class, well);
    }

    /**
     * Called from rankingCallBack once per successful load. It fills the header, the list and the
     * collect button, then the footer dates, and last shows the bottom bar and enables both share
     * views.
     */
    private void bindRanking(CarRanking ranking) {
        titleTv.setText(ranking.getTitle());
        rankingAdapter.setData(ranking.getGlobals(), ranking.getGlobalTags());
        if(ranking.getStared()){
            collectTv.setText(R.string.have_collected);
            collectTv.setSelected(true);
        }else{
            collectTv.setText(R.string.collection);
            collectTv.setSelected(false);
        }

        // Both dates are epoch milliseconds given to Date and formatted as yyyy-MM-dd; the publish
        // line also takes the read count through a format string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        publishTimeTv.setText(getString(R.string.ranking_create_time_read_count_format, sdf.format(new Date(ranking.getCreateTime())), ranking.getReadCount()));
        // A zero or negative update time hides the update line instead of showing the epoch date.
        if (ranking.getUpdateTime() > 0) {
            updateTimeTv.setVisibility(View.VISIBLE);
            updateTimeTv.setText(getString(R.string.ranking_publish_time_format, sdf.format(new Date(ranking.getUpdateTime()))));
        } else {
            updateTimeTv.setVisibility(View.GONE);
        }
        // Attaches the footer to the end of the list. footerView was inflated in initView and is
        // never added before a ranking binds.
        rankingAdapter.addFooterView(footerView);

        bottomLayout.setVisibility(View.VISIBLE);
        shareTv.setEnabled(true);
        shareIv.setEnabled(true);
    }

    // Shows the ranking alert at most once per day for each ranking.
    private void showRankingAlert(RankingAlert rankingAlert) {
        if (rankingAlert == null) {
            return;
        }
        // The day key is today's date as a yyyy/MM/dd string. A stored value equal to it returns
        // early; any other stored value, or none, lets the alert show.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String today = dateFormat.format(new Date());

        Map<String, String> rankingAlerts = BizrankingPreHelper.getRankingAlerts();
        String oldDate = rankingAlerts.get(rankingId);
        if (today.equals(oldDate)) {
            return;
        }

        RankingAlertFragment.newInstance(rankingAlert).show(getSupportFragmentManager(), "RankingAlertFragment");
        // Saved only after the alert is shown. Writing the whole map back replaces this id's
        // earlier day, so the map holds one day per ranking id.
        rankingAlerts.put(rankingId, today);
        BizrankingPreHelper.putRankingAlerts(rankingAlerts);
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Moves the toolbar down by the status bar height so it sits below the status bar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        params.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(params);

        titleTv = findViewById(R.id.title_tv);
        shareIv = findViewById(R.id.share_iv);

        RecyclerView rvRanking = (RecyclerView) findViewById(R.id.ranking_rv);
        rvRanking.setLayoutManager(new LinearLayoutManager(this));
        rankingAdapter = new CarRankingRecyclerAdapter(getSupportFragmentManager());
        // The adapter reports a pixel distance dy, and the list scrolls vertically by that amount.
        rankingAdapter.setExpandListener(dy -> rvRanking.smoothScrollBy(0, dy));
        rvRanking.setAdapter(rankingAdapter);

        // Inflated with no parent, so its child views are found through footerView rather than the
        // activity, because the footer is not in the activity's hierarchy yet.
        footerView = getLayoutInflater().inflate(R.layout.item_view_car_ranking_footer, null);
        weworkEntranceView = footerView.findViewById(R.id.wework_entrance_view);
        publishTimeTv = footerView.findViewById(R.id.publish_time_tv);
        updateTimeTv = footerView.findViewById(R.id.update_time_tv);
        bottomLayout = findViewById(R.id.bottom_layout);
        shareTv = findViewById(R.id.share_tv);
        collectTv = findViewById(R.id.collect_tv);
        TextView feedbackTv = findViewById(R.id.feedback_tv);
        TextView rewardTv = findViewById(R.id.reward_tv);

        shareIv.setOnClickListener(clickListener);
        shareTv.setOnClickListener(clickListener);
        collectTv.setOnClickListener(clickListener);
        feedbackTv.setOnClickListener(clickListener);
        rewardTv.setOnClickListener(clickListener);

        // Kept disabled until bindRanking, because the share branch of clickListener reads
        // ranking.
        shareIv.setEnabled(false);
        shareTv.setEnabled(false);
    }

    private void uncollect(String rankingId){
        CommunityApi.cancelStar(rankingId, 64, uncollectCallBack);
    }

    private void collect(String rankingId){
        CommunityApi.star(rankingId, 64, collectCallBack);
    }

    private void loadRanking(String rankingId) {
        CarService.getCarRanking(rankingId, requestTag, rankingCallBack);
    }

    private void loadPromotion() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(34, requestTag, promotionCallBack);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rankingId must be read before initView and the loads, because both the requests and the
        // click branches use it.
        rankingId = getIntent().getStringExtra("extra_ranking_id");
        setLightStatusBar(false);
        // The layout must be set before initView, whose findViewById calls need it.
        setContentView(R.layout.activity_car_ranking);
        initView();
        // Sent without a callback or tag, so onDestroy does not cancel it.
        RankingApiClient.addBehaviorRecord(rankingId, 64, "read");
        loadRanking(rankingId);
        loadPromotion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any ranking or promotion request still pending under this screen's tag.
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
