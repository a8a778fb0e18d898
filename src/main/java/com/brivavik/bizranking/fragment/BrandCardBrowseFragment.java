/*
 * Bottom-sheet dialog that shows a brand card: category, logo, the comment as HTML or plain text,
 * and a QR image. Its buttons save the card as a poster image or share it to QQ, WeChat chat,
 * WeChat Moments or Weibo. Each button stores its choice in action. The path then renders
 * mScreenShotLayout to a bitmap and writes it once to mTempPath through saveImage, and shareAction
 * sends that file. mTempPath and bSaveImg decide in onDestroy whether the file is deleted. The
 * fragment is an EventBus subscriber from onCreate to onDestroy, and event type 23 replays the
 * last chosen action.
 */
package com.brivavik.bizranking.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.network.bean.BrandCard;
import com.brivavik.bizranking.utils.BuildHtmlUtil;
import com.brivavik.bizranking.utils.MediaDataManager;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.NoneEventWebView;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.wxapi.WXManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 品牌卡片展示页
 */
public class BrandCardBrowseFragment extends BottomSheetDialogFragment {

    /**
     * Codes for the action field, set by the click listener and read by shareAction and
     * onLoopBack.
     */
    private static final int ACTION_SAVE = 0;
    private static final int ACTION_SHARE_QQ = 1;
    private static final int ACTION_SHARE_WEIXIN = 2;
    private static final int ACTION_SHARE_CIRCLE = 3;
    private static final int ACTION_SHARE_WEIBO = 4;

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String EXTRA_BRAND_CARD = "extra_brand_card";
    private static final String EXTRA_BRAND_NAME = "extra_brand_name";

    private BrandCard mBrandCard;
    private String mBrandName;
    /**
     * Path of the poster file. It stays empty until the first save or share; after that every
     * later save or share reuses this file instead of rendering again.
     */
    private String mTempPath;
    /**
     * True once the user has explicitly saved. It keeps onDestroy from deleting the file.
     */
    private boolean bSaveImg;

    /**
     * Last chosen action. Its default of 0 equals ACTION_SAVE, so event type 23 before any tap
     * takes the save branch.
     */
    private int action;

    // 分享用海报
    private FrameLayout mScreenShotLayout;
    /**
     * Layouts whose backgrounds are applied only when a snapshot is taken.
     */
    private FrameLayout mBrandCardBgLayout;
    private RelativeLayout mBrandCardBorderLayout;
    private ScrollView mScrollView;

    /**
     * 保存快照
     */
    private Bitmap ScreenShotFromView(View v) {
        // The white base, card background and border are set just before drawing so they appear in
        // the poster. They are not removed afterwards, so the on-screen card keeps them too.
        mScreenShotLayout.setBackgroundResource(R.color.white);
        mBrandCardBgLayout.setBackgroundResource(R.drawable.common_image_brand_card_browse_bg);
        mBrandCardBorderLayout.setBackgroundResource(R.drawable.common_image_brand_card_browse_border);

        // Uses the view's current laid-out size. Bitmap.createBitmap throws
        // IllegalArgumentException for a zero width or height, so the view must already be laid
        // out.
        int w = v.getWidth();
        int h = v.getHeight();

        // RGB_565 uses 2 bytes per pixel and has no alpha, so a 1000x2000 view needs about
        // 4,000,000 bytes. The white background set above fills what would otherwise be
        // transparent.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bmp);

        v.draw(canvas);

        return bmp;
    }

