/*
 * Shows a list of shopping orders in a RecyclerView and picks one of six row layouts from each
 * order's status code. getDataItemViewType maps the status to a view type, onCreateDataViewHolder
 * inflates the matching holder, and onDataBindViewHolder fills the shared parts through bindSkus
 * and wires the buttons of that layout to the OnItemOperation callbacks with the order id. Rows
 * waiting for payment also run a countdown: ToPayViewHolder.updateCountdown sets a deadline 30
 * minutes after submission and starts a CountdownHandler, which ticks once a second through the
 * holder's shared deadline and counting fields. The order list only grows through setData, which
 * appends, so replacing the content means calling clear first.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.OrderSku;
import com.brivavik.bizranking.network.bean.ShoppingOrder;
import com.brivavik.bizranking.network.bean.Sku;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.RoundCornerTagStringSpan;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements the data-row hooks of BaseLoadMoreRecycleViewAdapter for orders; it holds no paging
 * state of its own.
 */
public class MyOrdersAdapter extends BaseLoadMoreRecycleViewAdapter {
    /**
     * View types returned by getDataItemViewType and switched on in onCreateDataViewHolder; each
     * one selects its own row layout and holder class.
     */
    private static final int VIEW_TYPE_TO_PAY = 0;
    private static final int VIEW_TYPE_TO_SHIPPING = 1;
    private static final int VIEW_TYPE_TO_RECEIVE = 2;
    private static final int VIEW_TYPE_DONE = 3;
    private static final int VIEW_TYPE_CANCELLED = 4;
    private static final int VIEW_TYPE_REFUNDED = 5;

    /**
     * Used to inflate rows and to resolve strings and colors while binding.
     */
    private Context context;
    /**
     * Backing list in display order; positions passed to the data hooks index straight into it.
     */
    private List<ShoppingOrder> orders;
    /**
     * May be null; every click handler checks it, so taps do nothing until setOnItemOperation is
     * called.
     */
    private OnItemOperation listener;

    public MyOrdersAdapter(Context context) {
        this.context = context;
        this.orders = new ArrayList<>();
    }

