/*
 * Shows the table-plaque ad as a non-cancelable, full-screen dialog with a transparent window.
 * onCreateView sets up the window and inflates the layout, then onViewCreated binds the container,
 * logo and exit button and runs PuffInAnimation on the container. Pressing exit runs
 * PuffOutAnimation and posts a delayed DISMISS message to the handler, which dismisses the dialog
 * once the animation's duration has passed. onDestroy removes any message still pending.
 */
package com.obrobex.videoview;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AdTablePlaqueView extends DialogFragment implements
		View.OnClickListener {

	/**
	 * What-code of the only message the handler acts on.
	 */
	private static final int DISMISS = 0x0;

	private ImageButton mExit;
	private ImageView mTablePlaqueLogo;
	private LinearLayout mTablePlaqueContainer;

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// 点击 logo 不做处理，只有关闭按钮触发退出动画
		if (id != R.id.table_plaque_logo && id == R.id.exit) {
			PuffOutAnimation puffOutAnimation = new PuffOutAnimation(mTablePlaqueContainer);
			puffOutAnimation.animate();
			// Dismissing only after the animation's duration lets the exit animation finish on
			// screen before the dialog closes.
			handler.sendEmptyMessageDelayed(DISMISS, puffOutAnimation.getDuration());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 不可取消，去掉标题
		this.setCancelable(false);
		this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.view_table_plaque,
				container);

		// 透明背景，铺满全屏
		Window window = this.getDialog().getWindow();
		window.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		return view;

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DISMISS:
				// dismissAllowingStateLoss does not throw if the message arrives after the
				// fragment's state was saved, which a delayed message can do.
				AdTablePlaqueView.this.dismissAllowingStateLoss();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mTablePlaqueContainer = (LinearLayout) view
				.findViewById(R.id.table_plaque_container);
		mTablePlaqueLogo = (ImageView) view.findViewById(R.id.table_plaque_logo);
		mTablePlaqueLogo.setOnClickListener(this);

		
		mExit = (ImageButton) view.findViewById(R.id.exit);
		mExit.setOnClickListener(this);

		PuffInAnimation puffInAnimation = new PuffInAnimation(
				mTablePlaqueContainer);
		puffInAnimation.animate();

	}

	@Override
	public void onDestroy() {
		// Drops a DISMISS still waiting in the queue so it cannot act on a fragment already
		// destroyed.
		handler.removeMessages(DISMISS);
		super.onDestroy();
	}
}
