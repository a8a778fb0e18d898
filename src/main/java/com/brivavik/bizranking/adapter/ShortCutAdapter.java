/*
 * Shows a fixed list of feature promotions as shortcut icons, each with a title and an image. The
 * list reference is given once to the constructor, and taps go to an optional
 * OnShortCutClickListener that receives the promotion and its position.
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
import com.brivavik.bizranking.network.bean.FeaturePromotion;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class ShortCutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FeaturePromotion> promotions;
    private OnShortCutClickListener clickListener;

    public ShortCutAdapter(Context context, List<FeaturePromotion> promotions) {
        this.context = context;
        // Keeps the caller's list reference as it is; getItemCount treats a null list as empty.
        this.promotions = promotions;
    }

    public void setOnShortCutClickListener(OnShortCutClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return promotions == null ? 0 : promotions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        FeaturePromotion promotion = promotions.get(position);
        // A null entry returns before the holder is bound.
        if (promotion == null) return;
        ShortCutViewHolder viewHolder = (ShortCutViewHolder) holder;
        viewHolder.shortCutText.setText(promotion.getTitle());
        // The image URL is passed to setImage together with the extra string "/W0120".
        viewHolder.iconView.setImage(promotion.getPhotoUrl(), "/W0120");
        holder.itemView.setOnClickListener(v -> {
            // Passes the position captured at bind time, and does nothing while no listener is
            // set.
            if (clickListener != null) clickListener.onShortCutClick(promotion, position);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_short_cut_main_search_page, parent, false);
        return new ShortCutViewHolder(view);
    }

    /**
     * Holds the title and icon views for one inflated shortcut.
     */
    static class ShortCutViewHolder extends RecyclerView.ViewHolder {

        TextView shortCutText;
        CImageView iconView;

        public ShortCutViewHolder(@NonNull View itemView) {
            super(itemView);
            shortCutText = itemView.findViewById(R.id.short_cut_tv);
            iconView = itemView.findViewById(R.id.icon_iv);
        }
    }

    public interface OnShortCutClickListener {
        void onShortCutClick(FeaturePromotion promotion, int position);
    }
}
