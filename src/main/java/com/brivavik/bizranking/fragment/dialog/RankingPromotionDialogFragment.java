/*
 * Shows a promotion popup built from a RankingPromotionAlert, optionally with an extra target id
 * and type, all passed as arguments that onCreate reads. When the title, summary and button text
 * are all empty, initView shows only the image. Otherwise it shows a card where each part appears
 * only if it has content, and server-supplied colors fall back to app colors. The window is made
 * untitled and transparent before inflation and stretched to the full screen in onStart. Clicking
 * the content either generates a platform URL or opens the alert's target page, then dismisses;
 * the close icon only dismisses.
 */
package com.brivavik.bizranking.fragment.dialog;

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

/**
 * 到达榜单进行弹窗推广
 */
public class RankingPromotionDialogFragment extends DialogFragment {
    /**
     * Read in onCreate and used without a null check by initView and the click handler, so the
     * alert argument must be present.
     */
    private RankingPromotionAlert mPromotionAlert;
    /**
     * Extra target from the three-argument newInstance; the one-argument form sets it to 0 and the
     * id to null.
     */
    private int mTargetType;
    private String mTargetId;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.content_layout:
                    // The alert's own type chooses the branch, but the request is built from the
                    // extra id and type. With newInstance(alert), mTargetId is null, so even an
                    // alert of type 102 goes to startPage.
                    if(mPromotionAlert.getTargetType() == 102 && mTargetId != null) {
                        GeneralUrlParams urlParams = new GeneralUrlParams.Builder().targetType(mTargetType).targetId(mTargetId).link(mPromotionAlert.getLink()).build();
                        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getContext(), urlParams, getClass().toString());
                    }else {
                        OpenTargetManager.startPage(getContext(), mPromotionAlert.getTargetType(), mPromotionAlert.getTargetId(), null, "app");
                    }
                    // Dismisses after whichever navigation path was started.
                    dismiss();
                    break;
                case R.id.close_iv:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    private void initView(View parent) {
        ConstraintLayout contentLayout = parent.findViewById(R.id.content_layout);
        CImageView photoIv = parent.findViewById(R.id.photo_iv);
        TextView titleTv = parent.findViewById(R.id.title_tv);
        TextView summaryTv = parent.findViewById(R.id.summary_tv);
        TextView confirmTv = parent.findViewById(R.id.btn_tv);
        ImageView closeIv = parent.findViewById(R.id.close_iv);

        String photoUrl = mPromotionAlert.getPhotoUrl();
        String title = mPromotionAlert.getTitle();
        String summary = mPromotionAlert.getSummary();
        String buttonText = mPromotionAlert.getButtonText();
        // Image-only mode applies when all three texts are empty; the photo is then shown even if
        // its URL is empty.
        if(TextUtils.isEmpty(title) && TextUtils.isEmpty(summary) && TextUtils.isEmpty(buttonText)){
            // 只有一张图片
            photoIv.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.GONE);
            summaryTv.setVisibility(View.GONE);
            confirmTv.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) photoIv.getLayoutParams();
            // With the h prefix, ConstraintLayout derives the height from the width at 3 wide to 4
            // high, so the lone image is portrait.
            layoutParams.dimensionRatio = "h,3:4";
            photoIv.setLayoutParams(layoutParams);

            // Rounds all corners, since no text area sits below the image.
            photoIv.setImage(photoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        }else {
            // 显示图片
            if(TextUtils.isEmpty(photoUrl)) {
                photoIv.setVisibility(View.GONE);
            } else {
                photoIv.setVisibility(View.VISIBLE);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) photoIv.getLayoutParams();
                // In card mode the image is square and only its top corners are rounded, so it
                // meets the texts below flush.
                layoutParams.dimensionRatio = "h,1:1";
                photoIv.setLayoutParams(layoutParams);

                photoIv.setImage(photoUrl, ImageLoader.ImageShape.TOP_ROUNDED_CORNER_LARGE);
            }

            // 显示标题
            if(TextUtils.isEmpty(title)) {
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(title);
            }

            // 显示摘要
            if(TextUtils.isEmpty(summary)) {
                summaryTv.setVisibility(View.GONE);
            }else {
                summaryTv.setVisibility(View.VISIBLE);
                // Tries the server color string first; an empty value falls back to C_666666.
                String summaryColor = mPromotionAlert.getSummaryColor();
                if (TextUtils.isEmpty(summaryColor)) {
                    summaryTv.setTextColor(ContextCompat.getColor(getContext(), R.color.C_666666));
                } else {
                    try {
                        // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and some color
                        // names. Any other string throws IllegalArgumentException, which falls
                        // back to C_666666.
                        summaryTv.setTextColor(Color.parseColor(summaryColor));
                    } catch (IllegalArgumentException e) {
                        summaryTv.setTextColor(ContextCompat.getColor(getContext(), R.color.C_666666));
                    }
                }
                summaryTv.setText(summary);
            }

            // 显示按钮
            if(TextUtils.isEmpty(buttonText)) {
                confirmTv.setVisibility(View.GONE);
            } else {
                confirmTv.setVisibility(View.VISIBLE);

                // A new drawable per view, so the fill color and radius apply only to this button.
                GradientDrawable gradientDrawable = new GradientDrawable();
                String buttonColor = mPromotionAlert.getButtonColor();
                if (TextUtils.isEmpty(buttonColor)) {
                    gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.sub_red));
                } else {
                    try {
                        // Same fallback rule as the summary: an unparsable string such as "abc"
                        // throws and the button uses sub_red.
                        gradientDrawable.setColor(Color.parseColor(buttonColor));
                    } catch (IllegalArgumentException e) {
                        gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.sub_red));
                    }
                }
                // 22dp is converted to pixels by PlatformUtil before being used as the corner
                // radius.
                gradientDrawable.setCornerRadius(PlatformUtil.dip2px(22));
                confirmTv.setBackground(gradientDrawable);

                confirmTv.setText(buttonText);
            }
        }

        // The whole content area, not only the button, is the tap target for navigation.
        contentLayout.setOnClickListener(mOnClickListener);
        closeIv.setOnClickListener(mOnClickListener);
    }


    public static RankingPromotionDialogFragment newInstance(RankingPromotionAlert alert) {
        // Passes a null id and type 0 as the extra target, so a click never takes the URL
        // generation path.
        return RankingPromotionDialogFragment.newInstance(alert, null, 0);
    }

    public static RankingPromotionDialogFragment newInstance(RankingPromotionAlert alert, String targetId, int targetType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("promotion_alert", alert);
        bundle.putString("extra_target_id", targetId);
        bundle.putInt("extra_target_type", targetType);
        RankingPromotionDialogFragment rankingPromotionDialogFragment = new RankingPromotionDialogFragment();
        rankingPromotionDialogFragment.setArguments(bundle);
        return rankingPromotionDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses getArguments without a null check; both newInstance forms always set it.
        mPromotionAlert = (RankingPromotionAlert) getArguments().getSerializable("promotion_alert");
        mTargetId = getArguments().getString("extra_target_id");
        // getInt returns 0 when the key is missing.
        mTargetType = getArguments().getInt("extra_target_type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar. This must happen before the dialog's content is set, which is why
        // it runs before inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shapes show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View parent = inflater.inflate(R.layout.fragment_ranking_promotion_dialog, container, false);
        initView(parent);
        return parent;
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart, super.onStart has shown the dialog, so the window exists and the new size
        // applies.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // MATCH_PARENT in both directions makes the window cover the screen, leaving the placement
        // of the content to the layout.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }
}
