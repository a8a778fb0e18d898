/*
 * Dialog shown when an authorization or login attempt fails. newInstance packs the error code,
 * message and an isDoLogin flag into the arguments, and onCreate unpacks them. initView sizes the
 * card, fills in the failure text and shows a "buy" entry only when isDoLogin is false. Each
 * button sets toBuy before dismissing, and onDismiss passes that choice to the OnDismissListener.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.utils.PlatformUtil;

public class TBoauthFailDialogFragment extends BaseDialogFragment{

    /**
     * toBuy records which button closed the dialog and is read in onDismiss; it stays false when
     * the dialog is cancelled by an outside touch.
     */
    private boolean isDoLogin, toBuy = false;
    private String errMsg;
    private int errCode;
    private OnDismissListener onDismissListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_taobao_login_fail, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        LinearLayout containerLl = view.findViewById(R.id.container_ll);
        int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
        // The card is the screen width less twice dip2px(40); if dip2px(40) gives 120 on a 1080 px
        // wide screen, the width is 1080 - 240 = 840.
        int r = PlatformUtil.dip2px(40.0F) * 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth - r, RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerLl.setLayoutParams(params);
        TextView failReasonTv = view.findViewById(R.id.fail_reason_tv);
        LinearLayout toBuyLl = view.findViewById(R.id.to_buy_ll);
        TextView closeTv = view.findViewById(R.id.close_tv);
        // The formatted reason, built from the message and code, replaces the layout's text only
        // for a non-empty message.
        if(!TextUtils.isEmpty(errMsg)){
            failReasonTv.setText(getString(R.string.tb_login_fail, errMsg, errCode));
        }
        // When isDoLogin is true the buy entry is hidden, so close is the only button.
        if(isDoLogin){
            toBuyLl.setVisibility(View.GONE);
        }else{
            toBuyLl.setVisibility(View.VISIBLE);
        }
        toBuyLl.setOnClickListener(onClickListener);
        closeTv.setOnClickListener(onClickListener);
    }

    /**
     * Runs on every dismissal, from the buttons, the back key or an outside touch, and reports the
     * last toBuy value.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(onDismissListener != null){
            onDismissListener.onDismissed(toBuy);
        }
    }

    private View.OnClickListener onClickListener = view -> {
        int id = view.getId();
        switch (id){
            case R.id.to_buy_ll:
                toBuy = true;
                dismiss();
                break;
            case R.id.close_tv:
                toBuy = false;
                dismiss();
                break;
        }
    };

    public static TBoauthFailDialogFragment newInstance(boolean isDoLogin, String errMsg, int errorCode){
        TBoauthFailDialogFragment fragment = new TBoauthFailDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", errorCode);
        bundle.putString("err_msg", errMsg);
        bundle.putBoolean("is_do_login", isDoLogin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // If the key is missing, isDoLogin defaults to true, which hides the buy entry; a
            // missing error code reads as 0.
            isDoLogin = getArguments().getBoolean("is_do_login", true);
            errMsg = getArguments().getString("err_msg");
            errCode = getArguments().getInt("error_code");
        }
    }

    /**
     * The listener is kept only in a field and not in the arguments, so a recreated instance has
     * none until this is called again.
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnDismissListener{
        void onDismissed(boolean toBuy);
    }
}
