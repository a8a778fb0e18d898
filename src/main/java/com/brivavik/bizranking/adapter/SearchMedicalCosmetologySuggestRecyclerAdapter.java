/*
 * Shows search suggestions, each with highlighted content, an icon picked by suggestion type and a
 * type label, and hands a tapped suggestion to an optional listener. setData supplies the list and
 * setOnItemClickListener supplies the callback. The context used in binding is captured when
 * holders are created.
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
import com.brivavik.bizranking.network.bean.MedicalCosmetologySearchSuggest;
import com.brivavik.bizranking.utils.BizrankingTextUtil;

import java.util.function.Consumer;

import java.util.List;

public class SearchMedicalCosmetologySuggestRecyclerAdapter extends RecyclerView.Adapter<SearchMedicalCosmetologySuggestRecyclerAdapter.SuggestViewHolder> {

    private Context context;
    /**
     * Optional; when it is null, taps on a row do nothing.
     */
    private Consumer<MedicalCosmetologySearchSuggest> itemClickListener;

    private List<MedicalCosmetologySearchSuggest> suggests;

    @Override
    public void onBindViewHolder(@NonNull SuggestViewHolder holder, int position) {
        MedicalCosmetologySearchSuggest suggest = suggests.get(position);
        BizrankingTextUtil.setDisplayHighlightContent(context, holder.contentView, suggest.getContent());
        int suggestType = suggest.getSuggestType();
        // Suggestion types 3 and 4 get the icon_search_suggest_hospital drawable at the start of
        // the text, and every other type gets icon_sousuo_search_suggest. For example, type 4
        // shows the first drawable and type 1 shows the second.
        if (suggestType != 4 && suggestType != 3) {
            holder.contentView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_sousuo_search_suggest, 0, 0, 0);
        } else {
            holder.contentView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_search_suggest_hospital, 0, 0, 0);
        }
        // The label is built by the suggestion itself from the given context.
        holder.typeView.setText(suggest.getSuggestTypeStr(context));
        holder.itemView.setOnClickListener(v -> {
            // The listener is read when the tap happens, not at bind time, so a listener set after
            // binding still receives taps.
            if (itemClickListener != null) {
                itemClickListener.accept(suggest);
            }
        });
    }

    @NonNull
    @Override
    public SuggestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new SuggestViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_common_search_suggest_recycler, parent, false));
    }

    public void setOnItemClickListener(Consumer<MedicalCosmetologySearchSuggest> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return suggests == null ? 0 : suggests.size();
    }

    /**
     * Replaces the list with the given one; null shows no rows.
     */
    public void setData(List<MedicalCosmetologySearchSuggest> suggests) {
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
