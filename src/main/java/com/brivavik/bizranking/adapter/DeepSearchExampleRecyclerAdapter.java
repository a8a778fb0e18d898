/*
 * Shows example prompts for one agent as titled cards, optionally as an endless looping list.
 * setExamples fills it as a plain list, while updateExamples can switch loop mode on. Loop mode
 * makes the count Integer.MAX_VALUE and maps each position back onto the examples by remainder.
 * The agent type picks the card background. A tap goes to the owner's Consumer, or without one
 * opens the agent activity for that example's conversation.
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
import com.brivavik.bizranking.network.bean.AgentExampleVO;
import com.brivavik.bizranking.utils.DeepSearchUtil;

import java.util.function.Consumer;

import java.util.List;

public class DeepSearchExampleRecyclerAdapter extends RecyclerView.Adapter<DeepSearchExampleRecyclerAdapter.ExampleViewHolder> {

    private int agentId;

    private int agentType;

    private boolean loop;

    private List<AgentExampleVO> examples;

    private Consumer<AgentExampleVO> itemClickListener;

    @NonNull
    @Override
    public ExampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExampleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_deep_search_example_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ExampleViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        // Type 0 and type -1 each get their own background; any other type falls back to the white
        // radius-8 shape.
        if (agentType == 0) {
            holder.itemView.setBackgroundResource(R.drawable.shape_round_rect_white500_bg_radius_6);
        } else if (agentType == -1) {
            holder.itemView.setBackgroundResource(R.drawable.shape_round_rect_trans_bg_e5e5e5_border_radius_8);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_8);
        }

        AgentExampleVO example;
        // In loop mode positions run far past the list, so the remainder wraps them: with 3
        // examples, position 7 shows 7 % 3 = 1, the second example.
        if (loop) {
            example = examples.get(position % examples.size());
        } else {
            example = examples.get(position);
        }
        holder.title.setText(example.getTitle());

        // A set listener replaces the default launch entirely; the context was taken from the item
        // view so the launch needs no stored Context.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.accept(example);
            } else {
                DeepSearchUtil.launchAgentActivity(agentType, agentId, example.getConversationId(), true, context);
            }
        });
    }

    /**
     * Plain, non-looping list, the same as updateExamples with loop false.
     */
    public void setExamples(int agentType, int agentId, List<AgentExampleVO> examples) {
        updateExamples(agentType, agentId, examples, false);
    }

    /**
     * All four fields are written before a single rebind, so the background, item mapping and
     * count change together.
     */
    public void updateExamples(int agentType, int agentId, List<AgentExampleVO> examples, boolean loop) {
        this.agentType = agentType;
        this.agentId = agentId;
        this.examples = examples;
        this.loop = loop;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(Consumer<AgentExampleVO> listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        if (loop) {
            // Integer.MAX_VALUE lets the list scroll on with no practical end; a null list still
            // yields zero items.
            return examples == null ? 0 : Integer.MAX_VALUE;
        } else {
            return examples == null ? 0 : examples.size();
        }
    }

    class ExampleViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        public ExampleViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title_tv);
        }
    }
}
