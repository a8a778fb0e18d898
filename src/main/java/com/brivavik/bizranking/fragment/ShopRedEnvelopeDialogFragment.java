/*
 * Shows a full-screen, transparent dialog with a red envelope for one shop reward, which
 * newInstance passes in as a serialized ShopRewardSimpleView. The envelope pops in with a scale
 * animation, and the close button is made visible only when that animation ends. Tapping the
 * envelope with a stored user asks RewardApi to receive the reward. On success the callback opens
 * ShopRedEnvelopeActivity with the returned reward and then dismisses; on error it shows the
 * message as a toast and dismisses. Requests are tagged with this instance's string, so onDestroy
 * cancels only this dialog's pending call.
 */
package com.brivavik.bizranking.fragment;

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
import com.brivavik.bizranking.database.store.CostRecordStore;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.RewardApi;
import com.brivavik.bizranking.network.bean.ShopRewardSimpleView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RequestManager;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ShopRewardDetailViewResponse;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

public class ShopRedEnvelopeDialogFragment extends DialogFragment {
    /**
     * Object.toString includes the identity hash, so each dialog instance gets its own request tag
     * and cancelling one leaves another's request running.
     */
    private final String TAG           = toString();

    private ShopRewardSimpleView mSimpleView;
    private ImageView            mCloseIv;

    /**
     * Both branches dismiss, so the dialog closes after the first answer whatever its outcome; an
     * empty response or a null reward closes it without opening the activity.
     * dismissAllowingStateLoss avoids the exception plain dismiss throws if the answer arrives
     * after the host saved its state.
     */
    private ResponseCallBack<ShopRewardDetailViewResponse> mRewardDetailViewRcb = new
            ResponseCallBack<ShopRewardDetailViewResponse>() {
        @Override
        public void onSuccess(ShopRewardDetailViewResponse response) {
            if (response != null && response.getReward() != null) {
                ShopRedEnvelopeActivity.start(getContext(), response.getReward());
            }
            dismissAllowingStateLoss();
        }

        @Override
        public void onError(CustomException e) {
            ToastUtils.showToast(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
            dismissAllowingStateLoss();
        }
    };

    /**
     * One listener serves all three clickable views, told apart by id; the root layout and the
     * close icon both just dismiss.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.root_layout:
                case R.id.close_iv: {
                    dismissAllowingStateLoss();
                }
                break;

                case R.id.red_envelope_layout: {
                    // Without a stored user the login flow starts and the dialog stays open, so
                    // the envelope can be tapped again after logging in; a null simple view makes
                    // the tap do nothing.
                    if (CostRecordStore.getUser() != null) {
                        if (mSimpleView != null) {
                            receiveShopReward(mSimpleView.getRewardId());
                        }
                    } else {
                        LoginManager.login(getContext());
                    }
                }
                break;
            }
        }
    };

    /**
     * Create through this method so that onCreate finds the argument; keeping it in the arguments
     * also lets it survive the fragment being recreated.
     */
    public static ShopRedEnvelopeDialogFragment newInstance(ShopRewardSimpleView
                                                                    shopRewardSimpleView) {
        ShopRedEnvelopeDialogFragment fragment = new ShopRedEnvelopeDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_simple_view", shopRewardSimpleView);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are read without a null check, so the fragment relies on having been built by
        // newInstance.
        mSimpleView = (ShopRewardSimpleView) bundle.getSerializable("extra_simple_view");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog receives its content, which
        // DialogFragment sets from the view returned here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        View view = inflater.inflate(R.layout.fragment_shop_red_envelope_dialog, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling under this instance's tag keeps the reward callback from running after the
        // fragment is gone.
        RequestManager.getInstance().cancel(TAG);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is shown during super.onStart, so the window attributes are final only after
        // it; stretching the window to match parent makes the transparent root cover the whole
        // screen, and taps beside the envelope reach root_layout.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void initView(View view) {
        RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        ConstraintLayout redEnvelopeLayout = (ConstraintLayout) view.findViewById(R.id
                .red_envelope_layout);
        CImageView logoIv = (CImageView) view.findViewById(R.id.logo_iv);

        // The logo is shown only with a non-empty URL and loaded as a circle; otherwise GONE
        // removes it from the layout.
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

        // The animation starts as soon as the view is built, before the dialog is on screen.
        animate(redEnvelopeLayout);
    }

    /**
     * The four animators run in one playTogether set, and the 500 ms start delay on the shrink
     * pair sequences them: scale rises from 0 to 1.1 over 500 ms, then falls back to 1 from 500 to
     * 700 ms. The listener makes the envelope visible at the start and the close icon visible only
     * at the 700 ms end.
     */
    private void animate(final View view) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator scaleXGrow = ObjectAnimator.ofFloat(view, "scaleX", 0, 1.1F);
        scaleXGrow.setDuration(500);

        ObjectAnimator scaleYGrow = ObjectAnimator.ofFloat(view, "scaleY", 0, 1.1F);
        scaleYGrow.setDuration(500);

        ObjectAnimator scaleXShrink = ObjectAnimator.ofFloat(view, "scaleX", 1.1F, 1);
        scaleXShrink.setDuration(200);
        scaleXShrink.setStartDelay(500);

        ObjectAnimator scaleYShrink = ObjectAnimator.ofFloat(view, "scaleY", 1.1F, 1);
        scaleYShrink.setDuration(200);
        scaleYShrink.setStartDelay(500);

        animatorSet.playTogether(scaleXGrow, scaleYGrow, scaleXShrink, scaleYShrink);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCloseIv.setVisibility(View.VISIBLE);
            }
        });

        animatorSet.start();
    }

    private void receiveShopReward(int id) {
        // Passing TAG ties this request to the cancel in onDestroy.
        RewardApi.receiveReward(id, TAG, mRewardDetailViewRcb);
    }
}
