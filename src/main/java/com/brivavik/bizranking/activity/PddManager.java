/*
 * Runs a screen with no layout that checks a shopping app authorisation for the current user and
 * then either opens a promotion link or reports success and closes. start passes a serialized URL
 * request, while startAuthOnly sets a flag instead. Each onResume runs the login flow: a user id
 * in the locally stored authorised set goes straight ahead, and any other user triggers a server
 * authorisation call. If that call returns false, a filing request is made once and its schema URL
 * is opened in the external app, so on the return the next onResume runs the check again. Requests
 * share one tag, onStop cancels them, and every callback first checks shouldCancelAsyncWorker.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GeneratePddPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.DoPddUserFilingResponse;
import com.brivavik.bizranking.network.response.UrlResponse;
import com.brivavik.bizranking.utils.PDDUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import org.greenrobot.eventbus.EventBus;

public class PddManager extends BaseActivity {
    private final String tag = PddManager.class.getSimpleName();
    /**
     * Null in auth-only launches, since startAuthOnly stores no request; it is read only when
     * onlyAuth is false.
     */
    private GeneratePddPromotionGoodsUrlRequest request;
    private String userId;
    private boolean onlyAuth;
    /**
     * Limits filing to one attempt per instance, so a second false authorisation closes the screen
     * instead of repeating the filing.
     */
    private boolean filingStarted;

    public static void start(Context context, GeneratePddPromotionGoodsUrlRequest request) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods_url_request", request);
        startActivity(context, bundle, PddManager.class);
    }

    public static void startAuthOnly(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_only_auth", true);
        startActivity(context, bundle, PddManager.class);
    }

    /**
     * urlCallback handles the result, and it always finishes the screen.
     */
    private void openPromotionUrl() {
        MemberOrderService.generatePddPromotionGoodsUrl(request.getUrl(), request.getGoodsSign(), request.getPid(),
                request.getAdZoneId(), request.getTargetType(), request.getTargetId(), tag, urlCallback);
    }

    private void requestAuth() {
        TbkMemberRequests.authorizePdd(tag, authCallback);
    }

    private void requestFiling() {
        TbkMemberRequests.doPddUserFiling(tag, filingCallback);
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the close animation, matching the zero transition set in onCreate, so this
        // screen never visibly animates.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableClipboardCheck();
        overridePendingTransition(0, 0);
        request = (GeneratePddPromotionGoodsUrlRequest) getIntent().getSerializableExtra("goods_url_request");
        onlyAuth = getIntent().getBooleanExtra("is_only_auth", false);
        filingStarted = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the external app after filing, so
        // authorisation is checked again then.
        LoginManager.startLogin(this, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                // The id is looked up only once and then reused on later resumes.
                if (TextUtils.isEmpty(userId)) {
                    userId = UserRepository.getCurrentUser().getUserId();
                }
                // A stored id skips the server authorisation call.
                if (BizrankingPreHelper.getPddAuthUserIds().contains(userId)) {
                    if (!onlyAuth) {
                        openPromotionUrl();
                    } else {
                        // Auth-only callers get event code 54 on EventBus, and the screen then
                        // closes.
                        EventBus.getDefault().post(new EventMessage(54));
                        finish();
                    }
                } else {
                    requestAuth();
                }
            }

            @Override
            public void onLoginFailed() {
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving for the external app stops this activity and drops any request still pending;
        // the next onResume starts the flow over.
        ApiClient.getInstance().cancelByTag(tag);
    }

    private final ResponseCallBack<BooleanResultResponse> authCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            // Returns without touching the screen when shouldCancelAsyncWorker reports true.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                if (response.isResult()) {
                    if (!onlyAuth) {
                        openPromotionUrl();
                    } else {
                        EventBus.getDefault().post(new EventMessage(54));
                        finish();
                    }
                } else {
                    // A false result after filing was already tried closes the screen instead of
                    // filing again.
                    if (filingStarted) {
                        finish();
                    } else if (PlatformUtil.isInstallApk("com.xunmeng.pinduoduo")) {
                        filingStarted = true;
                        requestFiling();
                    } else {
                        showToastRes(R.string.pdd_not_installed);
                        finish();
                    }
                }
            } else {
                finish();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            finish();
        }
    };
    private final ResponseCallBack<DoPddUserFilingResponse> filingCallback = new ResponseCallBack<DoPddUserFilingResponse>() {
        @Override
        public void onSuccess(DoPddUserFilingResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && !TextUtils.isEmpty(response.getSchemaUrl())) {
                if (PlatformUtil.isInstallApk("com.xunmeng.pinduoduo")) {
                    Uri uri = Uri.parse(response.getSchemaUrl());
                    Intent intent = new Intent();
                    intent.setData(uri);
                    // Starts the schema URI only if some activity resolves it, because
                    // startActivity would throw otherwise; the screen stays open so the next
                    // onResume can recheck.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        showToastRes(R.string.pdd_not_installed);
                        finish();
                    }
                } else {
                    showToastRes(R.string.pdd_not_installed);
                    finish();
                }
            } else {
                finish();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
            finish();
        }
    };
    private final ResponseCallBack<UrlResponse> urlCallback = new ResponseCallBack<UrlResponse>() {
        @Override
        public void onSuccess(UrlResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && !TextUtils.isEmpty(response.getUrl())) {
                PDDUtil.openPddPage(PddManager.this, response.getUrl(), true);
            } else {
                // Without a generated URL, the request's original URL is opened with the false
                // flag, which is also what onError does.
                PDDUtil.openPddPage(PddManager.this, request.getUrl(), false);
            }
            finish();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            PDDUtil.openPddPage(PddManager.this, request.getUrl(), false);
            finish();
        }
    };
}
