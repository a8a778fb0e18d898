/*
 * Shows a numbered list of expert Q&A article titles and opens the article detail screen when a
 * row is tapped. The adapter reads the caller's list directly, so the item count and bound rows
 * follow whatever that list holds. The optional trace page, event and id given at construction
 * decide whether a tap is also written to the event database before navigation.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.InsuranceExpertArticleDetailActivity;
import com.brivavik.bizranking.network.bean.InsuranceArticle;
import com.brivavik.bizranking.utils.EventTraceRecordManager;

import java.util.List;

public class InsuranceExpertQAAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<InsuranceArticle> articles;

    // 埋点
    private String tracePage;
    /**
     * When tracePage or traceEvent is empty, taps skip recording entirely.
     */
    private String traceEvent;
    /**
     * Written through String.valueOf, so a null id is stored as the text "null" rather than
     * failing.
     */
    private Integer traceId;

    public InsuranceExpertQAAdapter(Context context, List<InsuranceArticle> articles, @Nullable String tracePage, @Nullable String traceEvent, @Nullable Integer traceId) {
        this.context = context;
        this.articles = articles;
        this.tracePage = tracePage;
        this.traceEvent = traceEvent;
        this.traceId = traceId;
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's adapter position, not the parameter, drives both the list lookup and the
        // displayed number, so the two always agree.
        int actualPosition = holder.getBindingAdapterPosition();
        InsuranceArticle article = articles.get(actualPosition);
        if (article != null) {
            QaViewHolder viewHolder = (QaViewHolder) holder;
            // Numbering is one-based: the article at index 2 is shown as "3. " followed by its
            // title.
            viewHolder.titleView.setText((actualPosition + 1) + ". " + article.getTitle());
            holder.itemView.setOnClickListener(view -> {

                // 埋点存db
                if (!TextUtils.isEmpty(tracePage) && !TextUtils.isEmpty(traceEvent)) {
                    // The record is written before the detail screen starts, so with tracing
                    // configured every tap that navigates leaves a trace row carrying the article
                    // id.
                    EventTraceRecordManager.putRecordToDB(tracePage, traceEvent, String.valueOf(traceId), String.valueOf(article.getArticleId()), "专家答疑文章页");
                }

                InsuranceExpertArticleDetailActivity.start(context, article.getArticleId());
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_insurance_qa, parent, false);
        return new QaViewHolder(itemView);
    }

    class QaViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        QaViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated row layout must itself be a TextView, because the whole item view is
            // cast to one.
            titleView = (TextView) itemView;
        }
    }
}
