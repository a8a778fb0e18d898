/*
 * Shows process steps in groups: each group row shows its name and nests a vertical RecyclerView
 * of that group's items. The holder gives the nested list a LinearLayoutManager once, at creation,
 * and each bind attaches a fresh DecorationProcessItemAdapter built from the group's item list.
 * The group list comes only from the constructor and has no setter, so the whole set is fixed per
 * adapter.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.DecorationProcessGroupView;

import java.util.List;

public class DecorationProcessGroupAdapter extends RecyclerView.Adapter<DecorationProcessGroupAdapter.GroupViewHolder> {

    private Context context;
    private List<DecorationProcessGroupView> groups;

    public DecorationProcessGroupAdapter(Context context, List<DecorationProcessGroupView> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        DecorationProcessGroupView groupView = groups.get(position);
        // A null group leaves a recycled row showing the previous group's name and items.
        if (groupView == null) return;
        holder.groupName.setText(groupView.getGroupName());
        // A new adapter on each bind is how a recycled row switches to the new group's items.
        DecorationProcessItemAdapter itemAdapter =
                new DecorationProcessItemAdapter(context, groupView.getProcessItems());
        holder.processItems.setAdapter(itemAdapter);
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_decoration_process_group, parent , false));
    }

    @Override
    public int getItemCount() {
        // A null group list gives an empty view, not a crash.
        return groups == null ? 0 : groups.size();
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {

        TextView groupName;
        RecyclerView processItems;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            groupName = itemView.findViewById(R.id.group_name_tv);
            processItems = itemView.findViewById(R.id.process_items_rv);
            // The layout manager is set once here because bind only swaps adapters and never sets
            // one.
            processItems.setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
