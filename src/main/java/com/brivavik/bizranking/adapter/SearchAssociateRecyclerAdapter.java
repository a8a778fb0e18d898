/*
 * Lists search suggestions for a typed keyword, colours the first match of the keyword in each
 * suggestion, and reports taps to a BiConsumer while logging a trace event. setSuggests replaces
 * the list and the keyword together and refreshes every row. The context comes from the parent in
 * onCreateViewHolder, which runs before any bind uses it.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.SearchSuggest;
import com.brivavik.bizranking.utils.EventTraceRecordManager;

import java.util.function.BiConsumer;

import java.util.List;

public class SearchAssociateRecyclerAdapter extends RecyclerView.Adapter<SearchAssociateRecyclerAdapter.KeywordViewHolder> {
    private Context context;
    private String keyword;
    private List<SearchSuggest> suggests;

    /**
     * Gets the tapped suggestion and false. The brand and category list passes true instead.
     */
    private BiConsumer<SearchSuggest, Boolean> clickCallback;

    @Override
    public void onBindViewHolder(@NonNull KeywordViewHolder holder, int position) {
        SearchSuggest suggest = suggests.get(position);
        SpannableString spannableString = new SpannableString(suggest.getContent());
        // indexOf finds only the first match. For keyword "ab" in "xabc" the span covers indices
        // 1–3. A result of -1 leaves the text uncoloured.
        int index = suggest.getContent().indexOf(keyword);
        if (index >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sub_red)), index, index + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        holder.keywordView.setText(spannableString);
        // The callback is skipped when it is null, but the trace event with the row position as
        // text is logged either way.
        holder.itemView.setOnClickListener(v -> {
            if (clickCallback != null) {
                clickCallback.accept(suggest, false);
            }
            EventTraceRecordManager.putRecordToDB("搜索联想词页", "搜索联想词页_联想", String.valueOf(position), null, null);
        });
    }

    @NonNull
    @Override
    public KeywordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new KeywordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_associate_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return suggests == null ? 0 : suggests.size();
    }

    /**
     * Keeps the given list itself and redraws all rows, so the colouring matches the new keyword.
     */
    public void setSuggests(List<SearchSuggest> suggests, String keyword) {
        this.suggests = suggests;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setClickCallback(BiConsumer<SearchSuggest, Boolean> clickCallback) {
        this.clickCallback = clickCallback;
    }

    class KeywordViewHolder extends RecyclerView.ViewHolder {
        private TextView keywordView;

        KeywordViewHolder(@NonNull View itemView) {
            super(itemView);
            keywordView = itemView.findViewById(R.id.keyword_tv);
        }
    }
}
