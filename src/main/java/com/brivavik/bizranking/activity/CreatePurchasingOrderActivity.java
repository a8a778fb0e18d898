/*
 * Confirms a purchasing order before payment. start parks the SKU list in BigDataHolder, and
 * onCreate reads it back with the platform type from the intent. onCreate then requests a
 * rehearsal order, whose result fills the receiver, announcements, prices and discounts and
 * attaches the main click listeners. Picking a receiver or coupon on other screens triggers
 * another rehearsal, and invoice details return from a web page and are held in fields. Submitting
 * runs several checks before createPurchasingOrder; on success it posts a bus event, opens payment
 * selection and finishes. EventBus registration and the tagged requests are both released in
 * onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.OrderSkuAdapter;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.fragment.InventoryShortageDialogFragment;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.ReceiverInfo;
import com.brivavik.bizranking.network.bean.RequestOrderSku;
import com.brivavik.bizranking.network.bean.ShoppingAnnouncement;
import com.brivavik.bizranking.network.bean.ShoppingCoupon;
import com.brivavik.bizranking.network.bean.ShoppingOrder;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.CreatePurchasingOrderResponse;
import com.brivavik.bizranking.network.response.RehearsalOrderResponse;
import com.brivavik.bizranking.store.user.UserManager;
import com.brivavik.bizranking.utils.BigDataHolder;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.FlipView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.widget.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreatePurchasingOrderActivity extends BaseActivity3 {

    /**
     * Null means no receiver is known. Submission is then refused, and refreshReceiver shows the
     * select prompt instead of the receiver block.
     */
    private ReceiverInfo receiverInfo;
    /**
     * The order from the last successful rehearsal with a non-null order; orderCallback reads its
     * prices when opening payment selection.
     */
    private ShoppingOrder shoppingOrder;

    /**
     * Read from the "platform_type" extra. It is sent with both requests and passed to the invoice
     * page as its type parameter.
     */
    private int platformType;
    /**
     * Copied from receiverInfo only in refreshReceiver. It starts at the int default 0, so the
     * first rehearsal in onCreate is sent with 0.
     */
    private int receiverId;
    private String orderId;
    /**
     * Invoice title, tax number, mail and mobile are filled from the invoice page result (request
     * code 512); invoiceMobile is also set from the receiver until invoice info is done.
     */
    private String invoiceTitle;
    private String taxNumber;
    private String invoiceMail;
    private String invoiceMobile;
    /**
     * Amount from the rehearsal order, passed as the price parameter when the invoice page opens.
     */
    private int invoicePrice;

    /**
     * Set from each rehearsal; when true, submit shows a toast instead of creating the order.
     */
    private boolean notSupportDelivery;
    /**
     * When true, showOrder hides the full-cut and coupon rows, and the flag is sent with the
     * order.
     */
    private boolean canUseVipDiscount;

    /**
     * Server threshold shown in the free-shipping text; it must be set before showOrder reads it.
     */
    private int freeFeeThreshold;
    private FlipView announcementFlipView;
    private TextView selectReceiverTv;
    private RelativeLayout receiverInfoRl;
    private TextView receiverNameMobileTv;
    private TextView defaultTv;
    private JustifyCustomFontTextView receiverAddTv;
    private LinearLayout skusLl;
    private TextView platformTv;
    private OrderSkuAdapter skuAdapter;
    private TextView totalTv;
    private TextView freeShippingThresholdTv;
    private TextView shippingFeeTv;
    private RelativeLayout fullCutRl;
    private TextView fullCutTv;
    private RelativeLayout discountRl;
    private TextView discountLabelTv;
    private LinearLayout discountDetailLl;
    private TextView discountDetailTv;
    private RelativeLayout invoiceInfoLl;
    private TextView invoiceInfoDoneTv;
    private EditText remarkEt;
    private TextView submitOrderTv;
    private TextView payTotalTv;
    private TextView agreeTv;
    private TextView agreementTv;

    /**
     * Tag for this screen's network requests, used to cancel them in onDestroy.
     */
    private final String simpleName = getClass().getSimpleName();
    /**
     * Starts true and is flipped by agree_tv; it drives both the tick state and whether the submit
     * button is enabled.
     */
    private boolean agreeChecked = true;
    /**
     * Becomes true only after an invoice page result. No code here sets it back, so afterwards
     * refreshReceiver stops overwriting invoiceMobile.
     */
    private boolean invoiceDone = false;
    /**
     * Replaced in onCreate by the list start stored in BigDataHolder; it is sent unchanged with
     * every rehearsal and the final order.
     */
    private List<RequestOrderSku> skuList = new ArrayList<>();
    /**
     * Null means no coupon. It is set from the "coupon_code" extra or from the coupon screen
     * result, and sent with every rehearsal and order.
     */
    private String couponCode = null;
    /**
     * -1 means no invoice type was chosen. The invoice URL omits it at -1, and -1 is also sent
     * when the invoice switch is off.
     */
    private int invoiceType = -1;

    /**
     * Mirrors the invoice switch. Turning it off keeps the entered invoice fields, but submit then
     * ignores them.
     */
    private boolean invoiceEnabled = false;

    private ResponseCallback<RehearsalOrderResponse> rehearsalCallback = new ResponseCallback<RehearsalOrderResponse>() {
        @Override
        public void onSuccess(RehearsalOrderResponse result) {
            // Results that arrive after the screen is gone are dropped, because the views below
            // may no longer be usable.
            if (isActivityDestroyed()) {
                return;
            }
            // A null result changes nothing. Until a non-null result arrives, submit, discount,
            // invoice and receiver views have no click listener.
            if (result != null) {
                //第一次加载成功后才设置click listener
                invoiceInfoLl.setOnClickListener(clickListener);
                submitOrderTv.setOnClickListener(clickListener);
                discountRl.setOnClickListener(clickListener);
                selectReceiverTv.setOnClickListener(clickListener);
                receiverInfoRl.setOnClickListener(clickListener);
                // These fields are assigned before showOrder runs because showOrder reads
                // canUseVipDiscount and freeFeeThreshold. The server's receiver replaces any
                // receiver chosen locally.
                notSupportDelivery = result.notSupportDelivery();
                canUseVipDiscount = result.getCanUseVipDiscount();
                receiverInfo = result.getReceiver();
                freeFeeThreshold = result.getFreeFeeThreshold();
                showAnnouncements(result.getAnnouncements());
                // Every successful rehearsal, including reloads after a receiver or coupon change,
                // resets invoiceMobile to the receiver's mobile unless invoice info has been filled
                // in, so a mobile returned from the invoice page is kept.
                refreshReceiver();
                showOrder(result.getOrder(), result.isCanUseCoupon());
            }
        }

        @Override
        public void onError(ApiError error) {
            showToast(error.getMessage());
        }
    };

    private ResponseCallback<CreatePurchasingOrderResponse> orderCallback = new ResponseCallback<CreatePurchasingOrderResponse>() {
        @Override
        public void onSuccess(CreatePurchasingOrderResponse result) {
            // A result without an order id is silently ignored, and the user stays on this screen.
            if (result != null && !TextUtils.isEmpty(result.getOrderId())) {
                EventBus.getDefault().post(new BusEvent(69));
                orderId = result.getOrderId();
                // Prices come from the last rehearsal order, not from the create response.
                ChoosePayPlatformActivity.start(CreatePurchasingOrderActivity.this, orderId,
                        receiverInfo, shoppingOrder.getPrice(), shoppingOrder.getRealTotalPrice(), result.getSubmitTime());
                // Finishing here removes the confirmation screen, so going back from payment does
                // not return to it.
                finish();
            }
        }

        @Override
        public void onError(ApiError error) {
            showToast(error.getMessage());
        }
    };

    private CompoundButton.OnCheckedChangeListener invoiceCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            invoiceEnabled = isChecked;
            if (isChecked) {
                invoiceInfoLl.setVisibility(View.VISIBLE);
            } else {
                invoiceInfoLl.setVisibility(View.GONE);
            }
        }
    };

    private TextWatcher remarkTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Caps the remark at 100 characters. For example, pasting text that makes it 103 long
            // keeps the first 100 and moves the cursor to the end. The setText call runs this
            // watcher again, but the length is then 100, so it stops.
            if (s.length() > 100) {
                showToast(getString(R.string.order_remark_max_length, 100));
                remarkEt.setText(s.subSequence(0, 100));
                remarkEt.setSelection(100);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit_order_tv:
                    // checkLogin comes from the base activity; when it returns false nothing
                    // further happens here.
                    if (checkLogin()) {
                        if (UserManager.getInstance().getUser().haveBindMobile()) {
                            // Checks run in order: receiver present, invoice info filled if the
                            // switch is on, and delivery supported. Only the first failing one
                            // shows a toast.
                            if (receiverInfo == null) {
                                showToast(R.string.empty_receiver_info_tips);
                            } else if (invoiceEnabled && !invoiceDone) {
                                showToast(R.string.empty_invoice_info_tips);
                            } else {
                                //部分配送区域不支持配送，需要判断
                                if (notSupportDelivery) {
                                    showToast(R.string.delivery_not_supported_in_district);
                                } else {
                                    // With the invoice switch off, type is sent as -1 and the
                                    // invoice strings as null, but the mobile falls back to the
                                    // receiver's own mobile.
                                    createOrder(receiverId, platformType, skuList, invoiceEnabled ? invoiceType : -1, invoiceEnabled ? invoiceTitle : null, invoiceEnabled ? taxNumber : null,
                                            invoiceEnabled ? invoiceMail : null, invoiceEnabled ? invoiceMobile : receiverInfo.getMobile(), couponCode, remarkEt.getText().toString(), canUseVipDiscount);
                                }
                            }
                        } else {
                            BindMobileActivity.start(CreatePurchasingOrderActivity.this);
                        }

                    }
                    break;
                case R.id.select_receiver_tv:
                // Both the empty-receiver prompt and the filled receiver block open the address
                // list.
                case R.id.receiver_info_rl://收货信息
                    AddressManagementListActivity.start(CreatePurchasingOrderActivity.this);
                    break;
                case R.id.discount_rl:
                    // The coupon screen receives the current SKU list; its chosen coupon comes
                    // back in onActivityResult.
                    UseCouponInOrderActivity.start(CreatePurchasingOrderActivity.this, skuList);
                    break;
                case R.id.invoice_info_ll:
                    // Builds the invoice page query from platform type and invoicePrice, adding
                    // only the values already known so the page is prefilled. For example, type 2,
                    // price 30 and nothing else gives "type=2&price=30". Text values are
                    // URI-encoded.
                    StringBuilder builder = new StringBuilder();
                    builder.append("https://h5.shop.example/invoice/#/addInvoice?").append("type=").append(platformType)
                            .append("&price=").append(invoicePrice);

                    if (!TextUtils.isEmpty(invoiceMobile)) {
                        builder.append("&phone=").append(Uri.encode(invoiceMobile));
                    }

                    if (invoiceType != -1) {
                        builder.append("&invoice_type=").append(invoiceType);
                    }
                    if (!TextUtils.isEmpty(invoiceTitle)) {
                        builder.append("&title=").append(Uri.encode(invoiceTitle));
                    }
                    if (!TextUtils.isEmpty(taxNumber)) {
                        builder.append("&tax_number=").append(Uri.encode(taxNumber));
                    }
                    if (!TextUtils.isEmpty(invoiceMail)) {
                        builder.append("&mail=").append(Uri.encode(invoiceMail));
                    }
                    // Request code 512 matches the invoice branch in onActivityResult.
                    WebViewActivity.start(CreatePurchasingOrderActivity.this, builder.toString(), 512, false);
                    break;
                case R.id.agree_tv:
                    // Unticking disables the submit button, so an order cannot be sent without
                    // agreement.
                    agreeChecked = !agreeChecked;
                    agreeTv.setSelected(agreeChecked);
                    submitOrderTv.setEnabled(agreeChecked);
                    break;
                case R.id.agreement_tv:
                    TermsOfUsageActivity.start(CreatePurchasingOrderActivity.this);
                    break;
            }
        }
    };

    /**
     * Passes every argument straight through; the simpleName tag lets onDestroy cancel it.
     */
    private void createOrder(int receiverId, int platformType, List<RequestOrderSku> skus, int invoiceType,
                             String invoiceTitle, String taxNumber, String invoiceMail, String invoiceMobile, String couponCode, String remark, boolean canUseVipDiscount) {
        ApiClient client = ApiClient.getInstance();
        client.createPurchasingOrder(receiverId, platformType, skus, invoiceType, invoiceTitle, taxNumber, invoiceMail, invoiceMobile, couponCode, remark, canUseVipDiscount,
                simpleName, orderCallback);
    }

    /**
     * Results go to rehearsalCallback, which redraws the page and can replace receiverInfo.
     */
    private void loadRehearsalOrder(int platformType, List<RequestOrderSku> skus, String couponCode, int receiverId) {
        ApiClient client = ApiClient.getInstance();
        client.rehearsalOrder(platformType, skus, couponCode, receiverId, simpleName, rehearsalCallback);
    }

    /**
     * The SKU list travels through BigDataHolder under "order_sku_data" rather than in the bundle;
     * onCreate reads it back under the same key. No "coupon_code" extra is put here, so couponCode
     * starts null for this entry point.
     */
    public static void start(Context context, int platformType, List<RequestOrderSku> skus) {
        BigDataHolder.get().setData("order_sku_data", skus);
        Bundle bundle = new Bundle();
        bundle.putInt("platform_type", platformType);
        launch(context, bundle, CreatePurchasingOrderActivity.class, new int[0]);
    }

    /**
     * A null order leaves the previous order and its display untouched.
     */
    private void showOrder(ShoppingOrder order, boolean isCanUseCoupon) {
        if (order != null) {
            shoppingOrder = order;
            platformTv.setText(order.getPlatform());
            skuAdapter.setOrderSkus(order.getOrderSkus());
            //商品总价
            totalTv.setText(getString(R.string.rmb_string_format, PlatformUtil.subZeroAndDot(String.valueOf(order.getRealTotalPrice()))));
            //免运费
            freeShippingThresholdTv.setText(getString(R.string.free_shipping_condition, freeFeeThreshold));
            //运费
            shippingFeeTv.setText(getString(R.string.rmb_string_format, PlatformUtil.subZeroAndDot(String.valueOf(order.getExpressFee()))));
            payTotalTv.setText(getString(R.string.rmb_string_format, PlatformUtil.subZeroAndDot(String.valueOf(order.getPrice()))));

            // With VIP discount, neither the full-cut nor the coupon row is shown, whatever
            // amounts the order carries.
            if (canUseVipDiscount) {
                fullCutRl.setVisibility(View.GONE);
                discountRl.setVisibility(View.GONE);
            } else {
                // The full-cut row appears only for a non-zero rank discount amount.
                if (order.getDiscountInfo().getRankDiscountAmount() == 0) {
                    fullCutRl.setVisibility(View.GONE);
                } else {
                    fullCutRl.setVisibility(View.VISIBLE);
                    fullCutTv.setText(getString(R.string.rmb_price_minus, order.getDiscountInfo().getRankDiscountAmount()));
                }
                //优惠券
                if (order.getDiscountInfo().getCouponDiscountAmount() > 0) {
                    discountLabelTv.setVisibility(View.GONE);
                    discountDetailLl.setVisibility(View.VISIBLE);
                    discountDetailTv.setText(getString(R.string.rmb_float_format, order.getDiscountInfo().getCouponDiscountAmount()));
                } else {
                    discountLabelTv.setVisibility(View.VISIBLE);
                    discountDetailLl.setVisibility(View.GONE);
                    if (isCanUseCoupon) {
                        //可以使用，去使用设置为enable
                        discountLabelTv.setEnabled(true);
                        discountLabelTv.setText(R.string.discount_enable);
                    } else {
                        //不能使用，灰色
                        discountLabelTv.setEnabled(false);
                        discountLabelTv.setText(R.string.discount_disable);
                    }
                }
            }
            // Refreshed on every rehearsal, so the invoice page always gets the latest amount.
            invoicePrice = order.getInvoicePrice();
            // The shortage dialog is shown after any rehearsal whose order has shortage SKUs,
            // including reloads after a receiver or coupon change.
            if (shoppingOrder.getInventoryShortageSkus().size()
                    > 0) {
                InventoryShortageDialogFragment.newInstance(shoppingOrder).show(getSupportFragmentManager(), "InventoryShortageDialogFragment");
            }
        }
    }

    /**
     * A null or empty list hides the flip view; otherwise it shows one inflated title view per
     * announcement.
     */
    private void showAnnouncements(final List<ShoppingAnnouncement> announcements) {
        if (announcements != null && announcements.size() > 0) {
            announcementFlipView.setVisibility(View.VISIBLE);
            // Clears child views left from a previous rehearsal before the new adapter is set.
            announcementFlipView.removeAllViews();
            announcementFlipView.setAutoStart(true);
            announcementFlipView.setAdapter(new FlipView.Adapter() {
                @Override
                public int getCount() {
                    return announcements.size();
                }

                @Override
                public View getView(Context context, int index) {
                    View view = LayoutInflater.from(CreatePurchasingOrderActivity.this).inflate(R.layout.item_view_shopping_announcement, announcementFlipView, false);
                    TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
                    titleTv.setText(announcements.get(index).getTitle());
                    return view;
                }
            });

            announcementFlipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index of the currently shown child is used as the list index to pick the
                    // announcement to open.
                    int index = announcementFlipView.getDisplayedChild();
                    AnnouncementActivity.start(CreatePurchasingOrderActivity.this, announcements.get(index).getAnnouncementId(), true);
                }
            });
        } else {
            announcementFlipView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds views and sets the initial state: invoice switch off with its row hidden, and submit
     * enabled from agreeChecked. Only the agree, agreement, switch and remark listeners are
     * attached here; the others wait for the first rehearsal result.
     */
    private void initViews() {

        announcementFlipView = (FlipView) findViewById(R.id.announcement_fv);
        selectReceiverTv = (TextView) findViewById(R.id.select_receiver_tv);
        receiverInfoRl = (RelativeLayout) findViewById(R.id.receiver_info_rl);
        receiverNameMobileTv = (TextView) findViewById(R.id.receiver_name_mobile_tv);
        defaultTv = (TextView) findViewById(R.id.default_tv);
        receiverAddTv = (JustifyCustomFontTextView) findViewById(R.id.receiver_add_tv);
        skusLl = (LinearLayout) findViewById(R.id.skus_ll);
        platformTv = (TextView) findViewById(R.id.platform_tv);
        ListViewInScrollView skuItemsLv = (ListViewInScrollView) findViewById(R.id.sku_items_lv);
        totalTv = (TextView) findViewById(R.id.total_tv);
        freeShippingThresholdTv = (TextView) findViewById(R.id.free_shipping_threshold_tv);
        shippingFeeTv = (TextView) findViewById(R.id.shipping_fee_tv);
        SwitchCompat invoiceSc = (SwitchCompat) findViewById(R.id.invoice_sc);

        invoiceInfoLl = (RelativeLayout) findViewById(R.id.invoice_info_ll);
        invoiceInfoDoneTv = (TextView) findViewById(R.id.invoice_info_done_tv);
        remarkEt = (EditText) findViewById(R.id.remark_et);
        submitOrderTv = (TextView) findViewById(R.id.submit_order_tv);
        fullCutRl = (RelativeLayout) findViewById(R.id.full_cut_rl);
        fullCutTv = (TextView) findViewById(R.id.full_cut_tv);
        discountRl = (RelativeLayout) findViewById(R.id.discount_rl);
        discountLabelTv = (TextView) findViewById(R.id.discount_label_tv);

        discountDetailLl = (LinearLayout) findViewById(R.id.discount_detail_ll);
        discountDetailTv = (TextView) findViewById(R.id.discount_detail_tv);
        payTotalTv = (TextView) findViewById(R.id.pay_total_tv);
        agreeTv = (TextView) findViewById(R.id.agree_tv);
        agreementTv = (TextView) findViewById(R.id.agreement_tv);

        agreeTv.setSelected(agreeChecked);
        submitOrderTv.setEnabled(agreeChecked);
        skuAdapter = new OrderSkuAdapter(this);
        skuItemsLv.setAdapter(skuAdapter);
        //默认不填写信息
        invoiceInfoDoneTv.setText(" ");
        invoiceSc.setChecked(false);
        invoiceInfoLl.setVisibility(View.GONE);
        invoiceSc.setOnCheckedChangeListener(invoiceCheckedListener);
        agreeTv.setOnClickListener(clickListener);
        agreementTv.setOnClickListener(clickListener);
        remarkEt.addTextChangedListener(remarkTextWatcher);
    }

    /**
     * Shows either the select prompt or the receiver block. receiverId is updated only here, so
     * later requests use the receiver shown.
     */
    private void refreshReceiver() {
        if (receiverInfo == null) {
            selectReceiverTv.setVisibility(View.VISIBLE);
            receiverInfoRl.setVisibility(View.GONE);
            invoiceMobile = null;
        } else {
            receiverId = receiverInfo.getReceiverId();
            selectReceiverTv.setVisibility(View.GONE);
            receiverInfoRl.setVisibility(View.VISIBLE);
            receiverNameMobileTv.setText(receiverInfo.getReceiverName() + " " + receiverInfo.getMobile());
            receiverAddTv.setText(receiverInfo.getAddress());
            // INVISIBLE rather than GONE keeps the default tag's space in the layout.
            if (receiverInfo.isTop()) {
                defaultTv.setVisibility(View.VISIBLE);
            } else {
                defaultTv.setVisibility(View.INVISIBLE);
            }
            if (!invoiceDone) {
                invoiceMobile = receiverInfo.getMobile();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous receiver, coupon and invoice state stay
        // as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 256) {
                // The chosen receiver is shown at once and sent in a new rehearsal; that
                // rehearsal's result then replaces receiverInfo with the server's receiver.
                ReceiverInfo info = (ReceiverInfo) data.getSerializableExtra("selected_receiver");
                if (info != null) {
                    receiverInfo = info;
                    refreshReceiver();
                    loadRehearsalOrder(platformType, skuList, couponCode, receiverId);
                }
            } else if (requestCode == 257) {
                // A null coupon changes nothing. Otherwise the new code is kept for later
                // rehearsals and the final order.
                ShoppingCoupon coupon = (ShoppingCoupon) data.getSerializableExtra("shopping_coupon");
                if (coupon != null) {
                    couponCode = coupon.getCouponCode();
                    loadRehearsalOrder(platformType, skuList, couponCode, receiverId);
                }
            } else if (requestCode == 512) {
                if (data != null && data.getExtras() != null) {
                    // Bundle.getInt returns 0 when "type" is missing. Setting invoiceDone below
                    // stops rehearsal reloads from replacing the returned mobile.
                    invoiceType = data.getExtras().getInt("type");
                    invoiceTitle = data.getExtras().getString("title");
                    taxNumber = data.getExtras().getString("tax_number");
                    invoiceMail = data.getExtras().getString("invoice_mail");
                    invoiceMobile = data.getExtras().getString("invoice_mobile");
                    invoiceInfoDoneTv.setText(R.string.invoice_info_done);
                    invoiceDone = true;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else; onLoopBack can then fire until the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        setTitle(R.string.confirm_order);
        setContentView(R.layout.activity_create_purchasing_order);
        // Views must be bound before the rehearsal starts, since its callback writes to them.
        initViews();
        orderId = null;
        if (getIntent() != null) {
            platformType = getIntent().getExtras().getInt("platform_type");
            couponCode = getIntent().getStringExtra("coupon_code");
            // Reads back the list that start stored under the same key.
            skuList = (List<RequestOrderSku>) BigDataHolder.get().getData("order_sku_data");
            // receiverId is still 0 here, as no receiver has been shown yet.
            loadRehearsalOrder(platformType, skuList, couponCode, receiverId);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request tagged with simpleName is cancelled when the screen is destroyed.
        ApiClient.getInstance().cancelRequests(simpleName);
        // Unregistering pairs with the register in onCreate; without it the bus would keep a
        // reference to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread, so it may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent busEvent) {
        switch (busEvent.getBusEventType()) {
            // Event 39 closes this screen.
            case 39:
                finish();
                break;
            // Event 66 carries a ReceiverInfo and is ignored while no receiver is set. The same id
            // replaces the current receiver; a different id clears the current receiver's top flag
            // so its default tag hides.
            case 66:
                ReceiverInfo info = (ReceiverInfo) busEvent.getData();
                if (receiverInfo == null) {
                    break;
                }
                if (info.getReceiverId() == receiverInfo.getReceiverId()) {
                    receiverInfo = info;
                    refreshReceiver();
                } else {
                    //去除
                    receiverInfo.setTop(false);
                    refreshReceiver();
                }
                break;
            // Event 70 carries a receiver id. Only the receiver currently shown is cleared, and
            // the view and invoiceMobile are reset as in refreshReceiver's null branch. The local
            // receiverId shadows the field.
            case 70://删除当前地址，需要重新获取地址
                int receiverId = (int) busEvent.getData();
                if (receiverInfo != null && receiverInfo.getReceiverId() == receiverId) {
                    receiverInfo = null;
                    selectReceiverTv.setVisibility(View.VISIBLE);
                    receiverInfoRl.setVisibility(View.GONE);
                    invoiceMobile = null;
                }

                break;
        }
    }


    /**
     * Only delegates to the superclass; network requests keep running until onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
