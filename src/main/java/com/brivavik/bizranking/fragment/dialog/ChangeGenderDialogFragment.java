/*
 * Asks the user to confirm a gender change, with the gender code taken from the arguments under
 * BUNDLE_GENDER. A code of 1 shows the male wording and any other code the female wording. Cancel
 * and confirm each pass the same code to an optional OnBtnClick and then dismiss, so the caller
 * decides what to do with the choice.
 */
package com.brivavik.bizranking.fragment.dialog;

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

    /**
     * Public because there is no newInstance here; callers build the arguments Bundle themselves
     * with this key.
     */
    public static final String BUNDLE_GENDER = "gender";

    /**
     * Stays 0 when arguments are missing or lack the key, which selects the else branch in
     * initView.
     */
    private int gender;
    private OnBtnClick onBtnClick;


    private void initView(View rootView){
        RelativeLayout containerLayout = rootView.findViewById(R.id.container);
        TextView noticeTv = rootView.findViewById(R.id.notice_tv);
        TextView cancelTv = rootView.findViewById(R.id.cancel_tv);
        TextView confirmTv = rootView.findViewById(R.id.confirm_tv);

        // Width is the screen width minus 48 dp on each side, and height is about 0.576 of that.
        // For example, a 1080 px screen at 3x density gives a width of 792 and a height of about
        // 456, truncated by intValue.
        int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
        int width = screenWidth - 2 * PlatformUtil.dip2px(48);
        int height = Float.valueOf(width * 0.57575756f).intValue();
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        containerLayout.setLayoutParams(params);

        String noticeText = "";
        if(gender == 1){
            noticeText = "<font color='#222222'>确定修改性别为</font>" +
                    "<font color='#ef4135'>男</font>" +
                    "<font color='#222222'>吗？<br>性别只能修改一次。</font>";
        } else {
            noticeText = "<font color='#222222'>确定修改性别为</font>" +
                    "<font color='#ef4135'>女</font>" +
                    "<font color='#222222'>吗？<br>性别只能修改一次。</font>";
        }
        // The font tags colour the gender word differently from the surrounding text, and <br>
        // breaks the line.
        noticeTv.setText(Html.fromHtml(noticeText));

        cancelTv.setOnClickListener(onClickListener);
        confirmTv.setOnClickListener(onClickListener);
    }

    /**
     * Both buttons dismiss whether or not a listener is set. The listener gets the gender this
     * dialog was created with, not a new selection.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.cancel_tv){
                if(onBtnClick != null) onBtnClick.onCancel(gender);
                dismiss();
            } else if(id == R.id.confirm_tv){
                if(onBtnClick != null) onBtnClick.onConfirm(gender);
                dismiss();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args == null){
            return;
        }
        gender = args.getInt(BUNDLE_GENDER);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View rootView = inflater.inflate(R.layout.fragment_change_gender, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Held only in a field, so a fragment recreated by the system has no listener until this is
     * called again.
     */
    public void setOnBtnClick(OnBtnClick onBtnClick) {
        this.onBtnClick = onBtnClick;
    }

    /**
     * Both callbacks receive the gender code that was read from the arguments.
     */
    public interface OnBtnClick{
        void onConfirm(int gender);
        void onCancel(int gender);
    }

}
