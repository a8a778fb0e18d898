/*
 * Feeds an expandable list whose groups are recommended purchasing sets and whose children are
 * purchasing items, each child showing prices, a time range and a cost-effectiveness panel that
 * can be expanded and voted on. setGroups stores the groups and refreshes, while getGroup,
 * getChild and getChildrenCount read them with null guards. Expansion state lives in expandStates;
 * the panel's onExpand callback writes it, and each getChildView reads it back so recycled rows
 * restore the right state. Votes go up through OnVoteListener with the item's id and its group and
 * child positions.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.PurchasingView;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingSetPart;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.CostEffectiveView;
import com.brivavik.bizranking.widget.TimeLayout;

import java.util.List;

public class CostEffectiveExpandableListAdapter extends BaseExpandableListAdapter {
    private List<RecommendedPurchasingSetPart> groups;
    /**
     * Per-group map from child position to whether that child's panel is expanded; missing entries
     * read as false.
     */
    private SparseArray<SparseBooleanArray> expandStates = new SparseArray<>();
    private OnVoteListener voteListener;

    private void setExpanded(int group, int child, boolean isExpanded) {
        SparseBooleanArray expandState = expandStates.get(group);
        // The first expansion in a group creates its map, and the put below stores it; re-putting
        // an existing map is harmless.
        if (expandState == null) {
            expandState = new SparseBooleanArray();
        }
        expandState.put(child, isExpanded);
        expandStates.put(group, expandState);
    }

    @Override
    public PurchasingView getChild(int groupPosition, int childPosition) {
        // A null group list, or a group without items, yields null.
        if (getGroup(groupPosition) == null || getGroup(groupPosition).getItems() == null) {
            return null;
        }
        // The cast assumes every entry in the group's item list is a PurchasingView; any other
        // type throws ClassCastException.
        return (PurchasingView) getGroup(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        Context context = parent.getContext();
        final ChildViewHolder holder;
        // The holder is kept in the row's tag, so findViewById runs only once per inflated row.
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_child_cost_effective_list,
                    parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            holder.photoView = (CImageView) convertView.findViewById(R.id.photo_iv);
            holder.originalPriceView = (TextView) convertView.findViewById(R.id.org_price_tv);
            holder.currentPriceView = (TextView) convertView.findViewById(R.id.current_price_tv);
            holder.timeLayout = (TimeLayout) convertView.findViewById(R.id.time_wrapper_layout);
            holder.costEffectiveView = (CostEffectiveView) convertView.findViewById(R.id.cost_effective_view);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final PurchasingView purchasingView = getChild(groupPosition, childPosition);
        holder.titleView.setText(purchasingView.getName());
        holder.photoView.setImage(purchasingView.getPhotoUrl());
        holder.timeLayout.setTime(purchasingView.getStartTime(), purchasingView.getEndTime());
        holder.currentPriceView.setText(context.getString(R.string.rmb_space_string_format,
                purchasingView.getFinalPrice()));
        // ORing in the strike-through flag is idempotent, so applying it again on recycled rows is
        // harmless.
        holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.originalPriceView.setText(context.getString(R.string.rmb_space_string_format,
                purchasingView.getThreshold()));
        SparseBooleanArray expandState = expandStates.get(groupPosition);
        // A group that was never expanded has no map; a temporary empty one makes every child read
        // as collapsed without storing anything.
        if (expandState == null) {
            expandState = new SparseBooleanArray();
        }
        final boolean isExpanded = expandState.get(childPosition);
        holder.costEffectiveView.setExpand(isExpanded);
        holder.costEffectiveView.setCostEffective(purchasingView.getRemark());
        holder.costEffectiveView.setVoted(purchasingView.isVoted());
        // A new listener is attached on each bind so that its captured positions and item match
        // the current row, not the row the recycled view showed before.
        holder.costEffectiveView.setOnWorthwhileListener(new CostEffectiveView.OnWorthwhileListener() {
            @Override
            public void onWorthwhile(boolean isWorthwhile) {
                if (voteListener != null) {
                    // targetId must be a decimal string, or Long.parseLong throws
                    // NumberFormatException inside this callback.
                    voteListener.onVote(Long.parseLong(purchasingView.getTargetId()), isWorthwhile, groupPosition,
                            childPosition);
                }
            }

            @Override
            public void onExpand(boolean isExpanded) {
                // Records the state so the next bind of this position restores it; no refresh is
                // requested here.
                setExpanded(groupPosition, childPosition, isExpanded);
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guarding both nulls keeps the list from asking for children of a missing group.
        if (getGroup(groupPosition) == null || getGroup(groupPosition).getItems() == null)
            return 0;
        return getGroup(groupPosition).getItems().size();
    }

    @Override
    public RecommendedPurchasingSetPart getGroup(int groupPosition) {
        return groups == null ? null : groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    public void setGroups(List<RecommendedPurchasingSetPart> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setOnVoteListener(OnVoteListener listener) {
        this.voteListener = listener;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView titleView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_group_cost_effective_list
                    , parent, false);
            titleView = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(titleView);
        } else {
            titleView = (TextView) convertView.getTag();
        }
        // Called only for positions below getGroupCount, so groups is non-null here.
        titleView.setText(getGroup(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ChildViewHolder {
        private CImageView photoView;
        private TextView titleView;
        private TextView originalPriceView;
        private TextView currentPriceView;
        private TimeLayout timeLayout;
        private CostEffectiveView costEffectiveView;
    }

    public interface OnVoteListener {
        void onVote(long targetId, boolean isWorthwhile, int groupPosition, int childPosition);
    }
}
