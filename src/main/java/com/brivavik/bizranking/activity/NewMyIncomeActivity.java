/*
 * Shows the user's income screen: a cash balance with shopping and invite totals, and below it a
 * pageable, sortable list of coupon gifts that can be exchanged. onCreate reads the hide-header
 * flag, builds the views in initView, then starts three requests: the withdraw explanation, the
 * income info and the first gift page. All three carry the same requestTag, so onDestroy can
 * cancel them together, and each callback checks shouldCancelAsyncWorker before touching views.
 * Exchanging a gift takes two steps: fetchVoidResult must succeed and the user must confirm a tips
 * dialog before redeemCouponGift asks for the link. The sort tabs, the page counter and the
 * adapter together decide whether a loaded page replaces the list or extends it.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.CouponGiftRecyclerAdapter;
import com.brivavik.bizranking.fragment.dialog.CommonPositiveNegativeDialogFragment;
import com.brivavik.bizranking.fragment.dialog.CouponGiftExchangedDialogFragment;
import com.brivavik.bizranking.fragment.dialog.CouponGiftTipsDialogFragment;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.P25Service;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.bean.P25PlatformCouponGiftVO;
import com.brivavik.bizranking.network.bean.TbkUserInfoView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CouponGiftPageResponse;
import com.brivavik.bizranking.network.response.GetMyIncomeInfoResponse;
import com.brivavik.bizranking.network.response.GetWithdrawMoneyExplanationResponse;
import com.brivavik.bizranking.network.response.LinkResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.util.function.Consumer;

public class NewMyIncomeActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * The identity string of this instance, attached to every request so that
     * ApiClient.cancelByTag in onDestroy targets only this screen's calls.
     */
    private final String requestTag = toString();
    private TextView useInstructionTv;
    private TextView withdrawTv;
    private TextView cashPriceTv;
    private TextView shoppingPriceTv;
    private TextView invitePriceTv;
    private View shoppingView;
    private View inviteView;
    private String withdrawExplanation;
    /**
     * The withdrawable balance, set from the income info and updated from the withdraw screen's
     * result; it is passed to WithdrawActivity.
     */
    private float cashMoney;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    /**
     * Status bar height plus toolbar height in pixels, set in initView. It is the collapse
     * threshold for restyling the toolbar and also the top margin of the cash title.
     */
    private int toolbarOffset;
    /**
     * The current gift sort code, sent with every page request; applySortTab lists the values.
     */
    private int sortType = 0;
    private TbkUserInfoView userInfo;
    private TextView exchangeDescTv;
    private TextView expandExchangeDescTv;
    private TextView comprehensiveRecommendTv;
    private TextView giftAmountTv;
    private TextView exchangeOverageTv;
    /**
     * The gift exchange description from the first successful page response. Once it is non-null
     * it is never overwritten, so later pages and sort changes keep the first text.
     */
    private String statement;
    private LoadMoreRecycleView couponGiftRv;
    private CouponGiftRecyclerAdapter couponGiftAdapter;
    /**
     * Zero-based index of the next gift page to request. It advances only after a non-empty page
     * and applySortTab resets it to 0.
     */
    private int page;
    /**
     * Read from the "hide_header" intent extra in onCreate, before initView, which needs it.
     */
    private boolean hideHeader;

    private ResponseCallBack<GetWithdrawMoneyExplanationResponse> withdrawExplanationCallBack = new ResponseCallBack<GetWithdrawMoneyExplanationResponse>() {
        @Override
        public void onSuccess(GetWithdrawMoneyExplanationResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (response != null) {
                withdrawExplanation = response.getExplanation();
                // The instruction button stays disabled from initView until this point, so the
                // instruction screen never opens before an explanation has been received.
                useInstructionTv.setEnabled(true);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(exception.getMessage());
        }
    };

    private ResponseCallBack<GetMyIncomeInfoResponse> incomeInfoCallBack = new ResponseCallBack<GetMyIncomeInfoResponse>() {
        @Override
        public void onSuccess(GetMyIncomeInfoResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (response != null) {
                if (response.getInfo() != null) {
                    // showUserInfo enables the withdraw, shopping and invite buttons, so their
                    // click handlers can rely on userInfo and cashMoney being set.
                    showUserInfo(response.getInfo());
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(exception.getMessage());
        }
    };

    /**
     * Passed to the adapter; tapping exchange on a row starts the two-step exchange flow.
     */
    private Consumer<P25PlatformCouponGiftVO> giftClickListener = new Consumer<P25PlatformCouponGiftVO>() {
        @Override
        public void accept(P25PlatformCouponGiftVO giftVo) {
            exchangeCouponGift(giftVo);
        }
    };

    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Uses the current sortType and the already advanced page, so scrolling continues in
            // the same ordering.
            loadCouponGifts(sortType, page);
        }
    };

    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // For example, with toolbarOffset 80, an offset of -80 or lower (header scrolled up by
            // at least 80px) gives a white toolbar with a dark title and icons. An offset of -79
            // keeps the toolbar transparent with white ones over the header.
            if (Math.abs(verticalOffset) >= toolbarOffset) {
                setLightStatusBar(true);
                toolbar.setBackgroundColor(Color.WHITE);
                toolbar.setNavigationIcon(R.drawable.icon_back_black);
                int color = ContextCompat.getColor(NewMyIncomeActivity.this, R.color.C_333333);
                toolbar.setTitleTextColor(color);
                useInstructionTv.setTextColor(color);
            }
            else {
                setLightStatusBar(false);
                toolbar.setBackgroundColor(Color.TRANSPARENT);
                toolbar.setNavigationIcon(R.drawable.icon_back_white);
                toolbar.setTitleTextColor(Color.WHITE);
                useInstructionTv.setTextColor(Color.WHITE);
            }
        }
    };

    /**
     * First step of the exchange: the server call with the gift id must succeed before the
     * confirmation dialog appears. Redeeming happens only from that dialog's confirm action.
     */
    private void exchangeCouponGift(final P25PlatformCouponGiftVO gift) {
        P25Service.fetchVoidResult(gift.getId(), requestTag, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                int errorCode = exception.getCode();
                String errorMessage;
                // Only -404 is replaced by the local gift_not_exist text; -426 and every other
                // code show the exception's own message. Errors appear as a dialog with a single
                // i_know button rather than as a toast.
                if (errorCode == -426) {
                    errorMessage = exception.getMessage();
                }
                else if (errorCode == -404) {
                    errorMessage = getString(R.string.gift_not_exist);
                }
                else {
                    errorMessage = exception.getMessage();
                }
                CommonPositiveNegativeDialogFragment dialog = CommonPositiveNegativeDialogFragment.newInstance(
                        getString(R.string.prompt), errorMessage, getString(R.string.i_know));
                dialog.show(getSupportFragmentManager(), "ErrorTips");
            }

            @Override
            public void onSuccess(VoidResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                CouponGiftTipsDialogFragment dialog
                        = CouponGiftTipsDialogFragment.newInstance(gift.getGiftAmount(), gift.getGiftCost(), gift.getPlatformUserType());
                dialog.setOnConfirmRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The second step runs only on confirm; dismissing the dialog leaves the
                        // gift unexchanged.
                        redeemCouponGift(gift);
                    }
                });
                dialog.show(getSupportFragmentManager(), "CouponGiftTips");
            }
        });
    }

    private void loadCouponGifts(int sort, int index) {
        // Requests 10 items per page.
        P25Service.getCouponGiftPage(sort, index, 10, requestTag, new RetrofitCallBack<CouponGiftPageResponse>() {
            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(exception.getMessage());
                // A failed request ends the loading state and turns off load-more, so scrolling
                // does not retry. Tapping a sort tab calls loadCouponGifts directly and requests
                // again.
                couponGiftRv.setLoadMoreComplete();
                couponGiftRv.setCanLoadMore(false);
            }

            @Override
            public void onSuccess(CouponGiftPageResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                couponGiftRv.setLoadMoreComplete();
                // The description box is reset to collapsed, two lines, at the moment the
                // statement is first filled.
                if (response != null && statement == null) {
                    statement = response.getStatement();
                    expandExchangeDescTv.setText(R.string.expand);
                    expandExchangeDescTv.setSelected(false);
                    exchangeDescTv.setMaxLines(2);
                    exchangeDescTv.setText(statement);
                }
                if (response != null && !response.getDataPage().isEmpty()) {
                    // Page 0 means the first page for the current sort, so the old list is cleared
                    // and scrolled to the top before adding; later pages are appended. For
                    // example, after a tab tap page is 0, the response replaces the list and page
                    // becomes 1, so the next load-more asks for index 1.
                    if (page == 0) {
                        couponGiftAdapter.clearItems();
                        couponGiftRv.scrollToPosition(0);
                    }
                    couponGiftAdapter.addItems(response.getDataPage().getDataList());
                    couponGiftRv.setCanLoadMore(true);
                    page++;
                }
                else {
                    // A null response or an empty page marks the end of the list.
                    couponGiftRv.setCanLoadMore(false);
                }
            }
        });
    }

    /**
     * Fetches the gift's link. On success it stores the link in the gift, has the adapter mark
     * that row as exchanged and shows the link in the exchanged dialog. Error handling matches
     * exchangeCouponGift.
     */
    private void redeemCouponGift(final P25PlatformCouponGiftVO gift) {
        P25Service.getLink(gift.getId(), requestTag, new RetrofitCallBack<LinkResponse>() {
            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                int errorCode = exception.getCode();
                String errorMessage;
                if (errorCode == -426) {
                    errorMessage = exception.getMessage();
                }
                else if (errorCode == -404) {
                    errorMessage = getString(R.string.gift_not_exist);
                }
                else {
                    errorMessage = exception.getMessage();
                }
                CommonPositiveNegativeDialogFragment dialog = CommonPositiveNegativeDialogFragment.newInstance(
                        getString(R.string.prompt), errorMessage, getString(R.string.i_know));
                dialog.show(getSupportFragmentManager(), "ErrorTips");
            }

            @Override
            public void onSuccess(LinkResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null) {
                    gift.setGiftUrl(response.getLink());
                    couponGiftAdapter.markExchanged(gift);
                    CouponGiftExchangedDialogFragment dialog
                            = CouponGiftExchangedDialogFragment.newInstance(gift.getGiftAmount(), gift.getPlatformUserType(), response.getLink());
                    dialog.show(getSupportFragmentManager(), "CouponGiftExchanged");
                }
            }
        });
    }

    private void loadIncomeInfo() {
        MemberOrderService.getMyIncomeInfo(requestTag, incomeInfoCallBack);
    }

    private void loadWithdrawExplanation() {
        TbkMemberRequests.getWithdrawMoneyExplanation(requestTag, withdrawExplanationCallBack);
    }

    public static void start(Context context) {
        startWithHideHeader(context, false);
    }

    /**
     * The "hide_header" key must match the one read in onCreate.
     */
    public static void startWithHideHeader(Context context, boolean hideHeader) {
        Bundle args = new Bundle();
        args.putBoolean("hide_header", hideHeader);
        BaseActivity.startActivity(context, args, NewMyIncomeActivity.class);
    }

    private void showUserInfo(TbkUserInfoView info) {
        userInfo = info;
        cashMoney = info.getCashbackTreasure();
        CharSequence cashMoneyText = getString(R.string.rmb_space_float_format_two_decimal, cashMoney);
        SpannableString spannableString = new SpannableString(cashMoneyText);
        // The first two characters of the formatted amount are drawn at 47% size. onActivityResult
        // repeats this formatting for the updated balance.
        spannableString.setSpan(new RelativeSizeSpan(0.47f), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        cashPriceTv.setText(spannableString);
        shoppingPriceTv.setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(info.getCumulativeCashback()));
        invitePriceTv.setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(info.getCumulativeInviteReward()));
        withdrawTv.setEnabled(true);
        shoppingView.setEnabled(true);
        inviteView.setEnabled(true);
    }

    // Sort types: 0 comprehensive, 2/1 gift amount down/up, 4/3 exchange overage down/up.
    private void applySortTab(int viewId) {
        // Tapping the comprehensive tab when it is already selected returns early, so nothing
        // reloads. The gift amount and overage tabs toggle: the first tap sets the descending
        // code, a second tap on the same tab switches to ascending, and a third switches back,
        // because only code 2 or 4 leads to the ascending branch. For example, from sortType 0,
        // tapping gift amount gives 2, again gives 1, and again gives 2.
        if (viewId == R.id.comprehensive_recommend_tv) {
            if (comprehensiveRecommendTv.isSelected()) {
                return;
            }
            sortType = 0;
        }
        else if (viewId == R.id.gift_amount_tv) {
            if (sortType != 2) {
                sortType = 2;
                giftAmountTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_red_48x48, 0);
            }
            else {
                sortType = 1;
                giftAmountTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_red_down_grey_48x48, 0);
            }
        }
        else if (viewId == R.id.exchange_overage_tv) {
            if (sortType != 4) {
                sortType = 4;
                exchangeOverageTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_red_48x48, 0);
            }
            else {
                sortType = 3;
                exchangeOverageTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_red_down_grey_48x48, 0);
            }
        }
        // Resetting to page 0 makes the next response replace the list instead of appending to it.
        page = 0;
        comprehensiveRecommendTv.setSelected(viewId == R.id.comprehensive_recommend_tv);
        comprehensiveRecommendTv.setTypeface(null, viewId == R.id.comprehensive_recommend_tv ? Typeface.BOLD : Typeface.NORMAL);
        giftAmountTv.setSelected(viewId == R.id.gift_amount_tv);
        giftAmountTv.setTypeface(null, viewId == R.id.gift_amount_tv ? Typeface.BOLD : Typeface.NORMAL);
        exchangeOverageTv.setSelected(viewId == R.id.exchange_overage_tv);
        exchangeOverageTv.setTypeface(null, viewId == R.id.exchange_overage_tv ? Typeface.BOLD : Typeface.NORMAL);

        // Tabs that were not tapped get the neutral arrow icon, so only the active tab shows a
        // direction.
        if (viewId != R.id.gift_amount_tv) {
            giftAmountTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_grey_48x48, 0);
        }
        if (viewId != R.id.exchange_overage_tv) {
            exchangeOverageTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_grey_48x48, 0);
        }

        loadCouponGifts(sortType, page);
    }

    private void initView() {
        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        useInstructionTv = findViewById(R.id.use_instruction_tv);
        withdrawTv = findViewById(R.id.withdraw_tv);
        TextView cashTitleTv = findViewById(R.id.cash_title_tv);
        cashPriceTv = findViewById(R.id.cash_price_tv);
        shoppingPriceTv = findViewById(R.id.shopping_price_tv);
        invitePriceTv = findViewById(R.id.invite_price_tv);

        int statusHeight = PlatformUtil.getStatusBarHeight(this);
        // The top padding keeps the toolbar's content below the status bar; the offset computed
        // next is the full height the toolbar occupies.
        toolbar.setPadding(0, statusHeight, 0, 0);
        toolbarOffset = statusHeight + getResources().getDimensionPixelSize(R.dimen.toolbar_size);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cashTitleTv.getLayoutParams();
        // Places the cash title just under the toolbar.
        params.topMargin = toolbarOffset;
        cashTitleTv.setLayoutParams(params);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(shoppingPriceTv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // The amounts shrink uniformly from 20sp down to 11sp, in 1sp steps, to fit their width.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(shoppingPriceTv, 11, 20, 1, TypedValue.COMPLEX_UNIT_SP);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(invitePriceTv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(invitePriceTv, 11, 20, 1, TypedValue.COMPLEX_UNIT_SP);
        shoppingView = findViewById(R.id.shopping_view);
        inviteView = findViewById(R.id.invite_view);

        TextView exchangeRecordTv = findViewById(R.id.exchange_record_tv);
        exchangeDescTv = findViewById(R.id.exchange_desc_tv);
        expandExchangeDescTv = findViewById(R.id.expand_exchange_desc_tv);
        comprehensiveRecommendTv = findViewById(R.id.comprehensive_recommend_tv);
        giftAmountTv = findViewById(R.id.gift_amount_tv);
        exchangeOverageTv = findViewById(R.id.exchange_overage_tv);
        // Comprehensive is the initial tab, matching sortType 0 used by the first load.
        comprehensiveRecommendTv.setSelected(true);
        comprehensiveRecommendTv.setTypeface(null, Typeface.BOLD);
        couponGiftRv = findViewById(R.id.coupon_gift_rv);
        couponGiftRv.setLayoutManager(new LinearLayoutManager(this));
        couponGiftRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0f)));
        couponGiftRv.setOnLoadMoreListener(loadMoreListener);
        couponGiftAdapter = new CouponGiftRecyclerAdapter();
        couponGiftAdapter.setOnExchangeClickListener(giftClickListener);
        couponGiftRv.setAdapter(couponGiftAdapter);

        // These stay disabled until their data arrives, in the explanation callback or in
        // showUserInfo.
        useInstructionTv.setEnabled(false);
        withdrawTv.setEnabled(false);
        shoppingView.setEnabled(false);
        inviteView.setEnabled(false);
        useInstructionTv.setOnClickListener(clickListener);
        withdrawTv.setOnClickListener(clickListener);
        shoppingView.setOnClickListener(clickListener);
        inviteView.setOnClickListener(clickListener);
        exchangeRecordTv.setOnClickListener(clickListener);
        expandExchangeDescTv.setOnClickListener(clickListener);
        comprehensiveRecommendTv.setOnClickListener(clickListener);
        giftAmountTv.setOnClickListener(clickListener);
        exchangeOverageTv.setOnClickListener(clickListener);

        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        ConstraintLayout exchangeLayout = findViewById(R.id.exchange_layout);
        if (hideHeader) {
            CoordinatorLayout.LayoutParams appBarLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            final CoordinatorLayout.Behavior behavior = appBarLayoutParams.getBehavior();
            // Only an AppBarLayout.Behavior can be offset; with any other behaviour the header
            // stays expanded. The work is posted so it runs after layout, when
            // exchangeLayout.getTop() holds its measured value.
            if (behavior instanceof AppBarLayout.Behavior) {
                // Collapse the header so the exchange section sits right under the toolbar.
                appBarLayout.post(() -> {
                    // For example, if the exchange layout's top is at 600px and toolbarOffset is
                    // 80, the offset is -520, which leaves the exchange section's top at 80px,
                    // right under the toolbar. The status bar is set light here to go with the
                    // collapsed header.
                    setLightStatusBar(true);
                    ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(-exchangeLayout.getTop() + toolbarOffset);
                });
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int id = view.getId();
            switch (id) {
                case R.id.use_instruction_tv:
                    // Opens the rules screen with the loaded explanation text and the
                    // withdraw_rule title.
                    InstructionActivity.start(NewMyIncomeActivity.this, withdrawExplanation, null, getString(R.string.withdraw_rule));
                    break;
                case R.id.withdraw_tv:
                    // Request code 38 links the withdraw screen's result to onActivityResult.
                    WithdrawActivity.openWithdraw(NewMyIncomeActivity.this, cashMoney, 38);
                    break;
                case R.id.shopping_view:
                    ShoppingSubsidyActivity.launch(NewMyIncomeActivity.this);
                    break;
                case R.id.invite_view:
                    InviteFriendsIncomeActivity.launch(NewMyIncomeActivity.this, userInfo.getCumulativeInviteReward());
                    break;
                case R.id.exchange_record_tv:
                    ExchangeGiftRecordActivity.launch(NewMyIncomeActivity.this);
                    break;
                case R.id.expand_exchange_desc_tv:
                    // The toggle's selected state records whether the description is expanded:
                    // selected means expanded, so a tap collapses it back to two lines.
                    if (view.isSelected()) {
                        exchangeDescTv.setMaxLines(2);
                        expandExchangeDescTv.setText(R.string.expand);
                        expandExchangeDescTv.setSelected(false);
                    }
                    else {
                        exchangeDescTv.setMaxLines(Integer.MAX_VALUE);
                        expandExchangeDescTv.setText(R.string.collapse);
                        expandExchangeDescTv.setSelected(true);
                    }
                    break;
                case R.id.comprehensive_recommend_tv:
                case R.id.gift_amount_tv:
                case R.id.exchange_overage_tv:
                    applySortTab(id);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The balance is updated only when the result is OK and data is present; the extra falls
        // back to the current cashMoney if it is absent. Requests with this code never reach
        // super.
        if (requestCode == 38) {
            if (resultCode == Activity.RESULT_OK) {
                if (cashPriceTv != null) {
                    if (data != null) {
                        cashMoney = data.getFloatExtra("extra_cash_money", cashMoney);
                        SpannableString cashMoneyText = new SpannableString(getString(R.string.rmb_space_float_format_two_decimal, cashMoney));
                        cashMoneyText.setSpan(new RelativeSizeSpan(0.47f), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        cashPriceTv.setText(cashMoneyText);
                    }
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView, which collapses the header when the flag is set.
        hideHeader = getIntent().getBooleanExtra("hide_header", false);
        // Starts with the dark-content status bar style off, to match the transparent toolbar over
        // the header.
        setLightStatusBar(false);
        setContentView(R.layout.activity_new_my_income);
        initView();
        loadWithdrawExplanation();
        loadIncomeInfo();
        // The three requests start together, and their callbacks can arrive in any order.
        loadCouponGifts(sortType, page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen's outstanding requests by tag; the callbacks also check
        // shouldCancelAsyncWorker before touching views.
        ApiClient.getInstance().cancelByTag(requestTag);
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
