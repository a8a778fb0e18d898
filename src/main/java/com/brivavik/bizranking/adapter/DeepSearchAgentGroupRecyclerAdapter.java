/*
 * Shows agents as a row of selectable tabs and tracks one selected index. The selected tab gets
 * its own background, a taller 42dp height, no top margin and larger padding, while the others are
 * 32dp high with a 2dp top margin. A tap stores the tapped index and rebinds every tab, so the
 * previous selection reverts to the plain style. It then reports the new index to an optional
 * IntConsumer. The owner can also set the selection directly with setData or setSelectedPosition.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.AgentDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.function.IntConsumer;

import java.util.List;

public class DeepSearchAgentGroupRecyclerAdapter extends RecyclerView.Adapter<DeepSearchAgentGroupRecyclerAdapter.AgentViewHolder> {

    /**
     * Index of the highlighted tab; nothing checks it against the list size, so a value outside it
     * leaves no tab highlighted.
     */
    private int selectedPosition;

    private List<AgentDisplayView> agents;

    private IntConsumer itemClickListener;

    @NonNull
    @Override
    public AgentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AgentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_deep_search_agent_group_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AgentViewHolder holder, int position) {
        AgentDisplayView agent = agents.get(position);

        // The holder's existing params are edited in place, and every value is written in both
        // branches, because a recycled holder keeps the size, margin and padding from its last
        // bind.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.layout.getLayoutParams();
        if (selectedPosition == position) {
            holder.layout.setBackgroundResource(R.drawable.bg_expert_agent_tab);
            params.height = PlatformUtil.dip2px(42.0F);
            params.topMargin = PlatformUtil.dip2px(0.0F);
            holder.layout.setPadding(PlatformUtil.dip2px(4.0F), PlatformUtil.dip2px(4.0F), PlatformUtil.dip2px(10.0F), PlatformUtil.dip2px(0.0F));
        } else {
            holder.layout.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_6);
            params.height = PlatformUtil.dip2px(32.0F);
            params.topMargin = PlatformUtil.dip2px(2.0F);
            holder.layout.setPadding(PlatformUtil.dip2px(2.0F), PlatformUtil.dip2px(2.0F), PlatformUtil.dip2px(8.0F), PlatformUtil.dip2px(2.0F));
        }
        holder.layout.setLayoutParams(params);

        holder.photo.setImage(agent.getLogo(), ImageLoader.ImageShape.ROUNDED_CORNER_MIDDLE);
        holder.title.setText(agent.getTitle());

        holder.itemView.setOnClickListener(v -> {
            // Reads the holder's current position at tap time rather than the bound position,
            // which can be stale after the list changes. NO_POSITION means the holder is no longer
            // bound to an item, so the tap is ignored.
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            selectedPosition = holder.getBindingAdapterPosition();
            // A full rebind is used because both the old and the new tab must change style.
            notifyDataSetChanged();

            if (itemClickListener != null) {
                // The listener receives the new index after the rebind is requested; for example,
                // tapping the third tab passes 2.
                itemClickListener.accept(selectedPosition);
            }
        });
    }

    /**
     * Replaces the list and the selection together, so one rebind shows both.
     */
    public void setData(List<AgentDisplayView> agents, int selectedPosition) {
        this.agents = agents;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IntConsumer listener) {
        this.itemClickListener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return agents == null ? 0 : agents.size();
    }

    class AgentViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout layout;

        private CImageView photo;

        private TextView title;

        public AgentViewHolder(@NonNull View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.agent_layout);
            photo = itemView.findViewById(R.id.photo_iv);
            title = itemView.findViewById(R.id.title_tv);
        }
    }
}
