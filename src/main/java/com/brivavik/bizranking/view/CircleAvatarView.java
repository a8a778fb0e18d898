/*
 * Builds a circular avatar from three stacked children: an ImageView that shows the picture, an
 * ImageView on top of it for an optional ring, and a hidden TextView badge pinned to the top end
 * corner. Each public setAvatar variant and setAvatarNetwork lead into the private setAvatar. That
 * method maps an AvatarSize to a dp size, a placeholder background and an optional ring, and sizes
 * the picture view in pixels. It then hands the image source to ImageLoader with a circular shape.
 * setAvatarNetwork may append a compression suffix to the URL first, and setNotify shows or hides
 * the count badge apart from the picture.
 */
package com.brivavik.bizranking.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.io.File;

public class CircleAvatarView extends FrameLayout {
	
	private ImageView mAvatar;
	private ImageView mBorder;
	private TextView mNotifyView;
	/**
	 * Holds the dp value chosen by the size switch, then the pixel value after conversion; each
	 * setAvatar call rewrites it.
	 */
	private int mAvatarSize = 0;
	
	/**
	 * Several constants share a dp value and differ only in whether the ring view gets a drawable,
	 * or which one; for example SIZE_32, SIZE_32_BORDER and SIZE_32_BORDER_2 all give 32dp.
	 */
	public enum AvatarSize {
		SIZE_120,
		SIZE_104,
		SIZE_100,
		SIZE_96,
		SIZE_84,
		SIZE_80_WITH_BORDER, SIZE_80_WITHOUT_BORDER, SIZE_72, SIZE_64, SIZE_62, SIZE_60_BORDER, SIZE_56,
		SIZE_56_BORDER, SIZE_54, SIZE_50, SIZE_48, SIZE_45, SIZE_40, SIZE_40_BORDER,
		SIZE_32, SIZE_32_BORDER, SIZE_32_BORDER_2, SIZE_28_BORDER, SIZE_24, SIZE_20
	}
	
	/**
	 * All three constructors run init, so the child views exist however the view is created or
	 * inflated.
	 */
	public CircleAvatarView(Context context) {
		super(context);
		init();
	}
	
	public CircleAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CircleAvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		mAvatar = new ImageView(this.getContext());
		mBorder = new ImageView(this.getContext());
		mNotifyView = new TextView(this.getContext());
		// The badge starts hidden and becomes visible only once setNotify receives a positive
		// count.
		mNotifyView.setVisibility(View.GONE);
		mNotifyView.setGravity(Gravity.CENTER);

		// The order of addView sets the drawing order: the picture first, the ring second so it
		// paints over the picture, and the badge last so it sits above both.
		this.addView(mAvatar);
		this.addView(mBorder);

		// The badge wraps its text and is pinned to the top end corner instead of the frame's
		// default top start position.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);

		layoutParams.gravity = Gravity.TOP|Gravity.END;

		mNotifyView.setLayoutParams(layoutParams);

