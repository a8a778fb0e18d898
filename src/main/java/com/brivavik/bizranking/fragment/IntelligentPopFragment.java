/*
 * Shows a server-supplied popup as a dialog and picks one of four layouts from which PopupView
 * fields are filled. newInstance stores the PopupView in the arguments, onCreate reads it back,
 * and onCreateView builds the views through initView. initView also copies the click target fields
 * and reports the impression. One shared click listener dismisses on a background or close tap,
 * and forwards a content tap to the registered OnIntelligentPopListener; that listener must be set
 * before the view is created, or the onPopShown report is skipped.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.PopupView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.RoundRectFrameLayout;

public class IntelligentPopFragment extends BaseDialogFragment {
    private PopupView popupView;
    /**
     * Copied from the PopupView in initView so the click listener can pass them on; they keep
     * their defaults (0 and null) when no PopupView was supplied.
     */
    private int targetType;
    private String targetId;
    private String link;
    /**
     * Kept only in this field, not in the arguments, so it is null until
     * setOnIntelligentPopListener is called; both callbacks check for null first.
     */
    private OnIntelligentPopListener onIntelligentPopListener;

    public static IntelligentPopFragment newInstance(PopupView popupView) {
        IntelligentPopFragment fragment = new IntelligentPopFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("popup_view", popupView);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);
        if (getArguments() != null) {
            // Null when the fragment was not made through newInstance; initView then skips all
            // content setup but still wires the background and close views.
            popupView = (PopupView) (getArguments().getSerializable("popup_view"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_intelligent_pop, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        View bgView  = rootView.findViewById(R.id.bg_view);
        ImageView closeIv = (ImageView) rootView.findViewById(R.id.close_iv);
        ConstraintLayout contentCl = (ConstraintLayout) rootView.findViewById(R.id.content_cl);
        CImageView purepicIv = rootView.findViewById(R.id.pure_pic_iv);
        RoundRectFrameLayout notPureContentFl = rootView.findViewById(R.id.not_pure_content_fl);
        LinearLayout picTextBtnLl = rootView.findViewById(R.id.pic_text_btn_ll);
        CImageView picTextBtnPicIv = rootView.findViewById(R.id.pic_text_btn_pic_iv);
        TextView picTextBtnTitleTv = rootView.findViewById(R.id.pic_text_btn_title_tv);
        TextView picTextBtnDescTv = rootView.findViewById(R.id.pic_text_btn_desc_tv);
        TextView picTextBtnBtnTv = rootView.findViewById(R.id.pic_text_btn_btn_tv);
        LinearLayout picBtnLl = rootView.findViewById(R.id.pic_btn_ll);
        CImageView picBtnPicIv = rootView.findViewById(R.id.pic_btn_pic_iv);
        TextView picBtnBtnTv = rootView.findViewById(R.id.pic_btn_btn_tv);
        LinearLayout textBtnLl = rootView.findViewById(R.id.text_btn_ll);
        TextView textBtnTitleTv = rootView.findViewById(R.id.text_btn_title_tv);
        TextView textBtnDescTv = rootView.findViewById(R.id.text_btn_desc_tv);
        TextView textBtnBtnTv = rootView.findViewById(R.id.text_btn_btn_tv);
        if(popupView != null) {
            targetId = popupView.getTargetId();
            targetType = popupView.getTargetType();
            link = popupView.getLink();
            if (onIntelligentPopListener != null) {
                // Runs inside onCreateView, so a listener set after the view is built never gets
                // this impression report.
                onIntelligentPopListener.onPopShown(popupView.getId());
            }
            // The content area becomes clickable only when a PopupView exists, so a content tap
            // never reports unset target fields.
            contentCl.setOnClickListener(onClickListener);
            String imageAddress = popupView.getImageAddress();
            String title = popupView.getTitle();
            String description = popupView.getDescription();
            String buttonName = popupView.getButtonName();
            String buttonColor = popupView.getButtonColor();
            GradientDrawable btnBg = null;
            // An empty buttonColor leaves btnBg null and every button keeps its layout background.
            // Color.parseColor takes forms such as "#RRGGBB" and throws IllegalArgumentException
            // for anything else, which propagates out of initView.
            if(!TextUtils.isEmpty(buttonColor)) {
                // Pill-shaped fill with 22dp corners; exactly one branch below runs, so at most
                // one button receives it.
                btnBg = new GradientDrawable();
                btnBg.setCornerRadius(PlatformUtil.dip2px(22f));
                btnBg.setColor(Color.parseColor(buttonColor));
            }
            //根据有无图片，分为 有图和 无图版
            if(!TextUtils.isEmpty(imageAddress)) {
                //有图
                //根据有无名称，描述或按钮，分为有无文字版本
                if(TextUtils.isEmpty(title) && TextUtils.isEmpty(description) && TextUtils.isEmpty(buttonName)) {
                    //无文字
                    purepicIv.setVisibility(View.VISIBLE);
                    // Example: an image address with empty title, description and button name
                    // lands here, showing only the rounded picture with no button.
                    purepicIv.setImage(imageAddress, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                } else {
                    notPureContentFl.setVisibility(View.VISIBLE);
                    //有文字
                    //根据有无名称和描述分为图文按钮版和图片版

                    if(TextUtils.isEmpty(title) && TextUtils.isEmpty(description)) {
                        //纯图片按钮版
                        picBtnLl.setVisibility(View.VISIBLE);
                        // Example: image "a.png", empty title and description, button name "Go"
                        // gives this picture-plus-button layout.
                        picBtnPicIv.setImage(imageAddress, ImageLoader.ImageShape.TOP_ROUNDED_CORNER_LARGE);
                        picBtnBtnTv.setText(buttonName);
                        if(btnBg != null) {
                            picBtnBtnTv.setBackground(btnBg);
                        }
                    } else {
                        //图文按钮版
                        picTextBtnLl.setVisibility(View.VISIBLE);
                        // Reached when the title or the description is non-empty; the other text
                        // view may get an empty or null string, which TextView shows as blank.
                        picTextBtnPicIv.setImage(imageAddress, ImageLoader.ImageShape.TOP_ROUNDED_CORNER_LARGE);
                        picTextBtnTitleTv.setText(title);
                        picTextBtnDescTv.setText(description);
                        picTextBtnBtnTv.setText(buttonName);
                        if(btnBg != null) {
                            picTextBtnBtnTv.setBackground(btnBg);
                        }
                    }
                }

            }else {
                //无图
                notPureContentFl.setVisibility(View.VISIBLE);
                // With no image this layout is used whatever the text fields hold, so all three
                // texts may be blank.
                textBtnLl.setVisibility(View.VISIBLE);
                textBtnTitleTv.setText(title);
                textBtnDescTv.setText(description);
                textBtnBtnTv.setText(buttonName);
                if(btnBg != null) {
                    textBtnBtnTv.setBackground(btnBg);
                }
            }

        }
        // Wired even without a PopupView so the dialog can always be closed.
        bgView.setOnClickListener(onClickListener);
        closeIv.setOnClickListener(onClickListener);
    }

    /**
     * Shared by the three clickable views and told apart by view id; a content tap only reports to
     * the listener and leaves the dialog open.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.bg_view || id == R.id.close_iv) {
                dismiss();
            } else if(id == R.id.content_cl) {
                if(onIntelligentPopListener != null) {
                    onIntelligentPopListener.onPopContentClick(targetType, targetId, link);
                }
            }
        }
    };

    public void setOnIntelligentPopListener(OnIntelligentPopListener onIntelligentPopListener) {
        this.onIntelligentPopListener = onIntelligentPopListener;
    }

    /**
     * onPopShown gets the PopupView id each time the view is created; onPopContentClick gets the
     * values copied in initView.
     */
    public interface OnIntelligentPopListener {
        void onPopShown(int id);
        void onPopContentClick(int targetType, String targetId, String link);
    }
}
