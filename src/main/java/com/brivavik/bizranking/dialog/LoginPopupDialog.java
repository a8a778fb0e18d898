/*
 * Shows a full-width login sheet pinned to the bottom of the screen with three login choices, and
 * reports which one was tapped. The constructor sets up the window and shows the dialog at once,
 * so creating an instance is enough to display it. A tap calls the matching DoLoginCallBack
 * method, if a callback was given, and then closes the dialog.
 */
package com.brivavik.bizranking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.brivavik.bizranking.R;

public class LoginPopupDialog extends Dialog {
	private LoginPopupDialog.DoLoginCallBack loginCallBack;

	public LoginPopupDialog(Context context, LoginPopupDialog.DoLoginCallBack loginCallBack) {
		super(context, R.style.Theme_Dialog);
		this.loginCallBack = loginCallBack;
		initViews();
	}

	private void initViews() {
		Window window = getWindow();
		// This must run before setContentView below, because Android rejects window features
		// requested after content has been added.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.BOTTOM;
		window.setAttributes(layoutParams);
		// The dialog becomes visible here, inside the constructor, so callers do not need to call
		// show().
		show();
		setContentView(R.layout.login_popup_dialog);
		LinearLayout alipayLoginLayout = (LinearLayout) findViewById(R.id.alipay_login_ll);
		LinearLayout weiboLoginLayout = (LinearLayout) findViewById(R.id.weibo_login_ll);
		LinearLayout qqLoginLayout = (LinearLayout) findViewById(R.id.qq_login_ll);
		alipayLoginLayout.setOnClickListener(loginClickListener);
		weiboLoginLayout.setOnClickListener(loginClickListener);
		qqLoginLayout.setOnClickListener(loginClickListener);
	}

	public interface DoLoginCallBack {
		void onAlipayLogin();

		void onWeiboLogin();

		void onQqLogin();
	}

	private View.OnClickListener loginClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.alipay_login_ll:
					// A null callback is allowed; in that case the tap only closes the dialog.
					if(loginCallBack!=null){
						loginCallBack.onAlipayLogin();
					}
					dismiss();
					break;

				case R.id.weibo_login_ll:
					if(loginCallBack!=null){
						loginCallBack.onWeiboLogin();
					}
					dismiss();
					break;

				case R.id.qq_login_ll:
					if(loginCallBack!=null){
						loginCallBack.onQqLogin();
					}
					dismiss();
					break;
			}
		}
	};
}
