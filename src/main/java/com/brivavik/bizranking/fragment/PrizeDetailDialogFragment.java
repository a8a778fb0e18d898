/*
 * Shows one commodity as a modal dialog that either exchanges it (type 0) or runs a lottery draw
 * for it (type 1), switching the contents of a single inflated layout between confirm, waiting,
 * win, failure and success states. The commodity comes in through the arguments bundle from
 * newInstance and is read in onCreate before onCreateView builds the view. Tapping the positive
 * button on a draw starts a looping waiting animation and sends the draw request three seconds
 * later; the response ends the animation and picks the win or failure view. Conversion sends its
 * request at once and shows the success view. Both success callbacks record the behavior and the
 * cost, and both error callbacks show a toast that also closes the dialog; onDestroy stops the
 * animator, cancels requests tagged with TAG and drops any pending draw.
 */
package com.brivavik.bizranking.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.MyPrizesActivity;
import com.brivavik.bizranking.database.store.CostRecordStore;
import com.brivavik.bizranking.network.API.PrizeApi;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.Commodity;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RequestManager;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.OrderIdResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

public class PrizeDetailDialogFragment extends DialogFragment{

    /**
     * Also passed as the request tag for both the draw and conversion requests, so cancelRequests
     * in onDestroy can cancel them by this value.
     */
    private static final String TAG = "PrizeDetailDialogFragment";

    /**
     * Built on the first draw and reused for later draws; it repeats without end, so it stops only
     * when a draw response, a draw error or onDestroy calls end().
     */
    private ValueAnimator mWaitingAnimator;

    /**
     * Holds the delayed draw request so onDestroy can remove it before it fires.
     */
    private final Handler mDrawHandler = new Handler();

    private LinearLayout mRootLayout;
    private CImageView mPhotoIv;
    private TextView mTitleTv;
    private LinearLayout mChooseBtnLayout;
    private TextView mNeutralTv;
    private TextView mNegativeTv;
    private TextView mPositiveTv;
    private RelativeLayout mLotteryWaitingLayout;
    private CImageView mLotteryWaitingBg;
    private TextView mLotteryWaitingTv;

    /**
     * Read from the arguments in onCreate and used by every state method and both callbacks, so
     * the fragment must be created through newInstance.
     */
    private Commodity mCommodity;

    private static final String EXTRA_COMMODITY = "extra_commodity";

    /**
     * Set by the draw callback; while true, the positive button opens the prize list instead of
     * drawing again.
     */
    private boolean bWon;

    /**
     * 抽奖请求回调
     * */
    private ResponseCallBack<OrderIdResponse> mPrizeDrawResponse = new ResponseCallBack<OrderIdResponse>() {
        @Override
        public void onSuccess(OrderIdResponse response) {

            if(null==response){
                return;
            }
            if(getContext()==null){
                return;
            }

            // The behavior and the cost are recorded for every answered draw, whether it won or
            // lost.
            RankingApiClient.addBehaviorRecord(mCommodity.getCommodityId(),
                    32, "draw");
            CostRecordStore.recordCost(mCommodity.getCost());

            mWaitingAnimator.end();

            // A null or empty order id means the draw lost; any non-empty id is a win and switches
            // the positive button to opening the prize list.
            if(TextUtils.isEmpty(response.getOrderId())){
                bWon=false;
                showDrawFailedDialog();
            }else {
                bWon=true;
                showDrawWinDialog();
            }

        }

        @Override
        public void onError(CustomException exception) {
            // bWon is cleared and the animation stopped before the context check, so both happen
            // even when the fragment is already detached.
            bWon=false;
            mWaitingAnimator.end();
            if(getContext()==null){
                return;
            }
            showToast(exception.getMessage());
        }
    };

    /**
     * Builds a centered toast with a custom 16sp yellow text view on a popup background, then
     * dismisses the dialog, so each path that calls it also closes the dialog.
     */
    private void showToast(String msgText) {
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        TextView tv = new TextView(getActivity());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        tv.setTextColor(ContextCompat.getColor(getActivity(),R.color.primary_yellow));
        tv.setBackgroundResource(R.drawable.common_image_popup_bg_144);
        tv.setGravity(Gravity.CENTER);
        tv.setText(msgText);
        toast.setView(tv);
        toast.show();
        dismiss();
    }

