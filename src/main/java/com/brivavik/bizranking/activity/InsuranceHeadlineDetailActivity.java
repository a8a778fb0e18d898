/*
 * Shows one insurance headline article, fetched by the headline id from the intent extras.
 * onCreate wires every tappable view to the single clickListener and sends the request, and
 * headlineCallback fills the title and web content and decides whether the name-card button is
 * visible. The loaded headline is kept in a field that gates sharing and tells onRestart whether
 * the request, cancelled in onStop, must be sent again. The start helpers all funnel into
 * startDetailWithOptions, which also decides whether the entrance to the insurance home page is
 * visible.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.API.InsuranceRequests;
import com.brivavik.bizranking.network.bean.InsuranceHeadlineView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetInsuranceHeadlineResponse;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.BaseWebView;
import com.brivavik.bizranking.view.CImageView;

/**
 * 保险头条详情页
 */

public class InsuranceHeadlineDetailActivity extends BizrankingBaseNoToolbarActivity {

    public static final String PAGE_NAME = "保险头条详情页";
    /**
     * Path segment placed between the share base and the headline id when the share URL is built.
     */
    private static final String ARTICLE_PATH = "/insurance/headlineArticle/";

    /**
     * Tag under which the headline request is sent, so onStop can cancel it through ApiClient.
     */
    private final String tag = InsuranceHeadlineDetailActivity.class.getSimpleName();

    private TextView titleTv;
    private BaseWebView contentWebView;
    private CImageView wxNameCardIv;

    private Integer headlineId;
    private Integer defaultCardId;
    /**
     * Last loaded headline; null until headlineCallback receives one, and both the share button
     * and onRestart check it.
     */
    private InsuranceHeadlineView headline;

    private final ResponseCallBack<GetInsuranceHeadlineResponse> headlineCallback = new ResponseCallBack<GetInsuranceHeadlineResponse>() {
        @Override
        public void onSuccess(GetInsuranceHeadlineResponse response) {
            // Responses that arrive after shouldCancelAsyncWorker reports true are dropped without
            // touching the views.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getHeadline() != null) {
                headline = response.getHeadline();
                // 设置头条标题
                titleTv.setText(headline.getTitle());
                // 设置头条内容
                ViewUtils.loadRichTextWithCommonCss(contentWebView, headline.getContent(), 14, 16, 14);
                // The name-card button is shown only when the headline carries a default card id;
                // a missing headline or empty response hides it.
                defaultCardId = headline.getDefaultCardId();
                if (defaultCardId == null) {
                    wxNameCardIv.setVisibility(View.GONE);
                } else {
                    wxNameCardIv.setVisibility(View.VISIBLE);
                }
            } else {
                wxNameCardIv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // An error only shows a toast; headline stays null, so the request is sent again on
            // the next onRestart.
            showToast2(e.getMessage());
        }
    };

    private void requestHeadline() {
        InsuranceRequests.getInsuranceHeadline(headlineId, tag, headlineCallback);
    }

    /**
     * One listener serves the five views registered in onCreate and dispatches on the view id.
     */
    private final View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.share_iv:
                // Sharing is ignored until a headline has loaded, because the title, photo and
                // summary come from it.
                if (headline == null) {
                    break;
                }
                // The target is the formatted share base with ARTICLE_PATH and the headline id
                // appended, so headline 42 yields a URL ending in ARTICLE_PATH followed by 42.
                String url = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + ARTICLE_PATH + headlineId;
                ShareParams params = new ShareParams.Builder().setTitle(headline.getTitle()).setPhotoUrl(headline.getPhotoUrl()).setContent(headline.getSummary()).setTargetUrl(url).create();
                new SharePopupDialog(this, params);
                break;
            case R.id.normal_custom_service_iv:
                // Records the tap with the page name, an action label of PAGE_NAME plus a suffix,
                // the headline id as text, the current ranking scheme and a destination label,
                // then opens that destination.
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_免费咨询", String.valueOf(headlineId), BizrankingPreHelper.getInsuranceRankingScheme(), "咨询IM页");
                InsuranceCustomServiceActivity.startVip(this, false);
                break;
            case R.id.to_insurance_home_fl:
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_查看保险总数据库", String.valueOf(headlineId), BizrankingPreHelper.getInsuranceRankingScheme(), "保险主页");
                InsuranceHomePageActivity.start(this);
                break;
            // The name card is reached only through the login flow, with
            // InsuranceHeadlineDetailLoginCallback given this activity.
            case R.id.view_wx_name_card_iv:
                LoginManager.startLogin(this, new InsuranceHeadlineDetailLoginCallback(this));
                break;
        }
    };

    public static void startDetail(Context context, Integer headlineId) {
        startDetailWithOptions(context, headlineId, false, false);
    }

    public static void startDetailWithHomeEntrance(Context context, Integer headlineId, boolean entrance) {
        startDetailWithOptions(context, headlineId, entrance, false);
    }

    /**
     * The id goes in with putSerializable, so a null id reaches onCreate and is passed unchanged
     * to the request; entrance sets the home-entrance visibility and useFade is handed to
     * BaseActivity.startActivity.
     */
    public static void startDetailWithOptions(Context context, Integer headlineId, boolean entrance, boolean useFade) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("headline_id", headlineId);
        bundle.putBoolean("show_home_entrance", entrance);
        BaseActivity.startActivity(context, bundle, InsuranceHeadlineDetailActivity.class, useFade);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result's data to the QQ share manager so a share started from
        // SharePopupDialog can report its outcome.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(false, R.color.C_0DB383);
        setContentView(R.layout.activity_insurance_headline_detail);
        ImageView backIv = findViewById(R.id.back_iv);
        ImageView shareIv = findViewById(R.id.share_iv);
        titleTv = findViewById(R.id.toolbar_title_tv);
        contentWebView = findViewById(R.id.content_wv);
        CImageView serviceIv = findViewById(R.id.normal_custom_service_iv);
        FrameLayout homeFl = findViewById(R.id.to_insurance_home_fl);
        wxNameCardIv = findViewById(R.id.view_wx_name_card_iv);

        backIv.setOnClickListener(clickListener);
        shareIv.setOnClickListener(clickListener);
        serviceIv.setOnClickListener(clickListener);
        homeFl.setOnClickListener(clickListener);
        wxNameCardIv.setOnClickListener(clickListener);
        // Without extras the home entrance keeps its layout visibility and no request is sent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            headlineId = (Integer) getIntent().getExtras().getSerializable("headline_id");
            boolean homeShow = getIntent().getExtras().getBoolean("show_home_entrance", false);
            homeFl.setVisibility(homeShow ? View.VISIBLE : View.GONE);
            // 请求数据
            requestHeadline();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page read on every resume, including returns from other screens.
        PageReadRecordManager.putRecordToDB(PAGE_NAME);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the headline request if it is still pending. onRestart sends it again while no
        // headline has been loaded.
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resends the request only while nothing has loaded, under the same extras condition as
        // onCreate.
        if (headline == null && getIntent() != null && getIntent().getExtras() != null) {
            requestHeadline();
        }
    }
}
