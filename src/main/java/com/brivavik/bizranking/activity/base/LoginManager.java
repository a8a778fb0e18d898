/*
 * Runs the login screen and its three routes: WeChat authorization, one-key login through the
 * Shanyan SDK, and a fallback normal login screen. The WeChat route goes from the button click to
 * an auth request, then to an EventBus message carrying a code, an access token, the user profile
 * and finally loginByWechat. Server errors from that call can send the user into one-key mobile
 * binding or into a conflict dialog. The flags pendingShanYanLogin and pendingBindMobile tell the
 * shared one-key callbacks, and fallbackLogin, which screen to open. The static loginCallback set
 * by startLogin is told onLogin or onLoginFailed before the screen finishes.
 */
package com.brivavik.bizranking.activity.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.InputBindMobileActivity;
import com.brivavik.bizranking.activity.NormalLoginActivity;
import com.brivavik.bizranking.activity.PolicyLinkActivity;
import com.brivavik.bizranking.activity.RunnableWithTicket;
import com.brivavik.bizranking.activity.ShanyanBindMobileActivity;
import com.brivavik.bizranking.activity.ShanyanLoginActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.constant.CustomAuthStatus;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.AuthRequests;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.bean.ErrorReport;
import com.brivavik.bizranking.network.bean.ThirdPartyAccountInfo;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.UserResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.wxapi.WXManager;
import com.brivavik.bizranking.wxapi.WXAuthResponse;
import com.brivavik.bizranking.wxapi.WXUserInfo;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager extends BizrankingBaseNoToolbarActivity {
	private final String tag = LoginManager.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance of this screen; startLogin sets it and
	 * startLoginFresh clears it, which is why each use checks for null.
	 */
	private static LoginCallback loginCallback;
	private View privacyTipsLayout;
	private ImageView privacyCheckIv;
	/**
	 * Starts false on every launch, so the WeChat button stays blocked until the user ticks the
	 * privacy box.
	 */
	private boolean privacyAgreed = false;
	/**
	 * Read once in onCreate from cached init data; it is false when no init data has been cached.
	 */
	private boolean useShanYanLogin;
	/**
	 * Set to 1 only on the WeChat path and saved through putFromAPP when that login succeeds;
	 * other paths leave the int default of 0.
	 */
	private int loginSource;
	private boolean pendingShanYanLogin = false;
	private boolean pendingBindMobile = false;

	/**
	 * openId is filled by wxAuthCallback and unionId by wxUserInfoCallback; both are kept so
	 * forceBindWechat and the retry in thirdPartyBindCallback can reuse them.
	 */
	private String openId, unionId;
	private ThirdPartyAccountInfo thirdPartyAccount;
	private String conflictInfo;

	/**
	 * When a user is already logged in, onLogin runs at once on the caller's thread and no screen
	 * opens, so callback must not be null in that case.
	 */
	public static void startLogin(Context context, LoginCallback callback) {
		if (UserRepository.getCurrentUser() != null) {
			callback.onLogin();
		} else {
			loginCallback = callback;
			BaseActivity.startActivity(context, LoginManager.class);
		}
	}

	/**
	 * Clears any callback left by an earlier caller, so nobody is notified when this login ends.
	 */
	public static void startLoginFresh(Context context) {
		loginCallback = null;
		BaseActivity.startActivity(context, LoginManager.class);
	}

	// 以下为 startLogin / startLoginFresh 的其他叫法
	public static void checkLogin(Context context, LoginCallback callback) {
		startLogin(context, callback);
	}

	public static void requireLogin(Context context, LoginCallback callback) {
		startLogin(context, callback);
	}

	public static void loginWithCallback(Context context, LoginCallback callback) {
		startLogin(context, callback);
	}

	public static void login(Context context) {
		startLoginFresh(context);
	}

	public static void launch(Context context) {
		startLoginFresh(context);
	}

	/**
	 * 登录后再做 runnable，交给它当前用户的登录令牌；登录失败则不做。
	 */
	public static void runWithLogin(Context context, RunnableWithTicket runnable) {
		startLogin(context, new LoginCallback() {
			@Override
			public void onLogin() {
				// The token is read when onLogin fires, so it belongs to the user who has just
				// logged in; a failed login runs nothing.
				runnable.run(UserRepository.getCurrentUser().getToken());
			}

			@Override
			public void onLoginFailed() {

			}
		});
	}

	/**
	 * One listener serves all four clickable views and branches on the view id.
	 */
	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Backing out counts as a failed login for the waiting caller.
			if (id == R.id.back_iv) {
				if (loginCallback != null) {
					loginCallback.onLoginFailed();
				}
				finish();
			} else if (id == R.id.wechat_login_rl) {
				// Without agreement the tips are shown and no login starts; the other-login route
				// below has no such gate.
				if (!privacyAgreed) {
					privacyTipsLayout.setVisibility(View.VISIBLE);
					return;
				}
				if (PlatformUtil.isWeixinAvilible(LoginManager.this)) {
					loginSource = 1;
					showProgressRes(R.string.get_user_info_from_platforms);
					// The result does not come back here: it arrives as EventBus message 14 or 15
					// and is handled in onLoopBack.
					WXManager.getInstance(LoginManager.this).sendAuthRequest();
				} else {
					showToastRes(R.string.wx_not_installed);
				}
			} else if (id == R.id.other_login_tv) {
				if (useShanYanLogin) {
					pendingShanYanLogin = true;
					startOneKeyLogin();
				} else {
					startNormalLogin();
				}
			} else if (id == R.id.read_privacy_iv) {
				// The tips are hidden when the box is ticked but are not shown again when it is
				// unticked.
				privacyAgreed = !privacyAgreed;
				privacyCheckIv.setSelected(privacyAgreed);
				if (privacyAgreed) {
					privacyTipsLayout.setVisibility(View.INVISIBLE);
				}
			}
		}
	};

	/**
	 * Called on every one-key failure. Each flag is cleared before it is acted on, so a repeated
	 * failure does not reopen the same screen; with neither flag set, it only hides the progress
	 * bar.
	 */
	private void fallbackLogin() {
		if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.GONE);
		if (pendingShanYanLogin) {
			pendingShanYanLogin = false;
			startNormalLogin();
		} else if (pendingBindMobile) {
			pendingBindMobile = false;
			// Success reports login and closes; Fail logs out, reports failure and closes; any
			// other status logs out but leaves this screen open.
			InputBindMobileActivity.launch(LoginManager.this, thirdPartyAccount, status -> {
				if (status == CustomAuthStatus.Success) {
					initIMService();
					if (loginCallback != null) {
						loginCallback.onLogin();
					}
					finish();
				} else if (status == CustomAuthStatus.Fail) {
					BizrankingApp.logout(false);
					if (loginCallback != null) {
						loginCallback.onLoginFailed();
					}
					finish();
				} else {
					BizrankingApp.logout(false);
				}
			});
		}
	}

	private void initOneKeyLogin() {
		// The result code 1022 is the only one treated as success; marking the app ready makes
		// later startOneKeyLogin calls skip init.
		OneKeyLoginManager.getInstance().init(BizrankingApp.getContext(), "YOUR_SHANYAN_APP_ID", (code, result) -> {
			if (code == 1022) {
				BizrankingApp.getInstance().setAppReady(true);
				fetchPhoneInfo();
			} else {
				reportLoginError("闪验初始化失败 code: " + code + " msg: " + result);
				fallbackLogin();
			}
		});
	}

	private void fetchPhoneInfo() {
		// The progress bar is hidden first, so every branch below starts with it gone.
		OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> {
			progressBar.setVisibility(View.GONE);
			if (code == 1022) {
				if (!TextUtils.isEmpty(result)) {
					try {
						// The keys number, telecom, protocolName and protocolUrl must all be
						// present; a missing key throws JSONException and leads to fallbackLogin.
						JSONObject jsonObject = new JSONObject(result);
						String mobileNum = jsonObject.getString("number");
						String carrierType = jsonObject.getString("telecom");
						String protocolName = jsonObject.getString("protocolName");
						String authPageUrl = jsonObject.getString("protocolUrl");
						// The pending flag chooses between the one-key login screen and the bind
						// screen; with neither set, the phone info is parsed and dropped.
						if (pendingShanYanLogin) {
							pendingShanYanLogin = false;
							ShanyanLoginActivity.start(LoginManager.this, mobileNum, carrierType, protocolName, authPageUrl, status -> {
								if (status == CustomAuthStatus.Success) {
									// Same success steps as startNormalLogin: sync settings,
									// cancel work, post events 4 and 47, notify, finish.
									RankingApiClient.syncUserCommonSetting();
									cancelByTag();
									EventBus.getDefault().post(new EventMessage(4));
									EventBus.getDefault().post(new EventMessage(47, Boolean.TRUE));
									if (loginCallback != null) {
										loginCallback.onLogin();
									}
									finish();
								} else if (status == CustomAuthStatus.Fail) {
									// Only Fail drops to normal login; any other status leaves the
									// user on this screen.
									startNormalLogin();
								}
							});
						} else if (pendingBindMobile) {
							pendingBindMobile = false;
							// thirdPartyAccount comes from the WeChat profile built in
							// wxUserInfoCallback, so this branch is only reached after a WeChat
							// attempt.
							ShanyanBindMobileActivity.start(LoginManager.this, mobileNum, carrierType, protocolName, authPageUrl, thirdPartyAccount, status -> {
								if (status == CustomAuthStatus.Success) {
									initIMService();
									if (loginCallback != null) {
										loginCallback.onLogin();
									}
									finish();
								} else if (status == CustomAuthStatus.Fail) {
									BizrankingApp.logout(false);
									if (loginCallback != null) {
										loginCallback.onLoginFailed();
									}
									finish();
								} else {
									BizrankingApp.logout(false);
								}
							});
						}
					} catch (JSONException e) {
						reportLoginError("闪验getPhoneInfo失败 code: " + code + " msg: JSONException - " + e.getMessage());
						fallbackLogin();
					}
				} else {
					reportLoginError("闪验getPhoneInfo失败 code: " + code + " msg: result empty");
					fallbackLogin();
				}
			} else {
				reportLoginError("闪验getPhoneInfo失败 code: " + code + " msg: " + result);
				fallbackLogin();
			}
		});
	}

	private void startOneKeyLogin() {
		// Init runs only while the app-wide ready flag is false, so it happens once per app run at
		// most.
		progressBar.setVisibility(View.VISIBLE);
		if (!BizrankingApp.getInstance().isAppReady()) {
			initOneKeyLogin();
		} else {
			fetchPhoneInfo();
		}
	}

	private void setupPrivacyText() {
		TextView privacyTextView = (TextView) findViewById(R.id.privacy_text_tv);

		String privacyText = getString(R.string.agree_with_usage_agreement);
		SpannableString spannableString = new SpannableString(privacyText);

		ClickableSpan privacySpan = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				PolicyLinkActivity.launch(LoginManager.this, 1);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.C_008FED));
				ds.setUnderlineText(false);
				ds.clearShadowLayer();
			}
		};
		ClickableSpan otherSpan = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				PolicyLinkActivity.launch(LoginManager.this, 2);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.C_008FED));
				ds.setUnderlineText(false);
				ds.clearShadowLayer();
			}
		};
		// The spans use fixed character offsets, 11 to 17 and 17 to the end, so the string
		// resource must match that layout; a string shorter than 17 chars makes setSpan throw
		// IndexOutOfBoundsException.
		spannableString.setSpan(privacySpan, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(otherSpan, 17, privacyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		privacyTextView.setText(spannableString);
		// LinkMovementMethod is what makes the spans clickable; the transparent highlight hides
		// the press colour.
		privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
		privacyTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
	}

	private void reportLoginError(String msg) {
		// Every report is flagged true and tagged THIRD_SDK, so the SDK failures in this screen
		// are grouped together.
		ErrorReport report = new ErrorReport(msg, true, "THIRD_SDK");
		MiscApi.reportError(report);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLightStatusBar(true);
		setContentView(R.layout.login_manager);
		GetInitDataResponse initData = BizrankingPreHelper.getInitData();
		// A null init-data cache falls back to the normal login screen for the other-login button.
		useShanYanLogin = initData != null && initData.isUseShanYanLogin();
		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) backIv.getLayoutParams();
		// Pushes the back button below the status bar by its height plus 10dp.
		lp.topMargin = PlatformUtil.getStatusBarHeight(LoginManager.this) + PlatformUtil.dip2px(10.0F);
		TextView otherLoginTv = (TextView) findViewById(R.id.other_login_tv);
		privacyCheckIv = (ImageView) findViewById(R.id.read_privacy_iv);
		privacyCheckIv.setSelected(privacyAgreed);
		RelativeLayout wechatLoginRl = (RelativeLayout) findViewById(R.id.wechat_login_rl);
		privacyTipsLayout = findViewById(R.id.privacy_tips_layout);
		setupPrivacyText();
		backIv.setOnClickListener(clickListener);
		otherLoginTv.setOnClickListener(clickListener);
		privacyCheckIv.setOnClickListener(clickListener);
		wechatLoginRl.setOnClickListener(clickListener);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoopBack(EventMessage eventMessage) {
		int messageBody = eventMessage.getEventType();
		if (messageBody == 14) {
			String code = (String) eventMessage.getPayload();
			WXManager.getInstance(BizrankingApp.getContext()).getAccessToken(code, wxAuthCallback);
		} else if (messageBody == 15) {
			dismissProgress();
			showToastRes(R.string.cancel_login);
		}
	}

	/**
	 * Only success is handled; a failed normal login leaves this screen open.
	 */
	private void startNormalLogin() {
		NormalLoginActivity.start(this, success -> {
			if (success) {
				RankingApiClient.syncUserCommonSetting();
				cancelByTag();
				EventBus.getDefault().post(new EventMessage(4));
				EventBus.getDefault().post(new EventMessage(47, Boolean.TRUE));
				if (loginCallback != null) {
					loginCallback.onLogin();
				}
				finish();
			}
		});
	}

	private void forceBindWechat(String openId, String unionId, String conflictInfo) {
		// conflictInfo is the message text saved from the -412 error; the result goes to
		// thirdPartyBindCallback.
		AuthRequests.unifyWechatAccount(openId, unionId, conflictInfo, tag, thirdPartyBindCallback);
	}

	private final WXManager.WXResponseCallBack<WXAuthResponse> wxAuthCallback = new WXManager.WXResponseCallBack<WXAuthResponse>() {
		@Override
		public void onSuccess(WXAuthResponse response) {
			String accessToken = response.getAccessToken();
			// openId is stored in the field, not a local, because the profile callback and later
			// requests read it.
			openId = response.getOpenId();
			WXManager.getInstance(BizrankingApp.getContext()).getUserInfo(accessToken, openId, wxUserInfoCallback);
		}

		@Override
		public void onError(IOException e) {
			dismissProgress();
		}
	};

	private final WXManager.WXResponseCallBack<WXUserInfo> wxUserInfoCallback = new WXManager.WXResponseCallBack<WXUserInfo>() {
		@Override
		public void onSuccess(WXUserInfo response) {
			String nickname = response.getNickname();
			String avatarUrl = response.getHeadImgUrl();
			// The sex value is mapped below: 1 becomes MALE, and any other value, including 0,
			// becomes FEMALE.
			int sex = response.getSex();
			unionId = response.getUnionId();
			thirdPartyAccount = null;
			// construct third party account info object and call loginByWechat api
			thirdPartyAccount = new ThirdPartyAccountInfo.Builder()
					.avatarUrl(avatarUrl)
					.gender(sex == 1 ? "MALE" : "FEMALE")
					.identityProvider("WEIXIN")
					.nickname(nickname)
					.userId(openId)
					.unionId(unionId).build();
			loginThirdParty(openId, unionId);
		}

		@Override
		public void onError(IOException e) {
			dismissProgress();
		}
	};

	private void loginThirdParty(String openId, String unionId) {
		AuthRequests.loginByWechat(openId, unionId, tag, userLoginCallback);
	}

	private final ResponseCallBack<UserResponse> userLoginCallback = new ResponseCallBack<UserResponse>() {
		@Override
		public void onSuccess(UserResponse userResponse) {
			// When shouldCancelAsyncWorker reports true, the response is dropped with no UI work.
			if (shouldCancelAsyncWorker()) {
				return;
			}
			dismissProgress();
			// This records the route used, which is 1 for WeChat.
			BizrankingPreHelper.putFromAPP(loginSource);
			String userId = userResponse.getUser().getUserId();
			MiPushClient.setAlias(LoginManager.this, userId, "kAliasTypeGuideRank");
			//提交友盟统计
			Map<String, String> value = new HashMap<>();
			value.put("userid", userResponse.getUser().getUserId());
			MobclickAgent.onEvent(LoginManager.this, "__login", value);
			showToastRes(R.string.login_success);
			// Side effects run before the callback, and finish comes last so the caller is
			// notified while the screen still exists.
			uploadSortOrder();
			initIMService();
			if (loginCallback != null) {
				loginCallback.onLogin();
			}
			finish();
		}

		@Override
		public void onError(CustomException e) {
			if (shouldCancelAsyncWorker()) {
				return;
			}
			dismissProgress();
			// -402 starts one-key mobile binding. If one-key fails, fallbackLogin opens the manual
			// bind-input screen instead.
			if (e.getCode() == -402) {
				pendingBindMobile = true;
				startOneKeyLogin();
			} else if (e.getCode() == -412) {
				conflictInfo = e.getMessage();
				DialogUtil.createCommonTitlePositiveNegativeBtnDialog(LoginManager.this,
						getString(R.string.short_notice), getString(R.string.wx_openid_unionid_conflict_info_text, conflictInfo),
						null, null, (dialog, id) -> {
					if (id == DialogInterface.BUTTON_POSITIVE) {
						forceBindWechat(openId, unionId, conflictInfo);
					} else if (id == DialogInterface.BUTTON_NEGATIVE) {
						BizrankingApp.logout(false);
					}
				}).show();
			} else {
				showToast2(e.getMessage());
			}
		}
	};

	/**
	 * A true result retries loginThirdParty with the stored ids, which comes back through
	 * userLoginCallback; a false or null response logs out.
	 */
	private final ResponseCallBack<BooleanResultResponse> thirdPartyBindCallback = new ResponseCallBack<BooleanResultResponse>() {
		@Override
		public void onSuccess(BooleanResultResponse response) {
			if (shouldCancelAsyncWorker()) {
				return;
			}
			if (response != null && response.isResult()) {
				loginThirdParty(openId, unionId);
			} else {
				showToast2("未知错误");
				BizrankingApp.logout(false);
			}
		}

		@Override
		public void onError(CustomException e) {
			if (shouldCancelAsyncWorker()) {
				return;
			}
			showToast2(e.getMessage());
			BizrankingApp.logout(false);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels every request sent with this tag, which covers loginByWechat and
		// unifyWechatAccount.
		ApiClient.getInstance().cancelByTag(tag);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registration is paired with the unregister in onStop, so WeChat result messages are
		// missed while the screen is stopped.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Implemented by callers of startLogin; at most one of the two methods is called per login
	 * attempt from this screen.
	 */
	public interface LoginCallback {
		void onLogin();

		void onLoginFailed();
	}
}
