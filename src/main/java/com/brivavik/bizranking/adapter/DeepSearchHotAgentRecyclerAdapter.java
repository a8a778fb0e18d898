/*
 * Binds a list of hot agents, each row showing a logo and a title and opening that agent when
 * tapped. When an agent has a bold title, that text is passed through DeepSearchUtil.getStyledStr
 * and shown instead of the plain title. setData replaces the list by reference and redraws all
 * rows.
 */
package com.brivavik.bizranking.adapter;

import android.text.TextUtils;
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

public class DeepSearchHotAgentRecyclerAdapter extends RecyclerView.Adapter<DeepSearchHotAgentRecyclerAdapter.HotAgentViewHolder>{

    private List<AgentDisplayView> agents;

    @Override
    public void onBindViewHolder(@NonNull HotAgentViewHolder viewHolder, int position) {

        AgentDisplayView agent = agents.get(position);
        // The bold title wins over the plain title whenever it is non-empty.
        if (!TextUtils.isEmpty(agent.getBoldTitle())){
            viewHolder.titleView.setText(DeepSearchUtil.getStyledStr(agent.getBoldTitle()));
        }else{
            viewHolder.titleView.setText(agent.getTitle());
        }
        viewHolder.photoView.setImage(agent.getLogo(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);

        viewHolder.itemView.setOnClickListener(v->{

            // The context comes from the tapped view, so the launch uses the window that hosts
            // this list.
            DeepSearchUtil.launchAgentActivity(agent.getAgentType(), agent.getId(), v.getContext());
        });

    }

    @NonNull
    @Override
    public HotAgentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HotAgentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_deep_search_hot_agent_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData supplies a non-null list.
        return null == agents?0:agents.size();
    }

    public void setData(List<AgentDisplayView> agents){

        this.agents = agents;
        notifyDataSetChanged();
    }

    class HotAgentViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private CImageView photoView;

        public HotAgentViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title_tv);
            photoView = itemView.findViewById(R.id.photo_iv);
        }
    }
}
