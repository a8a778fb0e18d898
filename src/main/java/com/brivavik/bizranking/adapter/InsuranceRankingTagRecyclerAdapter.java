/*
 * Lists ranking tags as text items separated by divider views; setData replaces the list and
 * rebinds all rows.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.InsuranceRankingTagItem;

import java.util.List;

public class InsuranceRankingTagRecyclerAdapter extends RecyclerView.Adapter<InsuranceRankingTagRecyclerAdapter.InsuranceRankingTagHolder> {

    /**
     * Null until setData is called, which getItemCount treats as zero tags.
     */
    private List<InsuranceRankingTagItem> tags;

    @Override
    public void onBindViewHolder(@NonNull InsuranceRankingTagHolder holder, int position) {
        InsuranceRankingTagItem item = tags.get(position);
        holder.tagTv.setText(item.getV());
        // Every tag except the last shows its divider, so with three tags positions 0 and 1 show
        // it and position 2 hides it. Setting it on each bind also clears the state left in a
        // reused holder.
        holder.dividerView.setVisibility(getItemCount()-1==position?View.GONE:View.VISIBLE);
    }

    @NonNull
    @Override
    public InsuranceRankingTagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InsuranceRankingTagHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_insurance_ranking_tag_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return tags==null?0:tags.size();
    }

    public void setData(List<InsuranceRankingTagItem> tags){
        this.tags = tags;
        notifyDataSetChanged();
    }

    class InsuranceRankingTagHolder extends RecyclerView.ViewHolder{

        private TextView tagTv;
        private View dividerView;

        public InsuranceRankingTagHolder(@NonNull View itemView) {
            super(itemView);
            tagTv = itemView.findViewById(R.id.tag_tv);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }
}
