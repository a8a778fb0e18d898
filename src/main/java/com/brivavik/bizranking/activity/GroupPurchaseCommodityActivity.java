/*
 * Shows the detail page of one group-buying item and routes the user to where they can buy it or
 * join its group. onCreate reads the item id from the intent, initView binds every view and wires
 * one shared click listener, and loadGroupBuyingDetail fetches the page data. bindPageView then
 * fills price, gift, channel, description and group-membership sections. The result is kept in
 * itemPageView and groupBuyingChannelInfo, which the click listener reads later to choose between
 * sharing, opening a converted or direct purchase link, or launching a mini program. Every request
 * carries requestTag so onDestroy can cancel whatever is still pending.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.PhotoRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.ShareDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.GroupBuyingApi;
import com.brivavik.bizranking.network.bean.GroupBuyItemPageView;
import com.brivavik.bizranking.network.bean.GroupBuyingGiftInfo;
import com.brivavik.bizranking.network.bean.GroupBuyingItemChannelInfo;
import com.brivavik.bizranking.network.bean.GroupBuyingItemPriceInfoDisplayView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GeneratePddPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.response.ConvertTbkCouponLinkWithAdzoneResponse;
import com.brivavik.bizranking.network.response.GroupBuyingItemPageViewResponse;
import com.brivavik.bizranking.network.response.UrlResponse;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.webview.NounExplanationWebViewClient;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.GroupPurchaseTimeLayout;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;
import com.brivavik.bizranking.wxapi.WXManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class GroupPurchaseCommodityActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Path prefix ending in '=', so an item id is appended directly, e.g. id 42 gives
     * "...groupBuyingItemId=42".
     */
    public static final String GOODS_DETAIL_PATH = "groupBuying/goodsDetail?groupBuyingItemId=";

    /**
     * Channel data from the last bound page; set in bindPageView and read by the purchase branch
     * of the click listener, null until a page has loaded.
     */
    private GroupBuyingItemChannelInfo groupBuyingChannelInfo;

    /**
     * Page data from the last successful load; the share, purchase and enter-group branches all
     * dereference it, so it must be set before those handlers run.
     */
    private GroupBuyItemPageView itemPageView;

    /**
     * Item id taken from the launch intent (0 when the extra is absent); used both to load the
     * page and to build the share target URL.
     */
    private int groupBuyingItemId;

    /**
     * One listener serves every clickable view and dispatches on view id, so any new clickable
     * view must be registered in initView and handled by id here.
     */
    private View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.share_iv) {
            // Start and end times are epoch milliseconds, formatted as day-only dates in the
            // device's default locale and time zone for the share text.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            String content = getString(R.string.group_purchase_share_content_format,
                    simpleDateFormat.format(new Date(itemPageView.getStartTime())),
                    simpleDateFormat.format(new Date(itemPageView.getEndTime())));
            // The share target embeds groupBuyingItemId, while title and photo come from the
            // loaded page, which is why the share button stays disabled until bindPageView runs.
            ShareParams shareParams = new ShareParams.Builder()
                    .setTargetUrl("https://h5.shop.example/applet/#/groupBuying/goodsDetail?groupBuyingItemId="
                            + groupBuyingItemId).setTitle(itemPageView.getTitle()).setContent(content).setPhotoUrl(itemPageView.getPhotoUrl()).create();
            new ShareDialog(this, shareParams);
        } else if (id == R.id.channel_one_commodity_bg_view || id == R.id.buy_now_tv) {
            // The sale window is start-inclusive, end-exclusive: with start 1000 and end 2000,
            // time 2000 reports the sale as over, 999 reports it as not yet started, and 1000
            // through 1999 proceed to purchase.
            long currentTime = System.currentTimeMillis();
            if (currentTime >= itemPageView.getEndTime()) {
                showToast(R.string.the_group_purchase_is_over);
            } else if (currentTime < itemPageView.getStartTime()) {
                showToast(R.string.the_group_purchase_is_prepare);
            } else {
                // Channel types are compared as fixed strings; the check is written as
                // "literal".equals(...) so a null channel type falls through to the generic branch
                // instead of throwing.
                if ("GUIDE_OFFICIAL".equals(groupBuyingChannelInfo.getChannelType())) {
                    // The GUIDE_OFFICIAL channel requires login.
                    if (checkLogin()) {
                        LinkClickUtil.click(this, groupBuyingChannelInfo.getItemLink());
                    } else {
                        LoginManager.startLoginFresh(this);
                    }
                } else if ("WECHAT_APPLET".equals(groupBuyingChannelInfo.getChannelType())) {//跳转小程序
                    // Mini-program channel opens the configured applet id and path without any
                    // login check, unlike the other two channel branches.
                    WXManager.getInstance(BizrankingApp.getContext()).launchMiniProgram(groupBuyingChannelInfo.getAppletOriginalId(),
                            groupBuyingChannelInfo.getAppletPath());
                } else {
                    // Generic channel: login is required, and the choice of link depends on the
                    // high-commission flag, the price view's off type and the numeric user type.
                    if (checkLogin()) {
                        // Clears the stored privilege flag before every generic purchase attempt,
                        // ahead of any link opening.
                        BizrankingPreHelper.saveWecomPrivilegeValid(false);
                        int userType = groupBuyingChannelInfo.getUserType();
                        String itemId = groupBuyingChannelInfo.getItemId();
                        String itemLink = groupBuyingChannelInfo.getItemLink();
                        String couponLink = groupBuyingChannelInfo.getCouponUrl();
                        // High-commission items skip the price-view check: user type 101 goes
                        // through link conversion, every other type opens the raw item link
                        // directly.
                        if (itemPageView.isHighCommission()) {
                            if (userType == 101) {
                                openConvertedUrl(itemLink, couponLink);
                            } else {
                                PurchasingClickUtil.doOpenUrlPage(this, userType, itemLink, false, null, false, null, false);
                            }
                        } else {
                            GroupBuyingItemPriceInfoDisplayView priceInfoDisplayView = itemPageView.getPriceInfoDisplayView();
                            if (priceInfoDisplayView != null) {
                                // Off view type 1 with user type 101 opens the converted link in
                                // the in-app web page instead of the generic purchase page; any
                                // other off type, or a missing price view, falls back to per-type
                                // handling in openItemByPlatform.
                                if (priceInfoDisplayView.getOffViewType() == 1) {
                                    if (userType == 101) {
                                        openCouponWebview(itemLink, couponLink);
                                    } else {
                                        PurchasingClickUtil.doOpenUrlPage(this, userType, itemLink, false, null, false, null, false);
                                    }
                                } else {
                                    openItemByPlatform(userType, itemId, itemLink, couponLink);
                                }
                            } else {
                                openItemByPlatform(userType, itemId, itemLink, couponLink);
                            }
                        }
                    } else {
                        LoginManager.startLoginFresh(this);
                    }
                }
            }
        } else if (id == R.id.channel_two_group_purchase_view || id == R.id.enter_group_tv) {
            // Joining the group launches a fixed mini program whose path carries the page's
            // group-buying id; neither login nor the sale window is checked here.
            WXManager.getInstance(BizrankingApp.getContext()).launchMiniProgram("YOUR_MINI_PROGRAM_ID", "/groupBuying/qrcode?groupBuyingId=" + itemPageView.getGroupBuyingId());
        }
    };

    /**
     * 转链后打开商品页面，失败时打开原链接
     */
    private void openConvertedUrl(String itemLink, String couponLink) {
        // Asks the server to convert the item and coupon links; on success with a non-empty URL
        // the converted link is opened, and on an empty response or an error the original item
        // link is opened, so the user always lands somewhere.
        MemberOrderService.generateJDPromotionGoodsUrl(itemLink, couponLink, null, 3100506429L, null, null,
                requestTag, new ResponseCallBack<UrlResponse>() {
                    @Override
                    public void onSuccess(UrlResponse response) {
                        // The callback does nothing once shouldCancelAsyncWorker() is true, so a
                        // late response cannot open a page from a screen that is going away.
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        if (response != null && !TextUtils.isEmpty(response.getUrl())) {
                            // User type is passed as the literal 101 because this method is
                            // reached only from branches where the channel's user type is 101.
                            PurchasingClickUtil.doOpenUrlPage(GroupPurchaseCommodityActivity.this, 101, response.getUrl(), false, null, false,
                                    null, false);
                        } else {
                            PurchasingClickUtil.doOpenUrlPage(GroupPurchaseCommodityActivity.this, 101, itemLink, false, null, false,
                                    null, false);
                        }
                    }

                    @Override
                    public void onError(CustomException error) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        PurchasingClickUtil.doOpenUrlPage(GroupPurchaseCommodityActivity.this, 101, itemLink, false, null, false,
                                null, false);
                    }
                });
    }

    /**
     * Same conversion request and fallback rules as openConvertedUrl, but the result opens in
     * BizrankingWebviewActivity rather than through PurchasingClickUtil.
     */
    private void openCouponWebview(String itemLink, String couponLink) {
        MemberOrderService.generateJDPromotionGoodsUrl(itemLink, couponLink, null, 3100506429L, null, null, requestTag, new ResponseCallBack<UrlResponse>() {
            @Override
            public void onSuccess(UrlResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null && !TextUtils.isEmpty(response.getUrl())) {
                    BizrankingWebviewActivity.openWebPage(GroupPurchaseCommodityActivity.this, response.getUrl(), false,
                            null, null, null, true);
                } else {
                    BizrankingWebviewActivity.openWebPage(GroupPurchaseCommodityActivity.this, itemLink, false,
                            null, null, null, true);
                }
            }

            @Override
            public void onError(CustomException error) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                BizrankingWebviewActivity.openWebPage(GroupPurchaseCommodityActivity.this, itemLink, false,
                        null, null, null, true);
            }
        });
    }

    /**
     * Chooses how to open an item by user type: 101 converts the link first, 106 opens the raw
     * link along with a promotion request object, 1 and 0 convert a coupon link by item id, and
     * any other value opens the raw item link as is.
     */
    private void openItemByPlatform(int userType, String itemId, String itemLink, String couponLink) {
        if (userType == 101) {
            openConvertedUrl(itemLink, couponLink);
        } else if (userType == 106) {//携带拼多多推广链接请求打开
            // The request object is handed to doOpenUrlPage alongside the raw item link rather
            // than being sent here, so any conversion for type 106 happens inside
            // PurchasingClickUtil.
            GeneratePddPromotionGoodsUrlRequest request = new GeneratePddPromotionGoodsUrlRequest(itemLink, itemId,
                    "YOUR_PDD_PID", "36",
                    null, null,
                    null, null);
            PurchasingClickUtil.doOpenUrlPage(this, 106, itemLink, false, null, false, request, false);
        } else if (userType == 1 || userType == 0) {//转换淘宝客优惠券链接
            // The lambda-captured userType is effectively final, so the callback reopens with the
            // same type (1 or 0) that selected this branch.
            TbkMemberRequests.convertTbkCouponLink(itemId, 110672100299L, requestTag, new ResponseCallBack<ConvertTbkCouponLinkWithAdzoneResponse>() {
                @Override
                public void onSuccess(ConvertTbkCouponLinkWithAdzoneResponse response) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    // Opens the returned coupon click URL when it is non-empty; otherwise, or on
                    // error, the raw item link is used instead.
                    if (response != null && !TextUtils.isEmpty(response.getCouponClickUrl())) {
                        PurchasingClickUtil.doOpenUrlPage(GroupPurchaseCommodityActivity.this, userType, response.getCouponClickUrl(),
                                false, null, false, null, false);
                    } else {
                        PurchasingClickUtil.doOpenUrlPage(GroupPurchaseCommodityActivity.this, userType, itemLink, false, null, false,
                                null, false);
                    }
                }

                @Override
                public void onError(CustomException error) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    PurchasingClickUtil.doOpenUrlPage(GroupPurchaseCommodityActivity.this, userType, itemLink, false, null, false,
                            null, false);
                }
            });
        } else {
            PurchasingClickUtil.doOpenUrlPage(this, userType, itemLink, false, null, false, null, false);
        }
    }

    private CImageView photoImage;
    private ImageView shareImage;
    private TextView titleText;
    private GroupPurchaseTimeLayout timeLayout;
    private ConstraintLayout priceExplanationLayout;
    private TextView originCurvePriceText, originCurvePriceTitleText, finalCurvePriceText, discountCurvePriceText;
    private ConstraintLayout complexPriceLayout;
    private TextView normalPriceText, normalPriceTitleText, groupPriceText;
    private ConstraintLayout allowancePriceLayout;
    private TextView allowancePriceText;
    private ImageView allowancePriceSummaryImage;
    private TextView allowancePriceSummaryText;
    private ConstraintLayout otherPriceLayout;
    private TextView otherPriceText, otherPriceTitleText;
    private ImageView otherPriceSummaryImage;
    private TextView otherPriceSummaryText;
    private TextView finalPriceText;
    private ConstraintLayout simplePriceLayout;
    private TextView currentPriceText, originPriceText;
    private View priceDividerView;
    private TextView priceSummaryText;
    private ConstraintLayout giftLayout;
    private TextView giftSummaryText;
    private PhotoRecyclerAdapter photoAdapter;
    private ConstraintLayout channelOneLayout;
    private CImageView channelOneCommodityPhotoImage;
    private TextView channelOneCommodityTitleText, channelOneCommodityMerchantText;
    private TextView channelTwoTitleText;
    private LinearLayout channelTwoDescriptionLayout;
    private View channelTwoGroupPurchaseView;
    private TextView channelTwoGroupPurchaseText;
    private ConstraintLayout descriptionContainerLayout;
    private WebView descriptionWebView;
    private TextView enterGroupText, buyNowText;
    private LinearLayout containerLayout;
    /**
     * Object.toString() gives a string unique to this activity instance, so tagging every request
     * with it lets onDestroy cancel only this screen's calls.
     */
    private final String requestTag = toString();

    /**
     * Launch entry point; the bundle key must match the one read in onCreate, otherwise the item
     * id silently becomes 0.
     */
    public static void start(Context context, int groupBuyingItemId) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_group_buying_item_id", groupBuyingItemId);
        BaseActivity.startActivity(context, bundle, GroupPurchaseCommodityActivity.class);
    }

    private void initView() {
        // The toolbar is pushed down by the status bar height, and the photo background below by
        // the status bar height plus 16dp, so both clear the status bar area.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        marginLayoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(marginLayoutParams);

        shareImage = findViewById(R.id.share_iv);
        shareImage.setOnClickListener(clickListener);

        containerLayout = findViewById(R.id.container_layout);
        View photoBgView = findViewById(R.id.photo_bg_view);
        marginLayoutParams = (ViewGroup.MarginLayoutParams) photoBgView.getLayoutParams();
        marginLayoutParams.topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(16);
        photoBgView.setLayoutParams(marginLayoutParams);
        photoImage = findViewById(R.id.photo_iv);
        titleText = findViewById(R.id.title_tv);
        timeLayout = findViewById(R.id.time_layout);
        priceExplanationLayout = findViewById(R.id.price_explanation_layout);
        originCurvePriceText = findViewById(R.id.origin_curve_price_tv);
        originCurvePriceTitleText = findViewById(R.id.origin_curve_price_title_tv);
        finalCurvePriceText = findViewById(R.id.final_curve_price_tv);
        discountCurvePriceText = findViewById(R.id.discount_curve_price_tv);
        complexPriceLayout = findViewById(R.id.complex_price_layout);
        normalPriceText = findViewById(R.id.normal_price_tv);
        normalPriceTitleText = findViewById(R.id.normal_price_title_tv);
        groupPriceText = findViewById(R.id.group_price_tv);
        allowancePriceLayout = findViewById(R.id.allowance_price_layout);
        allowancePriceText = findViewById(R.id.allowance_price_tv);
        allowancePriceSummaryImage = findViewById(R.id.allowance_price_summary_iv);
        allowancePriceSummaryText = findViewById(R.id.allowance_price_summary_tv);
        otherPriceLayout = findViewById(R.id.other_price_layout);
        otherPriceText = findViewById(R.id.other_price_tv);
        otherPriceTitleText = findViewById(R.id.other_price_title_tv);
        otherPriceSummaryImage = findViewById(R.id.other_price_summary_iv);
        otherPriceSummaryText = findViewById(R.id.other_price_summary_tv);
        finalPriceText = findViewById(R.id.final_price_tv);
        simplePriceLayout = findViewById(R.id.simple_price_layout);
        currentPriceText = findViewById(R.id.current_price_tv);
        originPriceText = findViewById(R.id.origin_price_tv);
        // OR-ing the strike-through flag into the existing paint flags keeps whatever flags the
        // view already had.
        originPriceText.setPaintFlags(originPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        priceDividerView = findViewById(R.id.price_divider_view);
        priceSummaryText = findViewById(R.id.price_summary_tv);
        giftLayout = findViewById(R.id.gift_layout);
        giftSummaryText = findViewById(R.id.gift_summary_tv);
        RecyclerView giftPhotoRecyclerView = findViewById(R.id.gift_photo_rv);
        giftPhotoRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        giftPhotoRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12), RecyclerView.HORIZONTAL));
        // Two gift photos fit across the screen: width minus 60dp, halved, with height at 0.615 of
        // width; e.g. 1080px wide at 3x density gives (1080 - 180) / 2 = 450 by (int)(450 * 0.615)
        // = 276.
        int imageW = (PlatformUtil.getScreenDisplayMetrics()[0]) - PlatformUtil.dip2px(60);
        imageW = imageW / 2;
        int imageH = (int) (imageW * 0.615F);
        photoAdapter = new PhotoRecyclerAdapter(imageW, imageH, 0, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        giftPhotoRecyclerView.setAdapter(photoAdapter);

        channelOneLayout = findViewById(R.id.channel_one_layout);
        View channelOneCommodityBgView = findViewById(R.id.channel_one_commodity_bg_view);
        channelOneCommodityTitleText = findViewById(R.id.channel_one_commodity_title_tv);
        channelOneCommodityPhotoImage = findViewById(R.id.channel_one_commodity_photo_iv);
        channelOneCommodityMerchantText = findViewById(R.id.channel_one_commodity_merchant_tv);
        channelTwoTitleText = findViewById(R.id.channel_two_title_tv);
        channelTwoDescriptionLayout = findViewById(R.id.channel_two_description_layout);
        channelTwoGroupPurchaseView = findViewById(R.id.channel_two_group_purchase_view);
        channelTwoGroupPurchaseText = findViewById(R.id.channel_two_group_purchase_tv);
        descriptionContainerLayout = findViewById(R.id.description_layout);
        descriptionWebView = findViewById(R.id.description_wv);
        descriptionWebView.setWebViewClient(new NounExplanationWebViewClient(this));
        // A hardware layer is set on the description WebView only when the reported WebView
        // version is at least 85; older versions keep the default layer type.
        if (PlatformUtil.getWebViewVersion(descriptionWebView) >= 85) {
            descriptionWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        enterGroupText = findViewById(R.id.enter_group_tv);
        buyNowText = findViewById(R.id.buy_now_tv);

        channelOneCommodityBgView.setOnClickListener(clickListener);
        channelTwoGroupPurchaseView.setOnClickListener(clickListener);
        enterGroupText.setOnClickListener(clickListener);
        buyNowText.setOnClickListener(clickListener);

        // Share starts disabled because its handler reads itemPageView; bindPageView re-enables it
        // once page data exists.
        shareImage.setEnabled(false);
    }

    /**
     * Loads the page data; on success with a non-null page it stores the page in itemPageView and
     * then binds it, so the listener and bindPageView see the same object. A null response or page
     * leaves the screen unbound.
     */
    private void loadGroupBuyingDetail(final int groupBuyingItemId) {
        GroupBuyingApi.getGroupBuyingItemPageView(groupBuyingItemId, requestTag, new RetrofitCallBack<GroupBuyingItemPageViewResponse>() {
            @Override
            public void onSuccess(GroupBuyingItemPageViewResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null && response.getPage() != null) {
                    itemPageView = response.getPage();
                    bindPageView(itemPageView);
                }
            }

            @Override
            public void onError(CustomException error) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // Errors only show the exception message; no retry happens and the screen stays in
                // its unbound state.
                showToast2(error.getMessage());
            }
        });
    }

    /**
     * Fills every section from the page data and toggles visibility for optional parts; it ends by
     * enabling share and showing the container, so nothing appears until binding finishes.
     */
    private void bindPageView(final GroupBuyItemPageView pageView) {
        photoImage.setImage(pageView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        titleText.setText(pageView.getTitle());
        timeLayout.setTime(pageView.getStartTime(), pageView.getEndTime());
        GroupBuyingItemPriceInfoDisplayView priceInfoDisplayView = pageView.getPriceInfoDisplayView();
        if (priceInfoDisplayView != null) {//拼团价构成
            priceExplanationLayout.setVisibility(View.VISIBLE);
            // View type 1 shows the complex breakdown (original price, discount, subsidy, other
            // subsidy, final price); any other value shows the simple current-versus-original
            // price row.
            if (priceInfoDisplayView.getGroupBuyingViewType() == 1) {
                complexPriceLayout.setVisibility(View.VISIBLE);
                simplePriceLayout.setVisibility(View.GONE);
                normalPriceText.setText(priceInfoDisplayView.getOriginalPriceText());
                normalPriceTitleText.setText(priceInfoDisplayView.getOriginalPriceName());
                groupPriceText.setText(priceInfoDisplayView.getOffText());
                // The subsidy row and the clickable summary line appear only when subsidy text is
                // non-empty; subsidy type 2 or 3 adds an icon and a matching caption, any other
                // type hides both.
                if (!TextUtils.isEmpty(priceInfoDisplayView.getSubsidyText())) {
                    allowancePriceLayout.setVisibility(View.VISIBLE);
                    allowancePriceText.setText(priceInfoDisplayView.getSubsidyText());
                    if (priceInfoDisplayView.getSubsidyType() == 2) {
                        allowancePriceSummaryImage.setVisibility(View.VISIBLE);
                        allowancePriceSummaryText.setVisibility(View.VISIBLE);
                        allowancePriceSummaryText.setText(R.string.group_purchase_allowance_type_two);
                    } else if (priceInfoDisplayView.getSubsidyType() == 3) {
                        allowancePriceSummaryImage.setVisibility(View.VISIBLE);
                        allowancePriceSummaryText.setVisibility(View.VISIBLE);
                        allowancePriceSummaryText.setText(R.string.group_purchase_allowance_type_three);
                    } else {
                        allowancePriceSummaryImage.setVisibility(View.GONE);
                        allowancePriceSummaryText.setVisibility(View.GONE);
                    }
                    priceDividerView.setVisibility(View.VISIBLE);
                    priceSummaryText.setVisibility(View.VISIBLE);
                    String clickDesc = getString(R.string.click_to_view_allowance_desc);
                    // The clickable part is the last clickDesc.length() characters after two
                    // spaces; e.g. a summary of 3 chars and a link text of 4 chars gives length 9,
                    // start 5, end 9.
                    SpannableString spannableString = new SpannableString(getString(R.string.group_purchase_allowance_summary) + "  " + clickDesc);
                    int start = spannableString.length() - clickDesc.length();
                    int end = spannableString.length();
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            // The link opens the subsidy screen only for logged-in users,
                            // otherwise the login flow starts.
                            if (checkLogin()) {
                                GroupPurchaseSubsidyActivity.start4(GroupPurchaseCommodityActivity.this);
                            } else {
                                LoginManager.startLoginFresh(GroupPurchaseCommodityActivity.this);
                            }
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.C_ff393E)), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // LinkMovementMethod is required for the ClickableSpan to receive taps on a
                    // TextView.
                    priceSummaryText.setMovementMethod(LinkMovementMethod.getInstance());
                    priceSummaryText.setText(spannableString);
                } else {
                    allowancePriceLayout.setVisibility(View.GONE);
                    priceDividerView.setVisibility(View.GONE);
                    priceSummaryText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(priceInfoDisplayView.getOtherSubsidyText())) {
                    otherPriceLayout.setVisibility(View.VISIBLE);
                    otherPriceText.setText(priceInfoDisplayView.getOtherSubsidyText());
                    otherPriceTitleText.setText(priceInfoDisplayView.getOtherSubsidyName());
                } else {
                    otherPriceLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(priceInfoDisplayView.getOtherSubsidySummary())) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) otherPriceSummaryImage.getLayoutParams();
                    // The other-subsidy summary hangs under the allowance row when that row is
                    // visible, otherwise under the other-price row; the allowance visibility is
                    // decided just above, so this order of steps matters.
                    if (allowancePriceLayout.getVisibility() == View.VISIBLE) {
                        layoutParams.topToBottom = R.id.allowance_price_layout;
                    } else {
                        layoutParams.topToBottom = R.id.other_price_layout;
                    }
                    otherPriceSummaryImage.setLayoutParams(layoutParams);
                    otherPriceSummaryImage.setVisibility(View.VISIBLE);
                    otherPriceSummaryText.setVisibility(View.VISIBLE);
                    otherPriceSummaryText.setText(priceInfoDisplayView.getOtherSubsidySummary());
                } else {
                    otherPriceSummaryImage.setVisibility(View.GONE);
                    otherPriceSummaryText.setVisibility(View.GONE);
                }
                finalPriceText.setText(priceInfoDisplayView.getGroupBuyingPriceText());
            } else {
                complexPriceLayout.setVisibility(View.GONE);
                simplePriceLayout.setVisibility(View.VISIBLE);
                SpannableString spannableString =
                        new SpannableString(getString(R.string.rmb_string_format, priceInfoDisplayView.getGroupBuyingPriceText()));
                // Only the first character of the formatted price is drawn at 16dp, leaving the
                // rest at the TextView's own size.
                spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                currentPriceText.setText(spannableString);
                originPriceText.setText(getString(R.string.string_format_rmb_string_format,
                        priceInfoDisplayView.getOriginalPriceName(), priceInfoDisplayView.getOriginalPriceText()));
                if (!TextUtils.isEmpty(priceInfoDisplayView.getOtherSubsidySummary())) {
                    priceDividerView.setVisibility(View.VISIBLE);
                    priceSummaryText.setVisibility(View.VISIBLE);
                    priceSummaryText.setText(priceInfoDisplayView.getOtherSubsidySummary());
                } else {
                    priceDividerView.setVisibility(View.GONE);
                    priceSummaryText.setVisibility(View.GONE);
                }
            }
            // The curve labels are filled for both view types whenever a price view exists, with
            // the first character of each price drawn at 12dp.
            SpannableString spannableString = new SpannableString(getString(R.string.rmb_string_format, priceInfoDisplayView.getOriginalPriceText()));
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            originCurvePriceText.setText(spannableString);
            originCurvePriceTitleText.setText(priceInfoDisplayView.getOriginalPriceName());
            spannableString =
                    new SpannableString(getString(R.string.rmb_string_format, priceInfoDisplayView.getGroupBuyingPriceText()));
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            finalCurvePriceText.setText(spannableString);
            discountCurvePriceText.setText(getString(R.string.group_purchase_total_discount_format, priceInfoDisplayView.getTotalDiscountText()));
        } else {
            priceExplanationLayout.setVisibility(View.GONE);
        }

        GroupBuyingGiftInfo giftInfo = pageView.getGiftInfo();
        // A null gift info hides the gift section; otherwise its text and photo list are bound to
        // the horizontal gift list.
        if (giftInfo != null) {
            giftLayout.setVisibility(View.VISIBLE);
            giftSummaryText.setText(giftInfo.getContent());
            photoAdapter.setData(giftInfo.getPhotoUrls());
        } else {
            giftLayout.setVisibility(View.GONE);
        }

        groupBuyingChannelInfo = pageView.getChannelInfo();
        // A missing channel or the WECHAT_GROUP type hides the first channel card and the buy-now
        // button and removes the second channel title's start icon, leaving only the group-join
        // path.
        if (groupBuyingChannelInfo == null || Objects.equals(groupBuyingChannelInfo.getChannelType(), "WECHAT_GROUP")) {
            channelOneLayout.setVisibility(View.GONE);
            channelTwoTitleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            buyNowText.setVisibility(View.GONE);
        } else {
            channelOneLayout.setVisibility(View.VISIBLE);
            channelOneCommodityPhotoImage.setImage(pageView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_MIDDLE);
            // When the channel label is non-empty it is prepended to the title and covered by a
            // rounded chip span over its characters, positions 0 to label.length().
            String label = groupBuyingChannelInfo.getChannel(this);
            if (!TextUtils.isEmpty(label)) {
                SpannableString spannableString = new SpannableString(label + pageView.getTitle());
                spannableString.setSpan(
                        new RoundCornerTextSpan(ContextCompat.getColor(this, R.color.white), PlatformUtil.dip2px(11),
                                PlatformUtil.dip2px(4), PlatformUtil.dip2px(3),
                                ContextCompat.getColor(this, R.color.C_F97665), ContextCompat.getColor(this, R.color.C_EF4135),
                                PlatformUtil.dip2px(16), PlatformUtil.dip2px(2), 0, 0, true),
                        0, label.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                channelOneCommodityTitleText.setText(spannableString);
            } else {
                channelOneCommodityTitleText.setText(pageView.getTitle());
            }
            channelOneCommodityMerchantText.setText(pageView.getMerchant());
            channelTwoTitleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_group_purchase_channel_two, 0, 0, 0);
            buyNowText.setVisibility(View.VISIBLE);
        }

        // Reads itemPageView rather than pageView; both refer to the same page object because
        // loadGroupBuyingDetail assigns the field just before binding.
        String addGroupLeading = itemPageView.getAddGroupLeading();
        if (!TextUtils.isEmpty(addGroupLeading)) {
            channelTwoDescriptionLayout.setVisibility(View.VISIBLE);
            // Existing rows are removed first so binding again does not stack duplicate
            // descriptions.
            channelTwoDescriptionLayout.removeAllViews();
            if (addGroupLeading.contains("\n")) {
                // Each line becomes its own row, with an 8dp top margin on every row after the
                // first; e.g. "a\nb\nc" gives three rows, and String.split drops trailing empty
                // parts, so "a\n" gives just one row.
                String descriptions[] = addGroupLeading.split("\n");
                for (int i = 0; i < descriptions.length; i++) {
                    final TextView itemTextView = (TextView) getLayoutInflater().inflate(R.layout.view_group_purchase_channel_description,
                            channelTwoDescriptionLayout, false);
                    itemTextView.setText(descriptions[i]);
                    if (i > 0) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemTextView.getLayoutParams();
                        layoutParams.topMargin = PlatformUtil.dip2px(8);
                        channelTwoDescriptionLayout.addView(itemTextView, layoutParams);
                    } else {
                        channelTwoDescriptionLayout.addView(itemTextView);
                    }
                }
            } else {
                // Text without a newline is placed into the title_tv child of the inflated
                // description layout rather than into the layout root.
                View descLayout = getLayoutInflater().inflate(R.layout.view_group_purchase_channel_description,
                        channelTwoDescriptionLayout, false);
                TextView titleText = descLayout.findViewById(R.id.title_tv);
                titleText.setText(addGroupLeading);
                channelTwoDescriptionLayout.addView(descLayout);
            }
        } else {
            channelTwoDescriptionLayout.setVisibility(View.GONE);
        }

        // Membership switches both join buttons to the selected "already joined" state with normal
        // weight and no icon; otherwise they show the join text in bold, with the chat icon on the
        // channel-two button.
        if (pageView.isInWechatGroup()) {
            channelTwoGroupPurchaseView.setSelected(true);
            channelTwoGroupPurchaseText.setSelected(true);
            channelTwoGroupPurchaseText.setText(R.string.has_enter_group);
            channelTwoGroupPurchaseText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            channelTwoGroupPurchaseText.setTypeface(null, Typeface.NORMAL);

            enterGroupText.setSelected(true);
            enterGroupText.setText(R.string.has_enter_group);
            enterGroupText.setTypeface(null, Typeface.NORMAL);
        } else {
            channelTwoGroupPurchaseView.setSelected(false);
            channelTwoGroupPurchaseText.setSelected(false);
            channelTwoGroupPurchaseText.setText(R.string.group_purchase_button_txt);
            channelTwoGroupPurchaseText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_group_purchase_wechat, 0, 0, 0);
            channelTwoGroupPurchaseText.setTypeface(null, Typeface.BOLD);

            enterGroupText.setSelected(false);
            enterGroupText.setText(R.string.enter_group);
            enterGroupText.setTypeface(null, Typeface.BOLD);
        }

        // A non-empty description is rendered as rich text in the WebView through the shared CSS
        // helper; an empty one hides the whole description block.
        if (!TextUtils.isEmpty(pageView.getDescription())) {
            descriptionContainerLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadRichTextWithCommonCss(descriptionWebView, pageView.getDescription(), 0, 12, 0);
        } else {
            descriptionContainerLayout.setVisibility(View.GONE);
        }

        shareImage.setEnabled(true);
        containerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The id is read before super.onCreate and defaults to 0 when the extra is missing.
        groupBuyingItemId = getIntent().getIntExtra("extra_group_buying_item_id", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_purchase_commodity);
        setLightStatusBar(false);
        initView();
        // initView must run before the load, because the load callback binds into the views that
        // initView looks up.
        loadGroupBuyingDetail(groupBuyingItemId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request still pending under this instance's tag after the base class has
        // finished its teardown.
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
