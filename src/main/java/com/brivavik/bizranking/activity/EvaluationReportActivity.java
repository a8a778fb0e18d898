/*
 * Shows one evaluation report, picked by the id in the launch intent, and fills a bottom bar with
 * share, collect and buy actions once the report's detail arrives from the network or from a copy
 * saved with the instance state. For multi-sample evaluations, two toolbar tabs switch between a
 * detail fragment and a commodity fragment by hiding one and adding or showing the other, so both
 * stay attached once created. The response callbacks, held as fields, write shared state such as
 * isCollected, evaluationType and the share fields, which later clicks read. onCreate records the
 * read and may ask for a reward. Detail and reward requests carry requestTag so onDestroy can
 * cancel them, and the EventBus subscription lasts from onStart to onStop.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.dialog.EvaluationReportBuyDialog;
import com.brivavik.bizranking.dialog.EvaluationSetBuyDialog;
import com.brivavik.bizranking.dialog.MultiProductBuyDialog;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.EvaluationReportCommodityFragment;
import com.brivavik.bizranking.fragment.EvaluationReportDetailFragment;
import com.brivavik.bizranking.fragment.dialog.EventRewardDialogFragment;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.DoubleElevenRewardService;
import com.brivavik.bizranking.network.API.EvaluationApiClient;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.GetEvaluationDetailResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.TouchRewardResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PersistenceUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Launch it through one of the start overloads so the intent carries extra_evaluation_id. If that
 * extra is missing, evaluationId is null and is passed as it is to every request below.
 */
