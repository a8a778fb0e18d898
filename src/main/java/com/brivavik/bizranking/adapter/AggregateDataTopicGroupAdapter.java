/*
 * Lists up to four title rows, each prefixed with "#", from either a list of topic groups or a
 * list of arenas, never both at once. setData and setArenas each clear the other list, so the
 * adapter shows whichever list was set last. A tap on a row hands the bound object to one untyped
 * OnTopicGroupClickListener, whose receiver casts it back to the right type.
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
import com.brivavik.bizranking.network.bean.Event220618ArenaView;
import com.brivavik.bizranking.network.bean.Event220618TopicGroupView;

import java.util.List;

public class AggregateDataTopicGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Event220618TopicGroupView> groups;
    private List<Event220618ArenaView> arenas;
    private OnTopicGroupClickListener clickListener;

    public AggregateDataTopicGroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the previous contents stay. Otherwise arenas is cleared, so
     * getItemCount and onBindViewHolder, which both check groups first, switch to the groups.
     */
    public void setData(List<Event220618TopicGroupView> groups) {
        if (groups == null) {
            return;
        }
        arenas = null;
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * Same as setData but for arenas: null is ignored, otherwise groups is cleared.
     */
    public void setArenas(List<Event220618ArenaView> arenas) {
        if (arenas == null) {
            return;
        }
        groups = null;
        this.arenas = arenas;
        notifyDataSetChanged();
    }

    public void setOnTopicGroupClickListener(OnTopicGroupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Rows are capped at four: six groups show only the first four, two show two, and with
        // neither list set the count is zero.
        if (groups != null) {
            return Math.min(4, groups.size());
        }
        if (arenas != null) {
            return Math.min(4, arenas.size());
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This branch matches the one getItemCount took, so position is below the chosen list's
        // size; a null entry skips binding for that row.
        if (groups != null) {
            Event220618TopicGroupView group = groups.get(position);
            if (group != null) {
                ((GroupViewHolder) holder).titleView.setText("#" + group.getTitle());
                holder.itemView.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onItemClick(group);
                    }
                });
            }
        } else if (arenas != null) {
            Event220618ArenaView arena = arenas.get(position);
            if (arena != null) {
                ((GroupViewHolder) holder).titleView.setText("#" + arena.getTitle());
                holder.itemView.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onItemClick(arena);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_aggregate_data_topic_group_list,
                parent, false);
        return new GroupViewHolder(view);
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.group_title_tv);
        }
    }

    /**
     * Takes Object because a row may hold a group or an arena; the code that supplied the data
     * knows which type to cast to.
     */
    public interface OnTopicGroupClickListener {
        void onItemClick(Object o);
    }
}
