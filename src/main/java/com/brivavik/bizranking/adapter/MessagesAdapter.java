/*
 * Backs a list of messages in which every data row has the same view type, fixed when the adapter
 * is built, so one instance shows either discount-style records or system records. Callers append
 * rows with the two add methods, which share one untyped item list. The overridden data hooks
 * report the count, the fixed type and the holders. The bind step picks its branch by holder class
 * and casts the item to the record type that holder expects, so the records added must match the
 * type chosen at construction. Taps and long presses go to listeners the caller sets.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.NotificationRecordView;
import com.brivavik.bizranking.network.bean.SystemNotificationRecord;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class MessagesAdapter extends BaseLoadMoreRecycleViewAdapter {
    /**
     * Row view types: DISCOUNT_A and DISCOUNT_B share one layout and holder, and ERROR or any
     * unknown value falls back to the error component.
     */
    public static final int VIEW_TYPE_ERROR = 0;
    public static final int VIEW_TYPE_DISCOUNT_A = 1;
    public static final int VIEW_TYPE_DISCOUNT_B = 2;
    public static final int VIEW_TYPE_SYSTEM = 3;

    private Context context;
    /**
     * The single view type reported for every data row, taken from the constructor's messageType.
     */
    private int viewType;
    /**
     * Holds NotificationRecordView or SystemNotificationRecord objects. It is typed Object so both
     * add methods can append to it, and binding casts each item according to the holder class.
     */
    private List<Object> items;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public MessagesAdapter(Context context, int messageType) {
        this.context = context;
        this.viewType = messageType;
        this.items = new ArrayList<>();
    }

    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        return viewType;
    }

    public void removeItem(int position) {
        // Ignored when the list is empty or position is at or past the end; with 3 items,
        // removeItem(3) does nothing, while removeItem(2) drops the last row.
        if (items != null && !items.isEmpty() && items.size() > position) {
            this.items.remove(position);
            // A full refresh rebinds the visible rows, so positions captured by the long-click
            // handlers match the shifted list again.
            this.notifyDataSetChanged();
        }
    }

    public void addNotificationRecords(List<NotificationRecordView> notifications) {
        // A null page leaves the list unchanged; pages are appended after existing rows, never
        // replacing them.
        if (notifications == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(notifications);
        notifyDataSetChanged();
    }

    public void addSystemNotificationRecords(List<SystemNotificationRecord> notifications) {
        if (notifications == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(notifications);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_DISCOUNT_A:
            case VIEW_TYPE_DISCOUNT_B:
                View discountLayout = LayoutInflater.from(context).inflate(R.layout.item_view_messages_list_discount, parent, false);
                return new DiscountMessageViewHolder(discountLayout);
            case VIEW_TYPE_SYSTEM:
                View systemLayout = LayoutInflater.from(context).inflate(R.layout.item_view_messages_list_system, parent, false);
                return new SystemMessageViewHolder(systemLayout);
            // Any unrecognised view type also lands here and shows the error component.
            case VIEW_TYPE_ERROR:
            default:
                View errLayout = LayoutInflater.from(context).inflate(R.layout.component_view_error, parent, false);
                return new ErrorViewHolder(errLayout);
        }
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item != null) {
            if (holder instanceof DiscountMessageViewHolder) {
                // This cast holds only if the adapter was built with a discount type and filled
                // through addNotificationRecords; a SystemNotificationRecord here throws
                // ClassCastException.
                NotificationRecordView v = (NotificationRecordView) item;
                DiscountMessageViewHolder viewHolder = (DiscountMessageViewHolder) holder;
                viewHolder.timeView.setText(TimeUtil.covert2DisplayTime(v.getNotifyTime(), 17));
                viewHolder.photoView.setImage(v.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                viewHolder.titleView.setText(v.getTitle());
                viewHolder.summaryView.setText(v.getSummary());
                // The listener field is read at tap time, so a listener set after binding still
                // receives the record.
                viewHolder.contentLayout.setOnClickListener(v1 -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v);
                    }
                });
                // The long press reports the position the row was bound at and the record id. It
                // returns true to consume the event, so no ordinary click follows.
                viewHolder.contentLayout.setOnLongClickListener(v1 -> {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(position, v.getId());
                    }
                    return true;
                });
            }
            else if (holder instanceof SystemMessageViewHolder) {
                SystemNotificationRecord v = (SystemNotificationRecord) item;
                SystemMessageViewHolder viewHolder = (SystemMessageViewHolder) holder;
                viewHolder.timeView.setText(TimeUtil.covert2DisplayTime(v.getNotifyTime(), 17));
                viewHolder.titleView.setText(v.getTitle());
                viewHolder.summaryView.setText(v.getSummary());
                // The detail link appears only when the record has a target id. The else branch
                // also clears the click listener, because a recycled holder may still carry one
                // from an earlier row.
                if (!TextUtils.isEmpty(v.getTargetId())) {
                    viewHolder.detailLayout.setVisibility(View.VISIBLE);
                    viewHolder.detailLayout.setOnClickListener(v1 -> OpenTargetManager.startPage(context, v.getTargetType(), v.getTargetId(), null, "app"));
                } else {
                    viewHolder.detailLayout.setVisibility(View.GONE);
                    viewHolder.detailLayout.setOnClickListener(null);
                }
                // System rows get only this long press on the content area, with no tap listener.
                viewHolder.contentLayout.setOnLongClickListener(v1 -> {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(position, v.getId());
                    }
                    return true;
                });
            }
        }
    }

    static class ErrorViewHolder extends RecyclerView.ViewHolder {

        ErrorViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the discount row's views once per inflated layout, so binding does no lookups.
     */
    static class DiscountMessageViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        LinearLayout contentLayout;
        CImageView photoView;
        TextView titleView;
        TextView summaryView;

        DiscountMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.message_time_tv);
            contentLayout = itemView.findViewById(R.id.message_content_ll);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            summaryView = itemView.findViewById(R.id.summary_tv);
        }
    }

    /**
     * Like the discount holder but without a photo, and with a detail area that binding shows or
     * hides.
     */
    static class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        LinearLayout contentLayout;
        TextView titleView;
        TextView summaryView;
        LinearLayout detailLayout;

        SystemMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.message_time_tv);
            contentLayout = itemView.findViewById(R.id.message_content_ll);
            titleView = itemView.findViewById(R.id.title_tv);
            summaryView = itemView.findViewById(R.id.summary_tv);
            detailLayout = itemView.findViewById(R.id.view_detail_ll);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the whole discount-type record whose content area was tapped.
         */
        void onItemClick(NotificationRecordView messageView);
    }

    public interface OnItemLongClickListener {
        /**
         * Receives the position the row was bound at, which suits removeItem, together with the
         * record's id.
         */
        void onItemLongClick(int position, int messageId);
    }
}