    /**
     * 兑换请求回调
     * */
    private ResponseCallBack<OrderIdResponse> mConvertCommodityResponse = new ResponseCallBack<OrderIdResponse>() {
        // Records the behavior and the cost, then switches the convert confirm view to the success
        // state in place.
        @Override
        public void onSuccess(OrderIdResponse response) {
            if(null==response){
                return;
            }

            RankingApiClient.addBehaviorRecord(mCommodity.getCommodityId(),
                    32, "convert");

            CostRecordStore.recordCost(mCommodity.getCost());

            showConvertSuccessDialog();
        }

        @Override
        public void onError(CustomException exception) {
            // Shows the error message and closes the dialog.
            showToast(exception.getMessage());
        }
    };

    /**
     * Looks up every view, routes all three buttons through the one shared listener, then shows
     * the confirm state that matches the commodity type.
     */
    private void initView(View holderView) {

        mRootLayout = holderView.findViewById(R.id.root_layout);
        mPhotoIv = holderView.findViewById(R.id.photo_iv);
        mTitleTv = holderView.findViewById(R.id.title_tv);
        mChooseBtnLayout = holderView.findViewById(R.id.choose_btn_layout);

        mNegativeTv = holderView.findViewById(R.id.negative_tv);
        mPositiveTv = holderView.findViewById(R.id.positive_tv);
        mNeutralTv = holderView.findViewById(R.id.neutral_tv);


        mNeutralTv.setOnClickListener(mOnClickListener);

        mNegativeTv.setOnClickListener(mOnClickListener);
        mPositiveTv.setOnClickListener(mOnClickListener);

        mLotteryWaitingLayout = holderView.findViewById(R.id.lottery_waiting_layout);
        mLotteryWaitingBg = holderView.findViewById(R.id.lottery_waiting_bg_iv);
        mLotteryWaitingTv = holderView.findViewById(R.id.lottery_waiting_tv);

        // A type other than 0 or 1 shows neither confirm state and leaves the layout as inflated.
        byte type = mCommodity.getType();
        // 0: 兑换, 1: 抽奖
        switch (type) {
            case 0:
                showConvertConfirmDialog();
                break;
            case 1:
                showDrawConfirmDialog();
                break;
        }
    }

    /**
     * Stores the commodity as a Serializable argument, which the framework keeps across fragment
     * re-creation and onCreate reads back.
     */
    public static PrizeDetailDialogFragment newInstance(Commodity item) {

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_COMMODITY, item);
        PrizeDetailDialogFragment fragment = new PrizeDetailDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only shows the waiting state; the request itself is sent by showDrawWaitingDialog after its
     * delay.
     */
    private void prizeDraw(final String commodityId) {
        showDrawWaitingDialog(commodityId);
    }

    private void convertCommodity(String commodityId) {
        PrizeApi.convertCommodity(commodityId,TAG,mConvertCommodityResponse);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Casts without a null check, so the arguments must hold a Commodity under
        // EXTRA_COMMODITY.
        mCommodity = (Commodity) getArguments().getSerializable(EXTRA_COMMODITY);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /**
         * 去除Dialog默认标题
         * */
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        /**
         * 设置背景透明
         * */
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        // Inflated with attachToRoot false because the DialogFragment places the returned view in
        // its own window.
        View holderView = inflater.inflate(R.layout.fragment_dialog_prize_detail, container, false);

        initView(holderView);

        return holderView;
    }

    /**
     * One listener serves all three buttons; what each does depends on the commodity type and, for
     * draws, on bWon.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.positive_tv:
                    // The button is disabled before the request, so further taps cannot send a
                    // second conversion while one is pending.
                    if(mCommodity.getType()==0){
                        mPositiveTv.setEnabled(false);
                        convertCommodity(mCommodity.getCommodityId());
                    }else {
                        // After a win the positive button carries the exchange label and opens the
                        // prize list; otherwise it starts a new draw from the confirm view.
                        if (bWon) {
                            MyPrizesActivity.start(getContext());
                            dismiss();
                        } else {
                            prizeDraw(mCommodity.getCommodityId());
                        }
                    }
                    break;

                // Both the cancel button of the confirm states and the continue button after a win
                // only close the dialog.
                case R.id.negative_tv:
                    dismiss();
                    break;

                case R.id.neutral_tv:
                    // For a conversion the neutral button is the view-prize button of the success
                    // state, so it opens the prize list first; for a draw it is the OK button of
                    // the failure state and only closes.
                    if(mCommodity.getType()==0){
                        MyPrizesActivity.start(getContext());
                    }
                    dismiss();
                    break;

            }
        }
    };

    /**
     * Draw confirm state: an 80dp lottery icon, a title with the cost shown in red, and
     * cancel/confirm buttons with the neutral button hidden.
     */
    private void showDrawConfirmDialog() {
        mRootLayout.setVisibility(View.VISIBLE);
        mLotteryWaitingLayout.setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PlatformUtil.dip2px(80f), PlatformUtil.dip2px(80f));
        mPhotoIv.setLayoutParams(params);
        mPhotoIv.setImage(R.drawable.golden_mall_icon_lottery_240);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mTitleTv.getLayoutParams();
        marginLayoutParams.setMargins(0, PlatformUtil.dip2px(16f)
                , 0, getResources().getDimensionPixelSize(R.dimen.prize_detail_dialog_title_margin_bottom));
        mTitleTv.setLayoutParams(marginLayoutParams);


