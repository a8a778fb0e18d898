/*
 * Lists local-life subsidy orders in a load-more RecyclerView. setData appends, removeOrder drops
 * orders by id, and clearData empties the list without notifying. Each row shows the channel, item
 * title, creation date and order number. It shows the paid amount and the extra allowance only
 * when they are nonzero. A status label reads invalid, accounted, or accounting, and the
 * accounting label carries an icon that opens an InstructionDialog. A tap on a row opens
 * LocalLifeSubsidyOrderActivity for a result through the activity given to the constructor.
 */
package com.brivavik.bizranking.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.LocalLifeSubsidyOrderActivity;
import com.brivavik.bizranking.dialog.InstructionDialog;
import com.brivavik.bizranking.network.bean.LifeActivityOrderDisplayView;
import com.brivavik.bizranking.view.CImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LocalLifeSubsidyRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private FragmentManager fragmentManager;
    private Activity activity;
    /**
     * Taken from the parent in onCreateDataViewHolder. Binding relies on it, which holds because a
     * holder is always created before it is bound.
     */
    private Context context;
    /**
     * Stays null until the first setData. The count and clear helpers treat null as empty.
     */
    private List<LifeActivityOrderDisplayView> orders;

    public LocalLifeSubsidyRecyclerAdapter(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected int getDataItemCount() {
        return orders == null ? 0 : orders.size();
    }

    public void clearData() {
        if (orders != null) {
            orders.clear();
        }
    }

    public void removeOrder(String orderId) {
        if (orders != null) {
            // Removes every order whose id equals orderId. Each stored order's id must be
            // non-null, because equals is called on it. A null orderId matches nothing.
            orders.removeIf(order -> order.getOrderId().equals(orderId));
            notifyDataSetChanged();
        }
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_local_life_subsidy_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
        LifeActivityOrderDisplayView order = orders.get(position);
        orderViewHolder.channelIcon.setImage(order.getActIcon());
        orderViewHolder.channelText.setText(order.getActTitle());
        orderViewHolder.titleText.setText(order.getItemTitle());
        // getCreateTime() is passed to SimpleDateFormat.format(Object), which accepts a Date or a
        // millisecond Number.
        String orderTime = new SimpleDateFormat("yyyy.MM.dd").format(order.getCreateTime());
        orderViewHolder.orderTimeText.setText(context.getString(R.string.order_time_format, orderTime));
        orderViewHolder.orderNumberText.setText(context.getString(R.string.order_number_string_format, order.getOrderId()));
        // The exact comparison with 0 hides the paid amount only when it is exactly zero.
        if (order.getFloatPayPrice() == 0) {
            orderViewHolder.amountText.setVisibility(View.GONE);
        } else {
            orderViewHolder.amountText.setVisibility(View.VISIBLE);
            orderViewHolder.amountText.setText(context.getString(R.string.actually_paid_rmb_format, order.getFloatPayPrice()));
        }
        if (order.getCashbackAmount() == 0) {
            orderViewHolder.subsidyText.setVisibility(View.GONE);
        } else {
            orderViewHolder.subsidyText.setVisibility(View.VISIBLE);
            String prefix = context.getString(R.string.extra_allowance_colon);
            SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
            builder.append(context.getString(R.string.rmb_float_format_two_decimal, order.getCashbackAmount()));
            // Both spans run from the end of the prefix to the end of the text, so only the amount
            // is red and bold. For example, a 6-character prefix followed by a 5-character amount
            // gives spans over characters 6 to 11.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sub_red)), prefix.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), prefix.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            orderViewHolder.subsidyText.setText(builder);
        }
        // Invalid is checked before settled, so an order flagged as both shows as invalid.
        if (order.isInvalid()) {
            // The icon and click listener are reset on every branch, because a holder can be
            // rebound to a different order, for example after removeOrder shifts positions.
            orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            orderViewHolder.statusText.setText(context.getString(R.string.invalid_order));
            orderViewHolder.statusText.setOnClickListener(null);
        } else if (order.isSettle()) {
            orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            orderViewHolder.statusText.setText(context.getString(R.string.accounted));
            orderViewHolder.statusText.setOnClickListener(null);
        } else {
            // Only the accounting state gets the rule icon and a tap that opens the explanation
            // dialog through the fragment manager given to the constructor.
            orderViewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_rule_red_36, 0);
            orderViewHolder.statusText.setText(context.getString(R.string.accounting));
            orderViewHolder.statusText.setOnClickListener(v -> InstructionDialog.newInstance(null, "CommingAccountIllustrate").show(fragmentManager, "InstructionDialog"));
        }
        // Request code 39 is used, and the result returns to the activity passed in the
        // constructor.
        holder.itemView.setOnClickListener(v -> LocalLifeSubsidyOrderActivity.launchForResult(activity, 39, order));
    }

    /**
     * Appends rather than replaces. data must be non-null, or addAll throws.
     */
    public void setData(List<LifeActivityOrderDisplayView> data) {
        if (orders == null) {
            orders = new ArrayList<>();
        }
        orders.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Caches every row view once per holder so binding avoids repeated lookups.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        private CImageView channelIcon;
        private TextView channelText;
        private TextView titleText;
        private TextView orderTimeText;
        private TextView orderNumberText;
        private TextView amountText;
        private TextView statusText;
        private TextView subsidyText;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            channelIcon = itemView.findViewById(R.id.channel_iv);
            channelText = itemView.findViewById(R.id.channel_tv);
            titleText = itemView.findViewById(R.id.title_tv);
            orderTimeText = itemView.findViewById(R.id.order_time_tv);
            orderNumberText = itemView.findViewById(R.id.order_number_tv);
            amountText = itemView.findViewById(R.id.order_amount_tv);
            statusText = itemView.findViewById(R.id.order_status_tv);
            subsidyText = itemView.findViewById(R.id.order_subsidy_tv);
        }
    }

}
