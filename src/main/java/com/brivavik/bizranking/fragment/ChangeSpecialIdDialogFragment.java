/*
 * Shows which account a benefit was received by, with the nickname and sign-in platform passed to
 * newInstance, and offers to switch accounts, rebind, or go buy. newInstance stores the nickname
 * and a numeric platform code, and onCreate turns the code into a sign-in label. initView fills
 * the views and sizes the card. Each action button calls its OnButtonClickCallBack method and then
 * dismisses, and onDismiss also calls the callback, so every close ends with onDismiss. The
 * callback must be set before the dialog appears to receive these calls.
 */
package com.brivavik.bizranking.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.utils.PlatformUtil;

public class ChangeSpecialIdDialogFragment extends BaseDialogFragment {
    private String nickName;
    /**
     * Stays null for codes outside the handled set, so the platform line then shows no text.
     */
    private String platform;

    private OnButtonClickCallBack onButtonClickCallBack;

    /**
     * One listener serves all four clickable views and branches on the view id. The action
     * callback always runs before dismiss, so it fires before onDismiss.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.account_switch_tv:
                    if (onButtonClickCallBack != null) {
                        onButtonClickCallBack.onAccountSwitch();
                    }
                    dismiss();
                    break;
                case R.id.re_bound_tb_account_tv:
                    if (onButtonClickCallBack != null) {
                        onButtonClickCallBack.onReBindAccount();
                    }
                    dismiss();
                    break;
                case R.id.to_tb_client_to_buy_ll:
                    if (onButtonClickCallBack != null) {
                        onButtonClickCallBack.onToBuyClick();
                    }
                    dismiss();
                    break;
                // This only dismisses, but the callback still hears of the close through
                // onDismiss.
                case R.id.close_fl:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    private void initView(View origin) {
        LinearLayout containerLl = origin.findViewById(R.id.container_ll);
        int[] screenDisplayMetrics = PlatformUtil.getScreenDisplayMetrics();
        // The card width is the screen width minus 40dp on each side, and its height wraps the
        // content.
        int containerWidth = screenDisplayMetrics[0] - PlatformUtil.dip2px(40) * 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(containerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLl.setLayoutParams(layoutParams);

        TextView userNameTv = origin.findViewById(R.id.user_name_tv);
        TextView platformTv = origin.findViewById(R.id.platform_tv);
        TextView receivedAccountTv = origin.findViewById(R.id.guiderank_discount_received_account_tv);
        TextView accountSwitchTv = origin.findViewById(R.id.account_switch_tv);
        TextView reBoundAccountTv = origin.findViewById(R.id.re_bound_tb_account_tv);
        LinearLayout toBuyLl = origin.findViewById(R.id.to_tb_client_to_buy_ll);
        TextView getDiscountTv = origin.findViewById(R.id.get_guiderank_discount_tv);
        FrameLayout closeFl = origin.findViewById(R.id.close_fl);
        userNameTv.setText(nickName);
        platformTv.setText(platform);
        // Three resource templates take the nickname as their format argument, so the name appears
        // in the received-by line, the switch button and the discount line.
        receivedAccountTv.setText(getString(R.string.guiderank_discount_received_account, nickName));
        accountSwitchTv.setText(getString(R.string.account_switch, nickName));
        getDiscountTv.setText(getString(R.string.guiderank_discount_received_account_1, nickName));
        accountSwitchTv.setOnClickListener(onClickListener);
        reBoundAccountTv.setOnClickListener(onClickListener);
        toBuyLl.setOnClickListener(onClickListener);
        closeFl.setOnClickListener(onClickListener);
    }

    /**
     * fromApp is a sign-in source code. onCreate maps 1, 2, 3, 5, 8 and 9 to WeChat, Weibo, QQ,
     * phone number, Alipay and Taobao labels.
     */
    public static ChangeSpecialIdDialogFragment newInstance(String nickName, int fromApp) {
        ChangeSpecialIdDialogFragment instance = new ChangeSpecialIdDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("nick_name", nickName);
        bundle.putInt("from_app", fromApp);
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            nickName = args.getString("nick_name");

            int fromApp = args.getInt("from_app");

            // Each label is the platform name followed by 登录 ("sign in"), so code 3 gives "QQ登录".
            // Any other code leaves platform unset.
            switch (fromApp) {
                case 1:
                    platform = String.format("%s登录", "微信");
                    break;
                case 2:
                    platform = String.format("%s登录", "微博");
                    break;
                case 3:
                    platform = String.format("%s登录", "QQ");
                    break;
                case 5:
                    platform = String.format("%s登录", "手机号码");
                    break;
                case 8:
                    platform = String.format("%s登录", "支付宝");
                    break;
                case 9:
                    platform = String.format("%s登录", "淘宝");
                    break;
                default:
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window loses its title and gets a transparent background so only the card shows. A
        // tap outside cancels, which still reaches onDismiss below.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View view = inflater.inflate(R.layout.fragment_change_special_id, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onButtonClickCallBack != null) {
            onButtonClickCallBack.onDismiss();
        }
    }

    public void setOnButtonClickCallBack(OnButtonClickCallBack onButtonClickCallBack) {
        this.onButtonClickCallBack = onButtonClickCallBack;
    }

    public interface OnButtonClickCallBack {
        void onAccountSwitch();

        void onReBindAccount();

        void onToBuyClick();

        void onDismiss();
    }
}
