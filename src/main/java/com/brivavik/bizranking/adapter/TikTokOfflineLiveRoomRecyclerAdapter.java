/*
 * Shows offline live rooms as fixed-width cards with avatar, author name and follower count;
 * tapping any card only shows the offline_live_toast message. setData replaces the whole list and
 * redraws, and the context stored in onCreateViewHolder is later used for strings and toasts.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.TikTokLiveRoomDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class TikTokOfflineLiveRoomRecyclerAdapter extends RecyclerView.Adapter<TikTokOfflineLiveRoomRecyclerAdapter.OfflineViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder; binding and the tap toast both read it.
     */
    private Context context;

    private List<TikTokLiveRoomDisplayView> displays;

    class OfflineViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoIv;
        private TextView nameTv;
        private TextView fansCountTv;

        public OfflineViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // The width is the first value of getScreenDisplayMetrics() minus 36dp, divided by 3
            // in integer arithmetic. For example, (1080 - 108) / 3 = 324.
            params.width = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(36)) / 3;
            itemView.setLayoutParams(params);

            this.photoIv = itemView.findViewById(R.id.photo_iv);
            this.nameTv = itemView.findViewById(R.id.name_tv);
            this.fansCountTv = itemView.findViewById(R.id.fans_count_tv);
        }
    }

    @NonNull
    @Override
    public OfflineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new OfflineViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_tik_tok_offline_live_room_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OfflineViewHolder holder, int position) {
        final TikTokLiveRoomDisplayView item = displays.get(position);
        // Only the top corners are rounded, unlike the live-room rows, which use
        // ROUNDED_CORNER_LARGE.
        holder.photoIv.setImage(item.getAuthorPic(), ImageLoader.ImageShape.TOP_ROUNDED_CORNER_LARGE);
        holder.nameTv.setText(item.getAuthorName());
        holder.fansCountTv.setText(context.getString(R.string.fans_count_format, item.getFansCountStr()));

        // Taps never forward anything to the caller; they only show a short toast.
        holder.itemView.setOnClickListener(v -> {
            ToastUtils.showToast(context, R.string.offline_live_toast, Toast.LENGTH_SHORT);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding waits for setData.
        return displays == null ? 0 : displays.size();
    }

    /**
     * Keeps the given list reference and redraws all cards.
     */
    public void setData(List<TikTokLiveRoomDisplayView> displays) {
        this.displays = displays;
        notifyDataSetChanged();
    }
}
