/*
 * Shows influencer platforms as a logo and a name, and opens the platform's ranking list screen
 * when one is tapped. The context given to the constructor is used both to inflate rows and to
 * start that screen. setData swaps in a whole new list. Null input is ignored.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.KolPlatformRankingListActivity;
import com.brivavik.bizranking.network.bean.KolPlatformDisplayView;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class KOLPlatformsAdapter
        extends RecyclerView.Adapter<KOLPlatformsAdapter.PlatformViewHolder> {
    private Context context;
    private List<KolPlatformDisplayView> platforms;

    public KOLPlatformsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull PlatformViewHolder holder, int position) {
        KolPlatformDisplayView kolPlatform = platforms.get(position);
        // A null entry is skipped, and nothing is bound for that row.
        if (kolPlatform != null) {
            holder.logo.setImage(kolPlatform.getPhotoUrl());
            holder.name.setText(kolPlatform.getTitle());
            // The tapped platform object itself is passed to the ranking list screen.
            holder.itemView.setOnClickListener(v -> KolPlatformRankingListActivity.start(context, kolPlatform));
        }
    }

    @NonNull
    @Override
    public PlatformViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlatformViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_kol_platform_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return platforms == null ? 0 : platforms.size();
    }

    /**
     * A null list is ignored and the previous data stays on screen. Otherwise the given list is
     * kept by reference and shown in full.
     */
    public void setData(List<KolPlatformDisplayView> platforms) {
        if (platforms == null) {
            return;
        }
        this.platforms = platforms;
        notifyDataSetChanged();
    }

    static class PlatformViewHolder
            extends RecyclerView.ViewHolder {
        CImageView logo;
        TextView name;

        public PlatformViewHolder(@NonNull View itemView) {
            super(itemView);

            logo = itemView.findViewById(R.id.platform_logo_iv);
            name = itemView.findViewById(R.id.platform_name_tv);
            // Uniform auto-sizing shrinks long names to fit. Text is sized between 6 and 13 sp in
            // steps of 1 sp.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(name, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(name, 6, 13, 1, TypedValue.COMPLEX_UNIT_SP);
        }
    }
}
