/*
 * Lists school search suggestions, each with highlighted title text, a leading icon picked by
 * suggest type and a type label, and passes the tapped suggestion to a single Consumer. setData
 * replaces the list, and the context captured in onCreateViewHolder is used afterwards for
 * highlighting and the type label during binding.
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
import com.brivavik.bizranking.network.bean.SchoolSearchSuggest;
import com.brivavik.bizranking.utils.BizrankingTextUtil;

import java.util.function.Consumer;

import java.util.List;

public class SearchSchoolSuggestRecyclerAdapter extends RecyclerView.Adapter<SearchSchoolSuggestRecyclerAdapter.SuggestViewHolder> {
    /**
     * Assigned from the parent in onCreateViewHolder, which always runs before a holder can be
     * bound, so binding can rely on it.
     */
    private Context context;
    private List<SchoolSearchSuggest> suggests;
    private Consumer<SchoolSearchSuggest> suggestListener;

    @Override
    public void onBindViewHolder(@NonNull SuggestViewHolder holder, int position) {
        SchoolSearchSuggest schoolSearchSuggest = suggests.get(position);
        BizrankingTextUtil.setDisplayHighlightContent(context, holder.contentView, schoolSearchSuggest.getDisplayTitle());
        // Suggest types 3 through 6 get the school icon and any other type the generic search
        // icon; both branches set a drawable, so a recycled row never keeps a stale one.
        switch (schoolSearchSuggest.getSuggestType()) {
            case 3:
            case 4:
            case 5:
            case 6:
                holder.contentView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_search_suggest_school, 0, 0, 0);
                break;
            default:
                holder.contentView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_sousuo_search_suggest, 0, 0, 0);
                break;
        }
        holder.typeView.setText(schoolSearchSuggest.getSuggestTypeStr(context));
        // The listener field is read at tap time, so a listener set after binding still takes
        // effect; with none set the tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (suggestListener != null) suggestListener.accept(schoolSearchSuggest);
        });
    }

    @NonNull
    @Override
    public SuggestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new SuggestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_common_search_suggest_recycler, parent, false));
    }

    public void setOnSuggestClickListener(Consumer<SchoolSearchSuggest> suggestListener) {
        this.suggestListener = suggestListener;
    }

    @Override
    public int getItemCount() {
        return suggests == null ? 0 : suggests.size();
    }

    /**
     * Keeps the caller's list by reference and redraws every row; null shows an empty list.
     */
    public void setData(List<SchoolSearchSuggest> suggests) {
        this.suggests = suggests;
        notifyDataSetChanged();
    }

     class SuggestViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private TextView typeView;

        public SuggestViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content_tv);
            typeView = itemView.findViewById(R.id.type_tv);
        }
    }
}
