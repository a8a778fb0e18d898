/*
 * Lists price-cut notices in a load-more list and tracks which notices have a calendar reminder.
 * subscribedEventIds maps a notice id to its calendar event id. It is filled from
 * CalendarHelperManager.queryEvent only while calendarSyncEnabled is true, and it is changed
 * through markSubscribed and cancelSubscription. Each row's status button takes one of four looks
 * by comparing the current time with the notice's start and end times. Before the start, a tap on
 * it asks OnPriceCutSubscribeListener to subscribe or unsubscribe; otherwise it opens the item
 * through OnItemClickListener. setCalendarSyncEnabled must be called before items are added or
 * refreshed for any calendar lookup to happen.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.PurchasePriceReductionNoticeDisplayView;
import com.brivavik.bizranking.utils.CalendarHelperManager;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceCutNoticeAdapter extends BaseLoadMoreRecycleViewAdapter {
    private List<PurchasePriceReductionNoticeDisplayView> items;
    private Context context;
    private boolean calendarSyncEnabled;
    /**
     * Keys are notice ids from getId and values are calendar event ids. A key being present is the
     * only thing that marks a row as subscribed.
     */
    private Map<Integer, Long> subscribedEventIds;
    private OnItemClickListener itemClickListener;
    private OnPriceCutSubscribeListener subscribeListener;

    public PriceCutNoticeAdapter(Context context) {
        this.context = context;
        // Calendar lookups are off until setCalendarSyncEnabled(true), so by default every
        // upcoming notice shows as unsubscribed.
        this.calendarSyncEnabled = false;
    }

    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected int getDataItemViewType(int i) {
        return 0;
    }

    public void addItem(PurchasePriceReductionNoticeDisplayView item) {
        if (items == null) {
            items = new ArrayList<>();
        }

        // The map starts afresh only with the list. This item's calendar query is added to the
        // entries of items added earlier.
        if (subscribedEventIds == null) {
            subscribedEventIds = new HashMap<>();
        } else if (items.isEmpty()) {
            subscribedEventIds.clear();
        }

        if (calendarSyncEnabled) {
            // The single item is wrapped in a one-element list because queryEvent takes a list.
            List<PurchasePriceReductionNoticeDisplayView> noticeRecords = new ArrayList<>();
            noticeRecords.add(item);
            subscribedEventIds.putAll(CalendarHelperManager.getInstance().queryEvent(noticeRecords));
        }

        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Empties both the list and the map but does not notify the RecyclerView, so the caller must
     * trigger a refresh for the rows to disappear.
     */
    public void clearItems() {
        if (items != null && !items.isEmpty()) {
            items.clear();
        }

        if (subscribedEventIds != null && !subscribedEventIds.isEmpty()) {
            subscribedEventIds.clear();
        }
    }

    /**
     * Returns the adapter's own list, or null before anything has been added, so changes made by
     * the caller change the rows directly.
     */
    public List<PurchasePriceReductionNoticeDisplayView> getItems() {
        return items;
    }

    /**
     * Rebuilds the whole map from one calendar query over every current item. With sync disabled
     * the map is left empty, and every upcoming row then shows as unsubscribed.
     */
    public void refreshSubscriptions() {
        if (subscribedEventIds == null) {
            subscribedEventIds = new HashMap<>();
        } else {
            subscribedEventIds.clear();
        }

        if (calendarSyncEnabled) {
            subscribedEventIds.putAll(CalendarHelperManager.getInstance().queryEvent(items));
        }

        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_price_cut_notice, parent, false);
        return new PriceCutViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PurchasePriceReductionNoticeDisplayView noticeRecord = items.get(position);
        if (noticeRecord == null) {
            return;
        }

        // now is captured once per bind and also used by the click listener, so a tap is judged
        // against the time the row was last bound, not the time of the tap.
        final long now = System.currentTimeMillis();
        PriceCutViewHolder priceCutViewHolder = (PriceCutViewHolder) holder;
        priceCutViewHolder.photo.setImage(noticeRecord.getPhotoUrl());
        priceCutViewHolder.title.setText(noticeRecord.getTitle());
        priceCutViewHolder.platform.setText(UserTypeMap.getUserTypeName(noticeRecord.getUserType()));
        priceCutViewHolder.priceDescription.setText(noticeRecord.getDescription());
        priceCutViewHolder.recommendReason.setText(context.getString(R.string.price_cut_recommend_reason, noticeRecord.getSummary()));
        priceCutViewHolder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 降价未开始，可订阅
                if (now < noticeRecord.getStartTime()) {
                    if (subscribeListener != null) {
                        // The map exists whenever rows do, because addItem and setData create it
                        // before adding any item.
                        if (subscribedEventIds.containsKey(noticeRecord.getId())) { // 取消订阅
                            // The tap only reports to the host and changes nothing here. The map
                            // and the row change only when markSubscribed or cancelSubscription is
                            // called.
                            subscribeListener.onUnsubscribe(position, subscribedEventIds.get(noticeRecord.getId()), noticeRecord.getId());
                        } else {                                                    // 添加订阅
                            subscribeListener.onSubscribe(position, noticeRecord);
                        }
                    }
                } else { // 降价中，可查看详情
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(noticeRecord);
                    }
                }
            }
        });

        // End is checked before start, so a passed end always reads as expired. For example, with
        // start 10:00 and end 12:00: at 9:00 the row offers or shows the subscription, at 11:00 it
        // offers details, and at 13:00 it is expired. The status tap on an expired row still opens
        // the item, because the click listener tests only the start time.
        if (now > noticeRecord.getEndTime()) { // 降价已结束
            priceCutViewHolder.time.setVisibility(View.INVISIBLE);
            priceCutViewHolder.status.setBackgroundResource(R.drawable.shape_round_rect_eeeeee_bg_radius_12);
            priceCutViewHolder.status.setText(R.string.price_cut_expired);
            priceCutViewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.C_999999));
        } else { // 降价未结束
            priceCutViewHolder.time.setVisibility(View.VISIBLE);
            // Formats month, day and hour with Chinese unit characters in the device's default
            // time zone. A new formatter is built on every bind.
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日HH点");
            priceCutViewHolder.time.setText(format.format(new Date(noticeRecord.getStartTime())));
            if (now < noticeRecord.getStartTime()) { // 降价未开始
                if (subscribedEventIds.containsKey(noticeRecord.getId())) { // 降价未开始，已订阅
                    priceCutViewHolder.status.setBackgroundResource(R.drawable.shape_round_rect_eeeeee_bg_radius_12);
                    priceCutViewHolder.status.setText(R.string.notice_ordered);
                    priceCutViewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.C_999999));
                } else { // 降价未开始，未订阅
                    priceCutViewHolder.status.setBackgroundResource(R.drawable.gradient_ffb700_fe9300_horizontal_corner_12);
                    priceCutViewHolder.status.setText(R.string.to_order_price_cut_notice);
                    priceCutViewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            } else { // 降价中
                priceCutViewHolder.status.setBackgroundResource(R.drawable.gradient_f97665_ef4135_horizontal_corner_12);
                priceCutViewHolder.status.setText(R.string.show_detail);
                priceCutViewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }

        // A tap anywhere else on the row opens the item, whatever its state.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(noticeRecord);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnPriceCutSubscribeListener(OnPriceCutSubscribeListener listener) {
        this.subscribeListener = listener;
    }

    /**
     * Affects only later addItem, setData and refreshSubscriptions calls. Entries already in the
     * map stay until the next refresh.
     */
    public void setCalendarSyncEnabled(boolean calendarSyncEnabled) {
        this.calendarSyncEnabled = calendarSyncEnabled;
    }

    /**
     * Records the calendar event created for notice priceCutId and rebinds only that row. position
     * must be the row's current adapter position, or a different row is refreshed.
     */
    public void markSubscribed(int position, long eventId, int priceCutId) {
        if (subscribedEventIds == null) {
            subscribedEventIds = new HashMap<>();
        }

        subscribedEventIds.put(priceCutId, eventId);
        notifyItemChanged(position);
    }

    /**
     * Null or empty input is ignored and the current items are kept. Otherwise the list is
     * appended, and this batch's calendar query is added to the entries of earlier items.
     */
    public void setData(List<PurchasePriceReductionNoticeDisplayView> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        if (items == null) {
            items = new ArrayList<>();
        }

        if (subscribedEventIds == null) {
            subscribedEventIds = new HashMap<>();
        } else if (items.isEmpty()) {
            subscribedEventIds.clear();
        }

        if (calendarSyncEnabled) {
            // Only this batch is queried. Entries for items added earlier are kept unless the list
            // was empty.
            subscribedEventIds.putAll(CalendarHelperManager.getInstance().queryEvent(list));
        }

        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes the mapping and rebinds only when the id is present, so a repeated cancel does
     * nothing.
     */
    public void cancelSubscription(int position, int priceCutId) {
        if (subscribedEventIds == null) {
            return;
        }

        if (subscribedEventIds.containsKey(priceCutId)) {
            subscribedEventIds.remove(priceCutId);
            notifyItemChanged(position);
        }
    }

    static class PriceCutViewHolder extends RecyclerView.ViewHolder {
        CImageView photo;
        TextView title;
        TextView platform;
        TextView time;
        TextView priceDescription;
        TextView status;
        TextView recommendReason;

        PriceCutViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.item_photo_iv);
            title = itemView.findViewById(R.id.item_title_tv);
            platform = itemView.findViewById(R.id.platform_tv);
            time = itemView.findViewById(R.id.time_tv);
            priceDescription = itemView.findViewById(R.id.price_description_tv);
            status = itemView.findViewById(R.id.status_tv);
            recommendReason = itemView.findViewById(R.id.recommend_reason_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PurchasePriceReductionNoticeDisplayView item);
    }

    public interface OnPriceCutSubscribeListener {
        /**
         * onSubscribe receives the whole notice. onUnsubscribe receives the stored calendar event
         * id together with the notice id, so the host can remove that event.
         */
        void onSubscribe(int position, PurchasePriceReductionNoticeDisplayView item);

        void onUnsubscribe(int position, long eventId, int priceCutId);
    }
}
