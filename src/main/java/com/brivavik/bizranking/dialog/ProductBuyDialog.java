/*
 * Bottom dialog that shows a product's purchase channels, coupons and special offers in three
 * lists and opens a purchase link for the tapped item. The constructor takes the three lists from
 * a product detail reply and reads pid and cashbackRate from the stored init data. initView() caps
 * the height, binds an adapter and a click listener to each list, and updateSectionVisibility()
 * fills and shows only the non-empty sections and their dividers. A tap on a type-101 item with an
 * item id stores it in a selected field and goes through login to request a promotion URL.
 * urlCallback then opens that URL or the item's own link and clears the field, while any other tap
 * opens the item's link at once.
 */
package com.brivavik.bizranking.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.CouponAdapter;
import com.brivavik.bizranking.adapter.PurchasingChannelAdapter;
import com.brivavik.bizranking.adapter.SpecialOfferAdapter;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.bean.Coupon;
import com.brivavik.bizranking.network.bean.PidFlRate;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.bean.PurchasingChannel;
import com.brivavik.bizranking.network.bean.SpecialOffer;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.GetProductInfoDetailResponse;
import com.brivavik.bizranking.network.response.UrlResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;
import com.brivavik.bizranking.widget.ListViewInScrollView;

import java.util.List;

public class ProductBuyDialog extends BaseBottomDialog {
    /**
     * Per-instance tag from toString(), shared by every link request so that dismiss() can cancel
     * them all.
     */
    private final String requestTag = toString();
    private Activity activity;

    private ProductInfo productInfo;
    private List<PurchasingChannel> purchasingChannels;
    private List<Coupon> coupons;
    private List<SpecialOffer> specialOffers;

    private String productId;
    private String pid;
    /**
     * pid and cashbackRate come from the otherPage entry of the stored init data; they stay null
     * and 0 when any link of that chain is missing.
     */
    private double cashbackRate;

    private PurchasingChannelAdapter purchasingChannelAdapter;
    private ListViewInScrollView purchasingChannelsListView;
    private ListViewInScrollView recentDiscountsListView;
    private SpecialOfferAdapter recentDiscountsAdapter;
    private ListViewInScrollView historyDiscountListView;
    private CouponAdapter historyDiscountAdapter;
    private View firstDivider;
    private View secondDivider;
    /**
     * The item waiting for a promotion URL. urlCallback checks these fields in the order channel,
     * coupon, offer and clears the one it uses, and a failed login clears all three.
     */
    private PurchasingChannel selectedChannel = null;
    private Coupon selectedCoupon = null;
    private SpecialOffer selectedOffer = null;

    private final ResponseCallBack<UrlResponse> urlCallback = new ResponseCallBack<UrlResponse>() {
        @Override
        public void onSuccess(UrlResponse response) {
            // A reply that arrives after the dialog has closed does nothing and leaves the
            // selection fields as they are.
            if (!ProductBuyDialog.this.isShowing()) {
                return;
            }

            // With no URL in the reply, the selected item's own link is opened, with false as the
            // last argument.
            if (response == null || TextUtils.isEmpty(response.getUrl())) {
                if (selectedChannel != null) {
                    PurchasingClickUtil.click(activity, 101, selectedChannel.getClickUrl(), selectedChannel.getCashback(), false);
                    selectedChannel = null;
                } else if (selectedCoupon != null) {
                    PurchasingClickUtil.click(activity, 101, selectedCoupon.getClickUrl(), selectedCoupon.getCashback(), false);
                    selectedCoupon = null;
                } else if (selectedOffer != null) {
                    PurchasingClickUtil.click(activity, 101, selectedOffer.getLink(), selectedOffer.getCashback(), false);
                    selectedOffer = null;
                }

            } else {
                // The channel keeps the returned URL as its coupon click URL, so a later tap on
                // the same channel sends that URL as the coupon URL of its next request.
                if (selectedChannel != null) {
                    selectedChannel.setCouponClickUrl(response.getUrl());
                    PurchasingClickUtil.click(activity, 101, response.getUrl(), selectedChannel.getCashback(), true);
                    selectedChannel = null;
                } else if (selectedCoupon != null) {
                    PurchasingClickUtil.click(activity, 101, response.getUrl(), selectedCoupon.getCashback(), true);
                    selectedCoupon = null;
                } else if (selectedOffer != null) {
                    PurchasingClickUtil.click(activity, 101, response.getUrl(), selectedOffer.getCashback(), true);
                    selectedOffer = null;
                }

            }
        }

        @Override
        public void onError(CustomException exception) {
            if (!ProductBuyDialog.this.isShowing()) {
                return;
            }

            // On a failed request the item's own link is opened instead, following the same
            // channel, coupon, offer order as on success.
            if (selectedChannel != null) {
                PurchasingClickUtil.click(activity, 101, selectedChannel.getClickUrl(), selectedChannel.getCashback(), false);
                selectedChannel = null;
            } else if (selectedCoupon != null) {
                PurchasingClickUtil.click(activity, 101, selectedCoupon.getClickUrl(), selectedCoupon.getCashback(), false);
                selectedCoupon = null;
            } else if (selectedOffer != null) {
                PurchasingClickUtil.click(activity, 101, selectedOffer.getLink(), selectedOffer.getCashback(), false);
                selectedOffer = null;
            }


        }
    };

