/*
 * Shows a list of tag items in a RecyclerView, one row per item with its getV() text and a divider
 * under every row except the last. setData swaps in a new list and redraws every row. Until
 * setData is called the list is null, so no rows appear. Each row comes from one layout, and
 * TagViewHolder keeps its text and divider views so binding doesn't look them up again.
 */
package com.brivavik.bizranking.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.InsuranceRankingTagItem;

import java.util.List;

public class InsuranceRankingTagRecyclerAdapter extends RecyclerView.Adapter<InsuranceRankingTagRecyclerAdapter.TagViewHolder> {
    private List<InsuranceRankingTagItem> tagItems;

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        InsuranceRankingTagItem item = tagItems.get(position);
        holder.tagText.setText(item.getV());
        // Only the last row hides its divider. With 3 items, positions 0 and 1 show it and
        // position 2 hides it.
        holder.divider.setVisibility(getItemCount() - 1 == position ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_insurance_ranking_tag_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return tagItems == null ? 0 : tagItems.size();
    }

    public void setData(List<InsuranceRankingTagItem> tagItems) {
        // The caller's list is kept as given, and a null list shows no rows.
        this.tagItems = tagItems;
        notifyDataSetChanged();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {

        private TextView tagText;
        private View divider;

        public TagViewHolder(@NonNull View view) {
            super(view);
            tagText = view.findViewById(R.id.tag_tv);
            divider = view.findViewById(R.id.divider_view);
        }
    }
}
