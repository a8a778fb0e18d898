/*
 * Shows one medicine ranking, identified by the id passed in the launching intent, as a
 * RecyclerView list framed by a header view and a footer view. onCreate starts three requests at
 * once: the ranking, a promotion entrance and a "read" behavior record. When the ranking arrives,
 * showRanking fills the header (summary, scores, outline, wiki titles), the footer (related
 * rankings, reward strip, group entry, dates, read count, share buttons) and the list. Clicks on
 * every screen control go through one listener that reads the loaded ranking field. A share sets
 * shareRequested, and a later EventBus event of type 12 turns it into a "share" behavior record.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.MedicineRankingRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.RankingAlertFragment;
import com.brivavik.bizranking.fragment.dialog.QRCodeDialogFragment;
import com.brivavik.bizranking.fragment.dialog.RewardDialogFragment;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.MedicineService;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.MedicineRanking;
import com.brivavik.bizranking.network.bean.RankingAlert;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.MedicineRankingResponse;
import com.brivavik.bizranking.network.response.UrlResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.FlipView;
import com.brivavik.bizranking.view.RewardFooterView;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.RankingScoreLayout;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views whose handlers read the ranking field are either disabled in initView or sit in the header
 * and footer views, which are only attached in showRanking. A tap therefore cannot reach a null
 * ranking before the first successful load.
 */
