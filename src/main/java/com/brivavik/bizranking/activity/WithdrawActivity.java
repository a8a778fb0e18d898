/*
 * Shows the user's cash balance, lets them withdraw one of a set of preset amounts, and lists
 * coupon gifts they can exchange, with sorting and paging. onCreate reads the starting balance
 * from the intent and builds the views. It then starts two requests: user features and the first
 * coupon page. The feature callback, whether it succeeds or fails, fills the options list and then
 * requests the withdraw options, which become selectable amount tabs. A withdrawal that succeeds
 * or goes to review reruns the feature and income loads, so the tabs and balance refresh. Every
 * request shares requestTag and is cancelled in onDestroy, and each network callback returns early
 * when shouldCancelAsyncWorker() is true.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.CouponGiftRecyclerAdapter;
import com.brivavik.bizranking.fragment.dialog.CommonPositiveNegativeDialogFragment;
import com.brivavik.bizranking.fragment.dialog.CouponGiftExchangedDialogFragment;
import com.brivavik.bizranking.fragment.dialog.CouponGiftTipsDialogFragment;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.API.P25Service;
import com.brivavik.bizranking.network.API.PersonalApiCalls;
import com.brivavik.bizranking.network.bean.P25PlatformCouponGiftVO;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CouponGiftPageResponse;
import com.brivavik.bizranking.network.response.GetMyIncomeInfoResponse;
import com.brivavik.bizranking.network.response.LinkResponse;
import com.brivavik.bizranking.network.response.ListWithdrawMoneyOptionResponse;
import com.brivavik.bizranking.network.response.UserFeatureResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.network.response.WithdrawMoneyResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.util.function.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Started through openWithdraw for a result; finish reports a changed balance back to the caller
 * under the same extra key.
 */
public class WithdrawActivity extends BizrankingBaseNoToolbarActivity {

    private TextView cashTv;
    private RelativeLayout bindAccountLayout;
    private TextView accountTv;
    private TextView modifyAccountTv;
    private FlexboxLayout withdrawAmountFbl;
    private ImageView accountArrowIv;
    private TextView withdrawImmediatelyTv;
    private TextView exchangeDescTv;
    private TextView expandExchangeDescTv;
    private TextView comprehensiveRecommendTv;
    private TextView giftAmountTv;
    private TextView exchangeOverageTv;
    private LoadMoreRecycleView couponGiftRv;
    private CouponGiftRecyclerAdapter couponGiftAdapter;

    /**
     * Balance passed in by the caller; it is not reassigned after onCreate, so finish compares it
     * with cashBalance to tell whether anything changed.
     */
    private float initialCash;
    /**
     * Current balance, refreshed by incomeInfoCallBack; the withdraw button's balance check and
     * the result returned by finish both read it.
     */
    private float cashBalance;

    /**
     * True only when the feature response and its features are non-null, not yet withdrawn and
     * free to pay; any null gives false.
     */
    private boolean newTalentEligible;

    /**
     * 0 for the comprehensive tab, 2 or 1 for the gift amount header, 4 or 3 for the overage
     * header, as set in sortCouponGifts.
     */
    private int sortType = 0;
    /**
     * Next coupon page to request; it advances only after a non-empty page that matches the
     * current sort.
     */
    private int pageIndex;
    /**
     * Exchange description taken from the first coupon response that is not null; later responses
     * never replace it.
     */
    private String statement;
    /**
     * Amount of the selected tab in cents, which is what submitWithdraw sends.
     */
    private int withdrawAmountCents;