    private AdapterView.OnItemClickListener purchasingChannelClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The channel is stored before the branch because urlCallback reads it after login.
            // All other channels open their click URL at once, passing the channel id, and the
            // field is cleared because no reply will come.
            selectedChannel = purchasingChannelAdapter.getItem(position);
            if (selectedChannel.getUserType() == 101 && !TextUtils.isEmpty(selectedChannel.getItemIdText())) {
                // user type 101 with an item id: request the link after login
                clickAfterLogin(selectedChannel.getItemIdText(), selectedChannel.getCouponClickUrl());
            } else {
                PurchasingClickUtil.click(activity, selectedChannel.getUserType(), selectedChannel.getClickUrl(), selectedChannel.getPurchasingChannelId(), "app", selectedChannel.getCashback());
                selectedChannel = null;
            }
        }
    };

    private AdapterView.OnItemClickListener recentDiscountClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Same flow as for channels, but an offer sends no coupon URL, and the immediate path
            // passes null where a channel passes its id.
            selectedOffer = recentDiscountsAdapter.getItem(position);
            if (selectedOffer.getUserType() == 101 && !TextUtils.isEmpty(selectedOffer.getItemIdText())) {
                clickAfterLogin(selectedOffer.getItemIdText(), null);
            } else {
                PurchasingClickUtil.click(activity, selectedOffer.getUserType(), selectedOffer.getLink(), null, "app", selectedOffer.getCashback());
                selectedOffer = null;
            }
        }
    };

    private AdapterView.OnItemClickListener historyDiscountClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A coupon passes its own coupon URL into the link request; on the immediate path it
            // opens getClickUrl() instead.
            selectedCoupon = historyDiscountAdapter.getItem(position);
            if (selectedCoupon.getUserType() == 101 && !TextUtils.isEmpty(selectedCoupon.getItemIdText())) {
                clickAfterLogin(selectedCoupon.getItemIdText(), selectedCoupon.getCouponUrl());
            } else {
                PurchasingClickUtil.click(activity, selectedCoupon.getUserType(), selectedCoupon.getClickUrl(), null, "app", selectedCoupon.getCashback());
                selectedCoupon = null;
            }
        }
    };

    /**
     * Login runs first, and only onLogin() sends the request, whose reply goes to urlCallback. On
     * a failed login the selections are cleared, so a later reply cannot pick up a stale one.
     */
    private void clickAfterLogin(String itemId, String couponUrl) {
        LoginManager.startLogin(activity, new LoginManager.LoginCallback() {

            @Override
            public void onLogin() {
                MemberOrderService.generateJDPromotionGoodsUrlBasic(itemId, couponUrl, null, 3101909220l, requestTag, urlCallback);
            }

            @Override
            public void onLoginFailed() {
                //清除所选项
                selectedChannel = null;
                selectedCoupon = null;
                selectedOffer = null;
            }
        });
    }

    public ProductBuyDialog(Activity activity, String productId, GetProductInfoDetailResponse response) {
        super(activity);
        this.activity = activity;
        this.productId = productId;

        // A null reply or null product info leaves all three lists null. updateSectionVisibility()
        // then returns early, and the sections stay as the layout defines them.
        if (response != null) {
            this.productInfo = response.getProductInfo();
            if (this.productInfo != null) {
                this.purchasingChannels = productInfo.getPurchasingChannels();
                this.coupons = response.getCoupons();
                this.specialOffers = response.getSpecialOffers();
            }
        }

        GetInitDataResponse response1 = BizrankingPreHelper.getInitData();
        // Each step of the init-data chain is checked for null before the pid and the rate are
        // read.
        if (response1 != null && response1.getBaichuanPagePidFlRate() != null && response1.getBaichuanPagePidFlRate().getOtherPage() != null) {
            PidFlRate temp = response1.getBaichuanPagePidFlRate().getOtherPage();
            this.pid = temp.getPid();
            this.cashbackRate = temp.getCashbackRate();
        }
    }

    @Override
    public void dismiss() {
        // Pending link requests are cancelled before the dialog closes; urlCallback's isShowing()
        // check covers replies that still arrive.
        ApiClient.getInstance().cancelByTag(requestTag);
        super.dismiss();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_product_info_detail_buy;
    }


    @Override
    protected void initView() {
        MaxHeightLinearLayout container = (MaxHeightLinearLayout) findViewById(R.id.container_ll);

        int screenHeight = PlatformUtil.getScreenDisplayMetrics()[1];
        int statusBarHeight = PlatformUtil.getStatusBarHeight(activity);
        // Caps the height at the screen height minus 52 dp and the status bar. For example, a
        // 1920-pixel screen with 156 px for the 52 dp and a 72-pixel status bar allows 1692 px.
        int maxHeight = screenHeight - PlatformUtil.dip2px(52) - statusBarHeight;
        container.setMaxHeight(maxHeight);

        purchasingChannelsListView = (ListViewInScrollView) findViewById(R.id.purchasing_channels_lv);
        purchasingChannelAdapter = new PurchasingChannelAdapter(activity);
        purchasingChannelsListView.setAdapter(purchasingChannelAdapter);
        purchasingChannelsListView.setOnItemClickListener(purchasingChannelClickListener);


        recentDiscountsListView = (ListViewInScrollView) findViewById(R.id.recent_discounts_lv);
        recentDiscountsAdapter = new SpecialOfferAdapter(activity);
        recentDiscountsListView.setAdapter(recentDiscountsAdapter);
        recentDiscountsListView.setOnItemClickListener(recentDiscountClickListener);

        historyDiscountListView = (ListViewInScrollView) findViewById(R.id.history_discount_lv);
        historyDiscountAdapter = new CouponAdapter(activity);
        historyDiscountListView.setAdapter(historyDiscountAdapter);
        historyDiscountListView.setOnItemClickListener(historyDiscountClickListener);


        firstDivider = findViewById(R.id.divider1);
        secondDivider = findViewById(R.id.divider2);

        // Runs only after all three lists and both dividers are found, because it reads their
        // visibility.
        updateSectionVisibility();
    }

    private void updateSectionVisibility() {
        if (productInfo == null) {
            return;
        }

        // Channels are shown only when canBuy() is true, whatever the channel list holds.
        if (productInfo.canBuy()) {
            purchasingChannelsListView.setVisibility(View.VISIBLE);
            purchasingChannelAdapter.addChannels(purchasingChannels);
        } else {
            purchasingChannelsListView.setVisibility(View.GONE);
        }

        // Coupons fill the history list and special offers fill the recent list; each list is
        // hidden when its data is null or empty.
        if (coupons != null && coupons.size() > 0) {
            historyDiscountListView.setVisibility(View.VISIBLE);
            historyDiscountAdapter.setCoupons(coupons);
        } else {
            historyDiscountListView.setVisibility(View.GONE);
        }


        if (specialOffers != null && specialOffers.size() > 0) {
            recentDiscountsListView.setVisibility(View.VISIBLE);
            recentDiscountsAdapter.setOffers(specialOffers);
        } else {
            recentDiscountsListView.setVisibility(View.GONE);
        }

        // The dividers follow the visible sections. When all three lists show, both dividers show.
        // The first divider shows when channels appear with just one of the other lists, the
        // second only when channels are hidden and both other lists show, and neither shows in any
        // other case. For example, channels plus offers gives only the first divider.
        if (purchasingChannelsListView.getVisibility() == View.VISIBLE
                && historyDiscountListView.getVisibility() == View.VISIBLE
                && recentDiscountsListView.getVisibility() == View.VISIBLE) {
            firstDivider.setVisibility(View.VISIBLE);
            secondDivider.setVisibility(View.VISIBLE);
        } else if (purchasingChannelsListView.getVisibility() == View.VISIBLE
                && historyDiscountListView.getVisibility() == View.VISIBLE
                && recentDiscountsListView.getVisibility() == View.GONE) {
            firstDivider.setVisibility(View.VISIBLE);
            secondDivider.setVisibility(View.GONE);
        } else if (purchasingChannelsListView.getVisibility() == View.VISIBLE
                && historyDiscountListView.getVisibility() == View.GONE
                && recentDiscountsListView.getVisibility() == View.VISIBLE) {
            firstDivider.setVisibility(View.VISIBLE);
            secondDivider.setVisibility(View.GONE);
        } else if (purchasingChannelsListView.getVisibility() == View.GONE
                && historyDiscountListView.getVisibility() == View.VISIBLE
                && recentDiscountsListView.getVisibility() == View.VISIBLE) {
            firstDivider.setVisibility(View.GONE);
            secondDivider.setVisibility(View.VISIBLE);
        } else {
            firstDivider.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
        }
    }

    /**
     * True when the user repository reports a current user.
     */
    protected boolean isLoggedIn() {
        return UserRepository.getCurrentUser() != null;
    }

}