        String content = String.format(getString(R.string.golden_lottery_format),mCommodity.getCost());
        SpannableString titleStr = new SpannableString(content);
        // The red span runs from index 4 to three characters before the end; for a 12-character
        // title that is indices 4 through 8, so the format string must keep a 4-character prefix
        // and a 3-character suffix around the cost.
        titleStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.sub_red)), 4 , content.length()-3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTitleTv.setText(titleStr);

        mChooseBtnLayout.setVisibility(View.VISIBLE);
        mNeutralTv.setVisibility(View.GONE);
        mNegativeTv.setText(R.string.cancel);
        mPositiveTv.setText(R.string.confirm);
    }

    /**
     * Same as the draw confirm state except for the convert title format and the waiting layout
     * being GONE rather than INVISIBLE.
     */
    private void showConvertConfirmDialog() {
        mRootLayout.setVisibility(View.VISIBLE);
        mLotteryWaitingLayout.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PlatformUtil.dip2px(80f), PlatformUtil.dip2px(80f));
        mPhotoIv.setLayoutParams(params);
        mPhotoIv.setImage(R.drawable.golden_mall_icon_lottery_240);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mTitleTv.getLayoutParams();
        marginLayoutParams.setMargins(0, PlatformUtil.dip2px(16f)
                , 0, getResources().getDimensionPixelSize(R.dimen.prize_detail_dialog_title_margin_bottom));
        mTitleTv.setLayoutParams(marginLayoutParams);


        String content = String.format(getString(R.string.golden_convert_format),mCommodity.getCost());
        SpannableString titleStr = new SpannableString(content);
        titleStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.sub_red)), 4 , content.length()-3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTitleTv.setText(titleStr);

        mChooseBtnLayout.setVisibility(View.VISIBLE);
        mNeutralTv.setVisibility(View.GONE);
        mNegativeTv.setText(R.string.cancel);
        mPositiveTv.setText(R.string.confirm);
    }

    /**
     * Win state: the commodity photo at 168dp, a larger top margin and a title built from the
     * commodity title, with continue and exchange buttons.
     */
    private void showDrawWinDialog() {
        mRootLayout.setVisibility(View.VISIBLE);
        mLotteryWaitingLayout.setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PlatformUtil.dip2px(168f), PlatformUtil.dip2px(168f));
        mPhotoIv.setLayoutParams(params);
        mPhotoIv.setImage(mCommodity.getPhotoUrl());


        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mTitleTv.getLayoutParams();
        marginLayoutParams.setMargins(0, PlatformUtil.dip2px(24f)
                , 0, getResources().getDimensionPixelSize(R.dimen.prize_detail_dialog_win_title_margin_bottom));
        mTitleTv.setLayoutParams(marginLayoutParams);
        mTitleTv.setText(String.format(getString(R.string.lottery_success_format),mCommodity.getTitle()));
        mChooseBtnLayout.setVisibility(View.VISIBLE);
        mNeutralTv.setVisibility(View.GONE);
        mNegativeTv.setText(R.string.continue_lottery);
        mPositiveTv.setText(R.string.immediately_convert);
    }

    /**
     * Failure state hides the two-button row and leaves only the neutral OK button.
     */
    private void showDrawFailedDialog() {
        mRootLayout.setVisibility(View.VISIBLE);
        mLotteryWaitingLayout.setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PlatformUtil.dip2px(80f), PlatformUtil.dip2px(80f));
        mPhotoIv.setLayoutParams(params);
        mPhotoIv.setImage(R.drawable.golden_mall_icon_fail_240);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mTitleTv.getLayoutParams();
        marginLayoutParams.setMargins(0, PlatformUtil.dip2px(16f)
                , 0, getResources().getDimensionPixelSize(R.dimen.prize_detail_dialog_title_margin_bottom));
        mTitleTv.setLayoutParams(marginLayoutParams);
        mTitleTv.setText(R.string.lottery_failed);
        mChooseBtnLayout.setVisibility(View.GONE);
        mNeutralTv.setVisibility(View.VISIBLE);
        mNeutralTv.setText(R.string.ok);
    }

    /**
     * 兑换成功
     * */
    private void showConvertSuccessDialog() {
        // Changes only the image, title and buttons; size and margins stay as the convert confirm
        // state set them.
        mPhotoIv.setImage(R.drawable.golden_mall_icon_convert_success_240);
        mTitleTv.setText(R.string.convert_success);
        mChooseBtnLayout.setVisibility(View.GONE);
        mNeutralTv.setVisibility(View.VISIBLE);
        mNeutralTv.setText(R.string.view_prize);
    }

    /**
     * Hides the dialog content while keeping its space, shows the waiting layout, starts the
     * animator, then posts the draw request to run 3000 ms later.
     */
    private void showDrawWaitingDialog(final String commodityId) {
        mRootLayout.setVisibility(View.INVISIBLE);
        mLotteryWaitingLayout.setVisibility(View.VISIBLE);
        if (null == mWaitingAnimator) {
            // Index 1 of the screen metrics is taken as the screen height.
            int deviceHeight = PlatformUtil.getScreenDisplayMetrics()[1];

            // The background slides between two points that sit the same distance either side of
            // zero: with a height of 1920 and dip2px(60) giving 180, toValue is 960 - 180 = 780
            // and fromValue becomes 960 + 180 - 1920 = -780.
            int fromValue = deviceHeight / 2;
            int toValue = fromValue - PlatformUtil.dip2px(60);

            fromValue = fromValue + PlatformUtil.dip2px(60);
            fromValue = fromValue - deviceHeight;
            mWaitingAnimator = ValueAnimator.ofInt(fromValue, toValue);
            // Each pass lasts 1.5 s at constant speed and restarts from fromValue.
            mWaitingAnimator.setDuration(1500);
            mWaitingAnimator.setInterpolator(new LinearInterpolator());
            mWaitingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Once the animator has stopped, an update is skipped if the fragment is no
                    // longer attached, since getString needs an attached fragment.
                    if (!mWaitingAnimator.isRunning()) {
                        if (!isAdded()) {
                            return;
                        }
                    }

                    int value = (int) animation.getAnimatedValue();

                    mLotteryWaitingBg.setTranslationY(value);

                    float fraction = animation.getAnimatedFraction();
                    // The dot count follows the progress of the current pass: one dot below 0.33,
                    // three above 0.66, two in between, so it cycles every 1.5 s.
                    if (fraction < 0.33f) {
                        mLotteryWaitingTv.setText(getString(R.string.lottery_waiting_one_dot));
                    } else if (fraction > 0.66f) {
                        mLotteryWaitingTv.setText(getString(R.string.lottery_waiting_three_dot));
                    } else {
                        mLotteryWaitingTv.setText(getString(R.string.lottery_waiting_two_dot));
                    }
                }
            });
            mWaitingAnimator.setRepeatCount(Animation.INFINITE);
            mWaitingAnimator.setRepeatMode(Animation.RESTART);

        }
        // start() plays the reused animator again from the beginning on each later draw.
        mWaitingAnimator.start();

        // Delaying the request means the waiting animation plays for at least 3 s before any
        // result can replace it.
        mDrawHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PrizeApi.prizeDraw(commodityId,TAG,mPrizeDrawResponse);
            }
        }, 3000);
    }

    /**
     * Ends a running animator so its listener stops touching views, cancels requests tagged with
     * TAG, and removes every queued runnable on the handler, so a draw still inside its 3 s delay
     * is never sent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mWaitingAnimator && mWaitingAnimator.isRunning()) {
            mWaitingAnimator.end();
        }

        RequestManager.getInstance().cancelRequests(TAG);
        mDrawHandler.removeCallbacksAndMessages(null);
    }

}
