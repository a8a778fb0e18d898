/*
 * Shows at most two agents as logo-and-title rows, and tapping one hands the agent's type and id
 * to DeepSearchUtil to open its screen. setData stores the list and rebinds all rows, and
 * getItemCount trims the list to two.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.AgentDisplayView;
import com.brivavik.bizranking.utils.DeepSearchUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

//智能体列表，最多显示2个
public class DeepSearchQuestionAgentRecyclerAdapter extends RecyclerView.Adapter<DeepSearchQuestionAgentRecyclerAdapter.AgentItemViewHolder> {

    /**
     * Null until setData runs, which shows no rows; any entries after the second are kept but
     * never bound.
     */
    private List<AgentDisplayView> agents;

    @NonNull
    @Override
    public AgentItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AgentItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_deep_search_question_agent_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AgentItemViewHolder holder, int position) {
        AgentDisplayView agent = agents.get(position);
        holder.photoView.setImage(agent.getLogo(), ImageLoader.ImageShape.ROUNDED_CORNER);
        holder.titleView.setText(agent.getTitle());
        // The context comes from the tapped view, so the launch uses whatever context the row is
        // attached to.
        holder.itemView.setOnClickListener(v -> DeepSearchUtil.launchAgentActivity(agent.getAgentType(), agent.getId(), v.getContext()));
    }

    @Override
    public int getItemCount() {
        // Three agents give min(3, 2) = 2 rows.
        return agents == null ? 0 : Math.min(agents.size(), 2);
    }

    public void setData(List<AgentDisplayView> agents) {
        this.agents = agents;
        notifyDataSetChanged();
    }

    class AgentItemViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoView;
        private TextView titleView;

        public AgentItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            photoView = itemView.findViewById(R.id.photo_iv);
        }
    }
}
