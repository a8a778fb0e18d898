/*
 * Offers the two exposure entry points and, for the personal one, makes sure the user's Taobao
 * account is bound before the editor opens. A click on the personal view asks the server whether
 * the account has a special id and a relation id; if both are present the editor opens at once.
 * Otherwise a Taobao login is run, and the saved flags decide which binding request to send. Error
 * codes on those requests lead to a rebind dialog or to a dialog naming the account already bound.
 * From that dialog the user can sign in again through WeChat, Weibo, QQ, Alipay or Taobao, and
 * each provider's profile is turned into a third-party login. Every request carries this screen's
 * tag, so all of them are cancelled in onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.AuthRequests;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.API.ChannelOrderApi;
import com.brivavik.bizranking.network.API.AppRequests;
import com.brivavik.bizranking.network.bean.LoginView;
import com.brivavik.bizranking.network.bean.ThirdPartyAccountInfo;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CheckTbkMemberInfoResponse;
import com.brivavik.bizranking.network.response.GetAliPayUserInfoResponse;
import com.brivavik.bizranking.network.response.UserResponse;
import com.brivavik.bizranking.utils.AlipayManager;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.TBUtil;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.wxapi.WXManager;
import com.brivavik.bizranking.wxapi.WXAuthResponse;
import com.brivavik.bizranking.wxapi.WXUserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ExposureSelectionActivity extends BizrankingBaseNoToolbarActivity
{
    /**
     * This identity string tags every request started here, so one cancelByTag call in onDestroy
     * stops all of them and no late callback reaches a finished screen.
     */
    private final String requestTag = toString();
    /**
     * Holds the provider code chosen in the bound-account dialog. It is set before a login starts
     * and is saved with putFromAPP only when loginCallback succeeds, either directly or after a
     * mobile number has been bound.
     */
    private int fromApp;
    /**
     * Set from the most recent membership check and read later inside the Taobao auth callback.
     * Because of that, checkTbkMember has to run before the flags mean anything.
     */
    private boolean hasSpecialId;
    private boolean hasRelationId;
    /**
     * Shared by the Taobao, WeChat and QQ flows. Each flow overwrites it, and its user-info
     * callback reads it back to build the account profile and the login request.
     */
    private String openId;
    private String accessToken;
    /**
     * Rebuilt by every provider callback just before bindThirdPartyAccount. loginCallback passes
     * it to NewBindMobileActivity when the server answers -402, so it has to describe the login
     * that is currently in progress.
     */
    private ThirdPartyAccountInfo accountInfo;
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // The personal path has to pass the Taobao membership check before the editor
                // opens in mode 0. The merchant path opens the editor straight away in mode 1.
                case R.id.personal_exposure_view:
                    checkTbkMember();
                    break;
                case R.id.merchant_exposure_view:
                    ExposureEditActivity.launch(ExposureSelectionActivity.this, 1);
                    break;
                case R.id.exposure_verify_tv:
                    // Each of the three rule links opens InstructionActivity with a fixed key
                    // string and a local description resource.
                    InstructionActivity.start(ExposureSelectionActivity.this, null, "SuggestEvaluationVerifyDescription", getString(R.string.exposure_verify_desc));
                    break;
                case R.id.exposure_manage_tv:
                    InstructionActivity.start(ExposureSelectionActivity.this, null, "SuggestEvaluationManagementRules", getString(R.string.exposure_manage_desc));
                    break;
                case R.id.exposure_reward_tv:
                    InstructionActivity.start(ExposureSelectionActivity.this, null, "SuggestEvaluationRewardRules", getString(R.string.exposure_reward_desc));
                    break;
                case R.id.my_exposure_tv:
                    MyExposureActivity.launch(ExposureSelectionActivity.this);
                default:
                    break;
            }
        }
    };
    /**
     * The answer to the membership check decides whether to open the editor or ask for Taobao
     * authorisation. Both flags are saved because tbLoginCallback needs them later.
     */
    private ResponseCallBack<CheckTbkMemberInfoResponse> checkTbkMemberCallback = new ResponseCallBack<CheckTbkMemberInfoResponse>()
    {

        @Override
        public void onSuccess(CheckTbkMemberInfoResponse response)
        {
            // Every server callback in this class first asks shouldCancelAsyncWorker and returns
            // when it reports true, so that no dialog or activity is started from a stale
            // response.
            if (shouldCancelAsyncWorker())
            {
                return;
            }
            if (response != null)
            {
                hasSpecialId = response.isHasSpecialId();
                hasRelationId = response.isHasRelationId();

                // Both flags true opens the editor. For example, special id true with relation id
                // false leads to the authorise dialog, and later to relation binding in
                // tbLoginCallback.
                if (response.isHasSpecialId() && response.isHasRelationId())
                {
                    ExposureEditActivity.launch(ExposureSelectionActivity.this, 0);
                }
                else
                {
                    showTaobaoAuthorizeDialog();
                }
            }
        }

        @Override
        public void onError(CustomException error)
        {
            if (shouldCancelAsyncWorker())
            {
                return;
            }
            showToast2(error.getMessage());
        }
    };
    /**
     * Runs after the Taobao SDK login. An empty openId ends the flow without a message.
     */
    private TBUtil.LoginCallBack tbLoginCallback = new TBUtil.LoginCallBack()
    {
        @Override
        public void loginSuccess(String openId, String nickname)
        {
            if (TextUtils.isEmpty(openId))
            {
                return;
            }
            ExposureSelectionActivity.this.openId = openId;
            // When the app already has a logged-in user, a Taobao top auth code is fetched and
            // used to bind. With no app user, the Taobao identity is used to log in through the
            // third-party login endpoint.
            if (checkLogin())
            {
                TBUtil.topNativeAuth(ExposureSelectionActivity.this, new TBUtil.TopNativeAuthCallBack()
                {
                    @Override
                    public void onSuccess(String code, String iv)
                    {
                        // The flags from the last check choose the request. Special id without
                        // relation id binds the relation. Neither id binds the member. Any other
                        // combination sends nothing, and a failed auth is ignored in silence.
                        if (hasSpecialId && !hasRelationId)
                        {
                            loginWithTaobaoToken(code);
                        }
                        else if (!hasSpecialId && !hasRelationId)
                        {
                            bindTaobaoAccount(code);
                        }
                    }

                    @Override
                    public void onError()
                    {

                    }
                });
            }
            else
            {
                if (accountInfo != null)
                {
                    accountInfo = null;
                }
                // The Taobao login callback supplies no gender, so MALE is hard-coded. This
                // profile is what the -402 mobile-binding path receives.
                accountInfo = new ThirdPartyAccountInfo
                        .Builder()
                        .userId(ExposureSelectionActivity.this.openId)
                        .nickname(nickname)
                        .identityProvider("TAOBAO")
                        .gender("MALE")
                        .build();
                bindThirdPartyAccount("TAOBAO", ExposureSelectionActivity.this.openId);
            }
        }

        @Override
        public void loginFail(int errCode, String errMsg)
        {
            showToast2(errMsg);
        }

    };
    /**
     * Result of binding the Taobao relation. A true result opens the editor in personal mode, and
     * a false or null result does nothing.
     */
    private ResponseCallBack<BooleanResultResponse> loginByTaobaoCallback = new ResponseCallBack<BooleanResultResponse>()
    {

        @Override
        public void onSuccess(BooleanResultResponse response)
        {
            if (shouldCancelAsyncWorker())
            {
                return;
            }
            if (response == null)
            {
                return;
            }

            if (response.isResult())
            {
                ExposureEditActivity.launch(ExposureSelectionActivity.this, 0);
            }
        }

        @Override
        public void onError(CustomException error)
        {
            if (shouldCancelAsyncWorker())
            {
                return;
            }
            // Code -433 opens the rebind dialog. From there, checkTbkBind resets the binding and
            // starts a new Taobao login.
            if (error.getCode() == -433)
            {
                showRebindDialog();
            }
            else
            {
                showToast2(error.getMessage());
            }
        }
    };
    /**
     * Answers the binding reset that showRebindDialog asks for. A true result restarts the Taobao
     * login, and that login sends the binding request again through tbLoginCallback.
     */
    private ResponseCallBack<BooleanResultResponse> tbkAuthCallback = new ResponseCallBack<BooleanResultResponse>()
    {

        @Override
        public void onSuccess(BooleanResultResponse response)
        {
            if (shouldCancelAsyncWorker())
            {
                return;
            }
            if (response == null)
            {
                return;
            }

            if (response.isResult())
            {
                startTaobaoLogin();
            }
        }

        @Override
        public void onError(CustomException error)
        {
            if (shouldCancelAsyncWorker())
            {
                return;
            }
            showToast2(error.getMessage());
        }
    };
    /**
     * Result of binding the Taobao member, used when neither id existed. Success opens the editor
     * in personal mode.
     */
    private ResponseCallBack<BooleanResultResponse> tbBindCallback = new ResponseCallBack<BooleanResultResponse>()
    {

        @Override
        public void onSuccess(BooleanResultResponse response)
        {
            if (shouldCancelAsyncWorker())
            {
                return;
            }
            if (response == null)
            {
                return;
            }

            if (response.isResult())
            {
                ExposureEditActivity.launch(ExposureSelectionActivity.this, 0);
            }
        }

        @Override
        public void onError(CustomException error)
        {
            if (shouldCancelAsyncWorker())
            {
                return;
            }
            // -430: the message carries the already bound account as JSON
            if (error.getCode() == -430)
            {
                // An empty message can't be parsed, so the user sees no dialog and no toast in
                // that case.
                String errJson = error.getMessage();
                if (TextUtils.isEmpty(errJson))
                {
                    return;
                }
                try
                {
                    // fromApp arrives as a string and is converted with parseInt. If any of the
                    // four keys is missing, getString or getLong throws JSONException, which is
                    // only logged, and no dialog appears.
                    JSONObject jsonObject = new JSONObject(errJson);
                    int fromApp = Integer.parseInt(jsonObject.getString("fromApp"));
                    String nickname = jsonObject.getString("nickname");
                    String userId = jsonObject.getString("userId");
                    long specialId = jsonObject.getLong("specialId");
                    showBoundAccountDialog(fromApp, nickname, userId, specialId);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                showToast2(error.getMessage());
            }
        }
    };
    /**
     * Answers changeSpecialId, sent from the bound-account dialog's rebind option. Success opens
     * the editor in personal mode.
     */
    private ResponseCallBack<BooleanResultResponse> specialBindCallback = new ResponseCallBack<BooleanResultResponse>()
    {

        @Override
        public void onSuccess(BooleanResultResponse response)
        {
            if (shouldCancelAsyncWorker())
            {
                return;
            }
            if (response == null)
            {
                return;
            }

            if (response.isResult())
            {
                ExposureEditActivity.launch(ExposureSelectionActivity.this, 0);
            }
        }

        @Override
        public void onError(CustomException error)
        {
            if (shouldCancelAsyncWorker())
            {
                return;
            }
            showToast2(error.getMessage());
        }
    };
    /**
     * Completes every third-party login started here: Taobao without an app user, Alipay, WeChat,
     * QQ and Weibo.
     */
    private ResponseCallBack<UserResponse> loginCallback = new ResponseCallBack<UserResponse>()
    {
        @Override
        public void onSuccess(UserResponse response)
        {
            if (shouldCancelAsyncWorker())
            {
                return;
            }
            // The provider code is saved only after the server accepts the login, so a failed
            // attempt leaves the stored value unchanged.
            BizrankingPreHelper.putFromAPP(fromApp);
            final String userId = response.getUser().getUserId();
            // The push alias is the new user's id, so pushes can be addressed to this account.
            MiPushClient.setAlias(ExposureSelectionActivity.this, userId, "kAliasTypeGuideRank");
            showToastRes(R.string.login_success);
        }

        @Override
        public void onError(CustomException error)
        {
            if (shouldCancelAsyncWorker())
            {
                return;
            }
            // -402: the account still needs a bound mobile number
            if (error.getCode() == -402)
            {
                // The profile in accountInfo is passed to the binding screen, so it must still
                // belong to the login that just failed.
                NewBindMobileActivity.startWithThirdParty(ExposureSelectionActivity.this, false, true, accountInfo, new NewBindMobileActivity.OnBindResult()
                {
                    @Override
                    public void onResult(boolean result, String phoneNum)
                    {
                        // A result false from the binding screen only dismisses the progress
                        // indicator, with no toast.
                        dismissProgress();
                        if (result)
                        {
                            BizrankingPreHelper.putFromAPP(fromApp);
                            showToastRes(R.string.login_success);
                        }
                    }
                });
            }
            else
            {
                showToast2(error.getMessage());
            }
        }

    };
    /**
     * Turns the Alipay auth code's user info into a third-party login. A null response or a null
     * login view stops the flow without any message.
     */
    private ResponseCallBack<GetAliPayUserInfoResponse> alipayUserCallback = new ResponseCallBack<GetAliPayUserInfoResponse>()
    {
        @Override
        public void onSuccess(GetAliPayUserInfoResponse response)
        {
            if (response == null || response.getLoginView() == null)
            {
                return;
            }
            LoginView loginView = response.getLoginView();
            if (accountInfo != null)
            {
                accountInfo = null;
            }
            accountInfo = new ThirdPartyAccountInfo
                    .Builder()
                    .avatarUrl(loginView.getAvatarUrl())
                    .identityProvider("ALIPAY")
                    .nickname(loginView.getNickname())
                    .userId(loginView.getOpenid())
                    .gender(loginView.getGender() == 1 ? "MALE" : "FEMALE")
                    .build();
            bindThirdPartyAccount("ALIPAY", loginView.getOpenid());
        }

        @Override
        public void onError(CustomException error)
        {
            showToast2(error.getMessage());
        }
    };
    /**
     * The WeChat auth code arrives through onLoopBack. Here the token response stores the access
     * token and openId, then asks for the user profile. An IOException is dropped in silence.
     */
    private WXManager.WXResponseCallBack<WXAuthResponse> wxTokenCallback = new WXManager.WXResponseCallBack<WXAuthResponse>()
    {
        @Override
        public void onSuccess(WXAuthResponse response)
        {
            accessToken = response.getAccessToken();
            openId = response.getOpenId();
            WXManager.getInstance(BizrankingApp.getContext()).getUserInfo(accessToken, openId, wxUserCallback);
        }

        @Override
        public void onError(IOException error)
        {

        }
    };
    /**
     * Builds the WeChat profile from the user-info response and logs in with the openId stored by
     * wxTokenCallback. Sex 1 gives MALE, and 0 or 2 give FEMALE.
     */
    private WXManager.WXResponseCallBack<WXUserInfo> wxUserCallback = new WXManager.WXResponseCallBack<WXUserInfo>()
    {
        @Override
        public void onSuccess(WXUserInfo response)
        {
            final String nickname = response.getNickname();
            final String iconUrl = response.getHeadImgUrl();
            final int sex = response.getSex();
            final String country = response.getCountry();
            if (accountInfo != null)
            {
                accountInfo = null;
            }
            accountInfo = new ThirdPartyAccountInfo
                    .Builder()
                    .userId(openId)
                    .nickname(nickname)
                    .identityProvider("WEIXIN")
                    .avatarUrl(iconUrl)
                    .gender(sex == 1 ? "MALE" : "FEMALE")
                    .build();
            bindThirdPartyAccount("WEIXIN", openId);
        }

        @Override
        public void onError(IOException error)
        {

        }
    };
    /**
     * Handles the QQ login result, which is either passed in directly or routed here through
     * onActivityResult.
     */
    private IUiListener qqLoginListener = new IUiListener()
    {
        @Override
        public void onComplete(Object response)
        {
            JSONObject jsonObject = ((JSONObject) response);
            try
            {
                // A missing key throws JSONException, which skips the rest of the block. The
                // fetchUserInfo call after the catch still runs.
                accessToken = jsonObject.getString("access_token");
                openId = jsonObject.getString("openid");
                String expires_in = jsonObject.getString("expires_in");
                // The token goes to the QQ manager only when all three values are non-empty. A
                // partial response leaves the manager's earlier token in place.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(openId))
                {
                    QqShareManager.getInstance(getApplicationContext()).setAuthToken(accessToken, expires_in, openId);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            QqShareManager.getInstance(getApplicationContext()).fetchUserInfo(ExposureSelectionActivity.this, qqUserInfoListener);
        }

        @Override
        public void onCancel()
        {
            showToastRes(R.string.cancel_login);
        }

        @Override
        public void onError(UiError error)
        {
            showToastRes(R.string.login_failed);
        }
    };
    /**
     * Turns the QQ profile into a login using the openId from qqLoginListener. A missing key only
     * logs the exception, and cancel and error do nothing.
     */
    private IUiListener qqUserInfoListener = new IUiListener()
    {

        @Override
        public void onComplete(Object response)
        {
            JSONObject jsonObject = ((JSONObject) response);
            try
            {
                final String figureurl = jsonObject.getString("figureurl");
                final String nickname = jsonObject.getString("nickname");
                final String gender = jsonObject.getString("gender");
                if (accountInfo != null)
                {
                    accountInfo = null;
                }
                accountInfo = new ThirdPartyAccountInfo
                        .Builder()
                        .userId(openId)
                        .nickname(nickname)
                        .identityProvider("QQ")
                        .avatarUrl(figureurl)
                        .gender(gender.equals("男") ? "MALE" : "FEMALE")
                        .build();
                bindThirdPartyAccount("QQ", openId);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel()
        {

        }

        @Override
        public void onError(UiError uiError)
        {

        }
    };

    /**
     * Sent from the bound-account dialog with the userId and specialId parsed from the -430
     * message. Its result reaches specialBindCallback.
     */
    private void bindSpecialAccount(String openId, long specialId)
    {
        TbkMemberRequests.changeSpecialId(openId, specialId, requestTag, specialBindCallback);
    }

    /**
     * First step of the personal exposure flow. Its result decides between opening the editor and
     * starting Taobao authorisation.
     */
    private void checkTbkMember()
    {
        ChannelOrderApi.checkTbkMemberInfo(requestTag, checkTbkMemberCallback);
    }

    /**
     * Called from three places: the authorise dialog, a successful reset in tbkAuthCallback, and
     * the Taobao choice in the bound-account dialog. In every case the outcome goes through
     * tbLoginCallback.
     */
    private void startTaobaoLogin()
    {
        TBUtil.login(tbLoginCallback);
    }

    /**
     * Takes the top auth code when only the special id exists. Its result goes to
     * loginByTaobaoCallback.
     */
    private void loginWithTaobaoToken(String code)
    {
        ChannelOrderApi.bindTbkRelation(code, requestTag, loginByTaobaoCallback);
    }

    private void getAlipayUserInfo(String authCode)
    {
        AuthRequests.getAliPayUserInfo(authCode, requestTag, alipayUserCallback);
    }

    /**
     * Turns a provider code from the -430 message into a display name. Unknown codes keep the
     * WeChat default; for example 3 gives the QQ string and 4 falls back to WeChat.
     */
    private String getLoginTypeName(int fromApp)
    {
        String appName = getString(R.string.wechat);
        switch (fromApp)
        {
            case 1:
                appName = getString(R.string.wechat);
                break;
            case 2:
                appName = getString(R.string.sina_weibo);
                break;
            case 3:
                appName = getString(R.string.qq);
                break;
            case 5:
                appName = getString(R.string.phone_number);
                break;
            case 8:
                appName = getString(R.string.ali_pay);
                break;
            case 9:
                appName = getString(R.string.taobao);
                break;
            default:
                break;
        }
        return appName;
    }

    /**
     * Public entry point, so callers don't need to build the Intent themselves.
     */
    public static void launch(Context context)
    {
        BaseActivity.startActivity(context, ExposureSelectionActivity.class);
    }

    private void initView()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // The toolbar is pushed down by the status bar height, because this screen uses no system
        // toolbar and its layout is drawn under the status bar.
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(layoutParams);
        TextView myExposureTv = (TextView) findViewById(R.id.my_exposure_tv);
        TextView exposureStatementTv = (TextView) findViewById(R.id.exposure_statement_tv);
        String exposureStatement = getString(R.string.exposure_statement_desc);
        SpannableString spannableString = new SpannableString(exposureStatement);
        // Characters 24 to 50 get the colour and bold spans. If the statement string in a locale
        // is shorter than 50 characters, setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.C_FFE855)), 24, 50, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 24, 50, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        exposureStatementTv.setText(spannableString);
        View personalExposureView = findViewById(R.id.personal_exposure_view);
        View merchantExposureView = findViewById(R.id.merchant_exposure_view);
        TextView exposureVerifyTv = (TextView) findViewById(R.id.exposure_verify_tv);
        TextView exposureManageTv = (TextView) findViewById(R.id.exposure_manage_tv);
        TextView exposureRewardTv = (TextView) findViewById(R.id.exposure_reward_tv);
        myExposureTv.setOnClickListener(clickListener);
        personalExposureView.setOnClickListener(clickListener);
        merchantExposureView.setOnClickListener(clickListener);
        exposureVerifyTv.setOnClickListener(clickListener);
        exposureManageTv.setOnClickListener(clickListener);
        exposureRewardTv.setOnClickListener(clickListener);
    }

    /**
     * Taken when neither id exists. Its result reaches tbBindCallback, which may report the
     * account already bound elsewhere with code -430.
     */
    private void bindTaobaoAccount(String code)
    {
        ChannelOrderApi.bindTbkMember(code, requestTag, tbBindCallback);
    }

    /**
     * loginType is the provider code from the -430 message. Switching login signs the user in
     * again through that provider, and rebinding moves the special id to this account.
     */
    private void showBoundAccountDialog(final int loginType, final String nickname, final String userId, final long specialId)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TransAppCompatAlertDialogStyle);
        View v = getLayoutInflater().inflate(R.layout.dialog_exposure_selection_tb_account_been_bound, null, false);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        // The window background is made transparent so that only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        TextView bindAccountTv = (TextView) v.findViewById(R.id.bind_account_tv);
        TextView loginTypeTv = (TextView) v.findViewById(R.id.login_type_tv);
        TextView switchAccountTv = (TextView) v.findViewById(R.id.switch_account_tv);
        bindAccountTv.setText(getString(R.string.bind_account_colon_format, nickname));
        loginTypeTv.setText(getString(R.string.login_type_colon_format, getLoginTypeName(loginType)));
        switchAccountTv.setText(getString(R.string.switch_account_format, nickname));
        View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                    case R.id.switch_login_tv:
                        // Each provider branch sets fromApp before its SDK call, because
                        // loginCallback saves fromApp only when the later login succeeds.
                        switch (loginType)
                        {
                            case 1:
                                if (PlatformUtil.isWeixinAvilible(ExposureSelectionActivity.this))
                                {
                                    fromApp = 1;
                                    // The WeChat result comes back asynchronously through EventBus
                                    // to onLoopBack, which then drives wxTokenCallback.
                                    WXManager.getInstance(ExposureSelectionActivity.this).sendAuthRequest();
                                }
                                else
                                {
                                    showToastRes(R.string.wx_not_installed);
                                }
                                break;
                            case 2:
                                fromApp = 2;
                                // Weibo returns the profile directly in its callback, so it builds
                                // accountInfo itself and skips the token step. A failed auth is
                                // ignored.
                                WeiboManager.getInstance(ExposureSelectionActivity.this).authorize(ExposureSelectionActivity.this, new WeiboManager.SinaAuthCallback()
                                {
                                    @Override
                                    public void onAuthSuccess(String openId, String iconUrl, String nickname, int gender)
                                    {
                                        if (accountInfo != null)
                                        {
                                            accountInfo = null;
                                        }
                                        accountInfo = new ThirdPartyAccountInfo
                                                .Builder()
                                                .gender(gender == 1 ? "MALE" : "FEMALE")
                                                .avatarUrl(iconUrl)
                                                .identityProvider("WEIBO")
                                                .nickname(nickname)
                                                .userId(openId)
                                                .build();
                                        bindThirdPartyAccount("WEIBO", openId);
                                    }

                                    @Override
                                    public void onAuthFailed()
                                    {

                                    }
                                });
                                break;
                            case 3:
                                if (PlatformUtil.isQQClientAvailable(ExposureSelectionActivity.this))
                                {
                                    fromApp = 3;
                                    QqShareManager.getInstance(getApplicationContext()).login(ExposureSelectionActivity.this, qqLoginListener);
                                }
                                else
                                {
                                    showToastRes(R.string.qq_client_not_installed);
                                }
                                break;
                            case 5:
                                // The phone-number choice opens the login screen and leaves
                                // fromApp unchanged.
                                LoginManager.launch(ExposureSelectionActivity.this);
                                break;
                            case 8:
                                // Here fromApp becomes 6 while the dialog code is 8. The Alipay
                                // auth code is turned into a profile through getAlipayUserInfo and
                                // alipayUserCallback.
                                fromApp = 6;
                                AlipayManager manager = new AlipayManager(ExposureSelectionActivity.this, requestTag);
                                manager.setAuthResultCallback(new AlipayManager.AuthResultCallback()
                                {
                                    @Override
                                    public void onAuthFail(String errorMsg)
                                    {
                                        showToast2(errorMsg);
                                    }

                                    @Override
                                    public void onAuthSuccess(String resultStatus, String authCode)
                                    {
                                        getAlipayUserInfo(authCode);
                                    }
                                });
                                manager.getAlipayAuth();
                                break;
                            case 9:
                                // For the Taobao choice fromApp becomes 8. The login then goes
                                // through tbLoginCallback like the other Taobao paths.
                                fromApp = 8;
                                startTaobaoLogin();
                                break;
                            default:
                                break;
                        }
                        // The dialog closes after any switch choice, including the paths that only
                        // show a "not installed" toast.
                        dialog.dismiss();
                        break;
                    case R.id.rebind_tb_tv:
                        bindSpecialAccount(userId, specialId);
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        TextView switchLoginTv = (TextView) v.findViewById(R.id.switch_login_tv);
        TextView rebindTbTv = (TextView) v.findViewById(R.id.rebind_tb_tv);
        switchLoginTv.setOnClickListener(clickListener);
        rebindTbTv.setOnClickListener(clickListener);
        dialog.show();
    }

    /**
     * Shown when the membership check finds either id missing. Only the positive button starts the
     * Taobao login; the other buttons just close the dialog.
     */
    private void showTaobaoAuthorizeDialog()
    {
        DialogUtil.createCommonPositiveNegativeBtnDialog(this, getString(R.string.taobao_authorize_dialog_content), getString(R.string.immediately_taobao_authorize), getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        startTaobaoLogin();
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * Every provider path ends here. Its result reaches loginCallback, which relies on accountInfo
     * and fromApp having been set just before.
     */
    private void bindThirdPartyAccount(String idenTityProvider, String idenTityCode)
    {
        AppRequests.loginWithThirdParty(idenTityProvider, idenTityCode, requestTag, loginCallback);
    }

    /**
     * Resets the existing Taobao binding on the server. A true result in tbkAuthCallback restarts
     * the Taobao login.
     */
    private void checkTbkBind()
    {
        ChannelOrderApi.resetTbkBinding(requestTag, tbkAuthCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 11101 are forwarded to the Tencent SDK, which calls
        // qqLoginListener.
        if (requestCode == 11101)
        {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
        // Every result is also offered to the Weibo API when it exists, so that the Weibo
        // authorisation can finish its callback.
        if (WeiboManager.getInstance(this).getWbApi() != null)
        {
            WeiboManager.getInstance(this).getWbApi().authorizeCallback(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_exposure_selection);
        initView();
        // Registering here is paired with the unregister in onDestroy, so the WeChat results sent
        // through onLoopBack reach this screen only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling by tag after unregistering stops pending requests that would otherwise call
        // back into the destroyed screen.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event)
    {
        switch (event.getEventType())
        {
            // For event type 14 the payload must be a String code, which is exchanged for a WeChat
            // access token through wxTokenCallback. Event type 15 only shows the cancel toast.
            case 14:
                String code = (String) event.getPayload();
                WXManager.getInstance(BizrankingApp.getContext()).getAccessToken(code, wxTokenCallback);
                break;
            case 15:
                showToastRes(R.string.cancel_login);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up arrow closes this screen; other menu items go to the base class.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shown for error code -433 from relation binding. The dialog is not cancelable, and its
     * single button resets the Taobao binding through checkTbkBind.
     */
    public void showRebindDialog()
    {
        DialogUtil.createSingleTitleButtonDialog(this, R.string.tips, R.string.special_id_not_matched_dialog_content, R.string.rebind_taobao_, false, new DialogUtil.SingleOptionCallBack()
        {
            @Override
            public void handleResult(int which)
            {
                checkTbkBind();
            }
        }).show();
    }
}
