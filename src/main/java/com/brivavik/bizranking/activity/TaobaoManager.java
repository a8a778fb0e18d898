/*
 * Acts as a pass-through activity that makes sure the user is logged in to Taobao, bound to an app
 * account and authorized on the backend before it opens a Taobao item page, a Baichuan detail page
 * or the shopping cart, or before it returns a result to the caller. onCreate reads the intent
 * extras into mode flags and then either starts the Taobao SDK login or queries the member status
 * through verifyLogin. A positive status routes straight to the target. Otherwise control passes
 * through SDK login, third-party account binding, the OAuth screen (request code 6), saving the
 * access token and, when the account is already used elsewhere, a special-id rebind. Every
 * callback reads the same flags to choose between routing, setting a result or finishing. All
 * requests carry `tag`, so onDestroy can cancel any that are still pending.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.alibclogin.AlibcLogin;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.ComparePriceCheckFragment;
import com.brivavik.bizranking.fragment.dialog.CommonPositiveNegativeDialogFragment;
import com.brivavik.bizranking.fragment.dialog.TBoauthFailDialogFragment;
import com.brivavik.bizranking.network.API.AppRequests;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.bean.ComparePriceBean;
import com.brivavik.bizranking.network.bean.ErrorReport;
import com.brivavik.bizranking.network.bean.ThirdPartyAccountInfo;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetPersonalCashbackRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.GetCouponInfoByItemIdResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.GetPersonalCashbackResponse;
import com.brivavik.bizranking.network.response.UserResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.TBUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TaobaoManager extends BaseActivity {
    /**
     * Request tag passed to every API call here; onDestroy cancels all requests with this tag.
     */
    private String tag = TaobaoManager.class.getSimpleName();

    /**
     * Item link to open. When it is empty, the routing callbacks finish instead of opening a page.
     */
    private String clickUrl;

    /**
     * Set only by startForLogin. In this mode the activity reports RESULT_OK or RESULT_CANCELED to
     * the caller instead of opening any page.
     */
    private boolean isDoLogin;

    /**
     * When true, a successful status check opens the cart for baichuanPid instead of an item page.
     */
    private boolean isOpeningCart = false;

    /**
     * Selects the Baichuan detail path, which looks up coupon info before opening the page.
     */
    private boolean isOpeningBaichuanDetail = false;

    /**
     * Baichuan parameters taken from the extras and passed unchanged to TBUtil.openBaiChuanPage by
     * couponCallback.
     */
    private String baichuanPid;
    private String itemId;
    private String baichuanShareTitle;
    private String baichuanSharePhotoUrl;
    private double baichuanFlRate;
    /**
     * Overwritten by each non-null coupon response. If the lookup fails before any response
     * arrives, 0 is passed on.
     */
    private double commissionRate = 0;
    /**
     * Set just before the rebind request starts, so the dismiss listener of the rebind dialog does
     * not finish the activity.
     */
    private boolean isRebinding = false;
    private boolean isCashback = false;
    /**
     * Supplies the personal cashback request and the original cashback that cashbackCallback
     * compares against.
     */
    private ComparePriceBean comparePriceBean;

    /**
     * Read from the cached init data in onCreate. It stays false when no init data is cached.
     */
    private boolean isPersonalCashbackSwitchOn = false;

    /**
     * When true, loadTaobaoDetail uses the plain detail page even if the Baichuan detail flag is
     * set.
     */
    private boolean isSkipBaichuanPage = false;

    /**
     * Auth mode set by startForTaobaoAuth. It always forces an SDK login and ends with RESULT_OK
     * once authorization succeeds.
     */
    private boolean isToTaobaoAuth = false;

    private boolean isSkipDialog = false;

    //用于第三方绑定账号操作记录
    private ThirdPartyAccountInfo accountInfo;

    /**
     * Taobao user id from loginSuccess; accessToken is the token returned by the OAuth screen.
     */
    private String userId;
    private String accessToken;

    /**
     * Fixed to 8 in onCreate and stored through BizrankingPreHelper.putFromAPP after a successful
     * bind.
     */
    private int fromAppType;

    /**
     * The Baichuan path is taken only when the detail flag is set and skipping is off. For
     * example, with both flags true the plain detail page opens. Neither branch finishes the
     * activity here.
     */
    private void loadTaobaoDetail() {
        if (isOpeningBaichuanDetail&&!isSkipBaichuanPage) {
            openBaichuanDetail(baichuanPid, itemId);
        } else {
            TBUtil.openTBDetailPage(TaobaoManager.this, getSupportFragmentManager(), clickUrl, isCashback, isSkipDialog);
        }
    }

    /**
     * The bundle keys must match those read in onCreate, or the flags fall back to their defaults.
     */
    public static void start(Context context, String clickUrl, boolean isCashback, ComparePriceBean comparePriceBean, boolean isSkipDialog) {
        Bundle bundle = new Bundle();
        bundle.putString("click_url", clickUrl);
        bundle.putBoolean("is_cashback", isCashback);
        bundle.putSerializable("compare_price_bean", comparePriceBean);
        bundle.putBoolean("is_skip_dialog",isSkipDialog);
        startActivity(context, bundle, TaobaoManager.class);
    }

    /**
     * Sets is_skip_baichuan_page so that loadTaobaoDetail always chooses TBUtil.openTBDetailPage.
     */
    public static void startSkippingBaichuan(Context context, String clickUrl, boolean isCashback) {
        Bundle bundle = new Bundle();
        bundle.putString("click_url", clickUrl);
        bundle.putBoolean("is_cashback", isCashback);
        bundle.putBoolean("is_skip_baichuan_page", true);
        startActivity(context, bundle, TaobaoManager.class);
    }

    /**
     * Uses request code 5. The caller later receives RESULT_OK, or RESULT_CANCELED when login or
     * binding fails.
     */
    public static void startForLogin(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_do_login", true);
        startActivityForResult(activity, bundle, 5, TaobaoManager.class);
    }

    /**
     * The caller supplies its own request code and gets RESULT_OK after the token is saved or
     * after the status check passes.
     */
    public static void startForTaobaoAuth(Activity activity, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_to_taobao_auth", true);
        startActivityForResult(activity, bundle, requestCode, TaobaoManager.class);
    }

    /**
     * Only the cart flag and pid are passed. The cart opens once the member status check succeeds.
     */
    public static void startOpeningCart(Context context, String pid) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_opening_cart", true);
        bundle.putString("baichuan_pid", pid);
        startActivity(context, bundle, TaobaoManager.class);
    }

    /**
     * Carries every Baichuan parameter that couponCallback later forwards to
     * TBUtil.openBaiChuanPage.
     */
    public static void startBaichuanDetail(Context context, String clickUrl, String pid, double flRate, boolean isCashback, String itemId, String baichuanShareTitle, String baichuanSharePhotoUrl) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_opening_baichuan_detail", true);
        bundle.putString("baichuan_pid", pid);
        bundle.putDouble("baichuan_flRate", flRate);
        bundle.putString("click_url", clickUrl);
        bundle.putBoolean("is_cashback", isCashback);
        bundle.putString("item_id", itemId);
        bundle.putString("baichuan_share_title", baichuanShareTitle);
        bundle.putString("baichuan_share_photo_url", baichuanSharePhotoUrl);
        startActivity(context, bundle, TaobaoManager.class);
    }

    /**
     * Handles the member status query from verifyLogin. A true result means the user is already
     * authorized, so the activity either returns a result or routes to the requested page.
     */
    private ResponseCallBack<BooleanResultResponse> queryStatusCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            if (response != null && response.isResult()) {
                // Login and auth modes only need confirmation, so the activity returns RESULT_OK
                // here without opening anything.
                if (isDoLogin || isToTaobaoAuth) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    if (!isOpeningCart) {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            // The personal cashback check runs only when all four conditions hold.
                            // For example, with the switch off it goes straight to
                            // loadTaobaoDetail.
                            if(comparePriceBean!=null
                                    &&comparePriceBean.getGetPersonalCashbackRequest()!=null
                                    &&isPersonalCashbackSwitchOn&&isCashback){
                                requestPersonalCashback(comparePriceBean.getGetPersonalCashbackRequest());
                            }else{
                                loadTaobaoDetail();
                            }
                        } else {
                            finish();
                        }
                    } else {
                        TBUtil.openTbShoppingCart(TaobaoManager.this, baichuanPid);
                        finish();
                    }
                }
            } else {
                // An unauthorized status in login mode goes straight to the OAuth screen. Other
                // modes go there only if the SDK session exists, and otherwise log in first.
                if (isDoLogin) {
                    Intent intent = new Intent(TaobaoManager.this, TBTopOauthActivity.class);
                    startActivityForResult(intent,6);
                } else {
                    if(AlibcLogin.getInstance().isLogin()){
                        Intent intent = new Intent(TaobaoManager.this, TBTopOauthActivity.class);
                        startActivityForResult(intent,6);
                    }else{
                        startTbLogin();
                    }
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            // No result is set on error, so a caller using startActivityForResult receives the
            // default RESULT_CANCELED.
            showToast2(e.getMessage());
            finish();
        }
    };


    /**
     * Compares the personal cashback with the original cashback to decide whether the user must
     * confirm before the page opens.
     */
    private ResponseCallBack<GetPersonalCashbackResponse> cashbackCallback = new ResponseCallBack<GetPersonalCashbackResponse>() {
        @Override
        public void onSuccess(GetPersonalCashbackResponse response) {
            // If shouldCancelAsyncWorker reports true, the activity finishes without routing.
            if (shouldCancelAsyncWorker()) {
                finish();
                return;
            }
            // A negative personal value skips the check. For example, with original 5.0 and
            // personal 3.2 the compare dialog is shown, while with personal 5.0 or -1 the page
            // opens directly.
            if(response!=null&&response.getPersonalCashback()>=0
                    &&comparePriceBean.getOriCashback()>response.getPersonalCashback()){
                showComparePriceCheck(response.getPersonalCashback());
            }else{
                loadTaobaoDetail();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                finish();
                return;
            }
            // On failure the comparison is dropped and the page opens without asking the user.
            if (isOpeningBaichuanDetail) {
                openBaichuanDetail(baichuanPid, itemId);
            } else {
                TBUtil.openTBDetailPage(TaobaoManager.this, getSupportFragmentManager(), clickUrl, isCashback, isSkipDialog);
            }
        }
    };

    /**
     * Opens the Baichuan page once coupon info arrives. Both success and failure finish the
     * activity after calling TBUtil.openBaiChuanPage.
     */
    private ResponseCallBack<GetCouponInfoByItemIdResponse> couponCallback = new ResponseCallBack<GetCouponInfoByItemIdResponse>() {
        @Override
        public void onSuccess(GetCouponInfoByItemIdResponse response) {
            // A null response or an empty optional coupon id both yield "", which is the same
            // value the error path passes.
            String couponId = (response != null && !TextUtils.isEmpty(response.getOptionalCouponId())) ? response.getOptionalCouponId() : "";
            if (response != null) commissionRate = response.getCommissionRate();
            TBUtil.openBaiChuanPage(TaobaoManager.this, itemId, clickUrl, baichuanPid, baichuanFlRate, commissionRate, couponId, isCashback, baichuanShareTitle, baichuanSharePhotoUrl);
            finish();
        }

        @Override
        public void onError(CustomException e) {
            TBUtil.openBaiChuanPage(TaobaoManager.this, itemId, clickUrl, baichuanPid, baichuanFlRate, commissionRate, "", isCashback, baichuanShareTitle, baichuanSharePhotoUrl);
            finish();
        }
    };


    /**
     * Receives the result of TBUtil.login. Every failure is reported through reportLoginError
     * before any dialog or toast is shown.
     */
    private TBUtil.LoginCallBack loginCallBack = new TBUtil.LoginCallBack() {
        @Override
        public void loginFail(int errorCode, final String message) {
            reportLoginError("淘宝登录失败 code: " + errorCode + " msg: " + message);
            // Only these three SDK codes show the fail dialog. Any other code shows a toast and
            // finishes with RESULT_CANCELED.
            if (errorCode == 10005 || errorCode == 10101 || errorCode == 10010){
                TBoauthFailDialogFragment dialog = TBoauthFailDialogFragment.newInstance(isDoLogin, message, errorCode);
                // On dismiss the SDK session is cleared and RESULT_CANCELED is set first. With
                // autoRemediation the detail page then opens without finishing; otherwise the
                // activity finishes.
                dialog.setOnDismissListener((autoRemediation)->{
                    TBUtil.logout();
                    setResult(Activity.RESULT_CANCELED);
                    if (autoRemediation) {
                        TBUtil.openTBDetailPage(TaobaoManager.this, getSupportFragmentManager(), clickUrl, isCashback, isSkipDialog);
                    }else{
                        finish();
                    }
                });
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(dialog, "TBoauthFailDialogFragment");
                // commitAllowingStateLoss lets the dialog be added even if the callback arrives
                // after the activity state was saved, where commit would throw.
                transaction.commitAllowingStateLoss();
            } else {
                showToast2(message);
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }

        @Override
        public void loginSuccess(String userid, String nickname) {
            // An empty user id aborts only in login mode. Other modes continue with the empty id.
            if ((TextUtils.isEmpty(userid)) && isDoLogin) {
                reportLoginError("淘宝登录失败 :  msg: userId为空");
                showToastRes(R.string.tb_oauth_failed);
                TBUtil.logout();
                setResult(Activity.RESULT_CANCELED);
                finish();
                return;
            }
            //调用获取授权code接口（淘宝那边需要）
            userId = userid;
            // If the app account is already logged in, binding is skipped and the OAuth screen
            // opens. In pure login mode (isDoLogin without auth) the account is bound first.
            if (checkLogin() && (!isDoLogin || isToTaobaoAuth)) {
                Intent intent = new Intent(TaobaoManager.this, TBTopOauthActivity.class);
                startActivityForResult(intent,6);
                return;
            }

            if (accountInfo != null) {
                accountInfo = null;
            }
            // Kept in the field so that the -402 branch of thirdPartyBindCallback can pass the
            // same account to the mobile-binding screen.
            accountInfo = new ThirdPartyAccountInfo.Builder()
                    .userId(userid)
                    .nickname(nickname)
                    .identityProvider("TAOBAO")
                    .gender("MALE")
                    .build();

            // Logs in with the Taobao id. thirdPartyBindCallback continues the flow, and on
            // success it re-runs verifyLogin.
            bindThirdPartyAccount("TAOBAO", userId);
        }
    };

    private void startTbLogin() {
        TBUtil.login(loginCallBack);
    }

    /**
     * Sent through MiscApi.reportError. The boolean argument and the category string are passed
     * unchanged to ErrorReport.
     */
    private static void reportLoginError(String msg) {
        MiscApi.reportError(new ErrorReport(msg, true,"THIRD_SDK"));
    }

    /**
     * Routing reaches the Baichuan page only through couponCallback, which finishes the activity.
     */
    private void openBaichuanDetail(String pid, String itemId) {
        MiscApi.getCouponInfoByItemId(pid, itemId, tag, couponCallback);
    }

    /**
     * authCallback passes the userId parsed from a -430 error body as the first argument.
     */
    private void bindSpecialId(String mobile, long specialId) {
        TbkMemberRequests.changeSpecialId(mobile, specialId, tag, specialIdCallback);
    }

    /**
     * Handles the rebind result. On success it repeats the routing of queryStatusCallback, but it
     * opens the target page directly rather than through loadTaobaoDetail.
     */
    private ResponseCallBack<BooleanResultResponse> specialIdCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            // When the worker is cancelled, the method returns without finishing, unlike
            // cashbackCallback.
            if (shouldCancelAsyncWorker()) return;
            if (response != null && response.isResult()) {
                showToastRes(R.string.change_special_id_success);
                if (isToTaobaoAuth) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    if (!isOpeningCart) {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            if(comparePriceBean!=null
                                    &&comparePriceBean.getGetPersonalCashbackRequest()!=null
                                    &&isPersonalCashbackSwitchOn&&isCashback){
                                requestPersonalCashback(comparePriceBean.getGetPersonalCashbackRequest());
                                return;
                            }

                            if (isOpeningBaichuanDetail) {
                                openBaichuanDetail(baichuanPid, itemId);
                            } else {
                                TBUtil.openTBDetailPage(TaobaoManager.this, getSupportFragmentManager(), clickUrl, isCashback, isSkipDialog);
                            }
                        } else {
                            finish();
                        }
                    } else {
                        TBUtil.openTbShoppingCart(TaobaoManager.this, baichuanPid);
                        finish();
                    }
                }
            } else {
                // A false rebind result finishes without a toast or a result.
                finish();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            showToast2(e.getMessage());
            finish();
        }
    };


    /**
     * Handles app login with the Taobao id. Success stores the source type, sets the push alias,
     * posts event type 4 and then re-checks member status, which routes to the target.
     */
    private ResponseCallBack<UserResponse> thirdPartyBindCallback = new ResponseCallBack<UserResponse>() {
        @Override
        public void onSuccess(UserResponse response) {
            if (shouldCancelAsyncWorker()) return;
            BizrankingPreHelper.putFromAPP(fromAppType);
            // The alias uses the app user id from the response, not the Taobao id held in the
            // userId field.
            String userId = response.getUser().getUserId();
            MiPushClient.setAlias(TaobaoManager.this,
                    userId,
                    "kAliasTypeGuideRank");
            EventBus.getDefault().post(new EventMessage(4, true));
            showToastRes(R.string.login_success);

            // verifyLogin must run after binding, because queryStatusCallback decides where to go
            // next.
            uploadSortOrder();
            verifyLogin();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;

            if (e.getCode() == -402) {
                // The account still needs a bound mobile number
                NewBindMobileActivity.startWithThirdParty(TaobaoManager.this, false, true, accountInfo, (success, newMobileNum) -> {
                    if (success) {
                        BizrankingPreHelper.putFromAPP(fromAppType);
                        EventBus.getDefault().post(new EventMessage(4, true));
                        showToastRes(R.string.login_success);

                        uploadSortOrder();
                        verifyLogin();
                    }else{
                        EventBus.getDefault().post(new EventMessage(17));
                        TBUtil.logout();
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                });
            } else {
                // Any other bind error undoes the SDK login so that a later attempt starts fresh.
                EventBus.getDefault().post(new EventMessage(17));
                showToast2(e.getMessage());
                TBUtil.logout();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    };
    /**
     * Asks the backend for member status. queryStatusCallback acts on the answer.
     */
    private void verifyLogin() {
        TbkMemberRequests.queryTbkMemberStatus(tag, queryStatusCallback);
    }
    /**
     * The identity provider string is the same one written into accountInfo in loginSuccess.
     */
    private void bindThirdPartyAccount(String iDProvider,String idString) {
        AppRequests.loginWithThirdParty(iDProvider, idString, tag, thirdPartyBindCallback);
    }

    /**
     * Response goes to cashbackCallback, which either shows ComparePriceCheckFragment or opens the
     * page.
     */
    private void requestPersonalCashback(GetPersonalCashbackRequest request) {
        MiscApi.getPersonalCashback(request, tag, cashbackCallback);
    }

    /**
     * Confirming continues to the page through loadTaobaoDetail, and declining finishes. In both
     * cases the cashback difference only informs the user's choice.
     */
    private void showComparePriceCheck(float cashback) {
        ComparePriceCheckFragment priceCheckFragment = ComparePriceCheckFragment.newInstance(cashback);
        priceCheckFragment.setOnConfirmListener(check -> {
            if (check) {
                loadTaobaoDetail();
            } else {
                finish();
            }
        });
        priceCheckFragment.show(getSupportFragmentManager(), "ComparePriceCheckFragment");
    }

    /**
     * Handles saving the OAuth access token. In login mode it returns RESULT_OK whatever the
     * response. Otherwise a true result routes like queryStatusCallback and a false one clears the
     * SDK session.
     */
    private ResponseCallBack<BooleanResultResponse> authCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            if (isDoLogin) {
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }

            if (response != null && response.isResult()) {
                if(isToTaobaoAuth) {
                    setResult(Activity.RESULT_OK);
                    finish();
                    return;
                }
                if (!isOpeningCart) {
                    if (!TextUtils.isEmpty(clickUrl)) {
                        if(comparePriceBean!=null
                                &&comparePriceBean.getGetPersonalCashbackRequest()!=null
                                &&isPersonalCashbackSwitchOn&&isCashback){
                            requestPersonalCashback(comparePriceBean.getGetPersonalCashbackRequest());
                            return;
                        }
                        if (isOpeningBaichuanDetail) {
                            openBaichuanDetail(baichuanPid, itemId);
                        } else {
                            TBUtil.openTBDetailPage(TaobaoManager.this, getSupportFragmentManager(), clickUrl, isCashback, isSkipDialog);
                        }
                    } else {
                        finish();
                    }
                } else {
                    TBUtil.openTbShoppingCart(TaobaoManager.this, baichuanPid);
                    finish();
                }
            } else {
                TBUtil.logout();
                showToastRes(R.string.tb_oauth_failed);
                (new Handler()).postDelayed(() -> finish(), 250);
            }

        }

        @Override
        public void onError(CustomException e) {
            // The SDK session is cleared on every save error. Login mode still returns RESULT_OK.
            TBUtil.logout();
            if (isDoLogin) {
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }

            // For -430 the error message is expected to be JSON with userId and specialId. An
            // empty message or a parse failure only shows a toast and finishes after 250 ms.
            if (e.getCode() == -430) {
                String error = e.getMessage();
                if (TextUtils.isEmpty(error)) {
                    showToastRes(R.string.tb_account_been_used);
                    (new Handler()).postDelayed(() -> finish(), 250);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(error);
                    final String userId = object.getString("userId");
                    final long specialId = object.getLong("specialId");

                    // Only the positive button acts. It sets isRebinding before bindSpecialId, so
                    // the dismiss listener leaves the activity open for specialIdCallback. Cancel
                    // simply dismisses, and the activity then finishes.
                    Dialog dialog = DialogUtil.createNormalContentDialogWithTitle(TaobaoManager.this, R.string.tb_account_been_used, R.string.do_re_bind_tb_account, R.string.re_bind_tb_account, R.string.cancel, new DialogUtil.OptionClick() {
                        @Override
                        public void onPositiveClick() {
                            isRebinding = true;
                            bindSpecialId(userId, specialId);
                        }

                        @Override
                        public void onNegativeClick() {
                        }

                        @Override
                        public void onNeutralClick() {
                        }
                    });
                    dialog.setOnDismissListener(dialog1 -> {
                        if (!isRebinding) {
                            finish();
                        }
                    });
                    dialog.show();
                } catch (JSONException e1) {
                    showToastRes(R.string.tb_account_been_used);
                    (new Handler()).postDelayed(() -> finish(), 250);
                }
            } else if(e.getCode()==-600){
                // For -600 the server's error text is shown in a dialog. Only the confirm button
                // finishes, and the negative handler does nothing.
                CommonPositiveNegativeDialogFragment dialog = CommonPositiveNegativeDialogFragment.newInstance(getString(R.string.taobao_auth_failed), e.getError(), getString(R.string.confirm));
                dialog.setOnBtnClickListener(new CommonPositiveNegativeDialogFragment.OnBtnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        finish();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
                dialog.show(getSupportFragmentManager(), "error_dialog");

            }else {
                // Any other code shows the message and finishes after 250 ms.
                showToast2(e.getMessage());
                (new Handler()).postDelayed(() -> finish(), 250);
            }
        }
    };

    /**
     * Suppresses the exit animation, matching the zero transition set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void verifyAccessToken(String access_token) {
        // Response goes to authCallback, which handles every success and error case.
        TbkMemberRequests.saveTbkUser(access_token, tag, authCallback);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6, the OAuth screen, is handled. Other codes just reach the
        // superclass.
        if (requestCode == 6) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                accessToken = data.getStringExtra("access_token");
                verifyAccessToken(accessToken);
            } else {
                // A cancelled OAuth still returns RESULT_OK in login mode. Other modes show a
                // failure toast. Both paths finish.
                if (isDoLogin) {
                    setResult(Activity.RESULT_OK);
                } else {
                    showToastRes(R.string.tb_oauth_failed);
                }
                finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The clipboard check is disabled before anything else, because this activity only routes.
        disableClipboardCheck();
        overridePendingTransition(0, 0);
        // Registered for onLoopBack and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Without extras every flag keeps its default, so the activity runs only the login and
        // status check and then finishes, because clickUrl is empty.
        if (getIntent().getExtras() != null) {
            clickUrl = getIntent().getExtras().getString("click_url");
            isDoLogin = getIntent().getExtras().getBoolean("is_do_login", false);
            isOpeningCart = getIntent().getExtras().getBoolean("is_opening_cart", false);
            isCashback = getIntent().getExtras().getBoolean("is_cashback", false);
            isOpeningBaichuanDetail = getIntent().getExtras().getBoolean("is_opening_baichuan_detail", false);
            baichuanPid = getIntent().getExtras().getString("baichuan_pid", null);
            baichuanFlRate = getIntent().getExtras().getDouble("baichuan_flRate", 0);
            itemId = getIntent().getExtras().getString("item_id", null);
            baichuanShareTitle =  getIntent().getExtras().getString("baichuan_share_title","");
            baichuanSharePhotoUrl =  getIntent().getExtras().getString("baichuan_share_photo_url", "");
            comparePriceBean = (ComparePriceBean) getIntent().getExtras().getSerializable("compare_price_bean");
            isSkipBaichuanPage = getIntent().getBooleanExtra("is_skip_baichuan_page",false);
            isToTaobaoAuth = getIntent().getBooleanExtra("is_to_taobao_auth", false);
            isSkipDialog = getIntent().getBooleanExtra("is_skip_dialog", false);
        }

        fromAppType = 8;

        GetInitDataResponse response = BizrankingPreHelper.getInitData();
        if(response!=null){
            isPersonalCashbackSwitchOn = response.isCheckPersonalCashbackSwitchOn();
        }

        // Auth mode always starts a fresh SDK login. Otherwise an existing app login (checkLogin)
        // goes straight to the status query.
        if (isToTaobaoAuth) {
            startTbLogin();
        } else {
            if (checkLogin()) {
                verifyLogin();
            } else {
                startTbLogin();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag keeps pending callbacks from routing or finishing after the activity
        // is destroyed.
        ApiClient.getInstance().cancelByTag(tag);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Event type 4 finishes at once, 22 finishes after 300 ms, and 47
     * carries a boolean payload that decides between routing and finishing. Other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage message) {
        switch (message.getEventType()) {
            case 4:
                finish();
                break;
            case 22:
                (new Handler()).postDelayed(() -> finish(), 300);
                break;
            case 47:
                // The payload must be a non-null Boolean. Any other value makes the cast throw.
                boolean check = (boolean) message.getPayload();
                // With a non-empty link and a true payload the activity routes as the callbacks
                // do: cashback check first, then Baichuan detail, then the plain detail page.
                // Otherwise it finishes.
                if(!TextUtils.isEmpty(clickUrl)&&check){
                    if(comparePriceBean!=null
                            &&comparePriceBean.getGetPersonalCashbackRequest()!=null
                            &&isPersonalCashbackSwitchOn&&isCashback){
                        requestPersonalCashback(comparePriceBean.getGetPersonalCashbackRequest());
                    }else if (isOpeningBaichuanDetail) {
                        openBaichuanDetail(baichuanPid, itemId);
                    } else {
                        TBUtil.openTBDetailPage(TaobaoManager.this, getSupportFragmentManager(), clickUrl, isCashback, isSkipDialog);
                    }
                }else{
                    finish();
                }
                break;
            default:
                break;

        }
    }
}
