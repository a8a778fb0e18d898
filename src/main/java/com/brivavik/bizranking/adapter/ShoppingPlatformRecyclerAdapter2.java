/*
 * Shows a single row of shopping-platform icons, each with a photo and a title, in a RecyclerView.
 * setData swaps in the caller's list and redraws everything. Tapping an icon opens the platform
 * subsidy screen for the supported user-type codes and shows a "not supported" toast for every
 * other code.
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
import com.brivavik.bizranking.activity.PlatformSubsidyActivity;
import com.brivavik.bizranking.network.bean.P25ShoppingPlatform;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class ShoppingPlatformRecyclerAdapter2 extends RecyclerView.Adapter<ShoppingPlatformRecyclerAdapter2.PlatformViewHolder> {

    private List<P25ShoppingPlatform> shoppingPlatforms;

    @NonNull
    @Override
    public PlatformViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlatformViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_shopping_platform_recycler2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlatformViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        // No null check is needed here, because getItemCount returns zero while the list is null,
        // so no bind happens before setData.
        final P25ShoppingPlatform shoppingPlatform = shoppingPlatforms.get(position);
        holder.photoView.setImage(shoppingPlatform.getPhotoUrl());
        holder.titleView.setText(shoppingPlatform.getTitle());
        // The listener captures this position's platform on each bind, so recycled holders open
        // the item they currently show.
        holder.itemView.setOnClickListener(v -> {
            switch (shoppingPlatform.getPlatformUserType()) {
                // Only types 0, 101, 103, 106 and 110 reach the subsidy screen. Unlike the two-row
                // adapter, types -2 and -1 get the toast here.
                case 0:
                case 101:
                case 103:
                case 106:
                case 110:
                    PlatformSubsidyActivity.start(context, shoppingPlatform.getPlatformUserType(), shoppingPlatform.getRecommendedAgentGroupId(), shoppingPlatform.getRecommendedAgents());
                    break;
                default:
                    ToastUtils.showToast(context, R.string.current_version_not_support_toast, Toast.LENGTH_SHORT);
                    break;
            }
        });
    }

    @Override
    public int getItemCount() {
        return shoppingPlatforms == null ? 0 : shoppingPlatforms.size();
    }

    /**
     * Keeps the given list reference rather than copying it. Passing null empties the grid.
     */
    public void setData(List<P25ShoppingPlatform> shoppingPlatforms) {
        this.shoppingPlatforms = shoppingPlatforms;
        notifyDataSetChanged();
    }

    class PlatformViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoView;
        private TextView titleView;

        public PlatformViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
