/*
 * Lists group purchases, each with a photo, a title and two status labels. Each row also shows a
 * countdown text to the start or end, worked out from the device clock at bind time. Tapping the
 * group status label opens a WeChat mini program page for that purchase. Tapping the row opens
 * GroupPurchaseActivity.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.GroupPurchaseActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.bean.GroupBuyingView;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MainGroupPurchasesRvAdapter extends RecyclerView.Adapter<MainGroupPurchasesRvAdapter.GroupPurchaseViewHolder> {

    private Context context;
    private List<GroupBuyingView> items;

    public MainGroupPurchasesRvAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebinds every row, so each countdown is recomputed against the current time. Nothing updates
     * the countdowns except calls like this one.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GroupPurchaseViewHolder holder, int position) {
        GroupBuyingView itemView = items.get(position);
        if (itemView != null) {
            holder.photoImage.setImage(itemView.getPhotoUrl());
            holder.groupNameView.setText(itemView.getTitle());
            // The label text and color depend only on isInWechatGroup.
            if (itemView.isInWechatGroup()) {
                holder.groupStatusView.setText("已进群");
                holder.groupStatusView.setTextColor(ContextCompat.getColor(context, R.color.sub_red_500));
            } else {
                holder.groupStatusView.setText("进购物群");
                holder.groupStatusView.setTextColor(ContextCompat.getColor(context, R.color.sub_red));
            }
            // The mini program path puts the group's id into its query string.
            holder.groupStatusView.setOnClickListener(v -> {
                WXManager.getInstance(BizrankingApp.getContext()).launchMiniProgram("MINI_PROGRAM_ORIGINAL_ID", "/groupBuying/qrcode?groupBuyingId=" + itemView.getGroupBuyingId());
            });

            // An item count of zero or less shows the preparing text in the faded color.
            if (itemView.getItemCount() > 0) {
                holder.statusView.setText("查看详情");
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.C_950A00));
            } else {
                holder.statusView.setText("团购准备中");
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.C_950A00_a50));
            }
            long currentTimeMillis = System.currentTimeMillis();
            // At exactly endTime the purchase still counts as in progress, and it shows a
            // zero-length countdown.
            if (currentTimeMillis > itemView.getEndTime()) {
                // 已结束
                holder.timeLayout.setBackgroundResource(R.drawable.bg_time_to_start);
                holder.timeView.setText("已结束");
            } else if (currentTimeMillis < itemView.getStartTime()) {
                // 未开始
                holder.timeLayout.setBackgroundResource(R.drawable.bg_time_to_start);
                long diff = itemView.getStartTime() - currentTimeMillis;
                // The difference is split into whole days and a remainder below one day. For
                // example, 90,061,000 ms gives day 1, and the remaining 3,661,000 ms formats as
                // 01:01:01. Differences under one day are formatted directly.
                int day = (int) (diff >= 24 * 3600 * 1000 ? (diff / (24 * 3600 * 1000)) : 0);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                // 格式化的是时长，不能带入本地时区偏移
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                StringBuilder builder = new StringBuilder();
                if (day > 0) {
                    builder.append(day).append("天").append(" ").append(simpleDateFormat.format(new Date(diff % (24 * 3600 * 1000))));
                } else {
                    builder.append(simpleDateFormat.format(new Date(diff)));
                }
                builder.append(" 后开始");
                holder.timeView.setText(builder.toString());
            } else {
                // 进行中
                holder.timeLayout.setBackgroundResource(R.drawable.bg_time_to_end);
                // Counts down to the end time, using the same split into days and clock time as
                // the not-yet-started branch.
                long diff = itemView.getEndTime() - currentTimeMillis;
                int day = (int) (diff >= 24 * 3600 * 1000 ? (diff / (24 * 3600 * 1000)) : 0);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                StringBuilder builder = new StringBuilder();
                if (day > 0) {
                    builder.append(day).append("天").append(" ").append(simpleDateFormat.format(new Date(diff % (24 * 3600 * 1000))));
                } else {
                    builder.append(simpleDateFormat.format(new Date(diff)));
                }
                builder.append(" 后结束");
                holder.timeView.setText(builder.toString());
            }

            // The row click works in every time state, including after the purchase has ended.
            holder.itemView.setOnClickListener(v -> {
                GroupPurchaseActivity.start(context, itemView.getGroupBuyingId());
            });
        }
    }

    @NonNull
    @Override
    public GroupPurchaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_main_group_purchases, parent, false);
        return new GroupPurchaseViewHolder(view);
    }

    /**
     * A null list is ignored and the previous items stay shown. A non-null list is kept by
     * reference and not copied.
     */
    public void setData(List<GroupBuyingView> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    class GroupPurchaseViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout timeLayout;
        TextView timeView;
        CImageView photoImage;
        AppCompatTextView groupNameView;
        TextView statusView;
        TextView groupStatusView;

        public GroupPurchaseViewHolder(@NonNull View itemView) {
            super(itemView);
            timeLayout = itemView.findViewById(R.id.time_rl);
            timeView = itemView.findViewById(R.id.time_tv);
            photoImage = itemView.findViewById(R.id.photo_iv);
            groupNameView = itemView.findViewById(R.id.group_name_tv);
            statusView = itemView.findViewById(R.id.group_buying_item_status_tv);
            groupStatusView = itemView.findViewById(R.id.group_status_tv);
        }
    }
}
