/*
 * Renders a vertical list of topic cards, one for each topic, followed by a single arena card when
 * arenas exist. Each card holds its own nested AggregateDataTopicGroupAdapter. The outer adapter
 * styles each card by position from three parallel five-entry resource arrays. It then gives the
 * nested adapter either that topic's groups or the arena list, and routes taps from the nested
 * rows and from the card itself to one OnGroupItemClickListener. The click lambdas read the
 * listener field at tap time, so the listener may be set before or after setTopicsAndArenas.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Event220618ArenaView;
import com.brivavik.bizranking.network.bean.Event220618TopicGroupView;
import com.brivavik.bizranking.network.bean.Event220618TopicView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class AggregateDataTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Text shadow colours, indexed by position % 5 in step with backgrounds and gradients so each
     * card uses matching entries; all three arrays must keep the same length of five.
     */
    private final int[] colors = new int[]{
            R.color.C_FF0000, R.color.C_00C599, R.color.C_5B5EEC, R.color.C_14B0D1, R.color.C_F8500E
    };
    private final int[] backgrounds = new int[]{
            R.drawable.item_view_aggregate_data_bg_0,
            R.drawable.item_view_aggregate_data_bg_1,
            R.drawable.item_view_aggregate_data_bg_2,
            R.drawable.item_view_aggregate_data_bg_3,
            R.drawable.item_view_aggregate_data_bg_4
    };
    private final int[] gradients = new int[]{
            R.drawable.gradient_fe7e3c_fe606e_vertical_bottom_corner_12,
            R.drawable.gradient_a8e990_2dd4b6_vertical_bottom_corner_12,
            R.drawable.gradient_94aef7_7567ef_vertical_bottom_corner_12,
            R.drawable.gradient_44f5db_32c5e3_vertical_bottom_corner_12,
            R.drawable.gradient_fea620_f95c1d_vertical_bottom_corner_12
    };
    private List<Event220618TopicView> topics;
    private List<Event220618ArenaView> arenas;
    private OnGroupItemClickListener clickListener;

    public AggregateDataTopicAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument keeps the current list rather than clearing it, so topics and arenas can be
     * updated separately; when both are null even the redraw is skipped.
     */
    public void setTopicsAndArenas(List<Event220618TopicView> topics,
                                   List<Event220618ArenaView> arenas) {
        if (topics == null && arenas == null) {
            return;
        }
        if (topics != null) {
            this.topics = topics;
        }
        if (arenas != null) {
            this.arenas = arenas;
        }
        notifyDataSetChanged();
    }

    public void setOnGroupItemClickListener(OnGroupItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Topic rows come first, then one arena row only when the arena list is non-empty; 3
        // topics and 2 arenas give 4 items, with position 3 as the arena card.
        int itemCount = 0;
        if (topics != null) {
            itemCount += topics.size();
        }
        if (arenas != null && !arenas.isEmpty()) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions below the topic count are topic cards and any later position is the arena
        // card, which getItemCount only adds when arenas is non-empty, so arenas.get(0) below has
        // an element to return.
        if (topics != null && position < topics.size()) {
            Event220618TopicView topic = topics.get(position);
            if (topic != null) {
                // Style entries cycle with position: position 7 uses entry 7 % 5 = 2 of each
                // array.
                holder.itemView.setBackgroundResource(backgrounds[position % 5]);
                TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
                topicViewHolder.titleView.setShadowLayer(6f, 0, 4f,
                        ContextCompat.getColor(context, colors[position % 5]));
                topicViewHolder.titleView.setBackgroundResource(gradients[position % 5]);
                topicViewHolder.titleView.setText(topic.getTitle());
                // Handing the groups to the nested adapter also clears any arenas it held from an
                // earlier bind, since holders are recycled between topic and arena cards.
                topicViewHolder.groupAdapter.setData(topic.getGroups());
                topicViewHolder.groupAdapter.setOnTopicGroupClickListener((item) -> {
                    if (clickListener != null) {
                        clickListener.onTopicGroupClick(topic, (Event220618TopicGroupView) item);
                    }
                });
                // A tap on the card itself opens the topic's first group; a topic with an empty
                // group list ignores the tap.
                topicViewHolder.itemView.setOnClickListener(v -> {
                    if (clickListener != null && !topic.getGroups().isEmpty()) {
                        clickListener.onTopicGroupClick(topic, topic.getGroups().get(0));
                    }
                });
            }
        } else {
            // The arena card takes its style from its own position, so after 3 topics it uses
            // entry 3 of each array.
            holder.itemView.setBackgroundResource(backgrounds[position % 5]);
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            topicViewHolder.titleView.setShadowLayer(6f, 0, 4f,
                    ContextCompat.getColor(context, colors[position % 5]));
            topicViewHolder.titleView.setBackgroundResource(gradients[position % 5]);
            topicViewHolder.titleView.setText("热度擂台");
            topicViewHolder.groupAdapter.setArenas(arenas);
            topicViewHolder.groupAdapter.setOnTopicGroupClickListener((item) -> {
                if (clickListener != null) {
                    clickListener.onArenaClick((Event220618ArenaView) item);
                }
            });
            topicViewHolder.itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onArenaClick(arenas.get(0));
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_aggregate_data_topic_list,
                parent, false);
        return new TopicViewHolder(view);
    }

    /**
     * Inner class so it can reach the adapter's context; each holder builds its own nested
     * vertical list with 12 dp transparent dividers as spacing and a group adapter that
     * onBindViewHolder refills on every bind.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        AggregateDataTopicGroupAdapter groupAdapter;

        TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.topic_title_tv);
            RecyclerView groupList = itemView.findViewById(R.id.topic_groups_rv);
            groupList.setLayoutManager(new LinearLayoutManager(context));
            groupList.addItemDecoration(new HorizontalDividerItemDecoration
                    .Builder(context).size(PlatformUtil.dip2px(12f)).colorResId(R.color.transparent).build());
            groupList.setAdapter(groupAdapter = new AggregateDataTopicGroupAdapter(context));
        }
    }

    /**
     * A topic tap reports the topic together with the chosen group, while an arena tap reports
     * only the arena.
     */
    public interface OnGroupItemClickListener {
        void onTopicGroupClick(Event220618TopicView topic,
                               Event220618TopicGroupView group);

        void onArenaClick(Event220618ArenaView arena);
    }
}