public class MedicineRankingActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Each share URL puts this path after the "#" fragment marker and then appends the ranking id,
     * so id 42 gives the fragment /medicineRanking/42.
     */
    public static final String MEDICINE_RANKING_PATH = "/medicineRanking/";
    private MedicineRanking ranking;
    /**
     * Read from the "extra_ranking_id" extra in onCreate. It is null when the intent carries no
     * such extra.
     */
    private String rankingId;
    /**
     * Tag taken from this instance's toString. It is passed to the load and purchase requests so
     * onDestroy can cancel them in one cancelByTag call.
     */
    private final String requestTag = toString();
    /** Set when this screen starts a share, so only it records the share event. */
    private boolean shareRequested;
    /**
     * Stored by onDiscountClick just before purchaseCoupon runs, then read by purchaseUrlCallback
     * for the cashback value and the fallback link.
     */
    private DiscountView discount;
    private RecyclerView rankingRecyclerView;
    private MedicineRankingRecyclerAdapter adapter;
    private TextView shareTv;
    private TextView collectTv;
    private TextView feedbackTv;
    private TextView descriptionTv;
    private TextView topShareTv;
    private FrameLayout wxGroupLayout;
    private TextView wxGroupTv;
    /**
     * Kept as a field so score clicks in the header can scroll the list to a given adapter
     * position.
     */
    private LinearLayoutManager layoutManager;

    // header view
    private View headerView;
    private TextView summaryTv;
    private RankingScoreLayout scoreLayout;
    private TextView outlineTv;
    private RelativeLayout wikiLayout;
    private FlipView wikiFlipView;

    // footer view
    private View footerView;
    private LinearLayout relatedRankingLayout;
    private LinearLayout relatedRankingContainer;
    private RewardFooterView rewardView;
    private WeworkEntranceView weworkEntranceView;

    private TextView createTimeTv;
    private TextView updateTimeTv;
    private TextView readCountTv;

    /**
     * Only a response that has a non-null ranking is stored and rendered. A null response or a
     * null ranking leaves the screen in its disabled state and shows no message.
     */
    private ResponseCallBack<MedicineRankingResponse> rankingCallback = new ResponseCallBack<MedicineRankingResponse>() {
        @Override
        public void onSuccess(MedicineRankingResponse medicineRankingResponse) {
            // Each callback here returns early when shouldCancelAsyncWorker reports true, so a
            // late response skips all the view updates below.
            if(shouldCancelAsyncWorker()){
                return;
            }
            if (medicineRankingResponse != null && medicineRankingResponse.getRanking() != null) {
                // The field is assigned before showRanking runs, because the click handlers and
                // the reward callbacks read this field rather than the parameter.
                ranking = medicineRankingResponse.getRanking();
                showRanking(ranking);
                // The alert is shown after rendering, and showRankingAlert returns at once when
                // the ranking carries no alert.
                showRankingAlert(ranking.getRankingAlert());
            }
        }

        @Override
        public void onError(CustomException exception) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            showToast2(exception.getMessage());
        }
    };
    /**
     * Shows the footer's promotion entrance only when a promotion with a non-empty banner image
     * URL comes back. Any other response, and any error, hides it.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> weworkPromotionCallback =
            new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse resp) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            if (resp != null && resp.getPromotion() != null
                    && !TextUtils.isEmpty(resp.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView promotion = resp.getPromotion();
                weworkEntranceView.setDisplayData(promotion, 0);
                // The click opens the promotion with 39, the same scene code that
                // loadWeworkPromotion requests.
                weworkEntranceView.setOnClickListener(view ->
                        WXManager.getInstance(BizrankingApp.getContext()).openPromotion(39));
            } else {
                weworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            weworkEntranceView.setVisibility(View.GONE);
        }
    };

    /**
     * Handles the "read" record sent by recordRead. The coin toast with 5 appears only when the
     * response marks an award; otherwise nothing is shown, and errors show the server message.
     */
    private ResponseCallBack<AddBehaviorRecordResponse> behaviorRecordCallback = new ResponseCallBack<AddBehaviorRecordResponse>() {
        @Override
        public void onSuccess(AddBehaviorRecordResponse addBehaviorRecordResponse) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            if (addBehaviorRecordResponse != null && addBehaviorRecordResponse.isAward()) {
                showCoinToast(R.string.read_ranking, 5);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            showToast2(exception.getMessage());
        }
    };

    /**
     * Puts the id under "extra_ranking_id", the key onCreate reads back.
     */
    public static void start(Context context, String rankingId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_ranking_id", rankingId);
        startActivity(context, bundle, MedicineRankingActivity.class);
    }

    /**
     * Same as the two-argument start, but also passes clearTop on to the base class's
     * startActivity.
     */
    public static void start(Context context, String rankingId, boolean clearTop) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_ranking_id", rankingId);
        startActivity(context, bundle, MedicineRankingActivity.class, clearTop);
    }

    /**
     * On success the ranking's starred flag and the button's selected state and text change
     * together. The next collect_tv tap reads that flag to choose between star and cancelStar.
     */
    private ResponseCallBack<VoidResponse> collectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse voidResponse) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            showToastRes(R.string.collect_success);
            ranking.setStared(true);
            collectTv.setSelected(true);
            collectTv.setText(R.string.have_collected);
        }

        @Override
        public void onError(CustomException exception) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            showToast2(exception.getMessage());
        }
    };
    /**
     * Mirror of collectCallback: it clears the starred flag and restores the plain collection
     * label.
     */
    private ResponseCallBack<VoidResponse> uncollectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse voidResponse) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            showToastRes(R.string.uncollect_success);
            ranking.setStared(false);
            collectTv.setSelected(false);
            collectTv.setText(R.string.collection);
        }

        @Override
        public void onError(CustomException exception) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            showToast2(exception.getMessage());
        }
    };
    /**
     * Both star calls pass 63, the same code this screen sends with behavior records, rewards and
     * feedback. Neither call passes requestTag.
     */
    private void uncollect(String rankingId) {
        CommunityApi.cancelStar(rankingId, 63, uncollectCallback);
    }

    private void collect(String rankingId) {
        CommunityApi.star(rankingId, 63, collectCallback);
    }


    /**
     * The share record always ends in a toast. An awarded response shows the coin toast with 10; a
     * non-awarded response, or an error, shows the plain share success message.
     */
    private ResponseCallBack<AddBehaviorRecordResponse> shareBehaviorCallback = new ResponseCallBack<AddBehaviorRecordResponse>() {
        @Override
        public void onSuccess(AddBehaviorRecordResponse addBehaviorRecordResponse) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            if (addBehaviorRecordResponse != null && addBehaviorRecordResponse.isAward()) {
                showCoinToast(R.string.share_get_coin, 10);
            } else {
                showToastRes(R.string.share_success);
            }
        }

        @Override
        public void onError(CustomException exception) {
            showToastRes(R.string.share_success);
        }
    };

    /**
     * Opens the purchase through PurchasingClickUtil with 101 and the stored discount's cashback.
     * A non-empty generated URL is used with true. A null response, an empty URL or an error falls
     * back to the discount's own link with false.
     */
    private final ResponseCallBack<UrlResponse> purchaseUrlCallback = new ResponseCallBack<UrlResponse>() {
        @Override
        public void onSuccess(UrlResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && !TextUtils.isEmpty(response.getUrl())) {
                PurchasingClickUtil.click(MedicineRankingActivity.this, 101, response.getUrl(),
                        discount.getCashback(), true);
            } else {
                PurchasingClickUtil.click(MedicineRankingActivity.this, 101, discount.getLink(),
                        discount.getCashback(), false);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            PurchasingClickUtil.click(MedicineRankingActivity.this, 101, discount.getLink(), discount.getCashback(), false);
        }
    };

    /**
     * skuId is the discount's item id. The third argument is null, and the fixed number is sent
     * unchanged. The result always goes to purchaseUrlCallback.
     */
    private void purchaseCoupon(String skuId, String couponUrl) {
        MemberOrderService.generateJDPromotionGoodsUrlBasic(skuId, couponUrl, null, 3101909220L,
                requestTag, purchaseUrlCallback);
    }

    private void loadRanking(String rankingId) {
        MedicineService.getMedicineRanking(rankingId, requestTag, rankingCallback);
    }

    private void loadWeworkPromotion() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(39, requestTag, weworkPromotionCallback);
    }

    /**
     * A discount tap proceeds only when checkLogin passes. Otherwise the login screen opens and
     * discount is left unchanged.
     */
    private MedicineRankingRecyclerAdapter.OnActionCallback onActionCallback = new MedicineRankingRecyclerAdapter.OnActionCallback() {

        @Override
        public void onDiscountClick(DiscountView val) {
            if (checkLogin()) {
                discount = val;
                purchaseCoupon(val.getItemId(), val.getCouponUrl());
            } else {
                LoginManager.startLoginFresh(MedicineRankingActivity.this);
            }
        }
    };
    private RankingScoreLayout.OnScoreClickListener onScoreClickListener = new RankingScoreLayout.OnScoreClickListener() {
        @Override
        public void onScoreClick(int type) {
            // + 1 是因为前面还有一个空的位置（多了个头部）
            layoutManager.scrollToPositionWithOffset(type + 1,0);
        }

        @Override
        public void onScoreDoubleClick(int type) {

        }
    };
    /**
     * One listener serves the toolbar buttons and the header and footer views, dispatching on the
     * view id. Ids not listed fall through to the empty default.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.description_tv:
                    MedicineDescriptionActivity.launch(MedicineRankingActivity.this, (ArrayList) ranking.getMedicineExplanations());
                    break;
                case R.id.share_tv:
                case R.id.top_share_tv:
                    // The flag is set before the share UI opens. onLoopBack then records the share
                    // only on the screen that started it.
                    shareRequested = true;
                    // The host is "h5." followed by BizrankingPreHelper.getShareLink(), then the
                    // fragment path and the ranking id. Every share branch below builds the same
                    // string.
                    String url = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + MEDICINE_RANKING_PATH + rankingId;
                    String title = ranking.getTitle();
                    String content = ranking.getSummary();
                    String thumUrl = ranking.getCategoryPhotoUrl();
                    ShareParams param = new ShareParams.Builder()
                            .setTargetUrl(url)
                            .setTitle(title)
                            .setContent(content)
                            .setPhotoUrl(thumUrl)
                            .create();
                    // The dialog receives the activity and the share params. Nothing else here
                    // keeps a reference to it.
                    new SharePopupDialog(MedicineRankingActivity.this, param);
                    break;
                case R.id.outline_layout:
                    MedicineOutlineActivity.launch(MedicineRankingActivity.this, ranking.getDescription());
                    break;
                case R.id.collect_tv:
                    // Collecting requires login. Once logged in, the current starred flag chooses
                    // cancelStar or star. A failed login does nothing.
                    LoginManager.startLogin(MedicineRankingActivity.this, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            if (ranking.getStared()) {
                                uncollect(rankingId);
                            } else {
                                collect(rankingId);
                            }

                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                    break;
                case R.id.wiki_layout:
                    FaqWikiActivity.start(MedicineRankingActivity.this, rankingId);
                    break;
                // The platform buttons in the footer share directly rather than through the
                // dialog. They prefix the title through app_name_colon_format, while the dialog
                // path uses the bare title.
                case R.id.wechat_tv:
                    shareRequested = true;
                    WXManager wxMgr = WXManager.getInstance(MedicineRankingActivity.this);
                    String wxUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + MEDICINE_RANKING_PATH + rankingId;
                    String wxTitle = getString(R.string.app_name_colon_format,ranking.getTitle());
                    String wxContent = ranking.getSummary();
                    String wxThumbUrl = ranking.getCategoryPhotoUrl();
                    // scene 0: WeChat session
                    wxMgr.shareWebpage(wxUrl,
                            wxTitle,
                            wxContent,
                            wxThumbUrl,
                            WXManager.SCENE_SESSION);
                    break;
                case R.id.wechat_circle_tv:
                    shareRequested = true;
                    WXManager wxMgrCircle = WXManager.getInstance(MedicineRankingActivity.this);
                    String wxCircleUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + MEDICINE_RANKING_PATH + rankingId;
                    String wxCircleTitle = getString(R.string.app_name_colon_format,ranking.getTitle());
                    String wxCircleContent = ranking.getSummary();
                    String wxCircleThumbUrl = ranking.getCategoryPhotoUrl();
                    // scene 1: WeChat moments
                    wxMgrCircle.shareWebpage(wxCircleUrl,
                            wxCircleTitle,
                            wxCircleContent,
                            wxCircleThumbUrl,
                            WXManager.SCENE_TIMELINE);
                    break;
                // shareWithRemoteImage takes image URL, title, page URL, content, in that order.
                // This differs from the order the QQ calls below use.
                case R.id.weibo_tv:
                    shareRequested = true;
                    WeiboManager weiboMgr = WeiboManager.getInstance(MedicineRankingActivity.this);
                    String webUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + MEDICINE_RANKING_PATH + rankingId;
                    String webTitle = getString(R.string.app_name_colon_format,ranking.getTitle());
                    String webContent = ranking.getSummary();
                    String imageUrl = ranking.getCategoryPhotoUrl();
                    weiboMgr.shareWithRemoteImage(MedicineRankingActivity.this
                            , imageUrl
                            , webTitle
                            , webUrl
                            , webContent);
                    break;
                // The QQ and Qzone calls take title, content, page URL, image URL and the app
                // name, in that order. Their results come back through onActivityResult.
                case R.id.qq_tv:
                    shareRequested = true;
                    QqShareManager qqManager = QqShareManager.getInstance(MedicineRankingActivity.this);
                    String qqUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + MEDICINE_RANKING_PATH + rankingId;
                    String qqTitle = getString(R.string.app_name_colon_format,ranking.getTitle());
                    String qqContent = ranking.getSummary();
                    String qqImageUrl = ranking.getCategoryPhotoUrl();
                    qqManager.shareWebToQQ(MedicineRankingActivity.this
                            , qqTitle
                            , qqContent
                            , qqUrl
                            , qqImageUrl
                            , getString(R.string.app_name));
                    break;
                case R.id.qq_zone_tv:
                    shareRequested = true;
                    QqShareManager qqZoneManager = QqShareManager.getInstance(MedicineRankingActivity.this);
                    String qqZoneUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + MEDICINE_RANKING_PATH + rankingId;
                    String qqZoneTitle = getString(R.string.app_name_colon_format,ranking.getTitle());
                    String qqZoneContent = ranking.getSummary();
                    String qqZoneImageUrl = ranking.getCategoryPhotoUrl();
                    qqZoneManager.shareWebToQzone(MedicineRankingActivity.this
                            , qqZoneTitle
                            , qqZoneContent
                            , qqZoneUrl
                            , qqZoneImageUrl
                            , getString(R.string.app_name));
                    break;
                // This layout is only visible when showRanking found a non-empty group URL, so the
                // dialog always gets that URL.
                case R.id.wx_group_layout:
                    QRCodeDialogFragment.newInstance(ranking.getWechatGroupUrl()).show(getSupportFragmentManager(), "QRCodeDialogFragment");
                    break;
                // The footer button and the toolbar text open the same feedback screen with the
                // ranking id and code 63.
                case R.id.feedback_tv:
                case R.id.feedback_btn_layout:
                    RankingFeedbackActivity.startActivity4(MedicineRankingActivity.this, rankingId, 63);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters here. Buttons are enabled and the header is filled and attached first. The
     * footer is then built and attached, and setData comes last, so the adapter has both views
     * when the list binds.
     */
    private void showRanking(MedicineRanking ranking) {
        setTitle(ranking.getTitle());
        topShareTv.setEnabled(true);
        shareTv.setEnabled(true);
        collectTv.setEnabled(true);
        feedbackTv.setEnabled(true);
        descriptionTv.setEnabled(true);
        // star_format wraps the summary text. The outline text is shown unchanged, and tapping it
        // opens the full description.
        summaryTv.setText(getString(R.string.star_format, ranking.getSummary()));
        outlineTv.setText(ranking.getDescription());
        final List<String> wikiTitles = ranking.getWikiTitles();
        // When the wiki titles are null or empty the whole layout is hidden and gets no click
        // listener. Otherwise old pages are removed before the new adapter is set.
        if (null != wikiTitles && wikiTitles.size() > 0) {
            wikiLayout.setVisibility(View.VISIBLE);
            wikiLayout.setOnClickListener(onClickListener);
            wikiFlipView.removeAllViews();
            wikiFlipView.setAdapter(new FlipView.Adapter() {
                @Override
                public int getCount() {
                    return wikiTitles.size();
                }

                @Override
                public View getView(Context contex, int index) {
                    // Each flip page is a one-line, 12sp TextView that is cut off with an ellipsis
                    // at its end.
                    TextView textView = new TextView(contex);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setTextColor(ContextCompat.getColor(contex, R.color.C_E6B78947));
                    textView.setLines(1);
                    textView.setIncludeFontPadding(false);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setText(wikiTitles.get(index));
                    return textView;
                }
            });
        } else {
            wikiLayout.setVisibility(View.GONE);
        }
        // The same globals list feeds the score layout and, later, the adapter. A score of type n
        // therefore maps to list row n + 1.
        scoreLayout.setMedicineGlobals(ranking.getGlobals());
        scoreLayout.startAnimator();
        adapter.addHeaderView(headerView);


        // add footer view
        final List<MedicineRanking> relatedRankings = ranking.getRelatedRankings();
        if(null != relatedRankings && relatedRankings.size() > 0){
            relatedRankingLayout.setVisibility(View.VISIBLE);
            relatedRankingContainer.removeAllViews();
            int max = Math.min(relatedRankings.size(), 3);
            for(int i = 0; i < max; i++) {
                View view = getLayoutInflater().inflate(R.layout.item_view_common_related_ranking, relatedRankingLayout, false);
                TextView textView = view.findViewById(R.id.title_tv);
                CImageView iv = view.findViewById(R.id.photo_iv);
                View line = view.findViewById(R.id.divider_view);
                final MedicineRanking _ranking = relatedRankings.get(i);
                textView.setText(_ranking.getTitle());
                iv.setImage(_ranking.getCategoryPhotoUrl());
                if (i == max - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the flag matters because this instance stays registered with
                        // EventBus while the new screen is on top. Without it, a share event from
                        // the new screen would also be recorded here.
                        shareRequested = false;
                        MedicineRankingActivity.start(MedicineRankingActivity.this,_ranking.getRankingId());
                    }
                });
                relatedRankingContainer.addView(view);
            }
        } else {
            relatedRankingLayout.setVisibility(View.GONE);
        }
        // The reward strip gets code 63 with the donor count and donors. Its buttons open the
        // reward dialog with 0 and the ranking id, or the top-donor list.
        rewardView.setData(this, 63, ranking.getDonorCount(), ranking.getDonors(), new RewardFooterView.OnClick() {
            @Override
            public void rewardClick() {
                RewardDialogFragment.newInstance(0, rankingId).show(getSupportFragmentManager(), "RewardDialog");
            }

            @Override
            public void rewardListClick() {
                RewardTopListActivity.startActivity5(MedicineRankingActivity.this, rankingId, 63, ranking.getTitle());
            }
        });

        // The group entry is shown only when the ranking has a group URL. Its label inserts the
        // category name.
        if(!TextUtils.isEmpty(ranking.getWechatGroupUrl())){
            wxGroupLayout.setVisibility(View.VISIBLE);
            wxGroupTv.setText(getString(R.string.click_to_add_wx_group, ranking.getCategoryName()));
        } else {
            wxGroupLayout.setVisibility(View.GONE);
        }
        // Create and update times are treated as epoch milliseconds. An update time of 0 or less
        // hides the update line, so only a positive value is printed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        createTimeTv.setText(getString(R.string.ranking_create_time_format, sdf.format(new Date(ranking.getCreateTime()))));
        if(ranking.getUpdateTime() > 0){
            updateTimeTv.setVisibility(View.VISIBLE);
            updateTimeTv.setText(getString(R.string.ranking_publish_time_format, sdf.format(new Date(ranking.getUpdateTime()))));
        } else {
            updateTimeTv.setVisibility(View.GONE);
        }
        readCountTv.setText(getString(R.string.read_count_format,ranking.getReadCount()));
        adapter.addFooterView(footerView);


        adapter.setData(ranking.getGlobals());
    }

    /**
     * Shows a ranking's alert at most once per calendar day. Shown days are stored in preferences
     * as a map from ranking id to a "yyyy/MM/dd" string for the device's default time zone. A
     * match with today's string skips the alert; otherwise it is shown and today's string is
     * saved.
     */
    private void showRankingAlert(RankingAlert rankingAlert) {
        if (rankingAlert == null) {
            return;
        }
        String currentDateStr = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        Map<String, String> alerts = BizrankingPreHelper.getRankingAlerts();
        String pre = alerts.get(rankingId);
        if (currentDateStr.equals(pre)) {
            return;
        }
        RankingAlertFragment.newInstance(rankingAlert)
                .show(getSupportFragmentManager(), "RankingAlertFragment");
        alerts.put(rankingId, currentDateStr);
        BizrankingPreHelper.putRankingAlerts(alerts);

    }

    /**
     * Binds the toolbar, the buttons, and the header and footer views, and wires them to
     * onClickListener. The buttons start disabled until the ranking loads. The list gets its
     * layout manager, divider and adapter, but it receives no data here.
     */
    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        shareTv = findViewById(R.id.share_tv);
        collectTv = findViewById(R.id.collect_tv);
        feedbackTv = findViewById(R.id.feedback_tv);
        descriptionTv = findViewById(R.id.description_tv);
        topShareTv = findViewById(R.id.top_share_tv);

        topShareTv.setOnClickListener(onClickListener);
        shareTv.setOnClickListener(onClickListener);
        collectTv.setOnClickListener(onClickListener);
        feedbackTv.setOnClickListener(onClickListener);
        descriptionTv.setOnClickListener(onClickListener);

        topShareTv.setEnabled(false);
        shareTv.setEnabled(false);
        collectTv.setEnabled(false);
        feedbackTv.setEnabled(false);
        descriptionTv.setEnabled(false);

        // header view
        headerView = getLayoutInflater().inflate(R.layout.item_view_medicine_ranking_header,null);
        summaryTv = headerView.findViewById(R.id.summary_tv);
        scoreLayout = headerView.findViewById(R.id.ranking_score_layout);
        scoreLayout.setOnScoreClickListener(onScoreClickListener);
        RelativeLayout outlineLayout = headerView.findViewById(R.id.outline_layout);
        outlineTv = headerView.findViewById(R.id.outline_tv);
        wikiLayout = headerView.findViewById(R.id.wiki_layout);
        wikiFlipView = headerView.findViewById(R.id.wiki_fv);
        outlineLayout.setOnClickListener(onClickListener);

        // footer view
        footerView = getLayoutInflater().inflate(R.layout.item_view_medicine_ranking_footer,null);
        relatedRankingLayout = footerView.findViewById(R.id.related_ranking_layout);
        relatedRankingContainer = footerView.findViewById(R.id.related_ranking_container_layout);
        rewardView = footerView.findViewById(R.id.reward_view);
        TextView wechatTv = footerView.findViewById(R.id.wechat_tv);
        TextView weiboTv = footerView.findViewById(R.id.weibo_tv);
        TextView wechatCircleTv = footerView.findViewById(R.id.wechat_circle_tv);
        TextView qqTv = footerView.findViewById(R.id.qq_tv);
        TextView qqZoneTv = footerView.findViewById(R.id.qq_zone_tv);
        wxGroupLayout = footerView.findViewById(R.id.wx_group_layout);
        wxGroupTv = footerView.findViewById(R.id.wx_group_tv);
        weworkEntranceView = footerView.findViewById(R.id.wework_entrance_view);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(wxGroupTv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // The group label shrinks evenly from 17sp down to 11sp in 1sp steps to fit its width.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(wxGroupTv, 11, 17, 1, TypedValue.COMPLEX_UNIT_SP);
        FrameLayout feedbackLayout = footerView.findViewById(R.id.feedback_btn_layout);
        createTimeTv = footerView.findViewById(R.id.create_time_tv);
        updateTimeTv = footerView.findViewById(R.id.update_time_tv);
        readCountTv = footerView.findViewById(R.id.read_count_tv);

        wechatTv.setOnClickListener(onClickListener);
        weiboTv.setOnClickListener(onClickListener);
        wechatCircleTv.setOnClickListener(onClickListener);
        qqTv.setOnClickListener(onClickListener);
        qqZoneTv.setOnClickListener(onClickListener);
        wxGroupLayout.setOnClickListener(onClickListener);
        feedbackLayout.setOnClickListener(onClickListener);

        // init recyclerView
        rankingRecyclerView = findViewById(R.id.medicine_ranking_rv);
        layoutManager = new LinearLayoutManager(this);
        rankingRecyclerView.setLayoutManager(layoutManager);
        // The gap between items is 8dp, converted to pixels by PlatformUtil.dip2px.
        DividerItemDecoration divider = new DividerItemDecoration(PlatformUtil.dip2px(8.0F));
        rankingRecyclerView.addItemDecoration(divider);
        adapter = new MedicineRankingRecyclerAdapter(this);
        adapter.setActionCallback(onActionCallback);
        rankingRecyclerView.setAdapter(adapter);
    }

    /**
     * Sends a "read" record with code 63. It is called once per onCreate, and
     * behaviorRecordCallback shows any coin award.
     */
    public void recordRead(String rankingId) {
        RankingApiClient.addBehaviorRecordForResult(rankingId, 63, "read",
                behaviorRecordCallback);
    }

    /**
     * Every result is forwarded to the QQ share manager, whatever the request code, so it can
     * report a QQ or Qzone share outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QqShareManager authManager = QqShareManager.getInstance(getApplicationContext());
        authManager.handleShareResult(MedicineRankingActivity.this, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must be set before the load calls below, which read it.
        rankingId = getIntent().getStringExtra("extra_ranking_id");
        // The content view must be set before initView, since initView finds its views in this
        // layout.
        setContentView(R.layout.activity_medicine_ranking);
        initView();
        loadRanking(this.rankingId);
        loadWeworkPromotion();
        recordRead(rankingId);
        // Registration comes last, so share events are only received once the views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request sent with requestTag. Calls that don't pass the tag, such as the
        // star and behavior-record calls, are not covered by this.
        ApiClient.getInstance().cancelByTag(requestTag);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage){
        // Only event type 12 is handled, and only by the screen that started the share. It
        // records a share for this ranking, and shareBehaviorCallback reports the result.
        if(eventMessage.getEventType() == 12 && shareRequested){
            // The flag is cleared before the request is sent, so a second type-12 event arriving
            // before the response does not record the share twice.
            shareRequested = false;
            RankingApiClient.addBehaviorRecordForResult(rankingId, 63, "share",
                    shareBehaviorCallback);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen. Every other item goes to the base
        // implementation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
