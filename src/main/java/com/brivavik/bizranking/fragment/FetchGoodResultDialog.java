/*
 * Bottom-sheet dialog that shows one product result and lets the user buy it or start a comparison
 * request through ComparisonRequestManager. Its arguments put it in one of three modes: a single
 * DiscountView, a list of them shown in a RecyclerView, or a raw link whose product details are
 * fetched through GoodsApi. onCreate copies the arguments into fields, initView binds the views
 * and starts any fetch, and the response callbacks fill the views and re-enable the buttons.
 * Buying goes through login and then generatePlatformGoodsUrl, whose per-type callbacks open the
 * purchase link via PurchasingClickUtil and dismiss the dialog; onDismiss cancels the outstanding
 * requests by TAG and notifies the dismiss callback.
 */
package com.brivavik.bizranking.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ComparisonRequestManager;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.FetchGoodsResultAdapter;
import com.brivavik.bizranking.fragment.base.BaseBottomSheetDialogFragment;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.network.API.OrderApi;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.GoodsApi;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.Editor;
import com.brivavik.bizranking.network.bean.EventTracingClickRecord;
import com.brivavik.bizranking.network.bean.FetchedGoodsInfo;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GeneratePddPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.response.FetchGoodsInfoResponse;
import com.brivavik.bizranking.network.response.FetchTbGoodsBaseInfoResponse;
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
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;
import com.brivavik.bizranking.widget.BottomSheetLoadmoreRecyclerView;
import com.brivavik.bizranking.widget.BuyerAvatarAnimView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.List;

/**
 * The fields below are filled in onCreate from the arguments and in initView from the layout. The
 * network callbacks and click handlers read both, and they are only wired up from initView, so
 * they rely on that order.
 */
public class FetchGoodResultDialog extends BaseBottomSheetDialogFragment {
    private static final String EXTRA_SIMPLE_ITEM              = "discount";
    private static final String EXTRA_SHOW_HEADER              = "show_header";
    private static final String EXTRA_LINK                     = "link";
    private static final String EXTRA_PATTERN                  = "pattern";
    private static final String EXTRA_USER_TYPE                = "user_type";
    private static final String EXTRA_ENTRY_TYPE               = "entry_type";
    private static final String EXTRA_IS_FROM_NOT_UNION_LINK   = "is_from_not_union_link";
    private static final String EXTRA_ORI_LINK                 = "ori_link";
    private static final String EXTRA_IS_MULTI_RESULT          = "is_multi";
    private static final String EXTRA_IS_SEARCH_TEXT           = "is_search_text";
    /**
     * Holds the list as a Gson JSON string. It is stored with putSerializable and read back with
     * getString, which works because the stored value is a String.
     */
    private static final String EXTRA_MULTI_RESULT_LIST_STR    = "multi_result_list_string";

    /**
     * Passed to every GoodsApi, OrderApi and MemberOrderService call in this class, so onDismiss
     * can cancel all of them at once with ApiClient.cancelByTag.
     */
    private final String TAG = FetchGoodResultDialog.class.getSimpleName();
    /**
     * True only when the link-based factory built the dialog; it is forwarded unchanged to
     * ComparisonRequestManager.
     */
    private boolean isFromNotUnionLink;
    private boolean showHeader;
    private boolean isSearchText;
    /**
     * Set only by the discount and list factories. It is preferred over link when a comparison
     * request starts, because link is null in those two modes.
     */
    private String  mReqOriginLink;
    private ImageView loadingIv;
    /**
     * Built in initView: one full turn every 2000 ms, repeating forever at constant speed. It is
     * started by the comparison tap and cancelled in onFinish.
     */
    private ObjectAnimator loadingRotateAnimator;

    /**
     * Only the link factory sets link and pattern. When the Bundle has no user type, userType
     * reads as 0; initView then overwrites it from discountView, and fetchGoodsInfoCb overwrites
     * it when the server returns a type.
     */
    private String link;
    private String pattern;
    private int    userType;
    private int    entryType;
    /**
     * Null until a fetch callback fills it. It is built from the full goods response, from the
     * base info plus link, or from link alone on error. It is still null when the first full fetch
     * returns no goods.
     */
    private FetchedGoodsInfo goodsInfo;

    private boolean isMultiResults;
    /**
     * Rebuilt in onCreate from the JSON argument. It stays null when that argument is absent or
     * empty.
     */
    private List<DiscountView> discountViewList;

    private OnDismissCallBack onDismissCallBack;

    private BuyerAvatarAnimView buyerAvatarAnimView;
    private RelativeLayout loadingMaskView;
    private ConstraintLayout simpleDiscountContentView;
    private Group fullInfoGroup;
    private CImageView itemPhotoIv;
    private TextView itemTitleTv;
    private TextView shopNameTv;
    private TextView priceTypeTv;
    private TextView actPriceTv;
    private TextView noPriceTv;
    private LinearLayout discountsLl;
    private String discountTitle;
    /**
     * Set only by the single-discount factory. In each buy path, its presence decides whether
     * generatePlatformGoodsUrl runs or the raw link opens directly.
     */
    DiscountView discountView;
    private String spuId;
    private String skuId;
    private Group simpleInfoGroup;
    private CImageView simplePhotoIv;
    private TextView simpleTitleTv;
    private TextView displayLinkTv;
    private LinearLayout requestToBuyerLl;
    private TextView buyNowTv;