    /**
     * The activity's own toString, used to tag every request so that onDestroy can cancel this
     * instance's calls together.
     */
    private final String requestTag = toString();
    /**
     * Amount strings in tab order: the feature callback clears the list and may add "1", then the
     * options callback appends the server values; index 0 is preselected.
     */
    private List<String> options = new ArrayList<>();
    /**
     * First link of the options chain; both branches end in loadWithdrawOptions, so the tabs load
     * even when the feature call fails.
     */
    private ResponseCallBack<UserFeatureResponse> userFeatureCallBack = new ResponseCallBack<UserFeatureResponse>() {
        @Override
        public void onSuccess(UserFeatureResponse response) {
            if (shouldCancelAsyncWorker()) return;

            newTalentEligible = response != null && response.getFeatures() != null &&
                    !response.getFeatures().getWithdrawn() && response.getFeatures().getFreeToPay();

            // Cleared before each load, because the chain runs again after a withdrawal and would
            // otherwise append duplicate options.
            options.clear();
            if (newTalentEligible) options.add("1");
            // Chained here instead of being called in parallel, so the new-talent entry is always
            // at index 0 before the server options are appended.
            loadWithdrawOptions();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;

            // On failure, options are still loaded, but without the new-talent entry.
            newTalentEligible = false;
            options.clear();
            loadWithdrawOptions();
        }
    };

