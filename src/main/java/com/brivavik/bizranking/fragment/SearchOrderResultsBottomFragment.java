/*
 * Shows a bottom sheet listing orders that arrive as one JSON array string. The string goes in
 * through newInstance, is read back in onCreate, and is parsed with Gson in initView into
 * MemberOrderDisplayView items for the inner adapter, so initView needs onCreate to have run
 * first. Each row is built by the adapter from the order's flags and amounts: a styled title,
 * date, order id with a copy button, and a status chosen from isInvalid and isSettle. Optional
 * lines for paid amount, cashback, inflated bonus and event reward are shown only when their
 * values are non-zero. Tapping any row opens NewMyIncomeActivity, and the close icon dismisses the
 * sheet.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.NewMyIncomeActivity;
import com.brivavik.bizranking.dialog.InstructionDialog;
import com.brivavik.bizranking.fragment.base.BaseBottomSheetDialogFragment;
import com.brivavik.bizranking.network.bean.MemberOrderDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;
import com.brivavik.bizranking.widget.BottomSheetListView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchOrderResultsBottomFragment extends BaseBottomSheetDialogFragment {

    BottomSheetListView ordersLv;

    ImageView closeIv;

    private String ordersStr;


    /**
     * The position is ignored, so every row opens the same income screen no matter which order was
     * tapped.
     */
    private final AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {
        NewMyIncomeActivity.start(getActivity());
    };

    /**
     * The JSON is stored under the key "orders_json_str", the same key onCreate reads back, so
     * both places must change together.
     */
    public static SearchOrderResultsBottomFragment newInstance(String ordersStr) {
        SearchOrderResultsBottomFragment f = new SearchOrderResultsBottomFragment();
        Bundle args = new Bundle();
        args.putString("orders_json_str", ordersStr);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initView(View view) {
        ordersLv = view.findViewById(R.id.orders_lv);
        // When the string is null or empty, no adapter or item listener is set and the list stays
        // blank, but the close button below is still wired.
        if (!TextUtils.isEmpty(ordersStr)) {
            // The anonymous TypeToken subclass keeps the generic type
            // List<MemberOrderDisplayView>, so Gson builds typed order objects instead of untyped
            // maps.
            Type type = new TypeToken<List<MemberOrderDisplayView>>() {
            }.getType();
            List<MemberOrderDisplayView> memberOrderDisplayViews = new Gson().fromJson(ordersStr, type);
            SearchOrderResultsAdapter searchOrderResultsAdapter = new SearchOrderResultsAdapter(memberOrderDisplayViews);
            ordersLv.setAdapter(searchOrderResultsAdapter);
            ordersLv.setOnItemClickListener(onItemClickListener);
        }
        closeIv = view.findViewById(R.id.close_iv);
        // dismissAllowingStateLoss still closes the sheet after the host has saved its state,
        // where a plain dismiss would throw IllegalStateException.
        closeIv.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If there are no arguments, ordersStr stays null and initView skips building the
            // list.
            ordersStr = getArguments().getString("orders_json_str");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_order_results;
    }

    class SearchOrderResultsAdapter extends BaseAdapter {

        /**
         * The adapter copies the items into its own list, so later changes to the list it was
         * given do not show in the rows.
         */
        private List<MemberOrderDisplayView> orders = new ArrayList<>();

        public SearchOrderResultsAdapter(List<MemberOrderDisplayView> orders) {
            this.orders.addAll(orders);
        }

        @Override
        public int getCount() {
            return orders == null ? 0 : orders.size();
        }

        @Override
        public MemberOrderDisplayView getItem(int i) {
            return orders.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id, since orders carry no stable id here.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row is inflated only when there is no recycled view; the ViewHolder stored in
            // the tag saves repeating the findViewById lookups on reuse. Because rows are reused,
            // every optional view below is set both visible and gone in its branches, so no state
            // carries over from an earlier order.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_search_order_results_list, viewGroup, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final MemberOrderDisplayView order = orders.get(i);
            if (order != null) {
                viewHolder.photo.setImage(order.getItemPhoto());
                // The title is the user-type name followed by the item title, and the rounded
                // badge span covers only the prefix. For example, a 2-character type name gives a
                // span over characters 0 to 2, and the item title after it keeps the plain style.
                String startStr = UserTypeMap.getUserTypeName(order.getUserType());
                String content = startStr + order.getItemTitle();
                SpannableString spannableString = new SpannableString(content);
                RoundCornerTextSpan roundCornerTextSpan = new RoundCornerTextSpan(ContextCompat.getColor(getActivity(), R.color.C_EF4135), PlatformUtil.dip2px(11), PlatformUtil.dip2px(4), PlatformUtil.dip2px(3),
                        ContextCompat.getColor(getActivity(), R.color.C_EF4135_a10), PlatformUtil.dip2px(16), PlatformUtil.dip2px(2), PlatformUtil.dip2px(0.66f), ContextCompat.getColor(getActivity(), R.color.C_FF3615_A30));
                spannableString.setSpan(roundCornerTextSpan, 0, startStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.title.setText(spannableString);
                // Dates show as four-digit year, two-digit month and two-digit day joined by dots.
                // A new formatter is made for each row.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                String orderTime = sdf.format(order.getCreateTime());
                viewHolder.orderTime.setText(getString(R.string.order_time_format, orderTime));
                viewHolder.orderNumber.setText(getString(R.string.order_number_string_format, order.getOrderId()));
                // The order id is copied as its decimal string, and the copied message resource is
                // passed to the clipboard helper.
                viewHolder.copy.setOnClickListener(v -> BizrankingTextUtil.copyTextToClipboard(getActivity(), String.valueOf(order.getOrderId()), getString(R.string.copied)));
                // A pay price of exactly zero hides the paid line. Any other value, including a
                // negative one, is shown through the paid-amount format.
                if (order.getFloatPayPrice() == 0) {
                    viewHolder.orderAmount.setVisibility(View.GONE);
                } else {
                    viewHolder.orderAmount.setVisibility(View.VISIBLE);
                    viewHolder.orderAmount.setText(getString(R.string.actually_paid_rmb_format, order.getFloatPayPrice()));
                }

                // The cashback line is the label plus the amount in two-decimal form. Only the
                // amount part, from the label's length to the end, is coloured sub_red and bold,
                // so the label keeps its normal style.
                if (order.getCashbackAmount() == 0) {
                    viewHolder.allowance.setVisibility(View.GONE);
                } else {
                    viewHolder.allowance.setVisibility(View.VISIBLE);
                    String allowanceStr = getString(R.string.extra_allowance_colon);
                    SpannableStringBuilder spannableStringAllowance = new SpannableStringBuilder(allowanceStr);
                    spannableStringAllowance.append(getString(R.string.rmb_float_format_two_decimal, order.getCashbackAmount()));
                    spannableStringAllowance.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.sub_red)), allowanceStr.length(), spannableStringAllowance.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringAllowance.setSpan(new StyleSpan(Typeface.BOLD), allowanceStr.length(), spannableStringAllowance.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.allowance.setText(spannableStringAllowance);
                }

                //订单状态 true 为无效 ,false 为有效
                if (order.isInvalid()) {
                    // Invalid takes precedence over settled. Both final states clear any rule icon
                    // and click listener left on a recycled row.
                    viewHolder.orderStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    viewHolder.orderStatus.setText(getString(R.string.invalid_order));
                    viewHolder.orderStatus.setOnClickListener(null);
                } else {
                    //待结系 ,true 为已结算 false 为待结算
                    if (order.isSettle()) {
                        viewHolder.orderStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        viewHolder.orderStatus.setText(getString(R.string.accounted));
                        viewHolder.orderStatus.setOnClickListener(null);
                    } else {
                        // Only pending orders show the rule icon on the right, and tapping the
                        // status opens the instruction dialog for the "CommingAccountIllustrate"
                        // key in this fragment's child manager.
                        viewHolder.orderStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_rule_red_36, 0);
                        viewHolder.orderStatus.setText(getString(R.string.accounting));
                        viewHolder.orderStatus.setOnClickListener(v -> {
                            InstructionDialog.newInstance(null, "CommingAccountIllustrate").show(getChildFragmentManager(), "InstructionDialog");
                        });
                    }
                }

                // The refund line only toggles visibility; its text comes from the layout.
                if (order.isExistRefundRecord()) {
                    viewHolder.refundDetail.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.refundDetail.setVisibility(View.GONE);
                }

                // A zero inflation rate hides the badge, the inflated-amount line and its status
                // together. Otherwise the shown amount is cashback times rate; for example,
                // cashback 5 and rate 2 give 10 in the two-decimal format.
                if (order.getInflationRate() == 0) {
                    viewHolder.preSale.setVisibility(View.GONE);
                    viewHolder.preSaleAllowance.setVisibility(View.GONE);
                    viewHolder.preSaleStatus.setVisibility(View.GONE);
                } else {
                    viewHolder.preSale.setVisibility(View.VISIBLE);
                    viewHolder.preSaleAllowance.setVisibility(View.VISIBLE);
                    String preSaleStr;
                    int inflationType = order.getInflationType();

                    // The inflation type picks the badge and the label. Presale gets a purple
                    // badge, the super red envelope and any unlisted type get the red-envelope
                    // badge, and the enterprise type hides the badge after it was made visible
                    // above. Unlisted types use the generic inflation label.
                    if (inflationType == MemberOrderDisplayView.InflationType.TYPE_PRESALE) {
                        viewHolder.preSale.setVisibility(View.VISIBLE);
                        viewHolder.preSale.setBackgroundResource(R.drawable.shape_round_rect_8e49ff_7623ff_vertical_gradient_radius_2);
                        viewHolder.preSale.setText(R.string.pre_sale);

                        preSaleStr = getString(R.string.pre_sale_expand_colon);
                    } else if (inflationType == MemberOrderDisplayView.InflationType.TYPE_SUPER_RED_ENVELOPE) {
                        viewHolder.preSale.setVisibility(View.VISIBLE);
                        viewHolder.preSale.setBackgroundResource(R.drawable.shape_round_rect_f97665_ef4135_vertical_gradient_radius_2);
                        viewHolder.preSale.setText(R.string.red_envelope);

                        preSaleStr = getString(R.string.super_red_envelope_inflation_colon);
                    } else if (inflationType == MemberOrderDisplayView.InflationType.TYPE_ENTERPRISE_WECHAT) {
                        viewHolder.preSale.setVisibility(View.GONE);

                        preSaleStr = getString(R.string.enterprise_wechat_inflation_colon);
                    } else {
                        viewHolder.preSale.setVisibility(View.VISIBLE);
                        viewHolder.preSale.setBackgroundResource(R.drawable.shape_round_rect_f97665_ef4135_vertical_gradient_radius_2);
                        viewHolder.preSale.setText(R.string.red_envelope);
                        preSaleStr = getString(R.string.inflation_colon);
                    }

                    SpannableStringBuilder spannableStringAllowance = new SpannableStringBuilder(preSaleStr);
                    spannableStringAllowance.append(getString(R.string.rmb_float_format_two_decimal, order.getCashbackAmount() * order.getInflationRate()));
                    spannableStringAllowance.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.sub_red)), preSaleStr.length(), spannableStringAllowance.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringAllowance.setSpan(new StyleSpan(Typeface.BOLD), preSaleStr.length(), spannableStringAllowance.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.preSaleAllowance.setText(spannableStringAllowance);
                    viewHolder.preSaleStatus.setVisibility(View.VISIBLE);
                    //待结系 ,true 为已结算 false 为待结算
                    if (order.isInvalid()) {
                        viewHolder.preSaleStatus.setText(R.string.has_expired);
                    } else {
                        if (order.isSettle()) {
                            viewHolder.preSaleStatus.setText(R.string.accounted);
                        } else {
                            viewHolder.preSaleStatus.setText(R.string.accounting);
                        }
                    }
                }
                //是否有红包

                if (order.getEventReward() > 0) {
                    viewHolder.redEnvelope.setVisibility(View.VISIBLE);
                    viewHolder.redEnvelopeAllowance.setVisibility(View.VISIBLE);
                    String redEnvelopeStr = getString(R.string.red_envelope_allowance_colon);
                    SpannableStringBuilder spannableStringAllowance = new SpannableStringBuilder(redEnvelopeStr);
                    spannableStringAllowance.append(getString(R.string.rmb_float_format_two_decimal, order.getEventReward()));
                    spannableStringAllowance.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.sub_red)), redEnvelopeStr.length(), spannableStringAllowance.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringAllowance.setSpan(new StyleSpan(Typeface.BOLD), redEnvelopeStr.length(), spannableStringAllowance.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.redEnvelopeAllowance.setText(spannableStringAllowance);

                    viewHolder.redEnvelopeStatus.setVisibility(View.VISIBLE);
                    //待结系 ,true 为已结算 false 为待结算
                    if (order.isInvalid()) {
                        viewHolder.redEnvelopeStatus.setText(R.string.has_expired);
                    } else {
                        if (order.isSettle()) {
                            viewHolder.redEnvelopeStatus.setText(R.string.accounted);
                        } else {
                            viewHolder.redEnvelopeStatus.setText(R.string.accounting);
                        }
                    }
                } else {
                    viewHolder.redEnvelope.setVisibility(View.GONE);
                    viewHolder.redEnvelopeAllowance.setVisibility(View.GONE);
                    viewHolder.redEnvelopeStatus.setVisibility(View.GONE);
                }
            }


            return view;
        }

        /**
         * The holder keeps the row's child views so they are looked up once per inflated row; the
         * ids it uses must match the item layout.
         */
        class ViewHolder {

            CImageView photo;

            TextView title;

            TextView orderTime;

            TextView orderNumber;

            TextView copy;

            TextView orderAmount;

            TextView refundDetail;

            TextView orderStatus;

            TextView allowance;

            TextView preSaleStatus;

            TextView preSaleAllowance;

            TextView preSale;

            TextView redEnvelopeStatus;

            TextView redEnvelopeAllowance;

            TextView redEnvelope;

            public ViewHolder(View view) {
                photo = view.findViewById(R.id.photo_iv);
                title = view.findViewById(R.id.title_tv);
                orderTime = view.findViewById(R.id.order_time_tv);
                orderNumber = view.findViewById(R.id.order_number_tv);
                copy = view.findViewById(R.id.copy_tv);
                orderAmount = view.findViewById(R.id.order_amount_tv);
                refundDetail = view.findViewById(R.id.refund_detail_tv);
                orderStatus = view.findViewById(R.id.order_status_tv);
                allowance = view.findViewById(R.id.allowance_tv);
                preSaleStatus = view.findViewById(R.id.pre_sale_status_tv);
                preSaleAllowance = view.findViewById(R.id.pre_sale_allowance_tv);
                preSale = view.findViewById(R.id.pre_sale_tv);
                redEnvelopeStatus = view.findViewById(R.id.red_envelope_status_tv);
                redEnvelopeAllowance = view.findViewById(R.id.red_envelope_allowance_tv);
                redEnvelope = view.findViewById(R.id.red_envelope_tv);
            }
        }
    }

}
