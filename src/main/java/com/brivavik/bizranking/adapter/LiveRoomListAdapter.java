/*
 * Shows live rooms in a load-more RecyclerView. setData appends a batch and notifies only the
 * inserted range. Binding fills in the cover, author name, formatted fan count, average commission
 * rate and a live badge. A tap on a row goes to the registered OnLiveRoomClickListener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.TikTokLiveRoomDisplayView;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomListAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    private List<TikTokLiveRoomDisplayView> rooms;
    private OnLiveRoomClickListener clickListener;

    public LiveRoomListAdapter(Context context) {
        this.context = context;
        this.rooms = new ArrayList<>();
    }

    @Override
    protected int getDataItemCount() {
        return rooms == null ? 0 : rooms.size();
    }

    public void setOnRoomClickListener(OnLiveRoomClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new LiveRoomViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_live_room, parent, false));
    }

    @Override
    protected int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TikTokLiveRoomDisplayView room = rooms.get(position);
        if (room != null) {
            LiveRoomViewHolder viewHolder = (LiveRoomViewHolder) holder;
            viewHolder.coverImage.setImage(room.getAuthorPic());
            viewHolder.nameText.setText(room.getAuthorName());
            // The fan count arrives as a preformatted string and is inserted into a string
            // resource template. The commission rate on the next line is inserted the same way.
            viewHolder.fansCountText.setText(context.getString(R.string.live_fans_count, room.getFansNumStr()));
            viewHolder.discountText.setText(context.getString(R.string.live_room_discount, room.getAverageCommissionRate()));
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // between live and offline rooms.
            viewHolder.livingBadge.setVisibility(room.isLive() ? View.VISIBLE : View.INVISIBLE);
            // The lambda captures this row's room. Each bind replaces the listener, so a recycled
            // holder always opens its current room.
            holder.itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onRoomClick(room);
                }
            });
        }
    }

    public void setData(List<TikTokLiveRoomDisplayView> list) {
        // A null or empty batch is ignored, and no notification is sent.
        if (list != null && !list.isEmpty()) {
            int start = rooms.size();
            rooms.addAll(list);
            // For example, with 10 rooms already held and a batch of 5, this notifies an insert at
            // position 10 with a count of 5.
            notifyItemRangeInserted(start, list.size());
        }
    }

    /**
     * Static because it only caches views and needs nothing from the adapter.
     */
    static class LiveRoomViewHolder extends RecyclerView.ViewHolder {
        CImageView coverImage;
        TextView nameText;
        TextView fansCountText;
        TextView discountText;
        TextView livingBadge;

        public LiveRoomViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.live_room_cover_iv);
            nameText = itemView.findViewById(R.id.live_room_name_tv);
            fansCountText = itemView.findViewById(R.id.live_fans_count_tv);
            discountText = itemView.findViewById(R.id.live_room_discount_tv);
            livingBadge = itemView.findViewById(R.id.living_tv);
        }
    }

    public interface OnLiveRoomClickListener {
        void onRoomClick(TikTokLiveRoomDisplayView room);
    }

}
