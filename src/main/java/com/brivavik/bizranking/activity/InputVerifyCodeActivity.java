/*
 * Drives a four-box SMS code screen for one phone number, then acts on the code according to the
 * launch type passed in the intent extras. The static start methods store the caller's callback in
 * a static field and put the phone, the launch type and any third-party account info into the
 * extras. onCreate reads those extras, builds the views and starts a once-per-second countdown
 * that reveals a resend link when it reaches zero. Each box's watcher moves focus and calls
 * onCodeEntered. Once all four boxes hold text, that method either logs in directly or first
 * checks the code and then changes the password, binds the mobile or binds a third-party account.
 * Success paths set resultDelivered and report true before finishing, while finish reports false
 * otherwise and then clears the static callback.
 */
package com.brivavik.bizranking.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.dialog.SMSSecurityVerificationDialog;
import com.brivavik.bizranking.network.API.AppRequests;
import com.brivavik.bizranking.network.API.AuthRequests;
import com.brivavik.bizranking.network.bean.ThirdPartyAccountInfo;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AssociateMobileWithThirdPartyAccountResponse;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.LoginResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.LastInputEditText;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;

public class InputVerifyCodeActivity extends BaseActivity {
	private LastInputEditText codeEditText1, codeEditText2, codeEditText3, codeEditText4;
	private TextView countDownTextView;
	private RelativeLayout resendLayout;
	private CountDownHandler countDownHandler;
	/**
	 * Seconds left before resend is offered; starts at 59, is reset to 59 each time a new code is
	 * sent, and drops by one per handler tick.
	 */
	private int countDownSeconds = 59;

	private ClipboardManager clipboardManager;

	/**
	 * One of the LAUNCH_TYPE_* values read from the extras; it decides what onCodeEntered and
	 * verifyCodeCallback do with a complete code.
	 */
	private int launchType;
	private ThirdPartyAccountInfo thirdPartyAccountInfo;
	private String phoneNumber, verifyCode;
	/**
	 * Static so the static start methods can set it before the activity exists; a later start call
	 * overwrites it and finish sets it back to null.
	 */
	private static OnVcCodeCallback callback;
	private final int defaultValue = 0;
	/**
	 * Set just before each success report so that finish does not also report failure.
	 */
	private boolean resultDelivered = false;
	/**
	 * Passed to the callback with both outcomes; it stays empty unless bindThirdPartyCallback
	 * stores an error message before finishing.
	 */
	private String callbackMessage = "";

	public static final int LAUNCH_TYPE_LOGIN = 1;
	public static final int LAUNCH_TYPE_CHANGE_PASSWORD = 2;
	public static final int LAUNCH_TYPE_BIND_MOBILE = 3;
	public static final int LAUNCH_TYPE_BIND_THIRD_PARTY = 4;

	/**
	 * Tag on every request from this screen, so onDestroy can cancel all requests still in flight
	 * with one cancelByTag call.
	 */
	private final String requestTag = InputVerifyCodeActivity.class.toString();
	/**
	 * Answer to the server-side code check for the three non-login launch types; a null or false
	 * result does nothing and leaves the screen open for another try.
	 */
	private ResponseCallBack<BooleanResultResponse> verifyCodeCallback = new ResponseCallBack<BooleanResultResponse>() {
		@Override
		public void onSuccess(BooleanResultResponse result) {
			if (null == result || !result.isResult()) return;
			// The phone and the checked code go on to the password screen; only a reported success
			// there reports true here and closes this screen.
			if (launchType == LAUNCH_TYPE_CHANGE_PASSWORD) {
				// 跳转修改密码页
				ChangePasswordActivity.launch(InputVerifyCodeActivity.this, phoneNumber,
						verifyCode, new ChangePasswordActivity.OnChangeCallback() {
							@Override
							public void onResult(boolean isSuccess) {
								if (isSuccess && null != callback) {
									resultDelivered = true;
									callback.onResult(true, callbackMessage);
									finish();
								}
							}
						});
			} else if (launchType == LAUNCH_TYPE_BIND_MOBILE) {// 绑定手机号
				bindMobile(phoneNumber, verifyCode);
			} else if (launchType == LAUNCH_TYPE_BIND_THIRD_PARTY) {// 绑定第三方账号和手机号
				bindThirdPartyMobile(phoneNumber, verifyCode, thirdPartyAccountInfo);
			}
		}

		@Override
		public void onError(CustomException exception) {
			showToast2(exception.getMessage());
		}
	};

