/*
 * Shows a list of inspection groups, each row holding the group name and a nested vertical list of
 * that group's items. Binding a row builds a fresh DecorationHouseInspectionItemAdapter for the
 * group's items. The nested list's layout manager and spacing are set up once, when the row's
 * holder is created.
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
import com.brivavik.bizranking.network.bean.HouseInspectionGroupView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class DecorationHouseInspectionGroupAdapter extends RecyclerView.Adapter<DecorationHouseInspectionGroupAdapter.GroupViewHolder> {
    private Context context;
    private List<HouseInspectionGroupView> groups;

    public DecorationHouseInspectionGroupAdapter(Context context, List<HouseInspectionGroupView> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        HouseInspectionGroupView group = groups.get(position);
        if (group == null) {
            return;
        }
        holder.groupNameTv.setText(group.getGroupName());
        // A new item adapter on each bind replaces whichever group the recycled row showed before.
        DecorationHouseInspectionItemAdapter adapter = new DecorationHouseInspectionItemAdapter(context, group.getInspectionItems());
        holder.itemsRecycler.setAdapter(adapter);
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_decoration_house_inspection_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * Inner (non-static) so it can use the adapter's context when setting up the nested list.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView groupNameTv;
        RecyclerView itemsRecycler;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            groupNameTv = itemView.findViewById(R.id.group_name_tv);
            itemsRecycler = itemView.findViewById(R.id.inspection_items_rv);
            itemsRecycler.setLayoutManager(new LinearLayoutManager(context));
            // Added in the constructor rather than on bind, because addItemDecoration stacks
            // decorations. The transparent divider of dip2px(12) only leaves a gap between items.
            RecyclerView.ItemDecoration divider = new HorizontalDividerItemDecoration.Builder(context).size(PlatformUtil.dip2px(12)).colorResId(R.color.transparent).build();
            itemsRecycler.addItemDecoration(divider);
        }
    }

}