    private void initView(View view) {
        view.findViewById(R.id.wechat_iv).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.weibo_iv).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.qq_iv).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.qq_zone_iv).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.wechat_circle_iv).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.save_iv).setOnClickListener(mOnClickListener);

        // Despite its id, category_iv is a TextView holding the category name.
        TextView brandCategoryTv = (TextView) view.findViewById(R.id.category_iv);
        brandCategoryTv.setText(mBrandCard.getCategoryName());

        CImageView logoIv = (CImageView) view.findViewById(R.id.logo_iv);
        logoIv.setImage(mBrandCard.getLogo());
        TextView reasonTv = (TextView) view.findViewById(R.id.reason_tv);
        NoneEventWebView webView = (NoneEventWebView) view.findViewById(R.id.reason_wv);


        // Any "<...>" in the comment selects the WebView, also in a comment that spans several
        // lines.
        Pattern pattern = Pattern.compile(".*<[^>]*>.*", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(mBrandCard.getComment());
        if (matcher.matches()) {
            webView.setVisibility(View.VISIBLE);
            reasonTv.setVisibility(View.GONE);

            // With a WebViewClient set, links open inside this WebView instead of being handed to
            // another app.
            webView.setWebViewClient(new WebViewClient());
            // The base URL is null, and the comment is first wrapped by BuildHtmlUtil before
            // loading.
            webView.loadDataWithBaseURL(null, BuildHtmlUtil.getStyledHtmlStr(mBrandCard.getComment()), "text/html", "utf-8", null);
        } else {
            webView.setVisibility(View.GONE);
            reasonTv.setVisibility(View.VISIBLE);

            // Comments without any tag are shown as plain text in the TextView.
            reasonTv.setText(mBrandCard.getComment());
        }

        CImageView qrCodeIv = (CImageView) view.findViewById(R.id.qr_code_iv);
        qrCodeIv.setImage(R.drawable.common_app_download_qrcode);



        // 黑幕点击事件
        view.findViewById(R.id.mask_view).setOnClickListener(mOnClickListener);

        mScrollView = (ScrollView) view.findViewById(R.id.brand_card_browse_view);
        // On ACTION_DOWN, the parents are told not to intercept only when the content is scrolled
        // down, so the drag scrolls the text. At the top they may intercept, letting a downward
        // drag move the bottom sheet. Returning false keeps the ScrollView's own scrolling. The
        // local action here hides the field of the same name.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    if (mScrollView.getScrollY() > 0) {
                        mScrollView.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        // 海报
        mScreenShotLayout = (FrameLayout) view.findViewById(R.id.screen_shot_layout);
        mBrandCardBgLayout = (FrameLayout) view.findViewById(R.id.brand_card_bg_layout);
        mBrandCardBorderLayout = (RelativeLayout) view.findViewById(R.id.brand_card_border_layout);

    }

    /**
     * title is stored as the brand name, which only the Weibo share text uses.
     */
    public static BrandCardBrowseFragment newInstance(BrandCard brandCard, String title) {
        BrandCardBrowseFragment fragment = new BrandCardBrowseFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_BRAND_CARD, brandCard);
        args.putString(EXTRA_BRAND_NAME, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each share button records its action before calling shareClick. Save records ACTION_SAVE,
     * writes the file, sets bSaveImg and shows the success toast. The mask closes the dialog.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.qq_iv:
                    action = ACTION_SHARE_QQ;
                    shareClick();
                    break;
                case R.id.wechat_iv:
                    action = ACTION_SHARE_WEIXIN;
                    shareClick();
                    break;
                case R.id.wechat_circle_iv:
                    action = ACTION_SHARE_CIRCLE;
                    shareClick();
                    break;
                case R.id.weibo_iv:
                    action = ACTION_SHARE_WEIBO;
                    shareClick();
                    break;
                case R.id.save_iv:
                    action = ACTION_SAVE;
                    saveImage();
                    bSaveImg = true;
                    ToastUtils.showToast(getActivity(), R.string.save_picture_success, Toast.LENGTH_LONG);
                    break;
                case R.id.mask_view:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * 1.保存图片
     */
    private String saveImage() {

        // Renders and writes only when no path exists yet. A second save or share returns the same
        // path without drawing again. The file name is "guiderank_" plus the current millisecond
        // time.
        if (TextUtils.isEmpty(mTempPath)) {
            Bitmap bitmap = ScreenShotFromView(mScreenShotLayout);
            mTempPath = MediaDataManager.getInstance().getFilePath(1, "guiderank_" + String.valueOf(System.currentTimeMillis()));
            BitmapUtils.saveBitmapWithDefaultQuality(bitmap, mTempPath);
        }
        return mTempPath;
    }

    /**
     * ACTION_SAVE is a no-op here because the save happens in the caller. Moments passes 1 and
     * chat passes 0 to shareImageByPath.
     */
    private void shareAction() {
        // Every branch reads mTempPath, so saveImage must have run first.
        switch (action) {
            case ACTION_SAVE:
                break;
            case ACTION_SHARE_QQ:
                QqShareManager.getInstance(getContext().getApplicationContext()).shareImageToQQ(getActivity(), getString(R.string.app_name), mTempPath);
                break;
            case ACTION_SHARE_CIRCLE:
                WXManager.getInstance(getActivity()).shareImageByPath(mTempPath, WXManager.SCENE_TIMELINE);
                break;
            case ACTION_SHARE_WEIBO:
                // Weibo is the only target that also gets text: the category name, a fixed Chinese
                // phrase, then mBrandName.
                String textContent = mBrandCard.getCategoryName() + "推荐品牌——" + mBrandName;
                WeiboManager.getInstance(getActivity()).shareTextWithImageFile(getActivity(), textContent, mTempPath);
                break;
            case ACTION_SHARE_WEIXIN:
                WXManager.getInstance(getActivity()).shareImageByPath(mTempPath, WXManager.SCENE_SESSION);
                break;
        }
    }

    /**
     * 2.分享保存
     */
    private void shareClick() {
        // The save must come first because shareAction reads the path it sets.
        saveImage();
        shareAction();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription lasts across view
        // recreation.
        EventBus.getDefault().register(this);
        // Expects the arguments set by newInstance.
        mBrandCard = (BrandCard) getArguments().getSerializable(EXTRA_BRAND_CARD);
        mBrandName = getArguments().getString(EXTRA_BRAND_NAME);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand_card_browse, container, false);
        initView(view);
        // Reset each time the view is created; only an explicit save sets it again.
        bSaveImg = false;

        // 扩展窗口到全屏
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // FLAG_TRANSLUCENT_STATUS lets the dialog window extend under the status bar.
        params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(params);

        // 向下滑动手势关闭窗口
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                bottomSheet.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);

                // 初始直接展开
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // 设置以便直接 gone
                behavior.setPeekHeight(0);

                // With a peek height of 0, the collapsed state is off screen, so reaching it by
                // dragging down closes the dialog.
                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A file made only for sharing is deleted here. A file the user chose to save is kept.
        if (!TextUtils.isEmpty(mTempPath) && !bSaveImg) {
            PlatformUtil.deleteFile(mTempPath);
        }

        EventBus.getDefault().unregister(this);
    }

    // 回跳处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        // Only event type 23 is handled. It repeats the last action, either saving with the toast
        // or saving and sharing again.
        switch (event.getEventType()) {
            case 23:
                if (action == ACTION_SAVE) {// 保存
                    saveImage();
                    bSaveImg = true;
                    ToastUtils.showToast(getActivity(), R.string.save_picture_success, Toast.LENGTH_LONG);
                } else {
                    shareClick();
                }
                break;
        }
    }
}
