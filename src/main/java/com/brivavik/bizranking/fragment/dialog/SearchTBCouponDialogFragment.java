/*
 * Shows a dialog for one discount item passed in through newInstance, then loads related brand
 * rankings and similar-evaluation counts from the network. onCreate reads the item from the
 * arguments and picks up the Baichuan switch, pid and rate from the stored init data. onCreateView
 * calls initView, which fills in the item's title, sales, price labels and super redpack banner
 * and then starts the ranking request. resultCb builds the ranking rows and the evaluation section
 * when the request returns. onStop cancels a request that is still pending and onStart sends it
 * again, with isRankingPending and isRankingCancelled carrying that state between the two.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.NonListDiscountDetailActivity;
import com.brivavik.bizranking.activity.SimilarEvaluationsActivity;
import com.brivavik.bizranking.activity.TaobaoManager;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.BrandRankingRequests;
import com.brivavik.bizranking.network.bean.BaichuanPidFlRates;
import com.brivavik.bizranking.network.bean.BrandRankingView;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.PidFlRate;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BRFindByExternalCategoryResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.GetSuperRewardDataResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.view.SuperRedpackView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

public class SearchTBCouponDialogFragment extends BaseDialogFragment {

    /**
     * Used both as the request tag in loadRankings and as the tag that onStop cancels, so the two
     * must stay the same value.
     */
    private String TAG = SearchTBCouponDialogFragment.class.getSimpleName();
    private RelativeLayout evaluationInfoRl;
    private LinearLayout rankingBrandContainerLl;
    private LinearLayout rankingContainerLl;
    private LinearLayout rankingEvaluationInfoLl;
    private TextView similarEvaluationCountTv;
    private TextView similarEvaluationNameTv;
    private Context mContext;
    private CImageView photoIv;
    private String photoUrl;
    private SuperRedpackView superRedpackView;
    private String platform;
    private DiscountView discountView;
    private Long catLeafId;
    private String catLeafName;
    /**
     * Copied from discountView in initView and passed to SimilarEvaluationsActivity when the
     * evaluation row is tapped.
     */
    private int userType;
    /**
     * Set from the last successful ranking response; it stays 0 until the evaluation row is shown,
     * and that row is only clickable once this is set.
     */
    private int evaluationTotalCount;
    private JustifyCustomFontTextView instructionTv;

    /**
     * Filled in onCreate from init data; when false, or for user type 101, taps open the in-app
     * detail screen instead of the Baichuan page.
     */
    private boolean isOpenBaichuanDetail = false;
    private String pid;
    private double flRate;

    /**
     * Runs when the ranking request returns and fills both ranking containers and the evaluation
     * row; views are only touched after isAdded confirms the fragment is still attached.
     */
    private ResponseCallBack<BRFindByExternalCategoryResponse> resultCb = new ResponseCallBack<BRFindByExternalCategoryResponse>() {
        @Override
        public void onSuccess(BRFindByExternalCategoryResponse response) {
            // Cleared before the isAdded check so that onStop never marks a finished request as
            // cancelled, even when the fragment has been detached.
            isRankingPending = false;
            if (!isAdded()){
                return;
            }
            if (response != null) {
                if (response.getBrandRankingList() != null && !response.getBrandRankingList().isEmpty()) {
                    rankingEvaluationInfoLl.setVisibility(View.VISIBLE);
                    rankingBrandContainerLl.setVisibility(View.VISIBLE);
                    // Both containers are emptied before rows are added, so a reload from onStart
                    // replaces the old rows instead of appending duplicates.
                    rankingBrandContainerLl.removeAllViews();
                    rankingContainerLl.setVisibility(View.VISIBLE);
                    rankingContainerLl.removeAllViews();
                    for (BrandRankingView view : response.getBrandRankingList()) {
                        if (view != null) {
                            View itemView;
                            // A row with brand info uses the brand layout and goes into
                            // rankingBrandContainerLl; any other row uses the plain layout and
                            // goes into rankingContainerLl. Both containers are made visible above
                            // even if one of them ends up empty.
                            if (view.isHaveBrandInfo()) {
                                itemView = LayoutInflater.from(getActivity()).inflate(R.layout.view_ranking_brand_info, null);
                                CImageView brandLogoIv = itemView.findViewById(R.id.brand_logo_iv);
                                TextView rankingNameTv = itemView.findViewById(R.id.ranking_name_tv);
                                TextView brandSequenceTv = itemView.findViewById(R.id.brand_seq_tv);
                                TextView brandNameTv = itemView.findViewById(R.id.brand_name_tv);
                                if (!TextUtils.isEmpty(view.getBrandPhotoUrl())) {
                                    brandLogoIv.setImage(view.getBrandPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                                }
                                rankingNameTv.setText(view.getTitle());
                                brandSequenceTv.setText(getString(R.string.brand_seq, view.getBrandRank()));
                                brandNameTv.setText(view.getBrandName());
                            } else {
                                itemView = LayoutInflater.from(getActivity()).inflate(R.layout.view_ranking_info, null);
                                CImageView rankingPhotoIv = itemView.findViewById(R.id.category_photo_iv);
                                TextView rankingNameTv = itemView.findViewById(R.id.ranking_name_tv);
                                if (!TextUtils.isEmpty(view.getCategoryPhotoUrl())) {
                                    rankingPhotoIv.setImage(view.getCategoryPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                                }
                                rankingNameTv.setText(view.getTitle());
                            }

                            // Each row is 72dp tall with 8dp above and below, converted to pixels
                            // for the current screen density.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    PlatformUtil.dip2px(72f));
                            params.setMargins(0, PlatformUtil.dip2px(8f), 0, PlatformUtil.dip2px(8f));
                            if (view.isHaveBrandInfo()) {
                                rankingBrandContainerLl.addView(itemView, params);
                            } else {
                                rankingContainerLl.addView(itemView, params);
                            }
                            // The click listener reads this tag back as a String ranking id to
                            // open the ranking screen.
                            itemView.setTag(view.getId());
                            itemView.setOnClickListener(onRankingItemClick);
                            // With the super redpack shown, only the first ranking is listed
                            if(isSuperRedpackOn) {
                                return;
                            }
                        }
                    }
                }

                // The total is a boxed value, so the null check comes before the unboxing
                // comparison; a total of 0 leaves the evaluation row hidden.
                if (response.getEvaluationTotal() != null && response.getEvaluationTotal() > 0) {
                    if (rankingEvaluationInfoLl.getVisibility() != View.VISIBLE) {
                        rankingEvaluationInfoLl.setVisibility(View.VISIBLE);
                    }
                    evaluationInfoRl.setVisibility(View.VISIBLE);
                    evaluationInfoRl.setOnClickListener(onClickListener);
                    // catLeafName was copied from discountView in initView before the request
                    // started, so it is set by the time this runs.
                    similarEvaluationNameTv.setText(getString(R.string.related_evaluation_name, catLeafName));
                    evaluationTotalCount = response.getEvaluationTotal();
                    similarEvaluationCountTv.setText(getString(R.string.similar_evaluation_count, evaluationTotalCount));
                }

            }
        }

        @Override
        public void onError(CustomException customException) {
            isRankingPending = false;
            if (!isAdded()){
                return;
            }
           ToastUtils.showToast(getActivity(), customException.getMessage(), Toast.LENGTH_SHORT);
        }

    };


    private View.OnClickListener onRankingItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View iv) {
            // Rows whose tag is null or empty are ignored, and no screen opens for them.
            String rankingId = (String) iv.getTag();
            if (!TextUtils.isEmpty(rankingId)) {
                BrandRankingActivity.open(getActivity(), rankingId, null);
            }
        }
    };


    private boolean isSuperRedpackOn;

    /**
     * True while a ranking request is out, and true in isRankingCancelled when onStop cancelled it.
     */
    private boolean isRankingPending;
    private boolean isRankingCancelled;

    /**
     * Reads discountView without a null check, so callers must make sure it is set; initView and
     * onStart both check this before calling.
     */
    private void loadRankings() {
        isRankingPending = true;
        BrandRankingRequests.loadBrandRankingByExternalCategory(discountView.getUserType(), catLeafId, discountView.getShopId(),
                discountView.getExternalBrandName(), TAG, resultCb);
    }

    /**
     * Binds every view of the dialog layout, then fills them from discountView. If discountView is
     * null, only the background and close button get listeners and no request is sent.
     */
    private void initView(View rootView) {
        View bgView = rootView.findViewById(R.id.bg_view);
        LinearLayout itemContentLl = rootView.findViewById(R.id.item_content_ll);
        photoIv = rootView.findViewById(R.id.discount_photo_iv);
        TextView titleTv = rootView.findViewById(R.id.discount_title_tv);
        TextView volumeTv = rootView.findViewById(R.id.volume_tv);
        TextView priceTypeTv = rootView.findViewById(R.id.price_type_tv);
        TextView actPriceTv = rootView.findViewById(R.id.act_price_tv);
        LinearLayout couponContainerLl = rootView.findViewById(R.id.coupon_ll);
        TextView couponPriceTv = rootView.findViewById(R.id.coupon_price_tv);
        LinearLayout guiderankDiscountContainerLl = rootView.findViewById(R.id.guiderank_discount_ll);
        TextView guiderankDiscountTv = rootView.findViewById(R.id.guiderank_discount_tv);
        TextView showTheFoundCouponTv = rootView.findViewById(R.id.show_the_found_coupon_tv);
        ImageView closeIv = rootView.findViewById(R.id.close_iv);
        TextView nickTv = rootView.findViewById(R.id.nick_tv);
        instructionTv = rootView.findViewById(R.id.instruction_tv);
        RelativeLayout preSaleRl = rootView.findViewById(R.id.pre_sale_rl);
        TextView preSaleOffTv = rootView.findViewById(R.id.pre_sale_off_tv);
        rankingEvaluationInfoLl = rootView.findViewById(R.id.ranking_evaluation_info_ll);
        rankingBrandContainerLl = rootView.findViewById(R.id.ranking_brand_container_ll);
        evaluationInfoRl = rootView.findViewById(R.id.evaluation_info_rl);
        similarEvaluationNameTv = rootView.findViewById(R.id.evaluation_name_tv);
        similarEvaluationCountTv = rootView.findViewById(R.id.similar_evaluation_count_tv);
        rankingContainerLl = rootView.findViewById(R.id.ranking_container_ll);
        superRedpackView = rootView.findViewById(R.id.super_redpack_view);

        GetSuperRewardDataResponse superRewardDataResponse = BizrankingPreHelper.getSuperRewardData();
        // The banner is shown only when stored super reward data exists, is valid and has the
        // clipboard popup flag; the same flag limits resultCb to one ranking row.
        isSuperRedpackOn = superRewardDataResponse != null && superRewardDataResponse.isSuperRewardValid() && superRewardDataResponse.isClipboardPopup();
        if(isSuperRedpackOn) {
            superRedpackView.setVisibility(View.VISIBLE);
            superRedpackView.setData(superRewardDataResponse.getTbPhotoUrl(), superRewardDataResponse.getTbLink(),
                    superRewardDataResponse.getJdPhotoUrl(), superRewardDataResponse.getJdLink());
        } else {
            superRedpackView.setVisibility(View.GONE);
        }
        if (discountView != null) {
            photoUrl = discountView.getPhotoUrl();
            photoIv.setImage(photoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            platform = UserTypeMap.getUserTypeName(discountView.getUserType());
            // mContext is checked because the colours below are resolved through it. If the
            // platform name is empty, the plain title is used.
            if (!TextUtils.isEmpty(platform) && mContext != null) {
                // The platform name is put in front of the title and the span covers only that
                // prefix, from 0 to platform.length(), so only the prefix is drawn as a rounded
                // badge.
                SpannableString spannableString = new SpannableString(platform + discountView.getTitle());
                spannableString.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(mContext, R.color.C_EF4135),
                                PlatformUtil.dip2px(11f), PlatformUtil.dip2px(4f), PlatformUtil.dip2px(3f),
                                ContextCompat.getColor(mContext, R.color.C_EF4135_a10),
                                PlatformUtil.dip2px(16f), PlatformUtil.dip2px(2f), PlatformUtil.dip2px(0.66f),
                                ContextCompat.getColor(mContext, R.color.C_FF3615_A30)),
                        0, platform.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                titleTv.setText(spannableString);
            } else {
                titleTv.setText(discountView.getTitle());
            }

            // User type 101 shows a comment count and other types show a sales volume. Above 10000
            // the number is divided by 10000 as a float, so 25000 becomes 2.5 for the ten-thousand
            // format. Exactly 10000 still uses the plain format because the test is strictly
            // greater.
            if (discountView.getUserType() == 101) {
                if (discountView.getCommentCount() > 10000) {
                    volumeTv.setText(getString(R.string.comment_format_ten_thousand,
                            discountView.getCommentCount() / (float) 10000));
                } else {
                    volumeTv.setText(getString(R.string.comment_format, discountView.getCommentCount()));
                }
            } else {
                if (discountView.getVolume() > 10000) {
                    volumeTv.setText(getString(R.string.month_sale_volume_format_ten_thousand,
                            discountView.getVolume() / (float) 10000));
                } else {
                    volumeTv.setText(getString(R.string.volume_30_days, discountView.getVolume()));
                }
            }
            // Pre-sale switches both price texts to the purple colour and shows the pre-sale
            // discount row; otherwise they use sub_red and the row is hidden.
            boolean isOpenPreSale = discountView.isPresaleValid();
            if (isOpenPreSale) {
                priceTypeTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.C_7623FF));
                actPriceTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.C_7623FF));
                preSaleRl.setVisibility(View.VISIBLE);
                preSaleOffTv.setText(getString(R.string.pre_sale_price, discountView.getPresaleOff()));
            } else {
                priceTypeTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.sub_red));
                actPriceTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.sub_red));
                preSaleRl.setVisibility(View.GONE);
            }
            // With cashback, the button says the found coupon and the price label is one of four
            // guide-rank variants, chosen by whether there is a coupon (floatOff > 0) and whether
            // pre-sale is on.
            if (discountView.getCashback() > 0) {
                showTheFoundCouponTv.setText(R.string.show_the_found_coupon);
                guiderankDiscountContainerLl.setVisibility(View.VISIBLE);
                guiderankDiscountTv.setText(getString(R.string.guiderank_discount, BizrankingTextUtil.getPriceWithTwoDecimal(discountView.getCashback())));
                if (discountView.getFloatOff() > 0) {
                    priceTypeTv.setText(isOpenPreSale ? R.string.after_guiderank_discount_with_coupon_price_with_presale : R.string.after_guiderank_discount_with_coupon_price);
                } else {
                    priceTypeTv.setText(isOpenPreSale ? R.string.after_guiderank_discount_price_with_presale : R.string.after_guiderank_discount_price);
                }
                if (discountView.getFloatOff() > 0) {
                    couponContainerLl.setVisibility(View.VISIBLE);
                    couponPriceTv.setText(discountView.getOff());
                } else {
                    couponContainerLl.setVisibility(View.GONE);
                }
            } else {
                showTheFoundCouponTv.setText(R.string.buy_now);
                guiderankDiscountContainerLl.setVisibility(View.GONE);
                // Without cashback but with a coupon, target type 39 gets the coupon price label
                // and 41 the special offer label. Any other target type leaves priceTypeTv with
                // its layout text.
                if (discountView.getFloatOff() > 0) {
                    if (discountView.getTargetType() == 39) {
                        priceTypeTv.setText(isOpenPreSale ? R.string.coupon_price_with_presale : R.string.coupon_price);
                    } else if (discountView.getTargetType() == 41) {
                        priceTypeTv.setText(isOpenPreSale ? R.string.special_offer_price_with_presale : R.string.special_offer_price);
                    }
                    couponContainerLl.setVisibility(View.VISIBLE);
                    couponPriceTv.setText(discountView.getOff());
                } else {
                    couponContainerLl.setVisibility(View.GONE);
                    // With neither cashback nor coupon, the label is built from the platform name
                    // for the item's user type.
                    priceTypeTv.setText(getString(isOpenPreSale ? R.string.user_type_with_presale : R.string.user_type,
                            UserTypeMap.getUserTypeName(discountView.getUserType())));
                }
            }
            // The price shown is always the price after cashback, whichever label was chosen
            // above.
            actPriceTv.setText(discountView.getActPriceAfterCashback());
            nickTv.setText(discountView.getNick());
            // These three are stored before loadRankings runs, because the request reads catLeafId
            // and the evaluation click passes all three on.
            catLeafName = discountView.getCatLeafName();
            catLeafId = discountView.getCatLeafId();
            userType = discountView.getUserType();

            // The request starts during onCreateView, so its result reaches resultCb some time
            // after the dialog is shown.
            loadRankings();

            itemContentLl.setOnClickListener(onClickListener);
            showTheFoundCouponTv.setOnClickListener(onClickListener);
        }
        bgView.setOnClickListener(onClickListener);
        closeIv.setOnClickListener(onClickListener);
    }

    /**
     * Handles every tap in the dialog by view id. The background and close button dismiss, the
     * evaluation row opens the similar-evaluations list, and the item body and button open the
     * item detail.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bg_view:
                case R.id.close_iv:
                    dismiss();
                    break;
                case R.id.evaluation_info_rl:
                    SimilarEvaluationsActivity.start(mContext, catLeafName, userType, catLeafId, evaluationTotalCount);
                    break;
                case R.id.show_the_found_coupon_tv:
                case R.id.item_content_ll:
                    // pid and flRate may still be null and 0.0 here if the init data had no
                    // clipboard page entry.
                    if (!isOpenBaichuanDetail || discountView.getUserType() == 101) {
                        NonListDiscountDetailActivity.startWithExtras(mContext, discountView, "11",
                                pid, flRate);
                    } else {
                        // The Baichuan page opens only after a successful login, with the cashback
                        // flag set from cashback > 0. A failed login does nothing and leaves the
                        // dialog as it is.
                        LoginManager.startLogin(getActivity(), new LoginManager.LoginCallback() {
                            @Override
                            public void onLogin() {
                                TaobaoManager.startBaichuanDetail(mContext, discountView.getLink(), pid,
                                        flRate, discountView.getCashback() > 0, discountView.getItemId(),
                                        discountView.getTitle(), discountView.getPhotoUrl());
                            }

                            @Override
                            public void onLoginFailed() {
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The item is stored as a Serializable under "data", the key onCreate reads back, so the
     * fragment can be rebuilt from its arguments.
     */
    public static SearchTBCouponDialogFragment newInstance(DiscountView discountView) {
        SearchTBCouponDialogFragment fragment = new SearchTBCouponDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", discountView);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept until onDetach and used for span colours in initView and for starting activities
        // from the click handlers.
        mContext =context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the dialog style has to be in place before the dialog and its
        // views are created.
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);
        // getArguments is used without a null check, which relies on the fragment being built
        // through newInstance.
        discountView = (DiscountView) getArguments().getSerializable("data");

        GetInitDataResponse data = BizrankingPreHelper.getInitData();
        if(data!=null) {
            // Baichuan detail is on only when the init data's media cart path list contains 4.
            isOpenBaichuanDetail = data.getBaiChuanMediaCartPath().contains(4);
            BaichuanPidFlRates baichuanPidFlRates = data.getBaichuanPagePidFlRate();
            if(baichuanPidFlRates!=null) {
                PidFlRate clipBoardPage = baichuanPidFlRates.getClipBoardPage();
                if (clipBoardPage != null) {
                    // Both values keep their defaults (null and 0.0) unless init data, its
                    // pid/rate table and the clipboard page entry are all present.
                    pid = clipBoardPage.getPid();
                    flRate = clipBoardPage.getCashbackRate();
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container for layout params, without attaching, since the dialog
        // adds the view itself.
        View rootView = inflater.inflate(R.layout.fragment_search_tb_coupon_dialog, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no context after detaching; initView's null check on
        // mContext depends on this.
        mContext = null;
    }

    /**
     * The instruction text is set on every resume rather than once, so it reflects the current
     * member status when the user comes back to the dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (discountView != null) {
            // For user types 0 and 1, a member status of 1 gives the grey platform instruction;
            // any other status gives the red text asking for authorization. All other user types
            // always get the grey text.
            if (discountView.getUserType() == 0
                    || discountView.getUserType() == 1) {
                if (BizrankingPreHelper.getCurrentUserTbkMemberStatus() == 1) {
                    instructionTv.setText(getString(R.string.search_platform_goods_instruction, platform));
                    instructionTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.C_999999));
                } else {
                    instructionTv.setText(R.string.search_tb_goods_without_oauth_instruction);
                    instructionTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.sub_red));
                }
            } else {
                instructionTv.setText(getString(R.string.search_platform_goods_instruction, platform));
                instructionTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.C_999999));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resends only a request that onStop cancelled while it was pending, and clears the flag
        // first so the resend happens once per stop.
        if (isRankingCancelled && discountView != null) {
            isRankingCancelled = false;
            loadRankings();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any ranking request still pending under TAG once the dialog stops; onStart
        // sends it again. isAdded in resultCb covers a response that is already being delivered.
        isRankingCancelled = isRankingPending;
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
