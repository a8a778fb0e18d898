/*
 * Asks for a mobile number to bind and drives the SMS verification flow for it. Each static start
 * method stores a static OnBindResult listener and then launches the activity with extras that
 * pick the mode: check_register, can_switch_mobile_login, a third-party account and
 * is_buying_jd_item. Tapping the verify-code button opens SMSSecurityVerificationDialog, and its
 * result triggers a verify-code request. When that request succeeds, InputVerifyCodeActivity
 * completes the bind. finish reports a failed result unless the number was bound or the user chose
 * to log in with it, and then clears the listener, so each launch produces at most one result.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.dialog.SMSSecurityVerificationDialog;
import com.brivavik.bizranking.network.API.AuthRequests;
import com.brivavik.bizranking.network.bean.ThirdPartyAccountInfo;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;

public class NewBindMobileActivity extends BaseActivity {

	/**
	 * Request tag; onDestroy cancels everything sent under it.
	 */
	private final String tag = NewBindMobileActivity.class.toString();

	/**
	 * Static because the listener cannot travel in the launch intent. Each start method overwrites
	 * it, so only the latest caller is notified, and finish clears it.
	 */
	private static OnBindResult resultListener;

	private EditText phoneEt;
	/**
	 * Read from check_register; it picks the request type in bindMobile and enables the
	 * already-registered handling in onError.
	 */
	private boolean checkRegister;
	/**
	 * Set once the verify-code screen reports success, which keeps finish from also reporting
	 * failure.
	 */
	private boolean bound = false;

	private String mobile;

	private ThirdPartyAccountInfo thirdAccountInfo;

	private ResponseCallBack<VoidResponse> bindCallback = new ResponseCallBack<VoidResponse>() {
		@Override
		public void onSuccess(VoidResponse response) {
			// verify-code mode: 4 with a third-party account, 3 otherwise
			InputVerifyCodeActivity
					.startForThirdPartyBind(NewBindMobileActivity.this, mobile, thirdAccountInfo != null ? 4 : 3, thirdAccountInfo, new InputVerifyCodeActivity.OnVcCodeCallback() {
						@Override
						public void onResult(boolean success, String _mobile) {
							// On success the listener receives true with the number typed on this
							// screen, not the callback's second argument. On failure a non-empty
							// second argument is shown as a toast.
							if (success) {
								// If the listener was already cleared, nothing happens and the
								// screen stays open.
								if (resultListener != null) {
									bound = true;
									resultListener.onResult(true, mobile);
									finish();
								}
							} else {
								if(!TextUtils.isEmpty(_mobile)) {
									showToast2(_mobile);
								}
							}
						}
					});
		}

		@Override
		public void onError(CustomException customException) {
			// -421: the mobile is already registered
			if (checkRegister && customException.getCode() == -421) {
				// Only launchWithThirdParty can set canSwitchMobileLogin. When it is set, the
				// dialog offers logging in with this number; otherwise it shows a single
				// acknowledge button.
				if(canSwitchMobileLogin) {
					AlertDialog.Builder builder = new AlertDialog.Builder(NewBindMobileActivity.this);
					View view = LayoutInflater.from(NewBindMobileActivity.this).inflate(R.layout.view_common_title_positive_negative_button_dialog, null, false);
					TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
					TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
					TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
					TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);

					titleTv.setText(R.string.mobile_has_been_registered);
					String msg = NewBindMobileActivity.this.getString(R.string.mobile_has_been_registered_suggestion);
					SpannableString content = new SpannableString(msg);
					// Bolds the first five characters of the suggestion text, so that resource
					// must be at least five characters long or setSpan throws
					// IndexOutOfBoundsException.
					content.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					contentTv.setText(content);
					confirmTv.setText(R.string.login_by_mobile);
					cancelTv.setText(R.string.cancel);
					builder.setView(view);

					AlertDialog dialog = builder.create();
					View.OnClickListener clickListener = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							switch (view.getId()) {
								case R.id.cancel_tv:
									dialog.dismiss();
									break;
								case R.id.confirm_tv:
									// Reports false with the typed number and sets
									// switchedToLogin, so finish does not report a second, empty
									// failure.
									bound = false;
									if (resultListener != null) {
										switchedToLogin = true;
										resultListener.onResult(false, mobile);
									}
									finish();
									dialog.dismiss();
									break;
							}
						}
					};
					cancelTv.setOnClickListener(clickListener);
					confirmTv.setOnClickListener(clickListener);
					dialog.setCanceledOnTouchOutside(true);
					// Replaces the dialog's default window background with transparent so only the
					// inflated layout is drawn.
					dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
					dialog.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(NewBindMobileActivity.this, R.style.TransAppCompatAlertDialogStyle);
					View view = LayoutInflater.from(NewBindMobileActivity.this).inflate(R.layout.single_title_button_dialog_layout, null, false);
					TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
					TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
					TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);

					titleTv.setText(R.string.mobile_has_been_registered);
					String msg = NewBindMobileActivity.this.getString(R.string.mobile_has_been_registered_suggestion);
					SpannableString content = new SpannableString(msg);
					content.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					contentTv.setText(content);
					confirmTv.setText(R.string.i_know);
					builder.setView(view);

					AlertDialog dialog = builder.create();
					dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
					dialog.setCanceledOnTouchOutside(true);

					confirmTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			} else {
				// Any other error, or -421 while checkRegister is false, only shows the message.
				showToast2(customException.getMessage());
			}
		}
	};

	private SMSSecurityVerificationDialog.OnVerifyListener verifyListener = new SMSSecurityVerificationDialog.OnVerifyListener() {
		@Override
		public void onVerified(String nvcVal, String nvcSession) {
			// The verification values go straight into the verify-code request, together with the
			// mobile captured when the button was tapped.
			bindMobile(mobile, nvcVal, nvcSession);
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.get_vc_tv:
				// The number is captured at tap time; getVcTv is enabled only while this text
				// passes isValidatePhoneNum.
				mobile = phoneEt.getText().toString();
				SMSSecurityVerificationDialog dialog = SMSSecurityVerificationDialog.newInstance();
				dialog.setOnVerifyListener(verifyListener);
				dialog.show(getSupportFragmentManager(), "SMSVerificationDialog");
				break;
			case R.id.back_iv:
				finish();
			}
		}
	};

	/**
	 * Every start method stores the listener before launching, and the new activity reaches it
	 * only through the static field.
	 */
	public static void startCheckRegister(Activity activity, boolean checkRegistered, OnBindResult listener) {
		resultListener = listener;
		launch(activity, checkRegistered);
	}

	public static void startWithThirdParty(Activity activity, boolean checkRegistered, boolean canSwitchMobileLogin, ThirdPartyAccountInfo thirdPartyAccountInfo, OnBindResult listener) {
		resultListener = listener;
		launchWithThirdParty(activity, checkRegistered, canSwitchMobileLogin, thirdPartyAccountInfo);
	}

	public static void startForJdBuy(Activity activity, OnBindResult listener) {
		resultListener = listener;
		launchForJdBuy(activity);
	}

	/**
	 * A plain launch puts no third-party account and no can_switch_mobile_login, so onCreate reads
	 * the latter as false.
	 */
	private static void launch(Activity activity, boolean checkRegistered) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("check_register", checkRegistered);
		startActivity(activity, bundle, NewBindMobileActivity.class);
	}

	private static void launchWithThirdParty(Activity activity, boolean checkRegister, boolean canSwitchMobileLogin, ThirdPartyAccountInfo thirdPartyAccountInfo) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("check_register", checkRegister);
		bundle.putBoolean("can_switch_mobile_login", canSwitchMobileLogin);
		bundle.putSerializable("third_account_info", thirdPartyAccountInfo);
		startActivity(activity, bundle, NewBindMobileActivity.class);
	}

	private static void launchForJdBuy(Activity activity) {
		Bundle bundle = new Bundle();
		// Always checks registration and makes onCreate show the alternative request text.
		bundle.putBoolean("check_register", true);
		bundle.putBoolean("is_buying_jd_item", true);
		startActivity(activity, bundle, NewBindMobileActivity.class);
	}

	private void bindMobile(String mobile, String nvcVal, String nvcSession) {
		// request type: 0 when checking registration, 2 otherwise
		AuthRequests.requestVerifyCodeByMobile(mobile, checkRegister ? 0 : 2, nvcVal, nvcSession, tag, bindCallback);
	}

	/**
	 * Only launchWithThirdParty puts this extra; every other launch leaves it false.
	 */
	private boolean canSwitchMobileLogin;

	private boolean switchedToLogin = false;

	@Override
	public void finish() {
		// Any exit that is neither a successful bind nor a switch to login reports (false, "")
		// before the listener is dropped.
		if (resultListener != null && !bound && !switchedToLogin) {
			resultListener.onResult(false, "");
		}
		// Clearing the static field stops a listener that belongs to a finished screen from being
		// called again.
		if(resultListener != null) {
			resultListener = null;
		}
		super.finish();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLightStatusBar(true);
		setContentView(R.layout.activity_new_bind_mobile);
		checkRegister = getIntent().getBooleanExtra("check_register", false);
		canSwitchMobileLogin = getIntent().getBooleanExtra("can_switch_mobile_login", false);
		boolean isBuyingJdItem = getIntent().getBooleanExtra("is_buying_jd_item", false);
		// Stays null except for third-party launches; it selects verify-code mode 4 and is handed
		// on to InputVerifyCodeActivity.
		thirdAccountInfo = (ThirdPartyAccountInfo) getIntent().getExtras().getSerializable("third_account_info");
		// Its top margin is then set to the status bar height plus 10dp, which places the button
		// below the status bar.
		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		((ViewGroup.MarginLayoutParams) backIv.getLayoutParams()).topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(10.0F);
		TextView getVcTv = (TextView) findViewById(R.id.get_vc_tv);
		// Stays disabled until the watcher below sees a valid phone number.
		getVcTv.setEnabled(false);

		getVcTv.setOnClickListener(clickListener);
		backIv.setOnClickListener(clickListener);

		TextView jdBindMobileRequestTv = (TextView) findViewById(R.id.jd_bind_mobile_request_tv);
		TextView defaultBindMobileRequestTv = (TextView) findViewById(R.id.default_bind_mobile_request_tv);

		// Exactly one of the two request texts is visible, chosen by is_buying_jd_item.
		jdBindMobileRequestTv.setVisibility(isBuyingJdItem ? View.VISIBLE : View.GONE);
		defaultBindMobileRequestTv.setVisibility(isBuyingJdItem ? View.GONE : View.VISIBLE);

		String content_str = getString(R.string.default_bind_mobile_request);
		SpannableString content = new SpannableString(content_str);
		ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.primary_blue));
		ClickableSpan click = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				BizrankingWebviewActivity.openWebPage(NewBindMobileActivity.this, "http://www.cac.gov.cn/2016-06/28/c_1119122192.htm", false, null, null, null, false);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(NewBindMobileActivity.this.getResources().getColor(R.color.primary_blue_press));
				ds.setUnderlineText(false);
				ds.clearShadowLayer();
			}
		};
		// The color covers characters 14 to 30 and the clickable area characters 15 to 30 of the
		// resource text, since span ends are exclusive. Changing that string means moving these
		// offsets, and text shorter than 31 characters makes setSpan throw.
		content.setSpan(span, 14, 31, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		content.setSpan(click, 15, 31, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		defaultBindMobileRequestTv.setText(content);
		// LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
		// highlight hides the press background.
		defaultBindMobileRequestTv.setMovementMethod(LinkMovementMethod.getInstance());
		defaultBindMobileRequestTv.setHighlightColor(getResources().getColor(android.R.color.transparent));



		phoneEt = (EditText) findViewById(R.id.phone_et);
		phoneEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text is bold while any input is present and uses the default typeface when
				// empty.
				if (s.length() > 0) {
					phoneEt.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
				} else {
					phoneEt.getPaint().setTypeface(Typeface.DEFAULT);
				}
				// Re-evaluated on every edit, so the button turns off again as soon as the number
				// becomes invalid.
				getVcTv.setEnabled(BizrankingTextUtil.isValidatePhoneNum(s.toString()));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any requests still pending under this tag when the screen is destroyed.
		ApiClient.getInstance().cancelByTag(tag);
	}

	/**
	 * result is true only after a completed bind. mobile is the typed number, or empty when the
	 * screen was closed without binding or switching to login.
	 */
	public interface OnBindResult {
		void onResult(boolean result, String mobile);
	}
}
