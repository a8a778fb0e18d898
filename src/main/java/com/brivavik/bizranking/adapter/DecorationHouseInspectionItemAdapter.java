/*
 * Lists the inspection items of one group, numbering them and marking the ones the user has
 * checked. The checked state lives in BizrankingPreHelper as a collection of item ids, not in the
 * adapter. Each bind reads it, and a tap adds or removes the id there, then rebinds the row so the
 * new state is read back.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.HouseInspectionItem;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.util.List;

public class DecorationHouseInspectionItemAdapter extends RecyclerView.Adapter<DecorationHouseInspectionItemAdapter.ItemViewHolder> {
    private Context context;
    private List<HouseInspectionItem> items;

    public DecorationHouseInspectionItemAdapter(Context context, List<HouseInspectionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        HouseInspectionItem item = items.get(position);
        if (item == null) {
            return;
        }
        // Looked up on every bind, so a change stored in the helper shows up at the next rebind.
        boolean isCheck = BizrankingPreHelper.getDecorationHouseInspectionItemIds().contains(item.getId());
        // setSelected on the row also passes the state to its child views, so state-dependent
        // drawables in the layout can follow it.
        holder.itemView.setSelected(isCheck);
        // Numbering is 1-based: position 0 shows "1. " before the project name.
        holder.projectNameTv.setText(position + 1 + ". " + item.getProject());
        if (isCheck) {
            // OR adds the strike-through flag and AND NOT removes it, leaving the other paint
            // flags intact.
            holder.projectNameTv.setPaintFlags(holder.projectNameTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.projectNameTv.setPaintFlags(holder.projectNameTv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        // Hides the method line when the method text is null or empty; otherwise shows it after a
        // fixed label.
        if (TextUtils.isEmpty(item.getMethod())) {
            holder.methodTv.setVisibility(View.GONE);
        } else {
            holder.methodTv.setVisibility(View.VISIBLE);
            holder.methodTv.setText(String.format("检查方法：%s", item.getMethod()));
        }

        // isCheck and position are captured at bind time. This stays correct because each tap
        // calls notifyItemChanged, which rebinds the row and captures the new state.
        holder.itemView.setOnClickListener(v -> {
            if (isCheck) {
                BizrankingPreHelper.removeDecorationHouseInspectionItemId(item.getId());
            } else {
                BizrankingPreHelper.addDecorationHouseInspectionItemId(item.getId());
            }
            notifyItemChanged(position);
        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_decoration_house_inspection_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        TextView projectNameTv;
        TextView methodTv;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.check_iv);
            projectNameTv = itemView.findViewById(R.id.project_name_tv);
            methodTv = itemView.findViewById(R.id.method_tv);
        }
    }
}