    /**
     * Rebuilds one row view per OrderSku inside skuContainer, showing photo, title, price at
     * submit time, sale count and specification text.
     */
    private void bindSkus(LinearLayout skuContainer, ShoppingOrder order, List<OrderSku> skus) {
        // Holders are recycled, so rows left from a previously bound order must be dropped before
        // adding this order's rows.
        skuContainer.removeAllViews();
        if (skus != null) {
            for (int i = 0; i < skus.size(); i++) {
                // Inflating with skuContainer as parent but not attached makes the view carry
                // LinearLayout.LayoutParams, which the cast before addView depends on.
                View view = LayoutInflater.from(context).inflate(R.layout.item_view_my_purchasing_order_skus_list, skuContainer, false);
                CImageView photoIv = view.findViewById(R.id.photo_iv);
                TextView nameTv = view.findViewById(R.id.name_tv);
                TextView priceTv = view.findViewById(R.id.price_tv);
                TextView countTv = view.findViewById(R.id.count_tv);
                TextView styleTv = view.findViewById(R.id.style_tv);
                OrderSku orderSku = skus.get(i);
                Sku sku = orderSku.getSku();
                photoIv.setImage(orderSku.getSku().getPhotoUrl());
                // Validity is checked against the order's submit time rather than the current
                // time, so the tag reflects whether the event applied when the order was placed.
                if (!orderSku.getSku().isEventValid(order.getSubmitTime())) {
                    nameTv.setText(sku.getSpuTitle());
                } else {
                    String tag = orderSku.getSku().getEventTag();
                    String title = orderSku.getSku().getSpuTitle();
                    // The tag text is put in front of the title, so the span range 0 to
                    // tag.length() covers exactly the tag characters and draws them as a rounded
                    // red badge with white text.
                    SpannableString spannableString = new SpannableString(tag + title);
                    spannableString.setSpan(
                            new RoundCornerTagStringSpan(
                                    ContextCompat.getColor(context, R.color.sub_red), ContextCompat.getColor(context, R.color.white),
                                    PlatformUtil.dip2px(2), PlatformUtil.dip2px(16), PlatformUtil.dip2px(4), PlatformUtil.dip2px(10), PlatformUtil.dip2px(6)
                            ),
                            0,
                            tag.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                    nameTv.setText(spannableString);
                }
                // The price shown is the SKU's active price at the order's submit time, formatted
                // with the two-decimal currency string.
                priceTv.setText(context.getString(R.string.rmb_float_format_two_decimal, sku.getActPrice(order.getSubmitTime())));
                countTv.setText(context.getString(R.string.item_count, orderSku.getSaleCount()));
                // Joins the specification values with a trailing space after each; for example
                // ["Red", "XL"] becomes "Red XL ".
                StringBuilder builder = new StringBuilder();
                for (String str : sku.getSpecification()) {
                    builder.append(str);
                    builder.append(" ");
                }
                styleTv.setText(builder.toString());
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                // Only the first SKU row sits flush at the top; each later row gets an 8dp top
                // margin to separate it from the one above.
                if (i == 0) {
                    lp.setMargins(0, 0, 0, 0);
                } else {
                    lp.setMargins(0, PlatformUtil.dip2px(8), 0, 0);
                }
                skuContainer.addView(view, lp);
            }
        }
    }

    @Override
    protected int getDataItemCount() {
        return orders.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Status 0 goes to paying; 2 and 3 to shipping; 4 to receiving; 5 and 6 to done; 7, 8, 9
        // and 17 to cancelled. Every other value, such as 1, 10 to 16 or 18, falls through to the
        // refunded layout.
        int status = orders.get(position).getOrderStatus();
        switch (status) {
            case 0:
                return VIEW_TYPE_TO_PAY;
            case 2:
            case 3:
                return VIEW_TYPE_TO_SHIPPING;
            case 4:
                return VIEW_TYPE_TO_RECEIVE;
            case 5:
            case 6:
                return VIEW_TYPE_DONE;
            case 7:
            case 8:
            case 9:
                return VIEW_TYPE_CANCELLED;
            case 17:
                return VIEW_TYPE_CANCELLED;
            default:
                return VIEW_TYPE_REFUNDED;
        }
    }

    /**
     * Empties the list in place, or creates it if missing, and refreshes the whole list so no
     * stale rows stay on screen.
     */
    public void clear() {
        if (orders == null) {
            orders = new ArrayList<>();
        } else {
            orders.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnItemOperation(OnItemOperation listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Each view type has its own layout; any value not matched here, including
        // VIEW_TYPE_REFUNDED, gets the refunded layout below.
        if (viewType == VIEW_TYPE_TO_PAY) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_my_purchasing_order_to_pay_list, parent, false);
            return new ToPayViewHolder(view);
        } else if (viewType == VIEW_TYPE_TO_SHIPPING) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_my_purchasing_order_to_shipping_list, parent, false);
            return new ToShippingViewHolder(view);
        } else if (viewType == VIEW_TYPE_TO_RECEIVE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_my_purchasing_order_to_receive_list, parent, false);
            return new ToReceiveViewHolder(view);
        } else if (viewType == VIEW_TYPE_DONE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_my_purchasing_order_done_list, parent, false);
            return new DoneViewHolder(view);
        } else if (viewType == VIEW_TYPE_CANCELLED) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_my_purchasing_order_cancelled_list, parent, false);
            return new CancelledViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_view_my_purchasing_order_refunded_list, parent, false);
        return new RefundedViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry leaves the row unbound instead of throwing.
        ShoppingOrder order = orders.get(position);
        if (order == null) return;
        // The holder class, chosen earlier from the view type, decides which fields and buttons
        // exist for this row.
        if (holder instanceof ToPayViewHolder) {
            ToPayViewHolder tempHolder = (ToPayViewHolder) holder;
            bindSkus(tempHolder.skuContainer, order, order.getOrderSkus());
            tempHolder.orderNumberTv.setText(order.getOrderId());
            tempHolder.payInRealTv.setText(context.getString(R.string.rmb_float_format_two_decimal, order.getPrice()));
            // Restarts the payment countdown from this order's submit time each time the row is
            // bound.
            tempHolder.updateCountdown(order.getSubmitTime());

            // set listeners
            tempHolder.skuContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onViewDetail(order.getOrderId());
                    }
                }
            });
            tempHolder.cancelOrderTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancelOrder(order.getOrderId());
                    }
                }
            });
            tempHolder.toPayTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPay(order.getOrderId());
                    }
                }
            });
        } else if (holder instanceof ToShippingViewHolder) {
            ToShippingViewHolder tempHolder = (ToShippingViewHolder) holder;
            bindSkus(tempHolder.skuContainer, order, order.getOrderSkus());
            tempHolder.orderNumberTv.setText(order.getOrderId());
            tempHolder.payInRealTv.setText(context.getString(R.string.rmb_float_format_two_decimal, order.getPrice()));

            // set listeners
            tempHolder.skuContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onViewDetail(order.getOrderId());
                    }
                }
            });
        } else if (holder instanceof ToReceiveViewHolder) {
            ToReceiveViewHolder tempHolder = (ToReceiveViewHolder) holder;
            bindSkus(tempHolder.skuContainer, order, order.getOrderSkus());
            tempHolder.orderNumberTv.setText(order.getOrderId());
            tempHolder.payInRealTv.setText(context.getString(R.string.rmb_float_format_two_decimal, order.getPrice()));

            // set listeners
            tempHolder.skuContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onViewDetail(order.getOrderId());
                    }
                }
            });
            tempHolder.checkLogisticsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCheckLogistics(order.getOrderId());
                    }
                }
            });
            tempHolder.confirmReceiveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirmReceive(order.getOrderId());
                    }
                }
            });
        } else if (holder instanceof DoneViewHolder) {
            DoneViewHolder tempHolder = (DoneViewHolder) holder;
            bindSkus(tempHolder.skuContainer, order, order.getOrderSkus());
            tempHolder.orderNumberTv.setText(order.getOrderId());
            tempHolder.payInRealTv.setText(context.getString(R.string.rmb_float_format_two_decimal, order.getPrice()));
            // Both status 5 and 6 use the done layout, but only status 5 shows the evaluate
            // section.
            if(order.getOrderStatus() == 5){
                tempHolder.evaluateLayout.setVisibility(View.VISIBLE);
            }else{
                tempHolder.evaluateLayout.setVisibility(View.GONE);
            }

            // set listeners
            tempHolder.skuContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onViewDetail(order.getOrderId());
                    }
                }
            });
            tempHolder.toEvaluateTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes order.getSkus(), not the OrderSku list used for display, together
                        // with the order id.
                        listener.onEvaluate(order.getSkus(), order.getOrderId());
                    }
                }
            });
        } else if (holder instanceof CancelledViewHolder) {
            CancelledViewHolder tempHolder = (CancelledViewHolder) holder;
            bindSkus(tempHolder.skuContainer, order, order.getOrderSkus());
            tempHolder.orderNumberTv.setText(order.getOrderId());
            tempHolder.payInRealTv.setText(context.getString(R.string.rmb_float_format_two_decimal, order.getPrice()));

            // set listeners
            tempHolder.skuContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onViewDetail(order.getOrderId());
                    }
                }
            });
        } else if (holder instanceof RefundedViewHolder) {
            RefundedViewHolder tempHolder = (RefundedViewHolder) holder;
            bindSkus(tempHolder.skuContainer, order, order.getOrderSkus());
            tempHolder.orderNumberTv.setText(order.getOrderId());
            tempHolder.payInRealTv.setText(context.getString(R.string.rmb_float_format_two_decimal, order.getPrice()));

            // set listeners
            tempHolder.skuContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onViewDetail(order.getOrderId());
                    }
                }
            });
            // The check-detail button reports the same onViewDetail event as tapping the SKU area.
            tempHolder.checkDetailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onViewDetail(order.getOrderId());
                    }
                }
            });
        }
    }

    /**
     * Appends to the existing orders rather than replacing them, then refreshes the whole list.
     */
    public void setData(List<ShoppingOrder> orders) {
        if (this.orders == null) {
            this.orders = new ArrayList<>();
        }
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    /**
     * Row for orders awaiting payment; besides the views it keeps the countdown state read and
     * written by CountdownHandler.
     */
    private class ToPayViewHolder extends RecyclerView.ViewHolder {
        TextView statusTv;
        LinearLayout skuContainer;
        TextView orderNumberTv;
        LinearLayout actionLayout;
        TextView payInRealTv;
        TextView remainTimeTv;
        TextView cancelOrderTv;
        TextView toPayTv;
        // count down
        long deadline;
        /**
         * Set to true while the once-per-second tick should keep running; the handler stops at the
         * next message once it is false.
         */
        boolean counting;
        /**
         * One handler per holder, created in the constructor and used to post the delayed tick
         * messages.
         */
        CountdownHandler handler;

        ToPayViewHolder(View view) {
            super(view);
            statusTv = view.findViewById(R.id.status_tv);
            skuContainer = view.findViewById(R.id.sku_container_ll);
            orderNumberTv = view.findViewById(R.id.order_number_tv);
            actionLayout = view.findViewById(R.id.action_ll);
            payInRealTv = view.findViewById(R.id.pay_in_real_tv);
            remainTimeTv = view.findViewById(R.id.remain_time_tv);
            cancelOrderTv = view.findViewById(R.id.cancel_order_tv);
            toPayTv = view.findViewById(R.id.to_pay_tv);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            handler = new CountdownHandler(this);
        }

        /**
         * Computes the deadline as submitTime plus 30 minutes, i.e. 1,800,000 ms; for a submit
         * time of 1,000,000 the deadline is 2,800,000.
         */
        void updateCountdown(long submitTime) {
            deadline = submitTime + 30 * DateUtils.MINUTE_IN_MILLIS;
            long now = System.currentTimeMillis();
            long remainTime;
            // Once the deadline has passed, the row shows 00:00 and the cancelled status and hides
            // the actions; setting counting to true here means the block below schedules no tick.
            if (now >= deadline) {
                remainTimeTv.setText("00:00");
                counting = true;
                statusTv.setText(R.string.order_cancelled);
                actionLayout.setVisibility(View.GONE);
            } else {
                remainTime = deadline - now;
                // Formatting the remaining milliseconds as a UTC time gives minutes and seconds of
                // the span; 754,000 ms remaining shows as 12:34.
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                remainTimeTv.setText(sdf.format(remainTime));
                counting = false;
                statusTv.setText(R.string.order_status_to_pay);
                actionLayout.setVisibility(View.VISIBLE);
            }
            // Only the branch with time left reaches here with counting false, so it turns
            // counting on and posts the first tick one second later.
            if (!counting) {
                counting = true;
                Message msg = Message.obtain();
                handler.sendMessageDelayed(msg, 1000);
            }
        }
    }

    /**
     * Static with only a weak reference to the holder, so queued messages keep neither the adapter
     * nor a discarded holder from being collected.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<ToPayViewHolder> holderRef;

        private CountdownHandler(ToPayViewHolder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            ToPayViewHolder holder = holderRef.get();
            // Stops the tick loop when the holder has been collected or its countdown was switched
            // off.
            if (holder == null || !holder.counting) {
                return;
            }
            long remainTime;
            long now = System.currentTimeMillis();
            // On expiry it shows zero, the cancelled status and hides the actions, and clears
            // counting; the message posted below then returns early on its next run, ending the
            // loop.
            if (now >= holder.deadline) {
                holder.remainTimeTv.setText("00: 00");
                holder.counting = false;
                holder.statusTv.setText(R.string.order_cancelled);
                holder.actionLayout.setVisibility(View.GONE);
            } else {
                remainTime = holder.deadline - now;
                // The tick uses "mm: ss" with a space, so 754,000 ms remaining shows as "12: 34".
                SimpleDateFormat sdf = new SimpleDateFormat("mm: ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                holder.remainTimeTv.setText(sdf.format(remainTime));
                holder.counting = true;
                holder.statusTv.setText(R.string.order_status_to_pay);
                holder.actionLayout.setVisibility(View.VISIBLE);
            }
            // Schedules the next tick one second later; each tick reads the clock afresh, so a
            // late message does not shift the deadline.
            Message nextMsg = Message.obtain();
            sendMessageDelayed(nextMsg, 1000);
        }
    }

    private class ToShippingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout skuContainer;
        TextView orderNumberTv;
        TextView payInRealTv;

        ToShippingViewHolder(View view) {
            super(view);
            skuContainer = view.findViewById(R.id.sku_container_ll);
            orderNumberTv = view.findViewById(R.id.order_number_tv);
            payInRealTv = view.findViewById(R.id.pay_in_real_tv);
        }
    }

    private class ToReceiveViewHolder extends RecyclerView.ViewHolder {
        LinearLayout skuContainer;
        TextView orderNumberTv;
        TextView payInRealTv;
        TextView checkLogisticsTv;
        TextView confirmReceiveTv;

        ToReceiveViewHolder(View view) {
            super(view);
            skuContainer = view.findViewById(R.id.sku_container_ll);
            orderNumberTv = view.findViewById(R.id.order_number_tv);
            payInRealTv = view.findViewById(R.id.pay_in_real_tv);
            checkLogisticsTv = view.findViewById(R.id.check_logistics_tv);
            confirmReceiveTv = view.findViewById(R.id.confirm_receive_tv);
        }
    }

    private class DoneViewHolder extends RecyclerView.ViewHolder {
        LinearLayout skuContainer;
        TextView orderNumberTv;
        TextView payInRealTv;
        RelativeLayout evaluateLayout;
        TextView toEvaluateTv;

        DoneViewHolder(View view) {
            super(view);
            skuContainer = view.findViewById(R.id.sku_container_ll);
            orderNumberTv = view.findViewById(R.id.order_number_tv);
            payInRealTv = view.findViewById(R.id.pay_in_real_tv);
            evaluateLayout = view.findViewById(R.id.evaluate_rl);
            toEvaluateTv = view.findViewById(R.id.to_evaluate_tv);
        }
    }

    private class CancelledViewHolder extends RecyclerView.ViewHolder {
        LinearLayout skuContainer;
        TextView orderNumberTv;
        TextView payInRealTv;

        CancelledViewHolder(View view) {
            super(view);
            skuContainer = view.findViewById(R.id.sku_container_ll);
            orderNumberTv = view.findViewById(R.id.order_number_tv);
            payInRealTv = view.findViewById(R.id.pay_in_real_tv);
        }
    }

    private class RefundedViewHolder extends RecyclerView.ViewHolder {
        LinearLayout skuContainer;
        TextView orderNumberTv;
        TextView payInRealTv;
        TextView checkDetailTv;

        RefundedViewHolder(View view) {
            super(view);
            skuContainer = view.findViewById(R.id.sku_container_ll);
            orderNumberTv = view.findViewById(R.id.order_number_tv);
            payInRealTv = view.findViewById(R.id.pay_in_real_tv);
            checkDetailTv = view.findViewById(R.id.check_detail_tv);
        }
    }

    /**
     * Callbacks for row actions; each receives the id from ShoppingOrder.getOrderId(), and
     * onEvaluate also gets the order's Sku list.
     */
    public interface OnItemOperation {
        void onPay(String orderId);

        void onCancelOrder(String orderId);

        void onViewDetail(String orderId);

        void onCheckLogistics(String orderId);

        void onConfirmReceive(String orderId);

        void onEvaluate(List<Sku> skus, String orderId);
    }
}
