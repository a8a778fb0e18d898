/*
 * Fills a list of expert rows, where each entry is shown either as a single agent or as an agent
 * group, depending on its display type. setData swaps in the list and redraws everything. On bind,
 * the entry's view holder gets a title, an icon, an optional summary and an optional horizontal
 * strip of examples, plus a click handler that opens the agent or the group. Each view holder owns
 * one example adapter and one gradient drawable and reuses them on every bind, so each bind must
 * reset every view and listener it touches.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.DeepSearchAgentGroupActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.AgentDisplayItemView;
import com.brivavik.bizranking.network.bean.AgentDisplayView;
import com.brivavik.bizranking.network.bean.AgentExampleVO;
import com.brivavik.bizranking.network.bean.AgentGroupDisplayView;
import com.brivavik.bizranking.utils.DeepSearchUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

public class DeepSearchExpertAgentRecyclerAdapter extends BaseRecyclerViewAdapter{

    /**
     * Entries as last passed to setData, kept by reference; null counts as an empty list.
     */
    private List<AgentDisplayItemView> agentItems;

    @Override
    protected int getItemSize() {
        // Returns 0 before setData is called or after it is called with null.
        return null == agentItems?0:agentItems.size();
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ExpertAgentViewHolder expertAgentViewHolder = (ExpertAgentViewHolder) viewHolder;
        // The context is taken from the row view at bind time and captured by the click lambdas
        // below, so taps launch screens from the hosting window.
        Context context = expertAgentViewHolder.itemView.getContext();

        AgentDisplayItemView agentItem = agentItems.get(position);
        // display type 0: single agent, 1: agent group
        if (agentItem.getDisplayType() == 0){

            AgentDisplayView agent = agentItem.getAgent();

            // An agent with a background color gets a left-to-right gradient from that color to
            // white on the holder's own drawable. Color.parseColor throws IllegalArgumentException
            // for text it cannot parse. Agents with no color fall back to the plain white rounded
            // background.
            if (!TextUtils.isEmpty(agent.getBackgroundColor())){

                expertAgentViewHolder.background.setColors(new int[]{Color.parseColor(agent.getBackgroundColor()), Color.WHITE});
                // The same GradientDrawable instance is recolored on every bind of this holder, so
                // its colors always reflect the last agent bound.
                expertAgentViewHolder.itemView.setBackground(expertAgentViewHolder.background);
            }else{
                expertAgentViewHolder.itemView.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_12);
            }
            expertAgentViewHolder.photoView.setImage(agent.getLogo(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            expertAgentViewHolder.titleView.setText(agent.getTitle());

            // The summary is hidden when empty and made visible again otherwise, because a reused
            // holder may have hidden it for an earlier row.
            if (TextUtils.isEmpty(agent.getSummary())){
                expertAgentViewHolder.summaryView.setVisibility(View.GONE);
            }else{
                expertAgentViewHolder.summaryView.setVisibility(View.VISIBLE);
                expertAgentViewHolder.summaryView.setText(agent.getSummary());
            }

            if (null != agentItem.getExamples() && agentItem.getExamples().size()>0){
                expertAgentViewHolder.exampleRecycler.setVisibility(View.VISIBLE);
                // Agent rows clear the example click listener so that one set by an earlier group
                // bind on this holder does not stay on it. The agent's type and id are handed to
                // the example adapter together with the examples.
                expertAgentViewHolder.exampleAdapter.setOnItemClickListener(null);
                expertAgentViewHolder.exampleAdapter.setExamples(agent.getAgentType(), agent.getId(), agentItem.getExamples());
            }else{
                expertAgentViewHolder.exampleRecycler.setVisibility(View.GONE);
            }

            expertAgentViewHolder.itemView.setOnClickListener(v->{

                DeepSearchUtil.launchAgentActivity(agent.getAgentType(), agent.getId(), context);
            });

        }else if (agentItem.getDisplayType() == 1){

            AgentGroupDisplayView group = agentItem.getGroup();

            // Group rows always use the plain white background. This also replaces the gradient an
            // agent bind may have left on a reused holder.
            expertAgentViewHolder.itemView.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_12);
            expertAgentViewHolder.photoView.setImage(group.getIcon(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            expertAgentViewHolder.titleView.setText(group.getTitle());

            if (TextUtils.isEmpty(group.getSummary())){
                expertAgentViewHolder.summaryView.setVisibility(View.GONE);
            }else{
                expertAgentViewHolder.summaryView.setVisibility(View.VISIBLE);
                expertAgentViewHolder.summaryView.setText(group.getSummary());
            }

            if (null != agentItem.getExamples() && agentItem.getExamples().size()>0){
                expertAgentViewHolder.exampleRecycler.setVisibility(View.VISIBLE);

                expertAgentViewHolder.exampleAdapter.setOnItemClickListener(item->{

                    AgentExampleVO example = (AgentExampleVO)item;
                    // The group id is read from agentItem when the tap happens, not at bind time,
                    // and is passed with the example's own agent and conversation ids.
                    DeepSearchAgentGroupActivity.startExample(context, agentItem.getGroup().getId(), example.getAgentId(), example.getConversationId(), true);
                });

                // Group rows pass -1 and 0 in place of an agent type and id, and rely on the
                // listener set just above for taps.
                expertAgentViewHolder.exampleAdapter.setExamples(-1, 0, agentItem.getExamples());
            }else{
                expertAgentViewHolder.exampleRecycler.setVisibility(View.GONE);
            }

            expertAgentViewHolder.itemView.setOnClickListener(v->{

                DeepSearchAgentGroupActivity.start(context, agentItem.getGroup().getId());
            });
        }

    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExpertAgentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_deep_search_expert_agent_recycler, parent, false));
    }

    @Override
    protected int getItemType(int position) {
        // Returns the position itself as the item type, so each row has its own type value.
        return position;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, and redraws all rows.
     */
    public void setData(List<AgentDisplayItemView> agentItems){

        this.agentItems = agentItems;
        notifyDataSetChanged();
    }

    /**
     * Holds the row views and builds the per-holder example strip and background drawable once, at
     * creation time.
     */
    class ExpertAgentViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private CImageView photoView;
        private TextView summaryView;
        private RecyclerView exampleRecycler;
        private DeepSearchExampleRecyclerAdapter exampleAdapter;
        private GradientDrawable background;

        public ExpertAgentViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title_tv);
            photoView = itemView.findViewById(R.id.photo_iv);
            summaryView = itemView.findViewById(R.id.summary_tv);
            exampleRecycler = itemView.findViewById(R.id.example_rv);

            // The example strip scrolls horizontally with 12dp spacing. Nested scrolling is turned
            // off so that vertical drags are left to the outer list.
            exampleRecycler.setNestedScrollingEnabled(false);
            exampleRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            exampleRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12), 0));
            exampleAdapter = new DeepSearchExampleRecyclerAdapter();
            exampleRecycler.setAdapter(exampleAdapter);

            // The left-to-right orientation, 12dp corner radius and 1dp border are set once here.
            // Only the colors change per bind.
            background = new GradientDrawable();
            background.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            background.setCornerRadius(PlatformUtil.dip2px(12));
            background.setStroke(PlatformUtil.dip2px(1), ContextCompat.getColor(itemView.getContext(), R.color.black_050));
        }
    }
}
