/*
 * Shows search suggestions as rows with highlighted content, an icon chosen by suggestion type and
 * a type label. setData replaces the list, and each row tap hands its HospitalSearchSuggest to the
 * Consumer set through setOnSuggestClickListener. The Context used for highlighting and labels is
 * captured when the first holder is created.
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
import com.brivavik.bizranking.network.bean.HospitalSearchSuggest;
import com.brivavik.bizranking.utils.BizrankingTextUtil;

import java.util.function.Consumer;

import java.util.List;

public class SearchHospitalSuggestRecyclerAdapter extends RecyclerView.Adapter<SearchHospitalSuggestRecyclerAdapter.SearchHospitalSuggestViewHolder> {

    private Context context;

    private List<HospitalSearchSuggest> suggestions;

    class SearchHospitalSuggestViewHolder extends RecyclerView.ViewHolder {

        private TextView contentView;

        private TextView typeView;

        public SearchHospitalSuggestViewHolder(@NonNull View itemView) {
            super(itemView);

            contentView = itemView.findViewById(R.id.content_tv);
            typeView = itemView.findViewById(R.id.type_tv);
        }
    }

    /**
     * Optional; a null value makes row taps do nothing.
     */
    private Consumer<HospitalSearchSuggest> clickListener;

    public SearchHospitalSuggestRecyclerAdapter() {

    }

    @Override
    public void onBindViewHolder(@NonNull SearchHospitalSuggestViewHolder holder, int position) {
        HospitalSearchSuggest item = suggestions.get(position);
        BizrankingTextUtil.setDisplayHighlightContent(context, holder.contentView, item.getContent());
        int type = item.getSuggestType();
        // suggest types 2 and 3 get the hospital icon
        if (type == 2 || type == 3) {
            // Both branches set a drawable, so a recycled row never keeps the icon from its
            // previous suggestion.
            holder.contentView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_search_suggest_hospital, 0, 0, 0);
        }
        else {
            // Every other type value falls back to the generic search icon.
            holder.contentView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_sousuo_search_suggest, 0, 0, 0);
        }

        holder.typeView.setText(item.getSuggestTypeStr(context));

        holder.itemView.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still takes effect.
            if (clickListener != null) {
                clickListener.accept(item);
            }
        });
    }

    @NonNull
    @Override
    public SearchHospitalSuggestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new SearchHospitalSuggestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_common_search_suggest_recycler, parent, false));
    }

    public void setOnSuggestClickListener(Consumer<HospitalSearchSuggest> listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return suggestions == null ? 0 : suggestions.size();
    }

    /**
     * Keeps the caller's list by reference; null gives zero rows.
     */
    public void setData(List<HospitalSearchSuggest> suggestions) {
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

}
