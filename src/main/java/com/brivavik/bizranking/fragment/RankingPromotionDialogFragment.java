/*
 * Shows a promotion alert as a full-screen dialog with a transparent background, built from a
 * RankingPromotionAlert and an optional target id and type stored in the arguments. onCreate
 * copies the arguments into fields, onCreateView strips the title and window background before
 * inflating, initView picks one of two layouts depending on which texts the alert carries, and
 * onStart stretches the window over the whole screen. Tapping the content either hands the
 * fragment's target id and type to GeneratePlatformGoodsUrlManager or opens the alert's own target
 * through OpenTargetManager, then closes the dialog; the close icon only closes it.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.RankingPromotionAlert;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

public class RankingPromotionDialogFragment extends DialogFragment {
    private RankingPromotionAlert mPromotionAlert;
    /**
     * mTargetId and mTargetType come from the three-argument newInstance and are only read when
     * the alert's own target type is 102.
     */
    private String mTargetId;
    private int mTargetType;

    /**
     * Passes a null target id and type 0, so a content tap on a dialog built this way always goes
     * through OpenTargetManager.
     */
    public static RankingPromotionDialogFragment newInstance(RankingPromotionAlert rankingPromotionAlert) {
        return newInstance(rankingPromotionAlert, null, 0);
    }

    public static RankingPromotionDialogFragment newInstance(RankingPromotionAlert rankingPromotionAlert,
                                                             String targetId,
                                                             int targetType) {
        Bundle args = new Bundle();
        args.putSerializable("promotion_alert", rankingPromotionAlert);
        args.putString("extra_target_id", targetId);
        args.putInt("extra_target_type", targetType);
        RankingPromotionDialogFragment fragment = new RankingPromotionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPromotionAlert = (RankingPromotionAlert) getArguments().getSerializable("promotion_alert");
        mTargetId = getArguments().getString("extra_target_id");
        mTargetType = getArguments().getInt("extra_target_type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog gets its content, which
        // DialogFragment sets only after onCreateView returns; the transparent window background
        // lets the inflated layout's own shape show instead of the default dialog frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View v = inflater.inflate(R.layout.fragment_ranking_promotion_dialog, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        ConstraintLayout contentLayout = v.findViewById(R.id.content_layout);
        CImageView photoIv = v.findViewById(R.id.photo_iv);
        TextView titleTv = v.findViewById(R.id.title_tv);
        TextView summaryTv = v.findViewById(R.id.summary_tv);
        TextView btnTv = v.findViewById(R.id.btn_tv);
        ImageView closeIv = v.findViewById(R.id.close_iv);

        String photoUrl = mPromotionAlert.getPhotoUrl();
        String title = mPromotionAlert.getTitle();
        String summary = mPromotionAlert.getSummary();
        String buttonText = mPromotionAlert.getButtonText();
        // With no title, summary or button text the dialog is image-only: one photo with all
        // corners rounded. The ratio "h,3:4" makes ConstraintLayout derive the height from the
        // width, so a photo 300px wide becomes 400px tall.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(summary) && TextUtils.isEmpty(buttonText)) {
            photoIv.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.GONE);
            summaryTv.setVisibility(View.GONE);
            btnTv.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams photoIvLayoutParams = (ConstraintLayout.LayoutParams) photoIv.getLayoutParams();
            photoIvLayoutParams.dimensionRatio = "h,3:4";
            photoIv.setLayoutParams(photoIvLayoutParams);
            photoIv.setImage(photoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        } else {
            // Otherwise each part is shown only when its value is non-empty, and a photo, if
            // present, is made square with "h,1:1" and only its top corners rounded.
            if (TextUtils.isEmpty(photoUrl)) {
                photoIv.setVisibility(View.GONE);
            } else {
                photoIv.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)photoIv.getLayoutParams();
                layoutParams.dimensionRatio = "h,1:1";
                photoIv.setLayoutParams(layoutParams);
                photoIv.setImage(photoUrl, ImageLoader.ImageShape.TOP_ROUNDED_CORNER_LARGE);
            }

            if (TextUtils.isEmpty(title)) {
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(title);
            }

            if (TextUtils.isEmpty(summary)) {
                summaryTv.setVisibility(View.GONE);
            } else {
                summaryTv.setVisibility(View.VISIBLE);
                // A non-empty colour must be a string Color.parseColor accepts, such as #RRGGBB or
                // #AARRGGBB, or that call throws IllegalArgumentException; an empty value falls
                // back to the C_666666 colour resource.
                String summaryColor = mPromotionAlert.getSummaryColor();
                if (!TextUtils.isEmpty(summaryColor)) {
                    summaryTv.setTextColor(Color.parseColor(summaryColor));
                } else {
                    summaryTv.setTextColor(ContextCompat.getColor(getContext(), R.color.C_666666));
                }
                summaryTv.setText(summary);
            }

            if (TextUtils.isEmpty(buttonText)) {
                btnTv.setVisibility(View.GONE);
            } else {
                btnTv.setVisibility(View.VISIBLE);
                // A new GradientDrawable gives the button rounded corners with radius
                // PlatformUtil.dip2px(22f), filled with the alert's button colour under the same
                // parseColor rule as the summary, or with the sub_red resource when that colour is
                // empty.
                GradientDrawable drawable = new GradientDrawable();
                String buttonColor = mPromotionAlert.getButtonColor();
                if (!TextUtils.isEmpty(buttonColor)) {
                    drawable.setColor(Color.parseColor(buttonColor));
                } else {
                    drawable.setColor(ContextCompat.getColor(getContext(), R.color.sub_red));
                }
                drawable.setCornerRadius(PlatformUtil.dip2px(22f));
                btnTv.setBackground(drawable);
                btnTv.setText(buttonText);
            }
        }

        // The content area and the close icon share one listener, which tells them apart by view
        // id.
        contentLayout.setOnClickListener(mOnClickListener);
        closeIv.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, once the dialog's window is showing, so MATCH_PARENT in both
        // directions overrides the default dialog size and the window fills the screen.
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.content_layout:
                    // Both conditions are needed: the alert's target type must be 102 and a target
                    // id must have been passed, which the one-argument newInstance never does.
                    // Example: newInstance(alert, "42", 5) with an alert of target type 102 builds
                    // params with type 5, id "42" and the alert's link; any other case opens the
                    // alert's own target type and id with source "app".
                    if (mPromotionAlert.getTargetType() == 102
                            && mTargetId != null) {
                        GeneralUrlParams params = new GeneralUrlParams.Builder()
                                .targetType(mTargetType)
                                .targetId(mTargetId)
                                .link(mPromotionAlert.getLink())
                                .build();
                        // tag is this listener's class name
                        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getContext(), params, getClass().toString());
                    } else {
                        OpenTargetManager.startPage(getContext(), mPromotionAlert.getTargetType(), mPromotionAlert.getTargetId(), null, "app");
                    }
                    // Dismissed after either branch, so the dialog closes once the tap has been
                    // handed on.
                    dismiss();
                    break;

                case R.id.close_iv:
                    dismiss();
                    break;
            }
        }
    };
}
