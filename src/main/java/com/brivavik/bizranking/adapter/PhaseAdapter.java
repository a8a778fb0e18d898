/*
 * Shows a row of sale phases, marks the one whose id matches selectedPhaseId, and reports taps to
 * an OnPhaseClick listener. When a color string is given, the constructor prepares a text
 * ColorStateList and two rounded backgrounds once. Both the holder and onBindViewHolder use the
 * same non-empty colorString check before reading them. Callers fill the list with setData and
 * move the highlight with setSelectedPhaseId, and each of these redraws every row.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.bean.SpecialSalePhase;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class PhaseAdapter extends RecyclerView.Adapter {
    private List<SpecialSalePhase> phases;
    private OnPhaseClick listener;
    private Context context;
    private String colorString;
    private GradientDrawable selectedBackground;
    private GradientDrawable normalBackground;
    private ColorStateList textColors;
    private String selectedPhaseId;

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
     * non-empty colorString must be a valid color. With an empty or null colorString, the text
     * colors and drawables stay null and are never read.
     */
    public PhaseAdapter(Context context, String colorString, OnPhaseClick listener) {
        this.context = context;
        this.colorString = colorString;
        phases = new ArrayList<>();
        this.listener = listener;
        if (!TextUtils.isEmpty(colorString)) {
            // The selected state maps to the given color, and the empty state set matches
            // everything else, giving white text. The order matters because ColorStateList uses
            // the first entry that matches.
            int[][] states = {{android.R.attr.state_selected}, {}};
            int[] color = {Color.parseColor(colorString), context.getResources().getColor(R.color.white)};
            textColors = new ColorStateList(states, color);
            selectedBackground = new GradientDrawable();
            selectedBackground.setGradientType(GradientDrawable.RECTANGLE);
            // Both backgrounds use a 12dp corner radius converted to pixels and differ only in
            // fill color.
            selectedBackground.setCornerRadius(PlatformUtil.dip2px(12.0F));
            selectedBackground.setColor(Color.parseColor(colorString));
            normalBackground = new GradientDrawable();
            normalBackground.setGradientType(GradientDrawable.RECTANGLE);
            normalBackground.setCornerRadius(PlatformUtil.dip2px(12.0F));
            normalBackground.setColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * Only the id is stored, and the selection is worked out per row during binding, so a full
     * redraw is needed.
     */
    public void setSelectedPhaseId(String phaseId) {
        this.selectedPhaseId = phaseId;
        notifyDataSetChanged();
    }

    class PhaseViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView descView;
        CImageView backgroundView;

        PhaseViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.phase_name_tv);
            descView = itemView.findViewById(R.id.phase_desc_tv);
            backgroundView = itemView.findViewById(R.id.bg_iv);
            // The name's own background is removed so that the image drawn into backgroundView on
            // each bind shows behind it.
            if (!TextUtils.isEmpty(colorString)) {
                nameView.setTextColor(textColors);
                nameView.setBackground(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return phases == null ? 0 : phases.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each phase must have a non-null phase id, because equals is called on it below.
        SpecialSalePhase phase = phases.get(position);
        if (holder instanceof PhaseViewHolder) {
            PhaseViewHolder viewHolder = (PhaseViewHolder) holder;
            viewHolder.nameView.setText(phase.getName());
            if (!TextUtils.isEmpty(phase.getDescription())) {
                viewHolder.descView.setVisibility(View.VISIBLE);
                viewHolder.descView.setText(phase.getDescription());
            } else {
                viewHolder.descView.setVisibility(View.GONE);
            }
            // Setting selected drives the ColorStateList built in the constructor, which switches
            // the name text to the given color.
            viewHolder.nameView.setSelected(phase.getPhaseId().equals(selectedPhaseId));
            if (!TextUtils.isEmpty(colorString)) {
                viewHolder.backgroundView.setVisibility(View.VISIBLE);
                if (phase.getPhaseId().equals(selectedPhaseId))
                    Glide.with(context).load(normalBackground).into(viewHolder.backgroundView);
                else
                    Glide.with(context).load(selectedBackground).into(viewHolder.backgroundView);
            } else {
                // INVISIBLE rather than GONE keeps the image's space in the layout.
                viewHolder.backgroundView.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, and the phase passed is the one
                    // captured when this position was bound.
                    if (PhaseAdapter.this.listener != null) {
                        PhaseAdapter.this.listener.onPhaseClick(phase);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context from BizrankingApp.getContext() rather than the parent's; the
        // parent supplies only the layout params.
        View chatItem = LayoutInflater.from(BizrankingApp.getContext()).inflate(R.layout.item_view_channel_phase, parent, false);
        return new PhaseViewHolder(chatItem);
    }

    /**
     * Replaces the content by clearing the list and refilling it with a copy, so later changes to
     * the caller's list are not seen. The argument must not be null, because addAll would throw.
     */
    public void setData(List<SpecialSalePhase> phases) {
        if (this.phases == null) {
            this.phases = new ArrayList<>();
        } else {
            this.phases.clear();
        }
        this.phases.addAll(phases);
        notifyDataSetChanged();
    }

    public interface OnPhaseClick {
        void onPhaseClick(SpecialSalePhase phase);
    }
}
