/*
 * Shows a reward dialog for a ranking, an article or a buyer. The user picks a preset amount from
 * a grid, or types a custom amount for the ranking and article types, may toggle anonymity, then
 * pays with Alipay or WeChat after a LoginManager login. onCreate reads the newInstance arguments
 * and registers with EventBus, initView builds the grid and wires the listeners, and onDestroy
 * cancels pending pay requests and unregisters. mAmount and bAnonymous are shared state written by
 * the listeners and read when an order is created. The Alipay result arrives through
 * alipayResultCb, while the WeChat result callback is attached only when event 28 arrives. Both
 * success paths replace the reward layout with the success layout.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.gridlayout.widget.GridLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.utils.AlipayManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.DecimalEditText;
import com.brivavik.bizranking.wxapi.WXPayManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardDialogFragment extends DialogFragment {
    private static final String TAG = "RewardDialogFragment";

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static String EXTRA_TYPE = "extra_type";
    private static String EXTRA_TARGET_ID = "extra_target_id";
    private static String EXTRA_AVATAR_URL = "extra_avatar_url";

    /**
     * Type values choose the header and title in initView and the success text in both pay
     * callbacks.
     */
    public static final int TYPE_RANKING = 0;
    public static final int TYPE_ARTICLE = 1;
    public static final int TYPE_BUYER = 2;

    private ProgressDialog mProgressDialog;

    private AlipayManager alipayManager;

    private LinearLayout mRewardLayout;
    private FrameLayout mAliPayLayout, mWechatPayLayout;
    private LinearLayout mRewardSuccessLayout;
    private GridLayout mAmountLayout;
    /**
     * Preset amounts from R.array.reward_amount_array. Grid child index equals array index, and
     * mAmountClickListener relies on that through the view tag.
     */
    private int[] mAmounts;
    private TextView mCustomAmountTv, mCustomAmountHintTv, mRewardSuccessDescriptionTv;
    private TextView mAnonymousRewardTv;

    /**
     * Holds -1 until onCreate reads the arguments. Any value other than the three constants gets
     * the buyer-style layout in initView and an empty success text.
     */
    private int mType = -1;
    private String mTargetId;

    private String mAvatarUrl;

    /**
     * The last amount picked in the grid or typed in the custom input. It is 0 until one of them
     * sets it and is multiplied by 100 when an order is created.
     */
    private double mAmount;
    /**
     * Toggled by the anonymous text view and passed to both createOrder calls.
     */
    private boolean bAnonymous;

    /**
     * Captured in onAttach and handed to AlipayManager.
     */
    private Activity activity;


    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty input shows the hint and disables both pay layouts. mAmount keeps its previous
            // value.
            if (s == null || s.length() == 0) {
                mCustomAmountHintTv.setVisibility(View.VISIBLE);
                mAliPayLayout.setEnabled(false);
                mWechatPayLayout.setEnabled(false);
            } else {
                mCustomAmountHintTv.setVisibility(View.GONE);
                double amount = Double.parseDouble(s.toString());
                // Typed amounts from 0.01 to 2000 inclusive enable payment. For example, 0.005 or
                // 2000.5 disables it. mAmount is updated either way.
                if (amount < 0.01 || amount > 2000) {
                    mAliPayLayout.setEnabled(false);
                    mWechatPayLayout.setEnabled(false);
                } else {
                    mAliPayLayout.setEnabled(true);
                    mWechatPayLayout.setEnabled(true);
                }
                mAmount = amount;
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_iv:
                    dismiss();
                    break;
                // Switching to custom entry hides the grid and disables payment until the text
                // watcher sees an amount in range. An amount picked earlier from the grid stays in
                // mAmount.
                case R.id.custom_amount_tv:
                    mAmountLayout.setVisibility(View.GONE);
                    mCustomAmountTv.setVisibility(View.GONE);
                    mCustomAmountLayout.setVisibility(View.VISIBLE);
                    mAliPayLayout.setEnabled(false);
                    mWechatPayLayout.setEnabled(false);
                    break;
                case R.id.ali_pay_layout:
                    // For Alipay, login comes first and the install check runs inside the login
                    // callback. For WeChat, the install check runs before login.
                    LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            if (PlatformUtil.isInstallApk("com.eg.android.AlipayGphone")) {
                                alipayManager = new AlipayManager(activity, TAG);
                                alipayManager.setPayResultCallback(alipayResultCb);
                                // The amount is sent in hundredths: 12.5 becomes 1250. The int
                                // cast drops any fraction left after multiplying.
                                alipayManager.createOrder(0, 0, mTargetId, (int) (mAmount * 100), bAnonymous);
                            } else {
                                ToastUtils.showToast(getContext(), R.string.alipay_not_installed, Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                    break;
                case R.id.wechat_pay_layout:
                    if (PlatformUtil.isInstallApk("com.tencent.mm")) {
                        LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
                            @Override
                            public void onLogin() {
                                // The progress dialog is indeterminate and not cancelable. It is
                                // closed by event 29 or by onPause.
                                mProgressDialog = ProgressDialog.show(getContext(), null, null, true, false);
                                // No result callback is set here. onLoopBack attaches mWXPayResult
                                // when event 28 arrives.
                                WXPayManager.getInstance().createOrder(1, mTargetId, (int) (mAmount * 100), bAnonymous);
                            }

                            @Override
                            public void onLoginFailed() {

                            }
                        });
                    } else {
                        ToastUtils.showToast(getContext(), R.string.wechat_not_installed, Toast.LENGTH_SHORT);
                    }
                    break;
                case R.id.anonymous_reward_tv:
                    // The flag and the view's selected state change together, so the view always
                    // reflects bAnonymous.
                    if (bAnonymous) {
                        bAnonymous = false;
                        mAnonymousRewardTv.setSelected(false);
                    } else {
                        bAnonymous = true;
                        mAnonymousRewardTv.setSelected(true);
                    }
                    break;
            }
        }
    };

    private View.OnClickListener mAmountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the array index set in initView, and the cast unboxes it.
            int position = (int) v.getTag();

            mAmount = mAmounts[position];

            // Only the tapped cell is selected, bold and 20sp. Every other cell goes back to
            // normal weight and 17sp.
            for (int index = 0, size = mAmountLayout.getChildCount(); index < size; index++) {
                View view = mAmountLayout.getChildAt(index);
                view.setSelected(index == position);
                TextView rmbTv = view.findViewById(R.id.rmb_tv);
                rmbTv.setTypeface(null, index == position ? Typeface.BOLD : Typeface.NORMAL);
                TextView amountTv = view.findViewById(R.id.amount_tv);
                amountTv.setTypeface(null,  index == position ? Typeface.BOLD : Typeface.NORMAL);
                amountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == position ? 20 : 17);
            }

            // Preset picks enable both pay layouts without the range check that typed amounts go
            // through.
            mAliPayLayout.setEnabled(true);
            mWechatPayLayout.setEnabled(true);
        }
    };

    private AlipayManager.PayResultCallback alipayResultCb = new AlipayManager.PayResultCallback() {

        @Override
        public void onPayFail(String errorMsg) {
            // The error text from AlipayManager is shown as it is.
            ToastUtils.showToast(getContext(), errorMsg, Toast.LENGTH_SHORT);
        }

        @Override
        public void onPaySuccess() {
            // The reward layout is hidden and the success layout shown with text for the current
            // type. An unknown type gets empty text. Unlike the WeChat path, this one also toasts
            // pay_success.
            mRewardLayout.setVisibility(View.GONE);
            if (mType == TYPE_RANKING){
                mRewardSuccessDescriptionTv.setText(R.string.reward_ranking_success_description);
            }else if (mType == TYPE_ARTICLE){
                mRewardSuccessDescriptionTv.setText(R.string.reward_article_success_description);
            }else  if (mType == TYPE_BUYER){
                mRewardSuccessDescriptionTv.setText(R.string.reward_buyer_success_description);
            }else {
                mRewardSuccessDescriptionTv.setText("");
            }
            mRewardSuccessLayout.setVisibility(View.VISIBLE);
            ToastUtils.showToast(getContext(), R.string.pay_success, Toast.LENGTH_SHORT);
        }
    };

    private WXPayManager.PayResultCallback mWXPayResult = new WXPayManager.PayResultCallback() {
        @Override
        public void onSuccess() {
            // Same layout swap and type-based text as the Alipay success path, but with no toast.
            mRewardLayout.setVisibility(View.GONE);
            if (mType == TYPE_RANKING){
                mRewardSuccessDescriptionTv.setText(R.string.reward_ranking_success_description);
            }else if (mType == TYPE_ARTICLE){
                mRewardSuccessDescriptionTv.setText(R.string.reward_article_success_description);
            }else  if (mType == TYPE_BUYER){
                mRewardSuccessDescriptionTv.setText(R.string.reward_buyer_success_description);
            }else {
                mRewardSuccessDescriptionTv.setText("");
            }
            mRewardSuccessLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure() {

        }
    };

    /**
     * Passes a null avatar, which only the buyer-style layout would display.
     */
    public static RewardDialogFragment newInstance(int type, String targetId) {
        return newInstance(type, targetId, null);
    }

    public static RewardDialogFragment newInstance(int type, String targetId, String avatarUrl) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        args.putString(EXTRA_TARGET_ID, targetId);
        args.putString(EXTRA_AVATAR_URL, avatarUrl);
        RewardDialogFragment fragment = new RewardDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host context to be an Activity, otherwise the cast throws
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by newInstance.
        mType = getArguments().getInt(EXTRA_TYPE);
        mTargetId = getArguments().getString(EXTRA_TARGET_ID);

        mAvatarUrl = getArguments().getString(EXTRA_AVATAR_URL);

        // Registration here pairs with unregister in onDestroy. EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // requestFeature must run before the window's content is set, and onCreateView runs before
        // DialogFragment sets it. The transparent background lets the layout's own drawing show.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View view = inflater.inflate(R.layout.fragment_reward_dialog, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alipayManager != null) {
            alipayManager.cancelRequest();
        }
        // WXPayManager is a shared singleton, and its request is cancelled even when no WeChat
        // order was started.
        WXPayManager.getInstance().cancelRequest();
        EventBus.getDefault().unregister(this);
    }


    // event type 28 starts the WeChat payment, 29 closes the progress dialog
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage message) {
        if (message.getEventType() == 28) {
            // Attaches the result callback to the shared WXPayManager instance.
            WXPayManager.getInstance().setPayResultCallback(mWXPayResult);
        }else if (message.getEventType() == 29){
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the progress dialog whenever the fragment pauses, for example when another app
        // takes the foreground.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Assigned in initView and made visible by the custom amount click.
     */
    private ConstraintLayout mCustomAmountLayout;

    private void initView(View view) {
        mRewardLayout = view.findViewById(R.id.reward_layout);
        ImageView closeIv = view.findViewById(R.id.close_iv);
        RelativeLayout logoLayout = view.findViewById(R.id.logo_layout);
        CImageView logoIv = view.findViewById(R.id.logo_iv);
        RelativeLayout avatarLayout = view.findViewById(R.id.avatar_layout);
        CImageView avatarIv = view.findViewById(R.id.avatar_iv);
        TextView titleTv = view.findViewById(R.id.title_tv);
        mAmountLayout = view.findViewById(R.id.amount_layout);
        mCustomAmountTv = view.findViewById(R.id.custom_amount_tv);
        // Loaded before the loop, which creates one grid cell per entry.
        mAmounts = getContext().getResources().getIntArray(R.array.reward_amount_array);
        mCustomAmountHintTv = view.findViewById(R.id.custom_amount_hint_tv);
        int columnCount = 3;
        int screenSize = PlatformUtil.getScreenDisplayMetrics()[0];
        // Cell width is the screen width less dip2px(112), split over three columns. On a
        // 1080-wide screen where dip2px(112) returns 336, each cell is (1080 - 336) / 3 = 248.
        int width = (screenSize - PlatformUtil.dip2px(56 * 2))/columnCount;
        int height = PlatformUtil.dip2px(40);
        int margin = PlatformUtil.dip2px(12);

        // Clears any children the layout file put in the grid, so only array entries show.
        mAmountLayout.removeAllViews();
        for (int index = 0, size = mAmounts.length; index < size; index++) {
            View view1 = getLayoutInflater().inflate(R.layout.view_reward_dialog_amount, mAmountLayout, false);
            TextView amountTv = view1.findViewById(R.id.amount_tv);
            amountTv.setText(String.valueOf(mAmounts[index]));
            view1.setTag(index);
            view1.setOnClickListener(mAmountClickListener);
            // Index 4 lands in row 1, column 1 and gets both margins. Cells in the first row or
            // first column get no top or left margin, so gaps appear only between cells.
            GridLayout.Spec row = GridLayout.spec(index/columnCount);
            GridLayout.Spec column = GridLayout.spec(index%columnCount);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(row, column);
            if (index/columnCount > 0) {
                layoutParams.topMargin = margin;
            }
            if (index%columnCount > 0) {
                layoutParams.leftMargin = margin;
            }
            layoutParams.height = height;
            layoutParams.width = width;
            mAmountLayout.addView(view1, layoutParams);
        }

        mCustomAmountLayout = view.findViewById(R.id.custom_amount_layout);
        DecimalEditText customAmountInput = view.findViewById(R.id.custom_amount_input);
        customAmountInput.addTextChangedListener(mTextWatcher);

        mAliPayLayout = view.findViewById(R.id.ali_pay_layout);
        mWechatPayLayout = view.findViewById(R.id.wechat_pay_layout);
        // Both pay layouts start disabled until an amount is chosen.
        mAliPayLayout.setEnabled(false);
        mWechatPayLayout.setEnabled(false);

        mAnonymousRewardTv = view.findViewById(R.id.anonymous_reward_tv);

        mRewardSuccessLayout = view.findViewById(R.id.reward_success_layout);
        mRewardSuccessDescriptionTv = view.findViewById(R.id.reward_success_description_tv);

        closeIv.setOnClickListener(mOnClickListener);
        mCustomAmountTv.setOnClickListener(mOnClickListener);
        mAliPayLayout.setOnClickListener(mOnClickListener);
        mWechatPayLayout.setOnClickListener(mOnClickListener);
        mAnonymousRewardTv.setOnClickListener(mOnClickListener);

        // Ranking and article differ only in title. Every other type, including buyer, shows the
        // avatar and hides custom entry and anonymity, so it can pay only preset amounts.
        if (mType == TYPE_RANKING) {
            logoLayout.setVisibility(View.VISIBLE);
            logoIv.setImage(R.drawable.common_image_head_180, ImageLoader.ImageShape.CIRCULAR);
            avatarLayout.setVisibility(View.GONE);
            titleTv.setText(R.string.reward_ranking_title);
            mCustomAmountTv.setVisibility(View.VISIBLE);
            mAnonymousRewardTv.setVisibility(View.VISIBLE);
        } else if (mType == TYPE_ARTICLE) {
            logoLayout.setVisibility(View.VISIBLE);
            logoIv.setImage(R.drawable.common_image_head_180, ImageLoader.ImageShape.CIRCULAR);
            avatarLayout.setVisibility(View.GONE);
            titleTv.setText(R.string.reward_article_title);
            mCustomAmountTv.setVisibility(View.VISIBLE);
            mAnonymousRewardTv.setVisibility(View.VISIBLE);
        } else {
            logoLayout.setVisibility(View.GONE);
            avatarLayout.setVisibility(View.VISIBLE);
            avatarIv.setImage(mAvatarUrl, ImageLoader.ImageShape.HEXAGON_CORNER_8DP_ANGLE_90);
            titleTv.setText(R.string.reward_buyer_title);
            mCustomAmountTv.setVisibility(View.GONE);
            mAnonymousRewardTv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // DialogFragment shows the dialog in super.onStart, so these attributes apply to the shown
        // window and stretch it to full size.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }
}
