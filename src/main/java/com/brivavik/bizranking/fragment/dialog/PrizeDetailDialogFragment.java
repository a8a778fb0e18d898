/*
 * Shows a dialog for spending treasure on a mall commodity, either by direct conversion (type 0)
 * or by a lottery draw (type 1). The commodity comes in through the arguments bundle, initView
 * picks the confirm screen by type, and one click listener routes every button by commodity type
 * and the bWon flag. A draw shows a scrolling waiting screen and sends the order request 3 s
 * later. Its callback ends the animation and swaps in the win or fail screen, while conversion
 * sends its request at once and shows a success screen. Both success paths record a behavior and
 * subtract the cost locally, and onDestroy ends the animator, drops the pending post and cancels
 * requests tagged with TAG.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.API.MallRequests;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.Commodity;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.OrderIdResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

public class PrizeDetailDialogFragment extends DialogFragment {
    private static final String TAG = "PrizeDetailDialogFragment";
    private Commodity mCommodity;

    /**
     * Set only by the draw callbacks and read by the positive button, which opens the prize list
     * when true and draws again when false.
     */
    private boolean bWon;//是否已抽中

    /**
     * Bound to the main looper and holds the delayed placeOrder post, so onDestroy can remove it
     * before the request is sent.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Handles the placeOrder result: a non-empty order id counts as a win and an empty one as a
     * loss, and the cost is subtracted either way. When the fragment has no context the whole body
     * is skipped, including the deduction and the screen change.
     */
    private ResponseCallBack<OrderIdResponse> mPrizeDrawResponse = new ResponseCallBack<OrderIdResponse>() {
        @Override
        public void onSuccess(OrderIdResponse response) {
            if (response != null && getContext() != null) {
                RankingApiClient.addBehaviorRecord(mCommodity.getCommodityId(), 32, "draw");
                UserRepository.subtractTreasure(mCommodity.getCost());
                // The animator repeats forever, so it must be ended here before a result screen
                // replaces the waiting layout.
                mWaitingAnimator.end();
                if (TextUtils.isEmpty(response.getOrderId())) {//未抽中
                    bWon = false;
                    showDrawFailedDialog();
                } else {
                    bWon = true;
                    showDrawWinDialog();
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            bWon = false;
            mWaitingAnimator.end();
            showToast(e.getMessage());
        }
    };

    /**
     * Handles the createOrderByCommodity result. A null response leaves the confirm screen as it
     * is, and a non-null one deducts the cost and switches to the success screen.
     */
    private ResponseCallBack<OrderIdResponse> mConvertCommodityResponse = new ResponseCallBack<OrderIdResponse>() {
        @Override
        public void onSuccess(OrderIdResponse response) {
            if (response == null) {
                return;
            }
            RankingApiClient.addBehaviorRecord(mCommodity.getCommodityId(), 32, "convert");
            UserRepository.subtractTreasure(mCommodity.getCost());
            showConvertSuccessDialog();
        }

        @Override
        public void onError(CustomException e) {
            showToast(e.getMessage());
        }
    };

    private LinearLayout mRootLayout;
    private CImageView mPhotoIv;
    private TextView mTitleTv;

    private LinearLayout mChooseBtnLayout;
    private TextView mNegativeTv;
    private TextView mPositiveTv;
    private TextView mNeutralTv;

    private RelativeLayout mLotteryWaitingLayout;
    private CImageView mLotteryWaitingBg;
    private TextView mLotteryWaitingTv;
    private ValueAnimator mWaitingAnimator;

    /**
     * Negative always dismisses. Positive converts for type 0, and for type 1 either opens the
     * prize list after a win or starts another draw. Neutral opens the prize list only for type 0
     * and dismisses for every type.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.negative_tv:
                    dismiss();
                    break;
                case R.id.positive_tv:
                    if (mCommodity.getType() == 0) {//兑换
                        convertCommodity(mCommodity.getCommodityId());
                    } else {//抽奖
                        if (bWon) {//查看奖品列表
                            MyPrizesActivity.start(getContext());
                            dismiss();
                        } else {//继续抽奖
                            prizeDraw(mCommodity.getCommodityId());
                        }
                    }
                    break;
                case R.id.neutral_tv:
                    if (mCommodity.getType() == 0) {//查看奖品列表
                        MyPrizesActivity.start(getContext());
                    }
                    dismiss();
                    break;
            }
        }
    };

    /**
     * The commodity travels as a Serializable under "extra_commodity", which onCreate reads back
     * under the same key, so it survives fragment recreation.
     */
    public static PrizeDetailDialogFragment newInstance(Commodity commodity) {
        PrizeDetailDialogFragment dialogFragment = new PrizeDetailDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_commodity", commodity);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built through newInstance, and this cast
        // then fails, so that factory is required.
        mCommodity = (Commodity) getArguments().getSerializable("extra_commodity");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar and makes the window background transparent, so only the inflated
        // layout draws.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View view = inflater.inflate(R.layout.fragment_dialog_prize_detail, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending the infinite animator stops its update listener from touching views after the
        // fragment is gone.
        if (mWaitingAnimator != null && mWaitingAnimator.isRunning()) {
            mWaitingAnimator.end();
        }
        // A null token removes every post, including a placeOrder runnable still waiting out its 3
        // s delay.
        mHandler.removeCallbacksAndMessages(null);
        // The literal equals TAG, so this cancels any request started by this dialog that is still
        // in flight.
        ApiClient.getInstance().cancelByTag("PrizeDetailDialogFragment");
    }

    private void initView(View view) {
        mRootLayout = view.findViewById(R.id.root_layout);
        mPhotoIv = view.findViewById(R.id.photo_iv);
        mTitleTv = view.findViewById(R.id.title_tv);

        mChooseBtnLayout = view.findViewById(R.id.choose_btn_layout);
        mNegativeTv = view.findViewById(R.id.negative_tv);
        mPositiveTv = view.findViewById(R.id.positive_tv);
        mNeutralTv = view.findViewById(R.id.neutral_tv);
        mNeutralTv.setOnClickListener(mOnClickListener);
        mNegativeTv.setOnClickListener(mOnClickListener);
        mPositiveTv.setOnClickListener(mOnClickListener);

        mLotteryWaitingLayout = view.findViewById(R.id.lottery_waiting_layout);
        mLotteryWaitingBg = view.findViewById(R.id.lottery_waiting_bg_iv);
        mLotteryWaitingTv = view.findViewById(R.id.lottery_waiting_tv);

        // A type other than 0 or 1 shows no confirm screen and leaves the layout as inflated.
        byte commodityType = mCommodity.getType();
        switch (commodityType) {
            case 0://兑换
                showConvertConfirmDialog();
                break;
            case 1://抽奖
                showDrawConfirmDialog();
                break;
        }
    }

    /**
     * A draw starts with the waiting screen, and the request itself is sent from there after the
     * delay.
     */
    private void prizeDraw(final String commodityId) {
        showDrawWaitingDialog(commodityId);
    }

    /**
     * Conversion has no waiting screen: the order goes out immediately and its result reaches
     * mConvertCommodityResponse.
     */
    private void convertCommodity(final String commodityId) {
        MallRequests.createOrderByCommodity(commodityId, TAG, mConvertCommodityResponse);
    }

    private void showDrawConfirmDialog() {
        mRootLayout.setVisibility(View.VISIBLE);
        mLotteryWaitingLayout.setVisibility(View.INVISIBLE);

        // Every screen sets its own icon size, because the win screen enlarges the shared image
        // view to 168 dp and later screens must shrink it back to 80 dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PlatformUtil.dip2px(80), PlatformUtil.dip2px(80));
        mPhotoIv.setLayoutParams(params);
        mPhotoIv.setImage(R.drawable.golden_mall_icon_lottery_240);

        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) mTitleTv.getLayoutParams();
        titleParams.setMargins(0, PlatformUtil.dip2px(16), 0, getResources().getDimensionPixelSize(R.dimen.prize_detail_dialog_title_margin_bottom));
        mTitleTv.setLayoutParams(titleParams);
        String content = String.format(getString(R.string.golden_lottery_format), mCommodity.getCost());
        SpannableString spannableString = new SpannableString(content);
        // Colors the characters from index 4 up to, but not including, three before the end. For
        // 12 characters that is indices 4 to 8, and the text needs at least 7 characters for the
        // range to be valid.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.sub_red)), 4, content.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTitleTv.setText(spannableString);

        mChooseBtnLayout.setVisibility(View.VISIBLE);
        mNeutralTv.setVisibility(View.GONE);
        mNegativeTv.setText(R.string.cancel);
        mPositiveTv.setText(R.string.confirm);
    }

    private void showConvertConfirmDialog() {
        mRootLayout.setVisibility(View.VISIBLE);
        mLotteryWaitingLayout.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PlatformUtil.dip2px(80), PlatformUtil.dip2px(80));
        mPhotoIv.setLayoutParams(params);
        mPhotoIv.setImage(R.drawable.golden_mall_icon_lottery_240);

        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) mTitleTv.getLayoutParams();
        titleParams.setMargins(0, PlatformUtil.dip2px(16), 0, getResources().getDimensionPixelSize(R.dimen.prize_detail_dialog_title_margin_bottom));
        mTitleTv.setLayoutParams(titleParams);

        String content = String.format(getString(R.string.golden_convert_format), mCommodity.getCost());
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.sub_red)), 4, content.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTitleTv.setText(spannableString);

        mChooseBtnLayout.setVisibility(View.VISIBLE);
        mNeutralTv.setVisibility(View.GONE);
        mNegativeTv.setText(R.string.cancel);
        mPositiveTv.setText(R.string.confirm);
    }

    private void showDrawWinDialog() {
        mRootLayout.setVisibility(View.VISIBLE);
        mLotteryWaitingLayout.setVisibility(View.INVISIBLE);

        // The win screen enlarges the icon to 168 dp and loads the commodity's own photo by URL
        // instead of a drawable.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PlatformUtil.dip2px(168), PlatformUtil.dip2px(168));
        mPhotoIv.setLayoutParams(params);
        mPhotoIv.setImage(mCommodity.getPhotoUrl());

        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) mTitleTv.getLayoutParams();
        titleParams.setMargins(0, PlatformUtil.dip2px(24), 0, getResources().getDimensionPixelSize(R.dimen.prize_detail_dialog_win_title_margin_bottom));
        mTitleTv.setLayoutParams(titleParams);
        mTitleTv.setText(String.format(getString(R.string.lottery_success_format), mCommodity.getTitle()));

        mChooseBtnLayout.setVisibility(View.VISIBLE);
        mNeutralTv.setVisibility(View.GONE);
        // The click listener dismisses on negative whatever its label, while positive opens the
        // prize list because bWon is now true.
        mNegativeTv.setText(R.string.continue_lottery);
        mPositiveTv.setText(R.string.immediately_convert);
    }

    private void showDrawFailedDialog() {
        mRootLayout.setVisibility(View.VISIBLE);
        mLotteryWaitingLayout.setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PlatformUtil.dip2px(80), PlatformUtil.dip2px(80));
        mPhotoIv.setLayoutParams(params);
        mPhotoIv.setImage(R.drawable.golden_mall_icon_fail_240);

        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) mTitleTv.getLayoutParams();
        titleParams.setMargins(0, PlatformUtil.dip2px(16), 0, getResources().getDimensionPixelSize(R.dimen.prize_detail_dialog_title_margin_bottom));
        mTitleTv.setLayoutParams(titleParams);
        mTitleTv.setText(R.string.lottery_failed);

        // Only the neutral button remains, and for a draw commodity it just dismisses.
        mChooseBtnLayout.setVisibility(View.GONE);
        mNeutralTv.setVisibility(View.VISIBLE);
        mNeutralTv.setText(R.string.ok);
    }

    private void showDrawWaitingDialog(final String commodityId) {
        mRootLayout.setVisibility(View.INVISIBLE);
        mLotteryWaitingLayout.setVisibility(View.VISIBLE);
        // The animator is built on the first draw and reused, and start() restarts it for each
        // later draw.
        if (mWaitingAnimator == null) {
            int screenHeight = PlatformUtil.getScreenDisplayMetrics()[1];
            int displacement = screenHeight / 2;
            final int distance = displacement - PlatformUtil.dip2px(60);
            // The value runs symmetrically from minus to plus (half the screen height minus 60
            // dp). With a 1920 px screen and 60 dp at 180 px it runs from 960 + 180 - 1920 = -780
            // to 960 - 180 = 780.
            mWaitingAnimator = ValueAnimator.ofInt(displacement + PlatformUtil.dip2px(60) - screenHeight, distance);

            mWaitingAnimator.setDuration(1500);
            mWaitingAnimator.setInterpolator(new LinearInterpolator());
            mWaitingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (!mWaitingAnimator.isRunning() && !isAdded()) {
                        return;
                    }
                    int translationY = (int) animation.getAnimatedValue();
                    mLotteryWaitingBg.setTranslationY(translationY);

                    // The fraction within each 1.5 s cycle sets the dot count: one below 0.33,
                    // three above 0.66 and two between, so the dots grow on every pass.
                    float fraction = animation.getAnimatedFraction();
                    if (fraction < 0.33f) {
                        mLotteryWaitingTv.setText(getString(R.string.lottery_waiting_one_dot));
                    } else if (fraction > 0.66f) {
                        mLotteryWaitingTv.setText(getString(R.string.lottery_waiting_three_dot));
                    } else {
                        mLotteryWaitingTv.setText(getString(R.string.lottery_waiting_two_dot));
                    }
                }
            });
            mWaitingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mWaitingAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        mWaitingAnimator.start();
        // The 3000 ms delay lets the waiting screen run two full 1.5 s cycles before the request
        // goes out.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MallRequests.placeOrder(commodityId, TAG, mPrizeDrawResponse);
            }
        }, 3000);
    }

    /**
     * Changes only the image, title and buttons, so the sizes and margins from the convert confirm
     * screen stay. For type 0 the neutral button then opens the prize list.
     */
    private void showConvertSuccessDialog() {
        mPhotoIv.setImage(R.drawable.golden_mall_icon_convert_success_240);
        mTitleTv.setText(R.string.convert_success);
        mChooseBtnLayout.setVisibility(View.GONE);
        mNeutralTv.setVisibility(View.VISIBLE);
        mNeutralTv.setText(R.string.view_prize);
    }

    /**
     * Builds a centered toast with a custom text view, then dismisses the dialog, so every error
     * path also closes it.
     */
    private void showToast(String text) {
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);

        TextView textView = new TextView(getActivity());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary_yellow));
        textView.setBackgroundResource(R.drawable.common_image_popup_bg_144);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        toast.setView(textView);
        toast.show();
        dismiss();
    }

}
