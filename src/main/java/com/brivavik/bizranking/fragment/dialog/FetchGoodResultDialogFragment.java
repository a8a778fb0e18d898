/*
 * Bottom-sheet dialog that shows goods recognized from the clipboard, either as one item with its
 * price, coupon and cashback breakdown or as a list of items. The factory methods pack the data
 * into the arguments Bundle, onCreate unpacks it (the list travels as Gson JSON), and initView
 * binds one of the two layouts from those fields. A tap on an item goes through LoginManager, then
 * picks a per-user-type way to build the purchase link, hands it to PurchasingClickUtil and
 * dismisses. Every request carries TAG, so onDismiss cancels whatever is still pending. For user
 * type 103 priced at 80 or more, a qualification check started in initView must finish before the
 * purchase path will proceed.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.FetchGoodsResultAdapter;
import com.brivavik.bizranking.fragment.base.BaseBottomSheetDialogFragment;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.P25Service;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GeneratePddPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.response.CheckVipCouponGiftQualificationResponse;
import com.brivavik.bizranking.network.response.GenerateKuaiShouPromotionGoodsUrlResponse;
import com.brivavik.bizranking.network.response.GenerateSuningAppletLinkInfoResponse;
import com.brivavik.bizranking.network.response.GenerateVipPromotionResponse;
import com.brivavik.bizranking.network.response.LinkResponse;
import com.brivavik.bizranking.network.response.UrlResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;
import com.brivavik.bizranking.widget.BottomSheetLoadmoreRecyclerView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 剪贴板识别出商品后的弹窗
 */
