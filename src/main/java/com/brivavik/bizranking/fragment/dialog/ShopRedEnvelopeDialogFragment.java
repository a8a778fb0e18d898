/*
 * Full-screen dialog that shows a shop red envelope and lets the user claim it. newInstance stores
 * the ShopRewardSimpleView in the arguments, and onCreate reads it back. onCreateView builds the
 * view, shows the shop logo and starts the pop-in animation; onStart stretches the window over the
 * whole screen. Tapping the envelope either starts login or sends a claim request through MiscApi
 * tagged with TAG, whose callback opens ShopRedEnvelopeActivity and dismisses the dialog.
 * onDestroy cancels any request still pending under that tag.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ShopRedEnvelopeActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.bean.ShopRewardSimpleView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ShopRewardDetailViewResponse;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

public class ShopRedEnvelopeDialogFragment extends DialogFragment {
    /**
     * A per-instance string used as the request tag, so onDestroy cancels only the requests this
     * dialog started.
     */
    private final String TAG = this.toString();

    private ShopRewardSimpleView mSimpleView;
    /**
     * Kept as a field because the animation listener shows it after initView has returned.
     */
    private ImageView mCloseIv;

    //领取红包
    private ResponseCallBack<ShopRewardDetailViewResponse> mRewardDetailViewRcb = new ResponseCallBack<ShopRewardDetailViewResponse>() {
        @Override
        public void onSuccess(ShopRewardDetailViewResponse data) {
            // The activity opens only when the response and its reward are both present, but the
            // dialog is dismissed either way.
            if (data != null && data.getReward() != null) {
                ShopRedEnvelopeActivity.start(getContext(), data.getReward());
            }
            dismissAllowingStateLoss();
        }

        @Override
        public void onError(CustomException exception) {
            // On failure the exception's message is shown as a toast and the dialog closes, so the
            // user must reopen it to try again.
            ToastUtils.showToast(getContext(), exception.getMessage(), Toast.LENGTH_SHORT);
            dismissAllowingStateLoss();
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                // Taps on the background and on the close icon both fall through to the same
                // dismiss.
                case R.id.root_layout://点击空白区域
                case R.id.close_iv:
                    dismissAllowingStateLoss();
                    break;

                case R.id.red_envelope_layout:
                    //领取红包
                    if (UserRepository.getCurrentUser() != null) {
                        if (mSimpleView != null) {
                            receiveShopReward(mSimpleView.getRewardId());
                        }
                    } else {
                        LoginManager.startLoginFresh(getContext());
                    }
                    break;
            }
        }
    };

    /**
     * 创建实例
     *
     * @param simpleView
     * @return
     */
    public static ShopRedEnvelopeDialogFragment newInstance(ShopRewardSimpleView simpleView) {
        ShopRedEnvelopeDialogFragment fragment = new ShopRedEnvelopeDialogFragment();

        Bundle args = new Bundle();
        // The view travels in the arguments Bundle as a Serializable, so the framework can restore
        // it if the fragment is recreated.
        args.putSerializable("extra_simple_view", simpleView);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on arguments having been set by newInstance; mSimpleView may still be null, and
        // later code checks for that.
        mSimpleView = (ShopRewardSimpleView) getArguments().getSerializable("extra_simple_view");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is removed and the background made transparent before inflating, so only
        // the layout's own artwork shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View view = inflater.inflate(R.layout.fragment_shop_red_envelope_dialog, container, false);
        initView(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the callback of any claim request still in flight, so it cannot run after the
        // fragment is gone.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs in onStart because the dialog's window has to exist before its size can be set.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置对话框大小
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void initView(View view) {
        RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        ViewGroup redEnvelopeLayout = (ConstraintLayout) view.findViewById(R.id.red_envelope_layout);
        CImageView logoIv = (CImageView) view.findViewById(R.id.logo_iv);

        // The logo shows only when there is a non-empty logo URL; otherwise it is GONE and takes
        // no space.
        if (mSimpleView != null && !TextUtils.isEmpty(mSimpleView.getLogoImageUrl())) {
            logoIv.setVisibility(View.VISIBLE);
            logoIv.setImage(mSimpleView.getLogoImageUrl(), ImageLoader.ImageShape.CIRCULAR);
        } else {
            logoIv.setVisibility(View.GONE);
        }

        mCloseIv = (ImageView) view.findViewById(R.id.close_iv);

        rootLayout.setOnClickListener(mOnClickListener);
        redEnvelopeLayout.setOnClickListener(mOnClickListener);
        mCloseIv.setOnClickListener(mOnClickListener);

        // Called last, so the click listeners are already in place when the envelope appears.
        animate(redEnvelopeLayout);
    }

    /**
     * 动画
     * 0至1.1放大(同时)500，开始时显示
     * 1.1至1缩小(同时)200，延迟500
     */
    private void animate(final View target) {
        // Both pairs run in one set: the first scales 0 to 1.1 over 500 ms, the second starts at
        // 500 ms and scales 1.1 to 1.0 over 200 ms, so the set ends at 700 ms.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1.1f);
        scaleXAnimator.setDuration(500);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1.1f);
        scaleYAnimator.setDuration(500);

        ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(target, "scaleX", 1.1f, 1.0f);
        scaleXAnimator2.setDuration(200);
        scaleXAnimator2.setStartDelay(500);

        ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(target, "scaleY", 1.1f, 1.0f);
        scaleYAnimator2.setDuration(200);
        scaleYAnimator2.setStartDelay(500);

        set.playTogether(scaleXAnimator, scaleYAnimator, scaleXAnimator2, scaleYAnimator2);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The envelope is made visible when the set starts, while its scale is still at 0.
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The close icon appears only after the whole 700 ms animation has finished.
                mCloseIv.setVisibility(View.VISIBLE);
            }
        });

        set.start();
    }

    /**
     * 领取店铺红包
     *
     * @param rewardId
     */
    private void receiveShopReward(int rewardId) {
        // The result arrives in mRewardDetailViewRcb, and TAG lets onDestroy cancel the request.
        MiscApi.getShopRewardDetail(rewardId, TAG, mRewardDetailViewRcb);
    }
}
