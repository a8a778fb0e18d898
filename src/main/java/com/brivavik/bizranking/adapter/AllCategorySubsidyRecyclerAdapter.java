/*
 * Lists activity groups, each row a title over its own nested grid of activities, four to a line.
 * Each group holder creates its grid and ChildAdapter once, and each bind just hands that adapter
 * the group's activity list. A child cell shows an icon, title, summary and an optional tips tag.
 * A tap passes the activity to the single Consumer set on the outer adapter, which the inner
 * classes reach through their enclosing instance.
 */
package com.brivavik.bizranking.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.LifeActivityGroupView;
import com.brivavik.bizranking.network.bean.LifeActivityView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.GridDividerItemDecoration2;

import java.util.function.Consumer;

import java.util.List;

public class AllCategorySubsidyRecyclerAdapter extends RecyclerView.Adapter<AllCategorySubsidyRecyclerAdapter.GroupViewHolder> {

    /**
     * Shared by every child adapter and read at tap time, so a listener set after binding still
     * takes effect.
     */
    private Consumer<LifeActivityView> itemClickListener;
    private List<LifeActivityGroupView> groups;

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int pos) {
        LifeActivityGroupView group = groups.get(pos);
        holder.titleView.setText(group.getTitle());
        // Reuses this holder's child adapter; the activity list is passed by reference and the
        // grid redraws in full.
        holder.childAdapter.setData(group.getActivities());
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_all_category_subsidy_recycler, parent, false);
        return new GroupViewHolder(root);
    }

    public void setOnItemClickListener(Consumer<LifeActivityView> consumer) {
        this.itemClickListener = consumer;
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public void setData(List<LifeActivityGroupView> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ChildAdapter childAdapter;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.title_tv);
            RecyclerView childView = itemView.findViewById(R.id.child_rv);
            // Keeps the inner grid out of nested scrolling with the outer list.
            childView.setNestedScrollingEnabled(false);
            childView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
            childView.addItemDecoration(new GridDividerItemDecoration2(0, PlatformUtil.dip2px(12.0F)));
            // Created once per group holder; when the holder is recycled, onBindViewHolder feeds
            // it the new group's activities.
            this.childAdapter = new ChildAdapter();
            childView.setAdapter(childAdapter);
        }
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        CImageView logoView;
        TextView tagView;
        TextView titleView;
        TextView descView;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            this.logoView = itemView.findViewById(R.id.photo_iv);
            this.tagView = itemView.findViewById(R.id.tag_tv);
            this.titleView = itemView.findViewById(R.id.title_tv);
            this.descView = itemView.findViewById(R.id.desc_tv);
        }
    }

    class ChildAdapter extends RecyclerView.Adapter<ChildViewHolder> {
        private List<LifeActivityView> activities;

        @Override
        public void onBindViewHolder(@NonNull ChildViewHolder holder, int pos) {
            LifeActivityView activity = activities.get(pos);
            holder.logoView.setImage(activity.getIcon());
            holder.titleView.setText(activity.getTitle());
            holder.descView.setText(activity.getSummary());
            // The tag shows only for non-empty tips; hiding it otherwise stops a recycled cell
            // from keeping an earlier activity's tag.
            if (!TextUtils.isEmpty(activity.getTips())) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(activity.getTips());
            } else {
                holder.tagView.setVisibility(View.GONE);
            }
            // Captures the bound activity, so a tap reports the item drawn in the cell at this
            // bind.
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.accept(activity);
                }
            });
        }

        @NonNull
        @Override
        public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_all_category_subsidy_child_recycler, parent, false);
            return new ChildViewHolder(root);
        }

        @Override
        public int getItemCount() {
            // Zero until setData supplies a list.
            return activities == null ? 0 : activities.size();
        }

        public void setData(List<LifeActivityView> activities) {
            this.activities = activities;
            notifyDataSetChanged();
        }
    }
}
