/*
 * Shows a list of agents, each with a rounded-corner logo and a title, and keeps at most one of
 * them selected. setData supplies the list. A tap on a row toggles selectedPosition and rebinds
 * every row, so that only the selected row shows its icon and selected state. The new index, or -1
 * when nothing is selected, then goes to the IntConsumer set through setSelectionListener.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.AgentDisplayView;
import com.brivavik.bizranking.view.CImageView;

import java.util.function.IntConsumer;

import java.util.List;

public class PlatformSubsidyAgentRecyclerAdapter extends RecyclerView.Adapter<PlatformSubsidyAgentRecyclerAdapter.PlatformSubsidyAgentViewHolder> {
    private IntConsumer selectionListener;
    /**
     * -1 means no row is selected: it is the starting value, and a second tap on the selected row
     * returns to it.
     */
    private int selectedPosition = -1;

    private List<AgentDisplayView> agents;

    @NonNull
    @Override
    public PlatformSubsidyAgentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlatformSubsidyAgentViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_view_platform_subsidy_agent_recycler,
                parent,
                false
        ));
    }

    @Override
    public void onBindViewHolder(@NonNull PlatformSubsidyAgentViewHolder holder, int position) {
        AgentDisplayView agentDisplayView = agents.get(position);
        holder.photo.setImage(agentDisplayView.getLogo(), ImageLoader.ImageShape.ROUNDED_CORNER);
        holder.title.setText(agentDisplayView.getTitle());
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // the selection moves.
        holder.selectedIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(selectedPosition == position);
        holder.itemView.setOnClickListener(view -> {
            // A tap on the row that is already selected clears the selection. For example, with
            // row 2 selected, tapping row 2 gives -1 and tapping row 4 gives 4.
            if (selectedPosition == position) {
                // 已选中的再次点击，要取消选择
                selectedPosition = -1;
            } else {
                selectedPosition = holder.getBindingAdapterPosition();
            }
            // A full rebind is needed because the previously selected row, not just the tapped
            // one, must hide its icon and drop its selected state.
            notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.accept(selectedPosition);
            }
        });
    }

    public void setSelectionListener(IntConsumer selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setData has given a list.
        return agents == null ? 0 : agents.size();
    }

    class PlatformSubsidyAgentViewHolder extends RecyclerView.ViewHolder {
        private CImageView photo;
        private TextView title;
        private ImageView selectedIcon;

        public PlatformSubsidyAgentViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo_iv);
            title = itemView.findViewById(R.id.title_tv);
            selectedIcon = itemView.findViewById(R.id.selected_iv);
        }
    }

    public void setData(List<AgentDisplayView> agents) {
        // Keeps the caller's list by reference and leaves selectedPosition as it is.
        this.agents = agents;
        notifyDataSetChanged();
    }
}
