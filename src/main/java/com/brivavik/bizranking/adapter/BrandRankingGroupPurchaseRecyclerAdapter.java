/*
 * Binds group-purchase cards that show a rounded photo, title, summary, a start-to-end date range
 * and a time counter, and opens GroupPurchaseActivity with the card's id on tap. The context used
 * for strings and navigation comes from the parent in onCreateViewHolder, which RecyclerView runs
 * before it binds that holder. setData replaces only the items, while setDataWithPlaceholder also
 * sets the card background resource.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.GroupPurchaseActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.GroupBuyingView;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.GroupPurchaseTimeTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BrandRankingGroupPurchaseRecyclerAdapter extends RecyclerView.Adapter<BrandRankingGroupPurchaseRecyclerAdapter.GroupPurchaseViewHolder> {

    private Context context;
    private List<GroupBuyingView> items;
    /**
     * Background drawable for every card; 0 means none was given, and the white rounded default is
     * used instead.
     */
    private int placeholderRes;

    @Override
    public void onBindViewHolder(@NonNull GroupPurchaseViewHolder holder, int position) {
        GroupBuyingView item = items.get(position);
        holder.photoView.setImage(item.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        holder.titleView.setText(item.getTitle());
        holder.summaryView.setText(item.getSummary());
        // A new formatter is made on each bind, using the default locale and time zone; start and
        // end are epoch milliseconds, and the two formatted dates fill a two-argument string
        // resource.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        holder.timeView.setText(context.getString(R.string.string_format_dash_string_format,
                format.format(new Date(item.getStartTime())), format.format(new Date(item.getEndTime()))));
        // The counter receives the raw start and end times and does its own formatting.
        holder.timeCountView.setTime(item.getStartTime(), item.getEndTime());
        // The background is set on every bind, so a recycled card takes the current placeholder
        // rather than one from an earlier data set.
        if (placeholderRes == 0) {
            holder.itemView.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_12);
        } else {
            holder.itemView.setBackgroundResource(placeholderRes);
        }
        holder.itemView.setOnClickListener(v -> GroupPurchaseActivity.start(context, item.getGroupBuyingId()));
    }

    @NonNull
    @Override
    public GroupPurchaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_brand_ranking_group_purchase_recycler, parent, false);
        return new GroupPurchaseViewHolder(view);
    }

    public void setDataWithPlaceholder(List<GroupBuyingView> items, @DrawableRes int placeholderRes) {
        this.items = items;
        this.placeholderRes = placeholderRes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * placeholderRes is left unchanged, so a background chosen earlier through
     * setDataWithPlaceholder still applies.
     */
    public void setData(List<GroupBuyingView> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class GroupPurchaseViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;
        private GroupPurchaseTimeTextView timeCountView;
        private TextView titleView;
        private TextView summaryView;
        private TextView timeView;

        public GroupPurchaseViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            timeCountView = itemView.findViewById(R.id.time_count_tv);
            titleView = itemView.findViewById(R.id.title_tv);
            summaryView = itemView.findViewById(R.id.summary_tv);
            timeView = itemView.findViewById(R.id.time_tv);
        }
    }
}
