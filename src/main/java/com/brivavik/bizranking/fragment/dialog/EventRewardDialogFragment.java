/*
 * Shows an event reward popup whose background image claims the reward when tapped. onCreate reads
 * the reward from the arguments and records whether a user is logged in, and initView hides every
 * result panel and shows the reward image. A tap while logged in calls DoubleElevenRewardService.
 * receiveRewardCb then replaces the image with a not-enough image or one of three amount panels,
 * chosen by how many saved super red packs are valid. A tap while logged out starts login instead.
 * One shared click listener routes every tap by view id, and dismissal is forwarded to an optional
 * listener.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.DynamicTextActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.network.API.DoubleElevenRewardService;
import com.brivavik.bizranking.network.bean.DoubleElevenRewardView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AmountResponse;
import com.brivavik.bizranking.network.response.GetSuperRewardDataResponse;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

public class EventRewardDialogFragment extends BaseDialogFragment {
    /**
     * The tag is the same for every instance, so onStop cancels requests tagged by any instance of
     * this class.
     */
    private final String TAG = EventRewardDialogFragment.class.getSimpleName();

    private OnDismissListener onDismissListener;

    /**
     * Null when no arguments were given; the background image then gets no picture and no click
     * handler.
     */
    private DoubleElevenRewardView reward;

    private CImageView redPackBgIv;
    private ImageView notEnoughRedPackIv;

    private ConstraintLayout contentNoSrpCl;
    private TextView amountTv;

    private ConstraintLayout contentOneSrpCl;
    private TextView amountTv1;
    private CImageView singleRedpackIv;

    private ConstraintLayout contentTwoSprCl;
    private TextView amountTv2;
    private CImageView tbRedpackIv;
    private CImageView jdRedpackIv;

    /**
     * These four URLs and the two flags below are filled only in the receive callback, from saved
     * super reward data.
     */
    private String tbRedpackPhotoUrl, tbRedpackUrl;
    private String jdRedpackPhotoUrl, jdRedpackUrl;
    /**
     * They default to false, so when the saved data is absent or not marked for this popup, the
     * panel without super red packs is used.
     */
    private boolean isTbRedpackValid = false;
    private boolean isJdRedpackValid = false;

    /**
     * Captured once in onCreate and never refreshed, so logging in from this popup does not change
     * it.
     */
    private boolean login;

    private void initView(View rootView) {
        ImageView closeIv = rootView.findViewById(R.id.close_iv);
        View bgView = rootView.findViewById(R.id.bg_view);
        closeIv.setOnClickListener(onClickListener);
        bgView.setOnClickListener(onClickListener);

        redPackBgIv = rootView.findViewById(R.id.redpack_bg_iv);
        notEnoughRedPackIv = rootView.findViewById(R.id.not_enough_redpack_iv);

        contentNoSrpCl = rootView.findViewById(R.id.content_no_srp_cl);
        amountTv = rootView.findViewById(R.id.amount_tv);

        contentOneSrpCl = rootView.findViewById(R.id.content_1_srp_cl);
        amountTv1 = rootView.findViewById(R.id.amount_tv_1);
        singleRedpackIv = rootView.findViewById(R.id.single_redpack_iv);

        contentTwoSprCl = rootView.findViewById(R.id.content_2_srp_cl);
        amountTv2 = rootView.findViewById(R.id.amount_tv_2);
        tbRedpackIv = rootView.findViewById(R.id.tb_redpack_iv);
        jdRedpackIv = rootView.findViewById(R.id.jd_redpack_iv);

        // Start state before any claim: only the reward image is visible, and all three amount
        // panels and the not-enough image are hidden.
        redPackBgIv.setVisibility(View.VISIBLE);
        notEnoughRedPackIv.setVisibility(View.GONE);
        contentNoSrpCl.setVisibility(View.GONE);
        contentOneSrpCl.setVisibility(View.GONE);
        contentTwoSprCl.setVisibility(View.GONE);

        if (reward != null) {
            redPackBgIv.setImage(reward.getPhotoUrl());
            // The claim click is attached only when a reward exists, so the listener never calls
            // reward.getEventId on a null reward.
            redPackBgIv.setOnClickListener(onClickListener);
        }
    }

    public static EventRewardDialogFragment newInstance(DoubleElevenRewardView reward) {
        EventRewardDialogFragment fragment = new EventRewardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("double_eleven_reward", reward);
        bundle.putBoolean("is_login", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void receiveReward(int eventId) {
        DoubleElevenRewardService.receiveReward(eventId, TAG, receiveRewardCb);
    }

    private ResponseCallBack<AmountResponse> receiveRewardCb = new ResponseCallBack<AmountResponse>() {
        @Override
        public void onSuccess(AmountResponse response) {
            // A null response changes nothing and leaves the reward image visible.
            if (response != null) {
                // Any non-null response hides the reward image, so the claim cannot be tapped
                // again. After an error the image stays visible for another try.
                redPackBgIv.setVisibility(View.GONE);
                if (response.getAmount() == null) {
                    // A null amount shows the not-enough image and no amount panel.
                    notEnoughRedPackIv.setVisibility(View.VISIBLE);
                } else {
                    // 判断双十一超级红包是否有效
                    GetSuperRewardDataResponse superRewardDataResponse = BizrankingPreHelper.getSuperRewardData();
                    // All three conditions must hold before any super red pack is considered.
                    if (superRewardDataResponse != null
                            && superRewardDataResponse.isSuperRewardValidInEventRewardPopup()
                            && superRewardDataResponse.isEventRewardPopup()) {
                        tbRedpackPhotoUrl = superRewardDataResponse.getTbPhotoUrlV32703();
                        tbRedpackUrl = superRewardDataResponse.getTbLink();
                        jdRedpackPhotoUrl = superRewardDataResponse.getJdPhotoUrlV32703();
                        jdRedpackUrl = superRewardDataResponse.getJdLink();
                        // A pack counts as valid only when both its image URL and its link are
                        // non-empty.
                        isTbRedpackValid = !TextUtils.isEmpty(tbRedpackPhotoUrl) && !TextUtils.isEmpty(tbRedpackUrl);
                        isJdRedpackValid = !TextUtils.isEmpty(jdRedpackPhotoUrl) && !TextUtils.isEmpty(jdRedpackUrl);
                    }

                    // Both packs valid shows the two-pack panel, neither shows the plain panel,
                    // and exactly one shows the single-pack panel with whichever pack is valid.
                    if (isTbRedpackValid && isJdRedpackValid) {
                        contentNoSrpCl.setVisibility(View.GONE);
                        contentOneSrpCl.setVisibility(View.GONE);
                        contentTwoSprCl.setVisibility(View.VISIBLE);
                        // intValue drops any fraction, and dividing by 100 scales the value before
                        // formatting, so 1234 becomes 12.34.
                        amountTv2.setText(PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(response.getAmount().intValue() / 100f)));
                        tbRedpackIv.setImage(tbRedpackPhotoUrl);
                        jdRedpackIv.setImage(jdRedpackPhotoUrl);
                        tbRedpackIv.setOnClickListener(onClickListener);
                        jdRedpackIv.setOnClickListener(onClickListener);
                    } else if (!isTbRedpackValid && !isJdRedpackValid) {
                        contentNoSrpCl.setVisibility(View.VISIBLE);
                        contentOneSrpCl.setVisibility(View.GONE);
                        contentTwoSprCl.setVisibility(View.GONE);
                        amountTv.setText(PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(response.getAmount().intValue() / 100f)));
                        // Only the plain panel is clickable as a whole, and a tap on it opens the
                        // rules page.
                        contentNoSrpCl.setOnClickListener(onClickListener);
                    } else {
                        contentNoSrpCl.setVisibility(View.GONE);
                        contentOneSrpCl.setVisibility(View.VISIBLE);
                        contentTwoSprCl.setVisibility(View.GONE);
                        amountTv1.setText(PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(response.getAmount().intValue() / 100f)));
                        // The image here and the link opened on tap both follow isTbRedpackValid,
                        // so they always refer to the same pack.
                        singleRedpackIv.setImage(isTbRedpackValid ? tbRedpackPhotoUrl : jdRedpackPhotoUrl);
                        singleRedpackIv.setOnClickListener(onClickListener);
                    }
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            // Errors only show a toast, and the panels stay unchanged.
            ToastUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_SHORT);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.redpack_bg_iv:
                    if (login) {
                        receiveReward(reward.getEventId());
                    } else {
                        LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
                            @Override
                            public void onLogin() {
                                // A successful login closes the popup without claiming. The login
                                // flag was read in onCreate, so claiming needs a new popup.
                                dismissAllowingStateLoss();
                            }

                            @Override
                            public void onLoginFailed() {

                            }
                        });
                    }
                    break;
                case R.id.close_iv:
                case R.id.bg_view:
                    dismissAllowingStateLoss();
                    break;
                case R.id.single_redpack_iv:
                    LinkClickUtil.click(getActivity(), isTbRedpackValid ? tbRedpackUrl : jdRedpackUrl);
                    break;
                case R.id.tb_redpack_iv:
                    LinkClickUtil.click(getActivity(), tbRedpackUrl);
                    break;
                case R.id.jd_redpack_iv:
                    LinkClickUtil.click(getActivity(), jdRedpackUrl);
                    break;
                case R.id.content_no_srp_cl:
                    // Opens a text page identified by this key.
                    DynamicTextActivity.start(getActivity(), "DoubleElevenEventRewardRules");
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied in onCreate, before the dialog is created, so the theme takes effect.
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);

        if (getArguments() != null) {
            reward = (DoubleElevenRewardView) getArguments().getSerializable("double_eleven_reward");
        }

        login = UserRepository.getCurrentUser() != null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event_reward, container, false);

        // Runs after onCreate has set reward, which initView uses to decide whether the image is
        // clickable.
        initView(rootView);

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Notifies the listener on every dismissal path, after the superclass has handled the
        // dismiss.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels requests with this tag, including a pending claim, each time the popup stops.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