		this.addView(mNotifyView);
	}
	
	/**
	 * Passes no fallback resource and no click listener, so the url alone decides what is loaded.
	 */
	public void setAvatar(AvatarSize size, String url) {
		setAvatar(size, url, 0, null);
	}
	
	public void setAvatarNetwork(AvatarSize size, String url, String compressPostfix) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		if (PlatformUtil.isMobileNetWork()
				&& BizrankingPreHelper.getCompressInMobileNetwork()
				&& url.contains("img.example")) {
			setAvatar(size, url + compressPostfix, 0, null);
		} else {
			setAvatar(size, url, 0, null);
		}
	}
	
	/**
	 * Keeps the default badge background, because -1 fails the borderColor > 0 check.
	 */
	public void setNotify(int number) {
		setNotify(number, -1);
	}
	
    /**
     *
     * @param number count shown in the badge; values <= 0 hide it
     * @param borderColor color resource id for the badge background; values <= 0 keep the default
     */
	public void setNotify(int number, int borderColor) {
		// Zero and negative counts take the else branch and hide the badge.
		if (number > 0) {
			mNotifyView.setVisibility(View.VISIBLE);

			GradientDrawable bizrankingDrawable = (GradientDrawable)ContextCompat.getDrawable(
					getContext(), R.drawable.shape_circle_ff5252_bg_ffffff_border_60x60);
			if (borderColor > 0) {
				// mutate gives this drawable its own state, so recoloring it does not change other
				// views that draw the same resource.
				bizrankingDrawable.mutate();
				bizrankingDrawable.setColor(getResources().getColor(borderColor));
			}

			mNotifyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
			mNotifyView.setTextColor(getResources().getColor(R.color.white));

			// Counts above 99 are shown as "99", so 150 displays 99 and the badge text stays at
			// two digits.
			if (number > 99) {
				mNotifyView.setText("99");
			} else {
				mNotifyView.setText(String.valueOf(number));
			}

			mNotifyView.setBackground(bizrankingDrawable);
		} else {
			mNotifyView.setVisibility(View.GONE);
		}
	}
	
    public void setAvatar(AvatarSize size, @DrawableRes int defaultId) {
		setAvatar(size, defaultId, null);
	}
	
    /**
     * Passing null as url makes the private method take the resource branch and load defaultId.
     */
    public void setAvatar(AvatarSize size, @DrawableRes int defaultId, OnClickListener onClick) {
    	setAvatar(size, null, defaultId, onClick);
	}
	
	/**
	 * Sets the size, placeholder and ring first, then resizes the picture view, and loads an image
	 * only when the context can be used. A null or empty url loads defaultId; otherwise the url
	 * scheme picks the loader call.
	 */
	private void setAvatar(AvatarSize size, String url, @DrawableRes int defaultId, OnClickListener onClick) {
		// Each case stores the size in dp and sets a placeholder circle behind the picture. The
		// cases that also configure the ring give it the same dp square, converted by dip2px and
		// centered, so the ring lines up with the picture.
		switch (size) {
			case SIZE_120:
				mAvatarSize = 120;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_360x360);
				break;
			case SIZE_104:
				mAvatarSize = 104;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_312x312);
				break;
			case SIZE_100:
				mAvatarSize = 100;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_300x300);
				FrameLayout.LayoutParams params100 = new FrameLayout.LayoutParams(PlatformUtil.dip2px(mAvatarSize), PlatformUtil.dip2px(mAvatarSize));
				mBorder.setImageResource(R.drawable.shape_circle_trans_bg_ffffff_border_300x300);
				params100.gravity = Gravity.CENTER;
				mBorder.setLayoutParams(params100);
				break;
			case SIZE_96:
				mAvatarSize = 96;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_288x288);
				FrameLayout.LayoutParams params96 = new FrameLayout.LayoutParams(PlatformUtil.dip2px(mAvatarSize), PlatformUtil.dip2px(mAvatarSize));
				mBorder.setImageResource(R.drawable.shape_circle_trans_bg_ffffff_border_288x288);
				params96.gravity = Gravity.CENTER;
				mBorder.setLayoutParams(params96);
				break;
			case SIZE_84:
				mAvatarSize = 84;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_252x252);
				FrameLayout.LayoutParams params84 = new FrameLayout.LayoutParams(PlatformUtil.dip2px(mAvatarSize), PlatformUtil.dip2px(mAvatarSize));
				mBorder.setImageResource(R.drawable.shape_circle_trans_bg_ffffff_border_252x252);
				params84.gravity = Gravity.CENTER;
				mBorder.setLayoutParams(params84);
				break;
			case SIZE_80_WITH_BORDER:
				mAvatarSize = 80;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_240x240);
				params84 = new FrameLayout.LayoutParams(PlatformUtil.dip2px(mAvatarSize), PlatformUtil.dip2px(mAvatarSize));
				mBorder.setImageResource(R.drawable.shape_circle_trans_bg_ffffff_border_240x240);
				params84.gravity = Gravity.CENTER;
				mBorder.setLayoutParams(params84);
				break;
			case SIZE_80_WITHOUT_BORDER:
				mAvatarSize = 80;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_240x240);
				break;
			case SIZE_72:
				mAvatarSize = 72;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_216x216);
				break;
			case SIZE_64:
				mAvatarSize = 64;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_192x192);
				FrameLayout.LayoutParams params64 = new FrameLayout.LayoutParams(PlatformUtil.dip2px(mAvatarSize), PlatformUtil.dip2px(mAvatarSize));
				mBorder.setImageResource(R.drawable.shape_circle_trans_bg_ffffff_border_192x192);
				params64.gravity = Gravity.CENTER;
				mBorder.setLayoutParams(params64);
				break;
			case SIZE_62:
				mAvatarSize = 62;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_186x186);
				FrameLayout.LayoutParams params62 = new FrameLayout.LayoutParams(PlatformUtil.dip2px(mAvatarSize), PlatformUtil.dip2px(mAvatarSize));
				mBorder.setImageResource(R.drawable.shape_circle_trans_bg_ffffff_border_186x186);
				params62.gravity = Gravity.CENTER;
				mBorder.setLayoutParams(params62);
				break;
			case SIZE_60_BORDER:
				mAvatarSize = 60;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_180x180);
				params62 = new FrameLayout.LayoutParams(PlatformUtil.dip2px(mAvatarSize), PlatformUtil.dip2px(mAvatarSize));
				mBorder.setImageResource(R.drawable.shape_circle_trans_bg_a10_black_1px_border_180x180);
				params62.gravity = Gravity.CENTER;
				mBorder.setLayoutParams(params62);
				break;
			case SIZE_56_BORDER:
				mAvatarSize = 56;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_168x168);
				FrameLayout.LayoutParams params56 = new FrameLayout.LayoutParams(PlatformUtil.dip2px(mAvatarSize), PlatformUtil.dip2px(mAvatarSize));
				mBorder.setImageResource(R.drawable.shape_circle_trans_bg_a10_ffffff_1dp_border_168x168);
				params56.gravity = Gravity.CENTER;
				mBorder.setLayoutParams(params56);
				break;
			case SIZE_56:
				mAvatarSize = 56;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_168x168);
				break;
			case SIZE_54:
				mAvatarSize = 54;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_162x162);
				FrameLayout.LayoutParams params54 = new FrameLayout.LayoutParams(PlatformUtil.dip2px(mAvatarSize), PlatformUtil.dip2px(mAvatarSize));
				mBorder.setImageResource(R.drawable.shape_circle_trans_bg_ffffff_border_162x162);
				params54.gravity = Gravity.CENTER;
				mBorder.setLayoutParams(params54);
				break;
			case SIZE_50:
				mAvatarSize = 50;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_150x150);
				FrameLayout.LayoutParams params50 = new FrameLayout.LayoutParams(PlatformUtil.dip2px(mAvatarSize), PlatformUtil.dip2px(mAvatarSize));
				mBorder.setImageResource(R.drawable.shape_circle_trans_bg_ffffff_border_150x150);
				params50.gravity = Gravity.CENTER;
				mBorder.setLayoutParams(params50);
				break;
			case SIZE_48:
				mAvatarSize = 48;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_144x144);
				break;
			case SIZE_45:
				mAvatarSize = 45;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_135x135);
				break;
			case SIZE_40:
				mAvatarSize = 40;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_120x120);
				break;
			case SIZE_40_BORDER:
				mAvatarSize = 40;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_120x120);
				FrameLayout.LayoutParams paramsSize40 = new FrameLayout.LayoutParams(PlatformUtil.dip2px(mAvatarSize), PlatformUtil.dip2px(mAvatarSize));
				mBorder.setImageResource(R.drawable.shape_circle_trans_bg_ffffff_border_120x120);
				paramsSize40.gravity = Gravity.CENTER;
				mBorder.setLayoutParams(paramsSize40);
				break;
			case SIZE_32:
				mAvatarSize = 32;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_96x96);
				break;
			case SIZE_32_BORDER:
				mAvatarSize = 32;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_96x96);
				FrameLayout.LayoutParams paramsSize32 = new FrameLayout.LayoutParams(PlatformUtil.dip2px(mAvatarSize), PlatformUtil.dip2px(mAvatarSize));
				mBorder.setImageResource(R.drawable.shape_circle_trans_bg_ffffff_border_96x96);
				paramsSize32.gravity = Gravity.CENTER;
				mBorder.setLayoutParams(paramsSize32);
				break;
			case SIZE_32_BORDER_2:
				mAvatarSize = 32;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_96x96);
				FrameLayout.LayoutParams paramsBorder2 = new FrameLayout.LayoutParams(PlatformUtil.dip2px(mAvatarSize), PlatformUtil.dip2px(mAvatarSize));
				mBorder.setImageResource(R.drawable.shape_circle_trans_bg_ffffff_2dp_border_96x96);
				paramsBorder2.gravity = Gravity.CENTER;
				mBorder.setLayoutParams(paramsBorder2);
				break;
			case SIZE_20:
				mAvatarSize = 20;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_60x60);
				break;
			case SIZE_24:
				mAvatarSize = 24;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_72x72);
				break;
			case SIZE_28_BORDER:
				mAvatarSize = 28;
				mAvatar.setBackgroundResource(R.drawable.shape_circle_dddddd_bg_84x84);
				FrameLayout.LayoutParams params28 = new FrameLayout.LayoutParams(PlatformUtil.dip2px(mAvatarSize), PlatformUtil.dip2px(mAvatarSize));
				mBorder.setImageResource(R.drawable.shape_circle_trans_bg_a10_black_1px_border_84x84);
				params28.gravity = Gravity.CENTER;
				mBorder.setLayoutParams(params28);
				break;
		}
		// A null listener leaves any earlier listener on this view in place.
		if (onClick != null) {
			this.setOnClickListener(onClick);
		}
		// Converts the dp value to pixels in place: SIZE_64 stores 64 in the switch, and here that
		// becomes the dip2px result. The picture view gets this square, centered in the frame.
		mAvatarSize = PlatformUtil.dip2px(mAvatarSize);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mAvatarSize, mAvatarSize);
		params.gravity = Gravity.CENTER;
		mAvatar.setLayoutParams(params);
		// Skips loading when there is no context or the hosting Activity is finishing; by this
		// point the layout has already been applied.
		if((getContext() == null) || (getContext() instanceof Activity && ((Activity)getContext()).isFinishing())){
			return;
		}
		// A new ImageLoader bound to the picture view is created on each call, and the bitmap is
		// cleared first so the old avatar is not shown while the new one loads.
		ImageLoader mImageLoader = new ImageLoader(getContext(), mAvatar);
		mAvatar.setImageBitmap(null);
		if (!TextUtils.isEmpty(url)) {
			if (URLUtil.isFileUrl(url)) {
				// strip the "file://" scheme
				String fileName = url.substring(7);
				mImageLoader.loadFileWithShape(new File(fileName), ImageLoader.ImageShape.CIRCULAR);
			} else if (URLUtil.isContentUrl(url)) {
				mImageLoader.loadUriWithShape(Uri.parse(url), ImageLoader.ImageShape.CIRCULAR);
			} else {
				if (url.startsWith("//")) {
					url = "https:" + url;
				}
				if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
					mImageLoader.loadUrlWithShape(url, ImageLoader.ImageShape.CIRCULAR);
				}
			}
		} else {
			mImageLoader.loadResourceWithShape(defaultId, ImageLoader.ImageShape.CIRCULAR);
		}
	}
}