	/**
	 * Sends the phone, the code and the account info in one request; bindThirdPartyCallback
	 * handles the outcome.
	 */
	private void bindThirdPartyMobile(final String phoneNumber, String verifyCode, ThirdPartyAccountInfo accountInfo) {
		AppRequests.associateMobileWithThirdPartyAccount(phoneNumber, verifyCode, accountInfo,
				requestTag, bindThirdPartyCallback);
	}

	/**
	 * Binding passes the code the user typed to sendMobileVerifyCode along with the phone;
	 * bindMobileCallback handles the answer.
	 */
	private void bindMobile(final String phoneNumber, String verifyCode) {
		AuthRequests.sendMobileVerifyCode(phoneNumber, verifyCode, requestTag, bindMobileCallback);
	}

	private final ResponseCallBack<BooleanResultResponse> bindMobileCallback = new ResponseCallBack<BooleanResultResponse>() {
		@Override
		public void onSuccess(BooleanResultResponse result) {
			if (null != result) {
				if (result.isResult()) {
					showToastRes(R.string.bind_success);
					// The stored-user update and the report run 250 ms after the success toast is
					// shown.
					new android.os.Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Only a logged-in user has a stored record to which the newly bound
							// number can be added.
							if (checkLogin()) {
								// 如果是登陆状态下，更新用户信息，将手机号加入
								User user = UserRepository.getCurrentUser();
								user.setMobile(phoneNumber);
								UserRepository.updateUser(user);
							}
							if (null != callback) {
								resultDelivered = true;
								callback.onResult(true, callbackMessage);
								finish();
							}
						}
					}, 250L);
				}
			}
		}

		@Override
		public void onError(CustomException exception) {
			showToast2(exception.getMessage());
		}
	};


	private final ResponseCallBack<AssociateMobileWithThirdPartyAccountResponse> bindThirdPartyCallback = new ResponseCallBack<AssociateMobileWithThirdPartyAccountResponse>() {
		@Override
		public void onSuccess(final AssociateMobileWithThirdPartyAccountResponse result) {
			// When shouldCancelAsyncWorker returns true, no toast, stored-user update or report
			// happens.
			if (shouldCancelAsyncWorker()) return;
			showToastRes(R.string.bind_success);
			new android.os.Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The response's user replaces the stored one; isNewUser then picks the
					// "__register" or "__login" analytics event, each keyed by the user id.
					UserRepository.updateUser(result.getUser());
					if (result.isNewUser()) {
						//友盟分析 新用户注册
						Map<String, String> map = new HashMap<>();
						map.put("userid", result.getUser().getUserId());
						MobclickAgent.onEvent(InputVerifyCodeActivity.this, "__register", map);
					} else {
						//友盟分析 用户登录
						Map<String, String> map = new HashMap<>();
						map.put("userid", result.getUser().getUserId());
						MobclickAgent.onEvent(InputVerifyCodeActivity.this, "__login", map);
					}

					// Sets the push alias to the user id with the same alias type that the login
					// path uses.
					MiPushClient.setAlias(InputVerifyCodeActivity.this,
							result.getUser().getUserId(),
							"kAliasTypeGuideRank");
					if (null != callback) {
						resultDelivered = true;
						callback.onResult(true, callbackMessage);
						finish();
					}
				}
			}, 250L);
		}

		@Override
		public void onError(CustomException exception) {
			if (shouldCancelAsyncWorker()) return;
			showToast2(exception.getMessage());
			// For these two codes only, the error text is kept in callbackMessage and the screen
			// closes, so finish reports failure carrying that text; any other error only shows a
			// toast and lets the user retry.
			if (exception.getCode() == -424 || exception.getCode() == -423) {
				callbackMessage = exception.getMessage();
				finish();
			}
		}
	};

	private final ResponseCallBack<LoginResponse> loginCallback = new ResponseCallBack<LoginResponse>() {
		@Override
		public void onSuccess(LoginResponse result) {
			// isFirst picks the "__register" event, otherwise "__login", both keyed by the
			// returned user id.
			if (result.isFirst()) {
				//友盟分析 新用户注册
				Map<String, String> map = new HashMap<>();
				map.put("userid", result.getUser().getUserId());
				MobclickAgent.onEvent(InputVerifyCodeActivity.this, "__register", map);
			} else {
				//友盟分析 用户登录
				Map<String, String> map = new HashMap<>();
				map.put("userid", result.getUser().getUserId());
				MobclickAgent.onEvent(InputVerifyCodeActivity.this, "__login", map);
			}
			BizrankingPreHelper.putFromAPP(7);
			String userId = result.getUser().getUserId();
			MiPushClient.setAlias(InputVerifyCodeActivity.this, userId, "kAliasTypeGuideRank");
			// Without a callback, the login is still recorded and the alias is still set, but no
			// toast is shown and the screen stays open.
			if (null != callback) {
				showToastRes(R.string.login_success);
				resultDelivered = true;
				callback.onResult(true, callbackMessage);
				finish();
			}
		}

		@Override
		public void onError(CustomException exception) {
			showToast2(exception.getMessage());
		}
	};

	/**
	 * A new code was sent, so the screen starts over: the count goes back to 59, the boxes are
	 * cleared, the resend link is hidden, and one tick is scheduled a second out. removeMessages
	 * runs first so that an older pending tick cannot run a second countdown alongside this one.
	 */
	private final ResponseCallBack<VoidResponse> sendCodeCallback = new ResponseCallBack<VoidResponse>() {
		@Override
		public void onSuccess(VoidResponse result) {
			countDownSeconds = 59;
			// Clearing fires the watchers; emptied boxes 2 to 4 push focus backward, and
			// onCodeEntered is never called for empty text, so nothing is submitted.
			codeEditText1.setText("");
			codeEditText2.setText("");
			codeEditText3.setText("");
			codeEditText4.setText("");
			codeEditText1.requestFocus();
			resendLayout.setVisibility(View.GONE);
			countDownTextView.setVisibility(View.VISIBLE);
			countDownTextView.setText(getString(R.string.secs_to_send_vc_again, countDownSeconds));
			if (null == countDownHandler) countDownHandler = new CountDownHandler();
			countDownHandler.removeMessages(0);
			Message message = countDownHandler.obtainMessage();
			message.what = 0;
			countDownHandler.sendMessageDelayed(message, 1000);
		}

		@Override
		public void onError(CustomException exception) {
			showToast2(exception.getMessage());
		}
	};

	/**
	 * The four watchers share one pattern: a box that gains text moves focus forward and calls
	 * onCodeEntered, and a box that becomes empty moves focus back. Box 1 has no earlier box, and
	 * box 4 has no later one.
	 */
	private final TextWatcher codeWatcher1 = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().length() > 0) {
				codeEditText2.requestFocus();
				onCodeEntered();
			}
		}
	};

	private final TextWatcher codeWatcher2 = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().length() > 0) {
				codeEditText3.requestFocus();
				onCodeEntered();
			} else {
				codeEditText1.requestFocus();
			}
		}
	};

	private final TextWatcher codeWatcher3 = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().length() > 0) {
				codeEditText4.requestFocus();
				onCodeEntered();
			} else {
				codeEditText2.requestFocus();
			}
		}
	};

	private final TextWatcher codeWatcher4 = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The last box only tries submission when filled; there is no box after it to focus.
			if (s.toString().length() > 0) onCodeEntered();
			else codeEditText3.requestFocus();
		}
	};

	/**
	 * Auto-fills from the clipboard: when the primary clip's first item is text of exactly four
	 * characters, each character goes into one box, so "4821" gives 4, 8, 2 and 1. Setting each
	 * box fires its watcher, so onCodeEntered runs as the boxes fill. Text of any other length is
	 * ignored.
	 */
	private final ClipboardManager.OnPrimaryClipChangedListener clipboardListener = new ClipboardManager.OnPrimaryClipChangedListener() {
		@Override
		public void onPrimaryClipChanged() {
			try {
				if (null != clipboardManager && clipboardManager.hasPrimaryClip()
						&& null != clipboardManager.getPrimaryClip()
						&& clipboardManager.getPrimaryClip().getItemCount() > 0) {
					CharSequence clipString = clipboardManager.getPrimaryClip().getItemAt(0).getText();
					if (null != clipString) {
						String clip = clipString.toString();
						if (!TextUtils.isEmpty(clip) && clip.length() == 4) {
							codeEditText1.setText(String.valueOf(clip.charAt(0)));
							codeEditText2.setText(String.valueOf(clip.charAt(1)));
							codeEditText3.setText(String.valueOf(clip.charAt(2)));
							codeEditText4.setText(String.valueOf(clip.charAt(3)));
						}
					}
				}
			} catch (NullPointerException e) {
			}
		}
	};

	/**
	 * Delete on an already-empty box moves focus to the previous box, and returning false still
	 * lets the key reach the box. The listeners for boxes 3 and 4 do the same one box further on.
	 */
	private final View.OnKeyListener deleteKeyListener2 = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				if (TextUtils.isEmpty(codeEditText2.getText().toString())) {
					codeEditText1.requestFocus();
				}
			}
			return false;
		}
	};

	private final View.OnKeyListener deleteKeyListener3 = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				if (TextUtils.isEmpty(codeEditText3.getText().toString())) {
					codeEditText2.requestFocus();
				}
			}
			return false;
		}
	};

	private final View.OnKeyListener deleteKeyListener4 = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				if (TextUtils.isEmpty(codeEditText4.getText().toString())) {
					codeEditText3.requestFocus();
				}
			}
			return false;
		}
	};

	/**
	 * The dialog's ticket and randstr go, together with the phone, into the request for a new
	 * code.
	 */
	private final SMSSecurityVerificationDialog.OnVerifyListener securityVerifyListener = new SMSSecurityVerificationDialog.OnVerifyListener() {
		@Override
		public void onVerified(String ticket, String randstr) {
			requestSecurityVerification(phoneNumber, ticket, randstr);
		}
	};

	/**
	 * Back finishes, which reports failure unless a success was already delivered; resend opens
	 * the security dialog instead of requesting a code directly.
	 */
	private final View.OnClickListener clickListener = v -> {
		int id = v.getId();
		if (id == R.id.back_iv) {
			finish();
		} else if (id == R.id.re_send_tv) {
			SMSSecurityVerificationDialog dialog = SMSSecurityVerificationDialog.newInstance();
			dialog.setOnVerifyListener(securityVerifyListener);
			dialog.show(getSupportFragmentManager(), "SMSVerificationDialog");
		}
	};

	private void verifyCode(String phoneNumber, String verifyCode) {
		AuthRequests.checkMobileVerifyCode(phoneNumber, verifyCode, requestTag, verifyCodeCallback);
	}

	/**
	 * Runs after each non-empty change but submits only when all four boxes hold text, joining
	 * them in order, so 3, 0, 7 and 1 give "3071". A launch type outside the four constants sends
	 * nothing.
	 */
	private void onCodeEntered() {
		if (!TextUtils.isEmpty(codeEditText1.getText().toString())
				&& !TextUtils.isEmpty(codeEditText2.getText().toString())
				&& !TextUtils.isEmpty(codeEditText3.getText().toString())
				&& !TextUtils.isEmpty(codeEditText4.getText().toString())) {
			verifyCode = codeEditText1.getText().toString() + codeEditText2.getText().toString()
					+ codeEditText3.getText().toString() + codeEditText4.getText().toString();
			if (launchType == LAUNCH_TYPE_LOGIN) loginWithMobile(phoneNumber, verifyCode);
			else if (launchType == LAUNCH_TYPE_CHANGE_PASSWORD
					|| launchType == LAUNCH_TYPE_BIND_MOBILE
					|| launchType == LAUNCH_TYPE_BIND_THIRD_PARTY) {
				// 验证验证码是否正确，正确时跳转修改密码页或完成绑定手机号
				verifyCode(phoneNumber, verifyCode);
			}
		}
	}

	/**
	 * The launch type comes from the caller, so this method serves any type that needs no account
	 * info.
	 */
	public static void startForLogin(Activity activity, String phone, int launchType, OnVcCodeCallback callback) {
		InputVerifyCodeActivity.callback = callback;
		launchWithPhone(activity, phone, launchType);
	}

	/**
	 * Same as startForLogin, plus the account info is stored as a Serializable under
	 * "third_account_info".
	 */
	public static void startForThirdPartyBind(Activity activity, String phone, int launchType,
											  ThirdPartyAccountInfo accountInfo, OnVcCodeCallback callback) {
		InputVerifyCodeActivity.callback = callback;
		launchWithThirdPartyInfo(activity, phone, launchType, accountInfo);
	}

	/**
	 * These extras keys must match the ones onCreate reads; no account info is added here, so
	 * onCreate gets null for it.
	 */
	private static void launchWithPhone(Activity activity, String phone, int launchType) {
		Bundle bundle = new Bundle();
		bundle.putString("phone_number", phone);
		bundle.putInt("launch_type", launchType);
		BaseActivity.startActivity(activity, bundle, InputVerifyCodeActivity.class);
	}

	private static void launchWithThirdPartyInfo(Activity activity, String phone, int launchType, ThirdPartyAccountInfo info) {
		Bundle bundle = new Bundle();
		bundle.putString("phone_number", phone);
		bundle.putInt("launch_type", launchType);
		bundle.putSerializable("third_account_info", info);
		BaseActivity.startActivity(activity, bundle, InputVerifyCodeActivity.class);
	}

	/**
	 * Any current session is logged out before the new login request is made.
	 */
	private void loginWithMobile(String phoneNumber, String verifyCode) {
		if (checkLogin()) BizrankingApp.logout(true);
		AuthRequests.loginByVerifyCode(phoneNumber, verifyCode, requestTag, loginCallback);
	}

	private void requestSecurityVerification(String phoneNumber, String ticket, String randStr) {
		// The dialog's ticket and randStr go along with the phone; on success, sendCodeCallback
		// restarts the countdown.
		AuthRequests.requestVerifyCodeByMobile(phoneNumber, 2, ticket, randStr, requestTag, sendCodeCallback);
	}

	private void initView() {
		ImageView backIcon = findViewById(R.id.back_iv);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) backIcon.getLayoutParams();
		// The back icon's top margin is the status bar height plus 10 dp converted to pixels, so
		// the icon sits below the bar.
		layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(10.0F);
		resendLayout = findViewById(R.id.re_send_rl);
		TextView resendText = findViewById(R.id.re_send_tv);
		// Stays hidden until the countdown reaches zero.
		resendLayout.setVisibility(View.GONE);
		codeEditText1 = findViewById(R.id.vc_et_1);
		codeEditText2 = findViewById(R.id.vc_et_2);
		codeEditText3 = findViewById(R.id.vc_et_3);
		codeEditText4 = findViewById(R.id.vc_et_4);
		codeEditText1.addTextChangedListener(codeWatcher1);
		codeEditText2.addTextChangedListener(codeWatcher2);
		codeEditText3.addTextChangedListener(codeWatcher3);
		codeEditText4.addTextChangedListener(codeWatcher4);
		codeEditText1.requestFocus();
		codeEditText2.setOnKeyListener(deleteKeyListener2);
		codeEditText3.setOnKeyListener(deleteKeyListener3);
		codeEditText4.setOnKeyListener(deleteKeyListener4);
		// Returning true consumes every long press on the boxes, so the boxes' own long-press
		// handling does not run.
		codeEditText1.setOnLongClickListener(v -> true);
		codeEditText2.setOnLongClickListener(v -> true);
		codeEditText3.setOnLongClickListener(v -> true);
		codeEditText4.setOnLongClickListener(v -> true);

		TextView phoneNumberText = findViewById(R.id.phone_number_tv);
		// The "sent to" line is filled only when a phone number was passed in.
		if (!TextUtils.isEmpty(phoneNumber))
			phoneNumberText.setText(getString(R.string.vc_benn_sent_to_number, PlatformUtil.formatPhoneNumber(phoneNumber)));
		countDownTextView = findViewById(R.id.count_down_tv);
		// Shows the starting count of 59 before the first tick.
		countDownTextView.setText(getString(R.string.secs_to_send_vc_again, countDownSeconds));
		backIcon.setOnClickListener(clickListener);
		resendText.setOnClickListener(clickListener);
	}

	@Override
	public void finish() {
		if (!resultDelivered && null != callback) callback.onResult(false, callbackMessage);
		if (null != callback) callback = null;

		super.finish();
	}

	@SuppressLint("HandlerLeak")
	private class CountDownHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == defaultValue) {
				countDownSeconds--;
				countDownTextView.setText(getString(R.string.secs_to_send_vc_again, countDownSeconds));
				if (countDownSeconds > 0) {
					countDownHandler.removeMessages(defaultValue);
					Message message = countDownHandler.obtainMessage();
					msg.what = defaultValue;
					countDownHandler.sendMessageDelayed(message, 1000);
				} else {
					resendLayout.setVisibility(View.VISIBLE);
					countDownTextView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a result for request code LAUNCH_TYPE_BIND_MOBILE comes back with RESULT_OK, this
		// screen passes RESULT_OK on and closes through finish.
		if (requestCode == LAUNCH_TYPE_BIND_MOBILE && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLightStatusBar(true);
		setContentView(R.layout.activity_input_verify_code);

		// Type and account info come from getExtras(); the account info is null for starts through
		// launchWithPhone.
		launchType = getIntent().getExtras().getInt("launch_type");
		phoneNumber = getIntent().getStringExtra("phone_number");
		thirdPartyAccountInfo = (ThirdPartyAccountInfo) getIntent().getExtras().getSerializable("third_account_info");
		initView();
		// Schedules the first countdown tick one second out, the same way sendCodeCallback
		// restarts it.
		if (null == countDownHandler) countDownHandler = new CountDownHandler();
		countDownHandler.removeMessages(defaultValue);
		Message message = countDownHandler.obtainMessage();
		message.what = defaultValue;
		countDownHandler.sendMessageDelayed(message, 1000);
		//获取剪切板管理器
		clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// The clipboard listener stays registered for the activity's lifetime and is removed in
		// onDestroy.
		clipboardManager.addPrimaryClipChangedListener(clipboardListener);
	}

	@Override
	protected void onDestroy() {
		// Detaches the watchers, cancels the pending requests for requestTag and removes all
		// queued ticks, so no tick updates the views after destruction.
		super.onDestroy();
		codeEditText1.removeTextChangedListener(codeWatcher1);
		codeEditText2.removeTextChangedListener(codeWatcher2);
		codeEditText3.removeTextChangedListener(codeWatcher3);
		codeEditText4.removeTextChangedListener(codeWatcher4);
		ApiClient.getInstance().cancelByTag(requestTag);
		clipboardManager.removePrimaryClipChangedListener(clipboardListener);
		if (null != countDownHandler) countDownHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Receives whether the flow succeeded and callbackMessage, which is empty unless a bind error
	 * stored text in it.
	 */
	public interface OnVcCodeCallback {
		void onResult(boolean success, String callbackMessage);
	}
}
