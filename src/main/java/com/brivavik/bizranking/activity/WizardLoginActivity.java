/*
 * Presents a looping guide pager with buttons for account login, registration, skipping, and
 * sign-in through WeChat, Alipay, Weibo or QQ. Each third-party path sets loginType and
 * platformType, gets the open ID, nickname, avatar and gender from that platform, and passes them
 * to loginWithPlatform, which sends them to the server with loginCallback. On success the user
 * goes either to the main page or to mobile binding, the locally saved category order is uploaded,
 * and the screen closes. The WeChat code arrives as an EventBus event handled in onLoopBack, while
 * Weibo and QQ results come through onActivityResult, so EventBus registration must last from
 * onCreate to onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.bean.LoginView;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetAliPayUserInfoResponse;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.network.response.LoginResponse;
import com.brivavik.bizranking.qq.QqManager;
import com.brivavik.bizranking.utils.AlipayManager;
import com.brivavik.bizranking.utils.PersistenceUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.LoopViewPager;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.wxapi.WxApiManager;
import com.brivavik.bizranking.wxapi.WxAuthResult;
import com.brivavik.bizranking.wxapi.WxUserInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WizardLoginActivity extends BaseActivity {
    /**
     * Tag for the ApiClient calls made here, so onDestroy can cancel them together; it is also
     * handed to AlipayManager.
     */
    private String TAG = getClass().getSimpleName();

    // 微博授权连接句柄
    private SsoHandler weiboSsoHandler;
    /**
     * Set by the QQ and WeChat auth callbacks and read back by their user-info callbacks, so the
     * auth step must finish before the user-info step uses them.
     */
    private String accessToken;
    private String openId;

    // 不同平台枚举类型
    private int loginType;
    /**
     * Set in pairs on each button press: WeChat 1/1, Weibo 2/2, QQ 3/3, Alipay 6/4; platformType
     * goes to the server, while loginType is only saved to preferences after a successful login.
     */
    private int platformType;

    /*---------------------------------- 发起请求 ----------------------------------*/
    public static void start(Activity from) {
        launch(from, WizardLoginActivity.class);
    }

    /**
     * Dispatches on the view id; the four platform buttons only start an asynchronous flow, and
     * the result returns through the listeners and callbacks below.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_tv:
                    // 登录
                    LoginActivity.startFromWizard(WizardLoginActivity.this);
                    break;
                case R.id.register_tv:
                    // 注册
                    RegisterActivity.startFromWizard(WizardLoginActivity.this);
                    break;
                case R.id.wechat_login_tv:
                    // 微信登录
                    loginType = 1;
                    platformType = 1;
                    // The WeChat result does not come back to a callback here; onLoopBack receives
                    // event type 27 with the code, or type 28 on cancel.
                    WxApiManager.getInstance(WizardLoginActivity.this).sendAuthRequest();
                    showProgressDialog(R.string.get_user_info_from_platforms);
                    break;
                case R.id.alipay_login_tv:
                   // 支付宝登录
                    loginType = 6;
                    platformType = 4;
                    showProgressDialog(R.string.get_user_info_from_platforms);
                    loginWithAlipay(WizardLoginActivity.this);
                    break;
                case R.id.weibo_login_tv:
                    // 微博登录
                    loginType = 2;
                    platformType = 2;
                    // Unlike the other platforms, the progress dialog is shown inside
                    // loginWithWeibo rather than here.
                    loginWithWeibo(WizardLoginActivity.this);
                    break;
                case R.id.qq_login_tv:
                    // QQ登录
                    loginType = 3;
                    platformType = 3;
                    QqManager qqManager = QqManager.getInstance(getApplicationContext());
                    // The QQ SDK result is delivered via onActivityResult, which forwards it to
                    // qqAuthListener.
                    qqManager.login(WizardLoginActivity.this, qqAuthListener);
                    showProgressDialog(R.string.get_user_info_from_platforms);
                    break;
                case R.id.not_login_tv:
                    // 无需登录，跳转到首页
                    MainPageActivity.start(WizardLoginActivity.this, false, true);
                    // onLoopBack also finishes this activity for event type 39, and finish() is
                    // called right after as well.
                    EventBus.getDefault().post(new BusEvent(39));
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     *---------------------------------支付宝账号登录----------------------------------*/
    private void loginWithAlipay(Activity from) {
        showProgressDialog(R.string.get_user_info_from_platforms);
        // The callback must be set before getAlipayAuth starts the authorization.
        AlipayManager alipayManager = new AlipayManager(from, TAG);
        alipayManager.setAuthResultCallback(new AlipayManager.AuthResultCallback() {
            @Override
            public void onAuthSuccess(String userId, String authCode) {
                // Only the auth code is used; the server exchanges it for the Alipay user profile,
                // and userId is not passed on.
                loginByAlipay(authCode);
            }

            @Override
            public void onAuthFail(String fails) {
                dismissProgressDialog();
                showToastText(fails);
            }
        });
        alipayManager.getAlipayAuth();
    }

    private void loginByAlipay(String authCode) {
        ApiClient.getInstance().getAliPayUserInfo(authCode, TAG, userInfoCallback);
    }

    private ResponseCallback<GetAliPayUserInfoResponse> userInfoCallback = new ResponseCallback<GetAliPayUserInfoResponse>() {
        @Override
        public void onSuccess(GetAliPayUserInfoResponse data) {
            // The login step runs only when the response carries a LoginView; Alipay has no union
            // ID, so an empty string is sent.
            if (data != null && data.getLoginView() != null) {
                LoginView loginView = data.getLoginView();
                loginWithPlatform(loginView.getOpenid(),loginView.getNickname(),loginView.getAvatarUrl(),loginView.getGender(),"",platformType);
            }
        }

        @Override
        public void onError(ApiError apiError) {
            dismissProgressDialog();
            showToastText(apiError.getMessage());
        }
    };

    /*--------------------------------QQ账号登录------------------------------------------*/

    private IUiListener qqAuthListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // The token is stored in QqManager only when all three values are non-empty; a missing
            // key throws JSONException, which is printed, and the user-info request below still
            // runs in every case.
            JSONObject response = (JSONObject) o;
            try {
                accessToken = response.getString("access_token");
                openId = response.getString("openid");
                String expiresIn = response.getString("expires_in");
                if (!TextUtils.isEmpty(accessToken)
                        && !TextUtils.isEmpty(expiresIn)
                        && !TextUtils.isEmpty(openId)) {
                    QqManager qqManager = QqManager.getInstance(getApplicationContext());
                    qqManager.setAccessToken(accessToken, expiresIn, openId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            QqManager qqManager = QqManager.getInstance(getApplicationContext());
            // Relies on the openId field set just above; a failed parse leaves whatever value it
            // held before.
            qqManager.getUserInfo(WizardLoginActivity.this, qqUserInfoListener);
        }

        @Override
        public void onError(UiError uiError) {
            dismissProgressDialog();
            showToast(R.string.login_failed);
        }

        @Override
        public void onCancel() {
            dismissProgressDialog();
            showToast(R.string.cancel_login);
        }
    };

    private IUiListener qqUserInfoListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject response = (JSONObject) o;
            try {
                final String avatarUrl = response.getString("figureurl");
                final String nickName = response.getString("nickname");
                // Maps the gender text to the 1/2 codes used by loginWithPlatform: the literal "男"
                // gives 1, any other value, such as "女", gives 2.
                final int gender = response.getString("gender").equals("男") ? 1 : 2;
                loginWithPlatform(openId,nickName,avatarUrl, gender, "",platformType);
            } catch (JSONException e) {
                e.printStackTrace();
                // Parse failure ends the flow here, so the dialog is dismissed without attempting
                // a login.
                dismissProgressDialog();
            }
        }

        @Override
        public void onError(UiError uiError) {
            dismissProgressDialog();
        }

        @Override
        public void onCancel() {
            dismissProgressDialog();
        }
    };

     /*-----------------------------------微信账号登录--------------------------------------*/

    private WxApiManager.WxCallback<WxAuthResult> wxAuthCallback = new WxApiManager.WxCallback<WxAuthResult>() {
        @Override
        public void onSuccess(WxAuthResult data) {
            // Reached from onLoopBack after the code is exchanged; the token and open ID are kept
            // in fields because wxUserInfoCallback reads openId when it finishes.
            accessToken = data.getAccessToken();
            openId = data.getOpenId();
            WxApiManager.getInstance(BizrankingApp.getInstance()).requestUserInfo(accessToken, openId, wxUserInfoCallback);
        }

        @Override
        public void onFailure(IOException e) {
            dismissProgressDialog();
        }
    };

    private WxApiManager.WxCallback<WxUserInfo> wxUserInfoCallback = new WxApiManager.WxCallback<WxUserInfo>() {
        @Override
        public void onSuccess(WxUserInfo wxUserInfo) {
            String nickName = wxUserInfo.getNickname();
            String avatarUrl = wxUserInfo.getHeadImgUrl();
            final int gender = wxUserInfo.getSex();
            String unionId = wxUserInfo.getUnionId();
            // WeChat is the only path that sends a real union ID; every other path passes an empty
            // string.
            loginWithPlatform(openId,nickName,avatarUrl,gender, unionId,platformType);
        }

        @Override
        public void onFailure(IOException e) {
            dismissProgressDialog();
        }
    };

    /*-----------------------------------微博账号登录--------------------------------------*/

    /**
     * 初始化Weibo授权
     */
    private void loginWithWeibo(Activity from) {
        showProgressDialog(R.string.get_user_info_from_platforms);
        // The handler is kept in a field because onActivityResult must forward the Weibo result to
        // it.
        weiboSsoHandler = WeiboManager.getInstance(this).authorize(from, new WeiboManager.WeiboAuthListener() {
            @Override
            public void onAuthSuccess(String openId, String iconUrl, String nickName, int gender) {
                // The Weibo listener supplies the open ID directly, so the shared openId field is
                // not used on this path.
                loginWithPlatform(openId,nickName,iconUrl,gender,"",platformType);
            }

            @Override
            public void onCancel() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 将从微信，QQ，微博，支付宝获取到的信息发送给服务器登录
     *
     * @param openId    open码
     * @param nickName  用户昵称
     * @param avatarUrl 用户头像
     * @param gender    用户性别 ，1：男，2：女
     * @param unionId   微信的unionId，其他平台为空
     * @param platformType 1微信，2微博,3QQ,4支付宝
     */
    private void loginWithPlatform(final String openId, final String nickName, final String avatarUrl, final int gender, final String unionId,int platformType) {
        // ApiClient takes the values in a different order from this method's parameters (avatar,
        // gender, nickname, open ID, union ID, platform), so keep the two in step when editing.
        ApiClient.getInstance().loginByPlatform(avatarUrl, gender, nickName, openId, unionId, platformType, TAG, loginCallback);
    }

    private ResponseCallback<LoginResponse> loginCallback = new ResponseCallback<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse loginResponse) {
            // The order here matters: loginType is saved and the push alias is set to the server
            // user ID before navigation, then the local sort upload starts and the activity
            // finishes.
            dismissProgressDialog();
            BizrankingPreHelper.putFromAPP(loginType);
            final String userId = loginResponse.getUser().getUserId();
            // Ties push messages for this device to the logged-in user's ID under the given alias
            // type.
            MiPushClient.setAlias(WizardLoginActivity.this, userId, "kAliasTypeGuideRank");
            EventBus.getDefault().post(new BusEvent(5, true));
            // Users without a bound mobile number are sent to binding instead of the main page;
            // both routes receive the server's first-login flag.
            if (loginResponse.getUser().haveBindMobile()) {
                // 已绑定过手机号
                showToast(R.string.login_success);
                MainPageActivity.start(WizardLoginActivity.this, loginResponse.isFirst(), false);
            } else {
                // 没有绑定手机号
                LoginBindMobileActivity.start(WizardLoginActivity.this, loginResponse.isFirst(), true);
            }
            // Runs after the next screen has been started; its result is ignored, so a failed
            // upload does not affect login.
            uploadLocalSort();
            finish();
        }

        @Override
        public void onError(ApiError apiError) {
            dismissProgressDialog();
            // Event type 32 is posted on failure so subscribers can react; the user stays on this
            // screen.
            EventBus.getDefault().post(new BusEvent(32));
            showToastText(apiError.getMessage());
        }
    };



    /**
     * 上传本地保存的分类排序
     */
    private void uploadLocalSort() {
        // A TypeToken is needed because the generic List<Category> type is erased at runtime, and
        // PersistenceUtil needs the full type to rebuild the stored list.
        final Type type = new TypeToken<List<Category>>() {
        }.getType();
        Object readObj = PersistenceUtil.read(type, "local_sort");
        // Nothing is uploaded when no "local_sort" entry exists.
        if (readObj != null) {
            List<Category> categories = (List<Category>) readObj;
            StringBuilder sb = new StringBuilder();
            final int size = categories.size();
            // Joins category IDs with commas, skipping null entries; for example, categories with
            // IDs 3, null and 7 give "3,7", and an empty list gives "", which is still uploaded.
            for (int i = 0; i < size; i++) {
                Category category = categories.get(i);
                if (category != null) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(category.getCategoryId());
                }
            }
            // Tagged "uploadQueue" rather than TAG, and both callbacks are empty, so the outcome
            // is not reported anywhere.
            ApiClient.getInstance().uploadCategoryQueue(sb.toString(), "uploadQueue", new ResponseCallback<IntResultResponse>() {
                @Override
                public void onSuccess(IntResultResponse intResultResponse) {

                }

                @Override
                public void onError(ApiError apiError) {

                }
            });
        }

    }
    /*-----------------------------------------------------------------------------------------*/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to Weibo while a handler exists, whatever the request code.
        if (weiboSsoHandler != null) {
            weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // QQ登录的请求码
        if (requestCode == 11101) {
            dismissProgressDialog();
            // Hands the QQ result to the SDK, which calls qqAuthListener; that listener starts the
            // user-info request and the login.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthListener);
        }
    }

    /*-----------------------------------------生命周期---------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, so these window settings come
        // before super.onCreate and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard_log_in);
        final TextView notLoginTv = (TextView) findViewById(R.id.not_login_tv);
        final TextView loginTV = (TextView) findViewById(R.id.login_tv);
        final TextView registerTV = (TextView) findViewById(R.id.register_tv);
        final TextView qqLoginTv = (TextView) findViewById(R.id.qq_login_tv);
        final TextView weiboLoginTv = (TextView) findViewById(R.id.weibo_login_tv);
        final TextView wechatLoginTv = (TextView) findViewById(R.id.wechat_login_tv);
        final TextView alipayLoginTv = (TextView) findViewById(R.id.alipay_login_tv);
        final LoopViewPager viewPager = (LoopViewPager) findViewById(R.id.wizards_vp);
        viewPager.setAdapter(pagerAdapter);
        notLoginTv.setOnClickListener(clickListener);
        loginTV.setOnClickListener(clickListener);
        registerTV.setOnClickListener(clickListener);
        qqLoginTv.setOnClickListener(clickListener);
        weiboLoginTv.setOnClickListener(clickListener);
        wechatLoginTv.setOnClickListener(clickListener);
        alipayLoginTv.setOnClickListener(clickListener);
        // Records 72 as the last version code, the same value WizardsActivity writes.
        BizrankingPreHelper.putLastVersionCode(72);
        // Needed so onLoopBack receives the WeChat code and the event type 39 finish signal; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged TAG so their callbacks do not reach a destroyed
        // activity.
        ApiClient.getInstance().cancelRequests(TAG);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key, so back does not close this screen; all other keys go to
        // the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /*-----------------------------------------事件通知---------------------------------------------*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent ev) {
        // Event type 27 carries the WeChat auth code as a String; 28 ends the WeChat attempt; 39
        // closes the screen.
        if (ev.getType() == 27) {
            // 拿到Code后请求AccessToken等信息
            final String code = (String) ev.getData();
            WxApiManager.getInstance(BizrankingApp.getInstance()).requestAccessToken(code, wxAuthCallback);
        } else if (ev.getType() == 28) {
            dismissProgressDialog();
            showToast(R.string.cancel_login);
        } else if (ev.getType() == 39) {
            this.finish();
        }
    }

    /**
     * 显示一张引导图的Fragment
     */
    public static class WizardFragment extends BaseFragment {
        /**
         * The drawable id is stored in the arguments bundle, which the framework keeps when it
         * recreates the fragment, instead of in a field.
         */
        public static WizardFragment newInstance(int res) {
            WizardFragment fragment = new WizardFragment();
            Bundle args = new Bundle();
            args.putInt("res", res);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_wizard, container, false);
            final int res = getArguments().getInt("res");
            final ImageView wizardIv = (ImageView) view.findViewById(R.id.wizard_iv);
            wizardIv.setImageResource(res);
            return view;
        }
    }

    /**
     * Three drawables, one for each guide page.
     */
    private int[] guideImages = new int[]{R.drawable.common_image_dictionary, R.drawable.common_image_city, R.drawable.common_image_list};
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int i) {
            // The position from the looping pager is passed through LoopViewPager.toRealPosition
            // with the array length before it is used as an index into guideImages.
            i = LoopViewPager.toRealPosition(i, guideImages.length);
            return WizardFragment.newInstance(guideImages[i]);
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }
    };
}
