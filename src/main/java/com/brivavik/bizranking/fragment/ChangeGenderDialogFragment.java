/*
 * Asks the user to confirm a gender change, reading the target gender from the fragment arguments
 * under BUNDLE_GENDER. onCreate stores that int, and initView sizes the card and picks the
 * matching message. A shared click listener reports the same gender value back through OnBtnClick
 * for either button, then closes the dialog. There is no factory method, so the caller supplies
 * both the argument bundle and the callback.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.utils.PlatformUtil;

public class ChangeGenderDialogFragment extends BaseDialogFragment {

    public final static String BUNDLE_GENDER = "gender";

    /**
     * Stays 0 when no arguments are given, and getInt also returns 0 when the key is missing. Only
     * the value 1 selects the male wording.
     */
    private int gender = 0;

    private OnBtnClick onBtnClick;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window loses its title and gets a fully transparent background (colour 0), so only
        // the inflated card is visible. A tap outside cancels the dialog without calling
        // OnBtnClick.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View view = inflater.inflate(R.layout.fragment_change_gender, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) return;
        gender = getArguments().getInt(BUNDLE_GENDER);
    }

    public void setOnBtnClick(OnBtnClick onBtnClick) {
        this.onBtnClick = onBtnClick;
    }

    private void initView(View view) {
        RelativeLayout decor = (RelativeLayout) view.findViewById(R.id.container);
        TextView noticeTv = (TextView) view.findViewById(R.id.notice_tv);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);

        int[] screenDisplayMetrics = PlatformUtil.getScreenDisplayMetrics();
        // The card is the screen width minus 48dp on each side. Its height is that width times
        // 0.57575756f, truncated, so a width of 1000 px gives 575 px.
        int width = screenDisplayMetrics[0] - PlatformUtil.dip2px(48) * 2;
        decor.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (width*0.57575756f)));
        // The HTML asks whether to change the gender to 男 (male) when gender is 1, or to 女
        // (female) for any other value. It adds that the gender can be changed only once, and
        // shows the gender word in red.
        noticeTv.setText(Html.fromHtml(gender == 1 ? "<font color='#222222'>确定修改性别为</font><font color='#ef4135'>男</font><font color='#222222'>吗？<br>性别只能修改一次。</font>" : "<font color='#222222'>确定修改性别为</font><font color='#ef4135'>女</font><font color='#222222'>吗？<br>性别只能修改一次。</font>"));
        cancelTv.setOnClickListener(onClickListener);
        confirmTv.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons pass back the gender the dialog was shown with, so the caller knows
            // which choice was confirmed or cancelled. Each branch then dismisses.
            switch (v.getId()) {
                case R.id.cancel_tv:
                    if (onBtnClick != null) {
                        onBtnClick.onCancel(gender);
                    }
                    dismiss();
                    break;
                case R.id.confirm_tv:
                    if (onBtnClick != null) {
                        onBtnClick.onConfirm(gender);
                    }
                    dismiss();
                    break;
            }
        }
    };

    public interface OnBtnClick {
        void onCancel(int gender);
        void onConfirm(int gender);
    }
}