    /**
     * Builds the amount tabs from options and shows the bound account; a null response still
     * renders any new-talent entry already in the list.
     */
    private ResponseCallBack<ListWithdrawMoneyOptionResponse> withdrawOptionCallBack = new ResponseCallBack<ListWithdrawMoneyOptionResponse>() {
        @Override
        public void onSuccess(ListWithdrawMoneyOptionResponse response) {
            if (shouldCancelAsyncWorker()) return;

            if (response != null) {
                showAlipayAccount(response.getAlipayAccount());
                if (response.getOptions() != null && response.getOptions().size() > 0) {
                    options.addAll(response.getOptions());
                }
            }

            // Tabs are rebuilt from scratch on each load, so the child index always matches the
            // options index.
            withdrawAmountFbl.removeAllViews();

            // Four columns per row; if dip2px(68) gives 204 on a 1080px-wide screen, each tab is
            // (1080 - 204) / 4 = 219px.
            int itemWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(68))/4;

            TextView textView;
            for (int i=0; i<options.size(); i++) {

                // The first option is preselected and its cents stored, so the button can submit
                // without a tap; "10" gives 1000.
                if (i == 0) {
                    withdrawAmountCents = (int) (Float.parseFloat(options.get(0)) * 100);
                    if (newTalentEligible) {
                        textView = createAmountTab(getString(R.string.withdraw_new_talent_amount));
                        // The new-talent tab spans two columns plus 12dp.
                        textView.setWidth(itemWidth*2 + PlatformUtil.dip2px(12));
                    } else {
                        textView = createAmountTab(getString(R.string.rmb_string_format, options.get(i)));
                        textView.setWidth(itemWidth);
                    }
                    textView.setSelected(true);
                } else {
                    textView = createAmountTab(getString(R.string.rmb_string_format, options.get(i)));
                    textView.setWidth(itemWidth);
                    textView.setSelected(false);
                }
                // The index tag lets the shared click logic map a tab back to its options entry,
                // since tab j is options entry j.
                textView.setTag(i);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        for (int j=0; j<withdrawAmountFbl.getChildCount(); j++) {
                            View childView = withdrawAmountFbl.getChildAt(j);
                            if (position == j) {
                                childView.setSelected(true);
                            } else {
                                childView.setSelected(false);
                            }
                        }
                        // Recomputed from options on each tap, so the stored cents always follow
                        // the selected tab.
                        withdrawAmountCents = (int) (Float.parseFloat(options.get(position)) * 100);
                    }
                });

                withdrawAmountFbl.addView(textView);
            }

            // The button stays disabled when no options exist.
            withdrawImmediatelyTv.setEnabled(!options.isEmpty());
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;

            // On error only a toast is shown; the existing tabs and button state are left as they
            // were.
            showToast2(e.getMessage());
        }
    };

    /**
     * Handles a submitted withdrawal; the button was disabled on submit and is re-enabled here or,
     * after success or review, by incomeInfoCallBack.
     */
    private ResponseCallBack<WithdrawMoneyResponse> withdrawMoneyCallBack = new ResponseCallBack<WithdrawMoneyResponse>() {
        @Override
        public void onSuccess(WithdrawMoneyResponse response) {
            if (shouldCancelAsyncWorker()) return;

            if (response != null && response.isResult()) {
                int status = response.getStatus();
                // Success and review both reload features and income: the feature reload can drop
                // the new-talent tab, and the income reload updates the balance and re-enables the
                // button.
                if (status == WithdrawMoneyResponse.Status.STATUS_SUCCEED) {
                    showWithdrawSucceedDialog();
                    loadUserFeature();
                    loadIncomeInfo();
                } else if (status == WithdrawMoneyResponse.Status.STATUS_REVIEWED) {
                    showWithdrawReviewedDialog();
                    loadUserFeature();
                    loadIncomeInfo();
                } else if (status == WithdrawMoneyResponse.Status.STATUS_FAILED) {
                    showWithdrawFailedDialog();
                    withdrawImmediatelyTv.setEnabled(true);
                } else {
                    withdrawImmediatelyTv.setEnabled(true);
                }
            } else {
                showWithdrawFailedDialog();
                withdrawImmediatelyTv.setEnabled(true);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;

            // Code -600 shows the exception's error text in a dialog, and any other code shows a
            // toast; the button is re-enabled in both cases.
            if (e.getCode() == -600) {
                CommonPositiveNegativeDialogFragment.newInstance(getString(R.string.withdraw_failed),
                        e.getError(), getString(R.string.confirm)).show(getSupportFragmentManager(), "withdraw_dialog");
            } else {
                showToast2(e.getMessage());
            }
            withdrawImmediatelyTv.setEnabled(true);

        }
    };

    /**
     * Stores the refreshed balance used by the submit check and by finish.
     */
    private ResponseCallBack<GetMyIncomeInfoResponse> incomeInfoCallBack = new ResponseCallBack<GetMyIncomeInfoResponse>() {

        @Override
        public void onSuccess(GetMyIncomeInfoResponse response) {
            if (shouldCancelAsyncWorker()) return;

            if (response != null && response.getInfo() != null) {
                cashBalance = response.getInfo().getCashbackTreasure();
                showCashBalance(cashBalance);
            }
            // Re-enabled even when the info is null, because this callback ends the disabled
            // period that starts after a successful or reviewed withdrawal.
            withdrawImmediatelyTv.setEnabled(true);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;

            showToast2(e.getMessage());
            withdrawImmediatelyTv.setEnabled(true);
        }
    };

    /**
     * The adapter calls this when an exchange is tapped on a gift row, which starts the two-step
     * exchange.
     */
    private Consumer<P25PlatformCouponGiftVO> exchangeConsumer = new Consumer<P25PlatformCouponGiftVO>() {
        @Override
        public void accept(P25PlatformCouponGiftVO giftVO) {
            exchangeGift(giftVO);
        }
    };

    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Reads the current fields, so load-more always continues the active sort at the next
            // unfetched page.
            loadCouponGifts(sortType, pageIndex);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bind_account_layout:
                    // Request code 9 is the one onActivityResult checks for the bound account
                    // result.
                    BindAlipayAccountActivity.startForResult(WithdrawActivity.this, 9);
                    break;
                case R.id.withdraw_immediately_tv:
                    // Compared in cents: with a balance of 12.5 (1250) and an option of "20"
                    // (2000), a toast is shown and no request is sent.
                    if (withdrawAmountCents > cashBalance * 100) {
                        showToastRes(R.string.insufficient_cash_balance);
                        return;
                    }
                    submitWithdraw(withdrawAmountCents);
                    // Disabled right after submitting so repeated taps cannot send duplicate
                    // withdrawals before a callback answers.
                    withdrawImmediatelyTv.setEnabled(false);
                    break;
                case R.id.withdraw_record_tv:
                    WithdrawRecordActivity.start(WithdrawActivity.this);
                    break;
                case R.id.exchange_record_tv:
                    ExchangeGiftRecordActivity.launch(WithdrawActivity.this);
                    break;
                case R.id.expand_exchange_desc_tv:
                    // The selected state records whether the description is expanded, so each tap
                    // switches between two lines and unlimited lines.
                    if (v.isSelected()) {
                        exchangeDescTv.setMaxLines(2);
                        expandExchangeDescTv.setText(R.string.expand);
                        expandExchangeDescTv.setSelected(false);
                    } else {
                        exchangeDescTv.setMaxLines(Integer.MAX_VALUE);
                        expandExchangeDescTv.setText(R.string.collapse);
                        expandExchangeDescTv.setSelected(true);
                    }
                    break;
                case R.id.comprehensive_recommend_tv:
                case R.id.gift_amount_tv:
                case R.id.exchange_overage_tv:
                    sortCouponGifts(v.getId());
                    break;
            }
        }
    };

    /**
     * First step of an exchange: the check call for the gift id; on success, a tips dialog shows
     * the gift's amount and cost, and confirming it runs confirmExchange.
     */
    private void exchangeGift(final P25PlatformCouponGiftVO gift){
        P25Service.fetchVoidResult(gift.getId(), requestTag, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) return;
                String errorMsg;
                // Only code -404 replaces the server message with a local string; every error ends
                // in the same prompt dialog.
                if (e.getCode() == -426) {
                    errorMsg = e.getMessage();
                } else if (e.getCode() == -404) {
                    errorMsg = getString(R.string.gift_not_exist);
                } else {
                    errorMsg = e.getMessage();
                }
                CommonPositiveNegativeDialogFragment.newInstance(getString(R.string.prompt), errorMsg,
                        getString(R.string.i_know)).show(getSupportFragmentManager(), "ErrorTips");
            }

            @Override
            public void onSuccess(VoidResponse response) {
                if (shouldCancelAsyncWorker()) return;

                CouponGiftTipsDialogFragment giftTipsDialogFragment =
                        CouponGiftTipsDialogFragment.newInstance(gift.getGiftAmount(), gift.getGiftCost(), gift.getPlatformUserType());
                giftTipsDialogFragment.setOnConfirmRunnable(new Runnable() {
                    @Override
                    public void run() {
                        confirmExchange(gift);
                    }
                });
                giftTipsDialogFragment.show(getSupportFragmentManager(), "CouponGiftTips");
            }
        });
    }

    /**
     * The parameters shadow the fields and capture the request's sort and page, so the response
     * can be checked against the current state. Pages hold 10 items.
     */
    private void loadCouponGifts(int sortType, final int pageIndex) {
        int numPerPage = 10;
        P25Service.getCouponGiftPage(sortType, pageIndex, numPerPage, requestTag, new RetrofitCallBack<CouponGiftPageResponse>() {
            @Override
            public void onSuccess(CouponGiftPageResponse response) {
                if (shouldCancelAsyncWorker()) return;
                // Load-more is marked complete before the stale check, so even a dropped response
                // releases the loading state.
                couponGiftRv.setLoadMoreComplete();
                // The description is taken from whichever response arrives first, whatever its
                // sort or page, and the expand toggle is reset to collapsed.
                if (response != null && WithdrawActivity.this.statement == null) {
                    WithdrawActivity.this.statement = response.getStatement();
                    expandExchangeDescTv.setText(R.string.expand);
                    expandExchangeDescTv.setSelected(false);
                    exchangeDescTv.setMaxLines(2);
                    exchangeDescTv.setText(statement);
                }
                // Drops stale pages: if a sort-0 page-0 request is still pending when the user
                // picks gift amount (sortType 2), its items are ignored.
                if (sortType != WithdrawActivity.this.sortType
                        || pageIndex != WithdrawActivity.this.pageIndex) return;
                // Page 0 means a fresh list, so old items are cleared and the list scrolls to the
                // top before the new page is appended.
                if (WithdrawActivity.this.pageIndex == 0) {
                    couponGiftAdapter.clearItems();
                    couponGiftRv.scrollToPosition(0);
                }
                // A non-empty page appends its items and advances pageIndex; an empty page stops
                // load-more.
                if (response != null && !response.getDataPage().isEmpty()) {
                    couponGiftAdapter.addItems(response.getDataPage().getDataList());
                    couponGiftRv.setCanLoadMore(true);
                    WithdrawActivity.this.pageIndex++;
                } else couponGiftRv.setCanLoadMore(false);
            }

            @Override
            public void onError(CustomException e) {
                // After an error load-more stays off until a sort change starts again from page 0.
                if (shouldCancelAsyncWorker()) return;
                showToast2(e.getMessage());
                couponGiftRv.setLoadMoreComplete();
                couponGiftRv.setCanLoadMore(false);
            }
        });
    }

    /**
     * Second step of an exchange: fetches the gift link, stores it on the gift, marks the row
     * exchanged and shows the link in a dialog; a null response does nothing.
     */
    private void confirmExchange(final P25PlatformCouponGiftVO gift){
        P25Service.getLink(gift.getId(), requestTag, new RetrofitCallBack<LinkResponse>() {
            @Override
            public void onSuccess(LinkResponse response) {
                if (shouldCancelAsyncWorker()) return;

                if (response != null) {
                    gift.setGiftUrl(response.getLink());
                    couponGiftAdapter.markExchanged(gift);
                    CouponGiftExchangedDialogFragment.newInstance(gift.getGiftAmount(), gift.getPlatformUserType(), response.getLink())
                            .show(getSupportFragmentManager(), "CouponGiftExchanged");
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) return;

                String errorMsg;
                if (e.getCode() == -426) {
                    errorMsg = e.getMessage();
                } else if (e.getCode() == -404) {
                    errorMsg = getString(R.string.gift_not_exist);
                } else {
                    errorMsg = e.getMessage();
                }
                CommonPositiveNegativeDialogFragment.newInstance(getString(R.string.prompt), errorMsg,
                        getString(R.string.i_know)).show(getSupportFragmentManager(), "ErrorTips");
            }
        });
    }

    /**
     * Starts the feature-then-options chain; it runs on create and after a withdrawal that
     * succeeds or goes to review.
     */
    private void loadUserFeature() {
        PersonalApiCalls.getUserFeatures(requestTag, userFeatureCallBack);
    }

    private void loadIncomeInfo() {
        TbkMemberRequests.getMyIncomeInfo(requestTag, incomeInfoCallBack);
    }

    /**
     * Builds one 40dp centered amount tab; its text color is a color state list, so setSelected
     * changes how it looks.
     */
    private TextView createAmountTab(String title) {
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setHeight(PlatformUtil.dip2px(40));
        textView.setBackgroundResource(R.drawable.bg_withdraw_amount_tab);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(ContextCompat.getColorStateList(this,
                R.color.txt_color_white_selected_666666_normal_selector));
        textView.setText(title);
        return textView;
    }

    /**
     * Puts the balance under "extra_cash_money", the key onCreate reads from the intent extras and
     * finish returns.
     */
    public static void openWithdraw(Activity activity, float cashMoney, int reqCode) {
        Bundle args = new Bundle();
        args.putFloat("extra_cash_money", cashMoney);
        BaseActivity.startActivityForResult(activity, args, reqCode, WithdrawActivity.class);
    }

    /**
     * Called only from userFeatureCallBack after options has been cleared; calling it alone would
     * append server options to the old list.
     */
    private void loadWithdrawOptions() {
        TbkMemberRequests.listWithdrawMoneyOptions(requestTag, withdrawOptionCallBack);
    }

    /**
     * Must run after setContentView. The account layout and the withdraw button start disabled
     * until the options or income callbacks enable them.
     */
    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cashTv = findViewById(R.id.cash_tv);
        showCashBalance(cashBalance);

        bindAccountLayout = findViewById(R.id.bind_account_layout);
        accountTv = findViewById(R.id.withdraw_account_tv);

        withdrawAmountFbl = findViewById(R.id.withdraw_amount_fbl);
        TextView withdrawRecordTv = findViewById(R.id.withdraw_record_tv);
        modifyAccountTv = findViewById(R.id.modify_account_tv);
        accountArrowIv = findViewById(R.id.account_arrow_iv);
        withdrawImmediatelyTv = findViewById(R.id.withdraw_immediately_tv);

        TextView exchangeRecordTv = findViewById(R.id.exchange_record_tv);
        exchangeDescTv = findViewById(R.id.exchange_desc_tv);
        expandExchangeDescTv = findViewById(R.id.expand_exchange_desc_tv);
        comprehensiveRecommendTv = findViewById(R.id.comprehensive_recommend_tv);
        giftAmountTv = findViewById(R.id.gift_amount_tv);
        exchangeOverageTv = findViewById(R.id.exchange_overage_tv);

        comprehensiveRecommendTv.setSelected(true);
        comprehensiveRecommendTv.setTypeface(null, Typeface.BOLD);

        couponGiftRv = findViewById(R.id.coupon_gift_rv);
        couponGiftRv.setLayoutManager(new LinearLayoutManager(this));
        couponGiftRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        couponGiftRv.setOnLoadMoreListener(loadMoreListener);
        couponGiftAdapter = new CouponGiftRecyclerAdapter();
        couponGiftAdapter.setOnExchangeClickListener(exchangeConsumer);
        couponGiftRv.setAdapter(couponGiftAdapter);

        withdrawRecordTv.setOnClickListener(onClickListener);
        bindAccountLayout.setOnClickListener(onClickListener);
        withdrawImmediatelyTv.setOnClickListener(onClickListener);
        exchangeRecordTv.setOnClickListener(onClickListener);
        expandExchangeDescTv.setOnClickListener(onClickListener);

        comprehensiveRecommendTv.setOnClickListener(onClickListener);
        giftAmountTv.setOnClickListener(onClickListener);
        exchangeOverageTv.setOnClickListener(onClickListener);

        bindAccountLayout.setEnabled(false);
        withdrawImmediatelyTv.setEnabled(false);
    }

    /**
     * Enables the account row even when no account is bound, so the user can open the bind screen.
     * An empty account shows a prompt with the arrow; otherwise a masked form from getStarString
     * (start 3, the account length) is shown with the modify label.
     */
    private void showAlipayAccount(String account) {
        bindAccountLayout.setEnabled(true);
        if (TextUtils.isEmpty(account)) {
            accountTv.setTextColor(ContextCompat.getColor(this, R.color.sub_red));
            accountTv.setText(R.string.please_first_bind_alipay_);
            modifyAccountTv.setVisibility(View.GONE);
            accountArrowIv.setVisibility(View.VISIBLE);
        } else {
            accountTv.setTextColor(ContextCompat.getColor(this, R.color.black_important));
            String showAccount = BizrankingTextUtil.getStarString(account, 3, account.length());
            accountTv.setText(showAccount);
            modifyAccountTv.setVisibility(View.VISIBLE);
            accountArrowIv.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the amount with two decimals and shrinks only the first character to 78% of the text
     * size.
     */
    private void showCashBalance(float initialCash) {
        String cashText = getString(R.string.rmb_float_format_two_decimal, initialCash);
        SpannableString cashSS = new SpannableString(cashText);
        cashSS.setSpan(new RelativeSizeSpan(0.78f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        cashTv.setText(cashSS);
    }

    /**
     * Repeated taps toggle a header: gift amount goes 2, 1, 2 and overage goes 4, 3, 4; switching
     * from another tab always gives 2 or 4. Tapping comprehensive while it is selected does
     * nothing.
     */
    private void sortCouponGifts(int viewId){
        if (viewId == R.id.comprehensive_recommend_tv) {
            if (comprehensiveRecommendTv.isSelected()) return;
            sortType = 0;
        } else if (viewId == R.id.gift_amount_tv) {
            if (sortType != 2) {
                sortType = 2;
                giftAmountTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_red_48x48, 0);
            } else {
                sortType = 1;
                giftAmountTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_red_down_grey_48x48, 0);
            }
        } else if (viewId == R.id.exchange_overage_tv) {
            if (sortType != 4) {
                sortType = 4;
                exchangeOverageTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_red_48x48, 0);
            } else {
                sortType = 3;
                exchangeOverageTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_red_down_grey_48x48, 0);
            }
        }

        // Resetting to page 0 makes the response clear the list, and it makes any pending response
        // for the old sort fail the stale check.
        pageIndex = 0;
        comprehensiveRecommendTv.setSelected(viewId == R.id.comprehensive_recommend_tv);
        comprehensiveRecommendTv.setTypeface(null, viewId == R.id.comprehensive_recommend_tv ? Typeface.BOLD : Typeface.NORMAL);
        giftAmountTv.setSelected(viewId == R.id.gift_amount_tv);
        giftAmountTv.setTypeface(null, viewId == R.id.gift_amount_tv ? Typeface.BOLD : Typeface.NORMAL);
        exchangeOverageTv.setSelected(viewId == R.id.exchange_overage_tv);
        exchangeOverageTv.setTypeface(null, viewId == R.id.exchange_overage_tv ? Typeface.BOLD : Typeface.NORMAL);

        // Headers that are not the tapped one get the neutral arrow icon, so only the active
        // header shows a direction.
        if (viewId != R.id.gift_amount_tv) {
            giftAmountTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_grey_48x48, 0);
        }
        if (viewId != R.id.exchange_overage_tv) {
            exchangeOverageTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_grey_48x48, 0);
        }

        loadCouponGifts(sortType, pageIndex);
    }

    private void showWithdrawFailedDialog() {
        DialogUtil.createSingleTitleButtonDialog(this, R.string.withdraw_failed,
                R.string.withdraw_failed_description, R.string.known, false).show();
    }

    private void showWithdrawReviewedDialog() {
        DialogUtil.createSingleButtonDialog(this, R.string.withdraw_money_reviewed_dialog_content,
                R.string.known, null).show();
    }

    private void showWithdrawSucceedDialog() {
        DialogUtil.createSingleButtonDialog(this, R.string.withdraw_money_succeed_dialog_content,
                R.string.known, null).show();
    }

    /**
     * The amount is sent in cents, as computed from the selected option.
     */
    private void submitWithdraw(int amountCents) {
        TbkMemberRequests.withdrawMoney(amountCents, requestTag, withdrawMoneyCallBack);
    }

    @Override
    public void finish() {
        // Returns RESULT_OK with the new balance only when it changed: a start of 50.0 followed by
        // a refreshed balance of 30.0 returns 30.0.
        if (initialCash == cashBalance) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("extra_cash_money", cashBalance);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful result for request 9 that carries data updates the account row;
        // everything else goes to the superclass.
        if (requestCode == 9
                && resultCode == RESULT_OK && data != null) {
            showAlipayAccount(data.getStringExtra("extra_alipay_account"));
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView so that initView's showCashBalance displays the passed balance;
        // both fields start equal, so an unchanged balance finishes as cancelled.
        cashBalance = initialCash = getIntent().getFloatExtra("extra_cash_money", 0f);
        setContentView(R.layout.activity_withdraw);
        initView();

        // The feature chain and the first coupon page load in parallel; the two have no shared
        // state apart from requestTag.
        loadUserFeature();
        loadCouponGifts(sortType, pageIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged for this instance; the callbacks also guard themselves with
        // shouldCancelAsyncWorker.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in initView goes through finish, so the balance result is set on
        // this path too.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