public class FetchGoodResultDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * Request tag passed to every network call in this class; onDismiss cancels all requests
     * registered under it in one call.
     */
    private final String TAG = FetchGoodResultDialogFragment.class.getSimpleName();
    /**
     * Argument key for the multi-result list, which is stored as a JSON string and rebuilt in
     * onCreate with a TypeToken.
     */
    private static final String EXTRA_MULTI_RESULT_LIST_STR = "multi_result_list_string";
    private static final String EXTRA_SIMPLE_ITEM = "discount";
    /**
     * Read with a default of true in onCreate, so a Bundle without this key behaves as search
     * text.
     */
    private static final String EXTRA_IS_SEARCH_TEXT = "is_search_text";
    /**
     * Only the list factory writes this key; when it is absent, onCreate reads false and the
     * single-item layout is used.
     */
    private static final String EXTRA_IS_MULTI_RESULT = "is_multi";
    /**
     * Set in onAttach and cleared in onDetach; the network callbacks and the span colours read it,
     * so they rely on the fragment still being attached.
     */
    private Context context;
    
    private OnDismissCallBack onDismissCallBack;
    
    /**
     * The single item to show and buy; it stays null when the list factory was used, and
     * generatePlatformGoodsUrl dereferences it without a check.
     */
    DiscountView discountView;
    private boolean isSearchText;
    private boolean isMultiResults;
    /**
     * Filled only when the JSON argument is non-empty, otherwise null when handed to the adapter.
     */
    private List<DiscountView> discountViewList;
    private TextView mGiftCouponAmountTv;

    /**
     * Boxed so that it can stay null until a qualification response arrives; it is passed to
     * generateVipPromotionUrl exactly as it is, null included.
     */
    private Boolean mGiftCouponPass;
    /**
     * Reset to false in onCreate and set to true once the qualification call returns, on success
     * or error; generatePlatformGoodsUrl refuses to proceed for user type 103 at a price of 80 or
     * more while it is false.
     */
    private boolean mIsVipChecked;

    

    public interface OnDismissCallBack {
        void onDismiss();
    }
    /**
     * Single-item factory: stores the item as Serializable and leaves the multi flag unset, so
     * onCreate reads false.
     */
    public static FetchGoodResultDialogFragment newInstance(DiscountView simpleItem, boolean isSearchText) {
        FetchGoodResultDialogFragment f = new FetchGoodResultDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_SIMPLE_ITEM, simpleItem);
        bundle.putBoolean(EXTRA_IS_SEARCH_TEXT, isSearchText);
        f.setArguments(bundle);
        return f;
    }

    /**
     * List factory: the list is turned into a JSON string with Gson instead of being put as
     * Serializable, and the multi flag is forced true even when the list is empty.
     */
    public static FetchGoodResultDialogFragment newInstance(List<DiscountView> simpleItem, boolean isSearchText) {
        FetchGoodResultDialogFragment f = new FetchGoodResultDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_MULTI_RESULT_LIST_STR, new Gson().toJson(simpleItem));
        bundle.putBoolean(EXTRA_IS_SEARCH_TEXT, isSearchText);
        bundle.putBoolean(EXTRA_IS_MULTI_RESULT, true);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fetch_good_result_fragment;
    }

    @Override
    protected void initView(View view) {
        MaxHeightLinearLayout rootLayout = view.findViewById(R.id.root_layout);
        // Caps the sheet at 106 dp plus 2.75 times 164 dp, each converted separately and summed
        // before truncation to int; for example, if dip2px gave 318 and 492, the cap is 318 + 1353
        // = 1671 px.
        rootLayout.setMaxHeight((int) (PlatformUtil.dip2px(106) + 2.75 * PlatformUtil.dip2px(164)));
        ImageView closeIv = view.findViewById(R.id.close_iv);
        TextView dialogTitleNoticeTv = view.findViewById(R.id.dialog_title_notice_tv);
        LinearLayout simpleResultLl = view.findViewById(R.id.simple_result_ll);
        ConstraintLayout simpleContentView = view.findViewById(R.id.simple_content_view);
        CImageView itemPhotoIv = view.findViewById(R.id.item_photo_iv);
        TextView itemTitleTv = view.findViewById(R.id.item_title_tv);
        TextView shopNameTv = view.findViewById(R.id.shop_name_tv);
        TextView priceTypeTv = view.findViewById(R.id.price_type_tv);
        TextView actPriceTv = view.findViewById(R.id.act_price_tv);
        LinearLayout discountsLl = view.findViewById(R.id.discounts_ll);
        LinearLayout couponView = view.findViewById(R.id.coupon_view);
        TextView couponTitleTv = view.findViewById(R.id.coupon_title_tv);
        couponTitleTv.setText(R.string.coupon_title_short);
        TextView couponPriceTv = view.findViewById(R.id.coupon_price_tv);
        LinearLayout cashbackView = view.findViewById(R.id.cashback_view);
        TextView guiderankDiscountTv = view.findViewById(R.id.guiderank_discount_tv);
        mGiftCouponAmountTv = view.findViewById(R.id.gift_coupon_amount_tv);
        TextView buyNowTv = view.findViewById(R.id.buy_now_tv);
        TextView noCashbackTv = view.findViewById(R.id.no_cashback_tv);
        RelativeLayout multiResultsRl = view.findViewById(R.id.multi_results_rl);
        BottomSheetLoadmoreRecyclerView multiResultsRv = view.findViewById(R.id.multi_results_rv);
        multiResultsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The whole list arrives through the arguments, so paging is marked complete and switched
        // off.
        multiResultsRv.setLoadMoreComplete();
        multiResultsRv.setCanLoadMore(false);
        closeIv.setOnClickListener(onClickListener);
        simpleContentView.setOnClickListener(onClickListener);
        buyNowTv.setOnClickListener(onClickListener);
        // Fields read here were filled in onCreate from the arguments; isMultiResults decides
        // which of the two layouts is shown.
        if (isMultiResults) {
            // 当有多个结果的时候 显示多个结果的信息 隐藏一个结果的信息
            multiResultsRl.setVisibility(View.VISIBLE);
            simpleResultLl.setVisibility(View.GONE);
            dialogTitleNoticeTv.setVisibility(View.VISIBLE);
            dialogTitleNoticeTv.setText(R.string.fetch_goods_result_dialog_buy_notice);
            // Taps on list rows go to onDiscountClickListener, not to the shared onClickListener.
            multiResultsRv.setAdapter(new FetchGoodsResultAdapter(getActivity(), discountViewList, onDiscountClickListener));
        } else {
            // 当只有一个结果的时候 显示一个结果的信息 隐藏多个结果的信息
            multiResultsRl.setVisibility(View.GONE);
            simpleResultLl.setVisibility(View.VISIBLE);
            // With no single item, the layout stays as inflated and neither tap path can buy
            // anything.
            if (discountView != null) {
                // A positive cashback picks the button text and hides the no-cashback notice; zero
                // or less shows the notice instead.
                buyNowTv.setText(discountView.getCashback() > 0 ? R.string.buyer_no_request_buy : R.string.buyer_no_request_buy_no_cashback);
                noCashbackTv.setVisibility(discountView.getCashback() > 0 ? View.GONE : View.VISIBLE);
                simpleContentView.setEnabled(true);
                buyNowTv.setEnabled(true);
                String realTitle = discountView.getTitle();
                int userType = discountView.getUserType();
                // The notice asking the user to check the content appears for search text and for
                // user types 0, 1 and 103; all other types hide it.
                if (isSearchText || userType == 0 || userType == 1
                        || userType == 103) {
                    dialogTitleNoticeTv.setVisibility(View.VISIBLE);
                    dialogTitleNoticeTv.setText(R.string.fetch_goods_result_dialog_check_content_notice);
                } else {
                    dialogTitleNoticeTv.setVisibility(View.GONE);
                }
                itemPhotoIv.setImage(discountView.getPhotoUrl());

                String userTypeName = UserTypeMap.getUserTypeName(userType);

                // When the user type has a name, it is drawn as a rounded badge in front of the
                // shop nick; the span covers only indexes 0 to the name length, so a two-character
                // name styles characters 0 and 1 and the nick stays plain.
                if (!TextUtils.isEmpty(userTypeName)) {
                    SpannableString spannableStringBuilder = new SpannableString(userTypeName + discountView.getNick());
                    spannableStringBuilder.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.white), PlatformUtil.dip2px(11), PlatformUtil.dip2px(2), PlatformUtil.dip2px(4), ContextCompat.getColor(context, R.color.C_F97665), ContextCompat.getColor(context, R.color.sub_red), PlatformUtil.dip2px(16), PlatformUtil.dip2px(2), 0, ContextCompat.getColor(context, R.color.transparent), true), 0, userTypeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    shopNameTv.setText(spannableStringBuilder);
                } else {
                    shopNameTv.setText(discountView.getNick());
                }

                itemTitleTv.setText(realTitle);
                // Cashback branch: the allowance text is shown, and the price label depends on
                // whether a coupon (floatOff > 0) also applies.
                if (discountView.getCashback() > 0) {
                    cashbackView.setVisibility(View.VISIBLE);
                    guiderankDiscountTv.setText(context.getString(R.string.guide_allowance_format, BizrankingTextUtil.getRmbSpacePriceWithTwoDecimal(discountView.getCashback())));
                    if (discountView.getFloatOff() > 0) {
                        priceTypeTv.setText(R.string.after_guiderank_discount_with_coupon_price_1);
                    } else {
                        priceTypeTv.setText(R.string.after_guiderank_discount_price);
                    }
                    if (discountView.getFloatOff() > 0) {
                        couponView.setVisibility(View.VISIBLE);
                        couponPriceTv.setText(discountView.getOff());
                    } else {
                        couponView.setVisibility(View.GONE);
                    }
                } else {
                    cashbackView.setVisibility(View.GONE);
                    // No-cashback branch: with a coupon, target types 39 and 41 choose the label,
                    // and any other target type leaves the label as it was in the layout.
                    if (discountView.getFloatOff() > 0) {
                        if (discountView.getTargetType() == 39) {
                            priceTypeTv.setText(R.string.coupon_price);
                        } else if (discountView.getTargetType() == 41) {
                            priceTypeTv.setText(R.string.special_offer_price);
                        }
                        couponView.setVisibility(View.VISIBLE);
                        couponPriceTv.setText(discountView.getOff());
                    } else {
                        couponView.setVisibility(View.GONE);

                        // Neither cashback nor coupon, so the label is built from the user type
                        // name.
                        priceTypeTv.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(userType)));
                    }
                }
                actPriceTv.setText(discountView.getActPriceAfterCashback());
                // Reads the visibilities set just above; the discounts row is hidden only when
                // both the coupon and cashback views are gone.
                if (couponView.getVisibility() == View.GONE && cashbackView.getVisibility() == View.GONE) {
                    discountsLl.setVisibility(View.GONE);
                } else {
                    discountsLl.setVisibility(View.VISIBLE);
                }
                // Same condition as the gate in generatePlatformGoodsUrl for case 103, so every
                // item that gets blocked there has a check started here.
                if (userType == 103 && discountView.getFloatOrgPrice() >= 80) {
                    // vip才需要查询专享券权益资格
                    checkVipCouponGiftQualification(discountView.getGoodsId());
                }
            }
        }
    }
    
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            discountView = (DiscountView) getArguments().getSerializable(EXTRA_SIMPLE_ITEM);
            String json = getArguments().getString(EXTRA_MULTI_RESULT_LIST_STR);
            // Defaults to true when the key is missing.
            isSearchText = getArguments().getBoolean(EXTRA_IS_SEARCH_TEXT, true);
            isMultiResults = getArguments().getBoolean(EXTRA_IS_MULTI_RESULT, false);
            if (!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<List<DiscountView>>() {
                }.getType();
                // Gson needs the TypeToken to rebuild DiscountView elements instead of generic
                // maps.
                discountViewList = new Gson().fromJson(json, type);
            }
        }
        // Every new instance starts unchecked, so a purchase for type 103 at 80 or more waits for
        // this instance's own qualification call.
        mIsVipChecked = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Records the close event, then cancels pending requests so their callbacks do not fire
        // after dismissal, then notifies the listener before the superclass handles the dismissal.
        EventTraceRecordManager.putRecordToDB("剪贴板弹窗", "剪贴板弹窗_关闭", null, null, null);
        ApiClient.getInstance().cancelByTag(TAG);
        if(onDismissCallBack!=null) {
            onDismissCallBack.onDismiss();
        }
        super.onDismiss(dialog);
    }

    /**
     * Asks the server for gift-coupon eligibility; the result sets the gift amount text,
     * mGiftCouponPass and mIsVipChecked, which generatePlatformGoodsUrl reads later.
     */
    private void checkVipCouponGiftQualification(String itemId) {
        P25Service.checkVipCouponGiftQualification(
                itemId, TAG, new RetrofitCallBack<CheckVipCouponGiftQualificationResponse>() {
                    @Override public void onSuccess(CheckVipCouponGiftQualificationResponse checkVipCouponGiftQualificationResponse) {
                        // If the dialog is no longer visible the callback returns early, which
                        // also leaves mIsVipChecked false.
                        if(!isVisible()){
                            return;
                        }
                        if (checkVipCouponGiftQualificationResponse != null) {
                            // Only a positive amount shows the gift text; zero or negative hides
                            // it.
                            if (checkVipCouponGiftQualificationResponse.getGiftCouponAmount() > 0) {
                                mGiftCouponAmountTv.setVisibility(View.VISIBLE);
                                mGiftCouponAmountTv.setText(getString(R.string.clipboard_gift_amount_format,
                                        BizrankingTextUtil.getRmbPriceWithTwoDecimal(
                                                checkVipCouponGiftQualificationResponse.getGiftCouponAmount())));
                            } else {
                                mGiftCouponAmountTv.setVisibility(View.GONE);
                            }
                            mGiftCouponPass = checkVipCouponGiftQualificationResponse.isPass();
                        }
                        // Set even when the response is null, so the purchase gate opens with
                        // mGiftCouponPass still null.
                        mIsVipChecked = true;
                    }

                    @Override public void onError(CustomException exception) {
                        // An error also opens the gate, leaving mGiftCouponPass unchanged, so a
                        // failed check does not block buying.
                        mIsVipChecked = true;
                    }
                });
    }

    private final OnBizrankingClickListener onClickListener = new OnBizrankingClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.close_iv:
                    dismiss();
                    break;
                // Tapping the item area and tapping the buy button take the same path: trace
                // record, login, then link generation.
                case R.id.simple_content_view:
                case R.id.buy_now_tv:
                    EventTraceRecordManager.putRecordToDB("剪贴板弹窗", "剪贴板弹窗_购买", null, null, null);
                    LoginManager.startLogin(context, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            // The single item can be null when the list factory was used, and
                            // generatePlatformGoodsUrl would fail on it.
                            if (discountView == null) {
                                return;
                            }
                            // 跳转到用户对应的平台区查看用户要购买的商品
                            generatePlatformGoodsUrl();
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                default:
                    break;
            }
        }
    };

    /**
     * 购买商品
     */
    final void generatePlatformGoodsUrl() {
        final int userType = discountView.getUserType();
        switch (userType) {
            case 0:
            case 1:
                // 淘宝商品则进行打标处理
                MemberOrderService.markTbkOrderByCode(discountView.getLink(), TAG, new ResponseCallBack<LinkResponse>() {
                    @Override
                    public void onSuccess(LinkResponse response) {
                        if (response != null && !TextUtils.isEmpty(response.getLink())) {
                            PurchasingClickUtil.click(context, userType, response.getLink(), discountView.getCashback());
                        } else {
                            PurchasingClickUtil.click(context, userType, discountView.getLink(), discountView.getCashback());
                        }
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(CustomException exception) {
                        PurchasingClickUtil.click(context, userType, discountView.getLink(), discountView.getCashback());
                        dismissAllowingStateLoss();
                    }
                });
                break;
            case 101:
                // The result is handled by generateUrlCb, which falls back to the item's own link
                // when no URL comes back.
                MemberOrderService.generateJDPromotionGoodsUrlBasic(
                        discountView.getLink(), discountView.getCouponUrl(), null,
                        3003626730L, TAG, generateUrlCb);
                break;
            case 106:
                GeneratePddPromotionGoodsUrlRequest request =
                        new GeneratePddPromotionGoodsUrlRequest(
                                discountView.getLink(), discountView.getItemId(),
                                "YOUR_PDD_PID", "19", null, null);
                // Opens straight away with the request object for PurchasingClickUtil to use; this
                // branch does not dismiss the dialog.
                PurchasingClickUtil.click(getActivity(), 106, discountView.getLink(), 0, true, request);
                break;
            case 103:
                // Returns without any feedback while the qualification check is still pending; the
                // user must tap again after it completes.
                if (!mIsVipChecked && discountView.getFloatOrgPrice() >= 80) {
                    return;
                }
                MemberOrderService.generateVipPromotionUrl(discountView.getLink(), discountView.getGoodsId(),
                        "YOUR_VIP_CPS_ID", null, null, mGiftCouponPass, TAG, generateVipUrlCb);
                break;
            case 102:
                MemberOrderService.generateSuningAppletLinkInfo(discountView.getLink(), discountView.getCouponUrl(), "YOUR_SUNING_APP_ID", null, null, null, TAG, generateSuningAppletLinkInfoCb);
                break;
            case 110:
                // Long.parseLong throws NumberFormatException if the item id is null or not a
                // decimal number.
                MemberOrderService.generateKuaiShouPromotionGoodsUrl(null, null, Long.parseLong(discountView.getItemId()),"YOUR_KUAISHOU_PID",TAG, generateKsUrlCb);
                break;
            default:
                // Any other user type opens the item's own link directly and dismisses.
                PurchasingClickUtil.click(context, userType, discountView.getLink(), discountView.getCashback(), false);
                dismissAllowingStateLoss();
                break;
        }
    }

    private final ResponseCallBack<UrlResponse> generateUrlCb = new ResponseCallBack<UrlResponse>() {

        @Override
        public void onSuccess(UrlResponse response) {
            // A response that arrives after the dialog is hidden is ignored, so nothing opens and
            // no dismissal happens.
            if(!isVisible()){
                return;
            }
            // A non-empty URL is opened with the flag true; an empty one or a null response falls
            // back to the item link with the flag false.
            if (response != null && !TextUtils.isEmpty(response.getUrl())) {
                // 获取到推广链接则跳转到推广链接
                PurchasingClickUtil.click(context, discountView.getUserType(), response.getUrl(), discountView.getCashback(), true);
            } else {
                PurchasingClickUtil.click(context, discountView.getUserType(), discountView.getLink(), discountView.getCashback(), false);
            }
            dismissAllowingStateLoss();
        }

        @Override
        public void onError(CustomException exception) {
            if(!isVisible()){
                return;
            }
            PurchasingClickUtil.click(context, discountView.getUserType(), discountView.getLink(), discountView.getCashback(), false);
            dismissAllowingStateLoss();
        }
    };

    private final ResponseCallBack<GenerateSuningAppletLinkInfoResponse> generateSuningAppletLinkInfoCb = new ResponseCallBack<GenerateSuningAppletLinkInfoResponse>() {

        @Override
        public void onSuccess(GenerateSuningAppletLinkInfoResponse response) {
            if(!isVisible()){
                return;
            }
            // On success the whole response is serialized to JSON and passed where a link usually
            // goes, with user type 102.
            if (response != null && !TextUtils.isEmpty(response.getAppId())) {
                // 获取到小程序链接信息则以其跳转
                PurchasingClickUtil.click(context, 102, new Gson().toJson(response), discountView.getCashback(), true);
            } else {
                PurchasingClickUtil.click(context, discountView.getUserType(), discountView.getLink(), discountView.getCashback(), false);
            }
            dismissAllowingStateLoss();
        }

        @Override
        public void onError(CustomException exception) {
            if(!isVisible()){
                return;
            }
            PurchasingClickUtil.click(context, discountView.getUserType(), discountView.getLink(), discountView.getCashback(), false);
            dismissAllowingStateLoss();
        }
    };

    private final ResponseCallBack<GenerateVipPromotionResponse>  generateVipUrlCb = new ResponseCallBack<GenerateVipPromotionResponse>() {

        @Override
        public void onSuccess(GenerateVipPromotionResponse response) {
            if(!isVisible()){
                return;
            }
            // Success requires both a non-null response and its own success flag; both the
            // deeplink and the ulUrl are passed along.
            if (response != null && response.isSuccess()) {
                PurchasingClickUtil.click(context, 103, response.getDeeplinkUrl(),
                        response.getUlUrl(), discountView.getCashback(), true);
            } else {
                PurchasingClickUtil.click(context, 103, discountView.getLink(), discountView.getCashback(), false);
            }
            dismissAllowingStateLoss();
        }

        @Override
        public void onError(CustomException exception) {
            if(!isVisible()){
                return;
            }
            PurchasingClickUtil.click(context, 103, discountView.getLink(), discountView.getCashback(), false);
            dismissAllowingStateLoss();
        }
    };

    private final ResponseCallBack<GenerateKuaiShouPromotionGoodsUrlResponse> generateKsUrlCb = new ResponseCallBack<GenerateKuaiShouPromotionGoodsUrlResponse>() {
        @Override
        public void onSuccess(GenerateKuaiShouPromotionGoodsUrlResponse response) {
            // Either one of the two returned URLs is enough to use the promoted path; both are
            // passed, even if one is empty.
            if (response != null && (!TextUtils.isEmpty(response.getKwaiUrl()) || !TextUtils.isEmpty(response.getNebulaKwaiUrl()))) {
                // 获取到推广链接则跳转到推广链接
                PurchasingClickUtil.click(context, 110, response.getKwaiUrl(), response.getNebulaKwaiUrl(), discountView.getCashback(), true);
            } else {
                PurchasingClickUtil.click(context, 110, discountView.getLink(), discountView.getCashback(), false);
            }
            dismissAllowingStateLoss();
        }

        @Override
        public void onError(CustomException exception) {
            PurchasingClickUtil.click(context, 110, discountView.getLink(), discountView.getCashback(), false);
            dismissAllowingStateLoss();
        }
    };

    /**
     * Purchase path for list rows: only user types 0 and 1 go through order marking, and every
     * other type opens the row's own link directly, with none of the per-type link generation of
     * the single-item path.
     */
    private final FetchGoodsResultAdapter.OnDiscountClickListener onDiscountClickListener = (discount) -> {
        EventTraceRecordManager.putRecordToDB("剪贴板弹窗", "剪贴板弹窗_购买", null, null, null);
        LoginManager.startLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                // Guards against a null row item delivered by the adapter.
                if (discount == null) {
                    return;
                }
                int userType = discount.getUserType();

                switch (userType) {
                    case 0:
                    case 1:
                        MemberOrderService.markTbkOrderByCode(discount.getLink(), TAG, new ResponseCallBack<LinkResponse>() {
                            @Override
                            public void onSuccess(LinkResponse response) {
                                if (response != null && !TextUtils.isEmpty(response.getLink())) {
                                    // 获取支持联盟推广链接
                                    PurchasingClickUtil.click(context, userType, response.getLink(), discount.getCashback());
                                } else {
                                    PurchasingClickUtil.click(context, userType, discount.getLink(), discount.getCashback());
                                }
                                dismissAllowingStateLoss();
                            }

                            @Override
                            public void onError(CustomException exception) {
                                // On error the row's own link is opened, so a failed marking call
                                // still lets the user buy.
                                PurchasingClickUtil.click(context, userType, discount.getLink(), discount.getCashback());
                                dismissAllowingStateLoss();
                            }
                        });
                        break;

                    default:
                        PurchasingClickUtil.click(context, userType, discount.getLink(), discount.getCashback());
                        dismissAllowingStateLoss();
                        break;
                }
            }

            @Override
            public void onLoginFailed() {

            }
        });
    };
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the dialog records another page read.
        PageReadRecordManager.putRecordToDB("剪贴板弹窗");
    }

    /**
     * The callback runs inside onDismiss after requests are cancelled and before the superclass
     * handles the dismissal; it can be null.
     */
    public void setOnDismissCallBack(OnDismissCallBack onDismissCallBack){
        this.onDismissCallBack=onDismissCallBack;
    }
}
