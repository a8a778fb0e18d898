/*
 * Lists agents in a bottom strip, each item drawn in one of two layouts chosen by agent type.
 * Tapping an item opens that agent through DeepSearchUtil.launchAgentActivity. Agent type 0 uses
 * the conversation layout with a bundled image, and any other type uses the standard layout with
 * the agent's logo. The list is replaced as a whole through setData, and the owner gets no click
 * listener.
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
import com.brivavik.bizranking.utils.DeepSearchUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class DeepSearchBottomExpertAgentRecyclerAdapter extends RecyclerView.Adapter<DeepSearchBottomExpertAgentRecyclerAdapter.BottomExpertViewHolder> {

    private List<AgentDisplayView> agents;

    @NonNull
    @Override
    public BottomExpertViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BottomExpertViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_deep_search_bottom_expert_agent_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BottomExpertViewHolder holder, int position) {
        AgentDisplayView agent = agents.get(position);

        // Both layouts' visibility is set in each branch because holders are recycled. Otherwise a
        // holder last bound to a type-0 agent would keep its conversation layout visible over a
        // logo agent.
        if (agent.getAgentType() == 0) {
            holder.conversationTabLayout.setVisibility(View.VISIBLE);
            holder.tabLayout.setVisibility(View.GONE);
            // Type 0 ignores the agent's logo and always shows the local drawable; only the title
            // comes from the agent.
            holder.conversationPhoto.setImage(R.drawable.img_deep_search_ai, ImageLoader.ImageShape.ROUNDED_CORNER);
            holder.conversationTitle.setText(agent.getTitle());
        } else {
            holder.conversationTabLayout.setVisibility(View.GONE);
            holder.tabLayout.setVisibility(View.VISIBLE);
            holder.photo.setImage(agent.getLogo(), ImageLoader.ImageShape.ROUNDED_CORNER);
            holder.title.setText(agent.getTitle());
        }

        // The lambda captures this bind's agent, and the view's context starts the activity, so
        // the adapter needs no stored Context.
        holder.itemView.setOnClickListener(v -> DeepSearchUtil.launchAgentActivity(agent.getAgentType(), agent.getId(), v.getContext()));
    }

    @Override
    public int getItemCount() {
        // A null list, before setData is called, shows no items.
        return agents == null ? 0 : agents.size();
    }

    public void setData(List<AgentDisplayView> agents) {
        this.agents = agents;
        notifyDataSetChanged();
    }

    /**
     * Holds views for both layouts; each bind shows one and hides the other.
     */
    class BottomExpertViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout conversationTabLayout;

        private TextView conversationTitle;

        private CImageView conversationPhoto;

        private ConstraintLayout tabLayout;

        private TextView title;

        private CImageView photo;

        public BottomExpertViewHolder(@NonNull View itemView) {
            super(itemView);

            conversationTabLayout = itemView.findViewById(R.id.conversation_tab_layout);
            conversationTitle = itemView.findViewById(R.id.conversation_title_tv);
            conversationPhoto = itemView.findViewById(R.id.conversation_photo_iv);
            tabLayout = itemView.findViewById(R.id.tab_layout);
            title = itemView.findViewById(R.id.title_tv);
            photo = itemView.findViewById(R.id.photo_iv);
        }
    }
}
