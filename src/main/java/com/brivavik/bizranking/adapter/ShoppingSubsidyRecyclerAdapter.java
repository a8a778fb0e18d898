/*
 * Renders shopping-subsidy orders as cards, on top of BaseLoadMoreRecycleViewAdapter, which calls
 * back here for the data count, view type, holder creation and binding. setData appends orders to
 * a list created on first use, and removeOrder or clearOrders shrink it. Binding reads one
 * MemberOrderDisplayView and shows or hides each card section from its values: a badge before the
 * title, paid amount, base allowance, an optional inflation section, an optional red envelope
 * section, a buy button and arrival dates. Click handlers are built on each bind and capture that
 * order; the host activity supplies strings, colors, the clipboard and navigation.
 */
package com.brivavik.bizranking.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.activity.ShoppingSubsidyOrderActivity;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.MemberOrderDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShoppingSubsidyRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Host used for resource strings and colors, the clipboard, starting screens and the buy-link
     * flow; the buy button only acts when this is a BaseActivity.
     */
    private Activity activity;
    /**
     * Forwarded to ShoppingSubsidyOrderActivity.start, and it also picks the status argument ("2"
     * when true, "1" when false) sent to the arrival-rules web page.
     */
    private boolean fromPage;
    /**
     * Stays null until the first setData; getDataItemCount reports 0 while it is null.
     */
    private List<MemberOrderDisplayView> orders;

    public ShoppingSubsidyRecyclerAdapter(Activity activity, boolean fromPage) {
        this.activity = activity;
        this.fromPage = fromPage;
    }

    @Override
    protected int getDataItemCount() {
        return orders == null ? 0 : orders.size();
    }

    /**
     * Empties the list in place rather than dropping it, so the next setData appends to the same
     * list object.
     */
    public void clearOrders() {
        if (orders != null) {
            orders.clear();
        }
    }

    public void removeOrder(String orderId) {
        if (orders != null) {
            // Drops every entry whose id equals orderId, so duplicate ids all go at once; when
            // nothing matches, the list stays the same but the full refresh still runs.
            orders.removeIf(orderDisplayView -> orderDisplayView.getOrderId().equals(orderId));
            notifyDataSetChanged();
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_shopping_subsidy_recycler, parent, false);
        return new ShoppingSubsidyViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int type) {
        ShoppingSubsidyViewHolder viewHolder = (ShoppingSubsidyViewHolder) holder;
        // The second argument is used directly as the index into orders; getDataItemViewType
        // returns the position itself, so the view type and the position are the same number.
        MemberOrderDisplayView order = orders.get(type);
        // A single listener serves both the card body and the copy button and chooses its action
        // by the clicked view's id; it captures this bind's order, so each rebind replaces it with
        // one for the new order.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.item_view_layout:
                    ShoppingSubsidyOrderActivity.start(activity, 39, order, fromPage);
                    break;
                case R.id.copy_tv:
                    // The order id goes through String.valueOf before copying, and the copied
                    // string resource is passed as the third argument.
                    BizrankingTextUtil.copyTextToClipboard(activity, String.valueOf(order.getOrderId()), activity.getString(R.string.copied));
                    break;
            }
        };
        viewHolder.itemLayout.setOnClickListener(onClickListener);
        viewHolder.photoView.setImage(order.getItemPhoto(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        // The shop-name badge needs both the guide-shop flag and a non-empty shop name; otherwise
        // the title falls back to a badge taken from the order's user type.
        if (order.isGuideShop() && !TextUtils.isEmpty(order.getShopName())) {
            SpannableString styledText = new SpannableString(order.getShopName() + order.getItemTitle());
            // The badge span covers only the shop-name prefix, [0, name length): for shop name
            // "ABC" and title "Shoes" the text is "ABCShoes" and the span covers indices 0 to 2.
            // The numeric arguments all pass through PlatformUtil.dip2px.
            styledText.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(activity, R.color.C_008FED), PlatformUtil.dip2px(11f), PlatformUtil.dip2px(4f), PlatformUtil.dip2px(3f),
                    ContextCompat.getColor(activity, R.color.C_E0F3FF), PlatformUtil.dip2px(16f), PlatformUtil.dip2px(2f), PlatformUtil.dip2px(0.66f),
                    ContextCompat.getColor(activity, R.color.C_008FED)), 0, order.getShopName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.titleView.setText(styledText);
        } else {
            // Same layout as the shop badge, but the prefix is the name UserTypeMap gives for the
            // order's user type, drawn with the red color set.
            String typeName = UserTypeMap.getUserTypeName(order.getUserType());
            SpannableString styledText = new SpannableString(typeName + order.getItemTitle());
            styledText.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(activity, R.color.C_EF4135),
                    PlatformUtil.dip2px(11f), PlatformUtil.dip2px(4f), PlatformUtil.dip2px(3f),
                    ContextCompat.getColor(activity, R.color.C_EF4135_a10), PlatformUtil.dip2px(16f), PlatformUtil.dip2px(2f), PlatformUtil.dip2px(0.66f),
                    ContextCompat.getColor(activity, R.color.C_FF3615_A30)), 0, typeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.titleView.setText(styledText);
        }
        // The creation date is shown as year.month.day with dots, while the arrival dates further
        // down use dashes.
        String time = new SimpleDateFormat("yyyy.MM.dd").format(order.getCreateTime());
        viewHolder.orderTimeView.setText(activity.getString(R.string.order_time_format, time));
        viewHolder.orderNumberView.setText(activity.getString(R.string.order_number_string_format, order.getOrderId()));
        viewHolder.copyView.setOnClickListener(onClickListener);
        // A paid price of exactly 0 hides the amount row; any other value, negative ones included,
        // shows it.
        if (order.getFloatPayPrice() == 0) {
            viewHolder.orderAmountView.setVisibility(View.GONE);
        } else {
            viewHolder.orderAmountView.setVisibility(View.VISIBLE);
            viewHolder.orderAmountView.setText(activity.getString(R.string.actually_paid_rmb_format, order.getFloatPayPrice()));
        }
        String extra = activity.getString(R.string.extra_allowance_colon);
        SpannableStringBuilder builder = new SpannableStringBuilder(extra);
        builder.append(activity.getString(R.string.rmb_float_format_two_decimal, order.getCashbackAmount()));
        // Color and bold cover only the appended amount, from the label's length to the end. A
        // 5-character label followed by a 5-character amount is styled from index 5 to 10, so the
        // label stays plain.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.sub_red)),
                extra.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), extra.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.allowanceView.setText(builder);
        // An invalid order shows the invalid text whatever its settle flag says; only valid orders
        // choose between settled and still settling.
        if (order.isInvalid()) {
            viewHolder.orderStatusView.setText(R.string.invalid_order);
        } else {
            if (order.isSettle()) {
                viewHolder.orderStatusView.setText(R.string.accounted);
            } else {
                viewHolder.orderStatusView.setText(R.string.accounting);
            }
        }
        if (order.isExistRefundRecord()) {
            viewHolder.refundDetailView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.refundDetailView.setVisibility(View.GONE);
        }
        // An inflation rate of 0 hides all three inflation rows; any other rate shows them. The
        // inflation type then picks the badge and the label.
        if (order.getInflationRate() == 0) {
            viewHolder.preSaleView.setVisibility(View.GONE);
            viewHolder.preSaleAllowanceView.setVisibility(View.GONE);
            viewHolder.preSaleStatusView.setVisibility(View.GONE);
        } else {
            viewHolder.preSaleView.setVisibility(View.VISIBLE);
            viewHolder.preSaleAllowanceView.setVisibility(View.VISIBLE);
            String extra1;
            int type1 = order.getInflationType();
            if (type1 == MemberOrderDisplayView.InflationType.TYPE_PRESALE) {
                viewHolder.preSaleView.setVisibility(View.VISIBLE);
                viewHolder.preSaleView.setBackgroundResource(R.drawable.shape_round_rect_8e49ff_7623ff_vertical_gradient_radius_2);
                viewHolder.preSaleView.setText(R.string.pre_sale);
                extra1 = activity.getString(R.string.pre_sale_expand_colon);
            } else if (type1 == MemberOrderDisplayView.InflationType.TYPE_SUPER_RED_ENVELOPE) {
                viewHolder.preSaleView.setVisibility(View.VISIBLE);
                viewHolder.preSaleView.setBackgroundResource(R.drawable.shape_round_rect_f97665_ef4135_vertical_gradient_radius_2);
                viewHolder.preSaleView.setText(R.string.red_envelope);
                extra1 = activity.getString(R.string.super_red_envelope_inflation_colon);
            } else if (type1 == MemberOrderDisplayView.InflationType.TYPE_ENTERPRISE_WECHAT) {
                // The enterprise WeChat type hides the badge again right after it was shown, so
                // only its allowance and status rows appear.
                viewHolder.preSaleView.setVisibility(View.GONE);
                extra1 = activity.getString(R.string.enterprise_wechat_inflation_colon);
            } else {
                viewHolder.preSaleView.setVisibility(View.VISIBLE);
                viewHolder.preSaleView.setBackgroundResource(R.drawable.shape_round_rect_f97665_ef4135_vertical_gradient_radius_2);
                viewHolder.preSaleView.setText(R.string.red_envelope);
                extra1 = activity.getString(R.string.inflation_colon);
            }
            SpannableStringBuilder builder1 = new SpannableStringBuilder(extra1);
            // The inflated amount is cashback times rate; cashback 2.5 with rate 2 gives 5.0,
            // formatted to two decimals.
            builder1.append(activity.getString(R.string.rmb_float_format_two_decimal, order.getCashbackAmount() * order.getInflationRate()));
            builder1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.sub_red)),
                    extra1.length(), builder1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder1.setSpan(new StyleSpan(Typeface.BOLD), extra1.length(), builder1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.preSaleAllowanceView.setText(builder1);
            viewHolder.preSaleStatusView.setVisibility(View.VISIBLE);
            // Same choice as the main status, except an invalid order reads as expired here rather
            // than as an invalid order.
            if (order.isInvalid()) {
                viewHolder.preSaleStatusView.setText(R.string.has_expired);
            } else {
                if (order.isSettle()) {
                    viewHolder.preSaleStatusView.setText(R.string.accounted);
                } else {
                    viewHolder.preSaleStatusView.setText(R.string.accounting);
                }
            }
        }
        // Only a strictly positive event reward shows the red envelope rows; zero or negative
        // hides all three.
        if (order.getEventReward() > 0) {
            viewHolder.redEnvelopeView.setVisibility(View.VISIBLE);
            viewHolder.redEnvelopeAllowanceView.setVisibility(View.VISIBLE);
            String extra2 = activity.getString(R.string.red_envelope_allowance_colon);
            SpannableStringBuilder builder2 = new SpannableStringBuilder(extra2);
            builder2.append(activity.getString(R.string.rmb_float_format_two_decimal, order.getEventReward()));
            builder2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.sub_red)),
                    extra2.length(), builder2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder2.setSpan(new StyleSpan(Typeface.BOLD), extra2.length(), builder2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.redEnvelopeAllowanceView.setText(builder2);
            viewHolder.redEnvelopeStatusView.setVisibility(View.VISIBLE);
            // Status rule as in the inflation section: expired when invalid, otherwise settled or
            // settling.
            if (order.isInvalid()) {
                viewHolder.redEnvelopeStatusView.setText(R.string.has_expired);
            } else {
                if (order.isSettle()) {
                    viewHolder.redEnvelopeStatusView.setText(R.string.accounted);
                } else {
                    viewHolder.redEnvelopeStatusView.setText(R.string.accounting);
                }
            }
        } else {
            viewHolder.redEnvelopeView.setVisibility(View.GONE);
            viewHolder.redEnvelopeAllowanceView.setVisibility(View.GONE);
            viewHolder.redEnvelopeStatusView.setVisibility(View.GONE);
        }
        // A null or empty item link hides the buy button; the button keeps its old listener, which
        // cannot be tapped while hidden.
        if (TextUtils.isEmpty(order.getItemLink())) {
            viewHolder.buyView.setVisibility(View.GONE);
        } else {
            viewHolder.buyView.setVisibility(View.VISIBLE);
            viewHolder.buyView.setOnClickListener((v) -> {
                // Nothing happens when the host is not a BaseActivity.
                if (activity instanceof BaseActivity) {
                    // User types 0 and 1 build a GeneralUrlParams with link, item id, cashback and
                    // a fixed adzone id, then pass it to GeneratePlatformGoodsUrlManager together
                    // with the host's simple class name. Every other type hands the raw link to
                    // checkGoodsLink.
                    if (order.getUserType() == 0 || order.getUserType() == 1) {
                        GeneralUrlParams params = new GeneralUrlParams.Builder().userType(order.getUserType()).link(order.getItemLink())
                                .spuId(order.getItemId()).cashback(order.getCashbackAmount())
                                .tbAdzoneId(110783150492L).build();
                        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(activity, params, activity.getClass().getSimpleName());
                    } else {
                        ((BaseActivity) activity).checkGoodsLink(order.getItemLink(), false);
                    }
                }
            });
        }
        // Arrival rows appear only when the order has an arrival. The actual settle time takes
        // priority; the estimate is shown only when the settle time is null.
        if (order.isExistArrival()) {
            viewHolder.arrivalTimeView.setVisibility(View.VISIBLE);
            viewHolder.arrivalRulesView.setVisibility(View.VISIBLE);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (order.getGuiderankSettleTime() != null) {
                // The Long value is read as epoch milliseconds through longValue before it is
                // wrapped in a Date.
                viewHolder.arrivalTimeView.setText(activity.getString(R.string.arrival_time_format, dateFormat.format(new Date(order.getGuiderankSettleTime().longValue()))));
            } else {
                viewHolder.arrivalTimeView.setText(activity.getString(R.string.estimate_arrival_time_format, dateFormat.format(new Date(order.getEstimateSettleTime().longValue()))));
            }
            viewHolder.arrivalRulesView.setOnClickListener((arrivalRulesView) -> {
                // The status argument comes from fromPage and is passed to openWebPage together
                // with the fixed page address.
                String status = fromPage ? "2" : "1";
                BizrankingWebviewActivity.openWebPage(activity,
                        "https://h5.app.example/somePage/arrivalRule?status=",
                        false, null, null, status, false);
            });
        } else {
            viewHolder.arrivalTimeView.setVisibility(View.GONE);
            viewHolder.arrivalRulesView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends to whatever is already held instead of replacing it, keeping duplicates, then
     * refreshes the whole list.
     */
    public void setData(List<MemberOrderDisplayView> data) {
        if (orders == null) orders = new ArrayList<>();
        orders.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returning the position makes each row its own view type, so a holder built for one position
     * is only reused for that same position.
     */
    @Override
    protected int getDataItemViewType(int position) {
        return position;
    }

    /**
     * Looks up every view of one inflated card by id once, so binding never searches the layout
     * again.
     */
    private class ShoppingSubsidyViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout itemLayout;
        private CImageView photoView;
        private TextView titleView;
        private TextView orderTimeView;
        private TextView orderNumberView;
        private TextView copyView;
        private TextView orderAmountView;
        private TextView refundDetailView;
        private TextView orderStatusView;
        private TextView allowanceView;
        private TextView preSaleStatusView;
        private TextView preSaleAllowanceView;
        private TextView preSaleView;
        private TextView redEnvelopeStatusView;
        private TextView redEnvelopeAllowanceView;
        private TextView redEnvelopeView;
        private TextView buyView;
        private TextView arrivalTimeView;
        private TextView arrivalRulesView;

        ShoppingSubsidyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_view_layout);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            orderTimeView = itemView.findViewById(R.id.order_time_tv);
            orderNumberView = itemView.findViewById(R.id.order_number_tv);
            copyView = itemView.findViewById(R.id.copy_tv);
            orderAmountView = itemView.findViewById(R.id.order_amount_tv);
            refundDetailView = itemView.findViewById(R.id.refund_detail_tv);
            orderStatusView = itemView.findViewById(R.id.order_status_tv);
            allowanceView = itemView.findViewById(R.id.allowance_tv);
            preSaleStatusView = itemView.findViewById(R.id.pre_sale_status_tv);
            preSaleAllowanceView = itemView.findViewById(R.id.pre_sale_allowance_tv);
            preSaleView = itemView.findViewById(R.id.pre_sale_tv);
            redEnvelopeStatusView = itemView.findViewById(R.id.red_envelope_status_tv);
            redEnvelopeAllowanceView = itemView.findViewById(R.id.red_envelope_allowance_tv);
            redEnvelopeView = itemView.findViewById(R.id.red_envelope_tv);
            buyView = itemView.findViewById(R.id.buy_tv);
            arrivalTimeView = itemView.findViewById(R.id.arrival_time_tv);
            arrivalRulesView = itemView.findViewById(R.id.arrival_rules_tv);
        }
    }
}