    private Context    context;

    /**
     * Chosen in onCreate from entryType. Every event name and page-read record name is this prefix
     * plus a fixed suffix.
     */
    String pageNamePrefix;

    /**
     * Handles the full goods fetch used for user types other than 0 and 1. When goods are returned
     * it fills the full-info card. On an empty response or an error it hands off to
     * SelectSpecificationsManualComparisonDialog as a child, and that dialog's dismissal also
     * dismisses this one.
     */
    private final ResponseCallBack<FetchGoodsInfoResponse> fetchGoodsInfoCb = new ResponseCallBack<FetchGoodsInfoResponse>() {
        @Override
        public void onSuccess(FetchGoodsInfoResponse response) {
            // The response can arrive after the dialog is gone, when the views are detached and
            // onDetach may have cleared context; returning early avoids touching them.
            if (!isVisible()) {
                return;
            }
            if (response != null && response.getGoods() != null) {
                stopParsingLinkView();
                fullInfoGroup.setVisibility(View.VISIBLE);
                goodsInfo = response.getGoods();
                discountTitle = goodsInfo.getTitle();
                spuId = goodsInfo.getSpuId();
                skuId = goodsInfo.getSkuId();
                // A user type from the server wins. When it is absent, the dialog's current type
                // is written back, so goodsInfo always carries one.
                if (goodsInfo.getUserType() != null) {
                    userType = goodsInfo.getUserType();
                } else {
                    goodsInfo.setUserType(userType);
                }
                itemPhotoIv.setImage(goodsInfo.getPhotoUrl());
                // The type name is prefixed to the title and wrapped in a RoundCornerTextSpan. For
                // example, a type name "AB" and title "Cup" give "ABCup" with the span over
                // indices 0 to 2. INCLUSIVE_EXCLUSIVE grows the span for text inserted at 0 but
                // not at 2. With no type name, the plain title is shown.
                String mUserTypeName = UserTypeMap.getUserTypeName(userType);
                if (!TextUtils.isEmpty(mUserTypeName)) {
                    SpannableString spannableString = new SpannableString(mUserTypeName + discountTitle);
                    RoundCornerTextSpan roundCornerTextSpan = new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135), PlatformUtil.dip2px(11f), PlatformUtil.dip2px(4f), PlatformUtil.dip2px(4f),
                            ContextCompat.getColor(context, R.color.C_EF4135_a10), PlatformUtil.dip2px(16f), PlatformUtil.dip2px(2f), PlatformUtil.dip2px(0.66f),
                            ContextCompat.getColor(context, R.color.C_FF3615_A30));
                    spannableString.setSpan(roundCornerTextSpan, 0, mUserTypeName.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    itemTitleTv.setText(spannableString);
                } else {
                    itemTitleTv.setText(discountTitle);
                }
                shopNameTv.setText(goodsInfo.getShopName());
                // An empty minimum price shows the no-price label. INVISIBLE rather than GONE
                // keeps the price views' space in the layout, so the card does not shift.
                if (TextUtils.isEmpty(goodsInfo.getMiniMumPrice())) {
                    priceTypeTv.setVisibility(View.INVISIBLE);
                    actPriceTv.setVisibility(View.INVISIBLE);
                    noPriceTv.setVisibility(View.VISIBLE);
                } else {
                    noPriceTv.setVisibility(View.GONE);
                    priceTypeTv.setVisibility(View.VISIBLE);
                    actPriceTv.setVisibility(View.VISIBLE);
                    priceTypeTv.setText(context.getString(R.string.rmb_symbol_space));
                    actPriceTv.setText(PlatformUtil.subZeroAndDot(goodsInfo.getMiniMumPrice()));
                }
                // This path never shows the coupon and cashback rows, since no discount data is
                // filled here.
                discountsLl.setVisibility(View.GONE);
            } else {
                SelectSpecificationsManualComparisonDialog dialog = SelectSpecificationsManualComparisonDialog.newInstance(false, link, userType, goodsInfo, entryType);
                dialog.setOnDismissCallback(()-> {dismissAllowingStateLoss();});
                if (isVisible()) {
                    dialog.show(getChildFragmentManager(), "SelectSpecificationsManualComparisonDialog");
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (!isVisible()) {
                return;
            }
            SelectSpecificationsManualComparisonDialog dialog = SelectSpecificationsManualComparisonDialog.newInstance(false, link, userType, goodsInfo, entryType);
            dialog.setOnDismissCallback(()-> {dismissAllowingStateLoss();});
            if (isVisible()) {
                dialog.show(getChildFragmentManager(), "SelectSpecificationsManualComparisonDialog");
            }
        }
    };

    /**
     * Handles the base-info fetch used for user types 0 and 1. On success, goodsInfo is built from
     * title, photo and spu id plus the dialog's link and user type, and the simple card is filled
     * with the same title-prefix span as the full card.
     */
    private final ResponseCallBack<FetchTbGoodsBaseInfoResponse> fetchTbGoodsBaseInfoCb = new ResponseCallBack<FetchTbGoodsBaseInfoResponse>() {
        @Override
        public void onSuccess(FetchTbGoodsBaseInfoResponse response) {
            if (response != null) {
                stopParsingLinkView();
                goodsInfo = new FetchedGoodsInfo();
                goodsInfo.setUserType(userType);
                goodsInfo.setTitle(response.getTitle());
                goodsInfo.setPhotoUrl(response.getPhotoUrl());
                goodsInfo.setSpuId(response.getSpuId());
                goodsInfo.setLink(link);
                simplePhotoIv.setImage(response.getPhotoUrl());
                String mUserTypeName = UserTypeMap.getUserTypeName(userType);
                if (!TextUtils.isEmpty(mUserTypeName)) {
                    SpannableString spannableString = new SpannableString(mUserTypeName + response.getTitle());
                    RoundCornerTextSpan roundCornerTextSpan = new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135), PlatformUtil.dip2px(11f), PlatformUtil.dip2px(4f), PlatformUtil.dip2px(4f),
                            ContextCompat.getColor(context, R.color.C_EF4135_a10), PlatformUtil.dip2px(16f), PlatformUtil.dip2px(2f), PlatformUtil.dip2px(0.66f),
                            ContextCompat.getColor(context, R.color.C_FF3615_A30));
                    spannableString.setSpan(roundCornerTextSpan, 0, mUserTypeName.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    simpleTitleTv.setText(spannableString);
                } else {
                    simpleTitleTv.setText(response.getTitle());
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (!isVisible()) {
                return;
            }
            stopParsingLinkView();
            // On error, the simple card is hidden and the link text itself is shown. goodsInfo
            // carries only the link and user type, so a later buy tap opens that link.
            simpleInfoGroup.setVisibility(View.GONE);
            displayLinkTv.setVisibility(View.VISIBLE);
            goodsInfo = new FetchedGoodsInfo();
            goodsInfo.setUserType(userType);
            goodsInfo.setLink(link);
            displayLinkTv.setText(link);
        }
    };

    /**
     * Shared by discount types 105 and 101. A non-empty generated URL is opened with the flag
     * true. An empty response or an error opens the discount's own link with false. Every outcome
     * dismisses the dialog.
     */
    private final ResponseCallBack<UrlResponse> generateUrlCb = new ResponseCallBack<UrlResponse>() {
        @Override
        public void onSuccess(UrlResponse response) {
            if (!isVisible()) {
                return;
            }
            if (response != null && !TextUtils.isEmpty(response.getUrl())) {
                PurchasingClickUtil.click(context, discountView.getUserType(),
                        response.getUrl(), discountView.getCashback(), true);
            } else {
                PurchasingClickUtil.click(context, discountView.getUserType(), discountView.getLink(), discountView.getCashback(), false);
            }
            dismissAllowingStateLoss();
        }

        @Override
        public void onError(CustomException e) {
            if (!isVisible()) {
                return;
            }
            PurchasingClickUtil.click(context, discountView.getUserType(), discountView.getLink(), discountView.getCashback(), false);
            dismissAllowingStateLoss();
        }
    };

    private final ResponseCallBack<GenerateSuningAppletLinkInfoResponse> generateSuningAppletLinkInfoCb = new ResponseCallBack<GenerateSuningAppletLinkInfoResponse>() {
        @Override
        public void onSuccess(GenerateSuningAppletLinkInfoResponse response) {
            if (!isVisible()) {
                return;
            }
            // When an app id is present, the whole response is serialized with Gson and passed in
            // place of a link under type 102, instead of a URL.
            if (response != null && !TextUtils.isEmpty(response.getAppId())) {
                String responseString = new Gson().toJson(response);
                PurchasingClickUtil.click(context, 102, responseString, discountView.getCashback(), true);
            } else {
                PurchasingClickUtil.click(context, discountView.getUserType(), discountView.getLink(), discountView.getCashback(), false);
            }
            dismissAllowingStateLoss();
        }

        @Override
        public void onError(CustomException e) {
            if (!isVisible()) {
                return;
            }
            PurchasingClickUtil.click(context, discountView.getUserType(), discountView.getLink(), discountView.getCashback(), false);
            dismissAllowingStateLoss();
        }
    };

    private final ResponseCallBack<GenerateVipPromotionResponse> generateVipUrlCb = new ResponseCallBack<GenerateVipPromotionResponse>() {
        @Override
        public void onSuccess(GenerateVipPromotionResponse response) {
            if (!isVisible()) {
                return;
            }
            // On success, both URLs from the response are passed together under type 103. Type 103
            // is fixed in every branch, whatever the discount's own type.
            if (response != null && response.isSuccess()) {
                PurchasingClickUtil.click(context, 103, response.getDeeplinkUrl(),
                        response.getUlUrl(), discountView.getCashback(), true);
            } else {
                PurchasingClickUtil.click(context, 103, discountView.getLink(), discountView.getCashback(), false);
            }
            dismissAllowingStateLoss();
        }

        @Override
        public void onError(CustomException e) {
            if (!isVisible()) {
                return;
            }
            PurchasingClickUtil.click(context, 103, discountView.getLink(), discountView.getCashback(), false);
            dismissAllowingStateLoss();
        }
    };

    private final ResponseCallBack<GenerateKuaiShouPromotionGoodsUrlResponse> generateKsUrlCb = new ResponseCallBack<GenerateKuaiShouPromotionGoodsUrlResponse>() {
        @Override
        public void onSuccess(GenerateKuaiShouPromotionGoodsUrlResponse response) {
            // A non-empty value in either URL field is enough. Both fields are then passed on,
            // even when one of them is empty.
            if (response != null && (!TextUtils.isEmpty(response.getKwaiUrl()) || !TextUtils.isEmpty(response.getNebulaKwaiUrl()))) {
                PurchasingClickUtil.click(context, 110, response.getKwaiUrl(),
                        response.getNebulaKwaiUrl(), discountView.getCashback(), true);
            } else {
                PurchasingClickUtil.click(context, 110, discountView.getLink(), discountView.getCashback(), false);
            }
            dismissAllowingStateLoss();
        }

        @Override
        public void onError(CustomException e) {
            PurchasingClickUtil.click(context, 110, discountView.getLink(), discountView.getCashback(), false);
            dismissAllowingStateLoss();
        }
    };

    /**
     * Used by the rows of the multi-result list. It records the buy event first and then requires
     * login before anything opens; a failed login does nothing and leaves the dialog open.
     */
    private final FetchGoodsResultAdapter.OnDiscountClickListener onDiscountClickListener = (v)-> {
        EventTraceRecordManager.putRecordToDB(String.format("%s弹窗", pageNamePrefix),
                String.format("%s弹窗_购买", pageNamePrefix), null, null, null);
        LoginManager.startLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                // The tapped discount gives the user type, and its own link is the fallback used
                // because link is empty in this mode.
                int userType = v.getUserType();
                if (discountView != null) {
                    generatePlatformGoodsUrl(String.format("%s弹窗_购买", pageNamePrefix)
                    );
                } else {
                    // Cashback is passed as 0f on this direct path.
                    PurchasingClickUtil.click(context, userType, TextUtils.isEmpty(link) ? v.getLink() : link, 0f);
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onLoginFailed() {

            }
        });
    };

    private final OnBizrankingClickListener onClickListener = new OnBizrankingClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Dispatches by view id, so one listener serves the close icon, the comparison button,
            // the buy button and the content card.
            int id = v.getId();
            if (id == R.id.close_iv) {
                dismiss();
            } else if (id == R.id.request_to_buyer_ll) {
                // The spinner shows and the button is disabled so it cannot start a second
                // request; onFinish re-enables it.
                loadingIv.setVisibility(View.VISIBLE);
                if (loadingRotateAnimator != null) {
                    loadingRotateAnimator.start();
                }
                requestToBuyerLl.setEnabled(false);

                // discountView and goodsInfo may each be null depending on the mode. The page and
                // view ids of the click record are built from pageNamePrefix.
                ComparisonRequestManager.start(getActivity(), discountView, goodsInfo
                        , !TextUtils.isEmpty(mReqOriginLink)?mReqOriginLink:link,
                        pattern, isFromNotUnionLink, entryType, new EventTracingClickRecord.Builder()
                        .page(String.format("%s弹窗", pageNamePrefix))
                        .viewId(String.format("%s弹窗_比价", pageNamePrefix))
                        .create(), new ComparisonRequestManager.OnPageFinishListener() {
                            @Override
                            public void onError(CustomException e) {
                                // Error code -408 opens BuyerRequestWaitingDialog with the server
                                // message, but only while this dialog is still visible. Any other
                                // code shows the message as a toast.
                                if (e.getCode() == -408) {
                                    final BaseDialogFragment buyerRequestWaitingDialog = BuyerRequestWaitingDialog.newInstance(e.getMessage());
                                    if (isVisible()) {
                                        buyerRequestWaitingDialog.show(getChildFragmentManager(), "BuyerRequestWaitingDialog");
                                    }
                                } else {
                                    ToastUtils.showToast(getActivity(), e.getMessage(), 0);
                                }
                            }

                            @Override
                            public void onFinish() {
                                // This is the only place the spinner stops and the button becomes
                                // tappable again after a comparison tap.
                                loadingIv.setVisibility(View.GONE);
                                if (loadingRotateAnimator != null && loadingRotateAnimator.isRunning()) {
                                    loadingRotateAnimator.cancel();
                                }
                                requestToBuyerLl.setEnabled(true);
                            }
                        });
            } else if (id == R.id.buy_now_tv || id == R.id.simple_content_view) {
                // Both the buy button and a tap on the content card take this path.
                EventTraceRecordManager.putRecordToDB(String.format("%s弹窗", pageNamePrefix),
                        String.format("%s弹窗_购买", pageNamePrefix), null, null, null);
                LoginManager.startLogin(context, new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        if (discountView != null) {
                            generatePlatformGoodsUrl(String.format("%s弹窗_购买", pageNamePrefix)
                            );
                        } else {
                            // The link stored in goodsInfo is used once a fetch has filled it;
                            // before that, the dialog's own link is used.
                            PurchasingClickUtil.click(context, userType, goodsInfo != null? goodsInfo.getLink() : link, 0f);
                            dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
            }
        }
    };

    /**
     * GoodsApi.fetchGoodsInfo takes pattern before link, while the base-info helper below takes
     * link before pattern; the argument orders must stay matched to each API.
     */
    private void fetchGoodsInfo(int userType, String pattern, String link) {
        GoodsApi.fetchGoodsInfo(userType, pattern, link, TAG, fetchGoodsInfoCb);
    }

    private void fetchTbGoodsBaseInfo(int userType, String link, String pattern) {
        GoodsApi.fetchTbGoodsBaseInfo(userType, link, pattern, TAG, fetchTbGoodsBaseInfoCb);
    }

    /**
     * Callers must make sure discountView is non-null. The switch runs on the discount's own user
     * type, not on the dialog's field. viewId is used only by the 101 request.
     */
    final void generatePlatformGoodsUrl(String viewId
                                        ) {
        final int discountUserType = discountView.getUserType();
        switch (discountUserType) {
            case 0:
            case 1:
                // For types 0 and 1, the discount link goes through MemberOrderService first. A
                // non-empty returned link replaces it; otherwise, or on error, the original link
                // opens. These calls use the click overload without the boolean flag.
                MemberOrderService.markTbkOrderByCode(discountView.getLink(),
                        TAG, new ResponseCallBack<LinkResponse>() {
                            @Override
                            public void onSuccess(LinkResponse response) {
                                if (response != null && !TextUtils.isEmpty(response.getLink())) {
                                    PurchasingClickUtil.click(context, discountUserType, response.getLink(), discountView.getCashback());
                                } else {
                                    PurchasingClickUtil.click(context, discountUserType, discountView.getLink(), discountView.getCashback());
                                }
                                dismissAllowingStateLoss();
                            }

                            @Override
                            public void onError(CustomException e) {
                                PurchasingClickUtil.click(context, discountUserType, discountView.getLink(), discountView.getCashback());
                                dismissAllowingStateLoss();
                            }
                        });
                break;
            case 105:
                OrderApi.generateGoodsPromotionUrl(discountView.getLink(), "19", null, null, null, null, TAG, generateUrlCb);
                break;
            case 106:
                // No request is made here. The request object, built from the discount link and
                // item id, is handed to PurchasingClickUtil together with the activity, and this
                // branch does not dismiss the dialog.
                GeneratePddPromotionGoodsUrlRequest request = new GeneratePddPromotionGoodsUrlRequest(discountView.getLink(), discountView.getItemId(),
                        "YOUR_PDD_PID", "19", null, null, null, null);
                PurchasingClickUtil.click(getActivity(), 106, discountView.getLink(), 0f, true, request);
                break;
            case 101:
                OrderApi.generatePromotionUrl(discountView.getLink(), discountView.getCouponUrl(), null, 3003626730L, null, null,
                        null, viewId, TAG, generateUrlCb);
                break;
            case 102:
                OrderApi.generateSuningAppletLinkInfo(discountView.getLink(), discountView.getCouponUrl(), "YOUR_SUNING_SUB_USER", null, null, null, null, null,
                        TAG, generateSuningAppletLinkInfoCb);
                break;
            case 103:
                OrderApi.generateVipPromotion(discountView.getLink(), discountView.getGoodsId(), "YOUR_VIP_APP_KEY",
                        TAG, generateVipUrlCb);
                break;
            case 110:
                // Long.parseLong needs the item id to be a decimal string within long range. A
                // null or non-numeric id throws NumberFormatException before any request is sent.
                MemberOrderService.generateKuaiShouPromotionGoodsUrl(null, null, Long.parseLong(discountView.getItemId()), "YOUR_KUAISHOU_PID", TAG, generateKsUrlCb);
                break;
            default:
                // Unknown types open the discount link directly with the flag false and dismiss,
                // with no network call.
                PurchasingClickUtil.click(context, discountUserType, discountView.getLink(), discountView.getCashback(), false);
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Single-discount factory. It sets no user type and no link; initView takes the type from the
     * discount. isFromNotUnionLink is false.
     */
    public static FetchGoodResultDialog newInstance(DiscountView discount, String originLink, boolean showHeader, boolean isSearchText, int entryType) {
        FetchGoodResultDialog fragment = new FetchGoodResultDialog();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_SIMPLE_ITEM, discount);
        args.putBoolean(EXTRA_SHOW_HEADER, showHeader);
        args.putBoolean(EXTRA_IS_SEARCH_TEXT, isSearchText);
        args.putInt(EXTRA_ENTRY_TYPE, entryType);
        args.putBoolean(EXTRA_IS_FROM_NOT_UNION_LINK, false);
        args.putString(EXTRA_ORI_LINK, originLink);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * List factory. The list travels as JSON, and no single discount is stored, so discountView
     * stays null and only the list adapter's click path is used.
     */
    public static FetchGoodResultDialog newInstance(List<DiscountView> discountViewList, String originLink, boolean showHeader, boolean isSearchText, int entryType) {
        FetchGoodResultDialog fragment = new FetchGoodResultDialog();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_MULTI_RESULT_LIST_STR, new Gson().toJson(discountViewList));
        args.putBoolean(EXTRA_IS_MULTI_RESULT, true);
        args.putBoolean(EXTRA_SHOW_HEADER, showHeader);
        args.putBoolean(EXTRA_IS_SEARCH_TEXT, isSearchText);
        args.putInt(EXTRA_ENTRY_TYPE, entryType);
        args.putBoolean(EXTRA_IS_FROM_NOT_UNION_LINK, false);
        args.putString(EXTRA_ORI_LINK, originLink);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Link factory. It is the only one that sets link, pattern and user type, and it marks
     * isSearchText false and isFromNotUnionLink true; no origin link is stored.
     */
    public static FetchGoodResultDialog newInstance(String link, String pattern, int userType, boolean showHeader, int entryType) {
        FetchGoodResultDialog fragment = new FetchGoodResultDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_LINK, link);
        args.putString(EXTRA_PATTERN, pattern);
        args.putInt(EXTRA_USER_TYPE, userType);
        args.putBoolean(EXTRA_SHOW_HEADER, showHeader);
        args.putInt(EXTRA_ENTRY_TYPE, entryType);
        args.putBoolean(EXTRA_IS_FROM_NOT_UNION_LINK, true);
        args.putBoolean(EXTRA_IS_SEARCH_TEXT, false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For types 0 and 1, the simple info group shows while base info loads. Other types hide the
     * content behind the loading mask. In both cases all three click targets stay disabled until
     * stopParsingLinkView.
     */
    private void showParsingLinkView() {
        if (userType == 0 || userType == 1) {
            simpleInfoGroup.setVisibility(View.VISIBLE);
        } else {
            loadingMaskView.setVisibility(View.VISIBLE);
            simpleDiscountContentView.setVisibility(View.GONE);
        }
        simpleDiscountContentView.setEnabled(false);
        buyNowTv.setEnabled(false);
        requestToBuyerLl.setEnabled(false);
    }

    private void stopParsingLinkView() {
        if (userType != 0 && userType != 1) {
            loadingMaskView.setVisibility(View.GONE);
            simpleDiscountContentView.setVisibility(View.VISIBLE);
        }
        simpleDiscountContentView.setEnabled(true);
        buyNowTv.setEnabled(true);
        requestToBuyerLl.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fetch_good_result;
    }

    @Override
    protected void initView(View root) {
        MaxHeightLinearLayout rootLayout = root.findViewById(R.id.root_layout);
        // For example, if dip2px gives 212 for 106f and 328 for 164f, the cap is 212 + 328 × 2.75
        // = 1114 px.
        rootLayout.setMaxHeight((int) (PlatformUtil.dip2px(106f) + PlatformUtil.dip2px(164f) * 2.75));

        ImageView closeIv = root.findViewById(R.id.close_iv);
        RelativeLayout headerView = root.findViewById(R.id.header_view);
        LinearLayout contentLl = root.findViewById(R.id.content_ll);
        LinearLayout simpleResultLl = root.findViewById(R.id.simple_result_ll);
        RelativeLayout multiResultsRl = root.findViewById(R.id.multi_results_rl);
        TextView dialogTitleNoticeTv = root.findViewById(R.id.dialog_title_notice_tv);
        loadingMaskView = root.findViewById(R.id.loading_mask_view);
        simpleDiscountContentView = root.findViewById(R.id.simple_content_view);
        fullInfoGroup = root.findViewById(R.id.full_info_group);
        itemPhotoIv = root.findViewById(R.id.item_photo_iv);
        itemTitleTv = root.findViewById(R.id.item_title_tv);
        shopNameTv = root.findViewById(R.id.shop_name_tv);
        priceTypeTv = root.findViewById(R.id.price_type_tv);
        actPriceTv = root.findViewById(R.id.act_price_tv);
        noPriceTv = root.findViewById(R.id.no_prices_tv);
        discountsLl = root.findViewById(R.id.discounts_ll);
        LinearLayout couponView = root.findViewById(R.id.coupon_view);
        TextView couponTitleTv = root.findViewById(R.id.coupon_title_tv);
        couponTitleTv.setText(R.string.coupon_title_short);
        TextView couponPriceTv = root.findViewById(R.id.coupon_price_tv);
        LinearLayout cashbackView = root.findViewById(R.id.cashback_view);
        TextView guiderankDiscountTv = root.findViewById(R.id.guiderank_discount_tv);
        simpleInfoGroup = root.findViewById(R.id.simple_info_ll);
        simplePhotoIv = root.findViewById(R.id.simple_photo_iv);
        simpleTitleTv = root.findViewById(R.id.simple_title_tv);
        displayLinkTv = root.findViewById(R.id.display_link_tv);
        requestToBuyerLl = root.findViewById(R.id.request_to_buyer_ll);
        loadingIv = root.findViewById(R.id.icon_loading);
        // The rotation runs 0 to 360 degrees, so each loop starts where the last one ended and the
        // spin looks continuous.
        loadingRotateAnimator = ObjectAnimator.ofFloat(loadingIv, "rotation", 0f, 360f);
        loadingRotateAnimator.setDuration(2000);
        loadingRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingRotateAnimator.setInterpolator(new LinearInterpolator());
        buyNowTv = root.findViewById(R.id.buy_now_tv);
        TextView noCashbackTv = root.findViewById(R.id.no_cashback_tv);
        BottomSheetLoadmoreRecyclerView multiResultsRv = root.findViewById(R.id.multi_results_rv);
        multiResultsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load-more is marked complete and turned off, because the list is the fixed set passed in
        // the arguments.
        multiResultsRv.setLoadMoreComplete();
        multiResultsRv.setCanLoadMore(false);

        headerView.setVisibility(showHeader? View.VISIBLE : View.GONE);
        ((ViewGroup.MarginLayoutParams) contentLl.getLayoutParams()).topMargin = showHeader? PlatformUtil.dip2px(84f) : 0;

        if (showHeader) {
            buyerAvatarAnimView = root.findViewById(R.id.buyer_avatar_anim_view);
            // Avatar data is set only when the stored staff list is non-empty; otherwise the view
            // keeps whatever it shows by default.
            List<Editor> staffs = BizrankingPreHelper.getDisplayStaffs();
            if (staffs != null && !staffs.isEmpty()) {
                buyerAvatarAnimView.setData(staffs);
            }
        }

        closeIv.setOnClickListener(onClickListener);
        requestToBuyerLl.setOnClickListener(onClickListener);
        simpleDiscountContentView.setOnClickListener(onClickListener);
        buyNowTv.setOnClickListener(onClickListener);
        if (isMultiResults) {
            multiResultsRl.setVisibility(View.VISIBLE);
            simpleResultLl.setVisibility(View.GONE);
            dialogTitleNoticeTv.setVisibility(View.VISIBLE);
            dialogTitleNoticeTv.setText(R.string.fetch_goods_result_dialog_buy_notice);

            multiResultsRv.setAdapter(new FetchGoodsResultAdapter(getActivity(), discountViewList, onDiscountClickListener));
        } else {
            multiResultsRl.setVisibility(View.GONE);
            simpleResultLl.setVisibility(View.VISIBLE);
            if (discountView != null) {
                fullInfoGroup.setVisibility(View.VISIBLE);
                // A positive cashback picks the buy label and hides the no-cashback note. Zero or
                // negative cashback shows the note.
                buyNowTv.setText(discountView.getCashback() > 0f ? R.string.buyer_no_request_buy : R.string.buyer_no_request_buy_no_cashback);
                noCashbackTv.setVisibility(discountView.getCashback() > 0f ? View.GONE : View.VISIBLE);
                simpleDiscountContentView.setEnabled(true);
                buyNowTv.setEnabled(true);
                requestToBuyerLl.setEnabled(true);

                discountTitle = discountView.getTitle();
                userType = discountView.getUserType();
                spuId = discountView.getSpuId();
                skuId = discountView.getSkuId();
                // The notice is hidden only when the text is not a search and the type is neither
                // 0 nor 1. For example, isSearchText true with type 105 still shows it.
                if (!isSearchText && userType != 0 && userType != 1) {
                    dialogTitleNoticeTv.setVisibility(View.GONE);
                } else {
                    dialogTitleNoticeTv.setVisibility(View.VISIBLE);
                    dialogTitleNoticeTv.setText(R.string.fetch_goods_result_dialog_check_content_notice);
                }
                itemPhotoIv.setImage(discountView.getPhotoUrl());

                String mUserTypeName = UserTypeMap.getUserTypeName(userType);
                if (!TextUtils.isEmpty(mUserTypeName)) {
                    // Here the type tag prefixes the shop nick, not the title, and uses a
                    // different span style.
                    SpannableString spannableString = new SpannableString(mUserTypeName + discountView.getNick());
                    RoundCornerTextSpan roundCornerTextSpan = new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.white), PlatformUtil.dip2px(11f), PlatformUtil.dip2px(2f), PlatformUtil.dip2px(4f),
                            ContextCompat.getColor(context, R.color.C_F97665), ContextCompat.getColor(context, R.color.sub_red), PlatformUtil.dip2px(16f), PlatformUtil.dip2px(2f), 0, ContextCompat.getColor(context, R.color.transparent), true);
                    spannableString.setSpan(roundCornerTextSpan, 0, mUserTypeName.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    shopNameTv.setText(spannableString);
                } else {
                    shopNameTv.setText(discountView.getNick());
                }
                itemTitleTv.setText(discountTitle);
                if (discountView.getCashback() > 0f) {
                    cashbackView.setVisibility(View.VISIBLE);
                    guiderankDiscountTv.setText(context.getString(R.string.guide_allowance_format, BizrankingTextUtil.getRmbSpacePriceWithTwoDecimal(discountView.getCashback())));
                    // The price label follows cashback and coupon. Positive cashback with a
                    // positive float-off picks the coupon-plus-cashback label; cashback alone
                    // picks the after-cashback label. For example, cashback 2 with float-off 0
                    // gives the after-cashback label and hides the coupon row.
                    if (discountView.getFloatOff() > 0f) {
                        priceTypeTv.setText(R.string.after_guiderank_discount_with_coupon_price_1);
                    } else {
                        priceTypeTv.setText(R.string.after_guiderank_discount_price);
                    }

                    if (discountView.getFloatOff() > 0f) {
                        couponView.setVisibility(View.VISIBLE);
                        couponPriceTv.setText(discountView.getOff());
                    } else {
                        couponView.setVisibility(View.GONE);
                    }
                } else {
                    cashbackView.setVisibility(View.GONE);
                    if (discountView.getFloatOff() > 0f) {
                        // Only target types 39 and 41 choose a label. Any other target type keeps
                        // the text the view already has.
                        if (discountView.getTargetType() == 39) {
                            priceTypeTv.setText(R.string.coupon_price);
                        } else if (discountView.getTargetType() == 41) {
                            priceTypeTv.setText(R.string.special_offer_price);
                        }
                        couponView.setVisibility(View.VISIBLE);
                        couponPriceTv.setText(discountView.getOff());
                    } else {
                        couponView.setVisibility(View.GONE);
                        priceTypeTv.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(userType)));
                    }
                }
                actPriceTv.setText(discountView.getActPriceAfterCashback());
                // The discounts row hides only when both the coupon and cashback rows are gone.
                // For example, cashback 0 with float-off 5 shows the coupon row, so the discounts
                // row stays visible.
                if (couponView.getVisibility() == View.GONE && cashbackView.getVisibility() == View.GONE) {
                    discountsLl.setVisibility(View.GONE);
                } else {
                    discountsLl.setVisibility(View.VISIBLE);
                }
            } else if (!TextUtils.isEmpty(link)) {
                buyNowTv.setText(R.string.buyer_no_request_buy_no_cashback);
                noCashbackTv.setVisibility(View.VISIBLE);
                showParsingLinkView();
                if (userType == 0 || userType == 1) {
                    dialogTitleNoticeTv.setVisibility(View.VISIBLE);
                    dialogTitleNoticeTv.setText(R.string.fetch_goods_result_dialog_check_content_notice);
                    fetchTbGoodsBaseInfo(userType, link, this.pattern);
                } else {
                    dialogTitleNoticeTv.setVisibility(View.GONE);
                    fetchGoodsInfo(userType, this.pattern, link);
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Held only between onAttach and onDetach. The callbacks read it, which is why most of
        // them check isVisible first.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            discountView = (DiscountView) getArguments().getSerializable(EXTRA_SIMPLE_ITEM);
            showHeader = getArguments().getBoolean(EXTRA_SHOW_HEADER);
            link = getArguments().getString(EXTRA_LINK);
            pattern = getArguments().getString(EXTRA_PATTERN);
            userType = getArguments().getInt(EXTRA_USER_TYPE);
            entryType = getArguments().getInt(EXTRA_ENTRY_TYPE);
            isFromNotUnionLink = getArguments().getBoolean(EXTRA_IS_FROM_NOT_UNION_LINK);
            mReqOriginLink = getArguments().getString(EXTRA_ORI_LINK);
            isMultiResults = getArguments().getBoolean(EXTRA_IS_MULTI_RESULT, false);
            // Absent keys give isMultiResults false and isSearchText true. Every factory writes
            // isSearchText, so the default only matters for Bundles built elsewhere.
            isSearchText = getArguments().getBoolean(EXTRA_IS_SEARCH_TEXT, true);
            String multiResultListStr = getArguments().getString(EXTRA_MULTI_RESULT_LIST_STR);

            if (!TextUtils.isEmpty(multiResultListStr)) {
                discountViewList = new Gson().fromJson(multiResultListStr, new TypeToken<List<DiscountView>>(){}.getType());
            }

            // Entry type 3 picks the first prefix; every other value picks the second.
            pageNamePrefix = entryType == 3 ? "拍照咨询" : "剪贴板";
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The close event is recorded on every dismissal, including the ones that follow a
        // purchase.
        EventTraceRecordManager.putRecordToDB(String.format("%s弹窗", pageNamePrefix),
                String.format("%s弹窗_关闭", pageNamePrefix), null, null, null);
        if (showHeader && buyerAvatarAnimView != null) {
            buyerAvatarAnimView.release();
        }
        // Cancels requests still carrying TAG, so their callbacks are not expected to run against
        // a dismissed dialog.
        ApiClient.getInstance().cancelByTag(TAG);
        if (onDismissCallBack != null) {
            onDismissCallBack.onDismiss();
        }
        // The superclass call runs last, after cleanup and the external callback.
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page-read record is written on every resume, not only the first one.
        PageReadRecordManager.putRecordToDB(String.format("%s弹窗", pageNamePrefix));
    }

    public void setOnDismissCallBack(OnDismissCallBack onDismissCallBack) {
        this.onDismissCallBack = onDismissCallBack;
    }

    public interface OnDismissCallBack {
        void onDismiss();
    }
}