public class EvaluationReportActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Appended after the hash part of shareUrl, so a shared link ends in this path followed by the
     * evaluation id.
     */
    public static final String DETAIL_PATH = "/evaluationDtl/";
    public static final int TAB_DETAIL = 0;
    /**
     * The tab indices are 0 for detail and 1 for commodity. currentTab holds one of them and is
     * saved under TAB_KEY across recreation.
     */
    public static final int TAB_COMMODITY = TAB_DETAIL + 1;
    /**
     * These tags let onCreate find the fragments that the FragmentManager restored after
     * recreation, instead of creating new ones over them.
     */
    private static final String DETAIL_FRAGMENT_TAG = "detail_fragment";
    private static final String COMMODITY_FRAGMENT_TAG = "commodity_fragment";

    private static final String TAB_KEY = "tab";

    private String evaluationId;
    /**
     * Null until detailCallback succeeds or onCreate restores it from PersistenceUtil. It is
     * handed to the single-sample buy dialog and exposed through getEvaluationDetailResponse.
     */
    private GetEvaluationDetailResponse evaluationDetailResponse;
    /**
     * Set from isStared in showDetail and changed afterwards only when a star or unstar request
     * succeeds. The collect click reads it to choose which request to send.
     */
    private boolean isCollected;
    /**
     * Chooses both the tab visibility and the buy dialog. While it is null (before showDetail),
     * the single-sample dialog would be chosen.
     */
    private String evaluationType;
    /**
     * Checked by requestRewardIfNeeded. It is cleared when the reward reply carries no reward,
     * when the request fails, and when the reward dialog is dismissed.
     */
    private boolean isRewardPending;
    /**
     * Written by showDetail only when the response is marked shared. sharePhotoUrl stays null if
     * the evaluation has no photos.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String sharePhotoUrl;

    private ConstraintLayout toolbarLayout;
    private Toolbar toolbar;
    private TextView evaluationReportTab;
    private TextView allCommodityTab;
    private FrameLayout bottomLayout;

    private TextView shareView;
    private TextView collectView;
    private TextView buyView;

    /**
     * Each buy dialog is built on the first buy click that needs it and reused afterwards.
     * onDestroy releases every one that was built.
     */
    private EvaluationReportBuyDialog singleSampleBuyDialog;
    private MultiProductBuyDialog oldMultiSampleBuyDialog;
    private EvaluationSetBuyDialog multiSampleBuyDialog;

    private Fragment detailFragment;
    private Fragment commodityFragment;
    private int currentTab;
    /**
     * Passed with the detail and reward requests so onDestroy can cancel them by this tag. The
     * star, unstar and behavior-record requests are sent without it.
     */
    private final String requestTag = toString();

    /**
     * Shows EventRewardDialogFragment only when the reply carries a reward and the activity is not
     * stopped.
     */
    private ResponseCallBack<TouchRewardResponse> rewardCallback = new ResponseCallBack<TouchRewardResponse>() {
        @Override
        public void onSuccess(TouchRewardResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                // A reply without a reward, or one that arrives while the activity is stopped,
                // shows nothing and just clears the pending flag.
                if (response.getReward() != null && !isStopped) {
                    EventRewardDialogFragment eventRewardDialogFragment = EventRewardDialogFragment.newInstance(response.getReward());
                    eventRewardDialogFragment.setOnDismissListener(() -> isRewardPending = false);
                    eventRewardDialogFragment.show(getSupportFragmentManager(), "DoubleElevenRewardDialogFragment");
                } else {
                    isRewardPending = false;
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            isRewardPending = false;
        }
    };

    /**
     * The read record is sent and forgotten: both outcomes are ignored.
     */
    private ResponseCallBack<AddBehaviorRecordResponse> readRecordCallback = new ResponseCallBack<AddBehaviorRecordResponse>() {
        @Override
        public void onSuccess(AddBehaviorRecordResponse response) {

        }

        @Override
        public void onError(CustomException e) {

        }
    };

    private ResponseCallBack<GetEvaluationDetailResponse> detailCallback = new ResponseCallBack<GetEvaluationDetailResponse>() {
        @Override
        public void onSuccess(GetEvaluationDetailResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Stored before the null check, so a null reply leaves the field null, and the action
            // buttons stay disabled because showDetail is never reached.
            evaluationDetailResponse = response;
            if (response != null) {
                // Reuses the fragment when one is already set, otherwise creates it.
                if (detailFragment == null) {
                    detailFragment = EvaluationReportDetailFragment.newInstance();
                }
                // commitAllowingStateLoss lets the add go through even if the reply lands after
                // the activity's state was saved.
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container_layout, detailFragment, DETAIL_FRAGMENT_TAG)
                        .commitAllowingStateLoss();
                // Fills the toolbar tabs and the bottom bar from the same response that was just
                // stored.
                showDetail(response);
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
     * The local collected state and the button change only after the server confirms the star. On
     * error the button keeps its old state and the message is shown.
     */
    private ResponseCallBack<VoidResponse> collectCallback = new ResponseCallBack<VoidResponse>() {

        @Override
        public void onSuccess(VoidResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToastRes(R.string.collect_success);
            isCollected = true;
            collectView.setSelected(true);
            collectView.setText(R.string.have_collected);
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
     * Mirrors collectCallback for unstarring: the button returns to the uncollected text and state
     * only on success.
     */
    private ResponseCallBack<VoidResponse> cancelCollectCallback = new ResponseCallBack<VoidResponse>() {

        @Override
        public void onSuccess(VoidResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToastRes(R.string.cancel_star_success);
            isCollected = false;
            collectView.setSelected(false);
            collectView.setText(R.string.collection);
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
     * One listener serves five views and dispatches on the clicked view's id.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_tv: {
                    // Built from the fields showDetail filled; the share button is visible only
                    // when the response was marked shared.
                    ShareParams shareParams = new ShareParams.Builder()
                            .setTargetUrl(shareUrl)
                            .setTitle(shareTitle)
                            .setContent(shareContent)
                            .setPhotoUrl(sharePhotoUrl)
                            .create();
                    new SharePopupDialog(EvaluationReportActivity.this, shareParams).show();
                }
                break;
                case R.id.collect_tv: {
                    // The star or unstar request is sent from onLogin, and isCollected is read at
                    // that moment to pick between them. A failed login does nothing.
                    LoginManager.startLogin(EvaluationReportActivity.this, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            if (isCollected) {
                                cancelCollect(evaluationId);
                            } else {
                                collect(evaluationId);
                            }
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                }
                break;
                case R.id.buy_tv: {
                    showBuyDialog();
                    // After opening the dialog, records a trace event with fixed page and button
                    // labels.
                    EventTraceRecordManager.putRecordToDB("\u6d4b\u8bc4\u8be6\u60c5\u9875",
                            "\u6d4b\u8bc4\u8be6\u60c5\u9875_\u7acb\u5373\u8d2d\u4e70\u6309\u94ae", null, null, null);
                }
                break;
                case R.id.evaluation_report_tv: {
                    // Tapping the tab that is already current returns early, so no needless
                    // fragment transaction runs.
                    if (currentTab == TAB_DETAIL) {
                        return;
                    }
                    currentTab = TAB_DETAIL;
                    if (detailFragment == null) {
                        detailFragment = EvaluationReportDetailFragment.newInstance();
                    }
                    applyDetailTabStyle();
                    // Hides the commodity fragment if it exists, then adds the detail fragment or
                    // shows it again.
                    switchFragment(commodityFragment, detailFragment, DETAIL_FRAGMENT_TAG);
                }
                break;
                case R.id.all_commodity_tv: {
                    if (currentTab == TAB_COMMODITY) {
                        return;
                    }
                    currentTab = TAB_COMMODITY;
                    applyCommodityTabStyle();
                    // Created on the first visit with evaluationId. After that it stays added and
                    // is only hidden or shown.
                    if (commodityFragment == null) {
                        commodityFragment = EvaluationReportCommodityFragment.newInstance(evaluationId);
                    }
                    switchFragment(detailFragment, commodityFragment, COMMODITY_FRAGMENT_TAG);
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Fired through onLoopBack on event type 12. An awarded share shows the coin toast with the
     * literal 10; any other success, or an error, shows the plain share-success toast.
     */
    private ResponseCallBack<AddBehaviorRecordResponse> shareRecordCallback = new ResponseCallBack<AddBehaviorRecordResponse>() {

        @Override
        public void onSuccess(AddBehaviorRecordResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.isAward()) {
                showCoinToast(R.string.share_get_coin, 10);
            } else {
                showToastRes(R.string.share_success);
            }
        }

        @Override
        public void onError(CustomException e) {
            showToastRes(R.string.share_success);
        }
    };

    /**
     * Unstar and star both pass the same fixed 66 that the read and share records use. Each goes
     * to its own callback above.
     */
    private void cancelCollect(String itemId) {
        CommunityApi.cancelStar(itemId, 66, cancelCollectCallback);
    }

    private void collect(String itemId) {
        CommunityApi.star(itemId, 66, collectCallback);
    }

    /**
     * Sent with requestTag so onDestroy can cancel it if the reply is still pending.
     */
    private void loadDetail(String itemId) {
        EvaluationApiClient.getEvaluationDetail(itemId, requestTag, detailCallback);
    }

    /**
     * Both overloads store the id under "extra_evaluation_id", the key onCreate reads. The second
     * also passes the enterAnimation flag to BaseActivity.startActivity.
     */
    public static void start(Context context, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_evaluation_id", itemId);
        BaseActivity.startActivity(context, bundle, EvaluationReportActivity.class);
    }

    public static void start(Context context, String itemId, boolean enterAnimation) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_evaluation_id", itemId);
        BaseActivity.startActivity(context, bundle, EvaluationReportActivity.class, enterAnimation);
    }

    /**
     * Sets the light status bar and grey toolbar whatever the scroll state. The commodity tab
     * turns bold red with the red divider, and the detail tab turns plain grey with no drawable.
     */
    private void applyCommodityTabStyle() {
        setLightStatusBar(true);
        toolbarLayout.setBackgroundResource(R.color.C_F6F6F6);
        toolbar.setNavigationIcon(R.drawable.icon_back_black);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_important));
        evaluationReportTab.setTypeface(Typeface.DEFAULT);
        evaluationReportTab.setTextColor(ContextCompat.getColor(this, R.color.C_666666));
        evaluationReportTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        allCommodityTab.setTypeface(Typeface.DEFAULT_BOLD);
        allCommodityTab.setTextColor(ContextCompat.getColor(this, R.color.sub_red));
        allCommodityTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.evaluation_report_icon_divider_red);
    }

    /**
     * Does everything tied to the evaluation object only when it is non-null. The collect state
     * and button enabling below run in every case.
     */
    private void showDetail(GetEvaluationDetailResponse evaluationDetailResponse) {
        if (evaluationDetailResponse.getEvaluation() != null) {
            Evaluation evaluation = evaluationDetailResponse.getEvaluation();
            if (evaluationDetailResponse.isShared()) {
                shareView.setVisibility(View.VISIBLE);
                String link = BizrankingPreHelper.getShareLink();
                // The share link is substituted into the host template, then DETAIL_PATH and the
                // id are added. For id "42" the string ends in "#/evaluationDtl/42".
                shareUrl = String.format("https://h5.%s/guiderank-wx/#", link) + DETAIL_PATH + evaluation.getEvaluationId();
                shareTitle = evaluation.getTitle();
                shareContent = evaluation.getGoodsTitle();
                // Only the first photo is used. A null or empty list leaves sharePhotoUrl as it
                // was.
                if (evaluation.getPhotoUrls() != null && evaluation.getPhotoUrls().size() > 0) {
                    sharePhotoUrl = evaluation.getPhotoUrls().get(0);
                }
            } else {
                shareView.setVisibility(View.GONE);
            }
            evaluationType = evaluation.getType();
            // Only "MULTI_SAMPLE_EVALUATION" shows the tabs. "OLD_MULTI_SAMPLE_EVALUATION" hides
            // them, even though it gets its own buy dialog.
            if ("MULTI_SAMPLE_EVALUATION".equals(evaluationType)) {
                evaluationReportTab.setVisibility(View.VISIBLE);
                allCommodityTab.setVisibility(View.VISIBLE);
                // The sample count fills the format string; with 5 samples, all_commodity_format
                // is given 5.
                allCommodityTab.setText(getString(R.string.all_commodity_format, evaluation.getNumberOfSamples()));
                // Restyles by currentTab, so a commodity tab restored after recreation keeps its
                // look.
                if (currentTab == TAB_DETAIL) {
                    applyDetailTabStyle();
                } else {
                    applyCommodityTabStyle();
                }
            } else {
                evaluationReportTab.setVisibility(View.GONE);
                allCommodityTab.setVisibility(View.GONE);
            }
        }
        isCollected = evaluationDetailResponse.isStared();
        if (isCollected) {
            collectView.setSelected(true);
            collectView.setText(R.string.have_collected);
        } else {
            collectView.setSelected(false);
            collectView.setText(R.string.collection);
        }
        // The only place these buttons are enabled. initView disables them, so nothing can act
        // before a detail has been shown.
        shareView.setEnabled(true);
        collectView.setEnabled(true);
        buyView.setEnabled(true);
    }

    /**
     * Sets only the typefaces and clears the commodity divider. Colors, the toolbar background and
     * the detail tab's drawable are left alone; in this class, applyScrolledStyle is what sets
     * them.
     */
    private void applyDetailTabStyle() {
        evaluationReportTab.setTypeface(Typeface.DEFAULT_BOLD);
        allCommodityTab.setTypeface(Typeface.DEFAULT);
        allCommodityTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // A null fragment fails the instanceof check, so the tab-selected hook is skipped until a
        // detail fragment exists.
        if (detailFragment instanceof EvaluationReportDetailFragment) {
            ((EvaluationReportDetailFragment) detailFragment).onDetailTabSelected();
        }
    }

    /**
     * Picks one of three cached dialogs by evaluationType. Every type other than the two
     * multi-sample strings, null included, gets the single-sample dialog built from
     * evaluationDetailResponse.
     */
    private void showBuyDialog() {
        if ("MULTI_SAMPLE_EVALUATION".equals(evaluationType)) {
            if (multiSampleBuyDialog == null) {
                multiSampleBuyDialog = new EvaluationSetBuyDialog(EvaluationReportActivity.this, evaluationId);
            }
            multiSampleBuyDialog.show();
        } else if ("OLD_MULTI_SAMPLE_EVALUATION".equals(evaluationType)) {
            if (oldMultiSampleBuyDialog == null) {
                oldMultiSampleBuyDialog = new MultiProductBuyDialog(EvaluationReportActivity.this, evaluationId);
            }
            oldMultiSampleBuyDialog.show();
        } else {
            if (singleSampleBuyDialog == null) {
                singleSampleBuyDialog = new EvaluationReportBuyDialog(EvaluationReportActivity.this, evaluationDetailResponse);
            }
            singleSampleBuyDialog.show();
        }
    }

    /**
     * Does nothing when there is no new fragment. Otherwise it hides the old fragment if given,
     * then either adds the new one to container_layout under the tag (the first time) or shows it
     * again.
     */
    private void switchFragment(Fragment oldFragment, Fragment newFragment, String tagDetail) {
        if (newFragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (oldFragment != null) {
            transaction.hide(oldFragment);
        }
        if (!newFragment.isAdded()) {
            transaction
                    .add(R.id.container_layout, newFragment, tagDetail)
                    .commit();
        } else {
            transaction
                    .show(newFragment)
                    .commit();
        }
    }

    /**
     * Missing init data does not block the request; only init data whose ongoing flag is false
     * does.
     */
    private void requestRewardIfNeeded() {
        GetInitDataResponse getInitDataResponse = BizrankingPreHelper.getInitData();
        // 活动已经结束
        if (getInitDataResponse != null && !getInitDataResponse.isDoubleElevenRewardOnGoing()) {
            return;
        }
        // 如果已经有请求在进行中，不再请求
        if (isRewardPending) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        // Carries requestTag so onDestroy can cancel the reward request.
        DoubleElevenRewardService.touchReward(6, requestTag, rewardCallback);
    }

    private void initView() {
        toolbarLayout = findViewById(R.id.toolbar_layout);
        // The top padding equals the status bar height, so the toolbar's content sits below the
        // status bar.
        toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        evaluationReportTab = findViewById(R.id.evaluation_report_tv);
        evaluationReportTab.setTypeface(Typeface.DEFAULT_BOLD);
        allCommodityTab = findViewById(R.id.all_commodity_tv);
        allCommodityTab.setTypeface(Typeface.DEFAULT);
        toolbar = findViewById(R.id.toolbar);
        // Making the toolbar the action bar with home-as-up sends the back arrow to
        // onOptionsItemSelected as android.R.id.home. The empty title clears the default one.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        bottomLayout = findViewById(R.id.bottom_layout);
        shareView = findViewById(R.id.share_tv);
        collectView = findViewById(R.id.collect_tv);
        buyView = findViewById(R.id.buy_tv);
        shareView.setOnClickListener(click);
        collectView.setOnClickListener(click);
        buyView.setOnClickListener(click);
        evaluationReportTab.setOnClickListener(click);
        allCommodityTab.setOnClickListener(click);
        // Disabled until showDetail runs with a response.
        shareView.setEnabled(false);
        collectView.setEnabled(false);
        buyView.setEnabled(false);
    }

    /**
     * Sends a "read" behavior record for the item, using the same fixed 66, to the callback that
     * ignores the result.
     */
    public void readRecord(String itemId) {
        RankingApiClient.addBehaviorRecordForResult(itemId, 66, "read", readRecordCallback);
    }

    public GetEvaluationDetailResponse getEvaluationDetailResponse() {
        return evaluationDetailResponse;
    }

    /**
     * Returns TAB_DETAIL or TAB_COMMODITY.
     */
    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * true gives a light status bar, grey bar, black back icon and blue detail tab with blue
     * divider. false gives a transparent bar, white icon and white detail tab with white divider.
     * The commodity tab only changes its text color.
     */
    public void applyScrolledStyle(boolean scrolled) {
        if (scrolled) {
            setLightStatusBar(true);
            toolbarLayout.setBackgroundResource(R.color.C_F6F6F6);
            toolbar.setNavigationIcon(R.drawable.icon_back_black);
            evaluationReportTab.setTextColor(ContextCompat.getColor(this, R.color.C_219FF2));
            evaluationReportTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.evaluation_report_icon_divider_blue);
            allCommodityTab.setTextColor(ContextCompat.getColor(this, R.color.C_666666));
        } else {
            setLightStatusBar(false);
            // An alpha of 0 makes the background fully transparent; the RGB values have no visible
            // effect.
            toolbarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
            toolbar.setNavigationIcon(R.drawable.icon_back_white);
            evaluationReportTab.setTextColor(Color.WHITE);
            evaluationReportTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.evaluation_report_icon_divider_white);
            allCommodityTab.setTextColor(ContextCompat.getColor(this, R.color.white_700));
        }
    }

    /**
     * Changes the status bar, toolbar background, back icon and title color only; the tab styles
     * are untouched.
     */
    public void applyTitleStyle(boolean darkStyle) {
        if (darkStyle) {
            setLightStatusBar(true);
            toolbarLayout.setBackgroundResource(R.color.white);
            toolbar.setNavigationIcon(R.drawable.icon_back_black);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_important));
        } else {
            setLightStatusBar(false);
            toolbarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
            toolbar.setNavigationIcon(R.drawable.icon_back_white);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    /**
     * Returns without effect if initView has not bound the views yet. Otherwise it hides or shows
     * both bars and sets or clears the window's FLAG_FULLSCREEN to match.
     */
    public void setFullScreen(boolean fullScreen) {
        if (toolbarLayout == null || bottomLayout == null) {
            return;
        }
        toolbarLayout.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        bottomLayout.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result intent, which may be null, to QqShareManager so it can handle share
        // results.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        evaluationId = getIntent().getStringExtra("extra_evaluation_id");
        // Records the id as read before any view or request is set up.
        BizrankingPreHelper.addReadEvaluationId(evaluationId);
        setLightStatusBar(false);
        setContentView(R.layout.activity_evalation_report);
        initView();
        // The read record and the reward check run on every create, including recreation after a
        // configuration change.
        readRecord(evaluationId);
        requestRewardIfNeeded();
        if (savedInstanceState == null) {
            currentTab = TAB_DETAIL;
        } else {
            // Falls back to the detail tab if the bundle has no saved tab.
            currentTab = savedInstanceState.getInt(TAB_KEY, TAB_DETAIL);
            // Reads the copy that onSaveInstanceState wrote under the prefix plus the evaluation
            // id.
            evaluationDetailResponse = (GetEvaluationDetailResponse) PersistenceUtil.read(GetEvaluationDetailResponse.class, "evaluation_detail_response_" + evaluationId);
        }
        // On the restored path the fragments are found by tag and no network call is made.
        // Otherwise the detail is loaded and detailCallback adds the fragment.
        if (evaluationDetailResponse != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            detailFragment = fragmentManager.findFragmentByTag(DETAIL_FRAGMENT_TAG);
            commodityFragment = fragmentManager.findFragmentByTag(COMMODITY_FRAGMENT_TAG);
            showDetail(evaluationDetailResponse);
        } else {
            loadDetail(evaluationId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the detail and reward requests still tagged with this instance's requestTag.
        ApiClient.getInstance().cancelByTag(requestTag);
        if (singleSampleBuyDialog != null) {
            singleSampleBuyDialog.release();
        }
        if (oldMultiSampleBuyDialog != null) {
            oldMultiSampleBuyDialog.release();
        }
        if (multiSampleBuyDialog != null) {
            multiSampleBuyDialog.release();
        }
    }

    /**
     * Runs on the main thread and receives events only while registered, between onStart and
     * onStop. Only event type 12 is handled: it sends the share record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        switch (event.getEventType()) {
            case 12:
                RankingApiClient.addBehaviorRecordForResult(evaluationId, 66, "share", shareRecordCallback);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home-as-up arrow closes the activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page visit with a fixed page label each time the activity resumes.
        PageReadRecordManager.putRecordToDB("\u6d4b\u8bc4\u8be6\u60c5\u9875");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the tab before calling super so it lands in the saved bundle.
        outState.putInt(TAB_KEY, currentTab);
        super.onSaveInstanceState(outState);
        // Persists the detail response under the same key onCreate reads, so a recreated activity
        // can skip the network load.
        PersistenceUtil.save(evaluationDetailResponse, GetEvaluationDetailResponse.class, "evaluation_detail_response_" + evaluationId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so onLoopBack fires only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
